/*
 * Binds the draggable list of chosen home apps; an item with an empty iconId is drawn as a blank
 * slot with no icon, name or badge.
 */
package com.telvivo.yzw.ui.adapter.mainEdit;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

/**
 * 编辑页已选的首页应用，可拖动排序；没有iconId的项显示为空位
 */
public class ChooseAppAdapter extends BaseItemDraggableAdapter<MainIconBean.DataBean, BaseViewHolder> {

    public ChooseAppAdapter(List<MainIconBean.DataBean> data) {
        super(R.layout.adapter_choose_app_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainIconBean.DataBean item) {
        boolean empty = TextUtils.isEmpty(item.getIconId());
        helper.setVisible(R.id.iconIv, !empty);
        // The delete badge shows only on real, non-fixed apps; an isFix of "1" marks an app that
        // cannot be removed.
        helper.setVisible(R.id.stateIv, !empty && !"1".equals(item.getIsFix()));
        helper.setImageResource(R.id.stateIv, R.mipmap.delete_group_user);
        helper.setText(R.id.nameTv, empty ? "" : item.getName());
        if (!empty) {
            ImageDisplay.displayImage(mContext, helper.getView(R.id.iconIv), item.getIcon(), R.mipmap.default_icon);
        }
        // dragLl is registered on every row, blank slots included.
        helper.addOnClickListener(R.id.dragLl);
    }
}
