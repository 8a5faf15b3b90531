/*
 * Pairs a code and a name with a choiced flag. Code and name stay null until set, while choiced
 * starts false, so a new entry reads as not selected.
 */
package com.telvivo.yzw.bean;

/**
 * 民族：编码、名称、是否选中
 */
public class MinzuEntity {

    private String code;
    private String name;
    private boolean choiced;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoiced() {
        return choiced;
    }

    public void setChoiced(boolean choiced) {
        this.choiced = choiced;
    }
}
