/*
 * Serializable holder for one click event's label; it only stores and returns the label, with no
 * check or conversion.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 点击统计
 */
public class OnClickInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 点击的按钮或栏目名称
     */
    private String label;

    public OnClickInfo() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
