/*
 * Sets up the library: it checks the three credentials, creates the client for the given service
 * address, then resets a fresh cache frame. The checks come first, so a bad key throws before any
 * client exists.
 */
package galvivex;

import android.content.Context;

import java.util.Objects;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * CISS 初始化类
 */

public class CISSInitializer {

    /**
     * 初始化
     *
     * @param context   上下文
     * @param appId     APPID
     * @param appSecret APPKEY, 32位十六进制字符串
     * @param cissUrl   CISS服务地址
     */
    public static void init(Context context, String appId, String appSecret, String cissUrl) {
        Objects.requireNonNull(appId);
        Objects.requireNonNull(appSecret);
        Objects.requireNonNull(cissUrl);
        // appSecret must parse as hex and be exactly 32 characters, i.e. 16 bytes; a 31-character
        // value fails the length test, is logged and throws IllegalArgumentException.
        if (HexStringConvert.parseHexStr2Byte(appSecret) == null || appSecret.length() != 32) {
            AppLog.logError("CISSInit", "APPKEY格式不正确");
            throw new IllegalArgumentException("APPKEY格式不正确");
        }
        CissClientFactory.createClient(context,  cissUrl);
        CacheFrameImpl cacheFrame = new CacheFrameImpl();
        cacheFrame.reset();
    }
}
