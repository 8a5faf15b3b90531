/*
 * Sets up the process-wide services when the app starts: the user preferences file, OkHttpManager,
 * a started Volley queue, the image loader, the page jump rules, the RongIM client with its custom
 * message types, listeners and extension module, and the CA SDK. getInstance gives the rest of the
 * app this one Application object once onCreate has run. The signed-in user's fields and the guide
 * flags are string preferences, read with "" as the default and written with commit. The gesture,
 * fingerprint and face flags, the pushed-message ids and the meeting state live only in memory.
 * Screens register themselves with addActivity so exitList can close them together.
 */
package com.telvivo.yzw.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.mirovel.sec.libciss.ciss.CISS;
import com.mirovel.sec.libciss.ciss.utils.SimpleHKDF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvivo.yzw.ability.rongim.InviteMessageProvider;
import com.telvivo.yzw.ability.rongim.MbMessageProvider;
import com.telvivo.yzw.bean.LocationJumpEntity;
import com.telvivo.yzw.bean.MeetingNoticeInfo;
import com.telvivo.yzw.bean.ShareMessageEntity;
import com.telvivo.yzw.bean.rongmessage.InviteMessageEntity;
import com.telvivo.yzw.bean.rongmessage.MbMessageEntity;
import com.telvivo.yzw.receiver.MyReceiveMessageListener;
import com.telvivo.yzw.ui.activity.rongyun_im.MyConversationListBehaviorListener;
import com.telvivo.yzw.ui.activity.rongyun_im.MySendMessageListener;
import com.telvivo.yzw.ui.activity.rongyun_im.SealExtensionModule;
import com.telvivo.yzw.ui.activity.rongyun_im.ShareMessageProvider;
import com.telvivo.yzw.utils.JumpRuleUtil;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: the signed-in user's values (kept in preferences, "" when none), the open
 * screens, the one Volley queue, the jump rules, and the flags the screens share while the app runs.
 */
public class YzwApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static YzwApplication instance;
    /** The Telecom CA SDK's app id and key (hex), issued to this app by the CA service. */
    private static final String CISS_APP_ID = "yzw", CISS_APP_KEY = "0481B33D580EE757ADDDBD5C8B14E919";

    /**
     * The private "yzw_user" file behind the get and save methods below.
     */
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    /**
     * Screens added with addActivity, in order; entries are only removed all at once, by exitList
     * or clearActivity.
     */
    private List<Activity> activityList = new ArrayList<Activity>();
    private List<LocationJumpEntity> jumpRules;
    /**
     * Whatever Context a screen last passed to setmContext; null until one does.
     */
    private Context mContext;

    /** Stamps of BaseActivity's lock check: last pause, last resume, and the time between (ms). */
    public long startTiem, endTime, backgroundtime;
    public boolean isFingerprintVerifyed;
    public boolean isRefreshAll, isRefreshSend, isRefreshReceive, isRefreshRubbish;
    /**
     * Empty until setJumpUid; the field is public, so it can also be set directly.
     */
    public String jumpUid = "";

    /**
     * Flags kept only in memory, so they start false each time the process starts.
     */
    private boolean showGesture, hasShowGesture, showFingerprintVerify, showFaceVerify, noShowText;
    /**
     * Kept in memory only; getMsgSet hands out this set itself, so callers add and remove ids in
     * place.
     */
    private Set<String> msgSet = new HashSet<String>();
    private MeetingNoticeInfo mni;
    private String meetingId = "";
    private HashMap<String, String> meetingUsers;

    public static YzwApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the code below, and anything it starts, can reach getInstance.
        instance = this;
        preferences = getSharedPreferences("yzw_user", Context.MODE_PRIVATE);
        OkHttpManager.init(this);
        // The Volley queue caches responses in the "volley" folder of the cache dir and sends them
        // over HurlStack; start launches its dispatch threads, which run the requests passed to
        // addRequest.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Rules are read once here; getJumpRules returns this same list afterwards.
        jumpRules = JumpRuleUtil.initJumpRuleFromXml(this);
        // 融云：初始化，自定义消息及其展示，收发消息和会话列表的监听，加号区域的扩展
        RongIM.init(this);
        // Each custom message class is registered with RongIM, and its provider, which shows it in
        // the chat, follows in the same order.
        RongIM.registerMessageType(ShareMessageEntity.class);
        RongIM.registerMessageType(MbMessageEntity.class);
        RongIM.registerMessageType(InviteMessageEntity.class);
        RongIM.registerMessageTemplate(new ShareMessageProvider());
        RongIM.registerMessageTemplate(new MbMessageProvider());
        RongIM.registerMessageTemplate(new InviteMessageProvider());
        // Incoming messages, outgoing messages and taps in the conversation list each go to the
        // app's own listener; the first two are given this Application.
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener(this));
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener(this));
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
        setMyExtensionModule();
        // Runs last; reading ConstantsConfig.CISS_ADDRESS triggers ConstantsConfig's static block
        // if nothing has yet, so any yzw.server setting is applied before the address is passed
        // on.
        initCiss();
    }

    /** 电信CA SDK：appKey 与 CA 服务地址经 SimpleHKDF 交给 CISS.init，须在 CISSSDKYZWImpl 之前 */
    public void initCiss() {
        try {
            // The app key and the CA address are both passed through SimpleHKDF.encrypt; any
            // exception is only printed, and onCreate carries on.
            CISS.init(this, CISS_APP_ID, SimpleHKDF.encrypt(CISS_APP_KEY), SimpleHKDF.encrypt(ConstantsConfig.CISS_ADDRESS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 以SealExtensionModule替换默认的加号区域扩展 */
    private void setMyExtensionModule() {
        // A copy is iterated, keeping the loop independent of the manager's list while modules are
        // unregistered; afterwards SealExtensionModule is the only module registered here.
        for (DefaultExtensionModule module : new ArrayList<DefaultExtensionModule>(RongExtensionManager.getInstance().getExtensionModules())) {
            RongExtensionManager.getInstance().unregisterExtensionModule(module);
        }
        RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
    }

    public void addRequest(Request<?> request) {
        // One cache and one set of network threads serve all callers.
        requestQueue.add(request);
    }

    /** The page routes of assets/jumpRule.xml (JumpRuleUtil.initJumpRuleFromXml), null until loaded. */
    public List<LocationJumpEntity> getJumpRules() {
        return jumpRules;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** Closes every screen added so far. */
    public void exitList() {
        // A copy is iterated so finishing a screen cannot disturb the loop; null entries and
        // screens already finishing are skipped, then the list is emptied.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /** Forgets the screens added so far without closing them. */
    public void clearActivity() {
        activityList.clear();
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }

    public String getString(String key, String defValue) {
        // Raw preference read; unlike the getters below, the caller chooses the default.
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes synchronously and returns only after the value is saved, so a read right
        // after sees it.
        preferences.edit().putString(key, value).commit();
    }

    private String get(String key) {
        // A missing key reads as "" rather than null.
        return preferences.getString(key, "");
    }

    public String getUserId_2() { return get("userId"); }
    public void saveUserId(String value) { setString("userId", value); }
    public String getName() { return get("name"); }
    public void saveName(String value) { setString("name", value); }
    public String getMobilePhone() { return get("mobilePhone"); }
    public void saveMobilePhone(String value) { setString("mobilePhone", value); }
    public String getUserImg() { return get("userImg"); }
    public void saveUserImg(String value) { setString("userImg", value); }
    public String getUserInitial() { return get("userInitial"); }
    public void saveUserInitial(String value) { setString("userInitial", value); }
    public String getDeptId() { return get("deptId"); }
    public void saveDeptId(String value) { setString("deptId", value); }
    public String getDeptName() { return get("deptName"); }
    public void saveDeptName(String value) { setString("deptName", value); }
    public String getPosition() { return get("position"); }
    public void savePosition(String value) { setString("position", value); }
    public String getIdCard() { return get("idCard"); }
    public void saveIdCard(String value) { setString("idCard", value); }
    public String getAuthority() { return get("authority"); }
    public void saveAuthority(String value) { setString("authority", value); }
    public String getLev() { return get("lev"); }
    public void saveLev(String value) { setString("lev", value); }
    public void setLev(String value) { setString("lev", value); }
    public String getImToken() { return get("imToken"); }
    public void saveImToken(String value) { setString("imToken", value); }
    public String getMobileType() { return get("mobileType"); }
    public void saveMobileType(String value) { setString("mobileType", value); }
    public String getIsCAUser() { return get("isCAUser"); }
    public void saveIsCAUser(String value) { setString("isCAUser", value); }
    public String getKeyworkRole() { return get("keyworkRole"); }
    public void saveKeyworkRole(String value) { setString("keyworkRole", value); }
    public String getSysRole() { return get("sysRole"); }
    public void saveSysRole(String value) { setString("sysRole", value); }
    /**
     * Stored under the current user id as the key, so each user who signs in on the device keeps a
     * separate value; it must be read after saveUserId for that user.
     */
    public String getFaceDetect() { return get(getUserId_2()); }
    public void saveUserFaceDetect(String value) { setString(getUserId_2(), value); }
    public String getGesturePassword() { return get("gesturePassword"); }
    public void saveGesturePassword(String value) {
        setString("gesturePassword", value);
        clearGestureErrorCount();
    }
    public void saveTxAuth(String value) { setString("txAuth", value); }
    public void saveTopImages(String value) { setString("topImages", value); }
    public void saveAppInfos1(String value) { setString("appInfos1", value); }
    public void saveAppInfos2(String value) { setString("appInfos2", value); }
    public void saveDangzhengJson(String value) { setString("dangzhengJson", value); }
    public String getTips_gesture() { return get("tips_gesture"); }
    public void saveGestureYindao(String value) { setString("tips_gesture", value); }
    public String getTips_1_4_0_home() { return get("tips_1_4_0_home"); }
    public void saveHomeYindao(String value) { setString("tips_1_4_0_home", value); }
    public String getTips_1_4_0_msg() { return get("tips_1_4_0_msg"); }
    public void saveMsgYindao(String value) { setString("tips_1_4_0_msg", value); }

    /** The lock time in minutes ("1", "5", "10"; "" for the default of 5). */
    public void saveBackgroudTime(String minutes) {
        setString("background_time", minutes);
    }

    /** The lock time in ms: how long the app may stay in the background before it locks. */
    public long getSetBackTime() {
        // Example: "10" gives 10 × 60 × 1000 = 600000 ms; "" or any text that is not a whole
        // number throws and falls back to 300000 ms, five minutes.
        String minutes = get("background_time");
        try {
            return Long.parseLong(minutes) * 60 * 1000;
        } catch (NumberFormatException e) {
            return 5 * 60 * 1000;
        }
    }

    public void saveUnreadCount(int count) {
        // Stored as an int, unlike the string values above; read it back with getSavedUnreadCount.
        preferences.edit().putInt("unreadCount", count).commit();
    }

    public int getSavedUnreadCount() {
        return preferences.getInt("unreadCount", 0);
    }

    /**
     * Same value as getSavedUnreadCount: the last saved count, or 0.
     */
    public int getUnReadCount() {
        return getSavedUnreadCount();
    }

    /** The gesture screens' allowed wrong tries left, kept when a screen closes. */
    public GestureBean getGestureBean() {
        // With no count saved, or after clearGestureErrorCount, the bean holds "5"; the value
        // stays a string, as saveGestureErrorCount stores it.
        return new GestureBean(getString("gestureErrorCount", "5"));
    }

    public void saveGestureErrorCount(int count) { setString("gestureErrorCount", String.valueOf(count)); }
    /** On a right or new gesture: all the wrong tries are allowed again. */
    public void clearGestureErrorCount() { preferences.edit().remove("gestureErrorCount").commit(); }

    public boolean isShowGesture() { return showGesture; }
    public void setShowGesture(boolean value) { showGesture = value; }
    public boolean isHasShowGesture() { return hasShowGesture; }
    public void setHasShowGesture(boolean value) { hasShowGesture = value; }
    public boolean isShowFingerprintVerify() { return showFingerprintVerify; }
    public void setShowFingerprintVerify(boolean value) { showFingerprintVerify = value; }
    public boolean isShowFaceVerify() { return showFaceVerify; }
    public void setShowFaceVerify(boolean value) { showFaceVerify = value; }
    public boolean isNoShowText() { return noShowText; }
    public void setNoShowText(boolean value) { noShowText = value; }

    /** Ids of the pushed messages not opened yet. */
    public Set<String> getMsgSet() { return msgSet; }
    public String getJumpUid() { return jumpUid; }
    public void setJumpUid(String value) { jumpUid = value; }
    public MeetingNoticeInfo getMni() { return mni; }
    public void setMni(MeetingNoticeInfo value) { mni = value; }
    public String getMeetingId() { return meetingId; }
    public void setMeetingId(String value) { meetingId = value; }
    /**
     * Returned as is, so callers see and change the same map; null until setMeetingUsers.
     */
    public HashMap<String, String> getMeetingUsers() { return meetingUsers; }
    public void setMeetingUsers(HashMap<String, String> value) { meetingUsers = value; }

    /**
     * Wraps the stored wrong-try count for the gesture screens; it is a snapshot taken when
     * getGestureBean runs and is not updated by later saves.
     */
    public static class GestureBean {
        private String errorCount;

        public GestureBean(String errorCount) {
            this.errorCount = errorCount;
        }

        public String getErrorCount() {
            return errorCount;
        }
    }
}
