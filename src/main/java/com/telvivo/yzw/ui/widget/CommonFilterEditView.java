/*
 * A free-text filter row inside the filter popup, made of a label and an edit field described by a
 * JSON element. initData takes the element: its typeName becomes both the visible label and the
 * key of the result map, and its placeholder becomes the hint. getResult returns that key mapped
 * to the current text, and updateViewByData writes a saved value back into the field.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;

import java.util.HashMap;
import java.util.Map;

public class CommonFilterEditView extends LinearLayout implements CommonFilterView.OnFilterCommonListener {
    private Context mContext;

    private TextView mViewLabel;
    private MyEditText mViewEdit;
    private String mLabel;
    private JSONObject mViewData;

    public CommonFilterEditView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_common_filter_edit_view, this);
        mViewLabel = (TextView) findViewById(R.id.label);
        mViewEdit = (MyEditText) findViewById(R.id.editView);
    }

    @Override
    public void initData(JSONObject viewData) {
        mViewData = viewData;
        updateViews();
    }

    private void updateViews() {
        // Nothing is shown until initData supplies an element.
        if (mViewData == null) {
            return;
        }
        String label = mViewData.getString("typeName");
        mLabel = label;
        mViewLabel.setText(label);
        mViewEdit.setHint(mViewData.getString("placeholder"));
    }

    @Override
    public void resetData() {
        // Clears the field to empty rather than to any initial value, so the placeholder hint
        // shows again.
        mViewEdit.setText("");
    }

    @Override
    public Map<String, Object> getResult() {
        Map<String, Object> result = new HashMap<>();
        // Empty text is still reported, for example {"Name": ""} for an untouched field labelled
        // Name.
        result.put(mLabel, mViewEdit.getText().toString());
        return result;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void updateViewByData(String value) {
        if(TextUtils.isEmpty(value)){
            mViewEdit.setText("");
        }else {
            mViewEdit.setText(value);
        }
    }
}
