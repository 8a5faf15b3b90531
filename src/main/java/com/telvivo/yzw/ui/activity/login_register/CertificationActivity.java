/*
 * Runs the real-name verification page in a web view and services its JavaScript calls through two
 * registered components, each of which stores the page's callback name in the shared jsMethod
 * field before acting. An "alipay_auth" call asks for confirmation, builds and RSA-signs an Alipay
 * auth string, runs AuthTask on a worker thread and hands the result to nHandler on the main
 * thread, which passes the auth code back to the page. An "idCard_upload" call checks storage
 * permission, then camera permission, then shows a take/select photo popup whose result arrives in
 * onActivityResult. The image is Base64-encoded, posted through VolleyUtils with the UPLOAD_PIC
 * code, and the reply comes back to handleMessage, which calls jsMethod with the image name and
 * data. A "com.telvivo.yzw.setvalue" broadcast also pushes a value to jsMethod, so each reply goes
 * to whichever callback the page registered last.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.AuthResultEntity;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseWebActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.widget.SelectPhotoPopupWindow;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SignUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class CertificationActivity extends BaseWebActivity implements Handler.Callback {

    private ImageUtil mImageUtil;
    private static final int REQUEST_CODE_SETTING = 0xC9;
    private ReceiveBroadCast broadCast;
    private static final int CAMERA = 201;
    private static final int GALLERY = 202;
    // 照相页的指向
    private static final int REQUEST_CAMERA = 100;

    // 图片存放路径(临时)
    private String temp_picPath = "";
    /**
     * Created lazily on first use and reused, so repeated requests show the same popup instead of
     * stacking new ones.
     */
    private SelectPhotoPopupWindow selectPhotoPopupWindow;
    /**
     * Keeps the last encoded image so handleMessage can echo it back to the page once the server
     * confirms the upload.
     */
    private String imgBase64 = "";
    private static final int SDK_AUTH_FLAG = 1;
    private static final int UPLOAD_PIC = 0x1101;
    private String mUrl = ConstantsConfig.CERTIFICATION_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page must be loading before the components are registered, because the page's calls
        // into them are what drive everything else here.
        webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
        app.addActivity(this);
        mImageUtil = new ImageUtil(this);
        webView.registerComponents("CertificationComponents", new BaseJumpComponents());
        webView.registerComponents("CommonJumpComponents", new ComJumpComponents());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvivo.yzw.setvalue");
        broadCast = new ReceiveBroadCast();
        // Registered as not exported, so broadcasts from other apps are not delivered; the
        // receiver is removed again in onDestroy.
        ContextCompat.registerReceiver(this, broadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        titleBar.setTitle("实名认证");
    }

    /**
     * Builds the unsigned parameter string as key="value" pairs joined by '&', in the format
     * AuthTask expects; sign() signs this exact text, so any change to it must happen before
     * signing.
     */
    public String getAuthInfo() {
        getSignDate();
        String authInfo = "apiname=\"com.alipay.account.auth\"" + "&app_id=\"" + "YOUR_ALIPAY_APP_ID"+ "\"";//支付宝App_id
        authInfo += "&app_name=\"mc\"";
        authInfo += "&auth_type=\"" + "AUTHACCOUNT" + "\"";
        authInfo += "&biz_type=\"openservice\"";
        authInfo += "&pid=\"" + "YOUR_ALIPAY_PID" + "\"";//支付宝合作者id
        authInfo += "&product_id=\"WAP_FAST_LOGIN\"";
        authInfo += "&scope=\"kuaijie\"";
        authInfo += "&target_id=\"" + "kkkksssss8209" + "\"";
        authInfo += "&sign_date=\"" + getSignDate() + "\"";
        return authInfo;
    }

    public String sign(String content) {
        return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
    }

    /**
     * Uses the device locale and local time, formatted to second precision as yyyy-MM-dd HH:mm:ss.
     */
    public String getSignDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * Must run on the main thread only up to the thread start, because AuthTask.auth blocks until
     * the user returns from Alipay and cannot run on the UI thread.
     */
    private void authZfb() {
        // 授权信息
        final String authInfo = getAuthInfo();
        // 对授权信息做RSA 签名
        String sign = sign(authInfo);
        // Only the signature is URL-encoded, because Base64 output can contain '+', '/' and '=',
        // which would break the query-style string; the other values are sent as they are.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的授权信息
        final String authStr = authInfo + "&sign=\"" + sign + "\"&" + getSignType();

        LogUtil.e("authInfo=" + authStr);

        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                //获得实名认证的信息
                AuthTask alipay = new AuthTask(CertificationActivity.this);
                //调用实名认证接口
                String result = alipay.auth(authStr);
                //转到主线程改UI
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                nHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Runs on the main thread, so it can call into the web view with the auth result that the
     * worker thread posted.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    AuthResultEntity authResult = new AuthResultEntity((String) msg.obj);
                    // 判断resultStatus 为“9000”则代表授权成功.
                    authResult.getResult();
                    String resultStatus = authResult.getResultStatus();
                    // Success needs both resultStatus "9000" and resultCode "200"; the auth code
                    // is then passed as a single-quoted string argument, e.g. cb('abc123') for
                    // code abc123 and callback cb.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 将授权码回传给网页
                        webView.loadJavaScript(jsMethod + "('" + authResult.getAuthCode() + "')");
                    } else {
                        // 判断resultStatus 为非“9000”则代表授权失败
                        if (resultStatus.equals("4000")) {
                            AlertUtil.showToast(CertificationActivity.this, "请安装支付宝客户端后进行实名认证!");
                        } else {
                            AlertUtil.showToast(CertificationActivity.this, "授权失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the refresh control is handled here: it hides the title and loading views, shows
        // progress, and re-attaches the web view to ly after reloading the same URL.
        switch (view.getId()) {
            case R.id.refresh:
                titleBar.setVisibility(View.GONE);
                ly.setVisibility(View.GONE);
                ll_jiazai.setVisibility(View.GONE);
                progressDialog.setVisibility(View.VISIBLE);
                ly.removeAllViews();
                webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
                ly.addView(webView);
                ly.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示拍照/选图弹窗
     */
    private void useCamera() {
        // If the camera permission is already held, the popup is shown at once; otherwise
        // AndPermission asks for it and shows the popup only in onGranted, so a denial leaves
        // nothing on screen.
        if (AndPermission.hasPermissions(this, android.Manifest.permission.CAMERA)) {
            if (selectPhotoPopupWindow == null) {
                selectPhotoPopupWindow = new SelectPhotoPopupWindow(CertificationActivity.this, new PhotoListener(), "1");
            }
            if (!selectPhotoPopupWindow.isShowing()) {
                // The inflated layout is never attached; it only serves as the anchor view
                // showAtLocation needs, and the popup sits at the bottom of the screen.
                View view = LayoutInflater.from(this).inflate(R.layout.fragment_mine_pager, null);
                selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(android.Manifest.permission.CAMERA)
                    .onGranted(permissions -> {
                        // 已获得拍照权限
                        if (selectPhotoPopupWindow == null) {
                            selectPhotoPopupWindow = new SelectPhotoPopupWindow(CertificationActivity.this, new PhotoListener(), "1");
                        }
                        if (!selectPhotoPopupWindow.isShowing()) {
                            View view = LayoutInflater.from(this).inflate(R.layout.fragment_mine_pager, null);
                            selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        }
                    })
                    .start();
        }
    }

    /**
     * Both branches dismiss the popup first and check that external storage is mounted, because
     * the camera writes into ConstantsConfig.PIC_PATH and the gallery result is read from a file
     * path.
     */
    private class PhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.take_photo:
                    // 拍照获得高清图片
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        AlertUtil.showToast(CertificationActivity.this, "sd卡不可用，请重新安装sd卡");
                    } else {
                        // The timestamp file name keeps each capture unique, e.g.
                        // PIC_PATH/12345.jpg; the path is kept in a field because the camera
                        // result Intent does not carry it back.
                        temp_picPath = ConstantsConfig.PIC_PATH + File.separator + System.currentTimeMillis() + ".jpg";
                        if (!CommUtils.checkFile(temp_picPath)) {
                            AlertUtil.showToast(CertificationActivity.this, "拍照上传出错");
                            break;
                        }
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full-size image to this URI, which is why
                        // onActivityResult reads temp_picPath instead of the returned data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getUriForFile(mContext, new File(temp_picPath)));
                        startActivityForResult(intent, CAMERA);
                    }
                    break;
                case R.id.select_photo:
                    // 从相册获得图片
                    if (selectPhotoPopupWindow.isShowing()) {
                        selectPhotoPopupWindow.dismiss();
                    }
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        AlertUtil.showToast(CertificationActivity.this, "sd卡不可用，请重新安装sd卡");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadCast);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the page gets no callback when the user
        // backs out.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA:
                    Bitmap bmp = mImageUtil.getImage(temp_picPath);
                    File file = new File(temp_picPath);
                    imgBase64 = ImageUtil.imgToBase64(bmp);
                    // 拍照获得高清图片
                    updatePicToWeb(imgBase64, file.getName().split("\\.")[1]);
                    break;
                case GALLERY:
                    // The gallery result is resolved to a file path and loaded as a bitmap; a null
                    // bitmap means no readable image and shows a prompt instead of uploading.
                    String path = getPicFilePath(data);
                    Bitmap bitmap = mImageUtil.getImage(path);
                    if (bitmap == null) {
                        AlertUtil.showToast(this, "请选择图片上传~");
                    } else {
                        file = new File(path);
                        // Here the last dot-separated part is taken, so a name such as a.b.png
                        // gives "png".
                        String[] imgType = file.getName().split("\\.");
                        imgBase64 = ImageUtil.imgToBase64(bitmap);
                        updatePicToWeb(imgBase64, imgType[imgType.length - 1]);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片到服务器
     */
    private void updatePicToWeb(String base64, String imgType) {
        // Wraps imgType and the Base64 text as a JSON string under "args", turns it into a list
        // and a RequestData for service id Yzw1419, and posts it as Gson JSON under "data"; the
        // reply returns with what UPLOAD_PIC.
        String serverId = "Yzw1419";
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imgType", imgType);
        jsonObject.put("imgBase64Str", base64);
        map.put("args", jsonObject.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData(serverId, new Gson().toJson(list));
        Map<String, String> postParams = new HashMap<>();
        postParams.put("key", "");
        postParams.put("data", new Gson().toJson(requestData));
        VolleyUtils utils = new VolleyUtils(this, "", postParams, baseHandler, UPLOAD_PIC, SysCode.REQUEST_POST, true, "加载中...", jsMethod);
        utils.sendRequest();
    }

    /**
     * 从相册返回的Intent中获取图片文件路径
     */
    private String getPicFilePath(Intent data) {
        String path = "";
        Uri uri = data.getData();
        if (uri.getScheme().equals("content")) {
            String[] filePanthColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePanthColumn, null, null, null);
            if (cursor != null) {
                int colIdx = cursor.getColumnIndex(filePanthColumn[0]);
                // A missing column, an empty cursor or a null value leaves the path as "", which
                // makes the caller's bitmap load fail and show the prompt.
                if (colIdx >= 0 && cursor.moveToFirst() && cursor.getString(colIdx) != null) {
                    path = cursor.getString(colIdx);
                }
                cursor.close();
            }
        } else {
            path = uri.getPath();
        }
        return path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 读写权限申请结果
        if (requestCode == 1024) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useCamera();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (selectPhotoPopupWindow == null) {
                    selectPhotoPopupWindow = new SelectPhotoPopupWindow(CertificationActivity.this, new PhotoListener(), "1");
                }
                if (!selectPhotoPopupWindow.isShowing()) {
                    View view = LayoutInflater.from(this).inflate(R.layout.fragment_mine_pager, null);
                    selectPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Works as the Handler.Callback for request results; for what 17 the callback name comes
        // from the message's "jsMethod" bundle entry, while UPLOAD_PIC uses the shared jsMethod
        // field.
        SoapResult soapResult = (SoapResult) msg.obj;
        Bundle data = msg.getData();
        String callBack = data.getString("jsMethod");
        switch (msg.what) {
            case UPLOAD_PIC:
                // Result code "0000" means success; the page receives an object holding the
                // server's imgName and the image as a data URL, so it can show it without fetching
                // it again.
                if ("0000".equals(soapResult.getResultCode())) {
                    AlertUtil.showToast(this, "图片上传成功！");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imgName", JSONUtils.getString(soapResult.getResult(), "imgName", ""));
                    jsonObject.put("imgBase64Str", "data:image/png;base64," + imgBase64);
                    LogUtil.e(jsMethod + "(" + jsonObject.toString() + ")");
                    webView.loadJavaScript(jsMethod + "(" + jsonObject.toString() + ")");
                } else {
                    AlertUtil.showToast(this, soapResult.getResultMsg());
                }
                break;
            case 17:
                if ("0000".equals(soapResult.getResultCode())) {
                    if (!soapResult.getResult().equals("")) {
                        // The result is placed into the JavaScript call without quoting, so it
                        // must already be a JavaScript literal such as a JSON object; an empty
                        // result is sent as ''.
                        webView.loadJavaScript(callBack + "('1'," + soapResult.getResult() + ")");
                    } else {
                        webView.loadJavaScript(callBack + "('1','')");
                    }
                } else {
                    // The error message is turned into a quoted JSON string so that quotes in it
                    // cannot break the generated JavaScript.
                    webView.loadJavaScript(callBack + "('0'," + JSON.toJSONString(soapResult.getResultMsg()) + ")");
                }
                break;

        }
        return false;
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Handles the "appClick" method: "alipay_auth" asks for confirmation before starting
     * authorization, and "idCard_upload" begins the permission and photo flow; other keys do
     * nothing.
     */
    public class BaseJumpComponents extends AbsComponents {

        @Override
        protected ComponentsResult onExec(String methodName, String callBack, JSONArray arg) throws Exception {
            jsMethod = callBack;
            if ("appClick".equals(methodName)) {
                String key = arg.getString(0);
                if ("alipay_auth".equals(key)) {
                    SweetAlertDialog dialog = new SweetAlertDialog(CertificationActivity.this).setConfirmText("打开").setTitleText("“易政网”想要打开“支付宝”").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            authZfb();
                        }
                    });
                    dialog.show();
                } else if ("idCard_upload".equals(key)) {
                    if (ContextCompat.checkSelfPermission(CertificationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CertificationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
                    } else {
                        useCamera();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onInit(Context context, BrowserCore browserCore) {

        }
    }

    /**
     * Handles the "data"/"getComJumpData" call by passing this activity's "jumpData" Intent extra
     * back to the page.
     */
    public class ComJumpComponents extends AbsComponents {

        @Override
        protected ComponentsResult onExec(String methodName, String callBack, JSONArray arg) throws Exception {
            jsMethod = callBack;
            if ("data".equals(methodName)) {
                String key = arg.getString(0);
                if ("getComJumpData".equals(key)) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("jumpData"))) {
                        LogUtil.e("getComJumpData" + getIntent().getStringExtra("jumpData"));
                        // The extra is inserted without quoting, so it is expected to be a
                        // JavaScript literal; a missing or empty extra becomes callBack('1','').
                        webView.loadJavaScript(callBack + "('1'," + getIntent().getStringExtra("jumpData") + ")");
                    } else {
                        webView.loadJavaScript(callBack + "('1','')");
                    }
                }
            }
            return null;
        }

        @Override
        protected void onInit(Context context, BrowserCore browserCore) {

        }
    }

    /**
     * Forwards the broadcast's "value" extra to the current jsMethod without quoting it, with '1'
     * as the first argument, like the success replies above.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvivo.yzw.setvalue")) {
                webView.loadJavaScript(jsMethod + "('1'," + intent.getStringExtra("value") + ")");
            }
        }
    }
}
