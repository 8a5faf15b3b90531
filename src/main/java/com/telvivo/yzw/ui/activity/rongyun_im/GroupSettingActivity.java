/*
 * Shows and edits the settings of one chat group: name, avatar, member grid, pin and mute
 * switches, and the leave or dissolve actions. onCreate reads the group id from the intent, shows
 * a progress dialog and posts a group lookup. Every server reply comes back to handleMessage
 * through mHandler, keyed by the what code given to VolleyUtils: 34 group info, 16 members, 17
 * avatar, 18 dissolve, 19 quit. The info reply sets gi, createUserId and headUrl, which most other
 * methods read, and then starts the member fetch that builds userList and the grid. Child screens
 * and the camera, gallery and crop steps return through onActivityResult, keyed by request code.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupInfo;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.GroupUserBean;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoticePopupWindow;
import com.telvivo.yzw.ui.widget.SelectPhotoPopupWindow;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.imgload.GlideUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.mingle.headsUp.widget.CircleImageView;
import com.yanzhenjie.permission.AndPermission;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 群组设置
 */

public class GroupSettingActivity extends BaseActivity implements Handler.Callback,
        CompoundButton.OnCheckedChangeListener {

    private static final int REQUEST_CAMERA = 100;
    /**
     * Request code for ChangeGroupNameActivity.
     */
    public static final int CHANGE_GROUP_NAME = 4;
    private static final int REQUEST_CODE_SETTING = 201;
    /**
     * Request code for DeleteGroupMemberActivity, started from the holder's last grid cell; its
     * result carries the remaining members as afterList.
     */
    private static final int DELETE_GROUP = 139;
    /**
     * Request code for ChangeGroupHolderActivity; its result carries the new holder's id as
     * newHolderId.
     */
    private static final int CHANGE_GROUP_HOLDER = 140;
    /**
     * Fixed file the crop step is told to write to; case 2 of onActivityResult only uploads if
     * this file reads back as non-empty base64.
     */
    private static final String CUT_IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "imImg" + File.separator + "cutUserHead.jpg";


    /**
     * These fields are public and non-final because the generated ViewBinder assigns them directly
     * after setContentView; they are null before binding and after unbinding.
     */
    public CircleImageView iv_group;
    public ImageView iv_change_icon;
    public TextView tv_group_name;
    public Button quick_button;
    public CheckBox messageTop;
    public CheckBox messageNotification;
    public TextView tv_group;
    public NoScrollGridView gridView;
    public TextView tv_groupCount;
    public RelativeLayout rl_zhuanrang;
    public RelativeLayout rl_group_name;
    public RelativeLayout rl_clear_record;
    public RelativeLayout rl_group_count;
    private SelectPhotoPopupWindow selectPhotoPopupWindow;//选取图片
    private Handler mHandler;
    private SmartXYProgressDialog pDialog;
    /**
     * Bitmap that the crop activity returns in its data extra; case 2 uploads it as base64.
     */
    private Bitmap headIcon;
    /**
     * Members shown in the grid. Reply 16 fills this list, request 101 appends to it, and the
     * DELETE_GROUP result replaces it. After each of these the holder's entry is put at index 0
     * and the rest are ordered by numeric sortStr.
     */
    private List<GroupMemberInfo> userList;
    private ImageUtil mImageUtil;
    /**
     * File the camera writes to; it is set just before the capture intent and read back when
     * request 1 returns.
     */
    private String temp_picPath = "";
    private String headUrl = "";
    private NoticePopupWindow dismissPopupWindow;
    private NoticePopupWindow quitPopupWindow;
    private NoticePopupWindow clearRecordPopupWindow;
    /**
     * Largest sortStr among the sorted members. New members from request 101 take its current
     * value and then increment it: with maxSort 5, two new users get sortStr 5 and 6.
     */
    private int maxSort = 0;
    private GridAdapter gridAdapter;
    /**
     * Id of the group holder, compared with app.getUserId_2() to decide which controls the current
     * user sees; empty until reply 34 and replaced after a holder transfer.
     */
    private String createUserId = "";
    /**
     * Records which confirm popup is open: 0 dissolve, 1 quit, 2 clear history. All three popups
     * share PhotoListener, which reads this value when the confirm row rl_clear is tapped.
     */
    private String type = "";
    // 群头像
    RequestOptions glideOptions =
            new RequestOptions().skipMemoryCache(false).dontAnimate().centerCrop()
                    .placeholder(R.mipmap.default_invite_icon).error(R.mipmap.default_invite_icon);
    /**
     * Path of the gallery image from getPicFilePath; its file name supplies the name and extension
     * for the cropped upload.
     */
    private String picturePath = "";
    /**
     * Id from the launching intent, used for the first lookup and for member refreshes; other
     * calls use gi.getId() from the server reply.
     */
    private String groupId = "";
    /**
     * Group info parsed from reply 34; null until that reply arrives, so anything reading it
     * depends on the lookup having finished.
     */
    private GroupInfo gi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        // Binding must follow setContentView so the ids resolve; the listener calls below use the
        // bound CheckBoxes.
        ButterKnife.bind(this);
        // The handler uses this activity as its callback, so each VolleyUtils reply runs
        // handleMessage on the main thread, one at a time.
        mHandler = new Handler(this);
        // Registers this screen with the application object; app.exitList() is called after a
        // dissolve or quit succeeds.
        app.addActivity(this);
        mImageUtil = new ImageUtil(this);
        // The listeners are attached before initUI restores the stored pin and mute state, so
        // restoring a state that differs from the default also fires onCheckedChanged and writes
        // that state back to the IM SDK.
        messageTop.setOnCheckedChangeListener(this);
        messageNotification.setOnCheckedChangeListener(this);
        groupId = getIntent().getStringExtra("groupId");
        pDialog = new SmartXYProgressDialog(this, "加载中...");
        // The dialog stays up until reply 16 brings a non-empty member list or some reply fails.
        pDialog.show();
        // The report row shows a single-button alert whose callback is empty.
        findViewById(R.id.jb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.showSingleAlertDialog(GroupSettingActivity.this, "举报该群组",
                        "举报电话：5550100", "好的", new AlertUtil.AlertClickListener() {
                            @Override
                            public void onDialogClick() {

                            }
                        });
            }
        });
        // Starts the chain: reply 34 sets gi, requests the members and calls initUI.
        findGroupById(groupId);
    }

    /**
     * Fills the header from gi and sets the controls that depend on the user's role; it must run
     * after reply 34 has set gi, createUserId and headUrl. An empty headUrl is still handed to
     * Glide, so glideOptions puts the default icon in place.
     */
    private void initUI() {
        tv_group.setText(gi.getName());
        tv_group_name.setText(gi.getName());
        tv_groupCount.setText(gi.getNumber() + "人");
        if (!TextUtils.isEmpty(headUrl)) {
            GlideUtils.getInstantce().loadImgWithOptions((Activity) mContext, headUrl, glideOptions, iv_group);
        } else {
            GlideUtils.getInstantce().loadImgWithOptions((Activity) mContext, "", glideOptions, iv_group);
        }
        // Only the holder sees the change-icon hint and the transfer row, can tap the avatar, and
        // gets the dissolve label; every other member gets the leave label.
        if (createUserId.equals(app.getUserId_2())) {
            iv_change_icon.setVisibility(View.VISIBLE);
            rl_zhuanrang.setVisibility(View.VISIBLE);
            iv_group.setEnabled(true);
            quick_button.setText("解散并退出");
        } else {
            iv_change_icon.setVisibility(View.GONE);
            rl_zhuanrang.setVisibility(View.GONE);
            iv_group.setEnabled(false);
            quick_button.setText("删除并退出");
        }
        // The pin and mute switches follow the IM SDK's local conversation state, not the server
        // reply; both error callbacks are empty and leave the switches unchanged.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, gi.getId(), new RongIMClient
                    .ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation leaves the pin switch as it is.
                    if (conversation == null) {
                        return;
                    }
                    if (conversation.isTop()) {
                        messageTop.setChecked(true);
                    } else {
                        messageTop.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
            //获取免扰的方式
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, gi.getId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        messageNotification.setChecked(true);
                    } else {
                        messageNotification.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * Opens the photo-source popup once camera permission is held and asks for the permission
     * first otherwise. The popup is created on first use and reused; it is not shown again while
     * it is already showing.
     */
    private void useCamera() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            if (selectPhotoPopupWindow == null) {
                selectPhotoPopupWindow = new SelectPhotoPopupWindow(mContext, new PhotoListener(), "1");
            }
            if (!selectPhotoPopupWindow.isShowing()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_setting,
                        null);
                selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        } else {
            // No onDenied handler is set, so if the user refuses, nothing further happens.
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(permissions -> {
                        if (selectPhotoPopupWindow == null) {
                            selectPhotoPopupWindow = new SelectPhotoPopupWindow(mContext, new PhotoListener(), "1");
                        }
                        if (!selectPhotoPopupWindow.isShowing()) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_setting,
                                    null);
                            selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        }
                    })
                    .start();
        }
    }

    /**
     * Shared click target for the six views wired by the ViewBinder; it dispatches on the view id.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            //群头像
            case R.id.iv_group:
                CommUtils.hideInput((Activity) mContext);
                // Storage permission is asked for first, with code 1024.
                // onRequestPermissionsResult then goes on to useCamera, which asks for the camera
                // permission in turn.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
                } else {
                    useCamera();
                }
                break;
            //解散并退出或删除并退出
            case R.id.quick_button:
                // The holder dissolves the group (type 0) and any other member quits (type 1).
                // Each choice has its own popup, but both send the confirm tap back through
                // PhotoListener.
                if (createUserId.equals(app.getUserId_2())) {
                    type = "0";
                    if (dismissPopupWindow == null) {
                        dismissPopupWindow = new NoticePopupWindow(mContext, new PhotoListener(), type);
                    }
                    if (!dismissPopupWindow.isShowing()) {
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.activity_group_setting,
                                null);
                        dismissPopupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    type = "1";
                    if (quitPopupWindow == null) {
                        quitPopupWindow = new NoticePopupWindow(mContext, new PhotoListener(), type);
                    }
                    if (!quitPopupWindow.isShowing()) {
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.activity_group_setting,
                                null);
                        quitPopupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            // 清空聊天记录
            case R.id.rl_clear_record:
                type = "2";
                if (clearRecordPopupWindow == null) {
                    clearRecordPopupWindow = new NoticePopupWindow(mContext, new PhotoListener(), type);
                }
                if (!clearRecordPopupWindow.isShowing()) {
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.activity_group_setting,
                            null);
                    clearRecordPopupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                }
                break;
            //群名称
            case R.id.rl_group_name:
                // Renaming is holder-only; for other members this tap does nothing.
                if (createUserId.equals(app.getUserId_2())) {
                    Intent intent1 = new Intent(mContext, ChangeGroupNameActivity.class);
                    intent1.putExtra("groupId", gi.getId());
                    intent1.putExtra("groupName", gi.getName());
                    startActivityForResult(intent1, CHANGE_GROUP_NAME);
                }
                break;
            //群成员
            case R.id.rl_group_count:
                Intent intent1 = new Intent(mContext, GroupMemberListActivity.class);
                intent1.putExtra("groupName", gi.getName());
                intent1.putExtra("createId", gi.getCreateUserId());
                // userList is passed as a Serializable extra. Request code 101 is also used by the
                // add-member picker, so onActivityResult reads both results as group_info JSON.
                intent1.putExtra("userList", (Serializable) userList);
                intent1.putExtra("maxSort", maxSort);
                startActivityForResult(intent1, 101);
                break;
            //群转让
            case R.id.rl_zhuanrang:
                Intent intent = new Intent(mContext, ChangeGroupHolderActivity.class);
                intent.putExtra("userList", (Serializable) userList);
                intent.putExtra("createId", createUserId);
                intent.putExtra("groupId", gi.getId());
                startActivityForResult(intent, CHANGE_GROUP_HOLDER);
                break;
        }
    }


    /**
     * 退出群
     */
    private void quitGroup() {
        // Puts the group id into a JSON string under args, passes the map through
        // CommUtils.changeToList, and wraps the Gson form of that list in a RequestData for code
        // Yzw1208. That envelope is posted as data, and the reply reaches handleMessage with what
        // 19.
        Map<String, String> requestMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gi.getId());
        requestMap.put("args", jsonObject.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(requestMap);
        RequestData reqData =
                CommUtils.sendRequestData("Yzw1208", new Gson().toJson(list));
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("key", "");
        conditionMap.put("data", new Gson().toJson(reqData));
        VolleyUtils volley =
                new VolleyUtils(this, "", conditionMap, mHandler, 19, SysCode.REQUEST_POST, true,
                        "加载中...");
        volley.sendRequest();
    }

    //添加群成员
    private void addGroupMember(List<GroupUserBean> userBeen) {
        // Sends the new members together with the current user's name, the avatar URL and the
        // group name. The onSuccess body is empty, so the grid is updated by the caller in
        // onActivityResult, not by the reply.
        Map<String, Object> params = new HashMap<>();
        params.put("currentUserName", app.getName());
        params.put("groupImg", headUrl + "");
        params.put("groupId", gi.getId());
        params.put("groupName", gi.getName());
        params.put("users", userBeen.toArray());
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1206", params, true) {
            @Override
            protected void onSuccess(JSONObject result) {
            }
        };
    }

    /**
     * 解散群
     */
    private void dismissGroup() {
        // Same envelope as quitGroup, with the current user's name added and code Yzw1209; the
        // reply reaches handleMessage as what 18.
        Map<String, String> requestMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gi.getId());
        jsonObject.put("currentUserName", app.getName());
        requestMap.put("args", jsonObject.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(requestMap);
        RequestData reqData =
                CommUtils.sendRequestData("Yzw1209", new Gson().toJson(list));
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("key", "");
        conditionMap.put("data", new Gson().toJson(reqData));
        VolleyUtils volley =
                new VolleyUtils(this, "", conditionMap, mHandler, 18, SysCode.REQUEST_POST, true,
                        "加载中...");
        volley.sendRequest();
    }

    /**
     * One listener serves the photo popup and all three confirm popups; each popup reports taps on
     * its own rows, so a single switch on the row id covers them.
     */
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo:// 拍照
                    // The popup is dismissed before the storage check, so it closes even when the
                    // capture is refused.
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        AlertUtil.showToast(mContext, "sd卡不可用，请重新安装sd卡");
                        return;
                    }
                    // Timestamped name under PIC_PATH, for example 1234567890123.jpg; request 1
                    // later splits this name at the dot to get the upload name and extension.
                    temp_picPath = ConstantsConfig.PIC_PATH + File.separator + System.currentTimeMillis() + ".jpg";
                    // checkFile must succeed before the camera is pointed at this path; otherwise
                    // the capture is dropped with a toast.
                    if (!CommUtils.checkFile(temp_picPath)) {
                        AlertUtil.showToast(mContext, "拍照上传出错");
                        return;
                    }
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app writes the full photo to the URI given by
                    // AppUtils.getUriForFile; the result intent itself is not read for request 1.
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getUriForFile(mContext, new File(temp_picPath)));
                    startActivityForResult(intentCamera, 1);
                    break;
                case R.id.select_photo:// 从相册里面选择
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        AlertUtil.showToast(mContext, "sd卡不可用，请重新安装sd卡");
                        return;
                    }
                    Intent intentGallery = new Intent(Intent.ACTION_PICK);
                    intentGallery.setType("image/*");
                    // The gallery result returns as request 3, which crops the image before
                    // uploading.
                    startActivityForResult(intentGallery, 3);
                    break;
                case R.id.rl_clear:
                    // handleClick set type when it opened the popup, so type tells which of the
                    // three popups' confirm row was tapped.
                    if (type.equals("0")) {
                        dismissPopupWindow.dismiss();
                        dismissGroup();
                    } else if (type.equals("1")) {
                        quitPopupWindow.dismiss();
                        quitGroup();
                    } else if (type.equals("2")) {
                        CommUtils.showShortToast(mContext, "清空聊天记录成功！");
                        clearRecordPopupWindow.dismiss();
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, gi.getId(), null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the picked image to the system crop action and asks for a square 320x320 JPEG. It
     * requests both a file at CUT_IMAGE_SAVE_PATH and the bitmap in the result's data extra; the
     * result returns as request 2.
     */
    private void getCropImg(Uri uri) {

        String outputPath = CUT_IMAGE_SAVE_PATH;
        // The result of checkFile is not used here; case 2 later checks the output by reading the
        // file.
        CommUtils.checkFile(outputPath);

        Intent intent = new Intent("com.android.camera.action.CROP");
        // From Android N the crop app needs read permission on the content URI it is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", Uri.fromFile(new File(outputPath)));
        intent.putExtra("return-data", true);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }

    /**
     * 上传群头像
     */
    private void updatePicToWeb(String imgBase64Str, String imgName, String imgType) {
        // Sends the image as base64 with its name and extension as separate fields under code
        // Yzw1210; reply 17 then loads the new avatar URL.
        Map<String, String> requestMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gi.getId());
        jsonObject.put("imgBase64Str", imgBase64Str);
        jsonObject.put("imgName", imgName);
        jsonObject.put("imgType", imgType);
        requestMap.put("args", jsonObject.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(requestMap);
        RequestData reqData =
                CommUtils.sendRequestData("Yzw1210", new Gson().toJson(list));
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("key", "");
        conditionMap.put("data", new Gson().toJson(reqData));
        VolleyUtils volley =
                new VolleyUtils(this, "", conditionMap, mHandler, 17, SysCode.REQUEST_POST, true,
                        "加载中...");
        volley.sendRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed results go straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo is read from temp_picPath and uploaded without
                // cropping. A name such as 1234567890123.jpg splits into 1234567890123 and jpg.
                case 1:
                    Bitmap bm = mImageUtil.getImage(temp_picPath);
                    File file = new File(temp_picPath);
                    String base64 = ImageUtil.imgToBase64(bm);
                    String imageName = file.getName();
                    String[] strings = imageName.split("\\.");
                    updatePicToWeb(base64, strings[0], strings[1]);
                    break;
                case 3:
                    // The path is kept here only to name the cropped upload; the crop itself works
                    // from the URI.
                    Uri uri = data.getData();
                    picturePath = getPicFilePath(data);
                    // 裁剪所选图片
                    getCropImg(uri);
                    break;
                case CHANGE_GROUP_NAME://群名称修改
                    // Updates gi, broadcasts the new title for any receiver of
                    // broadcast_change_group_name, refreshes both labels and updates the IM SDK's
                    // group cache.
                    String title = data.getStringExtra("groupName");
                    gi.setName(title);
                    Intent intent1 = new Intent("broadcast_change_group_name");
                    intent1.putExtra("title", gi.getName());
                    sendBroadcast(intent1);
                    tv_group_name.setText(gi.getName());
                    tv_group.setText(gi.getName());
                    // Appending a timestamp as &d= makes each refreshed avatar URL distinct, so a
                    // copy cached under the old URL is not reused.
                    RongIM.getInstance().refreshGroupInfoCache(new Group(gi.getId(), gi.getName(), Uri.parse(headUrl + "&d=" + System.currentTimeMillis())));
                    break;
                case 101://群成员
                    // Result of either the member list screen or the add-member picker, since both
                    // use code 101; group_info is a JSON array of the chosen users.
                    String json = data.getStringExtra("group_info");
                    List<GroupUserInfo> list = JSON.parseArray(json, GroupUserInfo.class);
                    List<GroupUserBean> userBeen = new ArrayList<>();
                    if (list.size() > 0) {
                        for (GroupUserInfo info : list) {
                            GroupMemberInfo member = new GroupMemberInfo();
                            GroupUserBean gub = new GroupUserBean();
                            member.setDeptId(info.getDepartmentId());
                            // maxSort++ gives this member the current value and then increments
                            // it: with maxSort 5, two new users get 5 and 6, and maxSort is left
                            // at 7 until it is recomputed below.
                            member.setSortStr(maxSort++ + "");
                            member.setUserInitial(info.getUserInitial());
                            member.setUserId(info.getUserId());
                            member.setUserImage(info.getUserImg());
                            member.setUserName(info.getUserName());
                            member.setJoinGroupStatus(info.getJoinGroupStatus());
                            member.setDeptName(info.getFdeptName() + ">" + info.getDeptName());
                            userList.add(member);
                            gub.setUserInitial(info.getUserInitial());
                            gub.setUserName(info.getUserName());
                            gub.setDeptId(info.getDepartmentId());
                            gub.setUserId(info.getUserId());
                            gub.setJoinGroupStatus(info.getJoinGroupStatus());
                            userBeen.add(gub);
                        }
                        // addGroupMember sends the group's id and name from the field gi.
                        addGroupMember(userBeen);
                        Comparator mComparator = new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                GroupMemberInfo a = (GroupMemberInfo) lhs;
                                GroupMemberInfo b = (GroupMemberInfo) rhs;
                                return Integer.compare(Integer.parseInt(a.getSortStr()), Integer.parseInt(b.getSortStr()));
                            }
                        };
                        // The creator's member entry is put back at index 0 after sorting so the
                        // creator heads the grid.
                        GroupMemberInfo creator = null;
                        for (int i = 0; i < userList.size(); i++) {
                            if (createUserId.equals(userList.get(i).getUserId())) {
                                creator = userList.get(i);
                                userList.remove(i);
                            }
                        }
                        Collections.sort(userList, mComparator);
                        // maxSort is recomputed from the last entry after sorting, which has the
                        // largest sortStr, before the holder is put back at the front.
                        maxSort = Integer.parseInt(userList.get(userList.size() - 1).getSortStr());
                        userList.add(0, creator);
                        List<GroupMemberInfo> infos = new ArrayList<>();
                        // Entries after index 0 whose joinGroupStatus is not 0 are collected and
                        // then removed, so they leave both the grid and the count; the entry at
                        // index 0 is kept whatever its status.
                        for (int i = 0; i < userList.size(); i++) {
                            if (i > 0 && !"0".equals(userList.get(i).getJoinGroupStatus())) {
                                infos.add(userList.get(i));
                            }
                        }
                        userList.removeAll(infos);
                        tv_groupCount.setText(userList.size() + "人");
                        gridView.setAdapter(new GridAdapter(mContext, userList));
                        if (!TextUtils.isEmpty(groupId)) {
                            // Fetches the members again from the server; reply 16 then replaces
                            // userList and rebuilds the grid.
                            getGroupMembersForCall(groupId);
                        }
                    }
                    break;
                case CHANGE_GROUP_HOLDER:
                    // After a transfer, the role-dependent controls follow the new holder. When
                    // the current user is no longer the holder, the button also changes to the
                    // leave label.
                    createUserId = data.getStringExtra("newHolderId");
                    GroupMemberInfo holder = null;
                    if (createUserId.equals(app.getUserId_2())) {
                        iv_change_icon.setVisibility(View.VISIBLE);
                        rl_zhuanrang.setVisibility(View.VISIBLE);
                        iv_group.setEnabled(true);
                    } else {
                        iv_change_icon.setVisibility(View.GONE);
                        rl_zhuanrang.setVisibility(View.GONE);
                        iv_group.setEnabled(false);
                        quick_button.setText("删除并退出");
                    }
                    Comparator mComparator = new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            GroupMemberInfo a = (GroupMemberInfo) lhs;
                            GroupMemberInfo b = (GroupMemberInfo) rhs;
                            return Integer.compare(Integer.parseInt(a.getSortStr()), Integer.parseInt(b.getSortStr()));
                        }
                    };
                    for (int i = 0; i < userList.size(); i++) {
                        if (createUserId.equals(userList.get(i).getUserId())) {
                            holder = userList.get(i);
                            userList.remove(i);
                        }
                    }
                    Collections.sort(userList, mComparator);
                    maxSort = Integer.parseInt(userList.get(userList.size() - 1).getSortStr());
                    // The new holder's entry goes back to the front, so the grid leads with the
                    // holder as it does after every other rebuild.
                    userList.add(0, holder);
                    gridAdapter = new GridAdapter(mContext, userList);
                    gridView.setAdapter(gridAdapter);
                    break;
                // 裁剪初始图片
                case 2:
                    // The crop result must carry the bitmap in its data extra. The file at
                    // CUT_IMAGE_SAVE_PATH is only checked for non-empty content; the bytes
                    // uploaded come from the bitmap.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        headIcon = extras.getParcelable("data");
                        if (StringUtils.isNotBlank(ImageUtil.imgToBase64(CUT_IMAGE_SAVE_PATH))) {
                            if (CommUtils.isNetworkConnected(mContext)) {
                                if (headIcon == null) {
                                    AlertUtil.showToast(mContext, "请选择图片上传~");
                                } else {
                                    File pictureFile = new File(picturePath);
                                    String pictureName = pictureFile.getName();
                                    // 将裁剪过的图片上传
                                    String[] nameParts = pictureName.split("\\.");
                                    StringBuffer sf = new StringBuffer();
                                    for (int i = 0; i < nameParts.length - 1; i++) {
                                        if (i == nameParts.length - 2) {
                                            sf.append(nameParts[i]);
                                        } else {
                                            sf.append(nameParts[i] + ".");
                                        }
                                    }
                                    updatePicToWeb(ImageUtil.imgToBase64(headIcon), sf.toString(), nameParts[nameParts.length - 1]);
                                }
                            } else {
                                AlertUtil.showToast(mContext, "网络未连接，请先连接网络");
                            }
                        } else {
                            AlertUtil.showToast(mContext, "头像获取失败");
                        }
                    }

                    break;
                case DELETE_GROUP:
                    // The delete screen returns the whole remaining list, which replaces userList.
                    // With two or more members the holder is moved to the front, and the rest are
                    // sorted as in reply 16.
                    userList = (List<GroupMemberInfo>) data.getSerializableExtra("afterList");
                    if (userList.size() > 0 && userList.size() != 1) {
                        Comparator sortComparator = new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                GroupMemberInfo a = (GroupMemberInfo) lhs;
                                GroupMemberInfo b = (GroupMemberInfo) rhs;
                                return Integer.compare(Integer.parseInt(a.getSortStr()), Integer.parseInt(b.getSortStr()));
                            }
                        };
                        GroupMemberInfo creator = null;
                        for (int i = 0; i < userList.size(); i++) {
                            if (createUserId.equals(userList.get(i).getUserId())) {
                                creator = userList.get(i);
                                userList.remove(i);
                            }
                        }
                        Collections.sort(userList, sortComparator);
                        userList.add(0, creator);
                    }
                    maxSort = Integer.parseInt(userList.get(userList.size() - 1).getSortStr());
                    tv_groupCount.setText(userList.size() + "人");
                    maxSort = Integer.parseInt(userList.get(userList.size() - 1).getSortStr());
                    gridView.setAdapter(new GridAdapter(mContext, userList));
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 根据URI返回图片的路径
     */
    private String getPicFilePath(Intent data) {
        Uri selectedImage = data.getData();
        String imgPath;
        // For a content URI the MediaStore DATA column is queried. If the cursor, the column or
        // the value is missing, the URI's own path is kept. Any other scheme, such as file, uses
        // the path directly.
        if (selectedImage.getScheme().equals("content")){
            String[] pathraw = new String[]{MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, pathraw, null, null, null);
            imgPath = selectedImage.getPath();
            if (cursor != null) {
                int index = cursor.getColumnIndex(pathraw[0]);
                if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    imgPath = cursor.getString(index);
                }
                cursor.close();
            }
        } else {
            imgPath = selectedImage.getPath();
        }

        return imgPath;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the switch state to the IM SDK through OperationRong, keyed by the bound ids. It
        // also runs when initUI sets a switch from code and the state changes.
        switch (buttonView.getId()) {
            case R.id.sw_discu_notfaction:
                if (isChecked) {
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.GROUP, gi.getId(), true);
                } else {
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.GROUP, gi.getId(), false);
                }
                break;
            case R.id.sw_discu_top:
                if (isChecked) {
                    OperationRong.setConversationTop(mContext, Conversation.ConversationType.GROUP, gi.getId(), true);
                } else {
                    OperationRong.setConversationTop(mContext, Conversation.ConversationType.GROUP, gi.getId(), false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 通过群组id查询群组信息
     */
    private void findGroupById(String gId) {
        // Unlike the other requests, this one puts the id under id rather than groupId; it uses
        // code Yzw1204, and the reply is handled as what 34.
        Map<String, String> requestMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", gId);
        requestMap.put("args", jsonObject.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(requestMap);
        RequestData reqData = CommUtils.sendRequestData("Yzw1204", new Gson().toJson(list));
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("key", "");
        conditionMap.put("data", new Gson().toJson(reqData));
        VolleyUtils volley = new VolleyUtils(this, "", conditionMap, mHandler, 34, SysCode.REQUEST_POST, false, "加载中...");
        volley.sendRequest();
    }

    /**
     * Requests the member list with code Yzw1203; reply 16 builds userList, the count label and
     * the grid from it.
     */
    private void getGroupMembersForCall(String groupId) {
        Map<String, String> requestMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        requestMap.put("args", jsonObject.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(requestMap);
        RequestData reqData =
                CommUtils.sendRequestData("Yzw1203", new Gson().toJson(list));
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("key", "");
        conditionMap.put("data", new Gson().toJson(reqData));
        VolleyUtils volley = new VolleyUtils(this, "", conditionMap, mHandler, 16, SysCode.REQUEST_POST, false, "加载中...");
        volley.sendRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to SoapResult. Any result code other than 0000 closes the loading dialog
        // and shows the server's message, whichever request it answers.
        SoapResult sr = (SoapResult) msg.obj;
        if ("0000".equals(sr.getResultCode())) {
            switch (msg.what) {
                case 34: // 通过群组id查询群组信息
                    if ("0000".equals(sr.getResultCode())) {
                        if (sr.getResult() != null && !sr.getResult().equals("")) {
                            // Members are requested before createUserId is set, but their reply
                            // cannot be handled until this method returns, because both replies go
                            // through the same main-thread handler. By then createUserId is set.
                            getGroupMembersForCall(groupId);
                            gi = JSON.parseObject(sr.getResult().toString(), GroupInfo.class);
                            createUserId = gi.getGroupHolderId();
                            headUrl = gi.getImage();
                            initUI();
                            // quitGroup 0 means this user has been removed and status 0 means the
                            // group has been dissolved; in either case the local conversation is
                            // deleted and the screen closes.
                            if (gi.getQuitGroup().equals("0")) {
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, gi.getId(), null);
                                CommUtils.showShortToast(mContext, "您已被移除该群~！");
                                finish();
                            } else if (gi.getStatus().equals("0")) {
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, gi.getId(), null);
                                CommUtils.showShortToast(mContext, "该群已被解散~！");
                                finish();
                            }
                            // The cache refresh still runs after finish(), which only schedules
                            // the activity to close.
                            RongIM.getInstance().refreshGroupInfoCache(new Group(gi.getId(), gi.getName(), Uri.parse(gi.getImage() + "&d=" + System.currentTimeMillis())));
                        }
                    }
                    break;
                case 16:
                    // Members come from the list field of the result JSON; the count label shows
                    // the size before any filtering.
                    userList = JSON.parseArray(JSONUtils.getString(sr.getResult().toString(), "list", ""), GroupMemberInfo.class);
                    tv_groupCount.setText(userList.size() + "人");
                    if (userList.size() > 0) {
                        // A single member needs no reordering. Otherwise the holder's entry is
                        // taken out, the rest are sorted by numeric sortStr, and the holder is put
                        // first.
                        if (userList.size() != 1) {
                            Comparator mComparator = new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    GroupMemberInfo a = (GroupMemberInfo) lhs;
                                    GroupMemberInfo b = (GroupMemberInfo) rhs;
                                    return Integer.compare(Integer.parseInt(a.getSortStr()), Integer.parseInt(b.getSortStr()));
                                }
                            };
                            GroupMemberInfo creator = null;
                            for (int i = 0; i < userList.size(); i++) {
                                if (createUserId.equals(userList.get(i).getUserId())) {
                                    creator = userList.get(i);
                                    userList.remove(i);
                                }
                            }
                            Collections.sort(userList, mComparator);
                            userList.add(0, creator);
                        }
                        // maxSort reads the last entry, which after sorting has the largest
                        // sortStr: sorts 1, 3 and 7 with the holder at the front give 7.
                        maxSort = Integer.parseInt(userList.get(userList.size() - 1).getSortStr());
                        gridAdapter = new GridAdapter(mContext, userList);
                        gridView.setAdapter(gridAdapter);
                        // This is the success path that closes the dialog opened in onCreate; a
                        // failed reply closes it in the else branch below.
                        if (pDialog != null && pDialog.isShow()) {
                            pDialog.dismiss();
                        }
                    }
                    break;
                case 17: //更新头像
                    // The reply carries the new avatar URL under image; an empty value loads the
                    // default icon from glideOptions.
                    headUrl = JSONUtils.getString(sr.getResult(), "image", "");
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtils.getInstantce().loadImgWithOptions((Activity) mContext, headUrl, glideOptions, iv_group);
                    } else {
                        GlideUtils.getInstantce().loadImgWithOptions((Activity) mContext, "", glideOptions, iv_group);
                    }
                    RongIM.getInstance().refreshGroupInfoCache(new Group(gi.getId(), gi.getName(), Uri.parse(headUrl + "&d=" + System.currentTimeMillis())));
                    // Receivers of broadcast_refresh_imlist are told to reload so they pick up the
                    // new avatar.
                    Intent intent = new Intent("broadcast_refresh_imlist");
                    sendBroadcast(intent);
                    break;
                case 18://解散群组
                    CommUtils.showShortToast(mContext, "解散群组成功！");
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, gi.getId(), null);
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, gi.getId(), null);
                    // Runs only after the server confirms; local messages and the conversation are
                    // removed before app.exitList() is called.
                    app.exitList();
                    break;
                case 19://退出群聊
                    CommUtils.showShortToast(mContext, "退出群组成功！");
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, gi.getId(), null);
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, gi.getId(), null);
                    app.exitList();
                    break;
                default:
                    break;
            }
        } else {
            if (pDialog != null && pDialog.isShow()) {
                pDialog.dismiss();
            }
            CommUtils.showShortToast(mContext, sr.getResultMsg());
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Member grid whose size depends on the user's role. The holder sees at most 8 members plus an
     * add cell and a delete cell. Any other member sees at most 9 members plus an add cell, so the
     * grid never exceeds 10 cells.
     */
    private class GridAdapter extends BaseAdapter {
        Context context;
        private List<GroupMemberInfo> list;

        public GridAdapter(Context context, List<GroupMemberInfo> list) {
            // Worked counts: a holder with 12 members keeps 8 and shows 10 cells. A non-holder
            // with 12 members keeps 10, but getCount returns 10, so the last kept member's cell
            // becomes the add cell.
            if (list.size() >= 8 && createUserId.equals(app.getUserId_2())) {
                this.list = list.subList(0, 8);
            } else if (!createUserId.equals(app.getUserId_2()) && list.size() >= 10) {
                this.list = list.subList(0, 10);
            } else if (!createUserId.equals(app.getUserId_2()) && list.size() >= 9) {
                this.list = list.subList(0, 9);
            } else {
                this.list = list;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            // The holder's two extra cells are add, second to last, and delete, last. A
            // non-holder's single extra cell is add, so members fill the positions before it.
            if (createUserId.equals(app.getUserId_2())) {
                if (list.size() <= 8) {
                    return list.size() + 2;
                } else {
                    return list.size() + 1;
                }
            } else {
                if (list.size() >= 10) {
                    return 10;
                } else {
                    return list.size() + 1;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is reused when the grid passes one in and inflated otherwise; each
            // branch below sets the text and image for its cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.social_chatsetting_gridview_item, parent, false);
            }
            ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);

            // Each cell's role comes from its position relative to getCount(). For the holder the
            // last cell opens deletion and the one before it opens the add picker. For any other
            // member the last cell opens the add picker. All other positions show entries of the
            // kept list.
            if (position == getCount() - 1 && createUserId.equals(app.getUserId_2())) {
                badge_delete.setVisibility(View.GONE);
                tv_username.setText("删除成员");
                iv_avatar.setImageResource(R.mipmap.delete_group_user);
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DeleteGroupMemberActivity.class);
                        // The full userList, not the shortened grid list, is sent, and the result
                        // returns as DELETE_GROUP.
                        intent.putExtra("userList", (Serializable) userList);
                        intent.putExtra("createUserId", createUserId);
                        intent.putExtra("groupId", gi.getId());
                        startActivityForResult(intent, DELETE_GROUP);
                    }
                });
            } else if (position == getCount() - 2 && createUserId.equals(app.getUserId_2()) || (!createUserId.equals(app.getUserId_2()) && position == getCount() - 1)) {
                tv_username.setText("添加成员");
                badge_delete.setVisibility(View.GONE);
                iv_avatar.setImageResource(R.mipmap.add_group_user);
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupSettingActivity.this, CommonJumpHtmlActivity.class);
                        JSONObject jo = new JSONObject();
                        // The picker opens as a page in CommonJumpHtmlActivity with a JSON
                        // payload: a limit of 99, chat-group mode, and the current members as
                        // readList. Its result returns as request 101.
                        intent.putExtra("create_groupChat", "2");
                        jo.put("limit", "99");
                        jo.put("enterType", "chatGroup"); // 选人模式为群聊模式
                        jo.put("readList", JSON.parseArray(new Gson().toJson(userList)));
                        intent.putExtra("jumpUrl", "structure");
                        intent.putExtra("jumpData", jo.toString());
                        startActivityForResult(intent, 101);
                    }
                });
            } else {
                tv_username.setText(list.get(position).getUserName());
                // The timestamp appended as &d= changes the URL each time a cell is bound, so the
                // avatar is fetched again instead of served from a cache keyed by URL.
                ImageUtil.loadRoundHead(mContext, 40, "", list.get(position).getUserImage() + "&d=" + System.currentTimeMillis(), iv_avatar);
            }
            return convertView;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1024 is the storage request from handleClick, and a grant there goes on to
        // useCamera. For any other code, a grant of the first permission opens the photo popup
        // directly.
        if (requestCode == 1024) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useCamera();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (selectPhotoPopupWindow == null) {
                    selectPhotoPopupWindow = new SelectPhotoPopupWindow(mContext, new PhotoListener(), "1");
                }
                if (!selectPhotoPopupWindow.isShowing()) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_setting,
                            null);
                    selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }


}
