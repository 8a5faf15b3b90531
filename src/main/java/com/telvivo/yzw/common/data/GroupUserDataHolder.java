/*
 * Keeps one shared list of GroupUserInfo in memory, so code holding the instance from getInstance
 * can store the list with setUserInfoList and later read it back with getUserInfoList.
 */
package com.telvivo.yzw.common.data;

import com.telvivo.yzw.bean.GroupUserInfo;

import java.util.List;

/**
 * 功能描述：数据暂存类
 */
public class GroupUserDataHolder {

    private static GroupUserDataHolder sInstance;

    public static GroupUserDataHolder getInstance() {
        if (sInstance == null) {
            synchronized (GroupUserDataHolder.class) {
                sInstance = new GroupUserDataHolder();
            }
        }
        return sInstance;
    }

    /**
     * Null until set; the list passed in is kept by reference, not copied.
     */
    private List<GroupUserInfo> userInfoList;

    public List<GroupUserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<GroupUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
