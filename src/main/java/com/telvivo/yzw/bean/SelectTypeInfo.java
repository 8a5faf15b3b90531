/*
 * Pairs a display name with a value string. Both start as null and are set independently.
 */
package com.telvivo.yzw.bean;

/**
 * 验证方式选项：name显示，value为类型编码
 */
public class SelectTypeInfo {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
