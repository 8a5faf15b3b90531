/*
 * Sends one encrypted request per call through Volley and hands the decoded outcome to the
 * caller's Handler as a SoapResult. A constructor encrypts the "data" entry of the parameter map
 * and writes the returned key and ciphertext back into the map it was given. It also records the
 * reply handler, the message code and an optional progress dialog. A send method then builds a
 * StringRequest to ConstantsConfig.PROTAL_IP; its listeners decrypt the reply, fill the SoapResult
 * and post it as a message whose what is msgWhat. The no-argument send methods drive the dialog
 * through the private nHandler: they queue a delayed show and the listeners queue a close, so a
 * reply faster than the delay never shows it.
 */
package com.telvivo.yzw.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.telvivo.yzw.bean.ResponseData;
import com.telvivo.yzw.bean.SearchDetailResult;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance carries one prepared request. The three constructors differ only in the extra
 * payload echoed back in the reply bundle: only the default empty jsMethod, a SearchDetailResult
 * under "object", or a caller-given jsMethod string.
 */
@Deprecated
public class VolleyUtils {

    /**
     * Application singleton; each send method enqueues its StringRequest through its addRequest.
     */
    private YzwApplication app;
    public static final String TAG = "Yzw_http";

    /**
     * Handed to Volley by getParams as the request's parameters.
     */
    private Map<String, String> paramsMap;
    private Context context;
    private String content;
    private int requestMethod;
    private String url;
    /**
     * Receives the result message; sendRequest(int) calls it without a null check, so it must be
     * set before using that method.
     */
    public Handler mHandler;
    /**
     * Copied into the what field of every result message, so one Handler can tell several requests
     * apart.
     */
    private int msgWhat;

    /**
     * Cleared when a request finishes, so a delayed show message that arrives afterwards is
     * dropped.
     */
    private boolean showDialog = true;
    /**
     * Null unless the constructor was asked for a progress dialog; every use checks for null.
     */
    private SmartXYProgressDialog pDialog;

    /**
     * Defaults to an empty string, so the reply bundle always carries a non-null "jsMethod" value.
     */
    private String jsMethod = "";
    /**
     * Set only by the second constructor; added to the reply bundle only when non-null.
     */
    private SearchDetailResult object;

    // 11: 延时显示进度框；22: 请求结束，关闭进度框
    private Handler nHandler = new Handler(new Handler.Callback() {
        // The Handler was built with a callback and no Looper, so it runs on the looper of the
        // thread that constructed this object, and that thread must have one.
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case 11: {
                    // Example: a reply after 400 ms queues code 22, which clears showDialog; the
                    // code 11 message queued for 1000 ms then finds it false and shows nothing.
                    if (showDialog && pDialog != null) {
                        // With a progress dialog requested, the context must be an Activity, or
                        // this cast throws.
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing()) {
                            // Activity.isDestroyed exists only from API 17, so older devices rely
                            // on the isFinishing check alone.
                            if (Build.VERSION.SDK_INT >= 17) {
                                if (!activity.isDestroyed()) {
                                    pDialog.show();
                                }
                            } else {
                                pDialog.show();
                            }
                        }
                    }
                    return true;
                }
                case 22: {
                    // The flag is cleared before dismissing, so a show message still waiting in
                    // the queue is ignored instead of reopening the dialog.
                    showDialog = false;
                    dismiss();
                    return true;
                }
            }
            // Returning false for other codes lets the Handler fall back to its own handleMessage.
            return false;
        }
    });

    /**
     * Encrypts the caller's "data" entry with EncryptionService and overwrites "data" with the
     * ciphertext and "key" with the returned key in the map passed in. The caller's map is
     * therefore changed in place.
     */
    public VolleyUtils(Context context, String url, Map<String, String> paramsMap,
            final Handler mHandler, int msgWhat, int requestMethod, boolean showProgressDialog,
            String content) {

        this.context = context;
        app = YzwApplication.getInstance();
        this.url = url;

        if (paramsMap != null && paramsMap.size() != 0) {
            this.paramsMap = paramsMap;
        } else {
            this.paramsMap = new HashMap<String, String>();
        }
        EncryptionVO vo = EncryptionService.encrypt(paramsMap.get("data"), context);
        paramsMap.put("key", vo.getKey());
        paramsMap.put("data", vo.getData());

        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        this.requestMethod = requestMethod;
        this.content = content;

        if (showProgressDialog) {
            // The dialog is only built here. The delayed nHandler message shows it, or
            // sendRequest(int) shows it at once.
            pDialog = new SmartXYProgressDialog(context, content);
        }
    }

    /**
     * Same as the first constructor, plus a SearchDetailResult that every reply message returns
     * under the bundle key "object".
     */
    public VolleyUtils(Context context, String url, Map<String, String> paramsMap,
            final Handler mHandler, int msgWhat, int requestMethod, boolean showProgressDialog,
            String content, SearchDetailResult object) {

        this.context = context;
        app = YzwApplication.getInstance();
        this.url = url;

        if (paramsMap != null && paramsMap.size() != 0) {
            this.paramsMap = paramsMap;
        } else {
            this.paramsMap = new HashMap<String, String>();
        }
        EncryptionVO vo = EncryptionService.encrypt(paramsMap.get("data"), context);
        paramsMap.put("key", vo.getKey());
        paramsMap.put("data", vo.getData());

        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        this.requestMethod = requestMethod;
        this.content = content;
        this.object = object;

        if (showProgressDialog) {
            pDialog = new SmartXYProgressDialog(context, content);
        }
    }

    /**
     * Same as the first constructor, plus a name that every reply message returns under the bundle
     * key "jsMethod".
     */
    public VolleyUtils(Context context, String url, Map<String, String> paramsMap,
            final Handler mHandler, int msgWhat, int requestMethod, boolean showProgressDialog,
            String content, String jsMethod) {

        this.context = context;
        app = YzwApplication.getInstance();
        this.url = url;

        EncryptionVO vo = EncryptionService.encrypt(paramsMap.get("data"), context);
        paramsMap.put("key", vo.getKey());
        paramsMap.put("data", vo.getData());

        if (paramsMap != null && paramsMap.size() != 0) {
            this.paramsMap = paramsMap;
        } else {
            this.paramsMap = new HashMap<String, String>();
        }

        this.mHandler = mHandler;
        this.msgWhat = msgWhat;
        this.requestMethod = requestMethod;
        this.content = content;

        this.jsMethod = jsMethod;

        if (showProgressDialog) {
            pDialog = new SmartXYProgressDialog(context, content);
        }
    }

    /**
     * 请求方法
     */
    public void sendRequest() {

        // 把获取到的json数据转成SoapResult，方便给handler使用
        final SoapResult soapResult = new SoapResult();
        soapResult.setResultCode("0000"); // 默认请求成功，如果失败再改为失败

        // One Message per call. The offline branch fills it, or whichever Volley listener runs
        // does.
        final Message msg = Message.obtain();

        // Offline: shows a toast, sends a "0001" result with no bundle, and returns before any
        // dialog is scheduled or any request is queued.
        if (!CommUtils.isNetworkConnected(context)) {
            AlertUtil.showToast(context, "网络未连接，请先连接网络");
            soapResult.setResultCode("0001");
            soapResult.setResultMsg("网络未连接，请先连接网络");
            msg.what = msgWhat;
            msg.obj = soapResult;

            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // Maps requestMethod to a Volley verb: 0 is GET, SysCode.REQUEST_POST is POST, 2 is PUT
        // and 3 is DELETE. Any other value keeps Volley's legacy mode, which chooses GET or POST
        // itself.
        int method = Request.Method.DEPRECATED_GET_OR_POST;
        if (this.requestMethod == 0) {
            method = Request.Method.GET;
        } else if (this.requestMethod == SysCode.REQUEST_POST) {
            method = Request.Method.POST;
        } else if (this.requestMethod == 2) {
            method = Request.Method.PUT;
        } else if (this.requestMethod == 3) {
            method = Request.Method.DELETE;
        }

        Message sMsg = Message.obtain();
        sMsg.what = 11;
        // The dialog appears only if the request is still running 1000 ms from now; see the code
        // 11 case in nHandler.
        nHandler.sendMessageDelayed(sMsg, 1000);

        // 包装请求
        StringRequest postRequest = new StringRequest(method, ConstantsConfig.PROTAL_IP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        try {
                            // Decoding is layered: the body is parsed as an EncryptionVO,
                            // decrypted with EncryptionService, and the plaintext is parsed as a
                            // ResponseData envelope.
                            EncryptionVO vo = JsonUtil.parseObject(body, EncryptionVO.class);
                            ResponseData data = JsonUtil.parseObject(EncryptionService.decrypt(vo, context),
                                    ResponseData.class);
                            // Only an envelope status of "1" counts as a delivered result; a null
                            // envelope or any other status becomes "0001".
                            if (data != null && "1".equals(data.getStatus())) {
                                String response = data.getResult();
                                LogUtil.e(TAG,
                                        "------HttpResponse: method: " + data.getMethod() + ", response: "
                                                + response);
                                String resultCode = "";
                                String resultMsg = "";
                                String result = "";
                                // A blank result string leaves all three fields as empty strings,
                                // so resultCode ends up "" and not the "0000" default.
                                if (com.iflytek.android.framework.util.StringUtils.isNotBlank(response)) {
                                    resultCode = JSONUtils.getString(response, "resultCode", "");
                                    resultMsg = JSONUtils.getString(response, "resultMsg", "");
                                    result = JSONUtils.getString(response, "result", "");
                                }
                                // Example: result
                                // {"resultCode":"0000","resultMsg":"ok","result":"[]"} gives
                                // soapResult code "0000", message "ok" and result "[]".
                                soapResult.setResultCode(resultCode);
                                soapResult.setResultMsg(resultMsg);
                                soapResult.setResult(result);
                            } else {
                                // With no envelope there is no server message, so only the code
                                // changes and resultMsg stays null.
                                if (data != null) {
                                    LogUtil.e(TAG, "------HttpResponse: method: " + data.getMethod() + ", response: " + data.getErrMsg());
                                    soapResult.setResultMsg(data.getErrMsg());
                                }
                                soapResult.setResultCode("0001");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any throw while parsing or decrypting is reported like a network
                            // failure, with code "0001".
                            soapResult.setResultCode("0001");
                            soapResult.setResultMsg("网络异常，请检查网络");
                        }
                        msg.what = msgWhat;
                        msg.obj = soapResult;
                        Bundle bundle = new Bundle();
                        // The bundle is attached only on this path and on the error path; the
                        // offline result carries none.
                        bundle.putString("jsMethod", jsMethod);
                        if (object != null) {
                            bundle.putSerializable("object", object);
                        }
                        msg.setData(bundle);

                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }

                        // Closing goes through nHandler, the same queue as the delayed show, so
                        // the flag is cleared in order with it.
                        Message mMsg = Message.obtain();
                        mMsg.what = 22;
                        nHandler.sendMessage(mMsg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs the HTTP status when the server answered, otherwise the error's
                        // message, such as for a timeout or no connection.
                        if (error != null) {
                            if (error.networkResponse != null) {
                                LogUtil.e(TAG, "------HttpResponse: VolleyError: " + error.networkResponse.statusCode);
                            } else {
                                LogUtil.e(TAG, "------HttpResponse: VolleyError: " + error.getMessage());
                            }
                        }

                        // Every Volley error is given the same "0001" result and network-exception
                        // message, whatever the cause.
                        soapResult.setResultCode("0001");
                        soapResult.setResultMsg("网络异常，请检查网络");
                        msg.what = msgWhat;
                        msg.obj = soapResult;
                        Bundle bundle = new Bundle();
                        bundle.putString("jsMethod", jsMethod);
                        if (object != null) {
                            bundle.putSerializable("object", object);
                        }
                        msg.setData(bundle);

                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }

                        Message mMsg = Message.obtain();
                        mMsg.what = 22;
                        nHandler.sendMessage(mMsg);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // 在这里设置需要post的参数
                return paramsMap;
            }

            @Override
            public Map<String, String> getHeaders() {

                // A new map on each call, so the two headers are the only ones this request sends.
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Accept", "application/json");
                headerMap.put("Content-Type", "application/json; charset=UTF-8");

                return headerMap;
            }
        };

        // 设置超时时间，不重试
        postRequest.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 0, -1.0F));
        // 添加Tag
        postRequest.setTag(context);
        // The request is tagged with the context, so RequestQueue.cancelAll(context) can drop it
        // when that screen goes away.
        app.addRequest(postRequest);
    }

    /**
     * The isShow check keeps a dialog that was never shown from being dismissed.
     */
    private void dismiss() {
        if (pDialog != null && pDialog.isShow()) {
            pDialog.dismiss();
        }
    }

    /**
     * 请求方法
     */
    public void sendRequestSpecial() {

        // 把获取到的json数据转成SoapResult，方便给handler使用
        final SoapResult soapResult = new SoapResult();
        soapResult.setResultCode("0000"); // 默认请求成功，如果失败再改为失败

        // Same flow as sendRequest(), except that the timeout set below is 1000 ms instead of 40
        // s. A reply slower than about one second therefore arrives as a Volley timeout in
        // onErrorResponse and becomes a "0001" network error.
        final Message msg = Message.obtain();

        if (!CommUtils.isNetworkConnected(context)) {
            AlertUtil.showToast(context, "网络未连接，请先连接网络");
            soapResult.setResultCode("0001");
            soapResult.setResultMsg("网络未连接，请先连接网络");
            msg.what = msgWhat;
            msg.obj = soapResult;

            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        int method = Request.Method.DEPRECATED_GET_OR_POST;
        if (this.requestMethod == 0) {
            method = Request.Method.GET;
        } else if (this.requestMethod == SysCode.REQUEST_POST) {
            method = Request.Method.POST;
        } else if (this.requestMethod == 2) {
            method = Request.Method.PUT;
        } else if (this.requestMethod == 3) {
            method = Request.Method.DELETE;
        }

        Message sMsg = Message.obtain();
        sMsg.what = 11;
        // This 1000 ms show delay equals the request timeout, so the dialog can appear around the
        // time the request gives up.
        nHandler.sendMessageDelayed(sMsg, 1000);

        // 包装请求
        StringRequest postRequest = new StringRequest(method, ConstantsConfig.PROTAL_IP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        try {
                            EncryptionVO vo = JsonUtil.parseObject(body, EncryptionVO.class);
                            ResponseData data = JsonUtil.parseObject(EncryptionService.decrypt(vo, context),
                                    ResponseData.class);
                            if (data != null && "1".equals(data.getStatus())) {
                                String response = data.getResult();
                                LogUtil.e(TAG,
                                        "------HttpResponse: method: " + data.getMethod() + ", response: "
                                                + response);
                                String resultCode = "";
                                String resultMsg = "";
                                String result = "";
                                if (com.iflytek.android.framework.util.StringUtils.isNotBlank(response)) {
                                    resultCode = JSONUtils.getString(response, "resultCode", "");
                                    resultMsg = JSONUtils.getString(response, "resultMsg", "");
                                    result = JSONUtils.getString(response, "result", "");
                                }
                                soapResult.setResultCode(resultCode);
                                soapResult.setResultMsg(resultMsg);
                                soapResult.setResult(result);
                            } else {
                                if (data != null) {
                                    LogUtil.e(TAG, "------HttpResponse: method: " + data.getMethod() + ", response: " + data.getErrMsg());
                                    soapResult.setResultMsg(data.getErrMsg());
                                }
                                soapResult.setResultCode("0001");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            soapResult.setResultCode("0001");
                            soapResult.setResultMsg("网络异常，请检查网络");
                        }
                        msg.what = msgWhat;
                        msg.obj = soapResult;
                        Bundle bundle = new Bundle();
                        bundle.putString("jsMethod", jsMethod);
                        if (object != null) {
                            bundle.putSerializable("object", object);
                        }
                        msg.setData(bundle);

                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }

                        Message mMsg = Message.obtain();
                        mMsg.what = 22;
                        nHandler.sendMessage(mMsg);
                    }
                }, new Response.ErrorListener() {
            // Same error mapping as in sendRequest(): the status or message is logged, then a
            // "0001" result is sent and the dialog is closed through nHandler.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (error.networkResponse != null) {
                        LogUtil.e(TAG, "------HttpResponse: VolleyError: " + error.networkResponse.statusCode);
                    } else {
                        LogUtil.e(TAG, "------HttpResponse: VolleyError: " + error.getMessage());
                    }
                }

                soapResult.setResultCode("0001");
                soapResult.setResultMsg("网络异常，请检查网络");
                msg.what = msgWhat;
                msg.obj = soapResult;
                Bundle bundle = new Bundle();
                bundle.putString("jsMethod", jsMethod);
                if (object != null) {
                    bundle.putSerializable("object", object);
                }
                msg.setData(bundle);

                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }

                Message mMsg = Message.obtain();
                mMsg.what = 22;
                nHandler.sendMessage(mMsg);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // 在这里设置需要post的参数
                return paramsMap;
            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Accept", "application/json");
                headerMap.put("Content-Type", "application/json; charset=UTF-8");

                return headerMap;
            }
        };

        // 设置超时时间，不重试
        postRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 0, -1.0F));
        // 添加Tag
        postRequest.setTag(context);
        // No retries are allowed, so one slow attempt ends the request.
        app.addRequest(postRequest);
    }

    /**
     * 请求方法
     */
    public void sendRequest(final int type) {

        // 把获取到的json数据转成SoapResult，方便给handler使用
        final SoapResult soapResult = new SoapResult();
        soapResult.setResultCode("0000"); // 默认请求成功，如果失败再改为失败

        // Same decoding as sendRequest(). The dialog is shown at once rather than after a delay,
        // and it is closed by calling dismiss() directly rather than through nHandler.
        final Message msg = Message.obtain();

        if (!CommUtils.isNetworkConnected(context)) {
            AlertUtil.showToast(context, "网络未连接，请先连接网络");
            soapResult.setResultCode("0001");
            soapResult.setResultMsg("网络未连接，请先连接网络");
            msg.what = msgWhat;
            msg.obj = soapResult;

            // No null check here, unlike the other two send methods, so mHandler must be non-null.
            mHandler.sendMessage(msg);
            return;
        }

        int method = Request.Method.DEPRECATED_GET_OR_POST;
        if (this.requestMethod == 0) {
            method = Request.Method.GET;
        } else if (this.requestMethod == SysCode.REQUEST_POST) {
            method = Request.Method.POST;
        } else if (this.requestMethod == 2) {
            method = Request.Method.PUT;
        } else if (this.requestMethod == 3) {
            method = Request.Method.DELETE;
        }

        // Shown straight away, without the Activity isFinishing and isDestroyed checks that the
        // delayed path applies.
        if (pDialog != null) {
            pDialog.show();
        }

        // 包装请求
        StringRequest postRequest = new StringRequest(method, ConstantsConfig.PROTAL_IP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        try {
                            EncryptionVO vo = JsonUtil.parseObject(body, EncryptionVO.class);
                            ResponseData data = JsonUtil.parseObject(EncryptionService.decrypt(vo, context),
                                    ResponseData.class);
                            if (data != null && "1".equals(data.getStatus())) {
                                String response = data.getResult();
                                LogUtil.e(TAG,
                                        "------HttpResponse: method: " + data.getMethod() + ", response: "
                                                + response);
                                String resultCode = "";
                                String resultMsg = "";
                                String result = "";
                                if (com.iflytek.android.framework.util.StringUtils.isNotBlank(response)) {
                                    resultCode = JSONUtils.getString(response, "resultCode", "");
                                    resultMsg = JSONUtils.getString(response, "resultMsg", "");
                                    result = JSONUtils.getString(response, "result", "");
                                }
                                soapResult.setResultCode(resultCode);
                                soapResult.setResultMsg(resultMsg);
                                soapResult.setResult(result);
                            } else {
                                if (data != null) {
                                    LogUtil.e(TAG, "------HttpResponse: method: " + data.getMethod() + ", response: " + data.getErrMsg());
                                    soapResult.setResultMsg(data.getErrMsg());
                                }
                                soapResult.setResultCode("0001");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            soapResult.setResultCode("0001");
                            soapResult.setResultMsg("网络异常，请检查网络");
                        }
                        msg.what = msgWhat;
                        msg.obj = soapResult;
                        Bundle bundle = new Bundle();
                        bundle.putString("jsMethod", jsMethod);
                        if (object != null) {
                            bundle.putSerializable("object", object);
                        }
                        msg.setData(bundle);

                        // The result goes to mHandler before the dialog closes.
                        mHandler.sendMessage(msg);

                        // This runs after the try, so the dialog closes even when handling the
                        // reply throws. The caller then receives a "0001" result.
                        dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (error.networkResponse != null) {
                        LogUtil.e(TAG, "------HttpResponse: VolleyError: " + error.networkResponse.statusCode);
                    } else {
                        LogUtil.e(TAG, "------HttpResponse: VolleyError: " + error.getMessage());
                    }
                }

                soapResult.setResultCode("0001");
                soapResult.setResultMsg("网络异常，请检查网络");
                msg.what = msgWhat;
                msg.obj = soapResult;
                Bundle bundle = new Bundle();
                bundle.putString("jsMethod", jsMethod);
                if (object != null) {
                    bundle.putSerializable("object", object);
                }
                msg.setData(bundle);

                mHandler.sendMessage(msg);

                // Closes the dialog directly on the error path too, so it never stays open after a
                // failed request.
                dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // 在这里设置需要post的参数
                return paramsMap;
            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Accept", "application/json");
                headerMap.put("Content-Type", "application/json; charset=UTF-8");

                return headerMap;
            }
        };

        // 设置超时时间，不重试
        postRequest.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 0, -1.0F));
        // 添加Tag
        postRequest.setTag(context);
        // Uses the same 40 s timeout with no retries as sendRequest().
        app.addRequest(postRequest);
    }
}
