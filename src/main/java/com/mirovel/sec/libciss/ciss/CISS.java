/*
 * Sets up the SDK. Loading the class puts the BouncyCastle provider at position 1, ahead of all
 * other JCA providers. init rejects empty appId, appKey or apSysInfo, decrypts apSysInfo with
 * SimpleHKDF into a base URL, stores it in BASE_URL, then decrypts appKey and runs the helper
 * initializers with the decrypted key and URL. Every rejection throws CISSException with code
 * 999999.
 */
package com.mirovel.sec.libciss.ciss;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.utils.SimpleHKDF;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.security.Security;

import galvivex.AppLog;
import galvivex.BouncyCastleProviders;
import galvivex.CISSInitializer;
import galvivex.Constants;
import galvivex.LibraryInit;
import galvivex.MiroVelInitializer;

import tech.mirovel.dove.util.LocalConfig;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.SharedPreferencesWrapper;

public class CISS {
    /**
     * Empty until init reaches the assignment; volatile so other threads see the new URL once
     * written.
     */
    public static volatile String BASE_URL = "";
    private static final String TAG = "CISS";

    // Register the security provider with top priority.
    static {
        Security.insertProviderAt(BouncyCastleProviders.getProvider(), 1);
    }

    public static void init(Context context, String appId, String appKey, String apSysInfo) throws Exception {
        if (ParamsEmptyChecker.isEmpty(appId, appKey)) {
            AppLog.logError(TAG, "初始化失败，APPID或者APPKey为空");
            throw new CISSException(999999, "初始化失败，APPID或者APPKey为空");
        } else if (ParamsEmptyChecker.isEmpty(apSysInfo)) {
            AppLog.logError(TAG, "初始化失败，baseurl 为空");
            throw new CISSException(999999, "初始化失败，apSysInfo 为空");
        } else {
            String baseUrl = SimpleHKDF.decrypt(apSysInfo);
            // The decrypted text must be non-empty and start with "http", which also admits
            // "https".
            if (ParamsEmptyChecker.isEmpty(baseUrl) || !baseUrl.startsWith("http")) {
                throw new CISSException(999999, "apSysInfo 格式错误");
            }
            if (baseUrl.endsWith("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
            // Written before the appKey check, so an appKey that decrypts to empty throws after
            // BASE_URL has already changed.
            BASE_URL = baseUrl;
            String decryptedAppKey = SimpleHKDF.decrypt(appKey);
            if (!ParamsEmptyChecker.isEmpty(decryptedAppKey)) {
                // Preferences and the SD directory are set up before the initializers that receive
                // the decrypted key and BASE_URL.
                SharedPreferencesWrapper.init(context);
                LocalConfig.initSDDir(context);
                LibraryInit.init(context);
                MiroVelInitializer.init(context, appId, decryptedAppKey, BASE_URL);
                CISSInitializer.init(context, appId, decryptedAppKey, BASE_URL);
                if (!Constants.DEBUG) {
                    // 6 is the value of android.util.Log.ERROR; the level is set only when
                    // Constants.DEBUG is false.
                    AppLog.setLogcatLevel(6);
                    return;
                }
                return;
            }
            throw new CISSException(999999, "appkey 格式错误");
        }
    }
}
