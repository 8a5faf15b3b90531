/*
 * One search result entry that can carry a payload for each result kind (parts, groups,
 * applications, message assistant, chat records and contacts), together with a count, a more
 * string, a parent type, matched content and a lineGone flag. AllSearchSectionBean wraps it and
 * reports its type as the list item type, so type decides the row layout for the wrapped entry.
 * Every member is a plain field with a getter and a setter, and nothing here checks that the
 * payload that is set matches type.
 */
package com.telvivo.yzw.bean.allsearch;

public class AllSearchBean {
    /**
     * Read by AllSearchSectionBean.getItemType; left unset it is 0, which is then a valid item
     * type, unlike the -1 used for headers.
     */
    private int type;
    /**
     * Stored as given and not derived from the payload fields; it defaults to 0.
     */
    private int count;
    private PartInfoSearchBean partBean;
    private GroupsSearchBean groupBean;
    private ApplicationsSearchBean appsBean;
    private MessageAssistantSearchBean messageBean;
    private ChatInfoBean recordBean;
    private ContactSearchBean contactBean;
    private String moreStr;
    private int parentType;
    private String containContent;
    private boolean lineGone;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GroupsSearchBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupsSearchBean groupBean) {
        this.groupBean = groupBean;
    }

    public ApplicationsSearchBean getAppsBean() {
        return appsBean;
    }

    public void setAppsBean(ApplicationsSearchBean appsBean) {
        this.appsBean = appsBean;
    }

    public ContactSearchBean getContactBean() {
        return contactBean;
    }

    public void setContactBean(ContactSearchBean contactBean) {
        this.contactBean = contactBean;
    }

    public PartInfoSearchBean getPartBean() {
        return partBean;
    }

    public void setPartBean(PartInfoSearchBean partBean) {
        this.partBean = partBean;
    }

    public MessageAssistantSearchBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageAssistantSearchBean messageBean) {
        this.messageBean = messageBean;
    }

    public ChatInfoBean getRecordBean() {
        return recordBean;
    }

    public void setRecordBean(ChatInfoBean recordBean) {
        this.recordBean = recordBean;
    }

    public String getMoreStr() {
        return moreStr;
    }

    public void setMoreStr(String moreStr) {
        this.moreStr = moreStr;
    }

    public String getContainContent() {
        return containContent;
    }

    public void setContainContent(String containContent) {
        this.containContent = containContent;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public boolean isLineGone() {
        return lineGone;
    }

    public void setLineGone(boolean lineGone) {
        this.lineGone = lineGone;
    }
}
