package com.jalnovia.sec.cisss.sdk;

/**
 * BaseParam holds one of these listeners; each update carries a progress value and a message.
 */
public interface CISSProgressListener {
    /**
     * 进度回调
     * @param progress 进度
     * @param info 进度信息
     */
    void onProgressUpdate(int progress, String info);
}
