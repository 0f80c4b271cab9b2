package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A recorded video made of parts, saved as JSON beside its file.
 */
public class MediaObject implements Serializable {
    private String objectFilePath;
    private List<MediaPart> mediaList = new ArrayList<MediaPart>();

    public String getObjectFilePath() {
        return objectFilePath;
    }

    public List<MediaPart> getMedaParts() {
        return mediaList;
    }

    /** the last part, the one being recorded */
    public MediaPart getCurrentPart() {
        if (mediaList == null || mediaList.isEmpty())
            return null;
        return mediaList.get(mediaList.size() - 1);
    }

    public static class MediaPart implements Serializable {
        public int startTime;
        public int endTime;
        public int duration;
    }
}
