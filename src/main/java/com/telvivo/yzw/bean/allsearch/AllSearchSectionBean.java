/*
 * Wraps AllSearchBean for a sectioned multi-type list; content items report their bean's type as
 * the item type.
 */
package com.telvivo.yzw.bean.allsearch;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

public class AllSearchSectionBean extends SectionMultiEntity<AllSearchBean> {
    public AllSearchSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AllSearchSectionBean(AllSearchBean msg) {
        super(msg);
    }

    @Override
    public int getItemType() {
        // Items without a bean, such as headers, get -1.
        if(t==null){
            return -1;
        }
        return t.getType();
    }
}
