/*
 * Searches the question list by keyword and shows the matching rows, or a hint text when there are
 * none. A search starts from the keyboard's search action or from the search button. Both pass the
 * trimmed text to the adapter and then call queryData, which rejects empty text, remembers the
 * keyword in mSearchKeyword and requests Yzw2001 with code 17. loadData pages on with that
 * remembered keyword under code 18, while updateEmptyViewStatus swaps between the list and the
 * hint text.
 */
package com.telvivo.yzw.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.basic.AppCommonRecyclerActivity;
import com.telvivo.yzw.bean.QuestionListEntity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.adapter.QuestionSearchListAdapter;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class QuestionSearchActivity extends AppCommonRecyclerActivity<QuestionListEntity> implements View.OnClickListener {
    /**
     * Index 0 is the title, 1 is the input hint, and 2 is the hint shown while nothing has been
     * searched.
     */
    private static final String[] TITLE_ONE = { "常见问题", "请输入您要搜索的问题","支持搜索问题"};
    private MyEditText mViewEdit;
    private ImageView mViewClear;
    private TextView mViewToast;
    private TitleBar mTitleBar;
    /**
     * Keyword of the last accepted search; it stays empty until queryData passes its empty check.
     */
    private String mSearchKeyword = "";
    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Set before super.initAppView so the base class sees refresh turned off during its setup.
        mIsRefreshEnabled=false;
        mTitleBar = findViewById(R.id.title_bar);
        mViewEdit = findViewById(R.id.et_search);
        mViewClear = findViewById(R.id.iv_cancel);
        mViewClear.setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);
        mViewToast = findViewById(R.id.serach_result_toast);
        mTitleBar.setTitle(TITLE_ONE[0]);
        mViewEdit.setHint(TITLE_ONE[1]);
        mViewEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    if (mViewClear.getVisibility() != View.GONE) {
                        mViewClear.setVisibility(View.GONE);
                    }
                } else {
                    if (mViewClear.getVisibility() != View.VISIBLE) {
                        mViewClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mViewEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The adapter gets the keyword even if queryData then rejects it as empty.
                    if (mAdapter instanceof QuestionSearchListAdapter) {
                        ((QuestionSearchListAdapter)mAdapter).setKeyWords(mViewEdit.getText().toString().trim());
                    }
                    queryData();
                    return true;
                }
                return false;
            }
        });
        mViewToast.setText(TITLE_ONE[2]);
        // Called last, so the views, the refresh flag and the hint text set above are all in place
        // before the base class setup runs.
        super.initAppView(savedInstanceState);
    }

    @Override
    protected void updateEmptyViewStatus() {
        // When there are rows, the list shows and the hint hides; when there are none, the reverse
        // happens.
        if (!mData.isEmpty()) {
            if (mViewToast.getVisibility() != View.GONE) {
                mViewToast.setVisibility(View.GONE);
            }
            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mViewToast.getVisibility() != View.VISIBLE) {
                mViewToast.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout.getVisibility() != View.GONE) {
                mRefreshLayout.setVisibility(View.GONE);
            }
            // Whitespace-only input counts as empty and gets the default hint.
            if (TextUtils.isEmpty(mViewEdit.getText().toString().trim())) {
                mViewToast.setText(TITLE_ONE[2]);
            } else {
                // The trimmed keyword is put into the string resource's format, then parsed as
                // HTML so any markup in the resource is rendered; typing "  login " inserts
                // "login".
                mViewToast.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_search_no_data), mViewEdit.getText().toString().trim())));
            }
        }
    }

    @Override
    protected void queryData() {
        // Returns before super.queryData, so an empty or blank field leaves the current page and
        // rows untouched.
        if (TextUtils.isEmpty(mViewEdit.getText().toString().trim())){
            AlertUtil.showToast(mContext,"请输入搜索内容");
            return;
        }
        // Saved so loadData keeps paging the same search even if the field is edited afterwards.
        mSearchKeyword = mViewEdit.getText().toString().trim();
        super.queryData();
        Map<String , Object>params=new HashMap<>();
        JSONObject base=new JSONObject();
        if (TextUtils.isEmpty(mViewEdit.getText())){
            base.put("keywords","");
        }else {
            base.put("keywords",mViewEdit.getText().toString().trim());
        }

        params.put("args",base.toJSONString());
        params.put("pageNo",String.valueOf(mPage));
        params.put("pageSize",String.valueOf(mPageSize));
        HttpUtil.request(mContext, "Yzw2001", params, mHttpHandler, 17, SysCode.REQUEST_POST,true,"正在搜索");

    }

    @Override
    protected void loadData() {
        Map<String , Object>params=new HashMap<>();
        JSONObject base=new JSONObject();
        // The next page sends the keyword of the last search, not text edited since then.
        if (TextUtils.isEmpty(mSearchKeyword)){
            base.put("keywords","");
        }else {
            base.put("keywords",mSearchKeyword);
        }
        params.put("args",base.toJSONString());
        params.put("pageNo",String.valueOf(mPage));
        params.put("pageSize",String.valueOf(mPageSize));
        // Tagged 18 to mark an appended page, as opposed to 17 for a new search.
        HttpUtil.request(mContext, "Yzw2001", params, mHttpHandler, 18, SysCode.REQUEST_POST);
    }

    @Override
    protected void initListData() {
    }

    @Override
    protected AppCommonAdapter<QuestionListEntity> getAdapter() {
        return new QuestionSearchListAdapter(mContext,mData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:{
                // Clearing the text also fires the TextWatcher, which hides this button.
                mViewEdit.setText("");
            }break;
            case R.id.search_tv:{
                // Only this path hides the keyboard; the keyboard's search action path does not.
                AppUtils.hideInputMethod(mContext,mViewEdit);
                if (mAdapter instanceof QuestionSearchListAdapter) {
                    ((QuestionSearchListAdapter)mAdapter).setKeyWords(mViewEdit.getText().toString().trim());
                }
                queryData();
            }break;
            default:break;
        }
    }

    @Override
    public void onItemClick(View itemView, Object obj, int position) {
        super.onItemClick(itemView, obj, position);
        QuestionListEntity info= (QuestionListEntity) obj;
        if (info==null){
            return;
        }
        Intent intent=new Intent(mContext, CommonJumpHtmlActivity.class);
        // Builds the same path as the question list; an id of 7 gives question/detail/7.
        intent.putExtra("jumpUrl","question/detail/"+info.getId());
        AppUtils.startActivity(mContext,intent);
    }
}
