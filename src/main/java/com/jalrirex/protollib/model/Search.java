/*
 * Serializable holder for one search keyword; the value is stored and returned as given, and null
 * stays null.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 搜索统计
 */
public class Search implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 搜索关键词
     */
    private String keyword;

    public Search() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
