/*
 * Holds one application hit as eventId, iconId, name, icon and type strings, all null until set.
 * The same five fields appear on MainIconBean.DataBean, which adds isFix, add and order.
 */
package com.telvivo.yzw.bean.allsearch;

/**
 * 搜索结果：应用
 */
public class ApplicationsSearchBean {

    private String eventId;
    /**
     * iconId and icon are separate fields, and setting one does not fill the other.
     */
    private String iconId;
    private String name;
    private String icon;
    private String type;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
