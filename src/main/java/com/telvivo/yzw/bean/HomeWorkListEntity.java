/*
 * Describes one work item row: document id, number, title, time, sender, type and urgency codes,
 * and the ids procinstId, recordId, taskId and tranId, all kept as strings with plain accessors.
 * Most fields start as "", but taskType and undertakeDocId have no initializer and stay null until
 * set, so code reading them must allow null.
 */
package com.telvivo.yzw.bean;

public class HomeWorkListEntity {
    private String contentFileName = "";// 正文名
    private String docActivity = "";
    /**
     * docId, id, procinstId, recordId, taskId and tranId are stored independently; no method here
     * derives one from another or checks that they agree.
     */
    private String docId = "";
    private String docNumber = "";
    private String docSendType = "";
    private String docTime = "";
    private String docTitle = "";
    /**
     * flagSH, isAppDo and typeCode are raw strings with no fixed set checked here, so any value a
     * setter receives is kept.
     */
    private String flagSH = "";
    private String id = "";
    private String isAppDo = "";
    private String procinstId = "";
    private String recordId = "";
    private String sendOrg = "";
    private String taskId = "";
    private String tranId = "";
    private String typeCode = "";
    /**
     * urgencyLevel is text, so ordering rows by it compares characters: "10" sorts before "9"
     * unless both are parsed to numbers first.
     */
    private String urgencyLevel = "";
    private String sourceType = "";
    /**
     * No default, unlike the fields above, so getTaskType can return null.
     */
    private String taskType;
    private String undertakeDocId;

    /**
     * Returns null until setUndertakeDocId runs, because the field has no initializer.
     */
    public String getUndertakeDocId() {
        return undertakeDocId;
    }

    public void setUndertakeDocId(String undertakeDocId) {
        this.undertakeDocId = undertakeDocId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getContentFileName() {
        return contentFileName;
    }

    public void setContentFileName(String contentFileName) {
        this.contentFileName = contentFileName;
    }

    public String getDocActivity() {
        return docActivity;
    }

    public void setDocActivity(String docActivity) {
        this.docActivity = docActivity;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getDocSendType() {
        return docSendType;
    }

    public void setDocSendType(String docSendType) {
        this.docSendType = docSendType;
    }

    public String getDocTime() {
        return docTime;
    }

    public void setDocTime(String docTime) {
        this.docTime = docTime;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getFlagSH() {
        return flagSH;
    }

    public void setFlagSH(String flagSH) {
        this.flagSH = flagSH;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAppDo() {
        return isAppDo;
    }

    public void setIsAppDo(String isAppDo) {
        this.isAppDo = isAppDo;
    }

    public String getProcinstId() {
        return procinstId;
    }

    public void setProcinstId(String procinstId) {
        this.procinstId = procinstId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getSendOrg() {
        return sendOrg;
    }

    public void setSendOrg(String sendOrg) {
        this.sendOrg = sendOrg;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getUrgencyLevel() {
        return urgencyLevel;
    }

    public void setUrgencyLevel(String urgencyLevel) {
        this.urgencyLevel = urgencyLevel;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
