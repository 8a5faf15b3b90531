/*
 * Groups app icons under a name. The outer object holds the group name and a list of DataBean
 * items, and each item reports a view type to a BaseRecyclerViewAdapterHelper adapter through
 * MultiItemEntity. The data list is null until set, so callers check it before iterating.
 */
package com.telvivo.yzw.bean.mainEdit;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 应用图标分组：name为分组名，data为组内图标
 */
public class MainIconBean {

    private String name;
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean implements MultiItemEntity so that a multi-type adapter can pick a layout for each
     * item from getItemType.
     */
    public static class DataBean implements MultiItemEntity {

        private String eventId;
        private String iconId;
        private String name;
        private String icon;
        private String type;
        /**
         * isFix is text, add is a boolean defaulting to false and order is an int defaulting to 0.
         * None of them affects getItemType.
         */
        private String isFix;
        private boolean add;
        private int order;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getIconId() {
            return iconId;
        }

        public void setIconId(String iconId) {
            this.iconId = iconId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsFix() {
            return isFix;
        }

        public void setIsFix(String isFix) {
            this.isFix = isFix;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        /**
         * 没有iconId的是空位占位项，类型为0；应用图标类型为1
         */
        @Override
        public int getItemType() {
            // TextUtils.isEmpty is true for null and for an empty string, so an iconId of null or
            // "" gives 0. Any other value, even " ", gives 1.
            return TextUtils.isEmpty(iconId) ? 0 : 1;
        }
    }
}
