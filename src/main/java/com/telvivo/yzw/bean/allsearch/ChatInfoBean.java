/*
 * Holds one chat search hit: id, type, name, image, message text and a match count. It carries the
 * fields of ChatInfoRequestBean plus name and image.
 */
package com.telvivo.yzw.bean.allsearch;

/**
 * 搜索结果：聊天记录
 */
public class ChatInfoBean {

    private String id;
    private String type;
    private String name;
    private String image;
    private String message;
    /**
     * matchCount is an int starting at 0, so an unset count reads as zero matches rather than
     * null.
     */
    private int matchCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }
}
