/*
 * Stateless marker; receivers can tell it apart only by its type.
 */
package com.telvivo.yzw.service.event;

/**
 * 描述： 文件上传开始的EVENT
 */
public class FileUploadStartEvent {
    public FileUploadStartEvent() {
    }
}
