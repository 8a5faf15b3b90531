/*
 * Static helpers shared across the app: string and format checks, screen and unit conversion,
 * bitmap transforms, list and view sizing, request envelope building, RongIM message sending and
 * device queries. Most methods are independent and take their Context as an argument. The static
 * context field is the exception: the constructor sets it, and getScreenWidth, getScreenHeight and
 * sendRequestData read it, so a CommUtils instance must be constructed before those calls.
 * sendRequestData adds user, version and device data (from getDeviceInfo) to the caller's JSON
 * parameters before wrapping them in a RequestData. saveTimeForLogin writes the timestamp that
 * isNeedForceOffline and isNeedResetCA later compare against.
 */
package com.telvivo.yzw.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.base.utils.security.MD5Helper;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.DeviceInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.IflySetting;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.ShareMessageEntity;
import com.telvivo.yzw.bean.rongmessage.InviteMessageEntity;
import com.telvivo.yzw.bean.rongmessage.MbMessageEntity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommUtils {

    /**
     * Shared by the static methods, but only the instance constructor assigns it, so it stays null
     * until some CommUtils has been constructed.
     */
    private static Context context;

    /**
     * Whitespace-only strings and the exact literal "null" count as blank, so "  " and "null"
     * return true while "NULL" returns false.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0 || value.equals("null");
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public CommUtils(Context context) {
        // Writes the static field, so each new instance replaces the Context that every static
        // caller sees.
        this.context = context;
    }

    /**
     * Overwritten on every successful sendRequestData call with the package's current versionName.
     */
    private static String appVersion;



    // shareMultiplePictureToTimeLine函数，把本地多张图片集分享到微信朋友圈
    private void shareMultiplePictureToTimeLine(Context context, File[] files, String dc) {
        // Targets one fixed package and activity through an explicit ComponentName, so the intent
        // goes to that screen only and is not offered to other share targets.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", dc);
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            LogUtil.e("shareMultiplePictureToTimeLine " + files[i].getPath());
            imageUris.add(Uri.fromFile(files[i]));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(intent);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true only when there is an active network and it reports available; any
        // exception, a missing manager or no active network all give false.
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            } else {
                AlertUtil.showToast(context, "请先连接网络");
            }
        } catch (Exception e) {

            return false;
        }
        return false;
    }

    public void setAppIsUpdate() {

        // Writes the flag only when it is not already 1, so repeated calls leave the stored value
        // unchanged.
        if (IflySetting.getInstance().getInt("app_isupdata") != 1) {
            IflySetting.getInstance().setSetting("app_isupdata", 1);
        }
    }


    /**
     * 得到屏幕的宽度
     *
     * @return
     */
    public static int getScreenWidth() {

        // Reads the static context, so a CommUtils instance must already exist; the width is in
        // raw pixels.
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);


        windowManager.getDefaultDisplay().getMetrics(dm);


        return dm.widthPixels;
    }

    /**
     * Same precondition as getScreenWidth: relies on the static context set by the constructor.
     */
    public static int getScreenHeight() {

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    public static boolean checkFile(String path) {
        // If the file is missing, this creates the parent directories and an empty file; it
        // returns false only when createNewFile throws.
        File file = new File(path);
        // 如果文件不存在
        if (!file.exists()) {
            // 如果它的父目录不存在
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.i("file", "拍照文件创建失败");
                return false;
            }
        }
        return true;

    }

    /**
     * Thresholds are strict, so exactly 1024 bytes prints "1024.00B" and 1048576 prints
     * "1024.00KB"; for example 1536 gives 1.5 and "1.50KB", and 3145728 gives "3.00M".
     */
    public static String changeFileSizeToString(long fileS) {

        if (fileS == 0) return "0B";

        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";

        if (fileS > 1024 * 1024) fileSizeString = df.format(fileS / (1024.0f * 1024)) + "M";
        else if (fileS > 1024) fileSizeString = df.format(fileS / 1024.0f) + "KB";
        else fileSizeString = df.format(fileS) + "B";
        return fileSizeString;
    }

    /**
     * The output is a pixels-by-pixels square, and only source pixels inside the inscribed circle
     * survive.
     */
    public static Bitmap toRoundCorner1(Bitmap bitmap, int pixels) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        Bitmap output = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Draws the opaque disc mask first; SRC_IN then keeps the bitmap only where this disc has
        // alpha.
        canvas.drawCircle(pixels / 2, pixels / 2, pixels / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is drawn at its own size from the top-left corner and is not scaled, so only
        // its top-left pixels-by-pixels area ends up in the circle.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }


    /**
     * 长toast
     *
     * @param string
     */
    public static void showLongToast(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    /**
     * 提示自定义
     *
     * @param string
     */
    public static void showShortToast(Context context, String string) {
        AlertUtil.showToast(context, string);
    }


    //自定義Toast
    public static void showBigToast(final Activity context, final String content) {
        // Posts the work to the UI thread so this can be called from a background thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                // Assumes the default toast view is a LinearLayout whose first child is the
                // message TextView, and enlarges that text to 18.
                TextView tv = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                tv.setTextSize(18);
                // Centred on screen and moved 150 pixels down by the y offset.
                toast.setGravity(Gravity.CENTER, 0, 150);
                toast.setText(content);
                toast.show();
            }
        });

    }

    // 将彩色图转换为黑白图
    public static Bitmap bitmap2Gray(Bitmap bmSrc) {
        int width, height;
        height = bmSrc.getHeight();
        width = bmSrc.getWidth();
        Bitmap bmpGray = null;
        // RGB_565 has no alpha channel, so transparent source areas do not stay transparent in the
        // result.
        bmpGray = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the filter turn every colour into its grey equivalent.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmSrc, 0, 0, paint);
        return bmpGray;
    }

    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // Translucent or transparent drawables get ARGB_8888 to keep alpha; fully opaque ones use
        // the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), // 創建對應大小的Bitmap
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);// 將Drawable內容畫到畫布中
        return bitmap;
    }

    // 缩放图片
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        // Scales the whole bitmap to exactly newWidth by newHeight, with no regard for aspect
        // ratio.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Example: 200x100 scaled to 100x100 gives scaleWidth 0.5 and scaleHeight 1.0, so the
        // image is squeezed horizontally only.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

    }

    /**
     * Turns each map entry into its own single-entry map; list order follows the map's key
     * iteration order.
     */
    public static List<Map<String, String>> changeToList(Map<String, String> map) {
        List<Map<String, String>> bandList = new ArrayList<Map<String, String>>();
        for (String key : map.keySet()) {
            Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put(key, map.get(key));
            bandList.add(itemMap);
        }
        return bandList;
    }


    /**
     * Sizes the list to show all rows up to maxHeight, so it can sit inside another scrolling
     * container without scrolling itself.
     */
    public static void setListViewHeight(ListView listView, BaseAdapter listAdapter, int maxHeight) {
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Inflates every row through the adapter and measures it unconstrained, so the cost
            // grows with the item count.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Adds one divider between each pair of rows; for example 3 rows of 100 px with a 2 px
        // divider give 304, which becomes 250 when maxHeight is 250.
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight <= maxHeight ? totalHeight : maxHeight;
        listView.setLayoutParams(params);
    }

    public static void setGroupViewHeight(ViewGroup viewGroup, int count, int singleHeight, int maxHeight) {

        // Assumes every child has the same height; for example 4 rows of 60 capped at 200 gives
        // 200.
        int totalHeight = count * singleHeight;
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        params.height = totalHeight <= maxHeight ? totalHeight : maxHeight;
        viewGroup.setLayoutParams(params);
    }


    /**
     * 查看支付接口 ID
     * @param type
     * @return
     */
    public static String getPayItemId(String type) {

        // Maps type codes "1" to "8" to fixed identifiers; any other value, null included, falls
        // through to the last identifier.
        if ("1".equals(type)) {
            return "1D808A5C6312275FE050A8C0843A1FED";
        } else if ("2".equals(type)) {
            return "1D808A5C6314275FE050A8C0843A1FED";

        } else if ("3".equals(type)) {

            return "1D808A5C6313275FE050A8C0843A1FED";
        } else if ("4".equals(type)) {

            return "1FB3D423B14A0417E050A8C0843A470C";
        } else if ("5".equals(type)) {

            return "1FB3D423B14B0417E050A8C0843A470C";
        } else if ("6".equals(type)) {

            return "1D808A5C6315275FE050A8C0843A1FED";
        } else if ("7".equals(type)) {

            return "1FB3D423B1490417E050A8C0843A470C";
        } else if ("8".equals(type)) {

            return "1D808A5C6316275FE050A8C0843A1FED";
        } else {
            return "1FB3D423B14C0417E050A8C0843A470C";
        }
    }


    /**
     * 验证手机号码是否正确
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobilePhone(String mobiles) {
        // Accepts exactly 11 digits that start with 1 and whose second digit is 3, 4, 5, 7 or 8;
        // for example "13812345678" matches and "12812345678" does not.
        Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证邮箱是否正确
     *
     * @param str
     * @return
     */
    public static boolean isTrueEmail(String str) {
        return Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)" +
                "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(str).matches();
    }

    /**
     * 判断Service是否启动
     *
     * @param serviceClassName 类的全名
     * @return
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // Checks at most 1000 running services and compares full class names exactly.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(1000);
        if (runningServices.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideInput(Activity activity) {
        // Silently returns when there is no input method manager or no focused view, because a
        // window token is needed to hide the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == inputMethodManager) return;
        if (inputMethodManager.isActive()) {
            View focusView = activity.getCurrentFocus();
            if (null == focusView) return;
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 判断SD卡是否存在并且可以读写操作
     *
     * @return
     */
    public static boolean isSDcardOK() {
        // Only MEDIA_MOUNTED counts; read-only mounts report a different state and give false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sd卡的完整路径
     *
     * @return
     */
    public static String getSDcardRoot() {
        // Returns null when storage is not mounted, so callers must check before building paths.
        if (isSDcardOK()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return null;
        }

    }

    /**
     * 字串子符串出现次数计算
     *
     * @param text
     * @param findText
     * @return
     */
    public static int countMatches(String text, String findText) {
        // A null text counts as zero matches, but an empty or null search string is rejected so
        // the division below never divides by zero.
        if (text == null) {
            return 0;
        }
        if (findText == null || findText.length() == 0) {
            throw new IllegalArgumentException(
                    "The param findString cannot be null or 0 length.");
        }
        // Deleting every occurrence and dividing the lost length by the pattern length counts
        // non-overlapping matches: "abcabc" with "bc" gives (6-2)/2 = 2, and "aaa" with "aa" gives
        // 1.
        return (text.length() - text.replace(findText, "").length())
                / findText.length();
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel; at density 2.0,
     * 10.3 dp gives 21.1 and returns 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; at density 3.0, 100 px gives 33.83 and returns 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * The suffix check is case-sensitive, so "photo.JPG" returns false, and any other extension,
     * such as .gif, also returns false.
     */
    public static boolean isImage(String fileName) {
        if (fileName.endsWith(".jpg")) {
            return true;
        }
        if (fileName.endsWith(".jpeg")) {
            return true;
        }
        if (fileName.endsWith(".png")) {
            return true;
        }
        return false;
    }


    /**
     * 发送请求体
     *
     * @param method
     * @param params
     */
    public static RequestData sendRequestData(String method, String params) {

        // The serial is a random UUID with its hyphens removed, which leaves 32 hex characters.
        return sendRequestData(UUID.randomUUID().toString().replaceAll("-", ""), method, params);
    }


    /**
     * 发送请求体
     *
     * @param
     */
    public static RequestData sendRequestData(String serial, String method, String params) {
        // The params argument must be a JSON array of objects, because four more single-key
        // objects are appended to it.
        try {
            List<Map> paramsList = JsonUtil.parseArray(params, Map.class);

           /*
            * 添加请求参数
            * */
            Map<String, String> devMap = new HashMap<>();
            // Each added field is its own map, so the final JSON array ends with four one-key
            // objects in this fixed order.
            devMap.put("mobileType", ConstantsConfig.VERSION_TYPE_PRO);

            Map<String, String> userIdMap = new HashMap<>();
            userIdMap.put("currentUserId", YzwApplication.getInstance().getUserId_2());

            Map<String, String> versionMap = new HashMap<>();
            // Reads the static context, as does the package lookup below, so a CommUtils instance
            // must have been constructed first.
            versionMap.put("version", PackageUtil.getVersionName(context));

            Map<String, String> userNameMap = new HashMap<>();
            userNameMap.put("currentUserName", YzwApplication.getInstance().getName());

            paramsList.add(devMap);
            paramsList.add(userIdMap);
            paramsList.add(versionMap);
            paramsList.add(userNameMap);

            // Replaces the caller's params with the extended array, and that is what the request
            // and the log line carry.
            params = JsonUtil.toJsonString(paramsList);


            // Also stores the version in the shared appVersion field.
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            // The device info is serialized to JSON here, so permission errors from getDeviceInfo
            // end up in the SecurityException branch.
            RequestData requestData = new RequestData(serial, method, params, "123456789test", appVersion, JsonUtil.toJsonString(getDeviceInfo()), "");
            LogUtil.e("Yzw_http", "------HttpRequest:  Method: " + method + " ; -----Params：" + params);

            return requestData;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            // A SecurityException here is taken to mean the phone permission is missing; the user
            // is told and the method returns null.
            showShortToast(context, "请开启电话相关权限！");
        } catch (Exception e) {
            LogUtil.e("---CommUtils----sendRequestData----fail !!!--");
        }

        // Reached on any caught failure, so callers must treat null as "no request built".
        return null;
    }


    /**
     * Uses the application instance rather than the static context, so it works without a
     * CommUtils instance.
     */
    public static DeviceInfo getDeviceInfo() {
        WindowManager manager = (WindowManager) YzwApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        TelephonyManager TelephonyMgr = (TelephonyManager) YzwApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs("A");
        deviceInfo.setCpuInfo("");
        deviceInfo.setDevice(android.os.Build.PRODUCT);
        // The device identifier is fetched again below for the uuid hash rather than reusing this
        // value.
        String imeiId = PackageUtil.getDeviceId(YzwApplication.getInstance());

        deviceInfo.setImei(imeiId);
        deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
        deviceInfo.setScreenHeight("" + display.getHeight());
        deviceInfo.setScreenWidth("" + display.getWidth());

        WifiManager wifi = (WifiManager) YzwApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = "";

        // With no connection info the MAC stays empty and the uuid depends on the device id alone.
        if (null != info) macAddress = info.getMacAddress();
        // The uuid is the MD5 of the MAC followed by the device id, so it stays the same as long
        // as both inputs do.
        String result = MD5Helper.md5Encode(macAddress + PackageUtil.getDeviceId(YzwApplication.getInstance()));
        deviceInfo.setUuid(result);
        deviceInfo.setMacAddress(macAddress);

        return deviceInfo;
    }
    /**
     * 返回app版本号
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Returns "" instead of throwing when the package lookup fails.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            LogUtil.e("---------setAppVersionName-----------" + e.getMessage());
        }
        return versionName;
    }

    /**
     * 排序（快排）
     */
    public static int[] quickSort(int[] input) {

        // Sorts in place and returns the same array; null, empty and single-element arrays come
        // back untouched.
        if (input == null) {
            return input;
        }

        int length = input.length;
        if (length == 0 || length == 1) {
            return input;
        }

        // The bounds are inclusive, so the last index is length - 1.
        sort(input, 0, length - 1);

        return input;
    }

    /**
     * 排序
     *
     * @param input
     * @param left
     * @param right
     */
    public static void sort(int[] input, int left, int right) {

        // A range with left == right skips the loop and only swaps the pivot with itself; left >
        // right means an empty side after partitioning.
        if (left > right) {
            return;
        }

        int i = left;
        int j = right;

        // The leftmost element is the pivot. j scans first so that, when i and j meet, the value
        // at i is not greater than the pivot and can go to position left.
        int temp = input[left];
        // Example [3,1,4,2]: j stops at 2, i stops at 4, and they swap to [3,1,2,4]; j then meets
        // i at index 2, the pivot swap gives [2,1,3,4], and the two sides are sorted recursively.
        while (i != j) {
            // 从右往左找第一个小于temp的值
            while (input[j] >= temp && i < j) {
                j--;
            }
            // 从左往右找到第一个大于temp的值
            while (input[i] <= temp && i < j) {
                i++;
            }

            // 交换i,j的值
            if (i < j) {
                int t = input[j];
                input[j] = input[i];
                input[i] = t;
            }
        }

        // 交换基准的值和i的值
        input[left] = input[i];
        // The pivot lands at its final index i; every value to its left is no greater and every
        // value to its right is no smaller.
        input[i] = temp;

        // 递归排序左边
        sort(input, left, i - 1);

        // 递归排序右边
        sort(input, i + 1, right);

    }


    /**
     * 通过url返回值string，判断是否含有该参数
     *
     * @param url
     * @param pKey
     * @return
     */
    public static String getUrlKeyValue(String url, String pKey) {
        // Only the part between the first and second '?' is read as the query string.
        String[] urlParts = url.split("[?]");
        Map<String, String> map = new HashMap<String, String>();
        if (urlParts.length > 1 && urlParts[1] != null) {
            String query = urlParts[1];
            String[] pairs = query.split("[&]");
            for (String pair : pairs) {
                // A pair like "a=b=c" stores "b", because only the first two pieces are used; a
                // later duplicate key overwrites an earlier one.
                String[] keyValue = pair.split("[=]");
                if (keyValue.length > 1)
                    map.put(keyValue[0], keyValue[1]);
                else if (keyValue[0] != "")
                    map.put(keyValue[0], "");
            }
        }
        // Returns null when there is no query or the key is absent, and "" for a bare key such as
        // "x" in "?id=7&x".
        return map.get(pKey);
    }


    //-----------------------------------融云相关--------------------------------------------------

    /**
     * 发送融云消息
     */

    public static void sendRongYunMessage(String message, String objectName,
                                          Conversation.ConversationType conversationType, String id) {

        /** 以下对不同类型的消息进行处理*/
        if (objectName.equals("RC:TxtMsg")) {
            // Text message: the JSON content field becomes both the message text and the push
            // text.
            JSONObject jb = JSON.parseObject(message);
            //可自定义消息内容
            TextMessage myMessage = TextMessage.obtain(jb.getString("content"));
            //如果是单聊，id 为 targetUserId，如果是群聊，id 为 targetGroupId
            Message rongMessage = Message.obtain(id, conversationType, myMessage);
            //可自定义消息显示的文字和通知栏的文字
            RongIM.getInstance().sendMessage(rongMessage, myMessage.getContent(), null, (IRongCallback.ISendMessageCallback) null);
        } else if (objectName.equals("RC:FileMsg")) {
            //消息内容
            JSONObject jb = JSON.parseObject(message);
            // fileUrl, name, size and type must be present in the JSON; extra is itself a JSON
            // string that is parsed again.
            FileMessage myMessage = FileMessage.obtain(Uri.parse(jb.getString("fileUrl")));
            Message rongMessage = Message.obtain(id, conversationType, myMessage);
            myMessage.setName(jb.getString("name"));
            myMessage.setSize(jb.getLong("size"));
            myMessage.setType(jb.getString("type"));
            JSONObject js = new JSONObject();
            // Only id and shortName are copied out of the nested extra object into a fresh JSON
            // string.
            js.put("id", JSON.parseObject(jb.getString("extra")).getString("id"));
            js.put("shortName", JSON.parseObject(jb.getString("extra")).getString("shortName"));
            myMessage.setExtra(js.toJSONString());

            //可自定义消息显示的文字和通知栏的文字
            RongIM.getInstance().sendMediaMessage(rongMessage, "您有一个文件需要接收", "您有一个文件需要接收", (IRongCallback.ISendMediaMessageCallback) null);
        } else if (objectName.equals("RC:ImgMsg")) {
            JSONObject jb = JSON.parseObject(message);
            // mMediaUrl and mLocalPath are nested objects whose uriString holds the address.
            Uri mMediaUrl = null;
            if (jb.getJSONObject("mMediaUrl") != null)
                mMediaUrl = Uri.parse(jb.getJSONObject("mMediaUrl").getString("uriString"));
            Uri mLocalPath = null;
            // With no local path, the remote media URL is used in its place.
            if (jb.getJSONObject("mLocalPath") != null) {
                mLocalPath = Uri.parse(jb.getJSONObject("mLocalPath").getString("uriString"));
            } else {
                mLocalPath = mMediaUrl;
            }
            // mThumUri and mIsFull are read without null checks, so the incoming JSON must supply
            // them.
            ImageMessage myMessage = ImageMessage.obtain(
                    Uri.parse(jb.getJSONObject("mThumUri").getString("uriString")),
                    mLocalPath,
                    jb.getBoolean("mIsFull").booleanValue()
            );

            Message rongMessage = Message.obtain(id, conversationType, myMessage);
            //可自定义消息显示的文字和通知栏的文字
            RongIM.getInstance().sendMessage(rongMessage, "[图片]", "[图片]", (IRongCallback.ISendMessageCallback) null);
        } else if (objectName.equals("RCD:LinkSitesMsg")) {
            // Custom message types are rebuilt from the whole JSON string by Gson into their
            // entity classes.
            Gson gson = new Gson();
            //自定义消息
            ShareMessageEntity shareMessageEntity = gson.fromJson(message, ShareMessageEntity.class);
            Message rongMessage = Message.obtain(id, conversationType, shareMessageEntity);

            RongIM.getInstance().sendMessage(rongMessage, shareMessageEntity.getTitle(), shareMessageEntity.getTitle(), (IRongCallback.ISendMessageCallback) null);

        } else if (objectName.equals("RC:LBSMsg")) {
            // The content field is parsed as a Uri and passed as the location message's fourth
            // argument.
            JSONObject jb = JSON.parseObject(message);
            //需要分别配置数据和文案
            LocationMessage myMessage = LocationMessage.obtain(
                    jb.getDouble("latitude"),
                    jb.getDouble("longitude"),
                    jb.getString("poi"),
                    Uri.parse(jb.getString("content")));
            Message rongMessage = Message.obtain(id, conversationType, myMessage);

            RongIM.getInstance().sendMessage(rongMessage, "[位置]", "[位置]", (IRongCallback.ISendMessageCallback) null);
        } else if (objectName.equals("RC:VcMsg")) {
            JSONObject jb = JSON.parseObject(message);
            // getIntValue gives 0 when mDuration is missing.
            VoiceMessage myMessage = VoiceMessage.obtain(
                    Uri.parse(jb.getJSONObject("mUri").getString("uriString")),
                    jb.getIntValue("mDuration")
            );
            Message rongMessage = Message.obtain(id, conversationType, myMessage);

            RongIM.getInstance().sendMessage(rongMessage, "[语音]", "[语音]", (IRongCallback.ISendMessageCallback) null);
        } else if (objectName.equals("RCD:InviteMsg")) {
            Gson gson = new Gson();
            //自定义消息
            InviteMessageEntity inviteMessageEntity = gson.fromJson(message, InviteMessageEntity.class);
            Message rongMessage = Message.obtain(id, conversationType, inviteMessageEntity);

            // The push text joins the inviter and group names and is cut to its first 100
            // characters.
            String content = inviteMessageEntity.getInviterName() + "邀请您加入群聊" + inviteMessageEntity.getGroupName() + "，进入后可查看详情。";
            if (content != null && content.length() > 100) {
                content = content.substring(0, 100);
            }
            RongIM.getInstance().sendMessage(rongMessage, content, content, (IRongCallback.ISendMessageCallback) null);
        } else if (objectName.equals("RCD:MgMsg")) {
            Gson gson = new Gson();
            //自定义消息
            MbMessageEntity mbMessageEntity = gson.fromJson(message, MbMessageEntity.class);
            Message rongMessage = Message.obtain(id, conversationType, mbMessageEntity);
            // Sent without push or display text. Like every branch, it passes a null callback, so
            // send results are not reported here, and object names not listed are ignored.
            RongIM.getInstance().sendMessage(rongMessage, null, null, (IRongCallback.ISendMessageCallback) null);
        }

    }

    /**
     * Saves the current wall-clock time under the key that isNeedForceOffline and isNeedResetCA
     * read.
     */
    public static void saveTimeForLogin(Context context) {
        DefaultPreference.putLong(context, "KEY_TIME_FOR_LOGIN", System.currentTimeMillis());
    }

    /**
     * Returns true once more than 10 seconds have passed since saveTimeForLogin in either
     * direction; saved 5 s ago gives false and 12 s ago gives true.
     */
    public static boolean isNeedForceOffline(Context context) {
        long oldTime = DefaultPreference.getLong(context, "KEY_TIME_FOR_LOGIN");
        // abs() also makes a saved time more than 10 s in the future return true.
        if (Math.abs(System.currentTimeMillis() - oldTime) > 10 * 1000) {
            return true;
        } else return false;
    }

    /**
     * Uses the same key and 10-second rule as isNeedForceOffline, so the two always return the
     * same answer.
     */
    public static boolean isNeedResetCA(Context context) {
        long oldTime = DefaultPreference.getLong(context, "KEY_TIME_FOR_LOGIN");
        if (Math.abs(System.currentTimeMillis() - oldTime) > 10 * 1000) {
            return true;
        } else return false;
    }

    /**
     * 加载头像或者图片前的url地址处理
     *
     * @param url
     * @return
     */
    public static String formatImageUrl(String url) {

        // Empty or null input gives "" rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            // Uses '&' when the URL already has a query and '?' otherwise, so the time parameter
            // is always well formed; the URL changes whenever the formatted time changes.
            if (url.contains("?")) {
                return url + "&" + TimeUtil.formatTimeStringToString4(System.currentTimeMillis());
            } else {
                return url + "?" + TimeUtil.formatTimeStringToString4(System.currentTimeMillis());
            }
        }
    }

    /**
     * 获取时钟打卡时间线列表
     *
     * @return
     */
    public static List<String> getTimeLineList() {

        // Builds 48 half-hour labels from "00:00", "00:30" through to "23:30".
        List<String> timeList = new ArrayList<>();
        String preh = "";
        // Hours below 10 get a leading zero, so 9 becomes "09".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                preh = "0" + i;
            } else {
                preh = i + "";
            }
            timeList.add(preh + ":00");
            timeList.add(preh + ":30");
        }
        return timeList;
    }

    /**
     * 图片选择器
     *
     * @param activity
     * @param mimeTypes
     * @param requestCode
     * @param maxSize     选择图片的最大数量
     */
    public static void choosePic(Activity activity, Set<MimeType> mimeTypes, int requestCode, int maxSize) {
        // Opens the Matisse picker; the chosen items come back to the activity's onActivityResult
        // under requestCode, limited to maxSize items of a single media type and with preview off.
        Matisse.from(activity)
                .choose(mimeTypes) // 选择mime的类型
                .countable(true) // 显示选中的图片数量
                .maxSelectable(maxSize) // 图片选择的最多数量
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//设置图片item大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 横向还是竖向的显示
                .thumbnailScale(0.85f)
                .showSingleMediaType(true)//只允许选择其中一种格式的媒体文件
                .imageEngine(new Glide4Engine())
                .showPreview(false) // 禁用预览
                .forResult(requestCode); // 请求码
    }


    /**
     * Whether context's activity is the top activity of the most recent task.
     */
    public static boolean isTopActivity(Context context) {
        // Only the most recent task is checked, and the result is false when the task list is
        // empty.
        boolean isTop = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
                .getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            // Compares class names, so it is true only when the context is itself an instance of
            // that top activity's class; an application context never matches.
            isTop = runningTaskInfos.get(0).topActivity.getClassName().equals(context.getClass().getName());
        }
        return isTop;
    }

}
