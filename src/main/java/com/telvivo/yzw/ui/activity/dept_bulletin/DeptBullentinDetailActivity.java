/*
 * Shows one bulletin's detail: onCreate reads the "daily_id" extra and sends a detail request, and
 * handleMessage fills the content, sender, attachment list and receiver grid from the reply.
 * Replies arrive on mHandler as SoapResult messages, with what 16 for the detail load and 17 for
 * deletion. The top-right image is shown only to the bulletin's creator. It opens a popup whose
 * edit entry starts the modify screen with request code 112 and whose delete entry asks for
 * confirmation before calling deleteDaily. A RESULT_OK return for 112 reloads the detail, and a
 * successful delete sets RESULT_OK and finishes.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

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

import butterknife.ButterKnife;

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
 * title：部內信息簡報
 */

public class DeptBullentinDetailActivity extends BaseActivity implements Handler.Callback {
    /**
     * The public view fields are filled by ButterKnife.bind in onCreate and cleared again by the
     * binder's unbind.
     */
    public TitleBar title_bar;
    //信息简报内容
    public TextView et_content;
    //右上角菜单
    public ImageView addImg;
    public TextView mUpdateTimeView;
    //附件列表
    public NoScrollListView attach_list;
    //附件区域
    public RelativeLayout rl_add;
    //领受人gridview
    public NoScrollGridView gv_receiver;
    //头像
    public ImageView iv_head;
    //姓名
    public TextView tv_send_username;
    //部门
    public TextView tv_send_userdept;
    //时间
    public TextView tv_send_time;
    //阅读人数
    public TextView tv_joiner_count;
    public TextView tv_nodata;
    public RelativeLayout rl_nodata;
    public LinearLayout ll_detail;
    //查看阅读情况
    public LinearLayout ll_daily_add;
    /**
     * Set from the intent extra and sent as "id" in both the detail and delete requests, and
     * passed on to the modify and reader screens.
     */
    private String daily_id = "";//数据id
    /**
     * Stays null until the first successful detail reply, and handleClick reads its counts for the
     * reader screen.
     */
    private DailyAndDeptDetailInfo detailInfo;
    private MessagePopupWindow addPopupWindow;
    /**
     * Reused across reloads, so handleMessage clears it before refilling; the same list is passed
     * to the modify screen.
     */
    private List<MarkAtta> attaList = new ArrayList<>();//文件列表
    private CommonAttachmentAdapter attachmentAdapter;//附件适配器
    private List<GroupUserInfo> userList = new ArrayList<>();//接收用户列表
    private GridAdapter gridAdapter;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);
        // Binding must happen right after setContentView, because the popup setup and the lines
        // below use the bound fields.
        ButterKnife.bind(this);
        daily_id = getIntent().getStringExtra("daily_id");
        // The activity itself is the callback, so the request replies sent to this handler reach
        // handleMessage.
        mHandler = new Handler(this);
        View popupView = LayoutInflater.from(mContext)
                .inflate(R.layout.daily_detail_popwindow, null);
        //更多弹窗
        addPopupWindow = new MessagePopupWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before either action, so it is not left open behind the
                // next screen or dialog.
                addPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.tv_restore:
                        // Hands the current text and attachment list to the modify screen; the
                        // code 112 is matched in onActivityResult to trigger a reload.
                        Intent restoreIntent = new Intent(DeptBullentinDetailActivity.this, DeptBullentinModifyActivity.class);
                        restoreIntent.putExtra("daily_id", daily_id);
                        restoreIntent.putExtra("content_text", et_content.getText().toString());
                        Bundle modifyBundle = new Bundle();
                        modifyBundle.putSerializable("attaList", (Serializable) attaList);
                        restoreIntent.putExtras(modifyBundle);
                        startActivityForResult(restoreIntent, 112);
                        break;
                    case R.id.tv_delete:
                        new SweetAlertDialog(DeptBullentinDetailActivity.this)
                                .setTitleText("删除信息简报")
                                .setCancelText("取消")
                                .setContentText("是否确认删除信息简报？")
                                .setConfirmText("确定")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // Deletion is sent only after the confirm button; its
                                        // reply comes back as message 17.
                                        deleteDaily();
                                    }
                                }).show();
                        break;
                }
            }
        }, popupView);
        title_bar.setTitle("信息简报");
        // Hidden until a reply includes a non-empty last update time.
        mUpdateTimeView.setVisibility(View.GONE);
        getDetail();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both message codes carry a SoapResult in obj, so the cast is done once before the
        // switch.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: {
                // Any other result code skips rendering and shows the result message as a short
                // toast.
                if ("0000".equals(soapResult.getResultCode())) {
                    // An empty result string switches to the "deleted" state: details and menu
                    // hidden, no-data text shown.
                    if (soapResult.getResult().equals("")) {
                        ll_detail.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                        addImg.setVisibility(View.GONE);
                        tv_nodata.setText("此信息简报已删除");
                    } else {

                        // Cleared first so a reload after editing replaces the entries instead of
                        // adding to them.
                        attaList.clear();
                        userList.clear();
                        detailInfo = JSON.parseObject(soapResult.getResult(), DailyAndDeptDetailInfo.class);
                        et_content.setText(detailInfo.getContent());
                        ImageUtil.loadRoundHead(this, 40, "", detailInfo.getCreateUserImage(), iv_head);
                        tv_send_username.setText(detailInfo.getCreateUserName());
                        tv_send_userdept.setText(detailInfo.getDeptNames());
                        tv_send_time.setText(detailInfo.getCreateTime());

                        // Shows the update time through the daily_label_update_time format string,
                        // or hides the view when the value is empty.
                        if (!TextUtils.isEmpty(detailInfo.getLastUpdateTime())) {
                            mUpdateTimeView.setVisibility(View.VISIBLE);
                            mUpdateTimeView.setText(String.format(mContext.getString(R.string.daily_label_update_time),
                                    detailInfo.getLastUpdateTime()));
                        } else {
                            mUpdateTimeView.setVisibility(View.GONE);
                        }


                        // Both lists come as JSON array strings inside the detail object and are
                        // parsed separately here.
                        String DailyAttachmentBoList = detailInfo.getDailyAttachmentVOList();
                        String DailyReceiveBoList = detailInfo.getDailyReceiveVOList();
                        JSONArray attachmentArray = JSON.parseArray(DailyAttachmentBoList);
                        JSONArray receiverArray = JSON.parseArray(DailyReceiveBoList);

                        // The attachment area is shown only when at least one attachment exists;
                        // otherwise both the list and its container are hidden.
                        if (attachmentArray.size() > 0) {
                            //展示附件部分
                            attach_list.setVisibility(View.VISIBLE);
                            rl_add.setVisibility(View.VISIBLE);

                            for (int i = 0; i < attachmentArray.size(); i++) {
                                MarkAtta attEntity = new MarkAtta();
                                JSONObject attObj = attachmentArray.getJSONObject(i);
                                // size is optional; when it is absent the entity keeps no size
                                // text instead of a formatted one.
                                if (attObj.getLong("size") != null) {
                                    attEntity.setSize(CommUtils.changeFileSizeToString(attObj.getLong("size")));
                                }
                                attEntity.setOriginalfilename(attObj.getString("originalfilename"));
                                attEntity.setId(attObj.getString("attachmentId"));
                                attEntity.setType(attObj.getString("type"));
                                attEntity.setDownCount(attObj.getString("downCount"));
                                attaList.add(attEntity);
                            }
                            // A new adapter is built on each load over the same attaList, which
                            // the click listener below also reads by position.
                            attachmentAdapter = new CommonAttachmentAdapter(DeptBullentinDetailActivity.this, attaList, false);
                            attach_list.setAdapter(attachmentAdapter);
                            //查看附件
                            attach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Opens the file viewer with the tapped attachment's id, name
                                    // and type.
                                    Intent intent = new Intent(DeptBullentinDetailActivity.this, MarkFileDispActivity.class);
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
                        // Each receiver object is mapped field by field into a GroupUserInfo; the
                        // key "deptId" fills the department id.
                        for (int i = 0; i < receiverArray.size(); i++) {
                            JSONObject receiverObject = receiverArray.getJSONObject(i);
                            GroupUserInfo entity = new GroupUserInfo();

                            entity.setUserId(receiverObject.getString("userId"));
                            entity.setDepartmentId(receiverObject.getString("deptId"));
                            entity.setDeptName(receiverObject.getString("deptName"));
                            entity.setUserName(receiverObject.getString("userName"));
                            entity.setUserImg(receiverObject.getString("userImage"));
                            userList.add(entity);
                        }

                        // Built with isShowAdd false, so the grid shows only the receivers and no
                        // add slot.
                        gridAdapter = new GridAdapter(this, userList, false);
                        gv_receiver.setAdapter(gridAdapter);

                        //如果是创建人自己，显示右上角菜单
                        if (detailInfo.getCreateUserId().equals(app.getUserId_2())) {
                            addImg.setVisibility(View.VISIBLE);
                        } else {
                            addImg.setVisibility(View.GONE);
                        }

                        // For example, a count of 10 and an unread count of 3 give "共10人，3人未读".
                        tv_joiner_count.setText("共" + detailInfo.getReceiveUserCount() + "人，" +
                                detailInfo.getReceiveUserUnReadCount() + "人未读");
                    }


                } else {
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
            }
            break;
            case 17: {
                if ("0000".equals(soapResult.getResultCode())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
            }
            break;
        }

        // Returning false tells the Handler that the message was not fully handled here.
        return false;
    }

    /**
     * 按键点击事件
     * @param mView
     */
    public void handleClick(View mView) {
        // The binder sends both bound clickable views here, and their ids pick the branch.
        switch (mView.getId()) {
            case R.id.right_function_image_2: {
                // The popup is shown only when it is not already showing, so repeated taps do not
                // stack it.
                if (addPopupWindow != null && !addPopupWindow.isShowing()) {
                    // A freshly inflated layout serves as the parent argument for placing the
                    // popup at the top with no offset.
                    View viewParent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_main, null);
                    addPopupWindow.showAtLocation(viewParent, Gravity.TOP, 0, 0);
                }
            }
            break;
            case R.id.ll_daily_add: {
                Intent intent = new Intent(this, DetpBullentinReaderActivity.class);
                intent.putExtra("daily_id", daily_id);
                // Both counts are read as strings from the detail and parsed to ints for the
                // reader screen.
                intent.putExtra("MARK_UNREAD", Integer.parseInt(detailInfo.getReceiveUserUnReadCount()));
                intent.putExtra("MARK_TOTAL", Integer.parseInt(detailInfo.getReceiveUserCount()));
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return counts, and only code 112 (the edit screen) triggers a reload
        // of the detail.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112: {
                    getDetail();
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 内部类gridview加载适配器
     */
    private class GridAdapter extends BaseAdapter {
        /**
         * The same list object the activity refills, so the adapter sees the current receivers.
         */
        private List<GroupUserInfo> list;
        Context context;
        boolean isShowAdd;

        public GridAdapter(Context context, List<GroupUserInfo> list, boolean isShowAddImg) {
            this.list = list;
            this.context = context;
            this.isShowAdd = isShowAddImg;
        }

        @Override
        public int getCount() {
            // With the add slot on, one extra cell is added, up to 6 cells: 3 users give 4, and 7
            // users give 6.
            if (isShowAdd) {
                return (list.size() + 1) < 6 ? (list.size() + 1) : 6;
            } else {
                return list.size();
            }

        }

        @Override
        public GroupUserInfo getItem(int position) {
            // Position maps straight into the list; the add slot position is handled in getView
            // before this is called.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Views are recycled through a ViewHolder stored as the tag, so findViewById runs once
            // per inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mark_receved_item, parent, false);
                holder = new ViewHolder();
                holder.tv_username = convertView.findViewById(R.id.tv_username);
                holder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
                holder.iv_delete = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // When the parent NoScrollGridView flags a measuring pass, the cell is returned
            // without binding data; the parent must be a NoScrollGridView or this cast fails.
            if (((NoScrollGridView) parent).isOnMeasure) {
                return convertView;
            }
            // Reset on every bind because recycled cells may have been the clickable add slot
            // before.
            holder.iv_avatar.setClickable(false);
            holder.iv_delete.setVisibility(View.GONE);
            // The last cell is the add slot only when isShowAdd is set; otherwise every position
            // shows a user.
            if (position == getCount() - 1  && isShowAdd) {
                holder.iv_avatar.setClickable(true);
                holder.tv_username.setText("点击添加");
                holder.iv_avatar.setImageResource( R.mipmap.add_group_user);
            } else {
                GroupUserInfo entity = getItem(position);
                holder.tv_username.setText(entity.getUserName());
                // The time appended to the image address makes each bind request a distinct URL.
                ImageUtil.loadRoundHead(mContext, 40, "", entity.getUserImg() + "&d=" + System.currentTimeMillis(), holder.iv_avatar);
            }
            return convertView;
        }

        class ViewHolder {
            //姓名
            TextView tv_username;
            //头像
            ImageView iv_avatar;
            //删除按钮
            ImageView iv_delete;
        }
    }

    /**
     * 信息简报详情
     */
    private void getDetail() {
        // The request wraps {"id": daily_id} as the "args" entry, turns it into a list and
        // serializes it with Gson into RequestData under service code "Yzw1551".
        Map<String, String> entity = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        obj.put("id", daily_id);
        entity.put("args", obj.toJSONString());
        List<Map<String, String>> entityList = CommUtils.changeToList(entity);
        RequestData requestData = CommUtils.sendRequestData("Yzw1551", new Gson().toJson(entityList));
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        // The reply is posted to mHandler with what 16, which handleMessage renders.
        new VolleyUtils(this, "", params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

    /**
     * 删除信息简报
     */
    private void deleteDaily()
    {
        // Built the same way as getDetail but with service code "Yzw1550".
        Map<String,String> entity = new HashMap<>();
        JSONObject obj = new JSONObject();
        obj.put("id",daily_id);
        entity.put("args",obj.toJSONString());
        List<Map<String ,String >> entityList = CommUtils.changeToList(entity);
        RequestData requestData = CommUtils.sendRequestData("Yzw1550", new Gson().toJson(entityList));


        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        // The reply comes back as message 17; on that result code handleMessage sets RESULT_OK and
        // closes the screen.
        new VolleyUtils(this, "", params, mHandler, 17, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

}
