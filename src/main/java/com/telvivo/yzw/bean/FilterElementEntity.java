/*
 * Describes one filter condition: its name, its value, a current selection status and an original
 * status, all strings starting empty.
 */
package com.telvivo.yzw.bean;

public class FilterElementEntity {
    private String name = "";//条件名字
    private String selStatus = "";//选择状态
    private String value = "";//取值
    /**
     * Stored separately from selStatus; no method here copies one into the other, so callers must
     * set both.
     */
    private String originalStatus = "";//原始状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelStatus() {
        return selStatus;
    }

    public void setSelStatus(String selStatus) {
        this.selStatus = selStatus;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOriginalStatus() {
        return originalStatus;
    }

    public void setOriginalStatus(String originalStatus) {
        this.originalStatus = originalStatus;
    }
}
