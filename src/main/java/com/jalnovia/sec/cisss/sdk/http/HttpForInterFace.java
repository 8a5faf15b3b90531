/*
 * Sends one encrypted JSON POST and returns the parsed, decrypted reply. requestPost builds an
 * envelope of keyId, an encryptKey from SM2UtilsC132.getEncKey, and the request map encrypted with
 * SM4-CBC under cissKey. It posts the envelope to the configured BaseUrl plus serviceCode and
 * parses the body into an EncryptEntityResponse. When that response's statusCode is 200, it
 * decrypts returnObj in place with the same cissKey. A non-200 HTTP status, an exception before
 * parsing, a parse failure or an empty body yields null.
 */
package com.jalnovia.sec.cisss.sdk.http;

import android.content.Context;
import android.util.Log;

import com.jalnovia.sec.cisss.sdk.http.encryptentity.EncryptEntityResponse;
import com.jalnovia.sec.cisss.sdk.utils.PropertiesUtils;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.BaseLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.SM2UtilsC132;
import com.jalnovia.sec.cisss.sdk.utils.sm4.SM4Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.bouncycastle.util.encoders.Base64;

public class HttpForInterFace {
    private static final String TAG = "HttpForInterFace";

    public static EncryptEntityResponse requestPost(Context context, String cissKey, String serviceCode, LinkedHashMap<String, String> requestParams) {
        String response = null;
        String appId = requestParams.get("appId");
        Map<String, String> encryptMap = new HashMap<>();
        // Six fixed app ids read keyId by app id. Any other value, including a missing appId
        // entry, takes keyId from the user-configured properties.
        if ("4404000001".equals(appId) || "4404000002".equals(appId)
                || "4404000003".equals(appId) || "1010000000000009".equals(appId)
                || "1010000000000017".equals(appId) || "2000000000432001".equals(appId)) {  //内置appid时，按appid读取keyId
            encryptMap.put("keyId", PropertiesUtils.load(context, requestParams.get("appId"), "keyId"));
        } else {
            //用户自行配置时，keyid和public key放在配置文件中
            Properties loadCKey = PropertiesUtils.loadCKey(context);
            encryptMap.put("keyId", loadCKey.getProperty("keyId"));
        }
        String encryptKey = null;
        encryptKey = SM2UtilsC132.getEncKey(context, requestParams.get("appId"), cissKey);
        // getEncKey gives hex text, which is turned into bytes and re-encoded as Base64 for the
        // JSON envelope; for example, hex 0AFF becomes bytes 0x0A 0xFF and then Cv8=.
        encryptMap.put("encryptKey", new String(Base64.encode(HexStringConvert.parseHexStr2Byte(encryptKey))));

        // Gson writes the LinkedHashMap in insertion order, and only the SM4-encrypted form of
        // this JSON goes into the envelope.
        String paramsJson = WeakObjManager.getGson().toJson(requestParams);
        String encryptParamsJson = SM4Util.encryptData_CBC(paramsJson, cissKey);
        encryptMap.put("params", encryptParamsJson);


        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        try {
            byte[] data = WeakObjManager.getGson().toJson(encryptMap).getBytes("UTF-8");
            URL url = new URL(PropertiesUtils.loadConfiguration(context).getProperty("BaseUrl") + serviceCode);
            Log.d(TAG, "请求的URL:" + PropertiesUtils.loadConfiguration(context).getProperty("BaseUrl") + serviceCode);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // 设置是否向connection输出
            conn.setDoOutput(true);
            // 设置是否从connection读入
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            // 设置通用属性
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8;");
            // The body is written after connect and has been sent by the time getResponseCode
            // returns. Both waits are bounded by the 30-second timeouts above.
            conn.connect();
            outStream = new DataOutputStream(conn.getOutputStream());
            outStream.write(data);
            outStream.flush();

            // Only HTTP 200 is read; any other status returns null without reading an error body.
            if (conn.getResponseCode() == 200) {
                response = streamToString(conn.getInputStream());
                Log.d(TAG, "Post方式请求成功，result--->" + response);
            } else {
                Log.d(TAG, "Post方式请求失败");
                return null;
            }

        } catch (SocketTimeoutException e) {
            Log.d(TAG, "超时");
            Log.e(TAG, e.toString());
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        } finally {
            // Runs before parsing, after the body has already been read into a string; close
            // failures are only logged.
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }

        }
        EncryptEntityResponse entityResponse;
        try {
            entityResponse = WeakObjManager.getGson().fromJson(response, EncryptEntityResponse.class);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        // Gson returns null for a null or empty body, and that case ends here rather than at the
        // status check.
        if (entityResponse == null) {
            return null;
        }
        String returnOb = null;
        // Only a body statusCode of 200 triggers decryption: returnObj is URL-decoded, then
        // SM4-CBC decrypted with the request's cissKey. Other codes, or an encoding error, leave
        // returnObj as received.
        if (entityResponse.getStatusCode() == 200) {
            try {
                returnOb = SM4Util.decryptData_CBC(URLDecoder.decode(entityResponse.getReturnObj(), "UTF-8"), cissKey);
                entityResponse.setReturnObj(returnOb);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return entityResponse;
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and decodes with the platform default
     * charset. A read error returns null, which Gson then turns into a null entity in requestPost.
     */
    private static String streamToString(InputStream is) {
        String string = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int temp;
            while ((temp = is.read(buffer)) != -1) {
                baos.write(buffer, 0, temp);
            }
            baos.close();
            is.close();
            byte[] charArray = baos.toByteArray();
            string = new String(charArray);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return string;
    }

}
