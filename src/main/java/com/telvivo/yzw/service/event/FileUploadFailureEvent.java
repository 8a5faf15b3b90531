/*
 * Wraps one UploadFileEntity; the value passed to the constructor is kept without checks, may be
 * null, and stays mutable through the setter.
 */
package com.telvivo.yzw.service.event;

import com.telvivo.yzw.bean.UploadFileEntity;

/**
 * 描述： 上传失败的event
 */
public class FileUploadFailureEvent {
    private UploadFileEntity uploadFileEntity;

    public FileUploadFailureEvent(UploadFileEntity uploadFileEntity) {
        this.uploadFileEntity = uploadFileEntity;
    }

    public UploadFileEntity getUploadFileEntity() {
        return uploadFileEntity;
    }

    public void setUploadFileEntity(UploadFileEntity uploadFileEntity) {
        this.uploadFileEntity = uploadFileEntity;
    }
}
