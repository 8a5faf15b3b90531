/*
 * Drives the personal tab: it shows the user's name, department, avatar, CA badge and task,
 * document and praise counts, and sends taps to other screens. Replacing the avatar is a chain of
 * activity results. The camera or album result goes to the system crop screen. The cropped file is
 * Base64-encoded and posted, and a successful reply (what 16 on mHandler) stores the bitmap
 * locally and broadcasts so the avatar reloads. Opening OA first runs CA verification, then
 * fetches a remote config on a worker thread, and oaHandler opens the new or old OA page on the
 * main thread. caLogin sets handleStatus and handleDesp before saveCAHistoryInfo reads them into
 * its upload.
 */
package com.telvivo.yzw.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.czp.library.ArcProgress;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MineFragmentCount;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.BaseFragment;
import com.telvivo.yzw.common.CommonHtmlActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.PrivacyContentActivity;
import com.telvivo.yzw.ui.activity.feedback.FeedbackEditActivity;
import com.telvivo.yzw.ui.activity.feedback.QuestionListActivity;
import com.telvivo.yzw.ui.activity.login_register.MineSetActivity;
import com.telvivo.yzw.ui.activity.login_register.PersonalSetActivity;
import com.telvivo.yzw.ui.widget.CommonTipsPopupWindow;
import com.telvivo.yzw.ui.widget.SelectPhotoPopupWindow;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.imgload.GlideUtils;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements Handler.Callback, HomeEntryPermissionListener, View.OnClickListener {

    /**
     * Fixed file that receives the full-size camera capture; the crop step later reads it through
     * mCameraUri.
     */
    private static final String CAMERA_IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "headImg" + File.separator + "userHead.jpg";
    /**
     * Output file of the crop step; its bytes are Base64-encoded both when checking the result and
     * when uploading it in submitToWeb.
     */
    private static final String CUT_IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "headImg" + File.separator
            + "cutUserHead.jpg";

    /**
     * Message codes handled by oaHandler: MSG_START shows the wait dialog, MSG_END hides it and
     * shows a toast, and MSG_OLD_OA or MSG_NEW_OA hides it and opens the matching OA page.
     */
    private static final int MSG_START = 1;
    private static final int MSG_END = 2;
    private static final int MSG_OLD_OA = 3;
    private static final int MSG_NEW_OA = 4;
    /**
     * Key searched for in the remote CA config text; the character just after it plus one
     * separator decides which OA address is used.
     */
    private static final String CA_STATUS = "ca_status";
    /**
     * what code for the CA history upload reply; that reply is delivered to mHandler and so
     * reaches handleMessage.
     */
    private static final int MSG_SAVE_CA = 6;

    private ArcProgress mTaskProgress, mOaProgress;// 弧形图
    private CircleImageView head_iv; // 头像
    private ImageUtil imageUtil;// 图片工具类
    private SelectPhotoPopupWindow selectPhotoPopupWindow; // 拍照选择框
    private ReceiveBroadCast broadCast; // 接收广播
    /**
     * Bitmap returned by the crop screen; it is kept until the upload succeeds, then
     * getHeadPicFromLocal writes it to headImg/<userId>.jpg.
     */
    private Bitmap headIcon; // 头像截取之后的图片
    public SmartXYProgressDialog pDialog; // 弹出等待框提示

    private LinearLayout ll_biaoyang;
    private TextView tv_shouji;
    private TextView tv_undo_oa, tv_all_oa, tv_undo_task, tv_all_task; // 任务待办，办结
    private LinearLayout mViewTaskOaArea;
    private TextView tv_deptName; // 所属的单位部门
    /**
     * Content URI of CAMERA_IMAGE_SAVE_PATH; it is kept across the camera round trip because the
     * capture result (request 1) carries no data of its own.
     */
    private Uri mCameraUri;
    private View mMainView;

    /**
     * Time of the last successful count fetch; the refresh broadcast uses it to skip fetches less
     * than 30 s apart, and the initial 0 means the first broadcast always fetches.
     */
    private long mStopTime = 0L;
    private CommonTipsPopupWindow mCommonTipsPopupWindow;
    private Handler mHandler;

    /**
     * Both values are reset and then set in caLogin.onCompleted just before saveCAHistoryInfo
     * sends them, so the upload always reflects the latest verification.
     */
    private String handleStatus = "";//办理状态 0失败或异常 1成功
    private String handleDesp = ""; //办理结果描述

    /**
     * Binds the views, fills them from the cached user data in app, sets the task/OA area
     * visibility, registers the broadcast receiver, starts the count request and wires every
     * clickable row to onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mine_pager, container, false);
        mMainView = mView.findViewById(R.id.mainView);
        TextView tv_name = mView.findViewById(R.id.tv_name);// 姓名
        tv_deptName = mView.findViewById(R.id.tv_deptName);
        tv_shouji = mView.findViewById(R.id.tv_shouji);// 本月表扬
        head_iv = mView.findViewById(R.id.iv_head);// 头像
        ImageView iv_ca = mView.findViewById(R.id.iv_ca);//CA图标

        RelativeLayout rl_head = mView.findViewById(R.id.rl_head);// 修改头像的点击事件
        mViewTaskOaArea = mView.findViewById(R.id.ll_task_oa_area); //任务及OA待办数量区域
        mTaskProgress = mView.findViewById(R.id.myProgress02);// 弧形图
        mOaProgress = mView.findViewById(R.id.myProgress03);// 弧形图

        ll_biaoyang = mView.findViewById(R.id.ll_biaoyang);
        LinearLayout ll_personal = mView.findViewById(R.id.ll_personal);
        LinearLayout ll_setting = mView.findViewById(R.id.ll_setting);

        tv_undo_oa = mView.findViewById(R.id.tv_undo_oa); // 待办文件
        tv_all_oa = mView.findViewById(R.id.tv_all_oa); // 总的文件
        tv_undo_task = mView.findViewById(R.id.tv_undo_task); // 未办任务
        tv_all_task = mView.findViewById(R.id.tv_all_task);// 所有任务

        LinearLayout ll_my_task = mView.findViewById(R.id.ll_my_task);//我的任务
        LinearLayout ll_my_oa = mView.findViewById(R.id.ll_my_oa);//我的OA

        View mFeedBackArea = mView.findViewById(R.id.feed_back_area);
        imageUtil = new ImageUtil(getActivity());

        mHandler = new Handler(this);

        // 初始化界面
        tv_name.setText(app.getName());
        // The department name is shown from cache when present; otherwise it is fetched with
        // Yzw070, which also caches it so later views skip the request.
        if (!TextUtils.isEmpty(app.getDeptName())) {
            tv_deptName.setText(app.getDeptName());
        } else {
            getCurrentUserInfo(app.getUserId_2());
        }

        pDialog = new SmartXYProgressDialog(getActivity(), "正在加载");

        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getPath());
        sb.append(File.separator);
        sb.append("yzw");
        sb.append(File.separator);
        sb.append("headImg");
        sb.append(File.separator);
        sb.append(app.getUserId_2());
        sb.append(".");
        sb.append("jpg");
        String userHeadPath = sb.toString();
        // A local avatar file written after an earlier successful upload (headImg/<userId>.jpg)
        // takes priority over the remote image.
        File file = new File(userHeadPath);
        if (file.exists()) {
            ImageUtil.loadRoundHeadToCircleIv(getActivity(), userHeadPath, null, head_iv);
        } else {
            // The appended timestamp changes the URL on every load, so a cached copy stored under
            // the old URL is not reused after the avatar changes.
            ImageUtil.loadRoundHeadToCircleIv(getActivity(), null, app.getUserImg() + "&d=" + System.currentTimeMillis(), head_iv);
        }

        // Only the value "1" shows the CA badge; any other string hides it.
        if (app.getIsCAUser().equals("1")) {
            iv_ca.setVisibility(View.VISIBLE);
        } else {
            iv_ca.setVisibility(View.GONE);
        }

        //更新首页item
        updateHomeEntry();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvivo.yzw.broadcast_refresh_mineCount");
        intentFilter.addAction("com.telvivo.yzw.changeTouxiang");
        // If a receiver from an earlier view is still registered, it is removed first so the two
        // broadcasts are not handled twice after the view is recreated.
        if (broadCast != null && getActivity() != null) {
            getActivity().unregisterReceiver(broadCast);
        }
        broadCast = new ReceiveBroadCast();
        if (getActivity() != null) {
            getActivity().registerReceiver(broadCast, intentFilter);
        }

        // 刷新界面数据
        getMineCount();

        rl_head.setOnClickListener(this);
        ll_biaoyang.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_personal.setOnClickListener(this);
        ll_my_task.setOnClickListener(this);
        ll_my_oa.setOnClickListener(this);

        // The privacy row, the feedback row and the common-questions area share the same onClick
        // dispatcher as the rows above.
        mView.findViewById(R.id.yszcRl).setOnClickListener(this);
        //意见反馈
        ((LinearLayout) mView.findViewById(R.id.ll_feedback)).setOnClickListener(this);
        //常见问题
        mFeedBackArea.setOnClickListener(this);
        return mView;
    }

    /**
     * 获取当前登录人的单位名称
     * Yzw070
     */
    private void getCurrentUserInfo(String userId) {
        // Posts the user id as request Yzw070 and, on success, reads deptName from the returned
        // JSON. An empty or missing name leaves the label and the cache unchanged. Failures and
        // errors are passed to the base callback.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw070", map, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }

                String json = jsonObject.toJSONString();
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                String deptName = JSONUtils.getString(json, "deptName", "");
                if (!TextUtils.isEmpty(deptName)) {
                    app.saveDeptName(deptName);
                    tv_deptName.setText(deptName);
                }
            }

            @Override
            public void onFailure(SoapResult error) {
                super.onFailure(error);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });

    }

    /**
     * Handles replies from the Volley requests that post to mHandler; only what 16 (avatar upload)
     * is acted on. Result code "0000" means success, and the returned result string is stored as
     * the new avatar URL. Returning false lets the Handler run its own handleMessage as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: // 修改头像请求返回
                if ("0000".equals(result.getResultCode())) {
                    app.saveUserImg(result.getResult());
                    // The local save happens before the broadcast, so the receiver's reload of
                    // headImg/<userId>.jpg finds the new file.
                    getHeadPicFromLocal();

                    Intent intent_changeTouxiang = new Intent("com.telvivo.yzw.changeTouxiang");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intent_changeTouxiang);
                    }

                    //同步更新融云缓存
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(app.getUserId_2(), app.getName(), Uri.parse(result.getResult() + "&d=" + System.currentTimeMillis())));
                } else {
                    AlertUtil.showToast(getActivity(), "修改头像失败");
                }
                break;
        }
        return false;
    }

    /**
     * Writes headIcon under the relative path headImg/<userId>.jpg through ImageUtil and shows the
     * saved file at once; this is the same path onCreateView checks first on the next launch.
     */
    private void getHeadPicFromLocal() {
        String headRelativePath = "headImg" + File.separator + app.getUserId_2() + "." + "jpg";
        String headImgPath = imageUtil.saveNewPictureFromWeb(headIcon, headRelativePath);
        ImageUtil.loadRoundHeadToCircleIv(getActivity(), headImgPath, "", head_iv);
        AlertUtil.showToast(getActivity(), "修改头像成功");
    }

    /**
     * 拍照监听
     */
    private void useCamera() {
        // Reached from onRequestPermissionsResult for request code 1025. It asks for the camera
        // permission through AndPermission, and once granted it shows the photo source popup at
        // the bottom. The popup is created once and reused; a denial does nothing.
        LogUtil.e("useCamera()");
        AndPermission.with(this).runtime().permission("android.permission.CAMERA").onGranted(permissions -> {
            FlowerCollector.onEvent(getActivity(), "我的头像");
            if (selectPhotoPopupWindow == null) {
                selectPhotoPopupWindow = new SelectPhotoPopupWindow(getActivity(), new PhotoLinstener(), "1");
            }
            if (!selectPhotoPopupWindow.isShowing()) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_pager, null);
                selectPhotoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        }).onDenied(permissions -> {

        }).start();
    }

    /**
     * 进入OA中心逻辑
     */
    private void goOACenter() {
        // The dialog is shown through the handler before the thread starts. The background thread
        // then does a blocking OkHttp call, since execute() must not run on the main thread. The
        // "?time=" suffix makes each request URL unique.
        oaHandler.sendEmptyMessage(MSG_START);
        new Thread(() -> {
            try {
                String caLoginUrl = ConstantsConfig.CA_STATIC_CONFIG_URL + "?time=" + System.currentTimeMillis();
                Request request = new Request.Builder().url(caLoginUrl).build();
                Response response = OkHttpManager.getInstace().getOkHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    int index = data.indexOf(CA_STATUS);
                    if (index == -1) {
                        sendFailResult();
                    } else {
                        // Skips the key and one separator character and takes exactly one
                        // character: for text containing ca_status:1 the result is "1". A body
                        // that ends too early makes substring throw, which the catch below turns
                        // into the failure message.
                        String statusStr = data.substring(index + CA_STATUS.length() + 1, index + CA_STATUS.length() + 2);
                        LogUtil.e("-----------==goOACenter============" + statusStr);
                        // "1" selects the new OA address; any other character, including a space
                        // or quote, falls back to the old one.
                        if (statusStr.equals("1")) {
                            oaHandler.sendEmptyMessage(MSG_NEW_OA);
                        } else {
                            oaHandler.sendEmptyMessage(MSG_OLD_OA);
                        }
                    }
                } else {
                    response.close();
                    sendFailResult();
                }
            } catch (Exception e) {
                LogUtil.e("--------------goOACenter=======" + e.getMessage());
                sendFailResult();
            }
        }).start();
    }

    /**
     * Reports a config fetch failure as result code "0001" with a fixed message, sent as MSG_END,
     * so the dialog is closed and the message shown as a toast on the main thread.
     */
    private void sendFailResult() {
        SoapResult result = new SoapResult();
        result.setResultCode("0001");
        result.setResultMsg("配置文件获取失败");
        Message message = oaHandler.obtainMessage();
        message.what = MSG_END;
        message.obj = result;
        oaHandler.sendMessage(message);
    }

    /**
     * 处理请求的消息pDialog标示
     */
    private Handler oaHandler = new Handler(msg -> {
        // Created with the Callback constructor when the fragment is built, so it runs on that
        // thread's looper. The worker thread in goOACenter uses it to get back to the UI.
        // Returning true marks a message as consumed; unknown codes return false.
        switch (msg.what) {
            case MSG_START:
                //显示弹框
                if (pDialog != null) {
                    if (!pDialog.isShow()) {
                        pDialog.show();
                    }
                }
                return true;
            case MSG_END:
                //隐藏弹框
                if (pDialog != null && pDialog.isShow()) {
                    pDialog.dismiss();
                }
                SoapResult result = (SoapResult) msg.obj;
                if (result != null) {
                    AlertUtil.showToast(getActivity(), result.getResultMsg());
                }
                return true;
            case MSG_NEW_OA:
                //隐藏弹框
                if (pDialog != null && pDialog.isShow()) {
                    pDialog.dismiss();
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("model_name", "公文");
                FlowerCollector.onEvent(getActivity(), "政务办公", map);

                Intent intent = new Intent(getActivity(), CommonHtmlActivity.class);
                intent.putExtra("html_url", ConstantsConfig.MY_OA_ADDRESS_NEW);
                startActivity(intent);
                return true;
            case MSG_OLD_OA:
                //隐藏弹框
                if (pDialog != null && pDialog.isShow()) {
                    pDialog.dismiss();
                }

                HashMap<String, String> map2 = new HashMap<>();
                map2.put("model_name", "公文");
                FlowerCollector.onEvent(getActivity(), "政务办公", map2);

                Intent intent2 = new Intent(getActivity(), CommonHtmlActivity.class);
                intent2.putExtra("html_url", ConstantsConfig.MY_OA_ADDRESS);
                startActivity(intent2);
                return true;
            default:
                break;
        }
        return false;
    });

    /**
     * Routes each row click by view id. The avatar row and the personal row both open the personal
     * settings screen. The task row opens the HTML jump screen with an empty jumpUrl, and the OA
     * row starts CA verification instead of navigating directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:// 头像
                startActivity(new Intent(getActivity(), PersonalSetActivity.class));
                break;
            case R.id.ll_biaoyang:// 表扬
                Intent intent_praise = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                intent_praise.putExtra("jumpUrl", "praise");
                startActivity(intent_praise);
                break;
            case R.id.ll_personal: // 个人中心
                startActivity(new Intent(getActivity(), PersonalSetActivity.class));
                break;
            case R.id.ll_setting: // 设置
                startActivity(new Intent(getActivity(), MineSetActivity.class));
                break;
            case R.id.ll_my_task:// 我的任务统计 --》 跳转到我的任务
                Intent intent_task = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                intent_task.putExtra("jumpUrl", "");
                startActivity(intent_task);
                break;
            case R.id.ll_my_oa:// 我的oa统计--》 跳转到我的oa
                caLogin();
                break;
            case R.id.ll_feedback:
                //意见反馈
                AppUtils.startActivity(getActivity(), new Intent(getActivity(), FeedbackEditActivity.class));
                break;
            case R.id.feed_back_area:
                //常见问题
                AppUtils.startActivity(getActivity(), new Intent(getActivity(), QuestionListActivity.class));
                break;
            case R.id.yszcRl:
                //隐私政策权限
                AppUtils.startActivity(getActivity(), new Intent(getActivity(), PrivacyContentActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 保存ca认证信息到web
     *
     * @param caVerifyData
     */
    private void saveCAHistoryInfo(String caVerifyData) {
        // Builds the verification record as a JSON "args" string containing the user and device,
        // two cached address strings, the module name and the CA hash with status and description.
        // It wraps that into request Yzw1801 through CommUtils, serialises it with Gson, and sends
        // it with an empty base URL and key. The reply arrives on mHandler as MSG_SAVE_CA.
        Map<String, String> params_InParam = new HashMap<>();
        JSONObject jObjInParam = new JSONObject();
        jObjInParam.put("userId", app.getUserId_2());
        jObjInParam.put("userMobile", app.getMobilePhone());
        jObjInParam.put("device", android.os.Build.MODEL + " " + Build.VERSION.RELEASE);
        jObjInParam.put("addressShort", DefaultPreference.getString(getActivity(), "ADDRESS_INFO_ADDRESS_DESCRIBE"));
        jObjInParam.put("addressLong", DefaultPreference.getString(getActivity(), "ADDRESS_INFO_ADDRESS_DETAIL"));
        jObjInParam.put("handleModule", "公文");
        jObjInParam.put("caHash", caVerifyData);
        jObjInParam.put("handleStatus", handleStatus);
        jObjInParam.put("handleDesp", handleDesp);
        params_InParam.put("args", jObjInParam.toJSONString());
        List<Map<String, String>> inBodyList = CommUtils.changeToList(params_InParam);
        RequestData requestData = CommUtils.sendRequestData("Yzw1801", new Gson().toJson(inBodyList));
        Map<String, String> loginparams = new HashMap<>();
        loginparams.put("key", "");
        loginparams.put("data", new Gson().toJson(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(this.getActivity(), "", loginparams, mHandler, MSG_SAVE_CA, SysCode.REQUEST_POST, false, "认证中...");
        volleyUtils.sendRequest();
    }

    /**
     * Code 1025 repeats the camera flow; any other code, when granted, opens the photo source
     * popup directly. An empty grant array, as when the request is cancelled, does nothing in
     * either branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1025) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useCamera();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FlowerCollector.onEvent(getActivity(), "我的头像");
                if (selectPhotoPopupWindow == null) {
                    selectPhotoPopupWindow = new SelectPhotoPopupWindow(getActivity(), new PhotoLinstener(), "1");
                }
                if (!selectPhotoPopupWindow.isShowing()) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_pager, null);
                    selectPhotoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * 拍照或从相册选择的点击监听
     */
    private class PhotoLinstener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo: //拍照
                    // 用户自定义内容。
                    HashMap<String, String> map = new HashMap<>();
                    map.put("upload_mode", "拍照");
                    FlowerCollector.onEvent(getActivity(), "我的头像", map);
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    // 判断sd卡是否存在，如果存在将照片直接存储到sd卡中，如果不存在则提示错误
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (CommUtils.checkFile(CAMERA_IMAGE_SAVE_PATH)) {
                            mCameraUri = AppUtils.getUriForFile(getActivity(), new File(CAMERA_IMAGE_SAVE_PATH));
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                            startActivityForResult(intent1, 1);
                        } else {
                            AlertUtil.showToast(getActivity(), "拍照上传出错");
                        }
                    } else {
                        AlertUtil.showToast(getActivity(), "sd卡不可用，请重新安装sd卡");
                    }
                    break;
                case R.id.select_photo: //从相册选择
                    // 用户自定义内容。
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("upload_mode", "相册");
                    FlowerCollector.onEvent(getActivity(), "我的头像", map1);
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    // 判断sd卡是否存在，如果存在将照片直接存储到sd卡中，如果不存在则提示错误
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (CommUtils.checkFile(CAMERA_IMAGE_SAVE_PATH)) {
                            Intent choosePhotoAlbum = new Intent(Intent.ACTION_PICK);
                            choosePhotoAlbum.setType("image/*");
                            startActivityForResult(choosePhotoAlbum, 3);
                        } else {
                            AlertUtil.showToast(getActivity(), "选择图片上传出错");
                        }
                    } else {
                        AlertUtil.showToast(getActivity(), "sd卡不可用，请重新安装sd卡");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only RESULT_OK is handled. Requests 1 and 3 both pass their image URI to the crop screen,
     * which returns as request 2. The upload only starts when the crop file gives non-blank Base64
     * and the network is connected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // 捕获后回调
                    getCropImg(mCameraUri);
                    break;
                case 3: // 从相册选择回调
                    getCropImg(data.getData());
                    break;
                case 2: // 图片修改之后 的回调事件
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The bitmap kept here is what gets saved locally after the upload
                        // succeeds; the upload itself uses the crop file, not this bitmap.
                        headIcon = extras.getParcelable("data");// 选中裁剪的图片对象
                        // 将裁剪后的图片文件转换成Base64编码的字符串
                        String imgBase64Str = ImageUtil.imgToBase64(CUT_IMAGE_SAVE_PATH);
                        //进行后台接口调用将修改后的图片存放到本地并缓存页面
                        if (StringUtils.isNotBlank(imgBase64Str)) {
                            if (CommUtils.isNetworkConnected(getActivity())) {
                                submitToWeb();
                            } else {
                                AlertUtil.showToast(getActivity(), "网络未连接，请先连接网络");
                            }
                        } else {
                            AlertUtil.showToast(getActivity(), "头像获取失败");
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交到web接口进行存储
     */
    private void submitToWeb() {
        // Sends the user id and the Base64 crop file as request Yzw047 to the portal address; the
        // reply comes back on mHandler as what 16, which handleMessage processes.
        Map<String, String> params_InParam = new HashMap<String, String>();
        params_InParam.put("userId", app.getUserId_2());
        params_InParam.put("imgBase64Str", ImageUtil.imgToBase64(CUT_IMAGE_SAVE_PATH));
        List<Map<String, String>> inBodyList = CommUtils.changeToList(params_InParam);
        RequestData requestData = CommUtils.sendRequestData("Yzw047", new Gson().toJson(inBodyList));
        Map<String, String> loginparams = new HashMap<>();
        loginparams.put("key", "YOUR_API_KEY");
        loginparams.put("data", new Gson().toJson(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(this.getActivity(), ConstantsConfig.PROTAL_IP, loginparams, mHandler, 16,
                SysCode.REQUEST_POST, true, "信息修改中，请稍后...");
        volleyUtils.sendRequest();
    }

    /**
     * Handles two actions. The count refresh refetches counts when more than 30 s have passed
     * since the last success (a broadcast 20 s after it is skipped, 45 s after it fetches), and it
     * always tries the guide. The avatar change reloads the local file with the disk and memory
     * caches turned off.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("com.telvivo.yzw.broadcast_refresh_mineCount")) {//个人中心任务统计
                //刷新累计消息
                if (Math.abs(System.currentTimeMillis() - mStopTime) > 30 * 1000L) {
                    getMineCount();
                }

                showGuide();
            } else if (action.equals("com.telvivo.yzw.changeTouxiang")) {//修改了用户头像
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .dontAnimate().centerCrop().placeholder(R.mipmap.default_head).error(R.mipmap.default_head);

                String headRelativePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "headImg" + File.separator + app.getUserId_2() + "."
                        + "jpg";

                GlideUtils.getInstantce().loadImgWithOptions(getActivity(), headRelativePath, options, head_iv);
            }
        }
    }

    /**
     * Posts Yzw1712 and parses the reply into MineFragmentCount. It shows the four counts and the
     * praise text, then sets each arc to the done share: all 10 and pending 4 give done 6, so
     * 6/10*100 = 60. A total of 0 makes float 0/0 NaN, which the int cast turns into 0.
     */
    private void getMineCount() {
        HashMap<String, Object> params = new HashMap<>();
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw1712", params, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                if (jsonObj == null) {
                    return;
                }

                String json = jsonObj.toJSONString();
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                //统计成功时间点
                mStopTime = System.currentTimeMillis();

                MineFragmentCount count = JSON.parseObject(json, MineFragmentCount.class);
                if (count == null) {
                    return;
                }

                tv_undo_task.setText(count.getMyPendTaskCount());
                tv_all_task.setText(count.getMyAllTaskCount());
                tv_undo_oa.setText(count.getMyPendDocCount());
                tv_all_oa.setText(count.getMyAllDocCount());
                tv_shouji.setText("本月" + count.getMyMonthPraiseCount() + "  |  总计" + count.getMyAllPraiseCount());

                int doneTaskCount = Integer.parseInt(count.getMyAllTaskCount()) - Integer.parseInt(count.getMyPendTaskCount());
                float taskPercent = ((float) doneTaskCount) / Integer.parseInt(count.getMyAllTaskCount()) * 100;
                int doneOaCount = Integer.parseInt(count.getMyAllDocCount()) - Integer.parseInt(count.getMyPendDocCount());
                float oaPercent = ((float) doneOaCount) / Integer.parseInt(count.getMyAllDocCount()) * 100;

                mTaskProgress.setProgress((int) taskPercent);
                mOaProgress.setProgress((int) oaPercent);
            }

            @Override
            public void onFailure(SoapResult error) {
                super.onFailure(error);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Shows the task/OA area and the praise row only if the permission list cached in preferences
     * contains an entry whose eventId is "tszy_my". A missing or empty list hides both. It returns
     * early while the views are not yet bound.
     */
    @Override
    public void updateHomeEntry() {
        if (mViewTaskOaArea == null || ll_biaoyang == null) {
            return;
        }

        JSONArray permissions = JsonUtil.parseArray(DefaultPreference.getString(getActivity(), "KEY_HOME_PERMISSIONS"));
        boolean isTask = false;
        if (permissions != null && !permissions.isEmpty()) {
            JSONObject children;
            for (int i = 0; i < permissions.size(); i++) {
                children = permissions.getJSONObject(i);
                if (children == null) {
                    continue;
                }

                String eventId = children.getString("eventId");
                if (!TextUtils.isEmpty(eventId) && eventId.equals("tszy_my")) {
                    isTask = true;
                    break;
                }
            }
        }

        if (isTask) {
            mViewTaskOaArea.setVisibility(View.VISIBLE);
            ll_biaoyang.setVisibility(View.VISIBLE);
        } else {
            mViewTaskOaArea.setVisibility(View.GONE);
            ll_biaoyang.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the analytics page record under this fixed page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlowerCollector.onPageEnd("ui.fragment.MineFragment");
    }

    /**
     * Balances the registration in onCreateView; without it the Activity would keep a receiver
     * that points at this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadCast != null && getActivity() != null) {
            getActivity().unregisterReceiver(broadCast);
        }
    }

    /**
     * 将拍摄后或者选则相册的相片修剪成头像
     *
     * @param uri 图片uri
     */
    private void getCropImg(Uri uri) {
        // Opens the system crop screen for a square crop of 320x320 JPEG. The result is written to
        // CUT_IMAGE_SAVE_PATH and also returned as data, then comes back as request 2. On API 24
        // and later, read permission is granted so the crop app can open a content URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CUT_IMAGE_SAVE_PATH)));
        intent.putExtra("return-data", true);
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);    //无人脸检测
        startActivityForResult(intent, 2);
    }

    /**
     * Shows the two-image tip once per install. The preference flag is set only when the tips
     * finish, so a tip closed before finishing appears again on the next refresh broadcast. The
     * popup is nulled afterwards, so a fresh one is created if needed.
     */
    private void showGuide() {
        if (!DefaultPreference.getBoolean(getActivity(), "KEY_GUIDE_V_1_17_0_QUESTION", false)) {
            if (mCommonTipsPopupWindow == null) {
                int[] imgIds = {R.mipmap.guide_1_17_0_6, R.mipmap.guide_1_17_0_7};
                mCommonTipsPopupWindow = new CommonTipsPopupWindow(getActivity(), imgIds);
                mCommonTipsPopupWindow.setOnTipsFinishListener(() -> {
                    DefaultPreference.putBoolean(getActivity(), "KEY_GUIDE_V_1_17_0_QUESTION", true);
                    mCommonTipsPopupWindow = null;
                });
            }

            if (!mCommonTipsPopupWindow.isShowing()) {
                mCommonTipsPopupWindow.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * CA登录服务
     */
    private void caLogin() {
        // Runs CA verification for OA with the user's phone number and type. A success with code
        // "0000" opens OA through goOACenter. The record is uploaded only when the message is the
        // exact success text (status "1" with the hash) or on a non-"0000" code (status "0" with
        // an empty hash). A null result only shows a toast.
        CAManager.getInstace().caVerifyOA(getActivity(), YzwApplication.getInstance().getMobilePhone(), YzwApplication.getInstance().getMobileType(), new CACallback() {
            @Override
            public void onStart() {
                if (!pDialog.isShow()) {
                    pDialog.show();
                }
            }

            @Override
            public void onCompleted(SoapResult result) {
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                handleDesp = "";
                handleStatus = "0";
                if (result == null) {
                    AlertUtil.showToast(getActivity(), "CA验证异常");
                } else {
                    handleDesp = result.getResultMsg();
                    if (result.getResultCode().equals("0000")) {
                        //CA验证成功如果是新版本，则直接跳转到新的OA系统，如果为老版本进入动态配置
                        goOACenter(); //根据配置文件里的值进行动态请求

                        //调用后台接口存储ca验证信息
                        if (result.getResultMsg().equals("验签成功")) {
                            handleStatus = "1";//办理状态 0失败或异常 1成功
                            String caHash = result.getResult(); //验签成功之后返回验签结果
                            // The verification day is stored in preferences before the upload, so
                            // other code reading this key sees it even if the upload fails.
                            DefaultPreference.putString(getContext(), "KEY_CA_VERIFY_DAY", TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
                            saveCAHistoryInfo(caHash);
                        }
                    } else {
                        AlertUtil.showToast(getContext(), result.getResultMsg());
                        saveCAHistoryInfo("");
                    }
                }
            }
        });
    }
}
