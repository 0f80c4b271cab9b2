/*
 * Represents one live channel entry: its ids, category, text fields, stream addresses, thumbnail,
 * timeout, update time and today's program list. Besides plain accessors, getCurPlayIndex compares
 * today's list against the current time from TimeUtil to find the program now on air. It returns a
 * position in todayBillList or the sentinel -99 (the value of NO_PLAY_BILL), so callers have to
 * test for that value before using the result as an index. Instances serialize with the fixed
 * version id 1.
 */
package com.belvebex.zbmy.main.model;

import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveItemStruct implements Serializable {
    /**
     * Sentinel for when no program is on air; getCurPlayIndex returns the same number as a
     * literal, so both must change together.
     */
    public static final int NO_PLAY_BILL = -99;
    /**
     * Declared public here, unlike the private version ids in the other model classes, but fixed
     * at 1 all the same.
     */
    public static final long serialVersionUID = 1;
    public String android_url;
    public String android_url_hf;
    public String catid;
    public String catname;
    public String description;
    public String id;
    public String ios_url_hf;
    public String keywords;
    public String playbillid;
    public String thumb_mob;
    /**
     * A primitive long, so it is 0 until setTimeout is called.
     */
    public long timeout;
    public String title;
    /**
     * Held by reference and read in list order by getCurPlayIndex, so the first matching entry in
     * list order wins if entries overlap.
     */
    public ArrayList<PlayBillItemStruct> todayBillList;
    public String tvorfm;
    public String updateTime;

    /**
     * Exposes NO_PLAY_BILL so callers can compare it with the result of getCurPlayIndex.
     */
    public static int getNoPlayBill() {
        return NO_PLAY_BILL;
    }

    public static long getSerialversionuid() {
        return 1L;
    }

    public String getAndroid_url() {
        return this.android_url;
    }

    public String getAndroid_url_hf() {
        return this.android_url_hf;
    }

    public String getCatid() {
        return this.catid;
    }

    public String getCatname() {
        return this.catname;
    }

    /**
     * Reads the clock once, then returns the first index whose start_time and end_time strictly
     * enclose it. Both bounds are exclusive: with entries [100,200] and [200,300] and now at 200,
     * neither matches and -99 is returned. A list that ObjTool.isNotNull rejects, or one with no
     * match, also gives -99. start_time and end_time must use the same unit and base as
     * TimeUtil.getNowMillis for the comparison to mean anything.
     */
    public int getCurPlayIndex() {
        long nowMillis = TimeUtil.getNowMillis();
        if (ObjTool.isNotNull(this.todayBillList)) {
            for (int i = 0; i < this.todayBillList.size(); i++) {
                PlayBillItemStruct playBillItemStruct = this.todayBillList.get(i);
                // A strict less-than on both sides, so the exact start or end moment counts as
                // outside the program.
                if (playBillItemStruct.start_time < nowMillis && nowMillis < playBillItemStruct.end_time) {
                    return i;
                }
            }
        }
        return -99;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getIos_url_hf() {
        return this.ios_url_hf;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public String getPlaybillid() {
        return this.playbillid;
    }

    public String getThumb_mob() {
        return this.thumb_mob;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<PlayBillItemStruct> getTodayBillList() {
        return this.todayBillList;
    }

    public String getTvorfm() {
        return this.tvorfm;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setAndroid_url_hf(String android_url_hf) {
        this.android_url_hf = android_url_hf;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIos_url_hf(String ios_url_hf) {
        this.ios_url_hf = ios_url_hf;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPlaybillid(String playbillid) {
        this.playbillid = playbillid;
    }

    public void setThumb_mob(String thumb_mob) {
        this.thumb_mob = thumb_mob;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given list itself, so later edits to it change what getCurPlayIndex sees.
     */
    public void setTodayBillList(ArrayList<PlayBillItemStruct> todayBillList) {
        this.todayBillList = todayBillList;
    }

    public void setTvorfm(String tvorfm) {
        this.tvorfm = tvorfm;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints todayBillList through each item's own toString.
        return "LiveItemStruct [id=" + this.id + ", catid=" + this.catid + ", catname=" + this.catname + ", title=" + this.title + ", keywords=" + this.keywords + ", description=" + this.description + ", updateTime=" + this.updateTime + ", android_url=" + this.android_url + ", playbillid=" + this.playbillid + ", android_url_hf=" + this.android_url_hf + ", ios_url_hf=" + this.ios_url_hf + ", thumb_mob=" + this.thumb_mob + ", tvorfm=" + this.tvorfm + ", timeout=" + this.timeout + ", todayBillList=" + this.todayBillList + "]";
    }
}
