/*
 * Carousel slide with an id, an image url and a click target split into dataUrl and dataUrlType;
 * all four are null until set.
 */
package com.telvivo.yzw.bean;

/**
 * 工作页轮播图：url为图片，dataUrl/dataUrlType为点击跳转
 */
public class HomePageBannerEntity {

    private String id;
    private String url;
    private String dataUrl;
    /**
     * Held apart from dataUrl and never checked against it, so a slide can have one set without
     * the other.
     */
    private String dataUrlType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getDataUrlType() {
        return dataUrlType;
    }

    public void setDataUrlType(String dataUrlType) {
        this.dataUrlType = dataUrlType;
    }
}
