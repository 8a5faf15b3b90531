package com.telvivo.yzw.common;

import android.os.Environment;

import com.telvivo.yzw.BuildConfig;

import java.io.File;

/**
 * Addresses, paths and flags of the app. The server's addresses are BuildConfig's, unless the
 * setting "yzw.server" (a system property, e.g. http://127.0.0.1:8080) names another server: then
 * each address keeps its path and goes to that server.
 */
public class ConstantsConfig {

    public static String PROTAL_IP;
    public static String SERVER_ADDRESS;
    public static String NEW_ADDRESS;
    public static String FILE_UPLOAD;
    public static String FILE_UPLOAD_MYDOC;
    public static String CA_STATIC_CONFIG_URL;
    public static String MY_OA_ADDRESS;
    public static String MY_OA_ADDRESS_NEW;
    public static String MY_INFO_ADDRESS;
    public static String MY_GONGGAO_URL;
    public static String MY_DDANGZHENG_URL;
    public static String MY_ZHITONGCHE_URL;
    public static String MY_TASK_URL;
    public static String TASK_CENTER_URL;
    public static String MY_DAY_KUAIBAO_URL;
    public static String MY_INFO_KUAIBAO_URL;
    public static String MY_IMPORTANT_NEWS_URL;
    public static String MY_GROUP_LIST_URL;
    public static String MY_DUCHADUBAN_URL;
    public static String MY_DOCUMENT_URL;
    public static String MY_DANGZHENG_NEWS_URL;
    public static String CERTIFICATION_URL;
    /** The Telecom CA service (CISS), handed to CISS.init by YzwApplication. */
    public static String CISS_ADDRESS;

    public static final boolean IGNORE_CA = BuildConfig.IGNORE_CA;
    /** The mobileType every request carries. */
    public static final String VERSION_TYPE_PRO = "android";

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw";
    public static final String ATTACH_PATH = ROOT + File.separator + "attach";
    public static final String DOWNLOAD_FILE_PATH = ROOT + File.separator + "download";
    public static final String PIC_PATH = ROOT + File.separator + "pic";
    public static final String OFFICE_PATH = ROOT + File.separator + "office" + File.separator;
    public static final String FACE_DETECT_FILE_PATH = ROOT + File.separator + "face";
    public static final String RONG_IM_MEDIA_PATH = ROOT + File.separator + "rongMedia";
    public static final String IJX_ATTACH_PATH = ROOT + File.separator + "ijx";

    /** Date range of the sign-in and room calendars, set by those screens. */
    public static int STARTYEAR, STARTMONTH, STARTDAY, ENDYEAR, ENDMONTH, ENDDAY;

    static {
        setServer(System.getProperty("yzw.server"));
    }

    /**
     * Points every server address at server (scheme, host and port, e.g. http://127.0.0.1:8080);
     * null or empty restores BuildConfig's addresses.
     */
    public static void setServer(String server) {
        PROTAL_IP = at(server, BuildConfig.PROTAL_IP);
        SERVER_ADDRESS = at(server, BuildConfig.SERVER_ADDRESS);
        NEW_ADDRESS = at(server, BuildConfig.NEW_ADDRESS);
        CA_STATIC_CONFIG_URL = at(server, BuildConfig.CA_STATIC_CONFIG_URL);
        CISS_ADDRESS = at(server, "https://ciss.app.example");
        FILE_UPLOAD = SERVER_ADDRESS + "/file/upload";
        FILE_UPLOAD_MYDOC = SERVER_ADDRESS + "/file/uploadMyDoc";
        MY_OA_ADDRESS = NEW_ADDRESS + "oa/list";
        MY_OA_ADDRESS_NEW = NEW_ADDRESS + "oa/newList";
        MY_INFO_ADDRESS = NEW_ADDRESS + "info/list";
        MY_GONGGAO_URL = NEW_ADDRESS + "notice/gonggao";
        MY_DDANGZHENG_URL = NEW_ADDRESS + "dangzheng/list";
        MY_ZHITONGCHE_URL = at(server, BuildConfig.ZHITONGCHE_URL);
        MY_TASK_URL = NEW_ADDRESS + "task/list";
        TASK_CENTER_URL = NEW_ADDRESS + "task/center";
        MY_DAY_KUAIBAO_URL = NEW_ADDRESS + "kuaibao/day";
        MY_INFO_KUAIBAO_URL = NEW_ADDRESS + "kuaibao/info";
        MY_IMPORTANT_NEWS_URL = NEW_ADDRESS + "news/important";
        MY_GROUP_LIST_URL = NEW_ADDRESS + "group/list";
        MY_DUCHADUBAN_URL = NEW_ADDRESS + "duchaduban/list";
        MY_DOCUMENT_URL = NEW_ADDRESS + "document/list";
        MY_DANGZHENG_NEWS_URL = NEW_ADDRESS + "dangzheng/news";
        CERTIFICATION_URL = NEW_ADDRESS + "certification/pending";
    }

    /** path on the server, e.g. "/file/lx/download?args=%s". */
    public static String getServerAddress(String path) {
        return SERVER_ADDRESS + path;
    }

    private static String at(String server, String address) {
        if (server == null || server.length() == 0) {
            return address;
        }
        return address.replaceFirst("^https?://[^/]+", server);
    }
}
