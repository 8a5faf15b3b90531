/*
 * Holds a contact's id, name, head image URL and type as strings with no default value, so each
 * getter returns null until set.
 */
package com.telvivo.yzw.bean;

/**
 * 最近联系人
 */
public class RecentContactInfo {
    private String contactId;
    private String contactName;
    private String headUrl;
    /**
     * type is free text, and nothing here limits it to a fixed set of values.
     */
    private String type;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
