/*
 * Groups an int count, a list of HomeWorkListEntity rows and one HomeWorkPersonEntity.
 */
package com.telvivo.yzw.bean;

import java.util.List;

public class HomeWorkEntity {
    /**
     * count is an int, so it reads 0 before setCount, while list and person stay null; nothing
     * ties count to list.size().
     */
    private int count;
    private List<HomeWorkListEntity> list;
    private HomeWorkPersonEntity person;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<HomeWorkListEntity> getList() {
        return list;
    }

    public void setList(List<HomeWorkListEntity> list) {
        this.list = list;
    }

    public HomeWorkPersonEntity getPerson() {
        return person;
    }

    public void setPerson(HomeWorkPersonEntity person) {
        this.person = person;
    }
}
