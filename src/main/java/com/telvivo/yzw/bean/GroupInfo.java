/*
 * Holds one group's id, name, image, number, creator id, holder id, quit flag and status. All are
 * strings that start null until set.
 */
package com.telvivo.yzw.bean;

/**
 * 群组信息
 */
public class GroupInfo {
    private String id;
    private String name;
    private String image;
    private String number;
    /**
     * Creator and holder ids are separate fields, so the holder can differ from the creator, and
     * nothing here keeps the two in step.
     */
    private String createUserId;
    private String groupHolderId;
    /**
     * Kept as a string, not a boolean; callers compare its text, since no parsing or allowed
     * values are defined here.
     */
    private String quitGroup;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getGroupHolderId() {
        return groupHolderId;
    }

    public void setGroupHolderId(String groupHolderId) {
        this.groupHolderId = groupHolderId;
    }

    public String getQuitGroup() {
        return quitGroup;
    }

    public void setQuitGroup(String quitGroup) {
        this.quitGroup = quitGroup;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
