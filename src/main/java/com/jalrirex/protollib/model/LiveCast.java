/*
 * A serializable bean of string fields describing one live viewing session, with a no-arg
 * constructor and a getter and setter for each field. Times and lengths are all stored as strings,
 * so any arithmetic on them needs parsing first.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 直播观看统计
 */
public class LiveCast implements Serializable {
    /**
     * Fixed, so stored copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 频道名称
     */
    private String cast_channel;

    /**
     * 频道ID
     */
    private String cast_channel_id;

    /**
     * 直播类型：tv 或 fm
     */
    private String cast_type;

    /**
     * 结束时间（秒）
     */
    private String end_time;

    /**
     * 开始时间（秒）
     */
    private String start_time;

    /**
     * 观看时长
     */
    private String video_length;

    /**
     * 加载时长
     */
    private String loading_length;

    public LiveCast() {
    }

    public String getCast_channel() {
        return cast_channel;
    }

    public void setCast_channel(String cast_channel) {
        this.cast_channel = cast_channel;
    }

    public String getCast_channel_id() {
        return cast_channel_id;
    }

    public void setCast_channel_id(String cast_channel_id) {
        this.cast_channel_id = cast_channel_id;
    }

    public String getCast_type() {
        return cast_type;
    }

    public void setCast_type(String cast_type) {
        this.cast_type = cast_type;
    }

    /**
     * Both times are seconds held as strings: a start of "1000" and an end of "1090" span 90
     * seconds once parsed.
     */
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * No unit is given for this length, unlike the two times, so check what the value holds before
     * comparing it with them.
     */
    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getLoading_length() {
        return loading_length;
    }

    public void setLoading_length(String loading_length) {
        this.loading_length = loading_length;
    }
}
