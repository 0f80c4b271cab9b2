/*
 * Groups the LiveItemStruct entries that share one category id and name. The list is stored and
 * returned as the same reference through its getter and setter, with no copying or checks, and
 * toString prints every contained item in full.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveStruct implements Serializable {
    public String catid;
    public String catname;
    /**
     * May be null until set; the getter returns this same list, so callers that edit it change
     * this object.
     */
    public ArrayList<LiveItemStruct> liveList;

    public String getCatid() {
        return this.catid;
    }

    public String getCatname() {
        return this.catname;
    }

    public ArrayList<LiveItemStruct> getLiveList() {
        return this.liveList;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setLiveList(ArrayList<LiveItemStruct> liveList) {
        this.liveList = liveList;
    }

    @Override
    public String toString() {
        return "LiveStruct [catid=" + this.catid + ", catname=" + this.catname + ", liveList=" + this.liveList + "]";
    }
}
