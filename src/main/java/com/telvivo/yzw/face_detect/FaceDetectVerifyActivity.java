/*
 * Shows a front-camera preview, takes a photo on demand, mirrors or compresses it, base64-encodes
 * it and posts it to the server. The reply comes back to handleMessage. A fromType of "1" runs
 * face registration, which also crops a square for the result screen. Any other value runs face
 * verification, which offers fallback methods and needs a double back press to exit the app. The
 * camera opens in a fixed order: onResume calls initCamera, which registers the surface callback;
 * surfaceCreated then checks the permission, and initCameraParamsAndOpen starts the preview. The
 * camera, pDialog, cutImgPath and fromType fields are shared across these steps and the capture
 * and reply callbacks. A force-offline broadcast clears the stored user data and returns to login.
 */
package com.telvivo.yzw.face_detect;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SelectTypeInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.lockpattern.util.GestureUtil;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.login_register.CheckIdCardActivity;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintVerifyActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.ui.widget.ErrorNoticePopupWindow;
import com.telvivo.yzw.ui.widget.SelectTypePopupWindow;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FaceUtil;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.PictureUtil;
import com.telvivo.yzw.utils.ScreenUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetectVerifyActivity extends BaseActivity implements SurfaceHolder.Callback, Handler.Callback {

    private SurfaceView surfaceview;
    SurfaceHolder holder;

    private Camera camera;

    private ImageUtil imageUtil;

    private TitleBar titleBar;

    public Button btn_take_photo;
    public TextView rightTv;
    public TextView backTv;
    public SmartXYProgressDialog pDialog;

    /**
     * A value of "1" selects the registration path everywhere: title, dialog text, the crop in
     * onPictureTaken, request code 16 and plain back behaviour. onCreate overwrites the initial
     * value with the intent extra.
     */
    private String fromType = "";
    /**
     * This is set on each capture and read by handleMessage case 16, which passes it to the result
     * screen.
     */
    private String cutImgPath;

    /**
     * The handler is given to VolleyUtils, which delivers server replies to handleMessage with
     * what set to 16 or 17.
     */
    private Handler mHandler;
    private ErrorNoticePopupWindow enpw;

    /**
     * This is the request code for the ID check started from the fallback list. A RESULT_OK return
     * closes this screen in onActivityResult.
     */
    private static final int VERIFY_FACE = 90;
    private SelectTypePopupWindow selectTypePopupWindow;
    private List<SelectTypeInfo> typeList;

    private static final int CAMERA_REQUEST_CODE = 2222;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facedetect_verify);
        // Binding must come before the branch below, which uses backTv and rightTv.
        ButterKnife.bind(this);

        surfaceview = (SurfaceView) this.findViewById(R.id.surfaceView);

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        fromType = getIntent().getStringExtra("fromType");
        mHandler = new Handler(this);
        imageUtil = new ImageUtil(this);
        if (fromType.equals("1")) {

            pDialog = new SmartXYProgressDialog(FaceDetectVerifyActivity.this, "注册中...");
            titleBar.setTitle("面部采集");
        } else {

            pDialog = new SmartXYProgressDialog(FaceDetectVerifyActivity.this, "验证中...");
            // Verification mode hides the back text and shows the link to other methods. The
            // face-verify flag set below is cleared again in onDestroy.
            backTv.setVisibility(View.GONE);

            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("其他验证方式");

            titleBar.setTitle("人脸验证");
            app.setShowFaceVerify(true);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvivo.yzw.show.force.offline");
        // The receiver is registered as not exported, so only broadcasts from within the app reach
        // it. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, receiveBroadCast, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * This runs only after initCamera has added this activity as the holder callback. Without the
     * permission, opening waits for onRequestPermissionsResult.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        } else {
            initCameraParamsAndOpen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because a single permission is requested. On denial the
        // camera stays null, and the shutter button then does nothing.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initCameraParamsAndOpen();
        }
    }

    public void handleClick(View view) {
        if (view.getId() == R.id.btn_take_photo) {

            if (!FaceUtil.isNetworkConnected(mContext)) {
                enpw = new ErrorNoticePopupWindow(mContext, "网络连接失败，请重试！");
                // A freshly inflated layout only serves as the anchor view that showAtLocation
                // needs.
                View view1 = LayoutInflater.from(FaceDetectVerifyActivity.this).inflate(
                        R.layout.activity_facedetect_verify, null);
                enpw.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                return;
            }

            // The camera is null when the permission was denied or setup failed, and then the
            // click is ignored.
            if (camera != null) {
                // Shown once per capture and dismissed when the server reply reaches
                // handleMessage, or when the photo cannot be processed.
                if (!pDialog.isShow()) {
                    pDialog.show();
                }
                // The shutter and raw callbacks are null, so only the JPEG data reaches
                // MyPictureCallback.
                camera.takePicture(null, null, new MyPictureCallback());
            }

        } else if (view.getId() == R.id.right_function_text_1) {
            showBottomDialog();
        }
    }

    /**
     * Builds the list in a fixed order: fingerprint only when that setting is "on", gesture only
     * when a gesture password is stored, then ID verification always. The list therefore holds one
     * to three entries, with values "1" to "3".
     */
    private void showBottomDialog() {
        typeList = new ArrayList<SelectTypeInfo>();
        final String switchToggle = app.getString("fingerprint", "");
        if ("on".equals(switchToggle)) {
            SelectTypeInfo info = new SelectTypeInfo();
            info.setName("指纹验证");
            info.setValue("1");
            typeList.add(info);
        }
        String patternPwd = app.getGesturePassword();
        if (!patternPwd.equals("")) {
            SelectTypeInfo info = new SelectTypeInfo();
            info.setName("手势验证");
            info.setValue("2");
            typeList.add(info);
        }
        SelectTypeInfo info = new SelectTypeInfo();
        info.setName("身份验证");
        info.setValue("3");
        typeList.add(info);

        selectTypePopupWindow = new SelectTypePopupWindow(mContext, new OnItemClick(), typeList);
        if (!selectTypePopupWindow.isShowing()) {
            View view = LayoutInflater.from(FaceDetectVerifyActivity.this).inflate(
                    R.layout.fragment_mine_pager, null);
            selectTypePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    private class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectTypePopupWindow.isShowing()) {
                selectTypePopupWindow.dismiss();
            }
            // The switch uses the stored value, not the position, because entries can be skipped.
            // For example, with fingerprint off and a gesture set, position 0 is the gesture entry
            // with value 2.
            final int type = Integer.parseInt(typeList.get(position).getValue());
            switch (type) {
                case 1:
                    Intent intent = new Intent(FaceDetectVerifyActivity.this, FingerPrintVerifyActivity.class);
                    intent.setAction("first_verify");
                    startActivity(intent);
                    // Fingerprint and gesture replace this screen at once. The ID option below
                    // keeps it open until the ID check succeeds.
                    FaceDetectVerifyActivity.this.finish();
                    break;
                case 2:
                    app.setShowGesture(true);
                    GestureUtil.showGestureVerify(
                            FaceDetectVerifyActivity.this.mContext, YzwApplication.getInstance(), FaceDetectVerifyActivity.this);
                    FaceDetectVerifyActivity.this.finish();
                    break;
                case 3:
                    SweetAlertDialog sd = new SweetAlertDialog(FaceDetectVerifyActivity.this.mContext, SweetAlertDialog.NORMAL_TYPE);
                    sd.setTitleText("请前往进行身份验证并\n重置人脸识别验证")
                            .setConfirmText("确定")
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();

                                            Intent intent2 = new Intent(FaceDetectVerifyActivity.this, CheckIdCardActivity.class);
                                            intent2.setAction("face_detect");
                                            intent2.putExtra("canBack", "1");
                                            startActivityForResult(intent2, VERIFY_FACE);
                                        }
                                    });
                    // The dialog cannot be cancelled, so the user has to confirm before the ID
                    // check starts.
                    sd.setCancelable(false);
                    sd.show();
                    break;
            }
        }
    }

    /**
     * The flag is set by the first back press in exit() and reset by the handler below 2000 ms
     * later.
     */
    private boolean isExit = false;
    private static final int RETURNFOREXIT = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RETURNFOREXIT) {
                isExit = false;
            }
        }
    };

    /**
     * The first press shows a toast and schedules the reset, and a second press before the reset
     * kills the process. For example, presses at 0 s and 1.5 s exit the app, while presses at 0 s
     * and 2.5 s only show the toast twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            CommUtils.showShortToast(
                    FaceDetectVerifyActivity.this,
                    getResources().getString(
                            R.string.notice_press_again));

            Message msg = new Message();
            msg.what = RETURNFOREXIT;
            handler.sendMessageDelayed(msg, 2000);
        } else {
            FlowerCollector.onKillProcess(FaceDetectVerifyActivity.this);
            ActivityTack.getInstanse().exit();

            // Activities tracked by ActivityTack are closed first, then the process ends.
            System.exit(0);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful ID check closes this screen. Any other result leaves the user on face
        // capture.
        if (resultCode == RESULT_OK && requestCode == VERIFY_FACE) {
            finish();
        }
    }

    /**
     * Releasing and nulling the camera here lets onResume set it up again when the activity
     * returns.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    private void initCamera() {
        holder = surfaceview.getHolder();
        // Keeps the display on while this surface is shown.
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        holder.lockCanvas();
    }

    /**
     * The camera opens, the holder attaches, the preview turns 90 degrees, the parameters are
     * applied and the preview starts. Any failure, including a null camera from getCameraInstance,
     * releases and nulls the camera, so the shutter does nothing until the next onResume retries.
     */
    private void initCameraParamsAndOpen() {
        try {
            camera = getCameraInstance();
            camera.setPreviewDisplay(holder);
            int angle = 90;
            camera.setDisplayOrientation(angle);
            updateCameraParameters();
            camera.startPreview();
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no front-facing camera exists or opening throws, because the exception is
     * swallowed.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int number = Camera.getNumberOfCameras();
            for (int i = 0; i < number; ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    c = Camera.open(i);
                }
            }
        } catch (Exception e) {
        }
        return c;
    }

    private void updateCameraParameters() {
        if (null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size sizeOriginal = parameters.getPictureSize();
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            double ratioOriginal = (double) sizeOriginal.width / sizeOriginal.height;
            Camera.Size targetSize = getOptimalPictureSize(sizes, ratioOriginal);
            if (targetSize != null) {
                parameters.setPictureSize(targetSize.width, targetSize.height);
            }

            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            Point point = new Point(screenWidth, screenHeight);

            // The preview size is matched to the screen's aspect ratio, separately from the
            // picture size chosen above.
            Point newPoint = getBestCameraResolution(parameters, point);
            parameters.setPreviewSize(newPoint.x, newPoint.y);

            /** 指定前置摄像头拍照角度 */
            parameters.setRotation(270);
            camera.setParameters(parameters);
        }
    }

    private Point getBestCameraResolution(Camera.Parameters parameters, Point screenResolution) {
        float tmp = 0f;
        float mindiff = 100f;
        float x_d_y = (float) screenResolution.x / (float) screenResolution.y;
        Camera.Size best = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : supportedPreviewSizes) {
            // Sizes are compared as height over width against screen width over height. For
            // example, a 1080x1920 screen gives 0.5625: 1920x1080 gives 0.5625 and wins with a
            // difference of 0, while 1280x960 gives 0.75. On ties the earlier size is kept.
            tmp = Math.abs(((float) s.height / (float) s.width) - x_d_y);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }
        }
        // The width and height order here matches what setPreviewSize takes.
        return new Point(best.width, best.height);
    }

    private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null) return null;
        Camera.Size optimalSize = null;

        // This sorts the camera's own list in place by ascending width, so the reverse loop below
        // meets the widest sizes first.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            public int compare(final Camera.Size a, final Camera.Size b) {
                return new Double(a.width).compareTo(new Double(b.width));
            }
        });
        // 优先取宽或高在1000到2000之间、比例为16:10的最大尺寸
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size size = sizes.get(i);
            // The exact 16:10 test multiplies instead of dividing. For example, 1920x1200 gives
            // 19200 on both sides and matches, and 1600x1000 passes through its width. The range
            // bounds are exclusive, so 1000 itself does not count.
            if (((1000 < size.width && size.width < 2000) || (1000 < size.height && size.height < 2000))
                    && size.width * 10 == size.height * 16) {
                optimalSize = size;
                break;
            }
        }

        // 否则取比例最接近1.6的尺寸
        if (optimalSize == null) {
            double minDiff = 100.0;
            for (Camera.Size size : sizes) {
                // The ratio is computed in float. On a tie the narrower size, met first in sorted
                // order, is kept. For example, 1280x720 (1.778, off by 0.178) beats 640x480
                // (1.333, off by 0.267).
                double abs = Math.abs((float) size.width / size.height - 1.6);
                if (abs < minDiff) {
                    optimalSize = size;
                    minDiff = abs;
                }
            }
        }
        return optimalSize;
    }

    protected void onResume() {
        super.onResume();
        // The camera is null on first start, after surfaceDestroyed and after a failed setup.
        if (camera == null) {
            initCamera();
        }
    }

    /**
     * Does nothing if surfaceDestroyed has already released the camera.
     */
    private void clearCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private final class MyPictureCallback implements android.hardware.Camera.PictureCallback {
        /**
         * data holds the JPEG bytes. Every later step reads and rewrites the file at filepath, not
         * this array.
         */
        public void onPictureTaken(byte[] data, Camera cam) {
            try {
                // The preview stays frozen until handleMessage, or the catch below, restarts it.
                cam.stopPreview();

                String filepath = ConstantsConfig.FACE_DETECT_FILE_PATH + File.separator
                        + "face.jpg";

                cutImgPath = ConstantsConfig.FACE_DETECT_FILE_PATH + File.separator
                        + "cut.jpg";
                // Emptying the folder first keeps a previous face.jpg or cut.jpg from surviving
                // into this attempt.
                FileUtil.deleteAllFilesFromPath(ConstantsConfig.FACE_DETECT_FILE_PATH);

                FaceUtil.saveToSDCard(data, "face.jpg");

                int degree = FaceUtil.readPictureDegree(filepath);

                Bitmap bitmap = BitmapFactory.decodeFile(filepath);

                // With a degree of 0 the image is mirrored: setScale(-1, 1) negates x, and
                // postTranslate by the width moves it back into bounds. For a width of 720, x=0
                // maps to 720 and x=720 maps to 0. An OutOfMemoryError leaves the file as saved,
                // unmirrored and uncompressed.
                if (degree == 0) {

                    Matrix matrix = new Matrix();

                    matrix.setScale(-1, 1);
                    matrix.postTranslate(bitmap.getWidth(), 0);
                    try {
                        Bitmap adjusteBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        FaceUtil.saveBitmapToPath(filepath, adjusteBitmap);
                        PictureUtil.compressImage(filepath, filepath, 100);
                    } catch (OutOfMemoryError e) {

                    }
                } else {
                    PictureUtil.compressImage(filepath, filepath, 100);
                }

                // Registration only: rotate by the degree now stored in the file, stretch to
                // exactly 720x1280 whatever the source aspect, then crop. The crop offsets below
                // assume this fixed size.
                if (fromType.equals("1")) {
                    Matrix matrix = new Matrix();

                    int degrees = FaceUtil.readPictureDegree(filepath);
                    matrix.postRotate(degrees);
                    Bitmap adjusteBitmap = null;
                    Bitmap bmp = BitmapFactory.decodeFile(filepath);
                    adjusteBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
                    adjusteBitmap = Bitmap.createScaledBitmap(adjusteBitmap, 720, 1280,true);
                    int statusHeight = FaceUtil.getStatusHeight(mContext);
                    // Takes a 600x600 square, horizontally centered (60+600+60 = 720) and starting
                    // 300 px below the status bar. For example, statusHeight 72 gives rows 372 to
                    // 971. A status height above 380 exceeds 1280 rows and throws, and the catch
                    // below then skips the upload and lets the user shoot again.
                    adjusteBitmap = Bitmap.createBitmap(adjusteBitmap, 60, statusHeight + 300, 600, 600);
                    // The crop goes only to the result screen. The upload below still encodes the
                    // full image at filepath.
                    imageUtil.saveBitmapToPath(cutImgPath, adjusteBitmap);
                }

                String base64 = PictureUtil.imageToBase64(filepath);

                // The request is sent without waiting, so pDialog stays up until handleMessage
                // receives the reply.
                updatePicToWeb(base64, fromType);
            } catch (Exception e) {
                e.printStackTrace();
                // No reply will come to handleMessage, so the user is told here and can shoot again.
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                if (camera != null) {
                    camera.startPreview();
                }
                enpw = new ErrorNoticePopupWindow(mContext, "图像检测失败，请重试！");
                View view1 = LayoutInflater.from(FaceDetectVerifyActivity.this).inflate(
                        R.layout.activity_facedetect_verify, null);
                enpw.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Wraps the image as a JSON object under "imgBase64Str", serializes it as the "args" entry and
     * converts it with changeToList. It sends service code "Yzw1138" with what 16 for
     * registration, and "Yzw1139" with what 17 otherwise. Both replies go to mHandler.
     */
    private void updatePicToWeb(String base64, String fromType) {
        Map<String, String> reqmap = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        obj.put("imgBase64Str", base64);
        reqmap.put("args", obj.toJSONString());
        List<Map<String, String>> args = CommUtils.changeToList(reqmap);

        if (fromType.equals("1")) {

            RequestData data = CommUtils
                    .sendRequestData("Yzw1138",
                            new Gson()
                                    .toJson(args));
            Map<String, String> param = new HashMap<String, String>();
            param.put("key", "");
            param.put("data", new Gson().toJson(data));
            VolleyUtils vu = new VolleyUtils(this, "", param, mHandler,
                    16, SysCode.REQUEST_POST, false,
                    "加载中...");
            vu.sendRequest();
        } else {

            RequestData data = CommUtils
                    .sendRequestData("Yzw1139",
                            new Gson()
                                    .toJson(args));
            Map<String, String> param = new HashMap<String, String>();
            param.put("key", "");
            param.put("data", new Gson().toJson(data));
            VolleyUtils vu = new VolleyUtils(this, "", param, mHandler,
                    17, SysCode.REQUEST_POST, false,
                    "验证中...");
            vu.sendRequest();
        }
    }

    /**
     * msg.obj must be a SoapResult, and "0000" marks success. The preview restarts only while the
     * camera is open; after surfaceDestroyed it is null and onResume opens it again. Returning
     * false marks the message unhandled.
     */
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                // The preview restarts before the success branch as well, which then leaves the
                // screen.
                if (camera != null) {
                    camera.startPreview();
                }
                if ("0000".equals(result.getResultCode())) {

                    // The saved face flag is set only after the server confirms registration.
                    app.saveUserFaceDetect("1");

                    Intent intent = new Intent(FaceDetectVerifyActivity.this, FaceRegistResultActivity.class);
                    intent.putExtra("imagePath", cutImgPath);
                    startActivity(intent);
                    finish();
                } else {
                    enpw = new ErrorNoticePopupWindow(
                            mContext, "图像检测失败，请重试！");
                    View view1 = LayoutInflater.from(
                            FaceDetectVerifyActivity.this).inflate(
                            R.layout.activity_facedetect_verify, null);
                    enpw.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                }
                break;
            // For verification the preview restarts only on failure, since success finishes the
            // screen.
            case 17:

                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                if ("0000".equals(result.getResultCode())) {
                    CommUtils.showShortToast(mContext, "验证成功！");
                    FaceDetectVerifyActivity.this.finish();
                } else {
                    if (camera != null) {
                        camera.startPreview();
                    }
                    enpw = new ErrorNoticePopupWindow(
                            mContext, "图像检测失败，请重试！");
                    View view1 = LayoutInflater.from(
                            FaceDetectVerifyActivity.this).inflate(
                            R.layout.activity_facedetect_verify, null);
                    enpw.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * In verification mode back never just closes this screen: it goes through the double-press
     * exit of the whole app.
     */
    public void onBackPressed() {
        if (!fromType.equals("1")) {
            exit();
        } else {
            super.onBackPressed();
        }
    }

    protected void onDestroy() {
        super.onDestroy();

        // Removes the captured face.jpg and cut.jpg.
        FileUtil.deleteAllFilesFromPath(ConstantsConfig.FACE_DETECT_FILE_PATH);

        app.setShowFaceVerify(false);
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }

        // Only the first entry of msgSet is forwarded, marked with fromVerify "1". setPackage
        // keeps the broadcast inside this app.
        if (MainActivity.msgSet.size() > 0) {
            Intent i = new Intent("com.telvivo.yzw.alert.headsup");
            i.setPackage(getPackageName());
            Bundle b = new Bundle();
            b.putSerializable(
                    "msgInfo",
                    MainActivity.msgSet.get(0));
            i.putExtra("fromVerify", "1");
            i.putExtras(b);
            sendBroadcast(i);
        }

        if (app.getMni() != null) {
            Intent it = new Intent();
            it.setAction("com.telvivo.yzw.noticeMeeting");
            it.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_meeting",
                    app.getMni());
            it.putExtras(bundle);
            sendBroadcast(it);

            // Clearing the stored value after sending keeps the notice from being sent again.
            app.setMni(null);
        }

        clearCamera();
    }

    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            if (action.equals("com.telvivo.yzw.show.force.offline")) {

                String msg;
                msg = intent
                        .getStringExtra("forceOffline");
                quitApp(msg);
            }
        }
    };

    /**
     * Sends the "Yzw0101" request. Success and failure both lead to quitAndClearData, so the local
     * logout happens whatever the server replies. An exception while building the request is only
     * logged, and then nothing is cleared.
     */
    private void quitApp(final String msg) {
        try {
            HashMap reqmap = new HashMap();
            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw0101", reqmap) {
                @Override
                protected void onSuccess(JSONObject data) {
                    quitAndClearData(msg);
                }

                @Override
                protected void onFailure(String exception) {
                    quitAndClearData(msg);
                }
            };
        } catch (Exception e) {
            LogUtil.e("-------------quitApp-------------------" + e.getMessage());
        }
    }

    /**
     * Blanks the stored user values, removes the home permissions preference, deletes the headImg
     * folder, logs out of RongIM, then opens login.
     */
    private void quitAndClearData(String msg) {

        BadgeCountUtils.removeBadge(mContext);

        app.saveUserId("");
        app.saveTopImages("");
        app.savePosition("");
        app.saveGesturePassword("");
        app.setString("daily_receive", "");
        app.setString("dept_receive", "");
        app.saveAppInfos1("");
        app.saveAppInfos2("");
        app.saveUserImg("");
        app.saveDangzhengJson("");
        app.saveImToken("");
        app.saveUserInitial("");
        app.saveTxAuth("");
        app.setLev("");
        app.saveIsCAUser("");
        app.saveBackgroudTime("");

        app.saveSysRole("");
        app.saveMobileType("");

        DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");

        FileUtil.deleteAllFilesFromPath(Environment
                .getExternalStorageDirectory().getPath()
                + File.separator
                + "yzw"
                + File.separator
                + "headImg");

        RongIM.getInstance().logout();

        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("isForceOffline", true);

        // The message extra is added only when it is non-empty. isForceOffline is always set.
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra("forceOfflineMsg", msg);
        }
        // NEW_TASK together with CLEAR_TASK clears the existing task before login starts, so no
        // earlier screen stays on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
