/*
 * Event that carries the list of file entries removed from a selection. The constructor and the
 * setter keep the given list reference rather than copying it.
 */
package com.telvivo.yzw.ui.activity.attachChoose.event;

import com.telvivo.yzw.bean.FileEntity;

import java.util.List;

/**
 * 当用户取消选择文件时会发送这个事件
 */
public class FileUnSelectedEvent {
    private List<FileEntity> deletedData;

    public FileUnSelectedEvent(List<FileEntity> selected) {
        this.deletedData = selected;
    }

    public List<FileEntity> getDeletedData() {
        return deletedData;
    }

    public void setDeletedData(List<FileEntity> deletedData) {
        this.deletedData = deletedData;
    }
}
