/*
 * Binds the home grid of shortcut icons; each row shows its name and an icon loaded from its URL,
 * with a default image as fallback.
 */
package com.telvivo.yzw.ui.adapter.mainEdit;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

/**
 * 首页快捷图标网格；icon为"local"的是本地的“更多”入口
 */
public class MainQuickAdapter extends BaseQuickAdapter<MainIconBean.DataBean, BaseViewHolder> {

    public MainQuickAdapter(List<MainIconBean.DataBean> data) {
        super(R.layout.adapter_main_quick_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainIconBean.DataBean item) {
        ImageView icon = helper.getView(R.id.iconIv);
        // An icon value of "local" is a marker, not a URL: that entry uses the bundled add image
        // instead of a network load.
        if ("local".equals(item.getIcon())) {
            icon.setImageResource(R.mipmap.icon_add);
        } else {
            ImageDisplay.displayImage(mContext, icon, item.getIcon(), R.mipmap.default_icon);
        }
        helper.setText(R.id.nameTv, item.getName());
    }
}
