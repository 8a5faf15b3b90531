/*
 * Binds the work page's quick icons, one image per item loaded from its icon URL.
 */
package com.telvivo.yzw.ui.adapter.work;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

/**
 * 工作页顶部横向的首页快捷图标
 */
public class WorkQuickAdapter extends BaseQuickAdapter<MainIconBean.DataBean, BaseViewHolder> {

    public WorkQuickAdapter(List<MainIconBean.DataBean> data) {
        super(R.layout.adapter_work_quick_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainIconBean.DataBean item) {
        // Only the image is bound: no name is set, and a "local" value is passed to the loader
        // like any other URL.
        ImageDisplay.displayImage(mContext, helper.getView(R.id.iconIv), item.getIcon(), R.mipmap.default_icon);
    }
}
