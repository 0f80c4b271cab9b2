package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * Analytics data of a radio play (live or replay), handed to AudioPlayService.
 */
public class AudiocastInfo implements Serializable {
    public int isLive;
    public String cast_type;
    public String cast_channel_id;
    public String cast_channel;
    public String cast_datetime;
    public String cast_title;
    public String video_length;
    public String loading_length;
    public String start_time;
    public String end_time;
}
