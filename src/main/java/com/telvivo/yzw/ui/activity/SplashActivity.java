/*
 * Launch screen that asks a server whether a client update exists, then runs the updater or routes
 * the user onward. The reply to service "Yzw042" arrives on mHandler as message 39. Unless an
 * update is offered, that branch calls processIntent, which shows the privacy panel until consent
 * is stored and otherwise posts MSG_GO_NEXT. goNext then takes one of three paths: the guide pager
 * plus a permission request on a first run or version change, the SIM card flow when no user id is
 * stored, or MainActivity. A launch from an ACTION_SEND share also passes the shared content to
 * CommonShareActivity. The "version_code" preference drives isFirst and isUpdate, and only the
 * guide's home button writes it.
 */
package com.telvivo.yzw.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonPermissionActivity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UpdateInfo;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity;
import com.telvivo.yzw.ui.widget.CommonAppDialog;
import com.telvivo.yzw.ui.widget.linkpreview.LinkPreviewCallback;
import com.telvivo.yzw.ui.widget.linkpreview.SourceContent;
import com.telvivo.yzw.ui.widget.linkpreview.TextCrawler;
import com.telvivo.yzw.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppDialogUtil;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.ContentUriUtil;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.PreferencesUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.UpdateUtil;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash启动
 */
public class SplashActivity extends AppCommonPermissionActivity implements
        Handler.Callback,View.OnClickListener {
    /**
     * Message code that makes mHandler cancel any running countdown and call goNext(false).
     */
    private static final int MSG_GO_NEXT = 1;
    public Button btnHome;
    /**
     * Opened on the "yzw_telvivo" store; holds the "version_code" entry that isFirst and isUpdate
     * read and the guide's home button writes.
     */
    private PreferencesUtil preUtil;
    /**
     * Guide page drawables. Both the pager's page count and the last-page check that reveals
     * btnHome come from this length, so with three entries the button appears on page index 2.
     */
    private int[] images = {R.mipmap.newer01, R.mipmap.newer02,
            R.mipmap.newer03,};
    public ViewPager pager;
    private CirclePageIndicator indicator;
    private GalleryPagerAdapter adapter;
    private RelativeLayout privacyRl;
    private TextView privacyTv,privacyTwoTv,disagreeTv,agreeTv;
    /**
     * Set from the launch intent's action; decides whether notification extras are copied into the
     * MainActivity intent.
     */
    private boolean isFromNotification = false;
    /**
     * True only for an ACTION_SEND launch; makes goNext hand the share to CommonShareActivity
     * after starting MainActivity.
     */
    private boolean isFromShare = false;
    /**
     * Bound to this activity's handleMessage, which returns false, so replies to setMessageRead
     * and countUserInfo get no processing here.
     */
    private Handler mHttpHandler;
    /**
     * Parsed from the update-check reply and read again in onActivityResult when the
     * install-source settings screen returns.
     */
    private UpdateInfo updateInfo;
    private UpdateUtil upUtil;
    /**
     * Created in goNext just before handleShareIntent runs. handleShareIntent and the link-preview
     * callback both fill its extras, so it must exist before either of them.
     */
    private Intent shareIntent;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        isBackEnable = false;
        privacyRl = findViewById(R.id.privacyRl);
        privacyTv = findViewById(R.id.privacyTv);
        privacyTwoTv =findViewById(R.id.privacyTwoTv);
        disagreeTv = findViewById(R.id.disagreeTv);
        agreeTv = findViewById(R.id.agreeTv);

        btnHome = findViewById(R.id.btnHome);
        pager = (ViewPager) findViewById(R.id.pager);
        mViewCaArea = findViewById(R.id.ca_test_area);
        mViewJumpProgress = findViewById(R.id.view_jump_progress);

        btnHome.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        privacyTwoTv.setOnClickListener(this);
        disagreeTv.setOnClickListener(this);
        agreeTv.setOnClickListener(this);
        mViewJumpProgress.setOnClickListener(this);
        findViewById(R.id.btn_test_ca).setOnClickListener(this);
        // Hidden at start; only updateForShowCaTest makes the CA test area visible.
        mViewCaArea.setVisibility(View.GONE);

        preUtil = new PreferencesUtil(this, "yzw_telvivo");
        Intent intent = getIntent();
        String action = intent.getAction();
        // Notification launches are recognised by the custom action string "from_notification",
        // not by any extra.
        if (action != null && action.equals("from_notification")) {
            isFromNotification = true;
        }
        if(Intent.ACTION_SEND.equals(action)) {
            isFromShare = true;
        }
        mHttpHandler = new Handler(this);
        Map<String, Object> args = new HashMap<>();
        args.put("version", PackageUtil.getVersionName(mContext));
        // The whole routing flow continues from this request's reply, which mHandler receives as
        // message 39.
        HttpUtil.request(mContext, "Yzw042", args, mHandler,
                39, SysCode.REQUEST_POST);
    }

    /**
     * Without stored privacy consent this only shows the panel; agreeTv and the dialog's accept
     * button store consent and call it again. With consent every branch posts MSG_GO_NEXT. The
     * delay is 200 ms, except for a returning user with an unchanged version, a user id and no
     * share, who is routed at once.
     */
    private void processIntent(){
        boolean hasDoneCaTest = DefaultPreference.getBoolean(mContext, "KEY_USER_HAVE_DONE_CA_TEST",false);
        boolean hasDonePrivacy = DefaultPreference.getBoolean(mContext,"KEY_USER_HAVE_DONE_PRIVACY",false);
        if (hasDonePrivacy){
            if (hasDoneCaTest){
                mHandler.sendEmptyMessageDelayed(MSG_GO_NEXT ,200);
            }else if (!isFirst() && !isUpdate()){
                if (app.getUserId_2().equals("")){
                    mHandler.sendEmptyMessageDelayed(MSG_GO_NEXT ,200);
                }else if (isFromShare){
                    mHandler.sendEmptyMessageDelayed(MSG_GO_NEXT ,200);
                }else{
                    mHandler.sendEmptyMessage(MSG_GO_NEXT);
                }
            }else{
                mHandler.sendEmptyMessageDelayed(MSG_GO_NEXT ,200);
            }
        }else{
            privacyRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-null only while the skip countdown runs. Both navigation messages cancel and clear it,
     * so its onFinish cannot post a second MSG_GO_NEXT after the user has already been routed.
     */
    private CountDownTimer mCountDownTimer;
    private View mViewCaArea;
    private TextView mViewJumpProgress;
    /**
     * Message code that makes mHandler call goNext(true), which adds the "showCaTest" extra to the
     * MainActivity intent.
     */
    private final static int MSG_GO_CA_TEST = 0x2;
    /**
     * Shows the CA test area and a five-second skip label; the user proceeds when the count ends,
     * when the label is tapped, or through the test button.
     */
    private void updateForShowCaTest(){
        mViewCaArea.setVisibility(View.VISIBLE);
        mViewJumpProgress.setText("跳过(5)");
        mCountDownTimer = new  CountDownTimer(5*1000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are rounded to whole seconds. For example, 4980 ms gives
                // 4.98, which rounds to 5 and shows "跳过(5)"; 3020 ms shows "跳过(3)".
                mViewJumpProgress.setText(String.format("跳过(%s)",String.valueOf(Math.round(millisUntilFinished*1f/1000))));
            }

            @Override
            public void onFinish() {
                mViewJumpProgress.setText("跳过");
                // When the countdown ends untouched, routing continues exactly as after a normal
                // MSG_GO_NEXT.
                mHandler.sendEmptyMessage(MSG_GO_NEXT);
                mCountDownTimer = null;
            }
        };
        mCountDownTimer.start();
    }

    /**
     * On a first run or version change it fades the splash image, shows the guide pager and
     * requests permissions; the home button later stores the version. Otherwise, an empty user id
     * starts the SIM card flow. Any other case starts MainActivity: a notification launch gets its
     * extras copied, every other launch gets the "show_fingerprint" action and the verified flag
     * is reset.
     */
    private void goNext(boolean showCaTest) {
        if (isFirst() || isUpdate()) {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fadeout);
            anim.setFillAfter(true);
            findViewById(R.id.guideImage).startAnimation(anim);
            initGuideGallery();
            // A grant leads to onGrantPermissions, which sends the device statistics request.
            doActionWithCheckPermissions();
        } else {
            if (app.getUserId_2().equals("")) {
                getSimCardInfo();
            } else {
                Intent intent = new Intent(mContext, MainActivity.class);
                if (isFromNotification && !isFromShare) {
                    intent.setAction("from_notification");
                    // Each extra is copied only when present, so MainActivity sees a missing key
                    // rather than a null value.
                    if(getIntent().getStringExtra("caQrId")!=null){
                        intent.putExtra("caQrId", getIntent().getStringExtra("caQrId"));
                    }
                    if(getIntent().getStringExtra("jump_params")!=null){
                        intent.putExtra("jump_params", getIntent().getStringExtra("jump_params"));
                    }
                    if(getIntent().getStringExtra("mark")!=null){
                        intent.putExtra("mark", getIntent().getStringExtra("mark"));
                    }
                    if(getIntent().getStringExtra("Messageid")!=null){
                        intent.putExtra("Messageid", getIntent().getStringExtra("Messageid"));
                        // The message is marked read on the server only when getJumpUid() returns
                        // "msg_detail".
                        if(app.getJumpUid().equals("msg_detail")){
                            setMessageRead(mContext, getIntent().getStringExtra("Messageid"));
                        }
                    }
                } else {
                    intent.setAction("show_fingerprint");
                    app.isFingerprintVerifyed =false;
                }

                // True only when routing came through MSG_GO_CA_TEST.
                if (showCaTest){
                    intent.putExtra("showCaTest", true);
                }

                // MainActivity starts first, so the share screen opened afterwards sits above it;
                // this activity is not finished here.
                startActivity(intent);
                if(isFromShare){ //分享跳转
                    try{
                        shareIntent = new Intent(mContext, CommonShareActivity.class);
                        shareIntent.setAction("from_share");
                        handleShareIntent();
                    }catch (Exception e){
                        LogUtil.e("-------Intent.ACTION_SEND-----handleShareIntent----");
                    }
                }
            }
        }
    }

    /**
     * Maps the shared MIME type to extras on shareIntent. Plain text without a link becomes
     * "text". Text containing http or https goes to TextCrawler, and its callback starts the share
     * screen later. Images become "img" with a file URI, and the listed Office, PDF, zip and rar
     * types become "localFile" with a path. Any other type, or a null type, starts nothing.
     */
    private void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String data = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            LogUtil.e("-------Intent.ACTION_SEND-----type----=="+type);
            LogUtil.e("-------Intent.ACTION_SEND-----data----=="+data);
            LogUtil.e("--------------=Intent.ACTION_SEND-====uri======"+intent.getParcelableExtra(Intent.EXTRA_STREAM));
            if (type.equals("text/plain")) {
                Uri mainLink = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // A text/plain share that carries a stream is a text file, so it is refused with a
                // toast and nothing opens.
                if(mainLink!=null){
                    AlertUtil.showToast(mContext,"暂不支持分享文本文件");
                    return;
                }
                if(data!=null) {
                    if (!data.toLowerCase().contains("http://")&&!data.toLowerCase().contains("https://")) {
                        shareIntent.putExtra("type", "text");
                        shareIntent.putExtra("shareText",data);
                        startActivity(shareIntent);
                    } else {
                        TextCrawler textCrawler = new TextCrawler();
                        textCrawler.makePreview(callback, data);
                    }
                }
            } else if (type.startsWith("image/")) {
                // Image shares whose EXTRA_TEXT holds this marker are handled as link shares: the
                // link is previewed if present and the image itself is never forwarded.
                if(data!=null&&data.contains("@手机QQ浏览器")){
                    if(data.toLowerCase().contains("http://")||data.toLowerCase().contains("https://")){
                        TextCrawler textCrawler = new TextCrawler();
                        textCrawler.makePreview(callback, data);
                    }
                    return;
                }
                shareIntent.putExtra("type", "img");
                shareIntent.putExtra("picUri", getRealPathFromURI(intent));
                startActivity(shareIntent);
            } else if (type.equals("application/msword")
                    ||type.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
                processLocalFile(intent);
                startActivity(shareIntent);
            } else if(type.equals("application/vnd.ms-excel")
                    ||type.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
                processLocalFile(intent);
                startActivity(shareIntent);
            } else if(type.equals("application/vnd.ms-powerpoint")
                    ||type.equals("application/mspowerpoint")
                    ||type.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")){
                processLocalFile(intent);
                startActivity(shareIntent);
            }else if(type.equals("application/pdf")){
                processLocalFile(intent);
                startActivity(shareIntent);
            }else if(type.equals("application/zip")){
                processLocalFile(intent);
                startActivity(shareIntent);
            } else if(type.equals("application/x-rar-compressed")
                    ||type.equals("application/rar")){
                processLocalFile(intent);
                startActivity(shareIntent);
            }
        }

    }

    public String getRealPathFromURI(Intent intent) {
        Uri contentUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        return "file://"+ContentUriUtil.getPath(mContext,contentUri);
    }

    /**
     * Stores the bare resolved path with no scheme prefix, unlike the image branch's
     * getRealPathFromURI.
     */
    private void processLocalFile(Intent intent){
        shareIntent.putExtra("type","localFile");
        Uri contentUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        shareIntent.putExtra("filePath",ContentUriUtil.getPath(mContext,contentUri));
    }

    /**
     * Posts the message id, with msgPushType "YZW_APP", to service "Yzw033"; the reply goes to
     * mHttpHandler.
     */
    private void setMessageRead(Context context,String id) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("msgPushType","YZW_APP");
        HttpUtil.request(context, "Yzw033", args, mHttpHandler,
                19, SysCode.REQUEST_POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Handed to the base class through getNeedPermissions; a grant triggers onGrantPermissions.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};

    @Override
    public String[] getNeedPermissions() {
        return PERMISSIONS;
    }

    @Override
    public void onGrantPermissions() {
        //开始业务操作
        countUserInfo();
    }

    @Override
    public void onRejectPermissions() {
        //获取权限失败
    }

    /**
     * Packs device, OS, network, operator and app version fields into one JSON object under
     * "baseData" and sends it to service "Yzw1425".
     */
    private void countUserInfo() {
        Map<String, Object> args = new HashMap<>();
        JSONObject args2 = new JSONObject();
        args2.put("deviceId", PackageUtil.getDeviceId(this));
        args2.put("brand", Build.BRAND);
        args2.put("model", Build.MODEL);
        args2.put("px", PackageUtil.getResolution(this));
        args2.put("os_no", Build.VERSION.RELEASE);
        args2.put("network", PackageUtil.getNetworkState(this));
        args2.put("operator", PackageUtil.getOperators(this));
        args2.put("app_version", PackageUtil.getVersionName(mContext));
        args.put("baseData", args2);
        HttpUtil.requestWithArgs(mContext, "Yzw1425",  args, mHttpHandler, 16, SysCode.REQUEST_POST);
    }

    /**
     * Handles the two navigation codes and the update-check reply (what 39); any other code
     * returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_CA_TEST:
                    if (mCountDownTimer != null){
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    goNext(true);
                    return true;
                case MSG_GO_NEXT:
                    if (mCountDownTimer != null){
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    goNext(false);
                    return true;
                case 39: {
                    SoapResult soapResult = (SoapResult) msg.obj;
                    String resultCode = soapResult.getResultCode();

                    // "0000" is the success code. Any other code, or a reply lacking an update
                    // message or a download URL, falls through to processIntent.
                    if ("0000".equals(resultCode)) {
                        String resultJson = soapResult.getResult();
                        // The update details sit as a nested JSON string under the "isUpdate" key
                        // and are parsed into UpdateInfo with fastjson.
                        String isUpdate = JSONUtils.getString(resultJson, "isUpdate", "");
                        updateInfo = JSON.parseObject(isUpdate, UpdateInfo.class);
                        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateMessage()) && !TextUtils.isEmpty(updateInfo.getClientDownloadUrl())) {
                            // On API 26 and later, installing needs the unknown-sources
                            // permission. When it is missing, the settings screen opens with
                            // request code 332, and onActivityResult offers the update afterwards.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
                                if (!installAllowed) {
                                    startInstallPermissionSettingActivity();
                                } else {
                                    upUtil = new UpdateUtil(SplashActivity.this, updateInfo.getUpdateFlag(), updateInfo.getUpdateMessage(), updateInfo.getClientDownloadUrl());
                                    upUtil.update();
                                }
                            } else {
                                upUtil = new UpdateUtil(SplashActivity.this, updateInfo.getUpdateFlag(), updateInfo.getUpdateMessage(), updateInfo.getClientDownloadUrl());
                                upUtil.update();
                            }
                        } else {
                            processIntent();
                        }
                    } else {
                        processIntent();
                    }
                    return true;
                }
            }
            return false;
        }
    });

    /**
     * True when no "version_code" has been stored, which holds until the guide's home button is
     * pressed once.
     */
    private boolean isFirst() {
        if (preUtil.getValue("version_code").equals("")) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * Requires a stored value that parses as an int, so call it only after isFirst returns false.
     * For example, stored "12" with installed 13 gives true; equal or lower gives false.
     */
    private boolean isUpdate() {
        int versionCode = Integer.parseInt(preUtil
                .getValue("version_code"));
        int currentVersionCode = PackageUtil.getVersionCode(mContext); // 获取当前的安装的版本号
        if (versionCode < currentVersionCode) {
            return true; // 要更新
        }
        return false;
    }

    /**
     * Shows the pager and indicator with one page per image and listens through the indicator.
     * btnHome fades in only on the last page and is hidden on the others.
     */
    private void initGuideGallery() {
        final Animation anim_in = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fadein);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        adapter = new GalleryPagerAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageSelected(int curPage) {
                        if (curPage == images.length - 1) {
                            btnHome.setVisibility(View.VISIBLE);
                            btnHome.startAnimation(anim_in);
                        } else {
                            btnHome.setVisibility(View.GONE);
                        }

                    }

                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the skip label routes immediately, the same as when the countdown ends.
            case R.id.view_jump_progress:
                mHandler.sendEmptyMessage(MSG_GO_NEXT);
                break;
            case R.id.privacyTv:
            case R.id.privacyTwoTv:
                startActivity(new Intent(this,PrivacyContentActivity.class));
                break;
            case R.id.disagreeTv:
                // Declining offers a second choice: exit finishes the activity, while accepting
                // stores consent and resumes routing exactly as agreeTv does.
                AppDialogUtil.showAlertDialog(this, "不同意相关协议，我们无法为您提供服务，" +
                        "将退出APP。", "不同意并退出", new CommonAppDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                },"同意并使用", new CommonAppDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(Dialog dialog) {
                        dialog.dismiss();
                        privacyRl.setVisibility(View.GONE);
                        DefaultPreference.putBoolean(mContext,"KEY_USER_HAVE_DONE_PRIVACY",true);
                        processIntent();
                    }
                },true);
                break;
            case R.id.agreeTv:
                privacyRl.setVisibility(View.GONE);
                DefaultPreference.putBoolean(mContext,"KEY_USER_HAVE_DONE_PRIVACY",true);

                processIntent();

                break;
            case R.id.btn_test_ca:
                mHandler.sendEmptyMessage(MSG_GO_CA_TEST);
                break;
            case R.id.btnHome:
                // Storing the installed version code makes isFirst and isUpdate false on later
                // launches until the installed version rises.
                preUtil.save("version_code",
                        Integer.toString(PackageUtil
                                .getVersionCode(mContext)));
                preUtil.commit();
                DbHelper dbHelper = new DbHelper(this);
                // Opens "yzw.db" at version 1 and drops its userInfo table, so that table is
                // cleared each time the guide is completed.
                dbHelper.init("yzw.db", 1);
                //删除用户信息表
                dbHelper.getDb().execSQL("drop" + " table if exists "
                        + "userInfo");
                // For a version name containing "1.16.0", the badge is removed and the stored user
                // id blanked, so the check below sends the user to the SIM card flow.
                if (PackageUtil.getVersionName(mContext).contains("1.16.0")) {
                    BadgeCountUtils.removeBadge(this);
                    app.saveUserId("");
                }
                if (app.getUserId_2().equals("")) {
                    getSimCardInfo();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing after starting MainActivity keeps Back from returning to the
                    // guide.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before the base class runs its creation steps.
        if (getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates one ImageView per entry of images when the pager asks and removes it when discarded.
     * The view itself serves as the page key, so isViewFromObject compares by identity.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(mContext);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(images[position]);
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }
    }

    private void getSimCardInfo() {
        // Hands control to CAManager along with the notification flag; nothing further runs here.
        CAManager.getInstace().getCMCCAndCUCCCardInfo(this, isFromNotification);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    /**
     * Opens the per-app unknown-sources settings screen with request code 332; only the API 26+
     * branch of the update reply calls it.
     */
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) mContext).startActivityForResult(intent, 332);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 needs RESULT_OK and resumes installing an already downloaded APK. 332 is the return
        // from the unknown-sources settings screen, where the update is offered again from the
        // stored updateInfo whether or not the permission was granted.
        if (resultCode == RESULT_OK && requestCode == 333) {
            if (upUtil != null) {
                upUtil.installApk();
            }
        } else if (requestCode == 332) {
            // Relies on updateInfo having been set by the message 39 branch before the settings
            // screen opened.
            upUtil = new UpdateUtil(SplashActivity.this, updateInfo.getUpdateFlag(), updateInfo.getUpdateMessage(), updateInfo.getClientDownloadUrl());
            upUtil.update();
        }
    }

    /**
     * Receives the TextCrawler result. onPos starts the share screen only when a preview with a
     * non-null description arrives; otherwise nothing is shared.
     */
    private LinkPreviewCallback callback = new LinkPreviewCallback() {
        @Override
        public void onPre() {
        }

        @Override
        public void onPos(SourceContent sourceContent, boolean isNull) {
            if (sourceContent != null && sourceContent.getDescription() != null) {
                // Title priority is EXTRA_SUBJECT, then the text before the marker, then the page
                // title, else an empty string. For example, "Foo@手机QQ浏览器 …" gives "Foo".
                String title = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
                if (!TextUtils.isEmpty(title)) {
                    shareIntent.putExtra("title", title);
                } else {
                    String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                    if (!TextUtils.isEmpty(text) && text.contains("@手机QQ浏览器")) {
                        String splitStr = "";
                        try {
                            splitStr = text.substring(0, text.indexOf("@手机QQ浏览器"));
                        } catch (Exception e) {
                        }
                        shareIntent.putExtra("title", splitStr);
                    } else if (!TextUtils.isEmpty(sourceContent.getTitle())) {
                        shareIntent.putExtra("title", sourceContent.getTitle());
                    } else {
                        shareIntent.putExtra("title", "");
                    }
                }
                // The first preview image URL becomes the icon; with no images an empty string is
                // sent.
                if (sourceContent.getImages() != null && sourceContent.getImages().size() > 0) {
                    shareIntent.putExtra("iconUrl", sourceContent.getImages().get(0));
                } else {
                    shareIntent.putExtra("iconUrl", "");
                }
                if (!TextUtils.isEmpty(sourceContent.getDescription())) {
                    shareIntent.putExtra("content", sourceContent.getDescription());
                }
                LogUtil.e("linkUrl=" + sourceContent.getFinalUrl());
                // Sends the crawler's final URL, not the raw shared text.
                shareIntent.putExtra("linkUrl", sourceContent.getFinalUrl());
                shareIntent.putExtra("type", "html");
                startActivity(shareIntent);
            }
        }
    };

}
