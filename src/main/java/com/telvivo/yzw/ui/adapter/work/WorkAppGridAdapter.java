/*
 * Binds the work page's grouped app grid. Headers show the section text, and app rows show an icon
 * and a name and report taps on contentRl. Type 4 rows are left blank as spacers.
 */
package com.telvivo.yzw.ui.adapter.work;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.bean.work.WorkIconSectionBean;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

/**
 * 工作页应用分组网格：分组标题、应用图标（类型0-3），每组末尾的空行（类型4）
 */
public class WorkAppGridAdapter extends BaseSectionMultiItemQuickAdapter<WorkIconSectionBean, BaseViewHolder> {

    public WorkAppGridAdapter(int sectionHeadResId, List<WorkIconSectionBean> data) {
        super(sectionHeadResId, data);
        // The same layout serves all four app types; only type 4 has its own spacer layout.
        for (int type = 0; type < 4; type++) {
            addItemType(type, R.layout.adapter_work_app_item);
        }
        addItemType(4, R.layout.adapter_app_icon_space);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WorkIconSectionBean item) {
        helper.setText(R.id.titleTv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkIconSectionBean item) {
        // Spacer rows get no binding, and item.t is not read for them.
        if (item.getItemType() == 4) {
            return;
        }
        MainIconBean.DataBean bean = item.t;
        ImageDisplay.displayImage(mContext, helper.getView(R.id.iconIv), bean.getIcon(), R.mipmap.default_icon);
        helper.setText(R.id.nameTv, bean.getName());
        // Taps arrive through the item-child click listener, keyed by adapter position.
        helper.addOnClickListener(R.id.contentRl);
    }
}
