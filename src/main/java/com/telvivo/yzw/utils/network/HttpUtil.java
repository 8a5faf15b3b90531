package com.telvivo.yzw.utils.network;

import android.content.Context;
import android.os.Handler;

import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SearchDetailResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP工具类
 */
public class HttpUtil {

    /**
     * 使用volley请求数据，不使用弹出框
     * @param context 上下文
     * @param url 具体请求url地址
     * @param params 参数
     * @param handler 用于handler回调
     * @param requestCode 请求code
     * @param method 请求的方法
     * @deprecated 请使用<a>com.telvivo.yzw
     *.utils.network.HttpRequest</a>抽象类
     */
    @Deprecated
    public static void request(Context context, String url,
                               Map<String, Object> params, Handler handler, int requestCode, int method) {
        request(context, url, params, handler, requestCode, method, false, "");
    }

    /**
     * 使用volley请求数据，不使用弹出框
     * @param context 上下文
     * @param url 具体请求url地址
     * @param params 参数
     * @param handler 用于handler回调
     * @param requestCode 请求code
     * @param method 请求的方法
     * @deprecated 请使用<a>com.telvivo.yzw
     *.utils.network.HttpRequestWithArgs</a>抽象类
     */
    @Deprecated
    public static void requestWithArgs(Context context, String url,
                                       Map<String, Object> params, Handler handler, int requestCode, int method) {
        requestWithArgs(context, url, params, handler, requestCode, method, false, "");
    }

    /**
     * 使用volley请求数据，支持定义弹出框显示信息，或者不显示
     * @param context 上下文
     * @param url 具体请求url地址
     * @param params 参数
     * @param handler 用于handler回调
     * @param requestCode 请求code
     * @param method 请求的方法
     * @param isShowProgressDialog 是否显示弹出框
     * @param progressDialogMessage 进度条需要显示的字符串文字
     * @deprecated 请使用<a>com.telvivo.yzw
     *.utils.network.HttpRequest</a>抽象类
     */
    @Deprecated
    public static void request(Context context, String url,
                               Map<String, Object> params, Handler handler, int requestCode,
                               int method, boolean isShowProgressDialog, String progressDialogMessage) {
        // 参数封装
        RequestData requestData = getRequestData(context, url, params);
        // The data is handed on as plain JSON with an empty key; unlike HttpRequest.formatParams,
        // nothing is encrypted here.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key", "");
        mapParams.put("data", JsonUtil.toJsonString(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(context,
                "", mapParams, handler, requestCode, method,
                isShowProgressDialog, progressDialogMessage);
        volleyUtils.sendRequest();
    }

    /**
     * 使用volley请求数据，支持定义弹出框显示信息，或者不显示
     * @param context 上下文
     * @param url 具体请求url地址
     * @param params 参数
     * @param handler 用于handler回调
     * @param requestCode 请求code
     * @param method 请求的方法
     * @param isShowProgressDialog 是否显示弹出框
     * @param progressDialogMessage 进度条需要显示的字符串文字
     * @deprecated 请使用<a>com.telvivo.yzw
     *.utils.network.HttpRequestWithArgs</a>抽象类
     */
    @Deprecated
    public static void requestWithArgs(Context context, String url,
                                       Map<String, Object> params, Handler handler, int requestCode,
                                       int method, boolean isShowProgressDialog, String progressDialogMessage) {
        // 参数封装
        Map<String, Object> paramsobj = new HashMap<String, Object>();
        // The args variants wrap params once, as a JSON string under "args", before the common
        // fields are added.
        paramsobj.put("args", JsonUtil.toJsonString(params));
        RequestData requestData = getRequestData(context, url, paramsobj);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key", "");
        mapParams.put("data", JsonUtil.toJsonString(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(context,
                "", mapParams, handler, requestCode, method,
                isShowProgressDialog, progressDialogMessage);
        volleyUtils.sendRequest();
    }

    /**
     * 使用volley请求数据，支持定义弹出框显示信息，或者不显示
     * @param context 上下文
     * @param url 具体请求url地址
     * @param params 参数
     * @param handler 用于handler回调
     * @param requestCode 请求code
     * @param method 请求的方法
     * @param isShowProgressDialog 是否显示弹出框
     * @param type 请求类型
     * @param special 特殊成功失败解析方式
     * @deprecated 请使用<a>com.telvivo.yzw
     *.utils.network.HttpRequest</a>抽象类
     */
    @Deprecated
    public static void request(Context context, String url,
                               Map<String, Object> params, Handler handler, int requestCode,
                               int method, boolean isShowProgressDialog, String type, String special) {
        // 参数封装
        RequestData requestData = getRequestData(context, url, params);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key", "");
        mapParams.put("data", JsonUtil.toJsonString(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(context,
                "", mapParams, handler, requestCode, method,
                isShowProgressDialog, type,special);
        volleyUtils.sendRequest();
    }

    /**
     * 使用volley请求数据，支持定义弹出框显示信息，或者不显示（特殊成功失败解析方式）
     * @param special 特殊成功失败解析方式
     */
    @Deprecated
    public static void specialRequest(Context context, String url,
                                      Map<String, Object> params, Handler handler, int requestCode,
                                      int method, boolean isShowProgressDialog, String type, String special) {
        // 参数封装
        RequestData requestData = getRequestData(context, url, params);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key", "");
        mapParams.put("data", JsonUtil.toJsonString(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(context,
                "", mapParams, handler, requestCode, method,
                isShowProgressDialog, type,special);
        // The only entry point that uses sendRequestSpecial; all the others call sendRequest.
        volleyUtils.sendRequestSpecial();
    }


    /**
     * 使用volley请求数据，支持定义弹出框显示信息，或者不显示
     *
     * @param context              上下文
     * @param url                  具体请求url地址
     * @param params               参数
     * @param handler              用于handler回调
     * @param requestCode          请求code
     * @param method               请求的方法
     * @param isShowProgressDialog 是否显示弹出框
     * @param type                 请求类型
     * @param special              特殊成功失败解析方式
     * @deprecated 请使用<a>com.telvivo.yzw
     * .utils.network.HttpRequestWithArgs</a>抽象类
     */
    @Deprecated
    public static void requestWithArgs(Context context, String url,
                                       Map<String, Object> params, Handler handler, int requestCode,
                                       int method, boolean isShowProgressDialog, String type, String special) {
        // 参数封装
        Map<String, Object> paramsobj = new HashMap<String, Object>();
        paramsobj.put("args", JsonUtil.toJsonString(params));
        RequestData requestData = getRequestData(context, url, paramsobj);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key", "");
        mapParams.put("data", JsonUtil.toJsonString(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(context,
                "", mapParams, handler, requestCode, method,
                isShowProgressDialog, type,special);
        volleyUtils.sendRequest();
    }


    /**
     * 使用volley请求数据，支持定义弹出框显示信息，或者不显示
     * @param context 上下文
     * @param url 具体请求url地址
     * @param params 参数
     * @param handler 用于handler回调
     * @param requestCode 请求code
     * @param method 请求的方法
     * @param isShowProgressDialog 是否显示弹出框
     * @param type 请求类型
     * @deprecated 请使用<a>com.telvivo.yzw
     *.utils.network.HttpRequest</a>抽象类
     */
    @Deprecated
    public static void request(Context context, String url,
                               Map<String, Object> params, Handler handler, int requestCode,
                               int method, boolean isShowProgressDialog,String type,SearchDetailResult result) {
        // 参数封装
        RequestData requestData = getRequestData(context, url, params);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key", "");
        mapParams.put("data", JsonUtil.toJsonString(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(context,
                "", mapParams, handler, requestCode, method,
                isShowProgressDialog, type,result);
        volleyUtils.sendRequest();
    }


    /**
     * 获取请求的总体数据
     *
     * @param context 上下文
     * @param url     具体接口的url（最终会回拼规整）
     * @param params  参数
     * @return 请求数据，失败时为null
     */
    public static RequestData getRequestData(final Context context, final String url,
                                             final Map<String, Object> params) {
        // The request key is a random UUID without hyphens (32 hex characters), so every call gets
        // a new key.
        return getRequestData(context, UUID.randomUUID().toString().replaceAll("-", ""), url, params);
    }

    /**
     * 获取请求的总体数据
     *
     * @param context     上下文
     * @param key   请求唯一标识
     * @param method 具体接口的url（最终会回拼规整）
     * @param params 参数
     * @return 请求数据，失败时为null
     */
    private static RequestData getRequestData(final Context context, final String key,
                                             final String method, final Map<String, Object> params) {
        // The caller's map is modified: mobileType, version, currentUserId and currentUserName are
        // put into it, replacing any earlier values. An immutable map throws, and this method then
        // returns null.
        try {
            String versionName = CommUtils.getAppVersionName(context);
            params.put("mobileType", ConstantsConfig.VERSION_TYPE_PRO);
            params.put("version", versionName);
            params.put("currentUserId", YzwApplication.getInstance().getUserId_2());
            params.put("currentUserName", YzwApplication.getInstance().getName());

            // 生成参数对象
            String paramlistStr = JsonUtil.toJsonString(changeToList(params));
            LogUtil.e("Yzw_http", "------HttpRequest:  Method: " + method + " ; -----Params："
                    + paramlistStr);
            // The url argument becomes RequestData's method; the device info is embedded as a JSON
            // string.
            return new RequestData(key, method, paramlistStr,
                    "123456789test", versionName,
                    JsonUtil.toJsonString(CommUtils.getDeviceInfo()), "");
        } catch (Exception e) {
            // Every failure collapses to null with no cause logged; callers serialize whatever is
            // returned.
            LogUtil.e("Yzw_http", "---HttpUtil----getRequestData----fail !!!--");
            return null;
        }
    }


    /**
     * Splits a map into single-entry maps, e.g. {a=1, b=2} becomes [{"a":1},{"b":2}]. Order
     * follows the map's iteration, which for a HashMap is unspecified. An empty map gives an empty
     * list.
     */
    private static List<Map<String, Object>> changeToList(Map<String, Object> params) {
        List<Map<String, Object>> result = new ArrayList<>();
        // 转换成list对象 (类似于：[{"x":"x"},{"xx":"xx"},{"xxx":"xxx"}])
        for (String key : params.keySet()) {
            Map<String, Object> tempMap = new HashMap<>();
            tempMap.put(key, params.get(key));
            result.add(tempMap);
        }
        return result;
    }

}
