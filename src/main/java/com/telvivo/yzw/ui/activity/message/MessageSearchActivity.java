/*
 * Searches notices by title and shows the results page by page in a list. A submit from the
 * keyboard or the search text calls searchList with page 1. That resets the list, paging counter
 * and more-data flag, then posts service Yzw1555 with reply code 16 to mHandler. handleMessage
 * appends each page to the shared list, decides whether more pages exist, and sets the item click
 * routing. Loading more is driven by the refresh layout's load-more callback, which requests the
 * next page with the last submitted query.
 */
package com.telvivo.yzw.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.adapter.MessageListAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知搜索
 *
 */

public class MessageSearchActivity extends BaseActivity implements Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Page size sent to the server, and also the threshold below which a page is treated as the
     * last one.
     */
    private static final int REFRESH_ACCOUNT = 20;

    /**
     * Shared with msgAdapter. Results build up across pages until searchList clears the list for
     * page 1.
     */
    private List<MessageInfo> list = new ArrayList<MessageInfo>();
    private MessageListAdapter msgAdapter;
    private Handler mHandler;
    /**
     * Cleared once a page returns fewer than REFRESH_ACCOUNT items, which stops further load-more
     * requests.
     */
    private boolean isMoreData = true;// 显示加载更多
    private int mMorePageNumber = 1;
    /**
     * The last submitted query. Load-more and the highlight use it, even if the box has since been
     * edited.
     */
    private String searchText = "";

    /**
     * Public so MessageSearchActivity$$ViewBinder can assign it during ButterKnife.bind.
     */
    public ListView message_list_view;

    public BGARefreshLayout mRefreshLayout;

    public TextView tv_notice;

    public ImageView iv_cancel;

    public EditText et_search;

    public TextView search_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        // Must run before any field below is used, since it assigns all bound views and click
        // handlers.
        ButterKnife.bind(this);
        mHandler = new Handler(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed text, so a box holding only spaces keeps the cancel icon
                // hidden.
                if (!et_search.getText().toString().trim().equals("")) {
                    iv_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //搜索框的回车事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true. Other actions return
                // false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideInputMethod(mContext, MessageSearchActivity.this);
                    if (!et_search.getText().toString().trim().equals("")) {
                        searchText = et_search.getText().toString().trim();
                        searchList(1, searchText);
                    } else {
                        AlertUtil.showToast(mContext, "请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });

        msgAdapter = new MessageListAdapter(this, list);
        message_list_view.setAdapter(msgAdapter);

        // Only pull-up loading is used, so onBGARefreshLayoutBeginRefreshing is left empty.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        // 设置上拉加载更多的风格
        refreshViewHolder.setLoadingMoreText("正在加载更多的数据...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!isMoreData) { // 是否已经加载完毕
            mRefreshLayout.endLoadingMore();
            return false;
        }

        // Needs a non-empty box but requests the next page of searchText. For example, after page
        // 1, the counter goes to 2 and page 2 is asked for.
        if (!et_search.getText().toString().trim().equals("")) {
            mMorePageNumber++;
            searchList(mMorePageNumber, searchText);
            return true;
        }
        mRefreshLayout.endLoadingMore();
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                // The loading indicator stops before the result code is checked. A non-"0000"
                // reply changes nothing else.
                mRefreshLayout.endLoadingMore();
                if (result.getResultCode().equals("0000")) {
                    // l holds only this page and is used at the end for the more-data check; list
                    // holds all pages so far.
                    List<MessageInfo> l = JSONArray.parseArray(result.getResult(), MessageInfo.class);
                    list.addAll(JSONArray.parseArray(result.getResult(), MessageInfo.class));

                    // Counts all pages, so the "nothing found" notice appears only when no page
                    // has returned items.
                    if (list.size() > 0) {
                        tv_notice.setVisibility(View.GONE);
                        message_list_view.setVisibility(View.VISIBLE);

                        msgAdapter.setTextColor(searchText);
                        msgAdapter.notifyDataSetChanged();
                        // The listener is replaced on each successful page and reads list at click
                        // time, so it covers items from every page loaded.
                        message_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The item is marked read locally and the adapter redrawn before
                                // the server call.
                                list.get(position).setIsRead("1");
                                msgAdapter.notifyDataSetChanged();

                                setMessageRead(list.get(position).getId());
                                // The content is parsed both as a Map and as a JSONObject and must
                                // be a JSON object. The map loop only finds the "jump_params"
                                // value.
                                Map<String, Object> jsonMap = (Map<String, Object>) JSON.parse(list.get(position).getContent());
                                JSONObject parseObject = JSON.parseObject(list.get(position).getContent());
                                String url = "";
                                String mark = "";// content的mark
                                // A String jump_params becomes the target URL. An object
                                // jump_params supplies its meetId. A missing one either opens a
                                // token-based page for mark "11" or falls back to the detail
                                // screen.
                                if (parseObject.get("jump_params") instanceof String) {
                                    for (String str : jsonMap.keySet()) {
                                        if (str.equals("jump_params")) {
                                            url = jsonMap.get(str).toString();
                                            mark = parseObject.getString("mark");
                                        }
                                    }
                                } else {
                                    // The meetId goes into url and is used as the meeting id below
                                    // when mark is "3"; with any other mark it is passed as
                                    // jumpUrl.
                                    if (parseObject.get("jump_params") != null) {
                                        JSONObject jsonObject = parseObject.getJSONObject("jump_params");
                                        url = jsonObject.getString("meetId");
                                        mark = parseObject.getString("mark");
                                    } else {
                                        // Whether or not "mark" is present, a content with no
                                        // jump_params and a mark other than "11" opens
                                        // MessageDetailActivity with the item id.
                                        if (parseObject.containsKey("mark")) {
                                            if ("11".equals(parseObject.getString("mark"))) {
                                                // Kept final so the anonymous request's onSuccess
                                                // can use it after this method returns.
                                                final String _url = parseObject.getString("url");
                                                Map<String, Object> params = new HashMap<>();
                                                HttpRequestWithArgs<JSONObject> getTokenRequest = new HttpRequestWithArgs<JSONObject>(MessageSearchActivity.this,
                                                        "Yzw2028", params, false) {
                                                    @Override
                                                    protected void onSuccess(JSONObject result) {
                                                        // Stops on a null result or an empty "token".
                                                        // Otherwise it joins the fixed base, _url and
                                                        // "&token=" plus the token; for example, _url
                                                        // "p?id=5" and token "t" give base +
                                                        // "p?id=5&token=t".
                                                        if (result == null) return;
                                                        String token = result.getString("token");
                                                        if (TextUtils.isEmpty(token)) {
                                                            AlertUtil.showToast(MessageSearchActivity.this, "token获取失败");
                                                            return;
                                                        }
                                                        Intent intent = new Intent(MessageSearchActivity.this, CommonHtml2Activity.class);
                                                        intent.putExtra("title", "");
                                                        intent.putExtra("html_url", "https://ots.example/h5/" + _url + "&" +
                                                                "token=" + token);
                                                        intent.putExtra("isShowWebNaviagtionBar", "1");
                                                        intent.putExtra("isFromJuce", true);
                                                        MessageSearchActivity.this.startActivity(intent);
                                                    }
                                                };
                                                // Returns so the shared routing at the end does not
                                                // also run for mark "11".
                                                return;
                                            }

                                            Intent intent = new Intent(MessageSearchActivity.this, MessageDetailActivity.class);
                                            intent.putExtra("Messageid", list.get(position).getId());
                                            startActivity(intent);
                                            return;
                                        }

                                        Intent intent = new Intent(MessageSearchActivity.this, MessageDetailActivity.class);
                                        intent.putExtra("Messageid", list.get(position).getId());
                                        startActivity(intent);
                                        return;
                                    }
                                }

                                // Mark "3" opens the meeting detail and every other mark,
                                // including empty, opens the web page. For example, a String
                                // jump_params with mark "1" goes to CommonJumpHtmlActivity.
                                if (!"3".equals(mark)) {
                                    Intent intent = new Intent(MessageSearchActivity.this, CommonJumpHtmlActivity.class);
                                    intent.putExtra("jumpUrl", url);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MessageSearchActivity.this, MeetingDetailActivity.class);
                                    intent.putExtra("meetingId", url);
                                    startActivity(intent);
                                }
                            }
                        });

                        // For example, page 3 returning 7 items sets the flag, so the next
                        // load-more ends at once.
                        if (l.size() < REFRESH_ACCOUNT)
                            isMoreData = false;

                    } else {
                        // The notice quotes the current box text and colours that text with the
                        // main_orange_bg colour.
                        tv_notice.setVisibility(View.VISIBLE);
                        tv_notice.setText("没有搜索到“" + et_search.getText().toString().trim() + "”的相关内容");
                        ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), et_search.getText().toString().trim(),
                                getResources().getColor(R.color.main_orange_bg));
                        message_list_view.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 设置消息已读
     */
    private void setMessageRead(String id) {
        // Uses the same service code, Yzw033, that MessageDetailActivity uses to load a notice.
        // The reply arrives as what 17, which handleMessage has no case for.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("msgPushType", "YZW_APP");
        HttpUtil.request(mContext, "Yzw033", map, mHandler, 17, SysCode.REQUEST_POST);
    }

    /**
     * Attached by the view binder. Clearing the box fires the text watcher, which hides the cancel
     * icon.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                et_search.setText("");
                break;

            // Works like the keyboard search action: it hides the keyboard, then searches page 1
            // or shows a toast when the box is empty.
            case R.id.search_tv:
                AppUtils.hideInputMethod(mContext, this);
                if (!et_search.getText().toString().trim().equals("")) {
                    searchText = et_search.getText().toString().trim();
                    searchList(1, searchText);
                } else {
                    AlertUtil.showToast(mContext, "请输入搜索内容");
                }
                break;
        }
    }

    private void searchList(int pageNo, String msgTitle) {
        // A page-1 search restarts the paging state before the request, so old results are dropped
        // when the reply is appended.
        if (pageNo == 1) {
            list.clear();
            mMorePageNumber = 1;
            isMoreData = true;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", app.getUserId_2());
        map.put("msgPushType", "YZW_APP");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        map.put("msgTitle", msgTitle);
        // The reply is delivered as what 16 to handleMessage, which appends it to list.
        HttpUtil.request(mContext, "Yzw1555", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
    }

}
