package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * One episode of a series; isPlaying is kept on the client only.
 */
public class SerialStruct implements Serializable {
    public String title;
    public String url;
    public transient boolean isPlaying;
}
