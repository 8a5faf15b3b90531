/*
 * Sends analytics log batches, and fetches upload-strategy settings, by HTTP POST to one URL
 * through a shared Volley queue. Both calls wrap a RequestData, with method code S0008 for logs or
 * S0011 for the strategy, into form fields "key" and "data". The serialized envelope is encrypted
 * first when encryption is on, and both calls read replies through parseResponse. The URL and the
 * encryption flag are static fields set by the constructor. An instance must therefore exist
 * before either static method is used, and a later instance overwrites both values for every
 * caller.
 */
package com.iflytek.mobileXCorebusiness.component.log.httputil;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.android.framework.volley.DefaultRetryPolicy;
import com.iflytek.android.framework.volley.RequestQueue;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.VolleyError;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.android.framework.volley.toolbox.Volley;
import com.iflytek.mobileXCorebusiness.base.utils.CommonUtil;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.component.log.LogConmponentConfig;
import com.iflytek.mobileXCorebusiness.component.log.util.IFlyLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServerApi {

    /**
     * Static and written by the constructor, so every request uses the URL of the most recently
     * built instance.
     */
    private static String httpUrl;
    private static boolean dataEncrypt;

    /**
     * Built when the class loads, from IFlyAnalyticsManager.context, so that context must be set
     * before ServerApi is first touched.
     */
    private static RequestQueue mRequestQueue = Volley.newRequestQueue(IFlyAnalyticsManager.context);
    /**
     * Main-thread handler, so the delayed "not allowed" reply reaches the listener on the main
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Assigns static fields through this, which changes the state seen by the static methods.
     */
    public ServerApi(String httpUrl, Boolean dataEncrypt) {
        this.httpUrl = httpUrl;
        this.dataEncrypt = dataEncrypt;
    }

    /**
     * Data is JSON array text, such as "[{...}]" from StoreDate2Server. It is sent as a string
     * value under "log" and never parsed here. In each branch, resp gets exactly one ResponseData.
     */
    public static void uploadData(final String data, final IResponseListener resp) {
        if (!LogConmponentConfig.canUploadData(IFlyAnalyticsManager.context)) {
            // When uploads are not allowed, status "0" is reported after 30000 ms instead of at
            // once. StoreDate2Server treats any status other than "1" as a failure.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ResponseData responseData = new ResponseData("0", "log");
                    resp.onResponse(responseData);
                }
            }, 30000L);
        } else {
            // method 1 = POST
            StringRequest jr = new StringRequest(1, httpUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String body) {
                    ResponseData responseData = parseResponse(body);
                    // A body that does not parse counts as a failed upload, like a network error.
                    if (responseData == null) {
                        responseData = new ResponseData("-1", "log");
                    }
                    resp.onResponse(responseData);
                    // Status "1" means success. The branches differ only in what they log, because
                    // resp has already been told.
                    if ("1".equals(responseData.getStatus())) {
                        String strResponseData = new Gson().toJson(responseData);
                        IFlyLogUtil.d(ServerApi.class, "数据上传成功 ： " + strResponseData);
                    } else {
                        String strResponseData = new Gson().toJson(responseData);
                        IFlyLogUtil.d(ServerApi.class, "数据上传失败：" + strResponseData);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Timeouts and network or HTTP errors are all reported as "-1", the same as an
                    // unparseable body.
                    ResponseData responseData = new ResponseData("-1", "log");
                    resp.onResponse(responseData);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("log", data);
                    list.add(hashMap);
                    RequestData requestData = new RequestData(" ", "S0008", new Gson().toJson(list));
                    // Encrypted mode takes both key and data from EncryptionService. Plain mode
                    // sends an empty key and the envelope JSON unchanged.
                    if (dataEncrypt) {
                        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), IFlyAnalyticsManager.context);
                        map.put("key", encryptionVO.getKey());
                        map.put("data", encryptionVO.getData());
                    } else {
                        map.put("key", "");
                        map.put("data", new Gson().toJson(requestData));
                    }
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            // A 10-second timeout with zero retries and a backoff multiplier of 1. A slow server
            // therefore causes one error callback and no repeated upload.
            jr.setRetryPolicy(new DefaultRetryPolicy(
                    10 * 1000,
                    0,
                    1.0F));
            mRequestQueue.add(jr);
        }
    }


    /**
     * Downloads the upload strategy and applies it to LogConmponentConfig. Unless config download
     * is disabled, each branch ends by calling IFlyAnalyticsManager.execute, with or without new
     * settings.
     */
    public static void initStrageConfig() {
        // Returns without calling execute, so in this case the caller must start the upload work
        // itself.
        if (!LogConmponentConfig.canDownConfig)
            return;
        // When offline, no request is made and execute runs with the current settings.
        if (!CommonUtil.isNetworkConnected(IFlyAnalyticsManager.context)) {
            IFlyAnalyticsManager.execute();
        } else {
            // method 1 = POST
            StringRequest jr = new StringRequest(1, httpUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String body) {
                    ResponseData responseData = parseResponse(body);
                    // An unparseable body is handled like a failed fetch: execute runs and the
                    // settings stay unchanged.
                    if (responseData == null) {
                        IFlyAnalyticsManager.execute();
                        return;
                    }
                    if ("1".equals(responseData.getStatus())) {
                        String strStrageConfig = responseData.getResult();
                        try {
                            // The result must be a JSON object with the keys interval, size,
                            // whitchstrategy, whitchstore and firstorintervalupload. All five are
                            // read before any setter runs, so a missing key or a wrong type throws
                            // before anything changes, and initLogConfig is skipped.
                            JSONObject jsonObject = new JSONObject(strStrageConfig);
                            int mintervel = jsonObject.getInt("interval");
                            int dataSize = jsonObject.getInt("size");
                            int whichStrategy = jsonObject.getInt("whitchstrategy");
                            int whichStore = jsonObject.getInt("whitchstore");
                            boolean strategy = jsonObject.getBoolean("firstorintervalupload");
                            LogConmponentConfig.setInterval(mintervel);
                            LogConmponentConfig.setDataSize(dataSize);
                            LogConmponentConfig.setWhitchStore(whichStore);
                            LogConmponentConfig.setWhitchStrategy(whichStrategy);
                            LogConmponentConfig.setFirstorintervalupload(strategy);
                            IFlyAnalyticsManager.initLogConfig();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing the settings failed above, so the upload work
                        // starts either way.
                        IFlyAnalyticsManager.execute();
                        String strResponseData = new Gson().toJson(responseData);
                        IFlyLogUtil.d(ServerApi.class, "策略配置获取成功：" + strResponseData);
                    } else {
                        IFlyAnalyticsManager.execute();
                        String strResponseData = new Gson().toJson(responseData);
                        IFlyLogUtil.d(ServerApi.class, "策略配置获取失败：" + strResponseData);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    IFlyAnalyticsManager.execute();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    list.add(hashMap);
                    // The strategy request carries no arguments, only "[]" as params.
                    RequestData requestData = new RequestData(" ", "S0011", "[]");
                    if (dataEncrypt) {
                        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), IFlyAnalyticsManager.context);
                        map.put("key", encryptionVO.getKey());
                        map.put("data", encryptionVO.getData());
                    } else {
                        map.put("key", "");
                        map.put("data", new Gson().toJson(requestData));
                    }
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            jr.setRetryPolicy(new DefaultRetryPolicy(
                    10 * 1000,
                    0,
                    1.0F));
            mRequestQueue.add(jr);
        }
    }

    /**
     * The body is always parsed as an EncryptionVO. In plain mode its data field is taken as the
     * ResponseData JSON directly. A body that does not parse gives null.
     */
    private static ResponseData parseResponse(String body) {
        try {
            EncryptionVO encryptionVO = new Gson().fromJson(body, EncryptionVO.class);
            if (dataEncrypt) {
                // Decryption needs the context. Exceptions from decryption or from Gson fall into
                // the catch below.
                return new Gson().fromJson(EncryptionService.decrypt(encryptionVO, IFlyAnalyticsManager.context), ResponseData.class);
            }
            // An empty body makes Gson return null, so the getData call throws and the catch
            // returns null.
            return new Gson().fromJson(encryptionVO.getData(), ResponseData.class);
        } catch (Exception e) {
            return null;
        }
    }
}
