/*
 * Holds a site page's settings as six Strings: title, style, keywords, content, template and
 * update time, with plain getters and setters and a toString that prints all six.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * 网站信息
 *
 */
public class WebInfo implements Serializable {
    /**
     * Pinned to 1 so Java serialization does not compute the identifier from the class layout.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String style;
    private String keywords;
    /**
     * Returned exactly as stored, with no trimming or null replacement.
     */
    private String content;
    private String template;
    /**
     * Kept as text; this class does not parse it as a date.
     */
    private String updatetime;

    /**
     * Static, returns the constant 1 without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getContent() {
        return content;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getStyle() {
        return style;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public String toString() {
        return "WebInfo [title=" + title + ", style=" + style + ", keywords="
                + keywords + ", content=" + content + ", template=" + template
                + ", updatetime=" + updatetime + "]";
    }
}
