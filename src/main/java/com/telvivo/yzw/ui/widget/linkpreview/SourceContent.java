/*
 * Holds what TextCrawler extracts. The fields are package-private so the crawler fills them
 * directly, and callers read them through the getters.
 */
package com.telvivo.yzw.ui.widget.linkpreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 链接预览内容：标题、描述、图片地址和跳转后的最终地址
 */
public class SourceContent {

    String title = "";
    String description = "";
    /**
     * TextCrawler adds at most one image; the list stays empty when none is found.
     */
    List<String> images = new ArrayList<String>();
    String finalUrl = "";

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

    public String getFinalUrl() {
        return finalUrl;
    }
}
