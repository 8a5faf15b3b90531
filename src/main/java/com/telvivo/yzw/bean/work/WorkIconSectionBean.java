/*
 * Section item for a grouped icon list that picks each row's view type from the wrapped icon data:
 * -1, 4, or the icon order modulo 4.
 */
package com.telvivo.yzw.bean.work;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;


public class WorkIconSectionBean extends SectionMultiEntity<MainIconBean.DataBean> {

    public WorkIconSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WorkIconSectionBean(MainIconBean.DataBean mainIconBean) {
        super(mainIconBean);
    }

    /**
     * With no wrapped item it returns -1; an empty or null icon id gives 4; otherwise the
     * remainder of order by 4, so order 6 gives 2 and order 8 gives 0.
     */
    @Override
    public int getItemType() {
        if (t == null) {
            return -1;
        }
        if (TextUtils.isEmpty(t.getIconId())) {
            return 4;
        }
        return t.getOrder() % 4;
    }
}
