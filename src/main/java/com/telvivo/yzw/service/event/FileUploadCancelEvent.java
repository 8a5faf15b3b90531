/*
 * Carries a single UploadFileEntity reference; the constructor stores whatever it is given, null
 * included, and the setter can replace it after the event is built.
 */
package com.telvivo.yzw.service.event;

import com.telvivo.yzw.bean.UploadFileEntity;

/**
 * 描述： 上传取消的event
 */
public class FileUploadCancelEvent {
    private UploadFileEntity uploadFileEntity;

    public FileUploadCancelEvent(UploadFileEntity uploadFileEntity) {
        this.uploadFileEntity = uploadFileEntity;
    }

    public UploadFileEntity getUploadFileEntity() {
        return uploadFileEntity;
    }

    public void setUploadFileEntity(UploadFileEntity uploadFileEntity) {
        this.uploadFileEntity = uploadFileEntity;
    }
}
