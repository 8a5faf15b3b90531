/*
 * Marker class with no state; only its type conveys anything.
 */
package com.telvivo.yzw.service.event;

/**
 * 描述： 上传完成的event
 */
public class FileUploadFinishEvent {

    public FileUploadFinishEvent() {
    }
}
