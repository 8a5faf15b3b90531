/*
 * Builds and submits a new group chat. The member list starts with the logged-in user, adds the
 * members passed in as JSON under "group_info", and shows up to eight of them in a grid followed
 * by add and delete tiles. The user may set a group avatar from the camera or from the gallery
 * followed by a crop step; the image is uploaded and the returned URL kept in headUrl. The create
 * button sends the name, avatar URL and members. Both server replies arrive through handleMessage,
 * with what 16 for the upload and 17 for the create. That handler opens the group conversation and
 * closes the screen. userList, groupInfo and headUrl are the state shared between these steps.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupUserBean;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.SelectPhotoPopupWindow;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.imgload.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：群聊设置
 */
public class CreateGroupChatActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.gridview)
    public NoScrollGridView gridView;
    @BindView(R.id.tv_groupCount)
    public TextView tv_groupCount;
    @BindView(R.id.et_name)
    public MyEditText et_name;
    @BindView(R.id.iv_group)
    public ImageView iv_group;

    public static final int CHANGE_GROUP_USER = 101;
    public static final int ADD_GROUP_USER = 102;
    private static final int CAMERA_REQUEST_CODE = 1222;

    /**
     * Holds every member shown and submitted, always with the current user first, since initData
     * adds that user before the others.
     */
    private List<GroupUserInfo> userList = new ArrayList<>();
    private List<GroupUserInfo> pickedUsers;
    /**
     * Rebuilt from userList on each create click; it is the member array sent to the server.
     */
    private List<GroupUserBean> list_user = new ArrayList<GroupUserBean>();
    /**
     * Path the camera writes its photo to. It is saved across recreation so the camera result can
     * still find the file.
     */
    private String temp_picPath = "";
    /**
     * JSON array of the chosen members other than the current user; it is parsed into userList and
     * passed back to the member picker as its pre-selection.
     */
    private String groupInfo = "";
    /**
     * Stays empty until an avatar upload succeeds, and is sent as the group image whatever its
     * value.
     */
    private String headUrl = "";
    private String picturePath = "";
    private String groupName = "";
    private SelectPhotoPopupWindow selectPhotoPopupWindow;
    /**
     * Fixed file that the crop activity is asked to write to; the crop result is checked against
     * this file before uploading.
     */
    private static final String CUT_IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() +
            File.separator + "yzw" + File.separator + "imImg" + File.separator + "cutUserHead.jpg";

    private Handler mHandler;
    private Bitmap headIcon;

    private ImageUtil mImageUtil;
    /**
     * Shared Glide options for the avatar, with the default icon used both as placeholder and on
     * error.
     */
    RequestOptions glideOptions = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.mipmap.default_invite_icon)
            .error(R.mipmap.default_invite_icon);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        mImageUtil = new ImageUtil(this);
        // Restores the camera target path when the activity is recreated, for example while the
        // camera app was in front.
        if (savedInstanceState != null) {
            temp_picPath = savedInstanceState.getString("temp_picPath", "");
        }
        // Member JSON from the caller; initData parses it, so it must be set before that call.
        groupInfo = getIntent().getStringExtra("group_info");
        if (getIntent().hasExtra("group_name")) {
            String group_name = getIntent().getStringExtra("group_name");
            if (!TextUtils.isEmpty(group_name)) {
                et_name.setText(group_name);
            }
        }
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_picPath", temp_picPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled camera, gallery or crop leaves
        // the current state as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /** 调用相机返回图片 */
                case 1:
                    // Camera result: the photo is read from temp_picPath and uploaded. The file
                    // name is split at dots, and parts 0 and 1 are used as name and type, for
                    // example "1700.jpg" gives "1700" and "jpg".
                    Bitmap image = mImageUtil.getImage(temp_picPath);
                    File file = new File(temp_picPath);

                    //上传头像到服务器
                    updatePicToWeb(ImageUtil.imgToBase64(image), file
                                    .getName().split("\\.")[0],
                            file.getName().split("\\.")[1]);
                    break;
                /** 选择相册裁剪 */
                case 3:
                    // Gallery result: the real file path is kept for naming the upload later, and
                    // the picked image goes on to the crop step.
                    Uri uri = data.getData();
                    picturePath = getPicFilePath(data);
                    getCropImg(uri);
                    break;
                // Crop result: the cropped bitmap comes back in the "data" extra because
                // getCropImg asked for return-data.
                case 2:
                    // 裁剪后获取Bitmap
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        headIcon = extras.getParcelable("data");
                        //获得拼接好的用于上传的图片
                        String img64 = ImageUtil.imgToBase64(CUT_IMAGE_SAVE_PATH);
                        if (StringUtils.isNotBlank(img64)) {
                            if (CommUtils.isNetworkConnected(mContext)) {
                                if (headIcon != null) {

                                    // Rebuilds the gallery file name without its last extension.
                                    // For "my.photo.jpg" the split is [my, photo, jpg], so the
                                    // loop joins "my.photo" and the type becomes "jpg".
                                    String[] split = new File(picturePath).getName().split("\\.");
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < split.length - 1; i++) {
                                        if (i == split.length - 2) {
                                            sb.append(split[i]);
                                        } else {
                                            sb.append(split[i] + ".");
                                        }
                                    }

                                    //上传头像到服务器
                                    updatePicToWeb(ImageUtil.imgToBase64(headIcon),
                                            sb.toString(), split[split.length - 1]);
                                } else {
                                    AlertUtil.showToast(this, "请选择图片上传~");
                                }
                            } else {
                                AlertUtil.showToast(mContext, "网络未连接，请先连接网络");
                            }
                        } else {
                            AlertUtil.showToast(mContext, "头像获取失败");
                        }
                    }
                    break;

                // Member picker result: the new selection replaces groupInfo and initData rebuilds
                // the list from scratch.
                case CHANGE_GROUP_USER:
                    groupInfo = data.getStringExtra("group_info");
                    initData();
                    break;
                case ADD_GROUP_USER:
                    // Appends the picked users to the existing userList without clearing it,
                    // skipping the current user.
                    List<GroupUserInfo> otherMembers = new ArrayList<>();
                    pickedUsers = JSON.parseArray(data.getStringExtra("group_info"), GroupUserInfo.class);
                    if (pickedUsers != null && pickedUsers.size() > 0) {
                        for (GroupUserInfo userInfo : pickedUsers) {
                            if (!userInfo.getUserId().equals(app.getUserId_2()))
                                userList.add(userInfo);
                        }
                        tv_groupCount.setText(userList.size() + "人");
                        gridView.setAdapter(new GridAdapter(mContext, userList));
                    }

                    // Recomputes groupInfo from all members except the current user. If that
                    // leaves nobody, the previous groupInfo is kept.
                    for (GroupUserInfo info : userList) {
                        if (!info.getUserId().equals(app.getUserId_2())) {
                            otherMembers.add(info);
                        }
                    }
                    if (otherMembers.size() > 0)
                        groupInfo = JsonUtil.toJsonString(otherMembers);
                    break;
            }
        }
        // The superclass is called for every result, including unhandled request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        // Only a result code of "0000" runs the switch; any other code shows the server's message
        // as a toast whatever the request was.
        if ("0000".equals(soapResult.getResultCode())) {
            switch (msg.what) {
                // 上传群头像
                case 16:
                    // Avatar upload reply: the "image" field of the result becomes headUrl, which
                    // saveGroupInfo sends later.
                    headUrl = JSONUtils.getString(soapResult.getResult(), "image", "");
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtils.getInstantce().loadImgWithOptions((Activity) mContext,headUrl,glideOptions,iv_group);
                    } else {
                        // With no URL, an empty address is loaded with the same options, so the
                        // default icon set in glideOptions is what shows.
                        GlideUtils.getInstantce().loadImgWithOptions((Activity) mContext,"",glideOptions,iv_group);
                    }

                    break;
                // 创建群聊
                case 17:
                    // Create reply: the result string is used as the group conversation id and the
                    // chosen group name as its title, then the activity finishes.
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP,
                            soapResult.getResult(), groupName);
                    app.setNoShowText(false);
                    finish();
                    break;
            }
        } else {
            CommUtils.showShortToast(mContext, soapResult.getResultMsg());
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.quick_button:
                // Counts the current user too, so at least two other members are needed.
                if (userList.size() < 3) {
                    CommUtils.showShortToast(mContext, "群组至少需要有3人！");
                    return;
                }
                list_user.clear();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < userList.size(); i++) {
                    GroupUserBean bean = new GroupUserBean();
                    bean.setUserName(userList.get(i).getUserName());
                    bean.setUserId(userList.get(i).getUserId());
                    bean.setDeptId(userList.get(i).getDepartmentId());
                    bean.setUserInitial(userList.get(i).getUserInitial());
                    bean.setJoinGroupStatus(userList.get(i).getJoinGroupStatus());
                    // Joins member names with "、"; the last name gets no separator, so "A", "B",
                    // "C" give "A、B、C".
                    if (i != userList.size() - 1)
                        sb.append(userList.get(i).getUserName() + "、");
                    else
                        sb.append(userList.get(i).getUserName());
                    list_user.add(bean);
                }
                // An empty name field takes the joined member names, cut to the first 20
                // characters when 20 or more. A typed name is trimmed, so a name of only spaces is
                // sent as empty.
                if (et_name.getText().toString().length() == 0) {
                    if (sb.toString().length() >= 20)
                        groupName = sb.toString().substring(0, 20);
                    else
                        groupName = sb.toString();
                } else {
                    groupName = et_name.getText().toString().trim();
                }
                saveGroupInfo();
                break;
            case R.id.iv_group:
                // Storage permission is checked first with request code 1024; camera permission is
                // checked only afterwards in useCamera.
                if (ContextCompat.checkSelfPermission(CreateGroupChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(
                            CreateGroupChatActivity.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1024);
                } else {
                    useCamera();
                }

                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The popup is shown only after both permissions: 1024 leads on to the camera check, and
        // CAMERA_REQUEST_CODE opens the photo popup.
        switch (requestCode){
            // 存储权限
            case 1024:
                if (grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                    useCamera();
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                    hideKeyboard();
                    if(selectPhotoPopupWindow==null)
                        selectPhotoPopupWindow = new SelectPhotoPopupWindow(CreateGroupChatActivity.this,
                                new PhotoListener(),"1");
                    if(!selectPhotoPopupWindow.isShowing()){
                        View view = LayoutInflater.from(this).inflate(R.layout.activity_create_group, null);
                        selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }
    }
    /**
     * Requests camera permission if missing; otherwise hides the keyboard and shows the photo
     * popup. The popup is created once and reused, and it is not shown again while already
     * visible.
     */
    private void useCamera() {
        //拍照需要权限
        if (ContextCompat.checkSelfPermission(CreateGroupChatActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    CreateGroupChatActivity.this,
                    new String[] { Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        } else {
            hideKeyboard();
            if(selectPhotoPopupWindow==null)
                selectPhotoPopupWindow = new SelectPhotoPopupWindow(CreateGroupChatActivity.this,
                        new PhotoListener(),"1");
            if(!selectPhotoPopupWindow.isShowing()){
                // A fresh copy of the layout is inflated only to serve as the anchor view for
                // showing the popup at the bottom.
                View view = LayoutInflater.from(this).inflate(R.layout.activity_create_group, null);
                selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }
    }
    /**
     * Shows at most eight members, followed by two fixed tiles. With 10 members the list is cut to
     * 8, getCount is 10, positions 0–7 are members, 8 is "add" and 9 is "delete".
     */
    private class GridAdapter extends BaseAdapter {

        /**
         * 上下文对象
         */
        Context context;
        private List<GroupUserInfo> list;

        public GridAdapter(Context context, List<GroupUserInfo> list) {
            // With fewer than eight members the adapter keeps the caller's list itself, not a
            // copy.
            if (list.size() >= 8) {
                this.list = new ArrayList<>(list.subList(0, 8));
            } else {
                this.list = list;
            }
            this.context = context;
        }

        public int getCount() {
            return list.size() + 2;
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, parent,
                        false);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.iv_avatar);
            final TextView name_tv = (TextView) convertView.findViewById(R.id.tv_username);
            ImageView badge = (ImageView) convertView.findViewById(R.id.badge_delete);
            // The last position is the delete tile. It opens the same member picker as the add
            // tile, with the current selection from groupInfo, and expects a CHANGE_GROUP_USER
            // result.
            if (position == getCount() - 1) {
                badge.setVisibility(View.GONE);
                name_tv.setText("删除成员");
                image.setImageResource(R.mipmap.delete_group_user);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CreateGroupChatActivity.this, CommonJumpHtmlActivity.class);
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        intent.putExtra("create_groupChat", "2");//创建群组：1、群组人员修改：2
                        jsonObject.put("userId", app.getUserId_2());
                        jsonObject.put("limit","99");
                        jsonObject.put("enterType","chatGroup");
                        jsonObject.put("selectList", JSON.parseArray(groupInfo));
                        intent.putExtra("jumpUrl", "structure");
                        intent.putExtra("jumpData", jsonObject.toString());
                        CreateGroupChatActivity.this.startActivityForResult(intent, CHANGE_GROUP_USER);
                    }
                });
            } else if (position == getCount() - 2) {
                name_tv.setText("添加成员");
                badge.setVisibility(View.GONE);
                image.setImageResource(R.mipmap.add_group_user);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CreateGroupChatActivity.this, CommonJumpHtmlActivity.class);
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        intent.putExtra("create_groupChat", "2");//创建群组：1、人员修改：2
                        jsonObject.put("userId", app.getUserId_2());
                        jsonObject.put("limit","99");
                        jsonObject.put("enterType","chatGroup");
                        jsonObject.put("selectList", JSON.parseArray(groupInfo));
                        intent.putExtra("jumpUrl", "structure");
                        intent.putExtra("jumpData", jsonObject.toString());
                        CreateGroupChatActivity.this.startActivityForResult(intent, CHANGE_GROUP_USER);
                    }
                });
            } else {
                // Member tiles index straight into the trimmed list, which is valid because the
                // two extra positions are handled above.
                name_tv.setText(list.get(position).getUserName());
                int size = 40;
                ImageUtil.loadRoundHead(mContext, size, "", list.get(position).getUserImg(), image);
            }
            return convertView;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Rebuilds userList from scratch: the current user first, then every parsed member whose
        // id differs from the current user's.
        userList.clear();
        GroupUserInfo currentUser = new GroupUserInfo();
        currentUser.setUserId(app.getUserId_2());
        currentUser.setUserImg(app.getUserImg());
        currentUser.setUserName(app.getName());
        currentUser.setDepartmentId(app.getDeptId());
        currentUser.setUserInitial(app.getUserInitial());
        String deptName = app.getDeptName();
        // Drops one leading ">" from the department name, so ">Dept" becomes "Dept".
        if (deptName.startsWith(">")) {
            StringBuilder sb = new StringBuilder(deptName);
            sb.replace(0, 1, "");
            deptName = sb.toString();
        }
        currentUser.setDeptName(deptName);
        currentUser.setJoinGroupStatus("0");
        userList.add(currentUser);

        pickedUsers = JSON.parseArray(groupInfo, GroupUserInfo.class);
        // The count and grid are refreshed only when groupInfo yields at least one member.
        // Otherwise the views keep their previous contents.
        if (pickedUsers != null && pickedUsers.size() > 0) {
            for (GroupUserInfo userInfo : pickedUsers) {
                if (!userInfo.getUserId().equals(app.getUserId_2()))
                    userList.add(userInfo);
            }
            tv_groupCount.setText(userList.size() + "人");
            gridView.setAdapter(new GridAdapter(mContext, userList));
        }
    }

    /**
     * Sends group name, avatar URL, creator name and members as request "Yzw1201". The reply comes
     * back to handleMessage with what 17.
     */
    private void saveGroupInfo() {
        Map<String, String> params_temp = new HashMap<>();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("name", groupName);
        jsonObject.put("image", headUrl);
        jsonObject.put("currentUserName", app.getName());
        // list_user must already be filled by the create click, because this reads it as it is.
        jsonObject.put("users", list_user.toArray(new GroupUserBean[list_user.size()]));
        params_temp.put("args", jsonObject.toJSONString());

        // The args JSON is wrapped twice: turned into a list of maps for RequestData, and that
        // object serialised again under "data".
        List<Map<String, String>> args = CommUtils.changeToList(params_temp);
        RequestData requestData = CommUtils.sendRequestData("Yzw1201", new Gson().toJson(args));
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(this, "", params, mHandler, 17,
                SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    /** 设置图片 */
    private void getCropImg(Uri uri) {
        // Makes sure the target file is ready before the crop activity writes to it.
        String path = CUT_IMAGE_SAVE_PATH;
        CommUtils.checkFile(path);
        final Intent intent2 = new Intent("com.android.camera.action.CROP");
        // From API 24 the crop activity is given read access to the picked image URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent2.setDataAndType(uri, "image/*");
        intent2.putExtra("output", Uri.fromFile(new File(path)));
        intent2.putExtra("return-data", true);
        // 开启裁剪：“crop=true”
        intent2.putExtra("crop", "true");
        // 裁剪frame的宽高比
        intent2.putExtra("aspectX", 1);
        intent2.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent2.putExtra("outputX", 320);
        intent2.putExtra("outputY", 320);

        intent2.putExtra("scale", true);// 黑边
        intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent2.putExtra("scaleUpIfNeeded", true);// 黑边
        intent2.putExtra("noFaceDetection", true);
        // Request code 2 routes the crop result to the matching case in onActivityResult.
        startActivityForResult(intent2, 2);
    }

    /**
     * Uploads the avatar as Base64 with name and type and an empty groupId, as request "Yzw1210".
     * The reply comes back with what 16, which sets headUrl.
     */
    private void updatePicToWeb(String picBase64Code, String picId, String picType) {
        Map<String, String> params_temp = new HashMap<>();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("groupId", "");
        jsonObject.put("imgBase64Str", picBase64Code);
        jsonObject.put("imgName", picId);
        jsonObject.put("imgType", picType);
        params_temp.put("args", jsonObject.toJSONString());

        List<Map<String, String>> args = CommUtils.changeToList(params_temp);
        RequestData requestData = CommUtils.sendRequestData("Yzw1210", new Gson().toJson(args));
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(this, "", params, mHandler, 16,
                SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    /**
     * 获取照片路径
     *
     * @param data
     * @return
     */
    private String getPicFilePath(Intent data) {
        String picFilePath = "";
        Uri uri = data.getData();

        // Content URIs are looked up in MediaStore's DATA column; any other scheme uses the URI
        // path directly. If nothing is found the result stays "".
        if (uri.getScheme().equals("content")) {
            // 获得图片的路径

            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        String path = cursor.getString(columnIndex);
                        if (path != null) {
                            picFilePath = path;
                        }
                    }
                } finally {
                    // The cursor is closed in finally so that it is released even if reading the
                    // column throws.
                    cursor.close();
                }
            }
        } else {
            picFilePath = uri.getPath();
        }
        return picFilePath;

    }

    /**
     * Handles the two popup buttons. Each one dismisses the popup and requires mounted external
     * storage before starting the gallery (result code 3) or the camera (result code 1).
     */
    private class PhotoListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // 选择照片
                case R.id.select_photo:
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    // 判断sd卡是否可用
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        AlertUtil.showToast(CreateGroupChatActivity.this, "sd卡不可用，请重新安装sd卡");
                        return;
                    }
                    // 启动相册
                    Intent intent1 = new Intent(Intent.ACTION_PICK);
                    intent1.setType("image/*");
                    startActivityForResult(intent1, 3);
                    break;
                // 拍照
                case R.id.take_photo:
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    // 判断sd卡是否可用
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        AlertUtil.showToast(CreateGroupChatActivity.this, "sd卡不可用，请重新安装sd卡");
                        return;
                    }
                    // 生成图片路径

                    temp_picPath = ConstantsConfig.PIC_PATH + File.separator + System.currentTimeMillis() + ".jpg";
                    // 若图片保存路径不存在，则创建
                    boolean hasDirectory = CommUtils.checkFile(temp_picPath);
                    if(!hasDirectory){
                        AlertUtil.showToast(CreateGroupChatActivity.this, "拍照上传出错");
                        return;
                    }

                    // 调用相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output URI comes from AppUtils.getUriForFile, and the camera writes the
                    // full-size photo to temp_picPath.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            AppUtils.getUriForFile(mContext,new File(temp_picPath)));
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    }
    // 隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view with a window token; without one nothing is done.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
