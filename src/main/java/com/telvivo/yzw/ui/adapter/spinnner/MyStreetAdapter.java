/*
 * Lists street names as plain strings, one text view per row.
 */
package com.telvivo.yzw.ui.adapter.spinnner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;

import java.util.List;

/**
 * 街道名称列表，点击名称回调 OnItemChildClick
 */
public class MyStreetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyStreetAdapter(List<String> data) {
        super(R.layout.adapter_street_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_street, item);
        // Taps go to the item-child click listener, which receives the row position to look the
        // name up.
        helper.addOnClickListener(R.id.tv_street);
    }
}
