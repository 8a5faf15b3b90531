/*
 * Shows a list of strings in a vertical RecyclerView inside a popup. When an item is tapped, its
 * string goes to the caller's OnItemClick and the popup closes. The popup fills the screen height
 * at a fixed width, with a translucent background, and a touch outside it dismisses it.
 */
package com.telvivo.yzw.ui.activity.schedule.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.adapter.spinnner.MyStreetAdapter;

import java.util.List;

public class StreetPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mMenuView;
    private RecyclerView cyc;
    private MyStreetAdapter adapter;

    public StreetPopupWindow(Context context, List<String> list, OnItemClick onClickListener) {
        super(context);
        this.mContext = context;
        mMenuView = LayoutInflater.from(mContext).inflate(R.layout.menu_street_detail, null);
        setContentView(mMenuView);
        cyc = (RecyclerView) mMenuView.findViewById(R.id.cyc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        cyc.setLayoutManager(layoutManager);
        adapter = new MyStreetAdapter(list);
        cyc.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's item at the tapped position is cast to String and reported before
                // the popup is dismissed.
                onClickListener.onItemClick((String) adapter.getItem(position));
                dismiss();
            }
        });
        // The width is 300 raw pixels, so it is not scaled by screen density.
        setWidth(300);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Setting a background drawable lets setOutsideTouchable dismiss the popup when the user
        // touches outside it.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Any view that registers this popup as its click listener closes it.
        dismiss();
    }

    public interface OnItemClick {
        void onItemClick(String address);
    }
}
