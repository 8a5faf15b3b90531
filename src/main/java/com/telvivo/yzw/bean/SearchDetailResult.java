/*
 * Holds one search hit as five string fields with no defaults, so each getter returns null until
 * set.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * 搜索结果
 */
public class SearchDetailResult implements Serializable {
    private String id;
    private String type;
    private String content;
    /**
     * containContent and content are stored separately, and neither is derived from the other
     * here.
     */
    private String containContent;
    private String headUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContainContent() {
        return containContent;
    }

    public void setContainContent(String containContent) {
        this.containContent = containContent;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
