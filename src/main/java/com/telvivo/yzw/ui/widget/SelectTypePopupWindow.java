/*
 * Full-screen popup listing the names of the given types. Item clicks go straight to the caller's
 * listener, while the cancel button or a tap on the backdrop dismisses it.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SelectTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择验证方式弹出窗
 */
public class SelectTypePopupWindow extends PopupWindow implements View.OnClickListener {

    public SelectTypePopupWindow(Context context, AdapterView.OnItemClickListener itemClickListener, List<SelectTypeInfo> typeList) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_single_choose, null);
        setContentView(view);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // The root view covers the whole screen, so a tap outside the list dismisses the popup.
        view.setOnClickListener(this);

        // Names keep typeList order, so a clicked position indexes the matching SelectTypeInfo.
        List<String> names = new ArrayList<String>();
        for (SelectTypeInfo info : typeList) {
            names.add(info.getName());
        }
        ListView listView = view.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        // The item listener does not dismiss the popup; the caller has to.
        listView.setOnItemClickListener(itemClickListener);

        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
        this.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
