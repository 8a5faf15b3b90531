/*
 * Home-page app entry with event id, name, icon and type strings, all null until set; no method
 * links or checks them.
 */
package com.telvivo.yzw.bean;

/**
 * 首页应用
 */
public class HomeAppInfo {

    private String eventId;
    private String name;
    private String icon;
    /**
     * Plain text; this class defines no allowed set of types.
     */
    private String type;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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
