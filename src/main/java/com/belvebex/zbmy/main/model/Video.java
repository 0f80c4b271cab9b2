/*
 * Device video: the constructor sets the inherited url plus time and duration, and orientation
 * stays 0.
 */
package com.belvebex.zbmy.main.model;

/**
 * A video file on the device.
 */
public class Video extends VideoThumb {
    public long time;
    public long duration;
    public int orientation;

    public Video(String url, long time, long duration) {
        this.url = url;
        this.time = time;
        this.duration = duration;
    }
}
