/*
 * Holds one document hit as seven strings: article id, title, model name, publish time, document
 * type, isLxData and lxDocId. All are null until set.
 */
package com.telvivo.yzw.bean.allsearch;

/**
 * 搜索结果：公文信息
 */
public class PartInfoSearchBean {

    private String articleId;
    private String title;
    private String modelName;
    /**
     * publishTime is stored as text, and nothing here parses or orders it.
     */
    private String publishTime;
    private String docType;
    /**
     * isLxData is a string flag and lxDocId a separate id. Nothing here links them, so a caller
     * deciding which id to use reads both.
     */
    private String isLxData;
    private String lxDocId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getIsLxData() {
        return isLxData;
    }

    public void setIsLxData(String isLxData) {
        this.isLxData = isLxData;
    }

    public String getLxDocId() {
        return lxDocId;
    }

    public void setLxDocId(String lxDocId) {
        this.lxDocId = lxDocId;
    }
}
