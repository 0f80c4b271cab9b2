/*
 * Carries the details of one cast: type, channel id and name, video and loading lengths, and start
 * and end times. Every field, times and lengths included, is a String that is stored and returned
 * unchanged, so any parsing or range checks fall to whoever reads these values.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class LivecastInfo implements Serializable {
    public String cast_channel;
    public String cast_channel_id;
    public String cast_type;
    /**
     * Kept as text; nothing here checks that it comes after start_time.
     */
    public String end_time;
    /**
     * Held as text like video_length; the class does no arithmetic on either.
     */
    public String loading_length;
    public String start_time;
    public String video_length;

    public String getCast_channel() {
        return this.cast_channel;
    }

    public String getCast_channel_id() {
        return this.cast_channel_id;
    }

    public String getCast_type() {
        return this.cast_type;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public String getLoading_length() {
        return this.loading_length;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public String getVideo_length() {
        return this.video_length;
    }

    public void setCast_channel(String cast_channel) {
        this.cast_channel = cast_channel;
    }

    public void setCast_channel_id(String cast_channel_id) {
        this.cast_channel_id = cast_channel_id;
    }

    public void setCast_type(String cast_type) {
        this.cast_type = cast_type;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setLoading_length(String loading_length) {
        this.loading_length = loading_length;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a field that was never set prints as 'null', which
        // looks different from a real empty string ('').
        return "LivecastInfo{cast_type='" + this.cast_type + '\'' + ", cast_channel_id='" + this.cast_channel_id + '\'' + ", cast_channel='" + this.cast_channel + '\'' + ", video_length='" + this.video_length + '\'' + ", loading_length='" + this.loading_length + '\'' + ", start_time='" + this.start_time + '\'' + ", end_time='" + this.end_time + '\'' + '}';
    }
}
