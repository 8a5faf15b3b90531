/*
 * Shows a paged list of work notices in a pull-to-refresh list and opens a matching screen when a
 * row is tapped. onCreate wires the refresh layout and the adapter, then asks for page 1. Pulling
 * down restarts at page 1, and loading more asks for the next page. Replies come back through
 * mHandler with what 16 for a list page or 17 for a jump token, and handleMessage appends the rows
 * to the list the adapter draws. A tap marks the row read, routes by the mark and jump_params in
 * the notice's content JSON, and sends a request carrying the notice id.
 */
package com.telvivo.yzw.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.WorkNoticeEntity;
import com.telvivo.yzw.collaboration.CollaborationActivity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.activity.daily_paper.DailyDetailActivity;
import com.telvivo.yzw.ui.activity.dept_bulletin.DeptBullentinDetailActivity;
import com.telvivo.yzw.ui.activity.mark.MarkDetailActivity;
import com.telvivo.yzw.ui.adapter.WorkNoticeListAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作通知列表
 */
public class WorkNoticeListActivity extends BaseActivity implements
        Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Built with this activity as its callback on the creating thread's looper, so network replies
     * arrive in handleMessage.
     */
    private Handler mHandler;

    @BindView(R.id.refreshLayout)
    public BGARefreshLayout mRefreshLayout;

    @BindView(R.id.nodata)
    public LinearLayout noData;  //无数据显示


    @BindView(R.id.worknotice_list_view)
    public ListView worknotice_list_view;  //工作通知列表

    private WorkNoticeListAdapter workAdapter;

    /**
     * Last page number asked for; it is raised before each load-more request and set back to 1
     * whenever page 1 is loaded.
     */
    private int mMorePageNumber = 1;  //分页
    private static final int REFRESH_ACCOUNT = 20;  //每页大小
    /**
     * Cleared when a page returns fewer than REFRESH_ACCOUNT rows; while it is false, load-more
     * stops at once without sending a request.
     */
    private boolean isMoreData = true;

    /**
     * Rows shown by the list and read by position on tap; handleMessage appends to it and
     * loadWorkNoticeList(1) clears it.
     */
    private List<WorkNoticeEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_worknoticelist);

        // Created before any request goes out, since loadWorkNoticeList passes it as the target
        // for the reply.
        mHandler = new Handler(WorkNoticeListActivity.this);
		/*
		 ** bind view
		 */
        ButterKnife.bind(this);

        app.addActivity(this);

        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadingMoreText("正在加载更多的数据...");
        refreshViewHolder.setRefreshingText("正在刷新数据中...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        workAdapter = new WorkNoticeListAdapter(WorkNoticeListActivity.this, list);
        worknotice_list_view.setAdapter(workAdapter);
        worknotice_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkNoticeEntity entity = list.get(position);
                if (entity == null) {
                    return;
                }
                entity.setIsRead("1");  //查看后设置已读
                // The row is marked read and redrawn locally before loadWorkNoticeDetail tells the
                // server, so the change shows at once whatever the request's outcome.
                workAdapter.notifyDataSetChanged();
                messageJump(entity);
                loadWorkNoticeDetail(entity.getId());  //加载状态，已读/未读状态

            }
        });
        // The first load; page 1 also clears the list and resets the paging state.
        loadWorkNoticeList(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            // 16 is the what passed in loadWorkNoticeList; 17 is the what passed in getJumpToken.
            case 16: {          //工作通知列表
                // Both spinners are stopped in every case, because the same what 16 reply serves
                // pull-to-refresh and load-more.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                // A result code other than "0000" leaves the rows as they were and steps the
                // page counter back so the same page is asked for again.
                if (result.getResultCode().equals("0000")) {
                    //获取到数据后进行绘制列表
                    List<WorkNoticeEntity> data = JSONArray.parseArray(result.getResult(), WorkNoticeEntity.class);
                    // Rows are appended rather than replaced; a refresh empties the list in
                    // loadWorkNoticeList before it asks for page 1.
                    this.list.addAll(data);
                    if (this.list.size() > 0) {
                        worknotice_list_view.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        // With a page size of 20, a reply of 20 rows keeps load-more on and a
                        // reply of 7 turns it off; if the list is still empty after appending,
                        // isMoreData is left as it was.
                        workAdapter.notifyDataSetChanged();
                        //返回条数不足一页时不再加载更多
                        if (data.size() < REFRESH_ACCOUNT)
                            isMoreData = false;
                    }
                } else if (mMorePageNumber > 1) {
                    // For example, if page 3 fails, mMorePageNumber drops back to 2, so the next
                    // load-more asks for page 3 again; page 1 is never stepped below.
                    mMorePageNumber--;
                }
                // This runs after success and failure alike, so an empty list after either one
                // shows the no-data view.
                if (this.list.size() == 0) {
                    //绘制无数据页面
                    worknotice_list_view.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 17: // jump_token
                jumpByResult(msg);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Handles the what 17 reply. It reads the token from the result and the jump description from
     * the message data under jsMethod, then starts CollaborationActivity with the token added to
     * jump_url.
     */
    private void jumpByResult(Message msg) {
        if (msg == null) {
            return;
        }
        SoapResult result = (SoapResult) msg.obj;
        if (result == null) {
            return;
        }
        if (result.getResultCode().equals("0000")) {
            String token = JsonUtil.getString(result.getResult(), "token");
            if (TextUtils.isEmpty(token)) {
                AlertUtil.showToast(mContext, "token获取失败");
                return;
            }
            String jumpMessage = msg.getData().getString("jsMethod");
            if (TextUtils.isEmpty(jumpMessage)) {
                return;
            }
            JSONObject jumpObj = JsonUtil.parseObject(jumpMessage);
            if (jumpObj == null) {
                return;
            }
            String title = jumpObj.getString("title");
            String url = jumpObj.getString("jump_url");
            String isShowWebNaviagtionBar = jumpObj.getString("isShowWebNaviagtionBar");
            final Intent intent = new Intent(mContext, CollaborationActivity.class);
            if (!TextUtils.isEmpty(url)) {
                // The token is joined with & when the url already has a query and with ?
                // otherwise; for example, a/b?x=1 becomes a/b?x=1&token=T, and a/b becomes
                // a/b?token=T.
                intent.putExtra("url", url.contains("?") ? url + "&token=" + token : url + "?token=" + token);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("titleContent", title);
            }
            // An absent isShowWebNaviagtionBar, or a value of "0", sets showTitle; any other value
            // leaves the extra unset.
            if (TextUtils.isEmpty(isShowWebNaviagtionBar) || isShowWebNaviagtionBar.equals("0")) {
                intent.putExtra("showTitle", true);
            }
            AppUtils.startActivity(mContext, intent);
        } else {
            // For any code other than 0000, the server's message is shown and no screen opens.
            AlertUtil.showToast(mContext, result.getResultMsg());
        }
    }

    /**
     * Routes a tapped notice by the mark in its content JSON: 1 opens an HTML page from a string
     * jump_params, 2 opens a decision-analysis page when auth is 1, 3 opens one of three detail
     * screens chosen by jumpType, and 5 sends a token request whose reply opens a web screen.
     * Every case that does not return falls through to MessageDetailActivity, including mark 0, a
     * missing mark or jump_params, an unexpected jump_params type and an unknown jumpType.
     */
    private void messageJump(final WorkNoticeEntity entity) {
        LogUtil.e("---------=messageJump====entity========" + JsonUtil.toJsonString(entity));
        if (entity == null) {
            AlertUtil.showToast(mContext, "参数异常");
            return;
        } else {
            try {
                // When parseObject returns null, routing is skipped and the plain detail screen
                // opens.
                JSONObject jsonObject = JsonUtil.parseObject(entity.getContent());
                if (jsonObject != null) {
                    String mark = jsonObject.getString("mark");
                    // get returns the raw value, so jump_params may be a String (mark 1) or a
                    // JSONObject (marks 2, 3 and 5); the instanceof checks below pick the form
                    // each mark can use.
                    Object jump_params = jsonObject.get("jump_params");
                    if (mark != null && jump_params != null && !mark.equals("0")) {
                        // mark=0，消息；mark=1，内置富文本页面；
                        // mark=2，决策分析页面；mark=3，业务详情页面；
                        if (mark.equals("1")) {
                            if (jump_params instanceof String) {
                                Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
                                intent.putExtra("jumpUrl", (String) jump_params);
                                startActivity(intent);
                                return;
                            }
                        } else if (mark.equals("2")) {
                            if (jump_params instanceof JSONObject) {
                                String auth = ((JSONObject) jump_params).getString("auth");
                                String page = ((JSONObject) jump_params).getString("page");
                                String url = ((JSONObject) jump_params).getString("url");
                                if (auth != null && auth.equals("1")) {
                                    Intent intent = new Intent(mContext,
                                            CommonHtml2Activity.class);
                                    intent.putExtra("html_url", url);
                                    // The title stays empty for a page not listed below; for
                                    // example, page grid gives the title 综合管理 with pageType grid.
                                    String title = "";
                                    if (page.equals("JC_ZT")) {
                                        title = "专题";
                                    } else if (page.equals("internetGovernmentService")) {
                                        title = "政务服务";
                                    } else if (page.equals("grid")) {
                                        title = "综合管理";
                                    } else if (page.equals("economic")) {
                                        title = "经济运行";
                                    } else if (page.equals("socialDevelop")) {
                                        title = "社会发展";
                                    }
                                    intent.putExtra("title", title);
                                    intent.putExtra("pageType", page);
                                    startActivity(intent);
                                    return;
                                } else {
                                    // Without auth 1, only a toast is shown and the fallback
                                    // detail screen is skipped.
                                    AlertUtil.showToast(mContext, "您暂无决策分析权限，请联系本单位管理员开通");
                                    return;
                                }
                            }
                        } else if (mark.equals("3")) {
                            if (jump_params instanceof JSONObject) {
                                String jumpType = ((JSONObject) jump_params).getString("jumpType");
                                String detailId = ((JSONObject) jump_params).getString("detailId");
                                if (jumpType != null && jumpType.equals("markDetail")) {
                                    // These two broadcast actions are sent before the mark detail
                                    // opens; nothing in this activity receives them.
                                    sendBroadcast(new Intent("broadcast_refresh_mark_count"));
                                    sendBroadcast(new Intent("broadcast_refresh_mark_list"));
                                    Intent intent = new Intent(mContext, MarkDetailActivity.class);
                                    intent.putExtra("MARKID", detailId);
                                    startActivity(intent);
                                    return;
                                } else if (jumpType != null && jumpType.equals("DeptBulletinDetail")) {
                                    Intent intent = new Intent(mContext, DeptBullentinDetailActivity.class);
                                    // The bulletin and daily-paper detail screens both receive
                                    // detailId under the same key, daily_id.
                                    intent.putExtra("daily_id", detailId);
                                    startActivity(intent);
                                    return;
                                } else if (jumpType != null && jumpType.equals("DailyPaperDetail")) {
                                    Intent intent = new Intent(mContext, DailyDetailActivity.class);
                                    intent.putExtra("daily_id", detailId);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        } else if (mark.equals("5")) {
                            if (jump_params instanceof JSONObject) {
                                getJumpToken((JSONObject) jump_params);
                            }
                            // Mark 5 returns even when jump_params is not an object, so it never
                            // reaches the plain detail screen.
                            return;
                        }
                    }
                }
                // Fallback for every notice that was not routed above.
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                intent.putExtra("Messageid", entity.getId());
                intent.putExtra("jump_type", "1");
                startActivity(intent);
            } catch (Exception e) {
                LogUtil.e("--------------messageJump------Exception----------" + e.getMessage());
            }
        }
    }

    /**
     * Sends jump_params as the JSON argument with an empty params map; the reply comes back on
     * mHandler as what 17 and is handled by jumpByResult.
     */
    private void getJumpToken(JSONObject jsonObject) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpUtil.requestWithArgs(mContext, "Yzw2028", params, mHandler, 17,
                SysCode.REQUEST_POST, true, "加载中...", JsonUtil.toJsonString(jsonObject));
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull restarts from page 1, which clears the list and turns load-more back on.
        loadWorkNoticeList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Once a short page has been seen, load-more only stops the spinner.
        if (!isMoreData) {
            mRefreshLayout.endLoadingMore();
            return false;
        }
        // The page number is raised before the request; handleMessage steps it back if the reply
        // carries an error code.
        loadWorkNoticeList(++mMorePageNumber);
        return false;
    }

    /**
     * 分页加载列表信息
     */
    private void loadWorkNoticeList(int page) {
        // Page 1 empties the list and redraws before sending, so a refresh does not stack the new
        // first page onto old rows.
        if (page == 1) {
            list.clear();
            workAdapter.notifyDataSetChanged();
            //从第一页重新开始分页
            mMorePageNumber = 1;
            isMoreData = true;
        }
        Map<String, Object> params = new HashMap<>();
        // args is sent as the JSON text of an empty object, and paging travels in pageNo and
        // pageSize; for example, page 3 sends pageNo 3 and pageSize 20.
        params.put("args", JsonUtil.toJsonString(new JSONObject()));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        // The reply returns on mHandler as what 16.
        HttpUtil.request(mContext, "Yzw1513", params, mHandler,
                16, SysCode.REQUEST_POST, true, "加载中...");
    }


    /**
     * 获取要加载通知的状态：已读或未读
     */
    private void loadWorkNoticeDetail(String id) {
        // An empty or null id sends nothing.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, Object> formMap = new HashMap<>();
        formMap.put("id", id);
        // Only this anonymous request object is built here; its onSuccess ignores the reply, so
        // nothing on screen changes.
        new HttpRequestWithArgs<JSONObject>(mContext,
                "Yzw1554", formMap) {

            @Override
            protected void onSuccess(JSONObject resultObj) {
            }
        };
    }
}
