/*
 * Holds one group hit as groupId, groupName, groupUserName and image strings, each null until set.
 */
package com.telvivo.yzw.bean.allsearch;

/**
 * 搜索结果：群组
 */
public class GroupsSearchBean {

    private String groupId;
    private String groupName;
    /**
     * groupUserName is one string alongside groupName. Nothing here splits it or ties it to the
     * group's id.
     */
    private String groupUserName;
    private String image;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupUserName() {
        return groupUserName;
    }

    public void setGroupUserName(String groupUserName) {
        this.groupUserName = groupUserName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
