/*
 * Tracks one file upload: the source path, the target directory, a numeric status, a progress
 * value and byte counts. The fields are only stored; nothing here moves status between states or
 * computes progress from the lengths.
 */
package com.telvivo.yzw.bean;

/**
 * 待上传的文件。status：0等待，1上传中，2成功，3取消，4失败
 */
public class UploadFileEntity {
    private String filePath;
    private String targetDir;
    /**
     * A new instance has status 0, the int default, and progress, uploadLength and totalLength
     * also start at 0.
     */
    private int status;
    private int progress;
    /**
     * The lengths are long, so byte counts above the int limit of 2,147,483,647 still fit.
     */
    private long uploadLength;
    private long totalLength;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTargetDir() {
        return targetDir;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getUploadLength() {
        return uploadLength;
    }

    public void setUploadLength(long uploadLength) {
        this.uploadLength = uploadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
