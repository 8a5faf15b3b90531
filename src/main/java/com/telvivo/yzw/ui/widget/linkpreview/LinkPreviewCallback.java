/*
 * TextCrawler.makePreview calls this interface twice, first onPre and then onPos.
 */
package com.telvivo.yzw.ui.widget.linkpreview;

/**
 * 链接预览回调：onPre在抓取开始时，onPos在抓取结束后（主线程），isNull表示没有取到页面
 */
public interface LinkPreviewCallback {
    void onPre();

    void onPos(SourceContent sourceContent, boolean isNull);
}
