/*
 * Serializable record of one on-demand playback: category and video ids, title, start and end
 * times, and the video and loading lengths. Every value is an unparsed string that the class never
 * validates or derives. Given to JSONHelper.toJSON, the field names become the JSON keys, so
 * renaming a field changes the key.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 点播观看统计
 */
public class VideoPlay implements Serializable {
    /**
     * Explicit serialization id, independent of the compiler-computed default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 栏目ID
     */
    private String cat_id;

    /**
     * 结束时间（秒）
     */
    private String end_time;

    /**
     * 开始时间（秒）
     */
    private String start_time;

    /**
     * 视频ID
     */
    private String video_id;

    /**
     * 视频时长
     */
    private String video_length;

    /**
     * 加载时长
     */
    private String loading_length;

    /**
     * 视频标题
     */
    private String video_title;

    /**
     * Leaves all seven fields null until set.
     */
    public VideoPlay() {
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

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
     * The id is an opaque string; no format or length rule is applied.
     */
    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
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

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
}
