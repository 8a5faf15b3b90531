/*
 * Serializable attachment record with id, attachment id, original and short file names, type,
 * size, file URL and download count. All are strings that stay null until set.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * 附件
 */
public class MarkAtta implements Serializable {
    /**
     * id and attachmentId are separate fields; nothing here ties one to the other.
     */
    private String id;
    private String attachmentId;
    private String originalfilename;
    private String shortName;
    private String type;
    /**
     * Size is kept as text, so any unit or byte count is exactly what the setter gave and must be
     * parsed before arithmetic.
     */
    private String size;
    private String fileUrl;
    /**
     * A string counter; incrementing it means parsing the text, adding and storing text back,
     * since the class offers no numeric form.
     */
    private String downCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getOriginalfilename() {
        return originalfilename;
    }

    public void setOriginalfilename(String originalfilename) {
        this.originalfilename = originalfilename;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }
}
