/*
 * Serializable bean for one feedback entry: its title, content and creation time, each with a
 * getter and setter.
 */
package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * One feedback entry of the account; createTime in milliseconds.
 */
public class FeedbackBean implements Serializable {
    private String title;
    private String content;
    /**
     * Reads 0 when not set.
     */
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
