/*
 * Serializable name/value pair for a jump rule, with an extra setter that falls back to a default
 * value.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * 跳转规则的参数
 */
public class JumpParamEntity implements Serializable {
    private String paramName;
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    /**
     * 取value，value为null时取defaultValue
     */
    public void setParamValue(String value, String defaultValue) {
        // Only null triggers the fallback: ("abc", "x") stores "abc", (null, "x") stores "x", and
        // (null, null) stores null.
        this.paramValue = value != null ? value : defaultValue;
    }
}
