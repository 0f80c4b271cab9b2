/*
 * Bundles the settings for one location query: region, table id, page size, a display selector, a
 * location string and two tag strings. The full constructor lets all seven be filled at once, and
 * the public fields can also be read or written directly or through the getters and setters, so
 * the accessors add no checks. Page size and the display selector are boxed Integers and may stay
 * null when unset. The class serializes with the fixed version id 1.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class LbsInfo implements Serializable {
    private static final long serialVersionUID = 1;
    public String lbs_region;
    public String lbs_tableid;
    /**
     * Boxed rather than int, so a caller unboxing it without checking for null gets a
     * NullPointerException when it was never set.
     */
    public Integer lbs_pagesize;
    public Integer lbs_showwhat;
    public String lbs_location;
    public String lbs_tag;
    public String lbs_showtag;

    public LbsInfo() {
    }

    /**
     * Arguments are stored in the order they are given, with no validation, so swapping two
     * strings of the same type compiles but silently mixes the fields.
     */
    public LbsInfo(String lbs_region, String lbs_tableid, Integer lbs_pagesize, Integer lbs_showwhat, String lbs_location, String lbs_tag, String lbs_showtag) {
        this.lbs_region = lbs_region;
        this.lbs_tableid = lbs_tableid;
        this.lbs_pagesize = lbs_pagesize;
        this.lbs_showwhat = lbs_showwhat;
        this.lbs_location = lbs_location;
        this.lbs_tag = lbs_tag;
        this.lbs_showtag = lbs_showtag;
    }

    /**
     * Returns a literal that must be kept in step with serialVersionUID by hand.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getLbs_location() {
        return this.lbs_location;
    }

    public Integer getLbs_pagesize() {
        return this.lbs_pagesize;
    }

    public String getLbs_region() {
        return this.lbs_region;
    }

    public String getLbs_showtag() {
        return this.lbs_showtag;
    }

    public Integer getLbs_showwhat() {
        return this.lbs_showwhat;
    }

    public String getLbs_tableid() {
        return this.lbs_tableid;
    }

    public String getLbs_tag() {
        return this.lbs_tag;
    }

    public void setLbs_location(String lbs_location) {
        this.lbs_location = lbs_location;
    }

    public void setLbs_pagesize(Integer lbs_pagesize) {
        this.lbs_pagesize = lbs_pagesize;
    }

    public void setLbs_region(String lbs_region) {
        this.lbs_region = lbs_region;
    }

    public void setLbs_showtag(String lbs_showtag) {
        this.lbs_showtag = lbs_showtag;
    }

    public void setLbs_showwhat(Integer lbs_showwhat) {
        this.lbs_showwhat = lbs_showwhat;
    }

    public void setLbs_tableid(String lbs_tableid) {
        this.lbs_tableid = lbs_tableid;
    }

    public void setLbs_tag(String lbs_tag) {
        this.lbs_tag = lbs_tag;
    }

    @Override
    public String toString() {
        // Nulls show as the word null, including the Integer fields.
        return "LbsInfo [lbs_region=" + this.lbs_region + ", lbs_tableid=" + this.lbs_tableid + ", lbs_pagesize=" + this.lbs_pagesize + ", lbs_showwhat=" + this.lbs_showwhat + ", lbs_location=" + this.lbs_location + ", lbs_tag=" + this.lbs_tag + ", lbs_showtag=" + this.lbs_showtag + "]";
    }
}
