/*
 * Holds one option of a vote: subject and option ids, label, selected flag, a progress value and a
 * vote count, exposed through plain getters and setters.
 */
package com.belvebex.zbmy.main.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VoteOption implements Serializable
{
    private String subjectid;
    private String optionid;
    private String option;
    /**
     * An int rather than a boolean, so callers test its number, not a flag.
     */
    private int selected;
    private int _progress;
    /**
     * A long, so large tallies fit and an unset count reads 0.
     */
    private long count;

    /**
     * Pins fastjson's key to _progress for both reading and writing, so the name does not depend
     * on how fastjson turns the accessor name get_progress into a key.
     */
    @JSONField(name = "_progress")
    public int get_progress() {
        return _progress;
    }

    @JSONField(name = "_progress")
    public void set_progress(int _progress) {
        this._progress = _progress;
    }

    public long getCount() {
        return count;
    }

    public String getOption() {
        return option;
    }

    public String getOptionid() {
        return optionid;
    }

    public int getSelected() {
        return selected;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    @Override
    public String toString() {
        return "VoteOption{" +
                "subjectid='" + subjectid + '\'' +
                ", optionid='" + optionid + '\'' +
                ", option='" + option + '\'' +
                ", selected=" + selected +
                ", _progress=" + _progress +
                ", count=" + count +
                '}';
    }
}
