/*
 * Holds one dialog option as name, type and value strings; all start null, and the bean neither
 * checks nor links them.
 */
package com.telvivo.yzw.bean;

/**
 * 弹框的选项
 */
public class DialogInfo {
    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
