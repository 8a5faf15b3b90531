/*
 * Holds process-wide settings and storage paths in mutable static fields, seeded at class load
 * with defaults under /sdcard. initSDDir rewrites them from a Context. It names the app folder
 * after the last segment of the package name. It puts the base and log folders under a cache
 * directory and the update, image, audio and map folders under external storage, then creates them
 * all. It also records the debug flag and screen density. Run initSDDir before reading these paths
 * or calling initBugly, which passes along the debug flag that initSDDir sets.
 */
package tech.mirovel.dove.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class BaseLocalConfig {

    public static final String CR = System.getProperty("line.separator");

    public static boolean isDebugMode = false;



    /**
     * The value /common also acts as a marker that the package-derived name has not been computed
     * yet; initSDDir checks for it.
     */
    private static String DIR_NAME = "/common";


    /**
     * This is the regex form of a literal dollar sign for String.split, where a bare $ would match
     * end of input.
     */
    public static final String $_SPLIT = "\\$";

    /**
     * The path fields below are built from this default when the class loads, so changing
     * DEAFULT_DIR later does not move them; initSDDir reassigns each one itself.
     */
    public static String DEAFULT_DIR = "/sdcard" + DIR_NAME;

    /**
     * 存放日志路径
     */
    public static String DEAFULT_LOG_DIR = DEAFULT_DIR + "/loclog";

    /**
     * 存放update
     */
    public static String DEAFULT_DIR_UPDATE = DEAFULT_DIR + "/update";

    /**
     * 存放图片
     */
    public static String DEAFULT_DIR_IMAGE = DEAFULT_DIR + "/image";

    /**
     * 存放声音
     */
    public static String DEAFULT_DIR_AUDIO = DEAFULT_DIR + "/audio";

    /**
     * 存放地图
     */
    public static String DEAFULT_DIR_BAIDUMAP = DEAFULT_DIR + "/baidumap";

    public static String DEAFULT_DIR_BAIDUMAP_FORDER = "baidumap";


    public static String BUGLY_APPID = "";
    public static String BUGLY_APPKEY = "";


    /**
     * Returns the text after the last dot, so com.example.demo gives demo. With no dot,
     * lastIndexOf is -1 and the whole name comes back; a null name is returned as null because the
     * exception is swallowed.
     */
    private static String getLastDocPackageName(String pkName) {
        String result = pkName;
        try {
            int s = result.lastIndexOf(".");
            result = result.substring(s + 1);
        } catch (Exception ex) {

        }

        return result;
    }

    public static int SLASH_TIME_INMIL = 0;

    /**
     * 屏幕密度
     */
    public static float density = 2.0f;

    public static void initDebugValue(Context context) {
        if (PhoneInfoUtil.isDebugMode(context)) {
            SLASH_TIME_INMIL = 0;
        }
    }

    /**
     * 重新构造缓存目录
     */
    public static void initSDDir(Context context) {
        File file1 = null;
        {
            try {
                // This runs only while the marker is still set, so the name is derived once;
                // package a.b.demo turns DIR_NAME into /demo.
                if ("/common".equals(DIR_NAME)) {
                    DIR_NAME = context.getPackageName();
                    DIR_NAME = getLastDocPackageName(DIR_NAME);
                    if (!DIR_NAME.startsWith("/")) DIR_NAME = "/" + DIR_NAME;
                }
                // Base and log dirs prefer the external cache dir, then the internal cache dir, then
                // external storage.
                file1 = context.getExternalCacheDir();
                if (file1 == null) {
                    if (context.getCacheDir() != null) {
                        DEAFULT_DIR = context.getCacheDir().getAbsolutePath() + DIR_NAME;
                    } else {
                        String fname = Environment.getExternalStorageDirectory().getPath();
                        DEAFULT_DIR = fname + DIR_NAME;
                    }
                } else {
                    DEAFULT_DIR = file1.getAbsolutePath() + DIR_NAME;
                }
                DEAFULT_LOG_DIR = DEAFULT_DIR + "/loclog";
                mkDirs(DEAFULT_DIR);
                mkDirs(DEAFULT_LOG_DIR);
            } catch (Exception ex) {
            }
        }

        {
            // This block has its own try, so a failure in the cache block above still lets these
            // paths be set; they sit under the external storage root, not under DEAFULT_DIR.
            try {
                String s = Environment.getExternalStorageDirectory().getAbsolutePath() + DIR_NAME;
                DEAFULT_DIR_UPDATE = s + "/update";
                DEAFULT_DIR_IMAGE = s + "/image";
                DEAFULT_DIR_AUDIO = s + "/audio";
                DEAFULT_DIR_BAIDUMAP = s + "/baidumap";

                mkDirs(DEAFULT_DIR_UPDATE);
                mkDirs(DEAFULT_DIR_IMAGE);
                mkDirs(DEAFULT_DIR_AUDIO);
                mkDirs(DEAFULT_DIR_BAIDUMAP);
            } catch (Exception ex) {
            }
        }
        isDebugMode = PhoneInfoUtil.isDebugMode(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Creates the folder and any missing parents only when it is absent; the mkdirs result and any
     * exception are dropped, so callers get no sign of failure.
     */
    private static void mkDirs(String dir) {
        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the Bugly app id and starts crash reporting with it.
     */
    public static void initBugly(Context context, String appId) {
        BUGLY_APPID = appId;
        com.tencent.bugly.crashreport.CrashReport.initCrashReport(context, appId, isDebugMode);
    }
}
