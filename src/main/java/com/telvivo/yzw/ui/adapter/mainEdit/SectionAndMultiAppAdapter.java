/*
 * Binds the grouped all-apps grid on the edit page. Section headers show the header text, app rows
 * show an icon, a name and an add or remove badge, and type 4 rows are empty spacers.
 */
package com.telvivo.yzw.ui.adapter.mainEdit;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.bean.work.WorkIconSectionBean;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

/**
 * 编辑页的全部应用分组：图标角上显示添加或移除，固定应用（isFix为"1"）不显示
 */
public class SectionAndMultiAppAdapter extends BaseSectionMultiItemQuickAdapter<WorkIconSectionBean, BaseViewHolder> {

    public SectionAndMultiAppAdapter(int sectionHeadResId, List<WorkIconSectionBean> data) {
        super(sectionHeadResId, data);
        // Types 0 to 3 all use the same app layout; type 4 uses the spacer layout, which convert
        // leaves unbound.
        for (int type = 0; type < 4; type++) {
            addItemType(type, R.layout.adapter_edit_app_item);
        }
        addItemType(4, R.layout.adapter_app_icon_space);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WorkIconSectionBean item) {
        helper.setText(R.id.titleTv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkIconSectionBean item) {
        if (item.getItemType() == 4) {
            return;
        }
        MainIconBean.DataBean bean = item.t;
        ImageDisplay.displayImage(mContext, helper.getView(R.id.iconIv), bean.getIcon(), R.mipmap.default_icon);
        helper.setText(R.id.nameTv, bean.getName());
        helper.setVisible(R.id.stateIv, !"1".equals(bean.getIsFix()));
        // An app already added shows the delete image, otherwise the add image; fixed apps still
        // get the image, but it stays hidden.
        helper.setImageResource(R.id.stateIv, bean.isAdd() ? R.mipmap.delete_group_user : R.mipmap.add_group_user);
        helper.addOnClickListener(R.id.noDragLl);
    }
}
