/*
 * Quick-entry item holding only a name and an icon string, both null until set.
 */
package com.telvivo.yzw.bean;

/**
 * 首页快捷入口
 */
public class HomeQuickEntryEntity {

    private String name;
    private String icon;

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
}
