/*
 * Wraps a single personId string, which is null until setPersonId is called.
 */
package com.telvivo.yzw.bean;

/**
 * 首页待办的当前人员
 */
public class HomeWorkPersonEntity {

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
