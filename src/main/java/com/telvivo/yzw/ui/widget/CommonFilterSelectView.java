/*
 * A single- or multi-choice filter row in the filter popup that shows the JSON element's buttons
 * as a three-column grid of FilterElementEntity items. initData parses the element, keeps its type
 * and label, and copies each item's starting selection into originalStatus so that reset can
 * restore it. Taps arrive through onItemClick. For checkBox a tap flips one item; for radioBtn it
 * selects the tapped name and clears the rest. Both change the shared mData list that the adapter
 * renders. getResult collects the items whose selStatus is "1" under the label, and
 * updateViewByData applies a saved selection by matching names.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.FilterElementEntity;
import com.telvivo.yzw.ui.adapter.CommonFilterSelectAdapter;
import com.telvivo.yzw.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonFilterSelectView extends LinearLayout implements AppCommonAdapter.OnItemClickListener, CommonFilterView.OnFilterCommonListener {
    private Context mContext;
    private NoScrollRecyclerView mRecyclerView;

    private TextView mViewLabel;
    private String mLabel;
    private JSONObject mViewData;
    private String mType;

    private CommonFilterSelectAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place,
     * never replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<FilterElementEntity> mData = new ArrayList<>();

    public CommonFilterSelectView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_common_filter_select_view, this);
        mViewLabel = (TextView) findViewById(R.id.label);
        mRecyclerView = (NoScrollRecyclerView) findViewById(R.id.recyclerview);
        // Three buttons per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonFilterSelectAdapter(mContext, mData);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(JSONObject viewData) {
        mViewData = viewData;
        updateViews();
    }

    private void updateViews() {
        if (mViewData == null) {
            return;
        }
        String type = mViewData.getString("type");
        mType = type;
        String label = mViewData.getString("typeName");
        mLabel = label;
        mViewLabel.setText(label);
        JSONArray array = mViewData.getJSONArray("buttons");
        // Round-trips the buttons array through its JSON string to get typed entities.
        List<FilterElementEntity> data = JsonUtil.parseArray(array.toString(), FilterElementEntity.class);
        mData.clear();
        if (data != null && !data.isEmpty()) {
            for (FilterElementEntity entityBean : data) {
                // Stores the starting selStatus, the state that resetData and an empty
                // updateViewByData return to.
                entityBean.setOriginalStatus(entityBean.getSelStatus());
                mData.add(entityBean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        FilterElementEntity clickItemData = (FilterElementEntity) data;
        if (clickItemData == null) {
            return;
        }
        String label = clickItemData.getName();
        if (TextUtils.isEmpty(label)) {
            return;
        }

        // Matching is by name, not by position, so items sharing a name change together.
        int collectSize = mData.size();
        for (int i = 0; i < collectSize; i++) {
            FilterElementEntity collectItem = mData.get(i);
            if (collectItem != null) {
                String searchLabel = collectItem.getName();
                if (!TextUtils.isEmpty(searchLabel)) {
                    // checkBox toggles only the tapped item between "0" and "1"; a status that is
                    // neither value is left unchanged.
                    if (mType.equals("checkBox")) {
                        if (label.equals(searchLabel)) {
                            if (collectItem.getSelStatus().equals("0")) {
                                collectItem.setSelStatus("1");
                            } else if (collectItem.getSelStatus().equals("1")) {
                                collectItem.setSelStatus("0");
                            }
                        }
                    } else if (mType.equals("radioBtn")) {
                        // radioBtn sets the tapped name to "1" and every other named item to "0".
                        // For example, tapping B in A,B,C gives 0,1,0. Any other type makes taps
                        // do nothing.
                        if (label.equals(searchLabel)) {
                            collectItem.setSelStatus("1");
                        } else {
                            collectItem.setSelStatus("0");
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void resetData() {
        // Restores each item to its starting state from initData, not to all unselected.
        for (FilterElementEntity filterBean : mData) {
            filterBean.setSelStatus(filterBean.getOriginalStatus());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Map<String, Object> getResult() {
        Map<String, Object> result = new HashMap<>();
        // Whole entities are returned, not just names, under the label key. With nothing selected
        // the list is empty but the key is still present.
        List<FilterElementEntity> collectResult = new ArrayList<>();
        for (FilterElementEntity filterBean : mData) {
            if (filterBean.getSelStatus().equals("1")) {
                collectResult.add(filterBean);
            }
        }
        result.put(mLabel, collectResult);
        return result;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void updateViewByData(List<FilterElementEntity> selectData) {
        // Null or empty input falls back to the starting selection, not to all cleared.
        if (selectData == null || selectData.isEmpty()) {
            for (FilterElementEntity filterData : mData) {
                filterData.setSelStatus(filterData.getOriginalStatus());
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Each item becomes "1" if any entry in selectData has the same non-empty name, and "0"
        // otherwise. Items without a name always become "0".
        for (FilterElementEntity filterData : mData) {
            String searchLabel = filterData.getName();
            boolean isSearch = false;
            for (FilterElementEntity selectItem : selectData) {
                if (!TextUtils.isEmpty(searchLabel) && !TextUtils.isEmpty(selectItem.getName())) {
                    if (searchLabel.equals(selectItem.getName())) {
                        isSearch = true;
                        filterData.setSelStatus("1");
                    }
                }
            }
            if (!isSearch) {
                filterData.setSelStatus("0");
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
