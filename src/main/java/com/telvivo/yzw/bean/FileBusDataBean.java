/*
 * Holds a document reference with an id, a title and a document type, mapped to and from JSON by
 * fastjson.
 */
package com.telvivo.yzw.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FileBusDataBean {
    private String lxDocId;
    private String title;
    private String DocType;

    public String getLxDocId() {
        return lxDocId;
    }

    public void setLxDocId(String lxDocId) {
        this.lxDocId = lxDocId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The annotation makes fastjson use the key "DocType" rather than the name docType it would
     * derive from getDocType, matching the capitalised field.
     */
    @JSONField(name = "DocType")
    public String getDocType() {
        return DocType;
    }

    @JSONField(name = "DocType")
    public void setDocType(String docType) {
        DocType = docType;
    }
}
