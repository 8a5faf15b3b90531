/*
 * Keeps a meeting count beside a list of HomeMeetingListEntity; the count is set on its own and
 * need not match list.size().
 */
package com.telvivo.yzw.bean;

import java.util.List;

/**
 * 首页会议：总数和列表
 */
public class HomeMeetingEntity {

    private int count;
    private List<HomeMeetingListEntity> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<HomeMeetingListEntity> getList() {
        return list;
    }

    /**
     * Stores the given reference, so later changes to that list show through getList.
     */
    public void setList(List<HomeMeetingListEntity> list) {
        this.list = list;
    }
}
