/*
 * Holds the UploadFileEntity it is built with, unchecked and possibly null; the getter and setter
 * read and replace that one reference.
 */
package com.telvivo.yzw.service.event;

import com.telvivo.yzw.bean.UploadFileEntity;

/**
 * 描述： 上传单个文件成功的event
 */
public class FileUploadSuccessEvent {
    private UploadFileEntity uploadFileEntity;

    public FileUploadSuccessEvent(UploadFileEntity uploadFileEntity) {
        this.uploadFileEntity = uploadFileEntity;
    }

    public UploadFileEntity getUploadFileEntity() {
        return uploadFileEntity;
    }

    public void setUploadFileEntity(UploadFileEntity uploadFileEntity) {
        this.uploadFileEntity = uploadFileEntity;
    }
}
