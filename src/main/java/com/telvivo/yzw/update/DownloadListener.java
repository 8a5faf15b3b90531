package com.telvivo.yzw.update;

/**
 * Receives a download's start, byte progress, finished file path or failure reason.
 */
public interface DownloadListener {
    void onDownloadStart();

    void onDownloadFinish(String filePath);

    void onDownloadProgress(long current, long total);

    void onDownloadFailed(String reason);
}
