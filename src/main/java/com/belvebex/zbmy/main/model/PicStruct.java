package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * One picture of a photo set: its url and caption.
 */
public class PicStruct implements Serializable {
    public String url;
    public String alt;

    public PicStruct() {
    }

    public PicStruct(String url, String alt) {
        this.url = url;
        this.alt = alt;
    }
}
