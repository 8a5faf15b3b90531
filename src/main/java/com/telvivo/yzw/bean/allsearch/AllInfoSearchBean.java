/*
 * One row of a multi-type search result list, holding a part-info payload, a message-assistant
 * payload, a parent type, matched content, and the headStr and moreStr strings. The adapter
 * library reads getItemType to pick a row layout, and here that value is simply the type field.
 */
package com.telvivo.yzw.bean.allsearch;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AllInfoSearchBean implements MultiItemEntity {
    private int type;
    private PartInfoSearchBean part;
    private MessageAssistantSearchBean msg;
    private int parentType;
    private String containContent;
    private String headStr;
    private String moreStr;
    /**
     * Returns the same value as getType, so setType alone decides which layout the adapter uses;
     * an unset type is 0.
     */
    @Override
    public int getItemType() {
        return type;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PartInfoSearchBean getPart() {
        return part;
    }

    public void setPart(PartInfoSearchBean part) {
        this.part = part;
    }

    public MessageAssistantSearchBean getMsg() {
        return msg;
    }

    public void setMsg(MessageAssistantSearchBean msg) {
        this.msg = msg;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public String getContainContent() {
        return containContent;
    }

    public void setContainContent(String containContent) {
        this.containContent = containContent;
    }

    public String getHeadStr() {
        return headStr;
    }

    public void setHeadStr(String headStr) {
        this.headStr = headStr;
    }

    public String getMoreStr() {
        return moreStr;
    }

    public void setMoreStr(String moreStr) {
        this.moreStr = moreStr;
    }
}
