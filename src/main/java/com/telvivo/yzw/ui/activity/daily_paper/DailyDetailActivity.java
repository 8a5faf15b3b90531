/*
 * Shows one daily report chosen by the "daily_id" extra. onCreate requests its detail, and
 * handleMessage fills the content, sender, update time, attachment list and receiver grid from the
 * JSON reply, or shows a deleted notice when the result string is empty. A popup opened from the
 * top-right image offers delete, after a confirm dialog, or editing in DailyModifyActivity. An
 * edit that ends with RESULT_OK comes back under request code 112 and triggers a reload. Both
 * network calls post through VolleyUtils to mHandler with message code 16 for detail and 17 for
 * delete, and handleMessage routes replies by that code.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.DailyAndDeptDetailInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.adapter.CommonAttachmentAdapter;
import com.telvivo.yzw.ui.widget.MessagePopupWindow;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日报
 */
public class DailyDetailActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.title_bar)
    public TitleBar title_bar;
    @BindView(R.id.et_content)
    public TextView et_content;
    @BindView(R.id.right_function_image_2)
    public ImageView addImg;

    @BindView(R.id.attach_list)
    public NoScrollListView attach_list;
    @BindView(R.id.rl_add)
    public RelativeLayout rl_add;

    @BindView(R.id.gv_receiver)
    public NoScrollGridView gv_receiver;

    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.tv_send_username)
    public TextView tv_send_username;
    @BindView(R.id.tv_send_userdept)
    public TextView tv_send_userdept;
    @BindView(R.id.tv_send_time)
    public TextView tv_send_time;
    @BindView(R.id.tv_joiner_count)
    public TextView tv_joiner_count;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.rl_nodata)
    public RelativeLayout rl_nodata;
    @BindView(R.id.ll_detail)
    public LinearLayout ll_detail;
    @BindView(R.id.ll_daily_add)
    public LinearLayout ll_daily_add;
    @BindView(R.id.daily_update_time)
    public TextView mUpdateTimeView;

    /**
     * Overwritten in onCreate by the intent extra and sent as the "id" argument of both requests.
     */
    private String daily_id = "";
    /**
     * Created with this activity as callback, so every VolleyUtils reply ends in handleMessage.
     */
    private Handler mHandler;
    /**
     * Stays null until the first detail reply that has a non-empty result; handleClick checks for
     * that.
     */
    private DailyAndDeptDetailInfo detailInfo;
    private MessagePopupWindow addPopupWindow;
    /**
     * The same list instance backs attachmentAdapter and is handed to the modify screen. It is
     * cleared and refilled on each detail reply.
     */
    private List<MarkAtta> attaList = new ArrayList<MarkAtta>();//文件
    /**
     * Backs gridAdapter and is refilled together with attaList.
     */
    private List<GroupUserInfo> userList = new ArrayList<GroupUserInfo>();//群成员
    private CommonAttachmentAdapter attachmentAdapter;
    private GridAdapter gridAdapter;

    /**
     * Order matters here: views must be bound and mHandler created before getDetail sends a
     * request whose reply uses both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);
        ButterKnife.bind(this);
        daily_id = getIntent().getStringExtra("daily_id");
        mHandler = new Handler(this);
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.daily_detail_popwindow, null);

        // The listener first dismisses the popup and then acts on the ID of the tapped item.
        addPopupWindow = new MessagePopupWindow(mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPopupWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.tv_delete://删除
                                new SweetAlertDialog(DailyDetailActivity.this)
                                        .setTitleText("删除日报")
                                        .setCancelText("取消")
                                        .setContentText("是否确认删除日报？")
                                        .setConfirmText("确定")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                // The delete request is sent only from the confirm
                                                // button; cancel just closes the dialog.
                                                deleteDaily();
                                            }
                                        }).show();
                                break;
                            case R.id.tv_restore:
                                // Passes the currently shown text and attachments so the edit
                                // screen starts from what is displayed.
                                Intent intent_modify = new Intent(DailyDetailActivity.this, DailyModifyActivity.class);
                                intent_modify.putExtra("daily_id", daily_id);
                                intent_modify.putExtra("content_text", et_content.getText().toString());
                                Bundle bundle = new Bundle();
                                // The ArrayList instance is cast to Serializable to travel in the
                                // bundle.
                                bundle.putSerializable("attaList", (Serializable) attaList);
                                intent_modify.putExtras(bundle);
                                // Request code 112 is the one onActivityResult checks before
                                // reloading.
                                startActivityForResult(intent_modify, 112);
                                break;
                            default:
                                break;
                        }
                    }
                }, contentView);

        title_bar.setTitle("日报");

        // Hidden until a detail reply carries a non-empty last update time.
        mUpdateTimeView.setVisibility(View.GONE);

        getDetail();
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16://详情
                // A result code of "0000" counts as success; any other code shows the server
                // message as a toast.
                if ("0000".equals(result.getResultCode())) {
                    // An empty result string with a success code is shown as a deleted report. The
                    // edit image is hidden so that no actions remain.
                    if (result.getResult().equals("")) {
                        ll_detail.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                        addImg.setVisibility(View.GONE);
                        tv_nodata.setText("此日报已删除");
                    } else {
                        // Both lists are emptied first, so a reload after an edit does not append
                        // duplicates to the adapters' shared lists.
                        attaList.clear();
                        userList.clear();
                        detailInfo = JSON.parseObject(result.getResult(), DailyAndDeptDetailInfo.class);
                        et_content.setText(detailInfo.getContent());
                        ImageUtil.loadRoundHead(this, 40, "", detailInfo.getCreateUserImage(), iv_head);
                        tv_send_username.setText(detailInfo.getCreateUserName());
                        tv_send_userdept.setText(detailInfo.getDeptNames());
                        tv_send_time.setText(detailInfo.getCreateTime());
                        if (!TextUtils.isEmpty(detailInfo.getLastUpdateTime())) {
                            mUpdateTimeView.setVisibility(View.VISIBLE);
                            // The update time is formatted into a string resource, which is shown
                            // only when the server supplied a value.
                            mUpdateTimeView.setText(String.format(mContext.getString(R.string.daily_label_update_time), detailInfo.getLastUpdateTime()));
                        } else {
                            mUpdateTimeView.setVisibility(View.GONE);
                        }
                        String daily_files = detailInfo.getDailyAttachmentVOList();
                        String daily_receiver = detailInfo.getDailyReceiveVOList();
                        // The attachment and receiver lists arrive as JSON strings inside the
                        // detail and are parsed separately here.
                        JSONArray files = JSON.parseArray(daily_files);
                        JSONArray receiver = JSON.parseArray(daily_receiver);
                        //------------------------------列表------------------------------
                        if (files.size() > 0) {
                            attach_list.setVisibility(View.VISIBLE);
                            rl_add.setVisibility(View.VISIBLE);
                            for (int i = 0; i < files.size(); i++) {
                                MarkAtta maf = new MarkAtta();
                                JSONObject att = files.getJSONObject(i);
                                // Size is optional per attachment. When it is absent the
                                // attachment keeps no size instead of converting a null.
                                if (att.getLong("size") != null) {
                                    maf.setSize(CommUtils.changeFileSizeToString(att
                                            .getLong("size")));
                                }
                                maf.setOriginalfilename(att
                                        .getString("originalfilename"));
                                maf.setId(att.getString("attachmentId"));
                                maf.setType(att.getString("type"));
                                maf.setDownCount(att.getString("downCount"));
                                attaList.add(maf);
                            }

                            // A new adapter is built on every reload over the refilled attaList.
                            attachmentAdapter = new CommonAttachmentAdapter(this, attaList, false);
                            attach_list.setAdapter(attachmentAdapter);
                            attach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(DailyDetailActivity.this, MarkFileDispActivity.class);
                                    intent.putExtra("fileId", attaList.get(position).getId());
                                    intent.putExtra("fileName", attaList.get(position).getOriginalfilename());
                                    intent.putExtra("fileType", attaList.get(position).getType());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            attach_list.setVisibility(View.GONE);
                            rl_add.setVisibility(View.GONE);
                        }
                        //------------------------------列表------------------------------
                        for (int i = 0; i < receiver.size(); i++) {
                            JSONObject att = receiver.getJSONObject(i);
                            GroupUserInfo gui = new GroupUserInfo();
                            gui.setUserId(att.getString("userId"));
                            gui.setDepartmentId(att.getString("deptId"));
                            gui.setDeptName(att.getString("deptName"));
                            gui.setUserName(att.getString("userName"));
                            gui.setUserImg(att.getString("userImage"));
                            userList.add(gui);
                        }
                        // With isShowAdd false the grid shows exactly one cell per receiver and no
                        // add cell.
                        gridAdapter = new GridAdapter(this, userList, false);
                        gv_receiver.setAdapter(gridAdapter);
                        // The edit image appears only when the creator ID equals the logged-in
                        // user's ID, so only the author reaches delete or modify.
                        if (detailInfo.getCreateUserId().equals(app.getUserId_2())) {//如果是自己发起的，就需要显示修改按钮
                            addImg.setVisibility(View.VISIBLE);
                        } else {
                            addImg.setVisibility(View.GONE);
                        }
                        // Built from two server counts, e.g. 5 and 2 give "共5人，2人未读".
                        tv_joiner_count.setText("共"
                                + detailInfo.getReceiveUserCount() + "人，"
                                + detailInfo.getReceiveUserUnReadCount() + "人未读");
                    }

                } else {
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
                break;
            case 17://删除
                if ("0000".equals(result.getResultCode())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
                break;
        }
        return false;
    }

    /**
     * Reached through the debouncing listeners set up by the view binder for both IDs.
     */
    @OnClick({R.id.right_function_image_2, R.id.ll_daily_add})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.right_function_image_2:
                // The popup is shown only when it exists and is not already visible, so repeat
                // taps do not stack it.
                if (addPopupWindow != null && !addPopupWindow.isShowing()) {
                    // A freshly inflated layout serves only as the parent view passed to
                    // showAtLocation at the top.
                    View main = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.fragment_main, null);
                    addPopupWindow.showAtLocation(main, Gravity.TOP, 0, 0);
                }
                break;
            case R.id.ll_daily_add:
                // Ignored until a detail reply has set detailInfo, since the reader screen needs
                // its counts.
                if (detailInfo == null) {
                    break;
                }
                Intent intent_join = new Intent(DailyDetailActivity.this, DailyReaderActivity.class);
                intent_join.putExtra("daily_id", daily_id);
                // Both counts are parsed with parseInt, which throws NumberFormatException if the
                // server sends a non-integer string.
                intent_join.putExtra("MARK_UNREAD", Integer.parseInt(detailInfo.getReceiveUserUnReadCount()));
                intent_join.putExtra("MARK_TOTAL", Integer.parseInt(detailInfo.getReceiveUserCount()));
                startActivity(intent_join);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for a successful return from the modify screen started with code 112; other
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == 112) {
            getDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps {"id": daily_id} as the "args" parameter, converts it with CommUtils and serializes it
     * with Gson into a RequestData under "Yzw1545". It then posts that as "data" with a loading
     * dialog. The reply arrives in handleMessage as code 16.
     */
    private void getDetail() {
        Map<String, String> param = new HashMap<String, String>();
        // 定义一个json
        JSONObject json = new JSONObject();
        json.put("id", daily_id);
        param.put("args", json.toJSONString());
        List<Map<String, String>> pl = CommUtils.changeToList(param);
        Gson gson = new Gson();
        // 定义requestData
        RequestData rData = CommUtils.sendRequestData("Yzw1545", gson.toJson(pl));
        // 定义参数Map
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", gson.toJson(rData));
        // 发送post请求
        VolleyUtils vu = new VolleyUtils(this, "", params, mHandler,
                16, SysCode.REQUEST_POST, true, "加载中...");
        vu.sendRequest();
    }

    /**
     * Same request shape as getDetail but under "Yzw1544" and reply code 17. On success
     * handleMessage sets RESULT_OK and closes the screen.
     */
    private void deleteDaily() {
        Map<String, String> param = new HashMap<String, String>();
        // 定义一个json
        JSONObject json = new JSONObject();
        json.put("id", daily_id);
        param.put("args", json.toJSONString());
        List<Map<String, String>> pl = CommUtils.changeToList(param);
        Gson gson = new Gson();
        // 定义requestData
        RequestData rData = CommUtils.sendRequestData("Yzw1544", gson.toJson(pl));
        // 定义参数Map
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", gson.toJson(rData));
        // 发送post请求
        VolleyUtils vu = new VolleyUtils(DailyDetailActivity.this, "", params, mHandler,
                17, SysCode.REQUEST_POST, true, "加载中...");
        vu.sendRequest();
    }

    /**
     * Grid of receivers showing name and round avatar, with an optional trailing add cell that
     * this screen never enables.
     */
    private class GridAdapter extends BaseAdapter {
        private List<GroupUserInfo> list;
        Context context;
        boolean isShowAdd;

        public GridAdapter(Context context, List<GroupUserInfo> list, boolean isShowAdd) {
            this.list = list;
            this.context = context;
            this.isShowAdd = isShowAdd;
        }

        /**
         * With isShowAdd the count adds one add cell and caps the total at 6: 3 users give 4
         * cells, 7 users give 6. Without it the count is simply the list size.
         */
        public int getCount() {
            if (isShowAdd) {
                return list.size() + 1 < 6 ? list.size() + 1 : 6;
            } else {
                return list.size();
            }
        }

        @Override
        public GroupUserInfo getItem(int position) {
            // Called only for user cells; the add cell at the last position is handled before any
            // lookup.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated only when no recycled view is given. Otherwise the holder stored
            // in the tag is reused, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_mark_receved_item, parent, false);
                holder = new ViewHolder();
                holder.tv_username = (TextView) convertView
                        .findViewById(R.id.tv_username);
                holder.iv_avatar = (ImageView) convertView
                        .findViewById(R.id.iv_avatar);
                holder.iv_delete = (ImageView) convertView
                        .findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // While the grid's isOnMeasure flag is set, the view is returned without binding data,
            // so measure passes skip text and image loading.
            if (((NoScrollGridView) parent).isOnMeasure) {
                return convertView;
            }
            // Recycled views may carry state from an add cell, so clickability is reset and the
            // delete icon hidden before each bind.
            holder.iv_avatar.setClickable(false);

            holder.iv_delete.setVisibility(View.GONE);
            // Only the last position becomes the add cell, and only when isShowAdd is set.
            if (position == getCount() - 1 && isShowAdd) {
                holder.iv_avatar.setClickable(true);
                holder.tv_username.setText("点击添加");
                holder.iv_avatar.setImageResource(R.mipmap.add_group_user);
            } else {
                GroupUserInfo item = getItem(position);
                holder.tv_username.setText(item.getUserName());
                // The current time in milliseconds is appended to the image URL, so the URL
                // differs on every bind of the cell.
                ImageUtil.loadRoundHead(mContext, 40, "", item.getUserImg() + "&d=" + System.currentTimeMillis(),
                        holder.iv_avatar);
            }

            return convertView;
        }

        /**
         * Caches the three child views of one grid cell in the cell's tag.
         */
        class ViewHolder {
            TextView tv_username;
            ImageView iv_avatar;
            ImageView iv_delete;
        }
    }
}
