/*
 * Hosts the five-tab home screen. A bottom RadioGroup sets currIndex from 0 to 4. showFragment
 * then hides every tagged fragment and shows the one at that index, while updateTitleShow adjusts
 * the title bar and its three icons. On creation it sends a series of server requests through
 * HttpUtil, connects the RongIM client and registers one receiver for in-app broadcasts about
 * navigation, meetings, marks, heads-up banners and forced logout. All HttpUtil replies return on
 * mHandler and are dispatched by their what code in handleMessage. A notification launch only
 * stores its target and starts a verification screen; onResumeDeferred, posted from every
 * onResume, opens that target later.
 */
package com.telvivo.yzw.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupInfo;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.HeadsUpMsg;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.ShareMessageEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UpdateInfo;
import com.telvivo.yzw.bean.rongmessage.MbMessageEntity;
import com.telvivo.yzw.collaboration.CollaborationActivity;
import com.telvivo.yzw.common.BaseFragmentActivity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonHtmlActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.db.DatabaseManger;
import com.telvivo.yzw.face_detect.FaceDetectVerifyActivity;
import com.telvivo.yzw.lockpattern.activity.CreateGestureActivity;
import com.telvivo.yzw.lockpattern.util.GestureUtil;
import com.telvivo.yzw.ui.activity.caTest.CaTestActivity;
import com.telvivo.yzw.ui.activity.daily_paper.DailyDetailActivity;
import com.telvivo.yzw.ui.activity.dept_bulletin.DeptBullentinDetailActivity;
import com.telvivo.yzw.ui.activity.login_register.CaAlertActivity;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintVerifyActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.ui.activity.mark.MarkAddActivity;
import com.telvivo.yzw.ui.activity.mark.MarkDetailActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity;
import com.telvivo.yzw.ui.activity.message.MessageDetailActivity;
import com.telvivo.yzw.ui.activity.message.MessageListActivity;
import com.telvivo.yzw.ui.activity.message.WorkNoticeListActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.MutiSearchActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.MyFileMessageItemProvider;
import com.telvivo.yzw.ui.activity.rongyun_im.MyPrivateItemProvider;
import com.telvivo.yzw.ui.activity.rongyun_im.MySystemMessageItemProvider;
import com.telvivo.yzw.ui.adapter.ConversationListAdapterEx;
import com.telvivo.yzw.ui.fragment.HomeEntryPermissionListener;
import com.telvivo.yzw.ui.fragment.HomePagerFragment;
import com.telvivo.yzw.ui.fragment.MainFragment1;
import com.telvivo.yzw.ui.fragment.MarkFragment;
import com.telvivo.yzw.ui.fragment.MineFragment;
import com.telvivo.yzw.ui.fragment.MyConversationListFragment;
import com.telvivo.yzw.ui.widget.DragPointView;
import com.telvivo.yzw.ui.widget.ErrorPopupWindow;
import com.telvivo.yzw.ui.widget.FilterPopupWindow;
import com.telvivo.yzw.ui.widget.MessagePopupWindow;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.update.DownloadListener;
import com.telvivo.yzw.update.FileDownloadUnzipTask;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.AppDialogUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.HeadUpUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.ScreenUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.UpdateUtil;
import com.telvivo.yzw.utils.X5LoadTask;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 主Activity
 */
public class MainActivity extends BaseFragmentActivity
        implements Handler.Callback, View.OnClickListener, DragPointView.OnDragListencer, IUnReadMessageObserver, RongIMClient.ConnectionStatusListener, MarkFragment.MarkFragmentSendValue {

    /**
     * Two instances of the same popup class. messagePopupWindow carries MessageMenuListener and
     * opens from the right-hand icon on the messages tab (index 0). addPopupWindow carries
     * AddMenuListener and opens from that icon on the main tab (index 2). Both are built once in
     * initView, which must run before onClick can reach them.
     */
    private MessagePopupWindow messagePopupWindow, addPopupWindow;

    private TitleBar titleBar;
    private ImageView saoma_iv, search_iv;
    private ImageView contact_iv;
    private boolean hasNotchScreen;
    private TextView mark_numTextView;

    /**
     * Static, so it outlives any one MainActivity and is shared by every instance. The heads-up
     * branch of the receiver appends each new message that did not come back from a verification
     * screen, and createHeadsUp clears the list only after it posts a banner. While the list holds
     * more than one entry, the banner summarises them instead of showing the latest message.
     */
    public static ArrayList<HeadsUpMsg> msgSet = new ArrayList<>();

    private FragmentManager fragmentManager;


    /**
     * Index of the visible tab, used for both fragmentTags and fragmentLists: 0 conversations, 1
     * marks, 2 main, 3 work home, 4 mine. It starts at 2 and is saved under CURR_INDEX in
     * onSaveInstanceState. It also decides which title icons, popups and camera action apply.
     */
    private int currIndex = 2;

    private static final String CURR_INDEX="currIndex";

    private static final int WINDOW_REQUEUST = 4;
    /**
     * Request code for the camera permission asked in useCamera and in the message menu's scan
     * entry. onRequestPermissionsResult opens the scanner when this code comes back granted. The
     * storage permission uses the literal 1024 instead.
     */
    private static final int CAMERA_REQUEST_CODE = 3;
    /**
     * What codes for the local handler. They share that handler with RETURNFOREXIT (1), so the
     * three values must stay distinct. They are unrelated to the what codes passed to HttpUtil
     * with mHandler.
     */
    private static final int ON_RESUME = 8;
    private static final int NET_WORK_DISCONNECT = 5;

    private FilterPopupWindow filterPopupWindow;

    private Context mContext;


    /**
     * Built only once, by initConversationList. When the IM connection succeeds, connect also
     * hands it the conversation-list URI.
     */
    private MyConversationListFragment mConversationListFragment = null;
    private TextView mUnreadNumView;
    /**
     * Null until the first successful connect. It then lists the conversation types used both for
     * the unread-count observer and for onDragOut's clearing of unread status.
     */
    private Conversation.ConversationType[] mConversationsTypes = null;
    /**
     * Filled by showFragment in index order 0 to 4, so fragmentLists.get(i) pairs with
     * fragmentTags.get(i). The home-permission broadcast walks this list to refresh fragments.
     */
    private final List<Fragment> fragmentLists = new ArrayList<Fragment>();
    private DatabaseManger msgDao;
    private UpdateUtil upUtil;
    private UpdateInfo updateInfo;

    private RadioGroup group;


    /**
     * Set when the launching or new intent has the "from_notification" action. onResumeDeferred
     * clears it after it opens the target, so one notification leads to at most one jump.
     */
    private boolean isFromNotification = false;

    /**
     * Receives every HttpUtil reply. Each request passes its own what code, and this activity's
     * handleMessage dispatches on it. The separate handler field below deals only with the exit,
     * network and resume messages.
     */
    private Handler mHandler;

    /**
     * Holds the date last shown by case 35. When the server time is too short to cut, the previous
     * value is shown again.
     */
    private String currentDate = "";

    /**
     * Both values come from notification extras. The empty string means nothing is pending, and
     * onResumeDeferred checks for it before starting any screen.
     */
    private String messageId = "";
    private String caQrId = "";

    /**
     * Copy of the "fingerprint" preference, reread in onResumeDeferred. showFingerprintVerify
     * treats "on" as fingerprint verification and "off" or "" as gesture verification.
     */
    private String fingerprint;
    /**
     * mark selects the jump in onResumeDeferred. "3" opens meeting details with jump_params as the
     * meeting id. Any other non-empty value opens the web jump page with jump_params as jumpUrl.
     * Null or "" falls back to app.getJumpUid().
     */
    private String mark = null;
    private String jump_params = "";

    /**
     * Back-press guard for exit. It is true during the 2000 ms after the first press and is reset
     * by the RETURNFOREXIT message.
     */
    private boolean isExit = false;
    /**
     * fileId, fileName and fileAlertContext carry one "save to my documents" request from the
     * long-press action to case 38. That case shows its rename dialog in fileAlertContext and then
     * saves fileId. A second long press before the reply overwrites all three.
     */
    private String fileId = "";
    private String fileName = "";
    private Context fileAlertContext;
    /**
     * Remembers the last IM sender and the notification id used for them. Consecutive private or
     * group heads-ups from the same sender therefore reuse one id and replace the earlier banner.
     * A lastUIid of 0 means no id has been assigned yet.
     */
    private String lastSenderId;
    private int lastUIid;

    /**
     * Next id for heads-up banners. It only grows: it is incremented on each createHeadsUp post,
     * each invitation and each change of IM sender.
     */
    private int notify_id = 1;
    /**
     * What code on the local handler that ends the double-back-press window.
     */
    private static final int RETURNFOREXIT = 1;

    /**
     * Chooses between the two conversation-list URIs in connect's success callback. As a field
     * default it starts false.
     */
    private boolean isDebug;

    /**
     * Fragment tags in tab order. A tag's position is its tab index, and instantFragment must
     * return the matching fragment for the same index.
     */
    private ArrayList<String> fragmentTags;
    /**
     * State of one "urge" request on a task link. The long-press action fills it with fromType,
     * targetId and taskId, case 41 adds title and content, and case 48 reads it. It is reset to
     * null once MarkAddActivity is started.
     */
    private JSONObject mTempMessage;

    /**
     * Mark-list filter state. keyWords and readStatus come from the filter popup, and
     * currentListIndex comes from MarkFragment through sendSearchArgs.
     */
    private String keyWords = "";
    private String readStatus = "";
    private String currentListIndex = "";

    //处理退出、断网提示和onResume的延后逻辑
    private Handler handler = new Handler(new Handler.Callback() {
        // Created while the activity object is constructed, so it uses the main thread's looper.
        // Returning true marks a code as handled, and unknown codes return false so nothing else
        // is consumed.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RETURNFOREXIT:
                    isExit = false;
                    return true;
                case NET_WORK_DISCONNECT:
                    AlertUtil.showToast(mContext, "当前设备网络不可用");
                    return true;
                case ON_RESUME:
                    onResumeDeferred();
                    return true;
                default:
                    return false;
            }
        }
    });


    /**
     * Order matters here. The secure flag, content view, fragment manager, mHandler and mContext
     * are all set before initView. initView shows fragments, its title logic reads preferences
     * through mContext, and every request started below replies through mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task is given the application context, not this activity.
        new X5LoadTask().execute(getApplicationContext());
        hasNotchScreen = ScreenUtils.hasNotchScreen(this);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays. It is
        // applied before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        mHandler = new Handler(this);
        isBackEnable = false;
        mContext = this;


        titleBar = (TitleBar) findViewById(R.id.title_bar);
        contact_iv = (ImageView) findViewById(R.id.right_function_image_2);
        saoma_iv = (ImageView) findViewById(R.id.left_function_image_1);
        search_iv = (ImageView) findViewById(R.id.right_function_image_1);
        mUnreadNumView = (TextView) findViewById(R.id.seal_num);
        mark_numTextView = (TextView) findViewById(R.id.mark_num);
        mUnreadNumView.setOnClickListener(this);
        // Tag order fixes the tab indexes: 0 "dingding" conversations, 1 marks, 2 main, 3 home
        // pager, 4 mine.
        fragmentTags = new ArrayList<String>(Arrays.asList(new String[]{"dingding", "MarkFragment", "MainFragement", "HomePagerFragment", "MineFragment"}));
        // Reset to 2 before initView so the first showFragment shows the main tab. A saved index
        // is applied later, through onRestoreInstanceState.
        currIndex = 2;
        // The title bar starts hidden because tab 2 has none. updateTitleShow shows it again for
        // tabs 0, 1 and 3.
        titleBar.setVisibility(View.GONE);
        initView();
        transparencyBar(this, false);
        //加载新版APK
        checkUpdate();
        // The reply arrives as what 40 and may show a service notice popup.
        checkIsServiceOk();
        checkDrawOverlayPermission();
        // Per-user database named after the user id plus ".db". It must exist before
        // loadMessageList's reply (what 260) reaches saveMessages.
        msgDao = DatabaseManger.getInstance(this, app.getUserId_2()+".db");
        // Requests the first 200 push messages. The reply replaces the local msg_info table.
        loadMessageList();
        // Providers and long-press actions are registered before connect, so names and avatars can
        // be requested as soon as conversations load.
        initUserProvider();
        connect(app.getImToken());
        // Each action added below is matched by exact string in receiveBroadCast. Adding an action
        // here without a branch there has no effect.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("broadcast_backtoContact");
        myIntentFilter.addAction("broadcast_refresh_imlist");
        myIntentFilter.addAction("com.telvivo.yzw.meeting.status");
        myIntentFilter.addAction("com.telvivo.yzw.handle.meeting.status");
        myIntentFilter.addAction("com.telvivo.yzw.close.main.activity");
        myIntentFilter.addAction("broadcast_refresh_mark_count");
        myIntentFilter.addAction("com.telvivo.yzw.setMessage.read");
        myIntentFilter.addAction("com.telvivo.yzw.alert.headsup");
        myIntentFilter.addAction("com.telvivo.yzw.alert.invite.headsup");
        myIntentFilter.addAction("com.telvivo.yzw.alert.group.headsup");
        myIntentFilter.addAction("com.telvivo.yzw.alert.private.headsup");
        myIntentFilter.addAction("com.telvivo.yzw.show.ca.alert");
        myIntentFilter.addAction("com.telvivo.yzw.force.offline");

        myIntentFilter.addAction("ACTION_QUERY_HOME_PERMISSIONS");
        // Registered as not exported, so other apps cannot send to it. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, receiveBroadCast, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The reply (what 37) sets the unread mark badge.
        queryMarkCount();
        // If both the gesture tip flag and the gesture password are empty, the user is offered to
        // create a password. "Later" stores "1" through saveGestureYindao, and the other button
        // opens CreateGestureActivity. If a password exists, setShowGesture(true) is set instead.
        // With a tip flag but no password, nothing happens.
        if (app.getTips_gesture().equals("") && app.getGesturePassword().equals("")) {
            AlertUtil.showAlertDialog(mContext, "", "您缺少手势密码验证，\n是否前往设置？", "稍后处理",
                    () -> app.saveGestureYindao("1"), "前往设置",
                    () -> startActivity(new Intent(mContext, CreateGestureActivity.class)));
        } else if (!app.getGesturePassword().equals("")) {
            app.setShowGesture(true);
        }

        // Read before the intent check because showFingerprintVerify needs it.
        fingerprint = app.getString("fingerprint", "");
        String action = getIntent().getAction();
        // A notification launch stores its targets in fields for onResumeDeferred. mark and
        // jump_params are taken only when Messageid is present; caQrId is taken independently.
        if (action != null && action.equals("from_notification")) {
            isFromNotification = true;
            if (getIntent().getStringExtra("Messageid") != null) {
                //点击推送
                messageId = getIntent().getStringExtra("Messageid");
                mark = getIntent().getStringExtra("mark");
                jump_params = getIntent().getStringExtra("jump_params");
            }
            if (getIntent().getStringExtra("caQrId") != null) {
                caQrId = getIntent().getStringExtra("caQrId");
            }
            // Launches from a notification always go through a verification screen before
            // onResumeDeferred opens the target.
            showFingerprintVerify(fingerprint);
        } else if (action != null && action.equals("show_fingerprint")) {
            // This launch action asks for verification without storing any jump target.
            showFingerprintVerify(fingerprint);
        }


        // Only CA users ("1") check device binding. The reply (what 17) may force a binding dialog
        // or lead to logout.
        if (app.getIsCAUser().equals("1")) {
            queryDeviceStatus();
        }
        // Runs for every user; case 51 stores whether the CA test was done. showCaTest then opens
        // the test screen only if the launch intent asked for it.
        queryCaTestStatus();
        showCaTest();

        // The local web bundle check runs last in onCreate.
        formatLocalHtmlUrl();
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS without touching the other window flags. "On" ORs the
     * bit in; "off" ANDs with its complement. For example, flags 0110 with bit 0100 become 0010
     * when turned off.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 状态栏透明或着色
     */
    public void transparencyBar(Activity activity, boolean isTransparent) {
        // With true, content is laid out under transparent system bars on Lollipop and later, or
        // uses the translucent flag on KitKat. With false, SystemBarTintManager tints the status
        // and navigation bars with a fixed blue. Each call in this class passes false, so tab
        // switches reapply the tint.
        if (isTransparent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#196db6"));
        }
    }

    /**
     * 查询登录设备
     */
    private void queryDeviceStatus() {
        // Sends an empty parameter map. Case 17 reads bindDeviceStatus from the reply.
        Map<String, Object> map = new HashMap<String, Object>();
        HttpUtil.request(mContext, "Yzw1803", map, mHandler, 17, SysCode.REQUEST_POST);
    }

    /**
     * 查询CA测试状态
     */
    private void queryCaTestStatus() {
        // Case 51 stores the reply's CA activation status as a boolean preference.
        Map<String, Object> map = new HashMap<>();
        HttpUtil.request(mContext, "Yzw2023", map, mHandler, 51, SysCode.REQUEST_POST);
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // Sends the user id and device id, the model as device name ("" when MODEL is empty) and
        // "MODEL RELEASE" as device type. For example, model "X1" on release "10" gives "X1 10".
        // Case 16 toasts on "0000" and logs out on any other result code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", app.getUserId_2());
        map.put("newDeviceId", PackageUtil.getDeviceId(mContext));
        if (TextUtils.isEmpty(android.os.Build.MODEL)) {
            map.put("deviceName", "");
        } else {
            map.put("deviceName", android.os.Build.MODEL);
        }
        map.put("deviceType", android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE);
        HttpUtil.requestWithArgs(mContext, "Yzw1805", map, mHandler, 16, SysCode.REQUEST_POST);
    }

    /**
     * Called from case 17 when the device is already bound. Case 55 takes the CA device id from
     * the reply and passes it to updateDevice.
     */
    private void queryDeviceInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        HttpUtil.request(mContext, "Yzw1804", map, mHandler, 55, SysCode.REQUEST_POST);
    }

    /**
     * With an empty id nothing is sent. Otherwise it makes the same Yzw1805 call as bindDevice
     * with the record id added, under what 53. handleMessage has no case for 53, so that reply
     * falls to the default branch.
     */
    private void updateDevice(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", app.getUserId_2());
        map.put("newDeviceId", PackageUtil.getDeviceId(mContext));
        if (TextUtils.isEmpty(android.os.Build.MODEL)) {
            map.put("deviceName", "");
        } else {
            map.put("deviceName", android.os.Build.MODEL);
        }
        map.put("deviceType", android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE);
        HttpUtil.requestWithArgs(mContext, "Yzw1805", map, mHandler, 53, SysCode.REQUEST_POST);
    }

    /**
     * 检测并开启悬浮窗权限
     */
    public void checkDrawOverlayPermission() {
        // Without the overlay permission, the dialog appears once per app version. The version
        // name last prompted for is kept under KEY_HAVE_TOAST_USER_OPEN_WINDOW_VERSION. A prompt
        // appears if that value is empty, if the current version name is empty, or if they differ:
        // stored "2.0" with current "2.1" prompts and stores "2.1". The key is written when the
        // dialog is shown, not when permission is granted.
        if (AppUtils.haveAlertWindowPermission(mContext)) {
            //已经打开了
        } else {
            String version = DefaultPreference.getString(mContext, "KEY_HAVE_TOAST_USER_OPEN_WINDOW_VERSION");
            if (TextUtils.isEmpty(version) || TextUtils.isEmpty(PackageUtil.getVersionName(mContext))) {
                AlertUtil.showAlertDialog(mContext, "权限监测", "检测到您未开启悬浮窗权限", "前往设置", () -> {
                    //去打开悬浮窗权限
                    try {
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                //把已经提示过可以打开悬浮窗的版本保存起来
                DefaultPreference.putString(mContext, "KEY_HAVE_TOAST_USER_OPEN_WINDOW_VERSION", PackageUtil.getVersionName(mContext));
            } else {
                if (!version.equals(PackageUtil.getVersionName(mContext))) {
                    AlertUtil.showAlertDialog(mContext, "权限监测", "检测到您未开启悬浮窗权限", "前往设置", () -> {
                        //去打开悬浮窗权限
                        try {
                            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    //把已经提示过可以打开悬浮窗的版本保存起来
                    DefaultPreference.putString(mContext, "KEY_HAVE_TOAST_USER_OPEN_WINDOW_VERSION", PackageUtil.getVersionName(mContext));
                }
            }
        }

        // The notification reminder appears at most once per calendar day. The yyyy-MM-dd date of
        // the last prompt is stored as "nowDate", and the dialog shows only when that value is
        // empty or differs from today. The date is saved before the dialog is shown, so pressing
        // "ignore" still counts for the day.
        if (!ApiUtil.isNotificationEnabled(this)) {
            //当前时间
            String nowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            //判断本地化中是否有时间记录 或 当前日期与本地的记录不相同
            if ((app.getString("nowDate", "").equals("")) || (!app.getString("nowDate", "").equals(nowDate))) {
                app.setString("nowDate", nowDate);
                AppDialogUtil.showAlertDialog(mContext, "未开启推送通知，您可能错过重要会议、任务及公文提醒、通知公告、重要聊天等消息。" + "开启方式： “通知” - “开启”", "忽略",
                        dialog -> dialog.dismiss(), "立即开启", dialog -> {
                            dialog.dismiss();
                            goAppSettings();
                        });
            }

        }
    }

    /**
     * Opens this app's details page. If setting the action or data throws, the general settings
     * screen is used instead. A failing startActivity is printed and swallowed.
     */
    private void goAppSettings() {
        try {
            Intent localIntent = new Intent();
            try {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            } catch (Exception e) {
                localIntent.setAction(Settings.ACTION_SETTINGS);
            }
            mContext.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks one push message as read on the server. The reply comes back as what 49, which
     * handleMessage has no case for.
     */
    private void setMessageRead(Context context, String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("msgPushType", "YZW_APP");
        HttpUtil.request(mContext, "Yzw033", map, mHandler, 49, SysCode.REQUEST_POST);
    }

    /**
     * Case 37 turns the reply into the mark badge, hidden for "0" and capped at "99".
     */
    private void queryMarkCount() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        HttpUtil.request(mContext, "Yzw1501", map, mHandler, 37, SysCode.REQUEST_POST);
    }


    /**
     * Called from onCreate and again on "broadcast_refresh_imlist". The user and group providers
     * are replaced each time. The three long-press actions are added to the shared
     * RongMessageItemLongClickActionManager list only when no action with the same title is
     * already there, so repeated calls do not duplicate menu entries.
     */
    private void initUserProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {

                // Fixed ids get fixed names without a request. "10000000001" is cached with an
                // empty name and null is returned, and three other ids return local names. Any
                // other id starts a Yzw070 lookup and returns null; case 18 later pushes the name
                // and avatar with refreshUserInfoCache.
                switch (userId) {
                    case "10000000001":
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo("10000000001", "", null));
                        return null;
                    case "10000000002":
                        return new UserInfo("10000000002", "重要新闻", null);
                    case "10000000003":
                        return new UserInfo("10000000003", "党政信息", null);
                    case "10000000006":
                        return new UserInfo("10000000006", "工作通知", null);
                    default:
                        return findUserById(userId);

                }
            }
        }, true);

        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                // A group id containing "meet" has its conversation removed, yet its info is still
                // requested. findGroupById returns null, and the real info arrives through case
                // 34.
                if (groupId.contains("meet")) {
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                }
                return findGroupById(groupId);
            }
        }, true);

        // Shown only for file messages. The name without its extension is sent for a duplicate
        // check; for example, "plan.docx" with type "docx" gives "plan". If the extra is not a
        // JSON object, nothing is sent. fileId is assigned after the request goes out, and case 38
        // reads it when the reply is handled.
        MessageItemLongClickAction saveDocAction = new MessageItemLongClickAction.Builder().title("存至我的文档")
                .showFilter(message -> message.getObjectName().equals("RC:FileMsg"))
                .actionListener((alertContext, message) -> {
                    fileAlertContext = alertContext;
                    FileMessage content = (FileMessage) message.getMessage().getContent();
                    String messageName = content.getName().replace("." + content.getType(), "");
                    JSONObject jsonObject = JSON.parseObject(content.getExtra());
                    if (jsonObject == null) {
                        return true;
                    }
                    checkIsRepeat(messageName);
                    fileId = jsonObject.getString("id");
                    return true;
                }).build();
        // The title is the duplicate key, so each action must keep a distinct title.
        if (!isMessageItemHaveAdded("存至我的文档")) {
            RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().add(saveDocAction);
        }
        //催一下
        MessageItemLongClickAction markAction = new MessageItemLongClickAction.Builder().title("催一下")
                .showFilter(message -> {
                    // "Urge" is shown for file, text and template messages. Link messages qualify
                    // only when their extra carries a non-empty taskId.
                    String objectName = message.getObjectName();
                    boolean isShow = false;
                    if (objectName.equals("RCD:LinkSitesMsg")) {
                        ShareMessageEntity content = (ShareMessageEntity) message.getMessage().getContent();
                        if (content == null) {
                            return isShow;
                        }
                        String taskId = JSONUtils.getString(content.getExtra(), "taskId", "");
                        //taskId为空是网页协同，不为空是待办
                        if (TextUtils.isEmpty(taskId)) {
                            isShow = false;
                        } else {
                            isShow = true;
                        }
                    } else if (objectName.equals("RC:FileMsg") || objectName.equals("RC:TxtMsg") || objectName.equals("RCD:MgMsg")) {
                        isShow = true;
                    }
                    return isShow;
                })
                .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {

                    @Override
                    public boolean onMessageItemLongClick(Context alertContext, UIMessage message) {
                        // Text, file and template messages open MarkAddActivity with fromType "1"
                        // for private chats and "3" for groups. Other conversation types send no
                        // fromType. fromDataId is always the conversation's target id.
                        if (message.getObjectName().equals("RC:TxtMsg")) {
                            Intent intent = new Intent(mContext, MarkAddActivity.class);
                            TextMessage content = (TextMessage) message.getMessage().getContent();
                            intent.putExtra("markContent", content.getContent());
                            if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                intent.putExtra("fromType", "1");
                            } else if (message.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                intent.putExtra("fromType", "3");
                            }
                            intent.putExtra("fromDataId", message.getTargetId());

                            startActivity(intent);
                        } else if (message.getObjectName().equals("RC:FileMsg")) {
                            Intent intent = new Intent(mContext, MarkAddActivity.class);
                            FileMessage content = (FileMessage) message.getMessage().getContent();
                            MarkAtta markAtta = new MarkAtta();
                            JSONObject jsonObject = JSON.parseObject(content.getExtra());
                            if (jsonObject == null) {
                                return true;
                            }
                            String fileId = jsonObject.getString("id");
                            markAtta.setAttachmentId(fileId);
                            markAtta.setSize(String.valueOf(content.getSize()));
                            markAtta.setType(content.getType());
                            markAtta.setOriginalfilename(content.getName());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("markAtta", markAtta);
                            intent.putExtras(bundle);
                            if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                intent.putExtra("fromType", "1");
                            } else if (message.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                intent.putExtra("fromType", "3");
                            }
                            intent.putExtra("fromDataId", message.getTargetId());
                            startActivity(intent);
                        } else if (message.getObjectName().equals("RCD:LinkSitesMsg")) {
                            ShareMessageEntity content = (ShareMessageEntity) message.getMessage().getContent();
                            if (content == null) {
                                return true;
                            }
                            String taskId = JSONUtils.getString(content.getExtra(), "taskId", "");
                            if (TextUtils.isEmpty(taskId)) {
                                return true;
                            }
                            mTempMessage = new JSONObject();
                            if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                mTempMessage.put("fromType", "1");
                            } else if (message.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                mTempMessage.put("fromType", "3");
                            }
                            mTempMessage.put("targetId", message.getTargetId());
                            mTempMessage.put("taskId", taskId);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("taskId", taskId);
                            map.put("userId", YzwApplication.getInstance().getUserId_2());
                            map.put("userName", YzwApplication.getInstance().getName());
                            HttpUtil.request(mContext, "Yzw006", map, mHandler, 41, SysCode.REQUEST_POST, true, "");
                        } else if (message.getObjectName().equals("RCD:MgMsg")) {
                            Intent intent = new Intent(mContext, MarkAddActivity.class);
                            MbMessageEntity content = (MbMessageEntity) message.getMessage().getContent();
                            intent.putExtra("markContent", content.getmContent());
                            if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                intent.putExtra("fromType", "1");
                            } else if (message.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                intent.putExtra("fromType", "3");
                            }
                            intent.putExtra("fromDataId", message.getTargetId());

                            startActivity(intent);
                        }
                        return true;
                    }
                }).build();
        if (!isMessageItemHaveAdded("催一下")) {
            RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().add(markAction);
        }

        //转发
        MessageItemLongClickAction relayFileAction = new MessageItemLongClickAction.Builder().title("转发")
                .showFilter(message -> {
                    // "Relay" appears for seven message types. The action packs the content into
                    // "msgStr" and the object name into "msgType" for CommonShareActivity, with
                    // action "relayMessage". File, text and location content use their own
                    // encode() bytes turned into a String; image, link, voice and template content
                    // are serialised with Gson.
                    String objectName = message.getObjectName();
                    boolean isShow = false;
                    if (objectName.equals("RC:FileMsg") || objectName.equals("RC:TxtMsg") || objectName.equals("RC:ImgMsg")
                            || objectName.equals("RCD:LinkSitesMsg") || objectName.equals("RC:LBSMsg") || objectName.equals("RC:VcMsg")
                            || objectName.equals("RCD:MgMsg")) {
                        isShow = true;
                    }
                    return isShow;
                })
                .actionListener((alertContext, message) -> {
                    Intent intent = new Intent(MainActivity.this, CommonShareActivity.class);
                    String objectName = message.getObjectName();
                    String msgType = "";
                    switch (objectName) {
                        case "RC:FileMsg":
                            FileMessage fileMessage = (FileMessage) message.getContent();
                            intent.putExtra("msgStr", new String(fileMessage.encode()));
                            msgType = "RC:FileMsg";
                            break;
                        case "RC:TxtMsg":
                            TextMessage textMessage = (TextMessage) message.getContent();
                            intent.putExtra("msgStr", new String(textMessage.encode()));
                            msgType = "RC:TxtMsg";
                            break;
                        case "RC:ImgMsg":
                            ImageMessage imageMessage = (ImageMessage) message.getContent();
                            intent.putExtra("msgStr", new Gson().toJson(imageMessage));
                            msgType = "RC:ImgMsg";
                            break;
                        case "RCD:LinkSitesMsg":
                            ShareMessageEntity shareMessage = (ShareMessageEntity) message.getContent();
                            intent.putExtra("msgStr", new Gson().toJson(shareMessage));
                            msgType = "RCD:LinkSitesMsg";
                            break;
                        case "RC:LBSMsg":
                            LocationMessage locationMessage = (LocationMessage) message.getContent();
                            intent.putExtra("msgStr", new String(locationMessage.encode()));
                            msgType = "RC:LBSMsg";
                            break;
                        case "RC:VcMsg":
                            VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                            intent.putExtra("msgStr", new Gson().toJson(voiceMessage));
                            msgType = "RC:VcMsg";
                            break;
                        case "RCD:MgMsg":
                            MbMessageEntity mbMessageEntity = (MbMessageEntity) message.getContent();
                            intent.putExtra("msgStr", new Gson().toJson(mbMessageEntity));
                            msgType = "RCD:MgMsg";
                            break;
                        // Unreachable through the filter, which admits only the seven listed
                        // types. If reached, msgType would stay "".
                        default:
                            break;
                    }
                    intent.setAction("relayMessage");
                    intent.putExtra("msgType", msgType);
                    startActivity(intent);
                    return true;
                }).build();
        if (!isMessageItemHaveAdded("转发")) {
            RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().add(relayFileAction);
        }
    }


    /**
     * 判断自定义MessageItemLongClickAction是否已经添加
     *
     * @param title
     * @return
     */
    private boolean isMessageItemHaveAdded(String title) {
        // Matches by the title each action reports for mContext. An empty title, or a null or
        // empty action list, counts as not added.
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        List<MessageItemLongClickAction> messageItemLongClickActions = RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions();
        if (messageItemLongClickActions == null || messageItemLongClickActions.isEmpty()) {
            return false;
        }
        for (MessageItemLongClickAction item : messageItemLongClickActions) {
            String itemTitle = item.getTitle(mContext);
            if (title.equals(itemTitle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name is kept for the rename dialog in case 38. The request passes "加载中..." as the
     * loading text.
     */
    private void checkIsRepeat(String fileName) {
        this.fileName = fileName;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("originalFileName", fileName);
        HttpUtil.requestWithArgs(mContext, "Yzw0503", map, mHandler, 38, SysCode.REQUEST_POST, false, "加载中...");
    }

    /**
     * Case 36 toasts on success; other results are silent.
     */
    private void saveFile(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        HttpUtil.requestWithArgs(mContext, "Yzw0502", map, mHandler, 36, SysCode.REQUEST_POST);
    }


    /**
     * Returns null at once. The group id is passed as the request's trailing argument and comes
     * back in case 34 under the "jsMethod" data key, where the cache is refreshed or the
     * conversation removed.
     */
    private Group findGroupById(String groupId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", groupId);
        HttpUtil.requestWithArgs(mContext, "Yzw1204", map, mHandler, 34, SysCode.REQUEST_POST, false, "", groupId);
        return null;
    }

    /**
     * Same pattern as findGroupById: null now, and case 18 reads the user id back from "jsMethod"
     * to refresh RongIM's cache.
     */
    private UserInfo findUserById(String userId) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        HttpUtil.request(mContext, "Yzw070", map, mHandler, 18, SysCode.REQUEST_POST, false, "", userId);
        return null;

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the saved tab through initData. Any exception there is printed and ignored,
        // which leaves the tab chosen in onCreate.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            initData(savedInstanceState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is saved; everything else is rebuilt in onCreate.
        super.onSaveInstanceState(outState);
        outState.putInt(CURR_INDEX, currIndex);
    }

    /**
     * Sends the installed version name. Case 39 decides whether an update is offered.
     */
    private void checkUpdate() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("version", PackageUtil.getVersionName(mContext));
        HttpUtil.request(mContext, "Yzw042", map, mHandler, 39, SysCode.REQUEST_POST);
    }

    /**
     * Reports one meeting participant's status. The list holds a single {userId, status} object,
     * and meetingId comes from app. The reply uses what 50, which handleMessage has no case for.
     */
    private void saveUserStatus(String userId, String state) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("meetingId", app.getMeetingId());
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("status", state);
        jsonArray.add(jsonObject);
        Log.e("meetingUserList", JSON.toJSONString(jsonArray));
        // The fastjson array is sent as a plain Object array.
        map.put("userList", jsonArray.toArray());
        Log.e("1602", app.getMeetingId() + "**" + userId + "**" + state);
        HttpUtil.requestWithArgs(mContext, "Yzw1606", map, mHandler, 50, SysCode.REQUEST_POST);
    }

    /**
     * Case 40 shows ErrorPopupWindow with the server's notice text when status is "1".
     */
    private void checkIsServiceOk() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        HttpUtil.request(mContext, "Yzw1424", map, mHandler, 40, SysCode.REQUEST_POST);
    }

    /**
     * Asks for page 1, with page size 200, of "YZW_APP" push messages, with empty filters and type
     * "1". Case 260 passes the list to saveMessages, which replaces the whole msg_info table.
     */
    private void loadMessageList() {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject json = new JSONObject();
        json.put("pushTime", "");
        json.put("msgTitle", "");
        json.put("type", "1");
        json.put("msgPushType", "YZW_APP");

        map.put("userId", app.getUserId_2());
        map.put("args", json.toJSONString());
        map.put("pageNo", "1");
        map.put("pageSize", "200");
        HttpUtil.request(mContext, "Yzw1152", map, mHandler, 260, SysCode.REQUEST_POST);
    }

    /**
     * A "from_ryIntent" launch checks the conversations radio button, whose listener switches to
     * tab 0; otherwise the index is reset to 2. A saved bundle then overrides either with the
     * stored index and shows that fragment.
     */
    private void initData(Bundle savedInstanceState) {
        //是否从融云入口进来的
        if (getIntent().getAction() != null && getIntent().getAction().equals("from_ryIntent")) {
            group.check(R.id.foot_bar_ding);
        } else {
            currIndex = 2;
        }

        if (savedInstanceState != null) {
            currIndex = savedInstanceState.getInt(CURR_INDEX);
            showSavedFragment();
        }
    }

    /**
     * Runs at the end of initView and reacts only to the launching intent. getConversationPush
     * opens a pushed conversation, and getPushMessage handles rong push links.
     */
    protected void initData() {

        Conversation.ConversationType[] privateConversationTypes = {
                Conversation.ConversationType.PRIVATE,
        };
        Conversation.ConversationType[] publicConversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
        };

        getConversationPush();
        getPushMessage();
    }

    /**
     * 点击推送消息启动的 Activity
     */
    private void getConversationPush() {
        // Needs both PUSH_CONVERSATIONTYPE and PUSH_TARGETID. The type string must be a
        // ConversationType constant name such as "PRIVATE", or valueOf throws.
        if (getIntent() == null || getIntent().hasExtra("PUSH_CONVERSATIONTYPE") == false || getIntent().hasExtra("PUSH_TARGETID") == false) {
            return;
        }

        final String conversationType = getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
        final String targetId = getIntent().getStringExtra("PUSH_TARGETID");
        RongIM.getInstance().getConversation(Conversation.ConversationType.valueOf(conversationType), targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {

                if (conversation == null) {
                    return;
                }
                //如果收到的是用户信息（添加好友）不显示此界面
                if (conversation.getLatestMessage() instanceof ContactNotificationMessage) {
                    return;
                } else {
                    Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation").appendPath(conversationType)
                            .appendQueryParameter("targetId", targetId).build();
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

    }

    /**
     * 点击rong:// 协议的 Activity
     */
    private void getPushMessage() {
        //判断消息通知
        Intent intent = getIntent();
        // Handled only when the data URI has scheme "rong" and a path containing "push_message".
        // With no stored IM token, the user goes to login and this activity finishes. Otherwise a
        // disconnected client reconnects. A rejected token triggers getImToken, whose case 19 only
        // stores the new token and does not reconnect.
        if (!(intent == null || intent.getData() == null)) {
            if (intent.getData().getScheme().equals("rong") && intent.getData().getPath().contains("push_message")) {
                if (TextUtils.isEmpty(app.getImToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                } else {
                    //未连接时重新连接
                    if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.connect(app.getImToken(), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                getImToken();
                            }

                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Shows the fragment whose tag matches the restored index. Nothing is hidden here.
     */
    private void showSavedFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(currIndex));
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment).commit();
        }

    }

    /**
     * Wires the title icons, builds both popups and attaches the tab listener, then shows the
     * first fragment and handles the launching intent. The listener must be attached before any
     * group.check, so that checking a button actually switches tabs.
     */
    private void initView() {
        group = (RadioGroup) findViewById(R.id.group);
        saoma_iv.setVisibility(View.VISIBLE);
        contact_iv.setVisibility(View.VISIBLE);
        contact_iv.setImageResource(R.mipmap.icon_add);
        contact_iv.setOnClickListener(this);
        saoma_iv.setImageResource(R.mipmap.nav_saoma);
        search_iv.setImageResource(R.mipmap.search);
        search_iv.setOnClickListener(this);
        saoma_iv.setOnClickListener(this);
        search_iv.setVisibility(View.GONE);
        messagePopupWindow = new MessagePopupWindow(this, new MainActivity.MessageMenuListener(), "");
        addPopupWindow = new MessagePopupWindow(this, new MainActivity.AddMenuListener(), 0);
        group.setOnCheckedChangeListener((group, checkedId) -> {

            // Each branch ends the analytics page of the tab being left; tab 1 has no page name,
            // so leaving it ends nothing. It then sets the new index, updates the title, usually
            // broadcasts a "show" action and starts the new page. The marks tab skips both
            // analytics calls and the bar tint.
            if (checkedId == R.id.foot_bar_ding) {
                transparencyBar(this, false);
                switch (currIndex) {
                    case 0:
                        FlowerCollector.onPageEnd("ui.fragment.MyConversationListFragment");
                        break;
                    case 2:
                        FlowerCollector.onPageEnd("ui.fragment.MainFragment1");
                        break;
                    case 3:
                        FlowerCollector.onPageEnd("ui.fragment.HomePagerFragment");
                        break;
                    case 4:
                        FlowerCollector.onPageEnd("ui.fragment.MineFragment");
                        break;
                }
                currIndex = 0;
                updateTitleShow();
                final Intent intent = new Intent();
                intent.setAction("com.telvivo.yzw.showhome.conversion");
                sendBroadcast(intent);
                FlowerCollector.onPageStart("ui.fragment.MyConversationListFragment");
            } else if (checkedId == R.id.foot_bar_mark) {
                currIndex = 1;
                updateTitleShow();
                final Intent intent = new Intent();
                intent.setAction("com.telvivo.yzw.showhome.mark");
                sendBroadcast(intent);
            } else if (checkedId == R.id.foot_bar_main) {
                transparencyBar(this, false);
                switch (currIndex) {
                    case 0:
                        FlowerCollector.onPageEnd("ui.fragment.MyConversationListFragment");
                        break;
                    case 2:
                        FlowerCollector.onPageEnd("ui.fragment.MainFragment1");
                        break;
                    case 3:
                        FlowerCollector.onPageEnd("ui.fragment.HomePagerFragment");
                        break;
                    case 4:
                        FlowerCollector.onPageEnd("ui.fragment.MineFragment");
                        break;
                }
                currIndex = 2;
                updateTitleShow();
                Intent intent = new Intent();
                intent.setAction("com.telvivo.yzw.showmain.yindao");
                sendBroadcast(intent);
                FlowerCollector.onPageStart("ui.fragment.MainFragment1");
            } else if (checkedId == R.id.foot_bar_home) {
                transparencyBar(this, false);
                switch (currIndex) {
                    case 0:
                        FlowerCollector.onPageEnd("ui.fragment.MyConversationListFragment");
                        break;
                    case 2:
                        FlowerCollector.onPageEnd("ui.fragment.MainFragment1");
                        break;
                    case 3:
                        FlowerCollector.onPageEnd("ui.fragment.HomePagerFragment");
                        break;
                    case 4:
                        FlowerCollector.onPageEnd("ui.fragment.MineFragment");
                        break;
                }
                currIndex = 3;
                updateTitleShow();
                Intent intent = new Intent();
                intent.setAction("com.telvivo.yzw.showhome.yindao");
                sendBroadcast(intent);
                FlowerCollector.onPageStart("ui.fragment.HomePagerFragment");
            } else if (checkedId == R.id.main_footbar_user) {

                transparencyBar(this, false);
                switch (currIndex) {
                    case 0:
                        FlowerCollector.onPageEnd("ui.fragment.MyConversationListFragment");
                        break;
                    case 2:
                        FlowerCollector.onPageEnd("ui.fragment.MainFragment1");
                        break;
                    case 3:
                        FlowerCollector.onPageEnd("ui.fragment.HomePagerFragment");
                        break;
                    case 4:
                        FlowerCollector.onPageEnd("ui.fragment.MineFragment");
                        break;
                }
                currIndex = 4;
                updateTitleShow();
                FlowerCollector.onPageStart("ui.fragment.MineFragment");
                sendBroadcast(new Intent("com.telvivo.yzw.broadcast_refresh_mineCount"));
            }
            // Runs after currIndex changes, so the new tab becomes the only visible fragment.
            showFragment();
        });

        // The first call creates and adds all five fragments.
        showFragment();
        //是否从融云入口进来的
        if (getIntent().getAction() != null && getIntent().getAction().equals("from_ryIntent")) {
            // Checking the radio button fires the listener above, which switches to tab 0.
            group.check(R.id.foot_bar_ding);
        }
        initData();
    }


    /**
     * Sets the title bar for each tab. Tab 0 shows "消息", with its three icons only when tszy_msg
     * is permitted. Tab 1 shows the marks title, turns search into a filter icon, and shows the
     * contact icon only for tszy_mark. Tab 3 shows "工作" without icons, and tabs 2 and 4 hide the
     * bar. It is called on tab switches and when home permissions change.
     */
    private void updateTitleShow() {
        if (currIndex == 0) {
            titleBar.setTitle("消息");
            titleBar.setVisibility(View.VISIBLE);
            if (judgeHomeEntryPermissionByData("tszy_msg")) {
                contact_iv.setVisibility(View.VISIBLE);
                saoma_iv.setVisibility(View.VISIBLE);
                search_iv.setVisibility(View.VISIBLE);
                search_iv.setImageResource(R.mipmap.search);
                saoma_iv.setImageResource(R.mipmap.tongxunlu);
                contact_iv.setImageResource(R.mipmap.contact);
            } else {
                saoma_iv.setVisibility(View.GONE);
                contact_iv.setVisibility(View.GONE);
                search_iv.setVisibility(View.GONE);
            }


            titleBar.setBackColorVisible(getResources().getColor(R.color.white));
            titleBar.setTitleTextColor(getResources().getColor(R.color.main_orange_bg));
        } else if (currIndex == 1) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.main_navigation_mark));
            saoma_iv.setVisibility(View.GONE);
            search_iv.setVisibility(View.VISIBLE);

            search_iv.setImageResource(R.mipmap.shaixuan);
            if (judgeHomeEntryPermissionByData("tszy_mark")) {
                contact_iv.setVisibility(View.VISIBLE);
                contact_iv.setImageResource(R.mipmap.contact);
            } else {
                contact_iv.setVisibility(View.GONE);
            }
            titleBar.setBackColorVisible(getResources().getColor(R.color.white));
            titleBar.setTitleTextColor(getResources().getColor(R.color.main_orange_bg));
        } else if (currIndex == 2) {
            titleBar.setVisibility(View.GONE);
        } else if (currIndex == 3) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle("工作");
            contact_iv.setVisibility(View.GONE);
            saoma_iv.setVisibility(View.GONE);
            search_iv.setVisibility(View.GONE);
            titleBar.setBackColorVisible(getResources().getColor(R.color.white));
            titleBar.setTitleTextColor(getResources().getColor(R.color.main_orange_bg));
        } else if (currIndex == 4) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * True when the JSON array saved under KEY_HOME_PERMISSIONS has an entry whose eventId equals
     * the argument. For example, [{"eventId":"tszy_msg"}] gives true for "tszy_msg" and false for
     * "tszy_mark". A missing or empty array gives false, and null entries are skipped.
     */
    private boolean judgeHomeEntryPermissionByData(String eventId) {
        String homePremis = DefaultPreference.getString(mContext, "KEY_HOME_PERMISSIONS");
        JSONArray dataList = JsonUtil.parseArray(homePremis);
        boolean have = false;
        if (dataList == null || dataList.isEmpty()) {
            return have;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            JSONObject entity = dataList.getJSONObject(i);
            if (entity == null) {
                continue;
            }
            String dataEventId = entity.getString("eventId");
            if (!TextUtils.isEmpty(dataEventId) && dataEventId.equals(eventId)) {
                have = true;
                break;
            }
        }
        return have;
    }

    /**
     * Sends Yzw0101 and runs quitAndClearData from both success and failure, so local cleanup
     * happens whatever the server answers. Cleanup happens in the callbacks, so callers start
     * LoginActivity without waiting for it.
     */
    private void exitAndClear() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw0101", map) {

            @Override
            protected void onSuccess(JSONObject result) {
                quitAndClearData();
            }

            @Override
            protected void onFailure(String errorMsg) {
                quitAndClearData();
            }
        };
    }

    /**
     * Clears every stored user value listed below, including the IM token, gesture password and
     * fingerprint setting. It also removes the saved home permissions, deletes the yzw/headImg
     * folder on external storage, logs out of RongIM and removes the launcher badge.
     */
    private void quitAndClearData() {
        //退出登录时清空 UserId 和手势密码
        app.saveUserId("");
        app.saveGesturePassword("");
        app.saveTopImages("");
        app.savePosition("");
        app.setString("daily_receive", "");
        app.setString("dept_receive", "");
        app.saveAppInfos1("");
        app.saveAppInfos2("");
        app.saveUserImg("");
        app.saveDangzhengJson("");
        app.saveImToken("");
        app.saveTxAuth("");
        app.saveIsCAUser("");
        app.saveDeptId("");
        app.saveDeptName("");
        app.saveUserInitial("");
        app.setString("fingerprint", "");
        app.saveBackgroudTime("");
        app.saveSysRole("");
        app.saveMobileType("");
        DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");
        //清除SD卡上面的头像目录
        FileUtil.deleteAllFilesFromPath(
                Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "headImg");
        //融云退出登录
        RongIM.getInstance().logout();
        BadgeCountUtils.removeBadge(this);
    }

    /**
     * If the current tab's tag is not found, this is the first call. All five fragments are then
     * created and added with their tags, and all but index 2 are hidden. Committing with state
     * loss allowed lets this run from broadcasts after onSaveInstanceState.
     * executePendingTransactions applies the change at once, so later findFragmentByTag calls see
     * the fragments.
     */
    private void showFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(currIndex));
        if (fragment == null) {
            fragmentLists.add(instantFragment(0));
            fragmentLists.add(instantFragment(1));
            fragmentLists.add(instantFragment(2));
            fragmentLists.add(instantFragment(3));
            fragmentLists.add(instantFragment(4));
            transaction.add(R.id.fragment_container, fragmentLists.get(0), fragmentTags.get(0));
            transaction.add(R.id.fragment_container, fragmentLists.get(1), fragmentTags.get(1));
            transaction.add(R.id.fragment_container, fragmentLists.get(2), fragmentTags.get(2));
            transaction.add(R.id.fragment_container, fragmentLists.get(3), fragmentTags.get(3));
            transaction.add(R.id.fragment_container, fragmentLists.get(4), fragmentTags.get(4));
            transaction.hide(fragmentLists.get(0));
            transaction.hide(fragmentLists.get(1));
            transaction.hide(fragmentLists.get(3));
            transaction.hide(fragmentLists.get(4));
            fragment = fragmentLists.get(currIndex);
        }

        // Hides every tab fragment the manager already knows about, so at most one stays visible
        // after the show below.
        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment eachFragment = fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (eachFragment!=null && eachFragment.isAdded()) {
                transaction.hide(eachFragment);
            }
        }

        // On the first call the new fragments are still pending, so isAdded is false and show is
        // skipped. Fragment 2, left unhidden above, is the one that appears.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Index-to-fragment mapping that must match fragmentTags; any other index gives null.
     */
    private Fragment instantFragment(int index) {
        switch (index) {
            case 0:
                // initConversationList builds the list only once; any later call returns null.
                return initConversationList();
            case 1:
                return new MarkFragment();
            case 2:
                return new MainFragment1();
            case 3:
                return new HomePagerFragment();
            case 4:
                return new MineFragment();

            default:
                return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back never leaves directly; exit needs a second press within the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDragOut() {
        // Dragging the unread badge away hides it and clears the unread status of every
        // conversation whose type is in mConversationsTypes. Errors from the list query are
        // ignored.
        mUnreadNumView.setVisibility(View.GONE);
        AlertUtil.showToast(this, getResources().getString(R.string.clear_success));
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    for (Conversation c : conversations) {
                        RongIM.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(), null);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, mConversationsTypes);

    }

    @Override
    public void onCountChanged(int count) {

        // A count of 0 hides the badge, 1 to 99 shows the number, and any other count, such as
        // 150, shows the no_read_message string. The count is also saved and mirrored onto the
        // launcher badge, which a count of 0 removes.
        if (count == 0) {
            mUnreadNumView.setVisibility(View.GONE);
        } else if (count > 0 && count < 100) {
            mUnreadNumView.setVisibility(View.VISIBLE);
            mUnreadNumView.setText(String.valueOf(count));
        } else {
            mUnreadNumView.setVisibility(View.VISIBLE);
            mUnreadNumView.setText(R.string.no_read_message);
        }
        //收到消息时，将消息数量大于0的情况保存起来，用于删除程序时清除角标
        if (count == 0) {
            app.saveUnreadCount(0);
            BadgeCountUtils.removeBadge(this);
        } else {
            app.saveUnreadCount(count);
            BadgeCountUtils.setBadgeCount(this, count);
        }
    }

    /**
     * The first press sets isExit, shows a toast and schedules RETURNFOREXIT after 2000 ms. A
     * second press inside that window finishes, reports the kill to FlowerCollector and ends the
     * whole process with System.exit(0).
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            AlertUtil.showToast(MainActivity.this, getResources().getString(R.string.notice_press_again));
            Message msg = new Message();
            msg.what = RETURNFOREXIT;
            handler.sendMessageDelayed(msg, 2000);
        } else {
            finish();
            FlowerCollector.onKillProcess(this);
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the unread observer added in connect's success callback and unregisters the
        // receiver registered in onCreate.
        super.onDestroy();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent() calls, including the caQrId read below and the
        // checks in onResumeDeferred, see this new intent instead of the launching one.
        setIntent(intent);
        String action = intent.getAction();
        // Same parsing as in onCreate, but no verification is started here. The onResume that
        // follows posts the deferred jump.
        if (action != null && action.equals("from_notification")) {
            isFromNotification = true;
            if (intent.getStringExtra("Messageid") != null) {
                //设置了消息id，消息点击跳转详情
                messageId = intent.getStringExtra("Messageid");
                mark = intent.getStringExtra("mark");
                jump_params = intent.getStringExtra("jump_params");
            }
            if (getIntent().getStringExtra("caQrId") != null) {
                caQrId = getIntent().getStringExtra("caQrId");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResumeDeferred is posted through the handler instead of being called here. It runs only
        // after onResume has returned and after any messages already queued on this looper.
        handler.sendMessage(handler.obtainMessage(ON_RESUME));
    }

    /**
     * The pending notification opens its target only when messageId is set, app.getMsgSet() still
     * holds it, and the launch came from a notification. An id containing "/" is a web path
     * appended to NEW_ADDRESS. Otherwise mark decides, and then app.getJumpUid().
     */
    private void onResumeDeferred() {

        fingerprint = app.getString("fingerprint", "");
        if (!messageId.equals("") && app.getMsgSet().contains(messageId) && isFromNotification) {
            if (messageId.contains("/")) {
                Intent intent = new Intent(this, CommonHtmlActivity.class);
                intent.putExtra("html_url", ConstantsConfig.NEW_ADDRESS + messageId);
                startActivity(intent);
            } else if (mark != null && !mark.equals("")) {
                if (!mark.equals("3")) {
                    Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
                    intent.putExtra("jumpUrl", jump_params);
                    startActivity(intent);
                } else {
                    //进入会议界面
                    Intent intent = new Intent(mContext, MeetingDetailActivity.class);
                    intent.putExtra("meetingId", jump_params);
                    startActivity(intent);
                }
            } else {
                // With no mark, app.getJumpUid() decides. Values other than "msg_detail" and
                // "mark_detail" open nothing.
                if (app.getJumpUid().equals("msg_detail")) {
                    Intent intent = new Intent(this, MessageDetailActivity.class);
                    intent.putExtra("Messageid", messageId);
                    startActivity(intent);
                } else if (app.getJumpUid().equals("mark_detail")) {
                    Intent intent = new Intent(this, MarkDetailActivity.class);
                    intent.putExtra("MARKID", messageId);
                    startActivity(intent);
                }
            }

            // The id is removed even when no screen matched, so the same notification never jumps
            // twice.
            app.getMsgSet().remove(messageId);
            isFromNotification = false;
        }
        // The CA alert opens only if a message jump in this same pass did not already clear
        // isFromNotification.
        if (!caQrId.equals("") && isFromNotification) {
            Intent intent = new Intent(this, CaAlertActivity.class);
            intent.putExtra("caQrId", caQrId);
            startActivity(intent);
            isFromNotification = false;
        }
        // Restarts the analytics page for the current tab; tab 1 has no page.
        switch (currIndex) {
            case 0:
                FlowerCollector.onPageStart("ui.fragment.MyConversationListFragment");
                break;
            case 2:
                FlowerCollector.onPageStart("ui.fragment.MainFragment1");
                break;
            case 3:
                FlowerCollector.onPageStart("ui.fragment.HomePagerFragment");
                break;
            case 4:
                FlowerCollector.onPageStart("ui.fragment.MineFragment");
                break;
        }
    }

    /**
     * The three title icons change meaning with the tab. Right icon 1 searches on tab 0 or opens
     * the filter on tab 1. Right icon 2 opens the message menu on tab 0, the add menu on tab 2 or
     * a new mark on tab 1. The left icon asks for storage permission (request 1024) before
     * useCamera.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_function_image_1) {
            if (currIndex == 0) {
                startActivity(new Intent(this, MutiSearchActivity.class));
            } else if (currIndex == 1) {
                //筛选
                if (filterPopupWindow == null) {
                    LogUtil.e("filterPopupWindow == null");
                    // Created once, receiving currentListIndex as it is at that moment. The
                    // confirm listener passes the current field value to loadMarkList.
                    filterPopupWindow = new FilterPopupWindow(this, new BtnFilterConfirmListener(), currentListIndex);
                }
                if (!filterPopupWindow.isShowing()) {
                    // The popup is anchored to a freshly inflated copy of the layout, not to a
                    // view already on screen.
                    View parent = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
                    filterPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }
        } else if (id == R.id.right_function_image_2) {
            if (currIndex == 0) {
                FlowerCollector.onEvent(this, "通讯菜单");
                if (!messagePopupWindow.isShowing()) {
                    View parent = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
                    messagePopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                }
            } else if (currIndex == 2) {
                if (!addPopupWindow.isShowing()) {
                    View parent = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
                    addPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                }
            } else if (currIndex == 1) {
                startActivity(new Intent(this, MarkAddActivity.class));
            }
        } else if (id == R.id.left_function_image_1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
            } else {
                useCamera();
            }
        }
    }

    /**
     * 首页扫码，消息页打开电话薄
     */
    private void useCamera() {
        // Tab 2 scans a code after checking camera permission, tab 0 opens the contacts page, and
        // other tabs do nothing.
        if (currIndex == 2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
            } else {
                JumpHelper.jumpSaomaQuickly(this);
            }
        } else if (currIndex == 0) {
            Intent contactIntent = new Intent(this, CommonJumpHtmlActivity.class);
            contactIntent.putExtra("jumpUrl", "contact");
            contactIntent.putExtra("jumpData", "{}");
            startActivity(contactIntent);
        }
    }

    /**
     * Dispatches the in-app broadcasts registered in onCreate by action string; an empty action is
     * ignored.
     */
    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Switches to tab 0 directly, then checks its radio button. If that button was not
            // already checked, the tab listener runs the tab-0 steps again.
            if (action.equals("broadcast_backtoContact")) {
                currIndex = 0;
                titleBar.setTitle("消息");
                contact_iv.setVisibility(View.VISIBLE);
                contact_iv.setImageResource(R.mipmap.contact);
                contact_iv.setOnClickListener(MainActivity.this);
                showFragment();
                group.check(R.id.foot_bar_ding);
            } else if (action.equals("broadcast_refresh_imlist")) {

                // Re-registers the providers. The long-press actions are not duplicated because of
                // the title check.
                initUserProvider();

            } else if (action.equals("com.telvivo.yzw.meeting.status")) {

                // Runs only while a meeting id is set. A user listed in the meeting map whose
                // status is still "" gets the broadcast status stored and reported. Each user's
                // first status therefore wins, later ones are ignored, and users not in the map
                // are skipped.
                if (!TextUtils.isEmpty(app.getMeetingId())) {
                    String userId = intent.getStringExtra("userId");
                    HashMap<String, String> mp = app.getMeetingUsers();
                    if (mp != null && mp.containsKey(userId)) {
                        String currenStatus = mp.get(userId);
                        if (!userId.equals("") && currenStatus.equals("")) {
                            String item = intent.getStringExtra("status");
                            mp.put(userId, item);
                            saveUserStatus(userId, item);
                        }
                    }
                }

            } else if (action.equals("com.telvivo.yzw.handle.meeting.status")) {
                // On reject, every other participant still at "" is set to "2" and reported; the
                // current user is skipped. The meeting map and id are cleared afterwards,
                // rejection or not.
                if (!TextUtils.isEmpty(app.getMeetingId())) {
                    boolean isReject = intent.getBooleanExtra("isReject", false);
                    if (isReject) {
                        HashMap<String, String> mp = app.getMeetingUsers();
                        if (mp != null) {
                            for (String item : mp.keySet()) {
                                if (item.equals(YzwApplication.getInstance().getUserId_2())) {
                                    continue;
                                }
                                String currenStatus = mp.get(item);
                                if (currenStatus != null && currenStatus.equals("")) {
                                    mp.put(item, "2");
                                    saveUserStatus(item, "2");
                                }
                            }
                        }
                    }
                    app.setMeetingUsers(null);
                    app.setMeetingId("");
                }
            } else if (action.equals("com.telvivo.yzw.close.main.activity")) {
                //结束掉当前页面
                finish();
            } else if (action.equals("com.telvivo.yzw.show.ca.alert")) {
                // All extras of the broadcast are passed on to CaAlertActivity.
                startActivity(new Intent(MainActivity.this, CaAlertActivity.class).putExtras(intent));
            } else if (action.equals("com.telvivo.yzw.force.offline")) {
                //强制下线：退出登录，回到登录页并提示
                exitAndClear();
                startActivity(new Intent(mContext, LoginActivity.class).putExtra("isForceOffline", true)
                        .putExtra("forceOfflineMsg", intent.getStringExtra("forceOffline")));
                finish();
            } else if (action.equals("com.telvivo.yzw.setMessage.read")) {
                String messageid = intent.getStringExtra("msgId");
                setMessageRead(mContext, messageid);
            } else if (action.equals("com.telvivo.yzw.alert.headsup")) {

                // Without the overlay permission the message is dropped before it is counted.
                if (!AppUtils.haveAlertWindowPermission(MainActivity.this)) {
                    return;
                }
                String fromVerify = null;
                HeadsUpMsg headsUpMsg = (HeadsUpMsg) intent.getSerializableExtra("msgInfo");
                if (headsUpMsg == null) {
                    return;
                }
                // Messages resent with fromVerify are not added again, so they are not counted
                // twice.
                fromVerify = intent.getStringExtra("fromVerify");
                if (TextUtils.isEmpty(fromVerify)) {
                    msgSet.add(headsUpMsg);
                }
                // While a gesture, fingerprint or face screen is up, messages only accumulate in
                // msgSet. A later broadcast shows them together.
                if (app.isHasShowGesture() || app.isShowFingerprintVerify() || app.isShowFaceVerify()) {
                    return;
                }
                // A positive getLeft() also holds the banner back, keeping the message queued.
                if (headsUpMsg.getLeft() > 0) {
                    return;
                }
                String announce = "";
                // With more than one queued message a summary is shown. The code is "2" when this
                // message's sender is "10000000006", which opens the work-notice list, and "1"
                // otherwise, which opens the message list. For example, three queued messages from
                // an ordinary sender open MessageListActivity.
                if (msgSet.size() > 1) {
                    if (headsUpMsg.getSendUserId().equals("10000000006")) {
                        announce = "2";
                    } else {
                        announce = "1";
                    }
                }
                Intent detailIntent = null;
                if (announce.equals("1")) {
                    detailIntent = new Intent(MainActivity.this, MessageListActivity.class);
                } else if (announce.equals("2")) {
                    detailIntent = new Intent(MainActivity.this, WorkNoticeListActivity.class);
                } else {
                    // For a single message, mark picks the target: "1" web jump, "3" by jumpType,
                    // "2" analysis page only with auth "1", "5" collaboration through a token
                    // request, anything else message details. An unknown jumpType or missing auth
                    // leaves detailIntent null. createHeadsUp then posts nothing and msgSet keeps
                    // its entries.
                    String markStr = headsUpMsg.getMark();
                    if (!TextUtils.isEmpty(markStr) && markStr.equals("1")) {
                        detailIntent = new Intent(MainActivity.this, CommonJumpHtmlActivity.class);
                        detailIntent.putExtra("jumpUrl", headsUpMsg.getJump_params());
                    } else if (!TextUtils.isEmpty(markStr) && markStr.equals("3")) {

                        String jumpType = headsUpMsg.getJumpType();
                        switch (jumpType) {
                            case "markDetail":
                                //催一下
                                detailIntent = new Intent(MainActivity.this, MarkDetailActivity.class);
                                detailIntent.putExtra("MARKID", headsUpMsg.getJump_params());
                                break;
                            case "DailyPaperDetail":
                                //直接的日报 公文日报
                                detailIntent = new Intent(MainActivity.this, DailyDetailActivity.class);
                                detailIntent.putExtra("daily_id", headsUpMsg.getMsgId());
                                break;
                            case "DeptBulletinDetail":
                                //部门简报明细
                                detailIntent = new Intent(MainActivity.this, DeptBullentinDetailActivity.class);
                                detailIntent.putExtra("daily_id", headsUpMsg.getMsgId());
                                break;
                            case "meetDetail":
                                //直接进入会议
                                detailIntent = new Intent(mContext, MeetingDetailActivity.class);
                                detailIntent.putExtra("meetingId", headsUpMsg.getJump_params());
                                break;
                        }

                    } else if (!TextUtils.isEmpty(markStr) && markStr.equals("2")) {
                        if (headsUpMsg.getAuth().equals("1")) {
                            detailIntent = new Intent(mContext, CommonHtml2Activity.class);
                            detailIntent.putExtra("html_url", headsUpMsg.getJump_params());
                            String page = headsUpMsg.getPage();
                            String title = "";
                            // Page codes map to fixed titles; an unknown page gives an empty
                            // title.
                            switch (page) {
                                case "socialDevelop":
                                    //社会发展
                                    title = "社会发展";
                                    break;
                                case "grid":
                                    //综合管理
                                    title = "综合管理";
                                    break;
                                case "internetGovernmentService":
                                    //政务服务
                                    title = "政务服务";
                                    break;
                                case "economic":
                                    //经济运行
                                    title = "经济运行";
                                    break;
                                case "JC_ZT":
                                    //专题
                                    title = "专题";
                                    break;
                            }
                            detailIntent.putExtra("title", title);
                            detailIntent.putExtra("pageType", headsUpMsg.getMsgId());
                        } else {
                            AlertUtil.showToast(mContext, "您暂无决策分析权限，请联系本单位管理员开通");
                        }
                    } else if (!TextUtils.isEmpty(markStr) && markStr.equals("5")) {
                        //协同中心
                        getJumpToken(headsUpMsg);
                    } else {
                        detailIntent = new Intent(MainActivity.this, MessageDetailActivity.class);
                        detailIntent.putExtra("Messageid", headsUpMsg.getMsgId());
                        if (headsUpMsg.getSendUserId().equals("10000000006")) {
                            detailIntent.putExtra("jump_type", "1");
                        }
                    }
                }
                // For mark "5" detailIntent is still null here. The banner is posted from case 52
                // once the token arrives.
                createHeadsUp(detailIntent, headsUpMsg);
            } else if (action.equals("broadcast_refresh_mark_count")) {
                queryMarkCount();
            } else if (action.equals("ACTION_QUERY_HOME_PERMISSIONS")) {
                // Each fragment implementing HomeEntryPermissionListener redraws its entries, then
                // the title icons follow the new permissions.
                for (Fragment fragment : fragmentLists) {
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment instanceof HomeEntryPermissionListener) {
                        ((HomeEntryPermissionListener) fragment).updateHomeEntry();
                    }
                }
                updateTitleShow();
            }else if (action.equals("com.telvivo.yzw.alert.invite.headsup")) {
                // Invitations always take a fresh id: the current notify_id is used, then
                // incremented.
                HeadUpUtils.showInveteHeadUp(hasNotchScreen, intent, MainActivity.this, (manager, headsUp) -> {
                            manager.notify(notify_id++, headsUp);
                        }
                );
            } else if (action.equals("com.telvivo.yzw.alert.private.headsup")) {
                // Private messages reuse one id per sender. If sender A arrives with notify_id at
                // 1, it becomes 2 and lastUIid is 2. Another message from A posts under 2 again
                // and replaces that banner, while a message from B moves to 3. The local messageId
                // shadows the field of the same name.
                String senderId = intent.getStringExtra("senderId");
                String messageId = intent.getStringExtra("messageId");
                HeadUpUtils.showHeadUp(hasNotchScreen, intent, MainActivity.this, senderId,
                        messageId, Conversation.ConversationType.PRIVATE, (manager, headsUp) -> {
                            if (!StringUtils.isEquals(senderId, lastSenderId) || lastUIid == 0) {
                                lastSenderId = senderId;
                                notify_id++;
                                lastUIid = notify_id;
                            }
                            Log.e("----lastUIid", lastUIid + "");
                            manager.notify(lastUIid, headsUp);
                        }
                );
            } else if (action.equals("com.telvivo.yzw.alert.group.headsup")) {
                // Same id reuse as private messages, keyed only by sender, so one sender's private
                // and group banners share an id.
                String senderId = intent.getStringExtra("senderId");
                String messageId = intent.getStringExtra("messageId");
                HeadUpUtils.showHeadUp(hasNotchScreen, intent, MainActivity.this, senderId,
                        messageId, Conversation.ConversationType.GROUP, new HeadUpUtils.ShowNotifyListener() {
                            @Override
                            public void showNotify(HeadsUpManager manager, HeadsUp headsUp) {
                                if (!StringUtils.isEquals(senderId, lastSenderId) || lastUIid == 0) {
                                    lastSenderId = senderId;
                                    notify_id++;
                                    lastUIid = notify_id;
                                }
                                manager.notify(lastUIid, headsUp);
                            }
                        }
                );
            }
        }
    };

    /**
     * Posts a heads-up banner for one message, or a summary of msgSet. A null intent or message
     * returns without posting and without clearing msgSet.
     */
    private void createHeadsUp(Intent intent, HeadsUpMsg msgInfo) {
        if (intent == null || msgInfo == null) {
            return;
        }
        // Same rule as in the receiver: more than one queued message gives a summary, "2" for the
        // work-notice sender and "1" for others.
        String announce = "";
        if (msgSet.size() > 1) {
            if (msgInfo.getSendUserId().equals("10000000006")) {
                announce = "2";
            } else {
                announce = "1";
            }
        }
        intent.putExtra("msgId", msgInfo.getMsgId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every banner uses request code 12 with FLAG_UPDATE_CURRENT. A new banner that targets
        // the same activity class therefore reuses that PendingIntent and replaces its extras with
        // this message's.
        PendingIntent pending = PendingIntent.getActivity(mContext, 12, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        HeadsUp headUp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headUp = new HeadsUp.Builder(mContext)
                    .setContentTitle(msgInfo.getTitle())
                    .setSmallIcon(R.drawable.icon)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)//允许通知显示在屏幕锁定上
                    .setContentIntent(pending)
                    .setContentText(msgInfo.getContent())
                    .buildHeadUp();
        } else {
            headUp = new HeadsUp.Builder(mContext)
                    .setContentTitle(msgInfo.getTitle())
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(pending)
                    .setContentText(msgInfo.getContent())
                    .buildHeadUp();
        }
        // Single banners carry the message id; summaries carry "".
        if (!announce.equals("1") && !announce.equals("2")) {
            headUp.setMsgId(msgInfo.getMsgId());
        } else {
            headUp.setMsgId("");
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_notification, null);
        // Without a notch the custom view is pushed down by the status bar height.
        if (!hasNotchScreen) {
            view.setPadding(0, ApiUtil.getStatusBarHeight(this), 0, 0);
        }
        ImageView iv_icon = ((ImageView) view.findViewById(R.id.iv_icon));
        TextView title = (TextView) (view.findViewById(R.id.tv_title));
        TextView content = ((TextView) view.findViewById(R.id.tv_content));
        // Summaries rewrite the title and content; for example, three queued messages read
        // "您收到3条新消息，点击查看详情。".
        if (announce.equals("1")) {
            msgInfo.setTitle("消息小助手");
            msgInfo.setContent("您收到" + msgSet.size() + "条新消息，点击查看详情。");
        }
        if (announce.equals("2")) {
            msgInfo.setTitle("工作通知");
            msgInfo.setContent("您收到" + msgSet.size() + "条新消息，点击查看详情。");
        }

        // The icon is chosen by title: exact matches first, then substring checks in this order,
        // and the first match wins. For example, "会议" gets the meeting icon. Summary titles fall
        // through to the message or work-notice icon.
        if (msgInfo.getTitle().equals("通知公告")) {
            iv_icon.setImageResource(R.mipmap.gonggao_icon);
        } else if (msgInfo.getTitle().equals("任务")) {
            iv_icon.setImageResource(R.mipmap.task_icon);
        } else if (msgInfo.getTitle().equals("文章预览")) {
            iv_icon.setImageResource(R.mipmap.wenzhang_icon);
        } else if (msgInfo.getTitle().equals("会议")) {
            iv_icon.setImageResource(R.mipmap.meeting_icon);
        } else if (msgInfo.getTitle().contains("催一下")) {
            iv_icon.setImageResource(R.mipmap.mark_icon);
        } else if (msgInfo.getTitle().contains("日报")) {
            iv_icon.setImageResource(R.mipmap.daily);
        } else if (msgInfo.getTitle().contains("信息简报")) {
            iv_icon.setImageResource(R.mipmap.dept_bullent);
        } else if (msgInfo.getTitle().contains("审批")) {
            iv_icon.setImageResource(R.mipmap.icon_shenpi);
        } else if (msgInfo.getTitle().contains("决策分析")) {
            iv_icon.setImageResource(R.mipmap.icon_fenxi);
        } else if (msgInfo.getTitle().contains("协同中心权限")) {
            iv_icon.setImageResource(R.mipmap.icon_xietong);
        } else {
            if (announce.equals("1")) {
                iv_icon.setImageResource(R.mipmap.message_icon);
            } else if (announce.equals("2")) {
                iv_icon.setImageResource(R.mipmap.work_notice);
            } else {
                iv_icon.setImageResource(R.mipmap.message_icon);
            }
        }
        title.setText(msgInfo.getTitle());
        content.setText(msgInfo.getContent());
        headUp.setCustomView(view);
        headUp.setActivateStatusBar(false);
        // Uses the current notify_id and then increments it. msgSet is emptied only after a banner
        // is actually posted.
        HeadsUpManager.getInstant(mContext.getApplicationContext()).notify(notify_id++, headUp);
        msgSet.clear();
    }

    /**
     * 获取跳转Token
     * @param headsUpMsg
     */
    private void getJumpToken(HeadsUpMsg headsUpMsg) {
        // The whole message is serialised as the request's trailing argument. Case 52 parses it
        // back from "jsMethod" to build the collaboration banner.
        HashMap<String,Object> map = new HashMap<>();
        HttpUtil.requestWithArgs(mContext, "Yzw2028", map, mHandler, 52, SysCode.REQUEST_POST, false,"加载中...",JsonUtil.toJsonString(headsUpMsg));
    }

    /**
     * Face detection wins when enabled ("1"). Otherwise "on" opens fingerprint verification,
     * unless that screen is already on top, verification already passed, or no user id is stored.
     * "off" or "" shows gesture verification, and any other case shows nothing.
     */
    private void showFingerprintVerify(String fingerprintIs) {
        boolean isFingerprintVerifyOnTop = isTopActivity(this, "com.telvivo.yzw.ui.activity.login_register.FingerPrintVerifyActivity");
        if (app.getFaceDetect().equals("1")) {
            Intent facedetect = new Intent(mContext, FaceDetectVerifyActivity.class);
            facedetect.putExtra("fromType", "0");
            mContext.startActivity(facedetect);
        } else if ("on".equals(fingerprintIs) && (!isFingerprintVerifyOnTop) && !app.isFingerprintVerifyed && !app.getUserId_2().equals("")) {
            //打开了指纹
            Intent intent = new Intent(mContext, FingerPrintVerifyActivity.class);
            intent.setAction("first_verify");
            mContext.startActivity(intent);
        } else if ("off".equals(fingerprintIs) || "".equals(fingerprintIs)) {
            //没有打开指纹或者没有设置过指纹则弹出手势密码进行验证
            Log.e("verifyLog", "MainActivy showFingerprintVerify=" + fingerprintIs + " app.isShowGesture()=" + app.isShowGesture() + " backgroud=" + app.backgroundtime);
            GestureUtil.showGestureVerify(this, YzwApplication.getInstance(), this);                                                                        //传递回调
        }
    }

    /**
     * 判断某个界面是否在前台
     *
     * @param context
     * @param className 某个界面名称
     */
    public static boolean isTopActivity(Context context, String className) {
        // Looks only at the top activity of the single task returned.
        List<ActivityManager.RunningTaskInfo> tasks = getRunningTask(context, 1);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.topActivity.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取正在运行的Activity列表
     **/
    public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context, int maxNum) {
        // Asks for one task; since Lollipop the platform returns only the caller's own tasks. A
        // null context gives null.
        if (context != null) {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            return activityManager.getRunningTasks(1);
        }
        return null;
    }

    /**
     * 根据启动Intent的extra字段判断是否显示CA测试界面
     */
    private void showCaTest() {
        // Opens CaTestActivity when the launching intent's boolean "showCaTest" is true; a missing
        // extra counts as false.
        if (getIntent().getBooleanExtra("showCaTest", false)) {
            //显示CA测试界面
            Intent intent = new Intent(mContext, CaTestActivity.class);
            AppUtils.startActivity(mContext, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestCode2", requestCode + "");
        // Permission requests can chain. A storage grant (1024) calls useCamera, which on tab 2
        // may ask for the camera (CAMERA_REQUEST_CODE), and that grant opens the scanner. Denials
        // do nothing.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    JumpHelper.jumpSaomaQuickly(this);
                }
                break;
            case 1024:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    useCamera();
                }
                break;


        }

    }

    /**
     * Dispatches HttpUtil replies by the what code each request chose; returning true consumes the
     * message and unknown codes return false. A result code of "0000" marks success in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            // Binding succeeds only on "0000". Any other code logs out and returns to login.
            case 16:
                if ("0000".equals(result.getResultCode())) {
                    AlertUtil.showToast(mContext, "登录设备绑定成功");
                } else {
                    exitAndClear();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
                return true;
            // bindDeviceStatus "0" means not bound, and a dialog offers quit (logout) or bind. Any
            // other status fetches the bound device record so it can be updated.
            case 17:
                if ("0000".equals(result.getResultCode())) {
                    if (JsonUtil.getString(result.getResult(), "bindDeviceStatus").equals("0")) {
                        AppDialogUtil.showAlertDialog(mContext, "仅绑定的设备可以登录易政网。检测到您的账号尚未绑定登录设备，是否将当前设备进行绑定？", "退出", dialog -> {
                            dialog.dismiss();
                            exitAndClear();
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finish();
                        }, "确认绑定", dialog -> {
                            dialog.dismiss();
                            bindDevice();
                        }, false);
                    } else {
                        queryDeviceInfo();
                    }
                }
                return true;
            // Refreshes a user requested by findUserById, reading the id back from "jsMethod". The
            // avatar URL gets "&d=" plus the current millis, so each refresh gives a new URI.
            case 18:
                if ("0000".equals(result.getResultCode())) {
                    String jsonData = result.getResult();
                    String userName = JSONUtils.getString(jsonData, "name", "");
                    String userImg = JSONUtils.getString(jsonData, "userImg", "");
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(msg.getData().getString("jsMethod"), userName, Uri.parse(userImg + "&d=" + System.currentTimeMillis())));
                }
                return true;
            // Only stores the token; no reconnect happens here.
            case 19:
                if ("0000".equals(result.getResultCode())) {
                    String imToken = JSONUtils.getString(result.getResult(), "imToken", "");
                    LogUtil.e("imToken=" + imToken);
                    app.saveImToken(imToken);
                }
                return true;
            // Group status "0" or quitGroup "0" removes the conversation, but the group cache is
            // refreshed either way. An empty result removes the conversation for the id carried
            // under "jsMethod".
            case 34:
                if ("0000".equals(result.getResultCode())) {
                    String jsonData = result.getResult();
                    if (jsonData != null && !jsonData.equals("")) {
                        GroupInfo groupInfo = JSON.parseObject(jsonData, GroupInfo.class);
                        if (groupInfo.getStatus().equals("0")) {
                            //群组已删除
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupInfo.getId(), null);
                        } else if (groupInfo.getQuitGroup().equals("0")) {
                            //已退群
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupInfo.getId(), null);
                        }
                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getId(), groupInfo.getName(), Uri.parse(groupInfo.getImage() + "&d=" + System.currentTimeMillis())));
                    } else {
                        Bundle bundle = msg.getData();
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, bundle.getString("jsMethod"), null);
                    }
                }
                return true;
            // Acts only on tab 2. The title shows the first ten characters of sysTime with dashes
            // turned into dots, so "yyyy-MM-dd hh:mm" becomes "yyyy.MM.dd". A sysTime of ten
            // characters or fewer keeps the previous currentDate.
            case 35:
                if ("0000".equals(result.getResultCode())) {
                    if (currIndex == 2) {
                        titleBar.setBackColor(getResources().getColor(R.color.main_orange_bg));
                        String sysTime = JSONUtils.getString(result.getResult(), "sysTime", "");
                        if (sysTime.length() > 10) {
                            currentDate = sysTime.substring(0, 10).replace("-", ".");
                        }
                        titleBar.setTitle(currentDate);
                        titleBar.setTitleTextColor(getResources().getColor(R.color.white));
                    }
                }
                return true;
            // Shows only a success toast; the file keeps the name the server confirmed in case 38.
            case 36:
                if ("0000".equals(result.getResultCode())) {
                    AlertUtil.showToast(mContext, "保存成功");
                }
                return true;
            // "0" hides the badge. Any other count shows as text, with anything above 99 shown as
            // "99"; for example, "150" shows "99".
            case 37:
                if ("0000".equals(result.getResultCode())) {
                    String jsonData = result.getResult();
                    String unReadMarkCount = JSONUtils.getString(jsonData, "unReadMarkCount", "");
                    if (unReadMarkCount.equals("0")) {
                        mark_numTextView.setVisibility(View.GONE);
                    } else {
                        mark_numTextView.setVisibility(View.VISIBLE);
                        if (unReadMarkCount != null && Integer.parseInt(unReadMarkCount) > 99) {
                            mark_numTextView.setText("99");
                        } else {
                            mark_numTextView.setText(unReadMarkCount);
                        }
                    }
                }
                return true;
            // An empty newDocName means no clash, so the file is saved at once. Otherwise a dialog
            // offers the server's new name, and it is skipped while this activity is finishing.
            case 38:
                if ("0000".equals(result.getResultCode())) {
                    JSONObject jsonObject = JSON.parseObject(result.getResult());
                    if (jsonObject.getString("newDocName").equals("")) {
                        saveFile(fileId);
                    } else {
                        if (!isFinishing()) {
                            AlertUtil.showAlertDialog(fileAlertContext, "将" + fileName + "重名为" + jsonObject.getString("newDocName") + "保存至【我的文档】吗？【我的文档】中已经包含同名文件。", "保存", () -> saveFile(fileId));
                        }
                    }
                }
                return true;
            // The update info is a JSON string nested under "isUpdate" and needs both a message
            // and a download URL. On Android O and later without install permission, the settings
            // screen opens with request 332, and onActivityResult resumes the update.
            case 39:
                if ("0000".equals(result.getResultCode())) {
                    String isUpdate = JSONUtils.getString(result.getResult(), "isUpdate", "");
                    updateInfo = JSON.parseObject(isUpdate, UpdateInfo.class);

                    if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateMessage()) && !TextUtils.isEmpty(updateInfo.getClientDownloadUrl())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0权限申请
                            boolean b = false;
                            b = mContext.getPackageManager().canRequestPackageInstalls();
                            if (!b) {//不允许安装
                                //跳转到设置界面开启允许安装权限
                                startInstallPermissionSettingActivity();
                            } else {
                                upUtil = new UpdateUtil(this, updateInfo.getUpdateFlag(), updateInfo.getUpdateMessage(), updateInfo.getClientDownloadUrl());
                                upUtil.update();
                            }
                        } else {
                            upUtil = new UpdateUtil(this, updateInfo.getUpdateFlag(), updateInfo.getUpdateMessage(), updateInfo.getClientDownloadUrl());
                            upUtil.update();
                        }
                    }
                }
                return true;
            // Only status "1" shows the popup, with noticeMsg and the record id.
            case 40:
                if ("0000".equals(result.getResultCode())) {
                    String status = JSONUtils.getString(result.getResult(), "status", "");
                    String noticeMsg ="";
                    if (status.equals("1")){
                        noticeMsg = JSONUtils.getString(result.getResult(), "noticeMsg", "");
                    }
                    String id = JSONUtils.getString(result.getResult(), "id", "");
                    if (status.equals("1")) {
                        ErrorPopupWindow pop = new ErrorPopupWindow(MainActivity.this, noticeMsg,id);
                        if (!pop.isShowing()) {
                            pop.showAtLocation(LayoutInflater.from(this).inflate(R.layout.fragment_mine_pager, null), Gravity.BOTTOM, 0, 0);
                        }
                    }

                }
                return true;
            // Second step of "urge" on a task link. A private chat needs the target user's details
            // first, so Yzw070 continues in case 48. A group chat opens MarkAddActivity at once,
            // with fromType "0", the task id and "<creator>派发的任务" as the source user text.
            case 41:
                if (result == null) {
                    return true;
                }
                if (!result.getResultCode().equals("0000")) {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                } else {
                    JSONObject data = JsonUtil.parseObject(result.getResult());
                    if (data == null) {
                        return true;
                    }
                    if (mTempMessage == null) {
                        return true;
                    }

                    if (mTempMessage.getString("fromType").equals("1")) {
                        mTempMessage.put("title", String.format("%s派发的任务", data.getString("createUser")));
                        mTempMessage.put("content", data.getString("content"));
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("userId", mTempMessage.getString("targetId"));
                        HttpUtil.request(mContext, "Yzw070", map, mHandler, 48, SysCode.REQUEST_POST, true, "");

                    } else if (mTempMessage.getString("fromType").equals("3")) {
                        Intent intent = new Intent(mContext, MarkAddActivity.class);
                        intent.putExtra("fromType", "0");
                        intent.putExtra("fromDataId", mTempMessage.getString("taskId"));
                        intent.putExtra("fromDataName", data.getString("content"));
                        intent.putExtra("fromDataUser", String.format("%s派发的任务", data.getString("createUser")));
                        AppUtils.startActivity(mContext, intent);
                        mTempMessage = null;
                    }
                }
                return true;
            // Third step, for private chats only. The target user becomes the single preselected
            // entry in "userList". The id set last, the targetId, is the one kept. mTempMessage is
            // cleared once MarkAddActivity starts.
            case 48:
                if (result == null) {
                    return true;
                }
                if (!result.getResultCode().equals("0000")) {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                } else {
                    JSONObject content = JsonUtil.parseObject(result.getResult());
                    if (content == null) {
                        return true;
                    }
                    if (mTempMessage == null) {
                        return true;
                    }

                    GroupUserInfo groupUserInfo = new GroupUserInfo();
                    groupUserInfo.setUserImg(content.getString("userImg"));
                    groupUserInfo.setUserName(content.getString("name"));
                    groupUserInfo.setUserId(content.getString("name"));
                    groupUserInfo.setIsDept("0");
                    groupUserInfo.setUserId(mTempMessage.getString("targetId"));
                    List<Object> userList = new ArrayList<Object>();
                    userList.add(groupUserInfo);
                    Intent intent = new Intent(mContext, MarkAddActivity.class);
                    intent.putExtra("fromType", "0");
                    intent.putExtra("fromDataId", mTempMessage.getString("taskId"));
                    intent.putExtra("fromDataName", mTempMessage.getString("content"));
                    intent.putExtra("fromDataUser", mTempMessage.getString("title"));
                    intent.putExtra("userList", JsonUtil.toJsonString(userList));
                    AppUtils.startActivity(mContext, intent);
                    mTempMessage = null;
                }
                return true;
            // A status of "0" stores false; any other value stores true under
            // KEY_USER_HAVE_DONE_CA_TEST.
            case 51:
                if (result == null) {
                    return true;
                }
                if (result.getResultCode().equals("0000")) {
                    String status = JsonUtil.getString(result.getResult(), "CAActivateStatus");
                    DefaultPreference.putBoolean(mContext, "KEY_USER_HAVE_DONE_CA_TEST", !status.equals("0"));
                }
                return true;
            // Builds the collaboration banner. The token is appended with "&" when jump_url
            // already has "?", and with "?" otherwise: "page" becomes "page?token=t" and
            // "page?a=1" becomes "page?a=1&token=t". showTitle is set when isShowWebNaviagtionBar
            // is empty or "0". A missing token shows a toast, and missing message data stops
            // silently.
            case 52:
                if (result == null) {
                    return true;
                }
                if (result.getResultCode().equals("0000")) {
                    String token = JsonUtil.getString(result.getResult(), "token");
                    if (TextUtils.isEmpty(token)) {
                        AlertUtil.showToast(mContext, "token获取失败");
                        return true;
                    }

                    String jsonMethod = msg.getData().getString("jsMethod");
                    if (TextUtils.isEmpty(jsonMethod)) {
                        return true;
                    }
                    HeadsUpMsg msgInfo = JsonUtil.parseObject(jsonMethod,HeadsUpMsg.class);
                    if (msgInfo==null){
                        return true;
                    }
                    JSONObject jumpData =  JsonUtil.parseObject(msgInfo.getJump_params());
                    if (jumpData == null){
                        return true;
                    }
                    String title = jumpData.getString("title");
                    String url = jumpData.getString("jump_url");
                    String isShowWebNaviagtionBar = jumpData.getString("isShowWebNaviagtionBar");
                    Intent intent = new Intent(mContext, CollaborationActivity.class);
                    if (!TextUtils.isEmpty(url)){
                       if (url.contains("?")){
                           url = url+"&token="+token;
                       }else {
                           url = url+"?token="+token;
                       }
                        intent.putExtra("url",url);
                    }
                    if (!TextUtils.isEmpty(title)){
                        intent.putExtra("titleContent",title);
                    }
                    if (TextUtils.isEmpty(isShowWebNaviagtionBar) || isShowWebNaviagtionBar.equals("0")){
                        intent.putExtra("showTitle",true);
                    }
                    createHeadsUp(intent,msgInfo);
                }
                return true;
            // The CA device record is nested JSON. Its id goes to updateDevice, which ignores an
            // empty id; a failure shows the server message.
            case 55:
                if (result == null) {
                    return true;
                }
                if (result.getResultCode().equals("0000")) {
                    String caDevice = JsonUtil.getString(result.getResult(), "caDevice");
                    updateDevice(JsonUtil.getString(caDevice, "id"));
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                return true;
            // The reply is parsed into MessageInfo objects and written to the local table.
            case 260:
                if (result.getResultCode().equals("0000")) {
                    saveMessages(JsonUtil.parseArray(result.getResult(), MessageInfo.class));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Replaces the msg_info table on a background thread. It clears the table, inserts one row per
     * non-null message with seven columns, then closes the database. A null or empty list leaves
     * the table unchanged. Exceptions are printed, and rows inserted before the failure remain.
     */
    private void saveMessages(final List<MessageInfo> data) {
        if ((data == null) || (data.isEmpty())) {
            return;
        }
        new Thread(() -> {
            try {
                msgDao.clearAllData("msg_info");
                int dataSize = data.size();
                for (int idx = 0; idx < dataSize; idx++) {
                    MessageInfo message = data.get(idx);
                    if ((message == null)) {
                        continue;
                    }
                    ContentValues val = new ContentValues();
                    val.put("id", message.getId());
                    val.put("content", message.getContent());
                    val.put("isRead", message.getIsRead());
                    val.put("pushTime", message.getPushTime());
                    val.put("msgTitle", message.getMsgTitle());
                    val.put("modelName", message.getModelName());
                    val.put("time", message.getTime());
                    msgDao.insetData("msg_info", val);
                }
                msgDao.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Handles the four entries of the messages-tab popup. Each dismisses it and opens its page,
     * and the first three also log a FlowerCollector event.
     */
    private class MessageMenuListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_allread) {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("menu_name", "新建群聊");
                FlowerCollector.onEvent(MainActivity.this, "通讯菜单", map);
                messagePopupWindow.dismiss();
                //新建群聊
                Intent intent = new Intent(MainActivity.this, CommonJumpHtmlActivity.class);
                // For a new group chat, the "structure" chooser page receives the user id, a limit
                // of "99", enterType "chatGroup" and a readList holding only the current user. The
                // readList is converted from Gson output into a fastjson array.
                JSONObject jsonObject = new JSONObject();
                intent.putExtra("create_groupChat", "1");
                jsonObject.put("userId", app.getUserId_2());
                jsonObject.put("limit", "99");
                jsonObject.put("enterType", "chatGroup");
                List<GroupMemberInfo> userList = new ArrayList<GroupMemberInfo>();
                GroupMemberInfo info = new GroupMemberInfo();
                info.setDeptId(app.getDeptId());
                info.setUserInitial(app.getUserInitial());
                info.setUserId(app.getUserId_2());
                info.setUserImage(app.getUserImg());
                info.setUserName(app.getName());
                userList.add(info);
                jsonObject.put("readList", JSON.parseArray(new Gson().toJson(userList)));
                intent.putExtra("jumpUrl", "structure");
                intent.putExtra("jumpData", jsonObject.toString());
                startActivity(intent);
            } else if (i == R.id.tv_setting) {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("menu_name", "电话薄");
                FlowerCollector.onEvent(MainActivity.this, "通讯菜单", map);
                //电话薄
                messagePopupWindow.dismiss();
                Intent contactIntent = new Intent(MainActivity.this, CommonJumpHtmlActivity.class);
                contactIntent.putExtra("jumpUrl", "contact");
                contactIntent.putExtra("jumpData", "{}");
                startActivity(contactIntent);
            } else if (i == R.id.tv_myqunliao) {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("menu_name", "我的群聊");
                FlowerCollector.onEvent(MainActivity.this, "通讯菜单", map);
                messagePopupWindow.dismiss();
                //我的群聊
                Intent qunliaoIntent = new Intent(MainActivity.this, CommonJumpHtmlActivity.class);
                qunliaoIntent.putExtra("jumpUrl", "chatGroup/list");
                qunliaoIntent.putExtra("jumpData", "{}");
                startActivity(qunliaoIntent);
            } else if (i == R.id.ll_scan) {
                messagePopupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                } else {
                    JumpHelper.jumpSaomaQuickly(MainActivity.this);
                }

            }
        }
    }

    /**
     * Entries of the main-tab add menu. "派发" and "公文待派" open the same "new" page and differ only
     * in fromHomePage, "0" or "1".
     */
    private class AddMenuListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.ll_paifa) {
                addPopupWindow.dismiss();
                //派发
                Intent publicIntent = new Intent(MainActivity.this, CommonJumpHtmlActivity.class);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromHomePage", "0");
                publicIntent.putExtra("jumpUrl", "new");
                publicIntent.putExtra("jumpData", jsonObject.toString());
                startActivity(publicIntent);
            } else if (i == R.id.ll_daipai) {
                addPopupWindow.dismiss();
                //公文待派
                Intent dispatchIntent = new Intent(MainActivity.this, CommonJumpHtmlActivity.class);
                JSONObject daipaiJson = new JSONObject();
                daipaiJson.put("fromHomePage", "1");
                dispatchIntent.putExtra("jumpUrl", "new");
                dispatchIntent.putExtra("jumpData", daipaiJson.toString());
                startActivity(dispatchIntent);

            } else if (i == R.id.ll_startmeeting) {
                addPopupWindow.dismiss();
                //发起会议
                Intent xiehuiIntent = new Intent(MainActivity.this, MeetingActivity.class);
                startActivity(xiehuiIntent);
            } else if (i == R.id.ll_contact) {
                addPopupWindow.dismiss();
                //电话薄
                Intent contactIntent = new Intent(MainActivity.this, CommonJumpHtmlActivity.class);
                contactIntent.putExtra("jumpUrl", "contact");
                contactIntent.putExtra("jumpData", "{}");
                startActivity(contactIntent);
            }
        }
    }

    /**
     * Creates the conversation list with the extended adapter and registers the custom
     * conversation and file-message templates. Only the first call does this; later calls return
     * null.
     */
    private Fragment initConversationList() {
        if (mConversationListFragment == null) {
            MyConversationListFragment listFragment = new MyConversationListFragment();

            listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance()));

            mConversationListFragment = listFragment;
            RongIM.getInstance().registerConversationTemplate(new MySystemMessageItemProvider());

            RongIM.getInstance().registerConversationTemplate(new MyPrivateItemProvider());

            RongIM.registerMessageTemplate(new MyFileMessageItemProvider());

            return mConversationListFragment;
        }
        return null;
    }

    /**
     * Asks the server for a new IM token; case 19 stores it.
     */
    private void getImToken() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", app.getUserId_2());
        map.put("name", app.getName());
        map.put("userImg", app.getUserImg());
        HttpUtil.request(mContext, "Yzw071", map, mHandler, 19, SysCode.REQUEST_POST);
    }

    /**
     * Connects only in the app's main process, where the process name equals the package name. A
     * rejected token requests a new one. Success registers the unread observer and gives the list
     * fragment its URI. Error value 31006 retries with the same token, and other errors are
     * ignored.
     */
    private void connect(String token) {
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    getImToken();
                }

                @Override
                public void onSuccess(String userId) {

                    Uri uri;

                    // This first type list is used when the observer is registered; the branches
                    // below then replace it.
                    if (mConversationsTypes == null) {
                        mConversationsTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.PUBLIC_SERVICE,
                                Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM};
                    }
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(MainActivity.this, mConversationsTypes);
                    //会话列表的显示配置
                    if (isDebug) {
                        // The two URIs differ in their per-type flags. The isDebug one sets
                        // private, group, system and discussion to "true" and adds DISCUSSION to
                        // the types. The other sets only system to "true" and adds the user id as
                        // targetId.
                        uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversationlist")
                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "true")
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")
                                .build();
                        mConversationsTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.PUBLIC_SERVICE,
                                Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.DISCUSSION};
                    } else {
                        uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversationlist")
                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                                .appendQueryParameter("targetId", app.getUserId_2())
                                .build();
                        mConversationsTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.PUBLIC_SERVICE,
                                Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM};
                    }

                    // The fragment is created in initView, so it usually exists here; if it is
                    // null, no URI is set.
                    if (mConversationListFragment != null) {
                        mConversationListFragment.setUri(uri);
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // 此处处理连接错误。
                    if (e != null && e.getValue() == 31006) {
                        connect(token);
                    }
                }
            });
        }
    }


    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

        // Only NETWORK_UNAVAILABLE is acted on; every other status is ignored.
        switch (connectionStatus) {

            case NETWORK_UNAVAILABLE:
                //网络断开

                Message msg = new Message();
                // The toast is shown on the handler's thread.
                msg.what = NET_WORK_DISCONNECT;
                handler.sendMessage(msg);
                break;

            default:
                break;
        }


    }

    /**
     * Confirm button of the filter popup. It saves the keywords and read status, runs the closing
     * animation, and reloads the mark list from page "1" only while tab 1 is shown.
     */
    private class BtnFilterConfirmListener implements View.OnClickListener {

        @Override
        public void onClick(@SuppressWarnings("unused") View v) {
            keyWords = filterPopupWindow.getKeyWords();
            readStatus = filterPopupWindow.getReadStatus();
            filterPopupWindow.startEndAnimation();
            if (MainActivity.this.currIndex == 1) {
                ((MarkFragment) fragmentManager.findFragmentByTag(fragmentTags.get(MainActivity.this.currIndex))).loadMarkList(keyWords, currentListIndex, readStatus, "1");
            }
        }
    }

    /**
     * MarkFragment reports which list it is on. The value goes to the filter popup when that popup
     * is first created and to every filtered reload.
     */
    @Override
    public void sendSearchArgs(String curIndex) {
        //创建条件使用
        currentListIndex = curIndex;
    }

    /**
     * Forwards the clear flag only if the filter popup has been created.
     */
    @Override
    public void setClearCondition(boolean isClear) {
        if(null!=filterPopupWindow){
            filterPopupWindow.setClear(isClear);
        }
    }

    /**
     * 校验本地HTML.URL是否需要更新成为本地文件路径
     */
    private void formatLocalHtmlUrl(){
        // When NEW_ADDRESS contains the fixed pre-release address, neither the URL rewrite nor the
        // version check runs. Otherwise LocalHtmlHelper rewrites the URL and the server is asked
        // for a newer bundle.
        if(ConstantsConfig.NEW_ADDRESS.contains("https://static.example/pre-release/yzw1.23.8/index.html#/")){
            return;
        }
        LocalHtmlHelper.getInstance().replaceUrl(mContext);
        //检测是否需要更新
        checkHtmlVersion();
    }

    /**
     * 检测本地版本HTML是否需要更新
     */
    private void checkHtmlVersion(){
        // Sends the version saved with the last downloaded bundle, or "1.10.0" when none is saved.
        // When isUpdate is "1", the new bundle is downloaded.
        String savedHtmlVersion = null;
        JSONObject jsonObject = JsonUtil.parseObject(DefaultPreference.getString(mContext,"KEY_LOCAL_HTML_INFO"));
        if (jsonObject!=null){
            savedHtmlVersion = jsonObject.getString("version");
        }
        if (TextUtils.isEmpty(savedHtmlVersion)){
            //为空的话默认版本传1.10.0
            savedHtmlVersion = "1.10.0";
        }
        Map<String,Object> map = new HashMap<>();
        map.put("version",savedHtmlVersion);
        new HttpRequestWithArgs<JSONObject>(mContext,"Yzw2031",map){
            @Override
            protected void onSuccess(JSONObject result) {
                if (result == null){
                    return;
                }
                String isUpdate = result.getString("isUpdate");
                if (!TextUtils.isEmpty(isUpdate) && isUpdate.equals("1")){
                    String newVersion = result.getString("newVersion");
                    String fileUrl = result.getString("fileUrl");
                    String fileMD5 = result.getString("fileMD5");
                    downloadNewHtml(newVersion,fileUrl,fileMD5);
                }
            }
        };
    }

    /**
     * All three values are required. The file is saved under the app's external "localHtml"
     * folder, and FileDownloadUnzipTask receives the MD5. Only onDownloadFinish stores the new
     * version and reported path, so a failed download keeps the old info and the old version is
     * sent again next time.
     */
    private void downloadNewHtml(String newVersion, String fileUrl, String fileMD5){
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileMD5)){
            return;
        }
        String fileName = "";
        try {
            // The file name is the part after the last "/", so ".../web.zip" gives "web.zip". A
            // URL without "/" gives lastIndexOf -1, so the whole URL is used.
            int index = fileUrl.lastIndexOf("/");
            fileName = fileUrl.substring(index +1);
        }catch (Exception e){
            return;
        }
        File localDirFile = FileUtil.getAppExternalFile(mContext, "localHtml");
        if (localDirFile == null){
            return;
        }
        String localPath = localDirFile.getAbsolutePath() +"/"+fileName;
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart() {
                LogUtil.e("---------onDownloadStart--------------");
            }

            @Override
            public void onDownloadProgress(long total, long current) {
            }

            @Override
            public void onDownloadFinish(String targetURLStr) {
                LogUtil.e("---------onDownloadFinish--------------"+targetURLStr);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version",newVersion);
                jsonObject.put("url",targetURLStr);
                DefaultPreference.putString(mContext,"KEY_LOCAL_HTML_INFO",JsonUtil.toJsonString(jsonObject));
            }

            @Override
            public void onDownloadFailed(String msg) {
                LogUtil.e("---------onDownloadFailed--------------"+msg);
            }
        };
        FileDownloadUnzipTask fileDownloadUnzipTask = new FileDownloadUnzipTask(localPath,fileUrl,downloadListener);
        fileDownloadUnzipTask.execute(fileMD5);
    }

    /**
     * 首页
     */
    public void goToHome() {
        // Same steps as tapping the home tab: end the old page, switch to index 3, broadcast,
        // start the new page and show it. Checking the radio button afterwards runs the listener
        // again only if the home button was not already checked.
        transparencyBar(this, false);
        switch (currIndex) {
            case 0:
                FlowerCollector.onPageEnd("ui.fragment.MyConversationListFragment");
                break;
            case 2:
                FlowerCollector.onPageEnd("ui.fragment.MainFragment1");
                break;
            case 3:
                FlowerCollector.onPageEnd("ui.fragment.HomePagerFragment");
                break;
            case 4:
                FlowerCollector.onPageEnd("ui.fragment.MineFragment");
                break;
        }
        currIndex = 3;
        updateTitleShow();
        Intent intent = new Intent();
        intent.setAction("com.telvivo.yzw.showhome.yindao");
        sendBroadcast(intent);
        FlowerCollector.onPageStart("ui.fragment.HomePagerFragment");
        showFragment();
        group.check(R.id.foot_bar_home);
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources setting for this package with request 332, which
        // onActivityResult handles.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity)mContext).startActivityForResult(intent,332);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 333 with OK installs the downloaded APK if an updater exists. Request 332 with
        // OK builds a new UpdateUtil from the stored updateInfo and starts the update.
        if (resultCode == Activity.RESULT_OK && requestCode == 333){
            //下载完成跳转到安装界面
            if (upUtil != null){
                upUtil.installApk();
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == 332) {//申请允许安装应用
            //允许安装成功后开始下载
            upUtil = new UpdateUtil(this, updateInfo.getUpdateFlag(), updateInfo.getUpdateMessage(), updateInfo.getClientDownloadUrl());
            upUtil.update();
        }
    }
}
