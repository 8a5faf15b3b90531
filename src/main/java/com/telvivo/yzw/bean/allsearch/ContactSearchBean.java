/*
 * Holds one contact hit as nine string fields, each null until its setter runs. There is no logic
 * beyond get and set.
 */
package com.telvivo.yzw.bean.allsearch;

/**
 * 搜索结果：联系人
 */
public class ContactSearchBean {

    private String id;
    /**
     * id and ucUserId are kept separately, and nothing here keeps them in step.
     */
    private String ucUserId;
    private String name;
    private String image;
    /**
     * mobile and telephone are distinct fields, so code that shows a number has to choose between
     * them itself.
     */
    private String mobile;
    private String telephone;
    private String deptName;
    private String dwName;
    /**
     * isActivate is a string, not a boolean, so it is tested by comparing text values.
     */
    private String isActivate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUcUserId() {
        return ucUserId;
    }

    public void setUcUserId(String ucUserId) {
        this.ucUserId = ucUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDwName() {
        return dwName;
    }

    public void setDwName(String dwName) {
        this.dwName = dwName;
    }

    public String getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(String isActivate) {
        this.isActivate = isActivate;
    }
}
