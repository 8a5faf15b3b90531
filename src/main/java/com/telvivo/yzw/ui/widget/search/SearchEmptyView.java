/*
 * Empty-result view for searches. It shows a fixed "no results for" sentence around the searched
 * text and passes the message, the query and an orange color to ApiUtil.setSpecifiedTextsColor.
 */
package com.telvivo.yzw.ui.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.utils.ApiUtil;

/**
 * Search empty data view
 */
public class SearchEmptyView extends RelativeLayout {

    private AppCompatTextView mText;

    public SearchEmptyView(Context context) {
        this(context, null);
    }

    public SearchEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_layout_search_empty_view, this, true);
        mText = view.findViewById(R.id.emptyTv);
    }

    /**
     * Returns the whole displayed sentence, trimmed, not the query passed to setLabel.
     */
    public String getLabel() {
        return mText.getText().toString().trim();
    }

    /**
     * The text must not be null, since toString() is called on it. The trimmed query is put
     * between the quotes, so " 会议 " appears as 会议. The same trimmed string is passed as the part
     * to color.
     */
    public void setLabel(CharSequence text) {
        mText.setText("没有搜索到“" + text.toString().trim() + "”的相关内容");
        ApiUtil.setSpecifiedTextsColor(mText,
                mText.getText().toString(), text.toString().trim(),
                getResources().getColor(R.color.main_orange_bg));
    }

}
