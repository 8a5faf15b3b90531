/*
 * Describes one entry of a page-jump stack: a page name, two flags about external and inside
 * parameters, and the list of inside parameters. It is Serializable, so Java serialization writes
 * the name, flags and list together; that also needs every JumpParamEntity in the list to be
 * serializable when the list is not empty.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JumpPageStackEntity implements Serializable {
    private String pageName = "";
    private String isProvideExternalParams = "";//是否接受外接参数
    private String isProvideInsideParams = "";//是否提供内部参数
    /**
     * Starts as an empty ArrayList, so a fresh entry returns a list callers can add to;
     * setInsideParams replaces it and may store null.
     */
    private List<JumpParamEntity> insideParams = new ArrayList<>();

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getIsProvideInsideParams() {
        return isProvideInsideParams;
    }

    public void setIsProvideInsideParams(String isProvideInsideParams) {
        this.isProvideInsideParams = isProvideInsideParams;
    }

    public List<JumpParamEntity> getInsideParams() {
        return insideParams;
    }

    public void setInsideParams(List<JumpParamEntity> insideParams) {
        this.insideParams = insideParams;
    }

    public String getIsProvideExternalParams() {
        return isProvideExternalParams;
    }

    public void setIsProvideExternalParams(String isProvideExternalParams) {
        this.isProvideExternalParams = isProvideExternalParams;
    }
}
