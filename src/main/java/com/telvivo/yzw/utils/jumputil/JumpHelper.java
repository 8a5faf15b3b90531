/*
 * Routes taps on home-screen modules, push messages and office-document links to the right screen
 * or external target. checkAndJump is the usual entry point: it asks server Yzw2067 whether the
 * user may open an eventId, and then jump dispatches on that id. The targets are a native
 * activity, a web page, the QR scanner, a CA signature check or a server-supplied link, and many
 * branches first fetch a token from Yzw2028 and log an analytics event. The single shared instance
 * holds the click-throttle time, the CA callback set by the host screen, and the status fields
 * that caLogin writes before saveCAHistoryInfo reads them. messageJump is static and picks its
 * target from the "mark" field of a message's JSON content, while loadOffice downloads a document
 * once into a local folder and opens it in the X5 file reader, which also prunes old downloads.
 */
package com.telvivo.yzw.utils.jumputil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.collaboration.CollaborationActivity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonHtmlActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.ThirdAppX5WebActivity;
import com.telvivo.yzw.common.XtHtmlActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.DuchadubanActivity;
import com.telvivo.yzw.ui.activity.MyDocumentActivity;
import com.telvivo.yzw.ui.activity.dept_bulletin.DeptBulletinListActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity;
import com.telvivo.yzw.ui.activity.message.MessageDetailActivity;
import com.telvivo.yzw.ui.activity.schedule.ScheduleActivity;
import com.telvivo.yzw.ui.activity.signin.SignHealthActivity;
import com.telvivo.yzw.ui.activity.signin.SignInMainActivity;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.StringUtils;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.X5LoadTask;
import com.telvivo.yzw.utils.network.DownloadUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;
import com.telvivo.yzw.utils.zxinglibrary.HmsScanKitActivity;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import org.json.JSONException;

/**
 * 检查跳转权限
 */
public class JumpHelper {

    /**
     * Minimum gap in milliseconds between two accepted taps in checkAndJump. The test is strictly
     * greater-than, so a tap exactly 2000 ms after the last accepted one is still dropped.
     */
    public static final long TIME_INTERVAL = 2000L; // 两次点击间隔不能少于2000ms
    /**
     * Request code sent with the camera permission request in goSaoma. The grant result comes back
     * to the calling activity's permission callback under this value, not to this class.
     */
    public static final int CAMERA_REQUEST_CODE = 3;
    /**
     * 新版本CA中枢 单独定义的 场景值
     */
    private static final int CA_VERIFY_NEW = 7;
    /**
     * Lazily created by getInstance and shared by every caller, so mLastClickTime throttles taps
     * across all modules together, not per module.
     */
    private static JumpHelper instance;
    /**
     * Value of the type argument that marks a module as a plain link. Only when type equals it do
     * the collaboration, emergency and fallback branches of jump fetch a URL through getUrl.
     */
    private static final String TYPE_LINK = "3";
    /**
     * Hook to the host screen for the CA flow. Null is allowed and every use in caLogin checks for
     * it, so without a registered callback the check still runs but shows no dialog and sends no
     * message.
     */
    private CALoginCallBack caLoginCallBack;
    /**
     * Written by caLogin's completion handler ("0" by default, "1" only after a successful
     * signature check) and read by saveCAHistoryInfo, so it has to be set before that method
     * builds its record.
     */
    private String handleStatus = "";
    /**
     * Result message of the last CA check. It is reset to empty on each completion, then filled
     * from the server reply and sent as handleDesp in the history record.
     */
    private String handleDesp = "";
    /**
     * Time in milliseconds of the last tap that checkAndJump accepted. It starts at 0, so the
     * first tap after launch always passes the throttle.
     */
    private long mLastClickTime = 0;

    /**
     * Private, so callers go through getInstance and share one set of throttle and CA state.
     */
    private JumpHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * throttle and CA fields persist for the life of the process.
     */
    public static JumpHelper getInstance() {
        if (instance == null) {
            instance = new JumpHelper();
        }
        return instance;
    }

    /**
     * 具体跳转部分，若某个模块不经过下发的判断则直接添加eventId
     */
    private void jump(Activity activity, String eventId, String moduleName, String link, String type) {
        // Each id is built by concatenation: for example "zw_21_" + 286 gives "zw_21_286", the
        // same literal that checkAndJump tests. Most branches log an analytics event with
        // model_name = moduleName and then start a screen, and the first matching branch wins.
        if (("zw_21_" + 286).equals(eventId)) {//扫码
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            // goSaoma either opens the scanner at once or only asks for the camera permission. In
            // the second case nothing opens until the activity handles the grant.
            goSaoma(activity);
        } else if (("zw_20_" + 286).equals(eventId)) {// CA验签
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            // Starts the CA signature check with scene value CA_VERIFY_NEW (7). The same value is
            // later handed to CALoginCallBack.sendMessage when the server answers with code
            // "0000".
            caLogin(CA_VERIFY_NEW, activity);
        } else if (("zw_01_" + 286).equals(eventId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, CommonJumpHtmlActivity.class);
            // An empty jumpUrl is passed as is, and the web screen decides what to show for it.
            intent.putExtra("jumpUrl", "");
            activity.startActivity(intent);
        } else if (("zw_24_" + 286).equals(eventId)) {//健康打卡
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, SignHealthActivity.class);
            // Health check-in and field check-in are started through AppUtils.startActivity
            // instead of activity.startActivity.
            AppUtils.startActivity(activity, intent);
        } else if (("zw_22_" + 286).equals(eventId)) {//外勤打卡
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, SignInMainActivity.class);
            AppUtils.startActivity(activity, intent);
        } else if (("zw_03_" + 286).equals(eventId)) {// 会议
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, MeetingActivity.class);
            activity.startActivity(intent);
        } else if (("zw_02_" + 286).equals(eventId)) {//督察督办
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, DuchadubanActivity.class);
            activity.startActivity(intent);
        } else if (("zw_11_" + 286).equals(eventId)) {//决策分析
            // Unlike the neighbouring branches, this event is logged without a model_name map.
            FlowerCollector.onEvent(activity, "决策分析");
            Intent intent = new Intent(activity, CommonHtml2Activity.class);
            intent.putExtra("title", "决策分析");
            intent.putExtra("html_url", "http://203.0.113.10:9001/zsjcmobile/index.html#/homeMenu");
            // isFromJuce is a boolean flag read by CommonHtml2Activity. It is also set for the
            // video, LHZHDC, broadcast and mark-11 pages.
            intent.putExtra("isFromJuce", true);
            activity.startActivity(intent);
        } else if (("zw_04_" + 286).equals(eventId)) {//我的公告
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, CommonHtmlActivity.class);
            intent.putExtra("html_url", ConstantsConfig.MY_GONGGAO_URL);
            activity.startActivity(intent);
        } else if (("zw_10_" + 286).equals(eventId)) {//信息地址簿
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, CommonHtmlActivity.class);
            intent.putExtra("html_url", ConstantsConfig.MY_INFO_ADDRESS);
            activity.startActivity(intent);
        } else if (("zw_12_" + 286).equals(eventId)) {//每日快报
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "每日快报", map);
            Intent intent = new Intent(activity, CommonHtmlActivity.class);
            intent.putExtra("html_url", ConstantsConfig.MY_DAY_KUAIBAO_URL);
            activity.startActivity(intent);
        } else if (("zw_13_" + 286).equals(eventId)) {//信息快报
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            // The daily and information bulletins are logged under the same analytics event name
            // and are told apart only by model_name.
            FlowerCollector.onEvent(activity, "每日快报", map);
            Intent intent = new Intent(activity, CommonHtmlActivity.class);
            intent.putExtra("html_url", ConstantsConfig.MY_INFO_KUAIBAO_URL);
            activity.startActivity(intent);
        } else if (("zw_16_" + 286).equals(eventId)) {//部门公报
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, DeptBulletinListActivity.class);
            activity.startActivity(intent);
        } else if (("zw_05_" + 286).equals(eventId)) {//通讯录
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl", "contact");
            // Contacts is the only CommonJumpHtmlActivity target here that also receives jumpData,
            // an empty JSON object "{}".
            intent.putExtra("jumpData", "{}");
            activity.startActivity(intent);
        } else if (("zw_07_" + 286).equals(eventId)) {//赞
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl", "praise");
            activity.startActivity(intent);
        } else if (("zw_06_" + 286).equals(eventId)) {//我的文档
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, MyDocumentActivity.class);
            activity.startActivity(intent);
        } else if (("zw_18_" + 286).equals(eventId)) {//政府文库
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政府文库", map);
            Intent intent = new Intent(activity, CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl", "library");
            activity.startActivity(intent);
        } else if (("zw_19_" + 286).equals(eventId)) {//审批
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "审批", map);
            Intent intent = new Intent(activity, CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl", "approval");
            activity.startActivity(intent);
        } else if (("zw_17_" + 286).equals(eventId)) {//日程
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "日程", map);
            Intent intent = new Intent(activity, ScheduleActivity.class);
            activity.startActivity(intent);
        } else if (("zw_23_" + 286).equals(eventId)) {//直通车
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "政务办公", map);
            Intent intent = new Intent(activity, CommonHtmlActivity.class);
            intent.putExtra("html_url", ConstantsConfig.MY_ZHITONGCHE_URL);
            activity.startActivity(intent);
        } else if (("third_adj_" + 286).equals(eventId)) {//爱党建
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "协同", map);
            // The target is a separately installed app. goAiDangJian either launches it or shows a
            // toast asking the user to install it.
            goAiDangJian(activity);
        } else if (("third_twfh_" + 286).equals(eventId)) {//天网复合视频
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "协同", map);
            Intent intent = new Intent(activity, CommonHtml2Activity.class);
            intent.putExtra("title", "天网复合视频");
            intent.putExtra("html_url", "http://203.0.113.10:9001/zsjcmobile/index.html#/monitorVideo");
            intent.putExtra("isFromJuce", true);
            activity.startActivity(intent);
        } else if (("third_szrx_" + 286).equals(eventId)) {//数字热线
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "协同", map);
            // The URL comes from server Yzw2027, keyed by eventId, and opens in XtHtmlActivity.
            getXtUrl(eventId, activity);
        } else if (("third_xtzx_" + 286).equals(eventId)) {//协同系统，可右滑返回
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "协同", map);
            // For any type other than TYPE_LINK ("3"), this branch logs the event and opens
            // nothing. The true argument lets the opened page be closed by swiping right.
            if (type.equals(TYPE_LINK)) {
                getUrl(moduleName, eventId, activity, true);
            }
        } else if (("third_yjzh_" + 286).equals(eventId)) {//应急指挥系统，不可右滑返回
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "协同", map);
            // Same lookup as the collaboration branch, but canSlideBack is false, so the
            // swipe-back gesture is disabled on the opened page.
            if (type.equals(TYPE_LINK)) {
                getUrl(moduleName, eventId, activity, false);
            }
        } else if (("third_fxt_" + 286).equals(eventId)) {//风险图
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "协同", map);
            Intent intent = new Intent(activity, CommonHtml2Activity.class);
            intent.putExtra("title", moduleName);
            intent.putExtra("html_url", "http://water.example/ahwater/fxtweb/app/home.html?from=timeline&isappinstalled=0#");
            // isShowWebNaviagtionBar is passed as the string "1", not a boolean, and every
            // CommonHtml2Activity page here follows that convention.
            intent.putExtra("isShowWebNaviagtionBar", "1");
            intent.putExtra("isFromFxt", true);
            activity.startActivity(intent);
        } else if (("zw_25_" + 286).equals(eventId)) {//疫情专题
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "疫情专题", map);
            Intent intent = new Intent(activity, CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl", "special");
            activity.startActivity(intent);
        } else if ("ijx".equals(eventId)) {//i绩效
            // Only after X5LoadTask reports success does the flow go on to permissions and the
            // token. If it never succeeds, the tap has no visible effect.
            X5LoadTask x5LoadTask = new X5LoadTask();
            x5LoadTask.setOnSuccessListener(new X5LoadTask.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    // The permission request and screen start are posted with runOnUiThread, so
                    // they do not depend on which thread delivers the listener call.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 打开webview加权限
                            if (activity instanceof FragmentActivity) {
                                // PermissionX needs a FragmentActivity, so for a plain Activity
                                // this branch does nothing. If any of the eight permissions is
                                // refused, nothing is shown and no analytics event is logged.
                                PermissionX.init((FragmentActivity) activity)
                                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.MODIFY_AUDIO_SETTINGS)
                                        .request(new RequestCallback() {
                                            @Override
                                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                                if (allGranted) {
                                                    HashMap<String, String> map = new HashMap<>();
                                                    map.put("model_name", moduleName);
                                                    FlowerCollector.onEvent(activity, "协同", map);
                                                    HashMap<String, Object> params = new HashMap<>();
                                                    // An empty params map is posted to Yzw2028, and the
                                                    // token comes back in the reply's "token" field.
                                                    OkHttpManager.getInstace().doPost(activity, "Yzw2028", params, true, new AppCallBack<JSONObject>() {
                                                        @Override
                                                        public void onSuccess(JSONObject t) {
                                                            //跳转i绩效
                                                            if (t == null) {
                                                                // A null reply ends the flow quietly. Only an empty
                                                                // token shows a toast.
                                                                return;
                                                            }
                                                            String token = t.getString("token");
                                                            if (TextUtils.isEmpty(token)) {
                                                                AlertUtil.showToast(activity, "token获取失败");
                                                                return;
                                                            }
                                                            Intent intent = new Intent(activity, ThirdAppX5WebActivity.class);
                                                            // The token and the current user id from getUserId_2
                                                            // are appended as query parameters, and the page
                                                            // opens in ThirdAppX5WebActivity with a fixed title.
                                                            intent.putExtra("html_url", "https://assessment.example:8090/civil-servant-assessment/index.html#/login?token=" + token + "&currentUserId=" + YzwApplication.getInstance().getUserId_2());
                                                            intent.putExtra("title", "i绩效");
                                                            activity.startActivity(intent);
                                                        }

                                                        @Override
                                                        public void onFailure(SoapResult soapResult) {
                                                            // Failure and error are handed to AppCallBack's
                                                            // default handling, and this branch adds nothing of
                                                            // its own.
                                                            super.onFailure(soapResult);
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            super.onError(e);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }
                    });
                }
            });
            // Starts the load with the application context. Everything above runs later, from its
            // success listener.
            x5LoadTask.execute(activity.getApplicationContext());
        } else if ("zwydsp".equals(eventId)) {//政务移动审批
            // Same chain as the i-performance branch (X5 load, UI-thread hop, eight permissions,
            // token, ThirdAppX5WebActivity). It differs in the analytics event name "其他", the
            // target page and the title, and its URL carries the token but no user id.
            X5LoadTask x5LoadTask = new X5LoadTask();
            x5LoadTask.setOnSuccessListener(new X5LoadTask.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 打开webview加权限
                            if (activity instanceof FragmentActivity) {
                                PermissionX.init((FragmentActivity) activity)
                                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.MODIFY_AUDIO_SETTINGS)
                                        .request(new RequestCallback() {
                                            @Override
                                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                                if (allGranted) {
                                                    HashMap<String, String> map = new HashMap<>();
                                                    map.put("model_name", moduleName);
                                                    FlowerCollector.onEvent(activity, "其他", map);
                                                    HashMap<String, Object> params = new HashMap<>();
                                                    OkHttpManager.getInstace().doPost(activity, "Yzw2028", params, true, new AppCallBack<JSONObject>() {
                                                        @Override
                                                        public void onSuccess(JSONObject t) {
                                                            //跳转政务移动审批
                                                            if (t == null) {
                                                                return;
                                                            }
                                                            String token = t.getString("token");
                                                            if (TextUtils.isEmpty(token)) {
                                                                AlertUtil.showToast(activity, "token获取失败");
                                                                return;
                                                            }
                                                            Intent intent = new Intent(activity, ThirdAppX5WebActivity.class);
                                                            intent.putExtra("html_url", "https://govservice.example/sxsp-h5/sxsp-login?token=" + token);
                                                            intent.putExtra("title", "政务移动审批");
                                                            activity.startActivity(intent);
                                                        }

                                                        @Override
                                                        public void onFailure(SoapResult soapResult) {
                                                            super.onFailure(soapResult);
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            super.onError(e);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }
                    });
                }
            });
            x5LoadTask.execute(activity.getApplicationContext());
        } else if ("zbkb".equals(eventId)) {//政务服务指标看板
            // Opens a fixed page with no token, permission check or analytics event.
            Intent intent = new Intent(activity, ThirdAppX5WebActivity.class);
            intent.putExtra("html_url", "https://govservice.example/wstb-xnkb-h5/#/zwfw");
            intent.putExtra("title", "政务服务指标看板");
            activity.startActivity(intent);
        } else if ("LHZHDC".equals(eventId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "协同", map);
            HashMap<String, Object> params = new HashMap<>();
            OkHttpManager.getInstace().doPost(activity, "Yzw2028", params, true, new AppCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject t) {
                    if (t == null) {
                        return;
                    }
                    String token = t.getString("token");
                    if (TextUtils.isEmpty(token)) {
                        AlertUtil.showToast(activity, "token获取失败");
                        return;
                    }
                    Intent intent = new Intent(activity, CommonHtml2Activity.class);
                    intent.putExtra("title", "");
                    String url = "https://ots.example/h5/pages/index/index?token=" + token;
                    intent.putExtra("html_url", url);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    intent.putExtra("isFromJuce", true);
                    activity.startActivity(intent);
                }

                @Override
                public void onFailure(SoapResult soapResult) {
                    super.onFailure(soapResult);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } else if ("zmztc".equals(eventId)) {
            // Same token flow but with no analytics event. The URL carries both the token and the
            // user id, the module name becomes the page title, and isFromJuce is not set.
            HashMap<String, Object> map = new HashMap<>();
            OkHttpManager.getInstace().doPost(activity, "Yzw2028", map, true, new AppCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject t) {
                    if (t == null) {
                        return;
                    }
                    String token = t.getString("token");
                    if (TextUtils.isEmpty(token)) {
                        AlertUtil.showToast(activity, "token获取失败");
                        return;
                    }
                    Intent intent = new Intent(activity, CommonHtml2Activity.class);
                    intent.putExtra("title", moduleName);
                    String url = "https://govservice.example/reserve-gov/index.html#/index?token=" + token + "&currentUserId=" + YzwApplication.getInstance().getUserId_2();
                    intent.putExtra("html_url", url);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    activity.startActivity(intent);
                }

                @Override
                public void onFailure(SoapResult soapResult) {
                    super.onFailure(soapResult);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } else if ("ZHHB".equals(eventId)) {//智慧环保
            // Asks for a different set of four permissions (record audio, call phone, read
            // contacts, modify audio settings). Unlike the i-performance and approval branches, it
            // shows a toast when any of them is refused.
            X5LoadTask x5LoadTask = new X5LoadTask();
            x5LoadTask.setOnSuccessListener(new X5LoadTask.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionX.init((FragmentActivity) activity)
                                    .permissions(
                                            Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.CALL_PHONE,
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.MODIFY_AUDIO_SETTINGS
                                    )
                                    .request(new RequestCallback() {
                                        @Override
                                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                            if (allGranted) {
                                                // No analytics event is logged on this path, before
                                                // or after the token request.
                                                HashMap<String, Object> params = new HashMap<>();
                                                OkHttpManager.getInstace().doPost(activity, "Yzw2028", params, true, new AppCallBack<JSONObject>() {
                                                    @Override
                                                    public void onSuccess(JSONObject t) {
                                                        if (t == null) {
                                                            return;
                                                        }
                                                        String token = t.getString("token");
                                                        if (TextUtils.isEmpty(token)) {
                                                            AlertUtil.showToast(activity, "token获取失败");
                                                            return;
                                                        }
                                                        Intent intent = new Intent(activity, ThirdAppX5WebActivity.class);
                                                        intent.putExtra("title", moduleName);
                                                        // 正式url地址
                                                        intent.putExtra("html_url", "https://eco.example/zhhbapp/dist/#/home?token=" + token);
                                                        activity.startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onFailure(SoapResult soapResult) {
                                                        super.onFailure(soapResult);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                    }
                                                });
                                            } else {
                                                AlertUtil.showToast(activity, "请允许相关权限");
                                            }
                                        }
                                    });
                        }
                    });
                }
            });
            x5LoadTask.execute(activity.getApplicationContext());
        } else if ("app_gmaqscjc".equals(eventId)) {
            // Token flow with no analytics event, X5 load or permission request. The token is the
            // only query value, and the title comes from moduleName.
            HashMap<String, Object> map = new HashMap<>();
            OkHttpManager.getInstace().doPost(activity, "Yzw2028", map, true, new AppCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject t) {
                    if (t == null) {
                        return;
                    }
                    String token = t.getString("token");
                    if (TextUtils.isEmpty(token)) {
                        AlertUtil.showToast(activity, "token获取失败");
                        return;
                    }
                    Intent intent = new Intent(activity, ThirdAppX5WebActivity.class);
                    intent.putExtra("html_url", "https://safety.example/whpth5/#/guide?token=" + token);
                    intent.putExtra("title", moduleName);
                    activity.startActivity(intent);
                }

                @Override
                public void onFailure(SoapResult soapResult) {
                    super.onFailure(soapResult);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });

        } else if ("app_pjdd".equals(eventId)) {
            // Same as the branch above, except that the URL also carries the current user id after
            // the token.
            HashMap<String, Object> map = new HashMap<>();
            OkHttpManager.getInstace().doPost(activity, "Yzw2028", map, true, new AppCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject t) {
                    if (t == null) {
                        return;
                    }
                    String token = t.getString("token");
                    if (TextUtils.isEmpty(token)) {
                        AlertUtil.showToast(activity, "token获取失败");
                        return;
                    }
                    Intent intent = new Intent(activity, ThirdAppX5WebActivity.class);
                    intent.putExtra("html_url", "http://203.0.113.20:12101/leader/#/pages/statistics/home/pages/index?token=" + token + "&currentUserId=" + YzwApplication.getInstance().getUserId_2());
                    intent.putExtra("title", moduleName);
                    activity.startActivity(intent);
                }

                @Override
                public void onFailure(SoapResult soapResult) {
                    super.onFailure(soapResult);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } else {//其他直接根据是否有url
            // Any id not matched above ends up here. It is logged under "其他" and, only for type
            // "3", resolved to a URL by getUrl with swipe-back allowed; other types open nothing.
            HashMap<String, String> map = new HashMap<>();
            map.put("model_name", moduleName);
            FlowerCollector.onEvent(activity, "其他", map);
            if (type.equals(TYPE_LINK)) {
                getUrl(moduleName, eventId, activity, true);
            }
        }
    }

    /**
     * Opens the home-page advertisement page. It logs an event with a fixed model_name, fetches a
     * token from Yzw2028 and opens the page with actiontype=1. It is public and bypasses the
     * server permission check and the click throttle of checkAndJump.
     */
    public void jumpMainBroadcast(Activity activity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("model_name", "首页广告");
        FlowerCollector.onEvent(activity, "协同", map);
        HashMap<String, Object> params = new HashMap<>();
        OkHttpManager.getInstace().doPost(activity, "Yzw2028", params, true, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t == null) {
                    return;
                }
                String token = t.getString("token");
                if (TextUtils.isEmpty(token)) {
                    AlertUtil.showToast(activity, "token获取失败");
                    return;
                }
                Intent intent = new Intent(activity, CommonHtml2Activity.class);
                intent.putExtra("title", "");
                String url = "https://ots.example/h5/action/plate?token=" + token + "&actiontype=1";
                intent.putExtra("html_url", url);
                intent.putExtra("isShowWebNaviagtionBar", "1");
                intent.putExtra("isFromJuce", true);
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(SoapResult soapResult) {
                super.onFailure(soapResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 获取跳转链接 -true:可向右滑动 -false:不可向右滑动
     */
    private void getUrl(final String moduleName, String eventId, final Activity activity, final boolean canSlideBack) {
        // eventId is the only parameter. The server answers with jumpUrl and the string flag
        // isShowWebNaviagtionBar.
        Map<String, Object> map = new HashMap<>();
        map.put("eventId", eventId);
        OkHttpManager.getInstace().doPost(activity, "Yzw2027", map, true, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t == null) {
                    return;
                }
                String url = t.getString("jumpUrl");
                String isHideToolBar = t.getString("isShowWebNaviagtionBar");
                // Without a URL, nothing opens and no message is shown.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(activity, CollaborationActivity.class);
                intent.putExtra("title", moduleName);
                // The server flag is inverted into showTitle: "1" gives false (bar hidden), while
                // "0", any other value or a missing field gives true.
                if (!TextUtils.isEmpty(isHideToolBar) && isHideToolBar.equals("1")) {
                    intent.putExtra("showTitle", false);
                } else {
                    intent.putExtra("showTitle", true);
                }
                // canSlideBack comes from the caller: true for collaboration and the fallback
                // branch, false for emergency command.
                intent.putExtra("canSlideBack", canSlideBack);
                intent.putExtra("url", url);
                AppUtils.startActivity(activity, intent);
            }

            @Override
            public void onFailure(SoapResult soapResult) {
                super.onFailure(soapResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    private void goAiDangJian(Activity activity) {
        // Checks by package name whether the external app is installed. If it is, the app is
        // opened through a custom-scheme URI, passed along with an update prompt string; if not, a
        // short toast asks the user to install it.
        if (AppUtils.judgAppIsExist(activity, "com.borui.aidangjian")) {
            AppUtils.startThridApp(activity, "yzwWuhuaidangjian://whidj:8080/login?token=2", "您未安装芜湖爱党建APP最新版本，请您及时更新。");
        } else {
            AlertUtil.showShort(activity, "请安装爱党建APP");
        }
    }

    /**
     * 获取兄弟单位跳转的Url
     *
     * @param eventId
     */
    private void getXtUrl(String eventId, Activity activity) {
        // Same Yzw2027 lookup as getUrl, but jumpUrl is forwarded without an emptiness check and
        // opens in XtHtmlActivity with no title or swipe setting.
        Map<String, Object> map = new HashMap<>();
        map.put("eventId", eventId);
        OkHttpManager.getInstace().doPost(activity, "Yzw2027", map, true, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t == null) {
                    return;
                }
                String url = t.getString("jumpUrl");
                Intent intent = new Intent(activity, XtHtmlActivity.class);
                intent.putExtra("html_url", url);
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(SoapResult soapResult) {
                super.onFailure(soapResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 需要跳转的全局入口，对于一般模块不需要，你添加eventId就可以判断是否有权限
     *
     * @param activity
     * @param eventId
     */
    public void checkAndJump(Activity activity, String eventId, String moduleName, String url, String type) {
        // 扫码按钮不需要联网验证权限
        if ("zw_21_286".equals(eventId)) {
            // The scan id skips both the throttle and the server permission query. This literal
            // matches "zw_21_" + 286 in jump.
            goSaoma(activity);
            return;
        }
        // 防止重复点击
        long currentClickTime = System.currentTimeMillis();
        // Worked case: the last accepted tap was at 10000 ms and a new tap comes at 11500 ms. The
        // difference of 1500 is not above 2000, so the tap is dropped without feedback and
        // mLastClickTime stays 10000. A tap at 12500 passes and moves it to 12500. The time is
        // recorded before the request returns, so even a failed request blocks taps for two
        // seconds.
        if ((currentClickTime - mLastClickTime) > TIME_INTERVAL) {
            mLastClickTime = currentClickTime;
            Map<String, Object> map = new HashMap<>();
            map.put("eventId", eventId);
            // Yzw2067 is asked about this eventId. Only the string "1" in hasPermission lets the
            // jump proceed.
            OkHttpManager.getInstace().doPost(activity, "Yzw2067", map, true, new AppCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject t) {
                    if (t == null) {
                        return;
                    }
                    // "1" opens the module, and any other value, including a missing field, shows
                    // the no-access toast. A null reply does neither.
                    if ("1".equals(t.getString("hasPermission"))) {
                        jump(activity, eventId, moduleName, url, type);
                    } else {
                        AlertUtil.showToast(activity, "您无权访问该模块，请联系管理员开通该功能");
                    }
                }

                @Override
                public void onFailure(SoapResult soapResult) {
                    super.onFailure(soapResult);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    private void goSaoma(Activity activity) {
        // The permission is checked on every call, so once the camera is granted the scanner opens
        // directly.
        int hasCameraPermission = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.CAMERA);
        // 检查相机权限
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            // 没有授权，申请相机权限
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        } else {
            jumpSaomaQuickly(activity);
        }
    }

    /**
     * Static and without checks: it assumes the camera permission is already granted and can be
     * called without the singleton.
     */
    public static void jumpSaomaQuickly(Activity activity) {
        Intent refreshIntent = new Intent(activity, HmsScanKitActivity.class);
        // Limits scanning to QR codes and turns photo mode off. The resulting mode value is handed
        // to HmsScanKitActivity under the extra ScanFormatValue.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).setPhotoMode(false).create();
        // If the options were null, the scanner still starts, just without the format extra.
        if (null != options) {
            refreshIntent.putExtra("ScanFormatValue", options.mode);
        }
        activity.startActivity(refreshIntent);
    }

    /**
     * CA验签
     */
    private void caLogin(final int type, final Activity activity) {
        // The callback drives the host's dialog through caLoginCallBack and records the outcome in
        // handleStatus and handleDesp for saveCAHistoryInfo.
        CACallback caCallback = new CACallback() {
            @Override
            public void onStart() {
                if (caLoginCallBack != null) {
                    caLoginCallBack.showDialog();
                }
            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                if (caLoginCallBack != null) {
                    caLoginCallBack.dismissDialog();
                }
                // Status and description are reset on every completion, so values from an earlier
                // check never carry into this record.
                handleDesp = "";
                handleStatus = "0";
                // A null result only shows a toast, and no history record is saved.
                if (soapResult == null) {
                    AlertUtil.showToast(activity, "CA验证异常");
                } else {
                    handleDesp = soapResult.getResultMsg();
                    // Code "0000" notifies the host with the scene type. The date and history
                    // record are saved only if the message is exactly "验签成功", so with code "0000"
                    // and any other message nothing is saved.
                    if (soapResult.getResultCode().equals("0000")) {
                        if (caLoginCallBack != null) {
                            caLoginCallBack.sendMessage(type);
                        }
                        if (soapResult.getResultMsg().equals("验签成功")) {
                            handleStatus = "1";
                            String sign = soapResult.getResult();
                            // Stores the current time, formatted by TimeUtil, under
                            // KEY_CA_VERIFY_DAY after a successful check.
                            DefaultPreference.putString(activity, "KEY_CA_VERIFY_DAY", TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
                            // The result string of the reply is saved as caHash, together with
                            // status "1".
                            saveCAHistoryInfo(activity, sign);
                        }
                    } else {
                        // Any code other than "0000" shows the server message and saves a record
                        // with an empty hash and status "0".
                        AlertUtil.showToast(activity,
                                soapResult.getResultMsg());
                        saveCAHistoryInfo(activity, "");
                    }
                }
            }
        };
        // Phone number and phone type from YzwApplication are sent with the OA signature check,
        // and the callback above runs when it finishes.
        CAManager.getInstace().caVerifyOA(activity, YzwApplication.getInstance().getMobilePhone(), YzwApplication.getInstance().getMobileType(), caCallback);
    }

    /**
     * Replaces the single stored callback. Without one, caLogin skips the dialog and message
     * calls.
     */
    public void setCaLoginCallBack(CALoginCallBack caLoginCallBack) {
        this.caLoginCallBack = caLoginCallBack;
    }

    /**
     * 保存CA验签历史信息
     */
    private void saveCAHistoryInfo(final Activity activity, String caHash) {
        // Builds the history record from the user id, phone number, a device string, two stored
        // address strings and the current status fields, always tagged with module "公文".
        Map<String, Object> map = new HashMap<>();
        map.put("userId", YzwApplication.getInstance().getUserId_2());
        map.put("userMobile", YzwApplication.getInstance().getMobilePhone());
        String device =
                Build.MODEL + " " + Build.VERSION.RELEASE;
        map.put("device", device);
        // Short and long address descriptions are read from stored preferences and sent as they
        // are.
        String addressShort = DefaultPreference.getString(activity, "ADDRESS_INFO_ADDRESS_DESCRIBE");
        map.put("addressShort", addressShort);
        String addressLong = DefaultPreference.getString(activity, "ADDRESS_INFO_ADDRESS_DETAIL");
        map.put("addressLong", addressLong);
        map.put("handleModule", "公文");
        map.put("caHash", caHash);
        map.put("handleStatus", handleStatus);
        map.put("handleDesp", handleDesp);
        // The record goes to Yzw1801 through HttpRequestWithArgs. The success handler is empty, so
        // the reply is ignored and the user sees nothing either way.
        new HttpRequestWithArgs<JSONObject>(activity, "Yzw1801", map) {

            @Override
            protected void onSuccess(JSONObject t) {

            }
        };
    }

    /**
     * 推送按消息类型跳转
     */
    public static void messageJump(Activity mContext, MessageInfo messageInfo) {
        // The message content is parsed as JSON. If it does not yield an object, the tap does
        // nothing.
        JSONObject jsonObject = JsonUtil.parseObject(messageInfo.getContent());
        if (jsonObject == null) {
            return;
        }
        String mark = jsonObject.getString("mark");
        Object jumpParams = jsonObject.get("jump_params");
        // An empty mark or "0" opens the message detail. For example, content
        // {"mark":"3","jump_params":{"jumpType":"meetDetail","meetId":"42"}} instead opens the
        // meeting screen with meetingId "42".
        if (TextUtils.isEmpty(mark) || mark.equals("0")) { //点击消息入口进入详情页
            Intent intent = new Intent(mContext, MessageDetailActivity.class);
            intent.putExtra("Messageid", messageInfo.getId());
            mContext.startActivity(intent);
        } else if (mark.equals("1")) {
            // Marks "1" and "2" behave the same: a string jump_params becomes the jumpUrl, and any
            // other type opens nothing.
            if (jumpParams instanceof String) {
                String url = (String) jumpParams;
                Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
                intent.putExtra("jumpUrl", url);
                mContext.startActivity(intent);
            }
        } else if (mark.equals("2")) {
            if (jumpParams instanceof String) {
                String url = (String) jumpParams;
                Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
                intent.putExtra("jumpUrl", url);
                mContext.startActivity(intent);
            }
        } else if (mark.equals("3")) {
            // Only a nested JSON object with jumpType "meetDetail" leads anywhere. Other or
            // missing jump types are ignored.
            if (jumpParams instanceof JSONObject) {
                JSONObject params = (JSONObject) jumpParams;
                String jumpType = params.getString("jumpType");
                if (TextUtils.isEmpty(jumpType)) {
                    return;
                }
                if (jumpType.equals("meetDetail")) {
                    Intent intent = new Intent(mContext, MeetingDetailActivity.class);
                    intent.putExtra("meetingId", params.getString("meetId"));
                    mContext.startActivity(intent);
                }
            }
        } else if ("10".equals(mark)) {//公文CA验签
            // Goes through checkAndJump, so the server permission check and the two-second
            // throttle apply. The empty type does not matter because the CA branch never reads it.
            JumpHelper.getInstance().checkAndJump(mContext, "zw_20_286", "公文", "", "");
        } else if ("11".equals(mark)) {
            // url comes from the message and is appended to a fixed base. The token is joined with
            // "&", so it becomes a query parameter only if url already carries a query.
            String url = jsonObject.getString("url");
            HashMap<String, Object> map = new HashMap<>();
            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2028", map, false) {
                @Override
                protected void onSuccess(JSONObject t) {
                    if (t == null) {
                        return;
                    }
                    // As in the other token flows, a null reply returns silently and an empty
                    // token shows a toast.
                    String token = t.getString("token");
                    if (TextUtils.isEmpty(token)) {
                        AlertUtil.showToast(mContext, "token获取失败");
                        return;
                    }
                    Intent intent = new Intent(mContext, CommonHtml2Activity.class);
                    intent.putExtra("title", "");
                    String url1 = "https://ots.example/h5/" + url + "&token=" + token;
                    intent.putExtra("html_url", url1);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    intent.putExtra("isFromJuce", true);
                    mContext.startActivity(intent);
                }
            };
        } else if ("12".equals(mark)) { //智慧环保
            // Same chain as the ZHHB branch of jump, but with a fixed title and no analytics
            // event.
            X5LoadTask x5LoadTask = new X5LoadTask();
            x5LoadTask.setOnSuccessListener(new X5LoadTask.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionX.init((FragmentActivity) mContext)
                                    .permissions(
                                            Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.CALL_PHONE,
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.MODIFY_AUDIO_SETTINGS
                                    )
                                    .request(new RequestCallback() {
                                        @Override
                                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                            if (allGranted) {
                                                HashMap<String, Object> params = new HashMap<>();
                                                OkHttpManager.getInstace().doPost(mContext, "Yzw2028", params, true, new AppCallBack<JSONObject>() {
                                                    @Override
                                                    public void onSuccess(JSONObject t) {
                                                        if (t == null) {
                                                            return;
                                                        }
                                                        String token = t.getString("token");
                                                        if (TextUtils.isEmpty(token)) {
                                                            AlertUtil.showToast(mContext, "token获取失败");
                                                            return;
                                                        }
                                                        Intent intent = new Intent(mContext, ThirdAppX5WebActivity.class);
                                                        intent.putExtra("title", "智慧环保");
                                                        // 正式url地址
                                                        intent.putExtra("html_url", "https://eco.example/zhhbapp/dist/#/home?token=" + token);
                                                        mContext.startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onFailure(SoapResult soapResult) {
                                                        super.onFailure(soapResult);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                    }
                                                });
                                            } else {
                                                AlertUtil.showToast(mContext, "请允许相关权限");
                                            }
                                        }
                                    });
                        }
                    });
                }
            });
            x5LoadTask.execute(mContext.getApplicationContext());
        } else {//其他跳消息详情
            // Any unknown mark falls back to the message detail screen.
            Intent intent = new Intent(mContext, MessageDetailActivity.class);
            intent.putExtra("Messageid", messageInfo.getId());
            mContext.startActivity(intent);
        }
    }

    public void loadOffice(Activity activity, String url) {
        // An empty url returns at once, without a dialog.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Takes the text after the last File.separator; for example, ".../files/report.docx" gives
        // "report.docx". With no separator, lastIndexOf is -1, so the whole url is used, and a url
        // ending in a separator gives an empty name and the method returns below.
        String fileName = url.substring(url.lastIndexOf(java.io.File.separator) + 1);
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        String path = ConstantsConfig.OFFICE_PATH + fileName;

        // A file of that name already in OFFICE_PATH is opened without downloading. Files are
        // matched by name only, so two urls with the same last segment share one local file.
        boolean isExist = FileUtils.isFileExist(path);

        // The dialog is created on every call but shown only when a download starts.
        SmartXYProgressDialog pDialog = new SmartXYProgressDialog(activity, "努力加载中...");

        if (isExist) {
            openFileReader(activity, path);
        } else {
            pDialog.show();
            // Progress is tracked by url. The dialog closes when progress reports finished or on
            // error, independently of the download listener below.
            ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {
                    Log.e("JumpHelper", progressInfo.getPercent() + "%");
                    if (progressInfo.isFinish()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onError(long id, Exception e) {
                    pDialog.dismiss();
                }
            });

            DownloadUtil.getInstance().downloadOffice(url, ConstantsConfig.OFFICE_PATH, fileName,
                    new FileUtil.DownloadListener() {
                        @Override
                        public void onDownloadFinish(String filePath, String savedName) {
                            // The reader is opened on the UI thread with the path the downloader
                            // reports.
                            activity.runOnUiThread(() -> openFileReader(activity, filePath));
                        }

                        @Override
                        public void onDownloadStart() {

                        }

                        @Override
                        public void onDownloadProgress(long currentBytes, long totalBytes) {

                        }

                        @Override
                        public void onDownloadFailed(String errorMsg) {
                            // A failed download only closes the dialog, and no message is shown.
                            activity.runOnUiThread(pDialog::dismiss);
                        }
                    });
        }

    }

    /**
     * Opens the local file in the X5 reader with local = "true" and a menuData JSON holding the
     * package name, then prunes old downloads on a background thread.
     */
    private void openFileReader(Context context, String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("local", "true");
        org.json.JSONObject menuData = new org.json.JSONObject();
        try {
            // If putting the package name fails, only a stack trace is printed and menuData is
            // sent as an empty object "{}".
            menuData.put("pkgName", context.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("menuData", menuData.toString());
        // The returned version number is discarded. The call is made before openFileReader.
        QbSdk.getMiniQBVersion(context);
        // The reader's result callback is empty, so its outcome is ignored.
        QbSdk.openFileReader(context, path, params, s -> {
        });

        // 清理过期的已下载文件，保留当前打开的文件
        new Thread(() -> {
            // Lists the office folder under the app's external files directory.
            List<File> apkFiles = FileUtil.listFilesInDir(context.getExternalFilesDir(null) + "/yzw/office/");
            for (File file : apkFiles) {
                // A file's age is the current time minus lastModified, both in milliseconds. Files
                // older than the threshold are deleted, except the one just opened, and a deleted
                // document is downloaded again the next time loadOffice asks for it.
                if (System.currentTimeMillis() - file.lastModified() > 50065408L && !file.getPath().equals(path)) {
                    FileUtils.deleteFile(file.getPath());
                }
            }
        }).start();
    }

    /**
     * Implemented by the screen that starts a CA check: showDialog when the check starts,
     * dismissDialog when it completes, and sendMessage with the scene type when the server returns
     * code "0000".
     */
    public interface CALoginCallBack {
        void dismissDialog();

        void showDialog();

        void sendMessage(int type);
    }
}
