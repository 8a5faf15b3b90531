/*
 * Lets the user view and replace their avatar. onCreate shows the stored avatar: a local
 * headImg/<userId>.jpg copy if one exists, otherwise the remote image. Tapping the settings row
 * opens a photo popup, and PhotoListener, once camera permission is granted, starts either a
 * camera capture (request 1) or a gallery pick (request 3). Both results go to getCropImg, which
 * starts a square crop (request 2) that writes CUT_IMAGE_SAVE_PATH. That file is Base64-encoded
 * and posted by submitToWeb. The reply reaches handleMessage, which saves the new image URL,
 * caches the cropped bitmap locally, broadcasts the change and refreshes the RongIM user cache.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.widget.SelectPhotoPopupWindow;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人设置
 */
public class PersonalSetActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private static final int REQUEST_CAMERA = 100;
    /**
     * Camera output file: both popup branches check it before starting, and its content URI
     * becomes the capture's EXTRA_OUTPUT.
     */
    private static final String CAMERA_IMAGE_SAVE_PATH = Environment
            .getExternalStorageDirectory().getPath() + File.separator + "yzw"
            + File.separator + "headImg" + File.separator + "userHead.jpg";
    /**
     * Crop output file; onActivityResult and submitToWeb both read it back as Base64, so the
     * upload comes from this file rather than from the returned bitmap.
     */
    private static final String CUT_IMAGE_SAVE_PATH = Environment
            .getExternalStorageDirectory().getPath() + File.separator + "yzw"
            + File.separator + "headImg" + File.separator + "cutUserHead.jpg";
    /**
     * Created lazily on the first useCamera call and reused afterwards; PhotoListener dismisses it
     * before acting.
     */
    private SelectPhotoPopupWindow selectPhotoPopupWindow;
    /**
     * Set before the capture starts because the camera result intent is not read; request 1 crops
     * whatever this URI points to.
     */
    private Uri mCameraUri;
    private ImageUtil imageUtil;
    /**
     * Cropped bitmap from the crop result's "data" extra; it is kept until the upload succeeds and
     * is then saved by getHeadPicFromLocal.
     */
    private Bitmap headIcon;
    /**
     * Wraps this activity as its callback, so VolleyUtils replies arrive in handleMessage.
     */
    private Handler mHandler;
    private ImageView head_iv;
    private static final int REQUEST_CODE_SETTING = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_set);
        TextView tv_position = (TextView) findViewById(R.id.tv_position);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        head_iv = (ImageView) findViewById(R.id.iv_head);
        tv_position.setText(app.getPosition());
        tv_version.setText(app.getMobilePhone());
        findViewById(R.id.rl_message_setting).setOnClickListener(this);
        imageUtil = new ImageUtil(this);
        mHandler = new Handler(this);
        // Uses the same headImg/<userId>.jpg name that getHeadPicFromLocal saves under, so an
        // avatar changed on this device is shown from disk instead of the network.
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + "yzw"
                + File.separator
                + "headImg"
                + File.separator
                + app.getUserId_2() + "." + "jpg";
        File file = new File(path);
        if ((!file.exists())) {
            // The d parameter carries the current time, so each load uses a different URL and an
            // earlier cached picture is not reused.
            ImageUtil.loadRoundHead(this, 40, null, app.getUserImg() + "&d=" + System.currentTimeMillis()
                    , head_iv);
        } else {
            ImageUtil.loadRoundHead(this, 40, path, null, head_iv);
        }
    }

    /**
     * All click handling runs inside onGranted, so nothing happens if camera permission is
     * refused. This applies to the gallery choice as well.
     */
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AndPermission.with(PersonalSetActivity.this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            switch (view.getId()) {
                                case R.id.take_photo:
                                    // 拍照上传
                                    Map<String, String> pmap = new HashMap<String, String>();
                                    pmap.put("upload_mode", "拍照");
                                    FlowerCollector.onEvent(PersonalSetActivity.this, "我的头像", pmap);
                                    // The popup is dismissed before the storage checks, so it
                                    // closes even when a check fails and a toast is shown.
                                    if (selectPhotoPopupWindow.isShowing()) {
                                        selectPhotoPopupWindow.dismiss();
                                    }
                                    // 判断存储卡是否可用，存储照片文件
                                    if (!Environment.getExternalStorageState().equals(
                                            android.os.Environment.MEDIA_MOUNTED)) {
                                        AlertUtil.showToast(PersonalSetActivity.this,
                                                "sd卡不可用，请重新安装sd卡");
                                        return;
                                    }
                                    if (!CommUtils.checkFile(CAMERA_IMAGE_SAVE_PATH)) {
                                        AlertUtil.showToast(PersonalSetActivity.this, "拍照上传出错");
                                        return;
                                    }
                                    // The URI is kept in mCameraUri because case 1 of
                                    // onActivityResult crops it later.
                                    mCameraUri = AppUtils.getUriForFile(mContext, new File(CAMERA_IMAGE_SAVE_PATH));
                                    Intent cintent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    cintent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                                    // Request code 1 is routed to getCropImg(mCameraUri) in
                                    // onActivityResult.
                                    startActivityForResult(cintent, 1);
                                    break;
                                case R.id.select_photo:
                                    // 从相册选择上传
                                    Map<String, String> ppmap = new HashMap<String, String>();
                                    ppmap.put("upload_mode", "相册");
                                    FlowerCollector.onEvent(PersonalSetActivity.this, "我的头像", ppmap);
                                    if (selectPhotoPopupWindow.isShowing()) {
                                        selectPhotoPopupWindow.dismiss();
                                    }
                                    // 判断存储卡是否可用，存储照片文件
                                    if (!Environment.getExternalStorageState().equals(
                                            android.os.Environment.MEDIA_MOUNTED)) {
                                        AlertUtil.showToast(PersonalSetActivity.this,
                                                "sd卡不可用，请重新安装sd卡");
                                        return;
                                    }

                                    if (!CommUtils.checkFile(CAMERA_IMAGE_SAVE_PATH)) {
                                        AlertUtil.showToast(PersonalSetActivity.this,
                                                "选择图片上传出错");
                                        return;
                                    }
                                    // The picked image arrives as the result intent's data URI,
                                    // which case 3 passes to getCropImg.
                                    Intent pintent = new Intent(Intent.ACTION_PICK);
                                    pintent.setType("image/*");//相片类型
                                    startActivityForResult(pintent, 3);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).start();
        }
    }

    /**
     * Builds the popup once and shows it at the bottom of the screen only if it is not already
     * visible. The anchor is a freshly inflated copy of the page layout, not the view on screen.
     */
    private void useCamera() {
        FlowerCollector.onEvent(this, "我的头像");
        if (selectPhotoPopupWindow == null) {
            selectPhotoPopupWindow = new SelectPhotoPopupWindow(this, new PhotoListener(), "1");
        }
        if (!selectPhotoPopupWindow.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.activity_personal_set, null);
            selectPhotoPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Only rl_message_setting registers this listener in onCreate, so that row is the single
        // way to open the photo popup.
        switch (view.getId()) {
            case R.id.rl_message_setting:
                useCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, such as a cancelled crop, skips every branch, so
        // nothing is uploaded. Flow by request code: 1 or 3 leads to a crop, and 2 leads to an
        // upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // 拍照
                    getCropImg(mCameraUri);
                    break;
                case 2:  // 裁剪
                    Bundle extrasBundle = intent.getExtras();
                    if (extrasBundle != null) {
                        headIcon = (Bitmap) extrasBundle.getParcelable("data");
                        // This encoding is used only to check that the crop file is readable;
                        // submitToWeb encodes the file again for the request.
                        String iconData = ImageUtil.imgToBase64(CUT_IMAGE_SAVE_PATH);
                        if (StringUtils.isNotBlank(iconData)) {
                            if (CommUtils.isNetworkConnected(mContext)) {
                                submitToWeb();
                            } else {
                                AlertUtil.showToast(this, "网络未连接，请先连接网络");
                            }
                        } else {
                            AlertUtil.showToast(this, "头像获取失败");
                        }
                    }
                    break;
                case 3: // 相册
                    Uri selectedImgUri = intent.getData();
                    getCropImg(selectedImgUri);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void submitToWeb() {
        Map<String, String> json = new HashMap<String,String>();
        json.put("userId",app.getUserId_2());
        json.put("imgBase64Str", ImageUtil.imgToBase64(CUT_IMAGE_SAVE_PATH));
        // The userId and Base64 pair is turned into a list, wrapped with service code Yzw047 in a
        // RequestData, and serialized into the "data" field next to "key".
        List<Map<String, String>> changeToList = CommUtils.changeToList(json);
        RequestData requestData = CommUtils.sendRequestData("Yzw047",new Gson().toJson(changeToList));
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("key", "YOUR_PORTAL_KEY");
        dataMap.put("data", new Gson().toJson(requestData));
        // What-code 16 must match case 16 in handleMessage; otherwise the reply would be ignored.
        new VolleyUtils(this, ConstantsConfig.PROTAL_IP, dataMap,
                mHandler, 16, SysCode.REQUEST_POST, true, "修改头像中，请稍后...").sendRequest();
    }

    /**
     * 从本地获取图片显示
     */
    private void getHeadPicFromLocal() {
        // 保存修改后的头像到本地
        String filePath = "headImg" + File.separator + app.getUserId_2() + "." + "jpg";
        // Runs only after the server accepts the upload, so the local copy that onCreate prefers
        // changes only on success.
        String path = imageUtil.saveNewPictureFromWeb(headIcon, filePath);
        ImageUtil.loadRoundHead(this, 40, path, "", head_iv);
        AlertUtil.showToast(this, "修改头像成功");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is cast to SoapResult before msg.what is checked.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                // "0000" is treated as success, and result.getResult() then carries the new image
                // URL that is stored and passed to RongIM.
                if ("0000".equals(result.getResultCode())) {
                    app.saveUserImg(result.getResult());
                    getHeadPicFromLocal();
                    // Lets other screens that registered for this action reload the avatar.
                    sendBroadcast(new Intent("com.telvivo.yzw.changeTouxiang"));
                    // 刷新头像缓存
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(app.getUserId_2(),
                            app.getName(),
                            Uri.parse(result.getResult() + "&d=" + System.currentTimeMillis())));
                } else {
                    AlertUtil.showToast(this, "修改头像失败");
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                                String[] permissions,
                                                int[] grantResults) {
        // Only request code 1024 acts here: it reopens the photo popup when the first permission
        // was granted.
        if (requestCode == 1024) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useCamera();
            }
        } else {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
    }

    private void getCropImg(Uri cameraUri) {
        // A null URI, for example from a gallery result with no data, does nothing and no crop
        // starts.
        if (cameraUri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N on, the capture URI comes from AppUtils.getUriForFile, and this
                // flag lets the crop app read it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(cameraUri, "image/*");
            // The crop is asked both to write CUT_IMAGE_SAVE_PATH and to return a bitmap
            // ("return-data"); case 2 uses the file for upload and the bitmap for the local copy.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CUT_IMAGE_SAVE_PATH)));
            intent.putExtra("return-data", true);
            intent.putExtra("crop", "true");
            // A 1:1 aspect ratio with a 320×320 output gives a square avatar.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true); // no face detection 面部检测
            startActivityForResult(intent, 2);
        }
    }
}
