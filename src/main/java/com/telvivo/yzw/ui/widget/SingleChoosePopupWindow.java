/*
 * Presents a list of selectable entries in a full-screen popup with a dimmed backdrop and reports
 * the tapped entry to a listener. The constructor hands the list to initView, which builds a
 * CommonSingleChooseAdapter over the same list and wires up the list, the cancel view and the root
 * view. A tap on the root view or on cancel closes the window without a callback. An item tap
 * closes it and then passes the entry at that position to the listener.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SingleChooseEntity;
import com.telvivo.yzw.ui.adapter.CommonSingleChooseAdapter;

import java.util.List;

/**
 * 单选弹出窗
 *
 * @param <T> data类型
 */
public class SingleChoosePopupWindow<T extends SingleChooseEntity> extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * The same list given to the adapter; onItemClick uses the clicked position to index into it.
     */
    private List<T> mData;
    private CommonSingleChooseAdapter mAdapter;
    private ListView mListView;

    public SingleChoosePopupWindow(Context context, List<T> data) {
        super(context);
        initView(context, data);
    }

    private void initView(Context context, List<T> data) {
        mContext = context;
        mData = data;
        // With a null or empty list it returns before any layout is inflated, so no content view,
        // adapter, listeners or sizing are set.
        if (mData == null || mData.isEmpty()) {
            dismiss();
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_common_single_choose, null);
        setContentView(view);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        // Clicks on the root view's own area close the popup, the same as cancel.
        view.setOnClickListener(this);

        mListView = view.findViewById(R.id.listview);
        mAdapter = new CommonSingleChooseAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();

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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes first, then reports; the entry is taken by position from mData.
        dismiss();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mData.get(position));
        }
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        <T extends SingleChooseEntity> void onItemSelected(T choose);
    }
}
