/*
 * Card that inflates a street-list layout into itself and shows a vertical list of street names
 * through a MyStreetAdapter. The adapter starts with no data; setList stores the list and pushes
 * it to the adapter. A tap on an item's child views reports that item's name. A tap on the rl view
 * reports a removal request. Both go through the listener set with setListener, which must be set
 * before any tap.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.adapter.spinnner.MyStreetAdapter;

import java.util.List;

/**
 * 街道列表卡片
 */
public class StreetCardView extends RelativeLayout {
    /**
     * 街道列表
     */
    private RecyclerView cyc;
    private MyStreetAdapter adapter;
    private List<String> list;

    public interface OnItemClick {
        void onItemClick(String name);

        void onRemove();
    }

    private OnItemClick listener;

    public OnItemClick getListener() {
        return listener;
    }

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Replaces the adapter's data, so the list shown follows the last list given here.
     */
    public void setList(List<String> list) {
        this.list = list;
        adapter.setNewData(list);
    }

    public StreetCardView(Context context) {
        this(context, null);
    }

    public StreetCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreetCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.menu_street_detail, this, true);
        cyc = (RecyclerView) view.findViewById(R.id.cyc);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cyc.setLayoutManager(linearLayoutManager);
        // list is still null here; the data arrives later through setList.
        adapter = new MyStreetAdapter(list);
        cyc.setAdapter(adapter);
        // Turns off the list's own nested scrolling so a scrolling parent handles the movement.
        cyc.setNestedScrollingEnabled(false);
        cyc.setFocusableInTouchMode(false);
        // Only child views registered with the adapter for clicks trigger this; the item at the
        // position is cast to String and passed on as the name.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemClick((String) adapter.getItem(position));
            }
        });

        // The rl view asks the owner to remove the card; the card does not remove itself.
        view.findViewById(R.id.rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemove();
            }
        });
    }
}
