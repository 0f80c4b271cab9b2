package com.belvebex.zbmy.main.model;

/**
 * Answer of a like: the new count.
 */
public class ThumbsUp {
    private int like_count;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
