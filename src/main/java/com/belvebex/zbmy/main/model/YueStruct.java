/*
 * Holds one booked reminder entry: category id and name, content id, a name field, a text time and
 * a numeric timeStamp. The fields are public and also exposed through plain getters and setters,
 * and the class is Serializable so an entry can be passed or stored as a whole.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class YueStruct implements Serializable{
    public String catID;
    public String catName;
    public String conID;
    public String pdName;
    public String time;
    /**
     * YueRemindService compares this value against System.currentTimeMillis(), so it must hold
     * epoch milliseconds.
     */
    public long timeStamp;

    public String getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }

    public String getConID() {
        return conID;
    }

    public String getPdName() {
        return pdName;
    }

    public String getTime() {
        return time;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setConID(String conID) {
        this.conID = conID;
    }

    public void setPdName(String pdName) {
        this.pdName = pdName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
