/*
 * Serializable record of one replay-viewing event: channel, air time, title, start and end times,
 * and the watched and loading lengths, all kept as strings. Nothing parses, checks or relates
 * these values, and a field never set stays null. Passed to JSONHelper.toJSON, each field name
 * becomes a JSON key, so renaming a field changes the key.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 回放观看统计
 */
public class ReliveCast implements Serializable {
    /**
     * Fixed serialization id, so it does not depend on a compiler-computed default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 频道名称
     */
    private String cast_channel;

    /**
     * 节目播出时间
     */
    private String cast_datetime;

    /**
     * 节目标题
     */
    private String cast_title;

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

    /**
     * No-argument constructor; every field stays null until its setter is called.
     */
    public ReliveCast() {
    }

    public String getCast_channel() {
        return cast_channel;
    }

    public void setCast_channel(String cast_channel) {
        this.cast_channel = cast_channel;
    }

    public String getCast_datetime() {
        return cast_datetime;
    }

    public void setCast_datetime(String cast_datetime) {
        this.cast_datetime = cast_datetime;
    }

    public String getCast_title() {
        return cast_title;
    }

    public void setCast_title(String cast_title) {
        this.cast_title = cast_title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Times are plain strings, so nothing ensures they are numeric or that start comes before end.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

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
