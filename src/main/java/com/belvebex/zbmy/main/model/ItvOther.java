package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * Extra setting of a category: {type, value}, e.g. type "slide_catid".
 */
public class ItvOther implements Serializable {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
