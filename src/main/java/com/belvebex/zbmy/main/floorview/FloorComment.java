package com.belvebex.zbmy.main.floorview;

import java.io.Serializable;

/**
 * One floor of a comment thread: the comment itself is the last floor of its list, the ones
 * before it are the replies it quotes. id -1 marks a new top-level comment.
 */
public class FloorComment implements Serializable {
    private long id;
    private String content;
    private String userName;
    private String date;
    private String parentId;
    private int floorNum;

    public FloorComment(long id, String content, String userName, String date, String parentId, int floorNum) {
        this.id = id;
        this.content = content;
        this.userName = userName;
        this.date = date;
        this.parentId = parentId;
        this.floorNum = floorNum;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getDate() {
        return date;
    }
}
