/*
 * Sends an encrypted POST to the fixed endpoint ConstantsConfig.PROTAL_IP as soon as it is
 * constructed, then decrypts and unwraps the reply and hands it to subclass callbacks. mUrl is not
 * the address: it goes into the request envelope built by HttpUtil.getRequestData and into log
 * lines. The usual path uses Volley; the isMeeting constructor uses OkHttp instead. A Handler
 * created in onStart carries loading-dialog messages and results back to the constructing thread,
 * so onSuccess and onFailureWithCode run there. Subclasses must implement onSuccess and give T a
 * concrete type, because formatResult reads it by reflection.
 */
package com.telvivo.yzw.utils.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.ResponseData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.MiscUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpRequest<T> {

    private Context mContext;

    private static final String TAG = "HttpRequest";

    /**
     * Message codes handled by DialogHandlerCallback: dialog show and hide, a decoded success, and
     * a server result whose code is not "0000".
     */
    private static final int MSG_START = 1, MSG_END = 2, MSG_SUCCESS = 3, MSG_ERROR_WITHCODE = 4;

    /**
     * Built in onStart, so it stays null if request() returns early. It binds to the Looper of the
     * thread that constructs the request, and Android's Handler constructor throws if that thread
     * has none.
     */
    private Handler mHandler;

    private boolean mIsShowLoadingDialog, mIsShowLoadingDialogDelay;

    private SmartXYProgressDialog mLoadingDialog;

    private String mUrl;

    private Map<String, Object> mParams;

    /**
     * Delay in milliseconds before the dialog appears when delayed display is on. A reply that
     * arrives sooner cancels the pending show.
     */
    private static final long DELAY_TIME = 1000;

    /**
     * Volley socket timeout of 40 s. The OkHttp path sets its own 10/10/20 s timeouts instead.
     */
    private static final int TIMEOUT_MS = 40000;

    /**
     * @param url
     * @param params
     */
    public HttpRequest(Context context, String url, Map<String, Object> params) {
        // Defaults to no loading dialog.
        this(context, url, params, false, false);
    }

    /**
     * @param url
     * @param params
     * @param isShowLoadingDialog
     */
    public HttpRequest(Context context, String url, Map<String, Object> params,
                       boolean isShowLoadingDialog) {
        // Turning the dialog on here also turns on the one-second delay.
        this(context, url, params, isShowLoadingDialog, true);
    }

    /**
     * @param url
     * @param params
     * @param isShowLoadingDialog
     * @param isShowLoadingDialogDelay
     */
    public HttpRequest(Context context, String url, Map<String, Object> params,
                       boolean isShowLoadingDialog, boolean isShowLoadingDialogDelay) {
        mContext = context;
        mUrl = url;
        mParams = params;
        mIsShowLoadingDialog = isShowLoadingDialog;
        mIsShowLoadingDialogDelay = isShowLoadingDialogDelay;
        // The request starts inside the constructor, before any subclass constructor body has run.
        // Any hook that runs synchronously here sees subclass fields unassigned. The dialog text
        // is read later, from a Handler message.
        request();
    }

    /**
     * @param isShowLoadingDialog
     * @param isShowLoadingDialogDelay
     */
    public HttpRequest(boolean isMeeting, Context context, String url, Map<String, Object> params,
                       boolean isShowLoadingDialog, boolean isShowLoadingDialogDelay) {
        mContext = context;
        mUrl = url;
        mParams = params;
        mIsShowLoadingDialog = isShowLoadingDialog;
        mIsShowLoadingDialogDelay = isShowLoadingDialogDelay;
        // This overload goes through requestMeeting, which uses OkHttp instead of Volley.
        requestMeeting();
    }


    private void request() {
        // When offline, only a toast is shown. No callback fires, so callers get neither onSuccess
        // nor onFailure.
        if (!AppUtils.isNetworkConnected(mContext)) {
            AlertUtil.showToast(mContext, "网络未连接，请先连接网络");
            return;
        }
        // A null context, empty url or null params also ends silently, with no callback at all.
        if (mContext != null && !TextUtils.isEmpty(mUrl) && mParams != null) {
            onStart();
            doRequest();
        }
    }

    /**
     * 创建会议
     */
    private void requestMeeting() {
        if (!AppUtils.isNetworkConnected(mContext)) {
            AlertUtil.showToast(mContext, "网络未连接，请先连接网络");
            return;
        }
        if (mContext != null && !TextUtils.isEmpty(mUrl) && mParams != null) {
            onStart();

            doRequestMeetingCreate();
        }
    }


    /**
     * okhttp 创建会议
     */
    private void doRequestMeetingCreate() {
        // Each call builds a new OkHttpClient with its own timeouts rather than sharing one.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // formatParams runs here synchronously, still inside the constructor. The body bytes are
        // the URL-encoded key=value& pairs from encodeParameters.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                encodeParameters(formatParams(), "UTF-8"));

        Request request = new Request.Builder()
                .url(ConstantsConfig.PROTAL_IP)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .post(body)
                .build();

        Call call = mOkHttpClient.newCall(request);
        // OkHttp calls back on its own worker thread. Results are therefore posted through
        // mHandler, but onMyFailure runs directly on that worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onComplete();
                onMyFailure(TextUtils.isEmpty(e.getMessage()) ? "请求出错" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                onComplete();
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it.
                    String str = response.body().string();
                    try {
                        SoapResult result = onRequestResponse(str);
                        Message msg = Message.obtain();
                        if (result.getResultCode().equals("0000")) {
                            msg.what = MSG_SUCCESS;
                            // Unlike the Volley path, obj here is the raw result string, not the
                            // output of formatResult, so T must accept a String.
                            msg.obj = result.getResult();
                            mHandler.sendMessage(msg);
                        } else {
                            msg.what = MSG_ERROR_WITHCODE;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while decrypting or parsing ends up here, and the empty
                        // message is passed on as the toast text.
                        onMyFailure("");
                    }
                } else {
                    // The body is closed explicitly because it is not read on this branch.
                    response.body().close();
                    onRequestErrorResponse(response);
                }
            }
        });
    }

    /**
     * Joins entries as URL-encoded pairs, each followed by '&'. For example, {key=k, data=a b}
     * gives "key=k&data=a+b&" with a trailing ampersand. The order follows the HashMap's iteration
     * order.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }


    /**
     * 发送网络请求
     */
    private void doRequest() {
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, ConstantsConfig.PROTAL_IP,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onComplete();
                        try {
                            // On the Volley path the response listener is delivered on the main
                            // thread, so this decoding runs there as well.
                            SoapResult result = onRequestResponse(response);
                            Message msg = Message.obtain();
                            if (result.getResultCode().equals("0000")) {
                                msg.what = MSG_SUCCESS;
                                msg.obj = formatResult(result.getResult());
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = MSG_ERROR_WITHCODE;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions from decrypting, parsing or a null result code fall
                            // through to a generic failure with an empty message.
                            onFailure("");
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onComplete();
                onRequestErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return formatParams();
            }
        };
        // 设置超时时间，不自动重发
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, -1.0F));
        // The context is used as the Volley tag, the value Volley's cancelAll(tag) matches when
        // cancelling requests.
        request.setTag(mContext);
        YzwApplication.getInstance().addRequest(request);
    }

    /**
     * 是否将请求参数包装为args
     *
     * @return
     */
    boolean isParamsWithArgs() {
        // Package-private hook read by formatParams. HttpRequestWithArgs returns true so that the
        // caller's params are nested as a JSON string under "args".
        return false;
    }

    /**
     * 解析请求返回数据
     *
     * @param data
     * @return
     */
    private SoapResult onRequestResponse(String data) {
        SoapResult mResult = new SoapResult();
        // The reply is unwrapped in three layers. First the raw body is read as an EncryptionVO.
        // Its decrypted text is then read as ResponseData. Finally, when status is "1", the inner
        // result JSON supplies resultCode, resultMsg and result. An unparsable outer layer yields
        // code "0001".
        EncryptionVO encryptionVO = JsonUtil.parseObject(data, EncryptionVO.class);
        if (encryptionVO == null) {
            mResult.setResultCode("0001");
            return mResult;
        }
        String result = EncryptionService.decrypt(encryptionVO, mContext);// 解密
        ResponseData responseData = JsonUtil.parseObject(result, ResponseData.class);
        // getStatus() is dereferenced without a null check. An exception thrown here reaches the
        // caller's catch block.
        if (responseData != null && responseData.getStatus().equals("1")) {

            LogUtil.e(TAG, "------HttpResponse: method: " + mUrl + ", response: " + responseData.getResult());
            JSONObject resultObj = JsonUtil.parseObject(responseData.getResult());
            if (resultObj != null) {
                final String resultCode = resultObj.getString("resultCode");
                final String resultMsg = resultObj.getString("resultMsg");
                final String resultData = resultObj.getString("result");
                // Fields missing from the inner JSON are skipped, so the SoapResult keeps whatever
                // values it was created with.
                if (resultCode != null) {
                    mResult.setResultCode(resultCode);
                }
                if (resultMsg != null) {
                    mResult.setResultMsg(resultMsg);
                }
                if (resultData != null) {
                    mResult.setResult(resultData);
                }
            } else {
                // The result text was not a JSON object, so the reply is reported with code
                // "0001".
                mResult.setResultCode("0001");
            }
        } else {
            if (responseData != null) {
                LogUtil.e(TAG, "------HttpResponse: method: " + mUrl + ", response: " + responseData.getErrMsg());
                mResult.setResultMsg(responseData.getErrMsg());
                mResult.setResultCode(responseData.getErrCode());
            }
            // On this branch the final code is always "0001", whatever getErrCode() returned. Only
            // the message from ResponseData survives.
            mResult.setResultCode("0001");
        }
        return mResult;
    }


    /**
     * @param error
     */
    private void onRequestErrorResponse(VolleyError error) {
        // Only the log line varies: an HTTP status when the server answered, otherwise the error
        // message. Every case ends in the same toast.
        if (error != null) {
            if (error.networkResponse != null) {
                // 网络异常
                LogUtil.e(TAG, "------HttpResponse: method: " + mUrl + ", status: " + error.networkResponse.statusCode);
            } else {
                LogUtil.e(TAG, "------HttpResponse: method: " + mUrl + ", status: " + error.getMessage());
            }
        } else {
            // 未知异常
            LogUtil.e(TAG, "------HttpResponse: method: " + mUrl + " 未知异常 ");
        }
        onFailure("网络异常，请检查网络");
    }

    /**
     * @param response
     */
    private void onRequestErrorResponse(Response response) {
        // Logs the HTTP status, such as 500, and reports the same generic network failure as the
        // Volley path.
        if (response != null && response.code() > -1) {
            LogUtil.e(TAG, "------HttpResponse: method: " + mUrl + ", status: " + response.code());
        }
        onFailure("网络异常，请检查网络");
    }

    /**
     * Builds the two-field form body. The request envelope is serialized to JSON under "data",
     * then replaced along with "key" by the output of EncryptionService.encrypt, so the empty
     * placeholder never goes out. In the plain branch, getRequestData adds its client fields
     * (mobileType, version, user id and name) directly into the caller's mParams map. In the args
     * branch those fields go into the wrapper map instead.
     */
    private Map<String, String> formatParams() {
        Map<String, String> params = new HashMap<>();
        if (!isParamsWithArgs()) {
            RequestData requestData = HttpUtil.getRequestData(mContext, mUrl, mParams);
            params.put("key", "");
            params.put("data", JsonUtil.toJsonString(requestData));
        } else {
            Map<String, Object> paramsObj = new HashMap<>();
            paramsObj.put("args", JsonUtil.toJsonString(mParams));
            RequestData requestData = HttpUtil.getRequestData(mContext, mUrl, paramsObj);
            params.put("key", "");
            params.put("data", JsonUtil.toJsonString(requestData));
        }
        EncryptionVO encryptionVO = EncryptionService.encrypt(params.get("data"), mContext);
        params.put("key", encryptionVO.getKey());
        params.put("data", encryptionVO.getData());
        return params;
    }

    protected void onStart() {
        // A new Handler is made on every start. Without a dialog it still carries success and
        // error messages.
        mHandler = new Handler(new DialogHandlerCallback());
        if (mIsShowLoadingDialog) {
            if (mIsShowLoadingDialogDelay) {
                // Worked example: a reply after 600 ms reaches onComplete, which removes the
                // pending MSG_START before it fires, so no dialog ever appears. A reply after 1500
                // ms shows the dialog first and then dismisses it.
                mHandler.sendEmptyMessageDelayed(MSG_START, DELAY_TIME);
            } else {
                mHandler.sendEmptyMessage(MSG_START);
            }
        }
    }

    protected void onComplete() {
        if (mIsShowLoadingDialog) {
            if (mHandler != null) {
                // Removing the pending start first stops a late MSG_START from reopening the
                // dialog after it has been dismissed.
                mHandler.removeMessages(MSG_START);
                mHandler.sendEmptyMessage(MSG_END);
            }
        }
    }

    /**
     * 获取进度条最新消息
     *
     * @return 进度条最新消息
     */
    protected String getLoadingMessage() {
        return "加载中...";
    }

    /**
     * Runs on the Looper bound to mHandler, which serializes the dialog changes and delivers the
     * results on that thread.
     */
    class DialogHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    showLoadingDialog();
                    return true;
                case MSG_END:
                    dismissLoadingDialog();
                    return true;
                case MSG_SUCCESS:
                    @SuppressWarnings("unchecked")
                    T result = (T) msg.obj;
                    onSuccess(result);
                    return true;
                case MSG_ERROR_WITHCODE:
                    SoapResult errorResult = (SoapResult) msg.obj;
                    String errorData = errorResult.getResult();
                    onFailureWithCode(errorData, errorResult.getResultMsg(), errorResult.getResultCode());
                    return false;
                default:
                    return false;
            }
        }

    }

    /**
     * 显示数据加载中对话框
     */
    private void showLoadingDialog() {
        try {
            // The dialog is shown only from the main thread, so a request constructed on another
            // Looper thread never shows one.
            if (!AppUtils.isMainThread()) {
                return;
            }
            if (mContext instanceof Activity) {
                // Showing a dialog for a finishing or destroyed Activity would fail, so the dialog
                // is skipped.
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    return;
                }
            }
            mLoadingDialog = new SmartXYProgressDialog(mContext, getLoadingMessage());
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏数据加载中对话框
     */
    private void dismissLoadingDialog() {
        try {
            // isShow() guards against dismissing a dialog that was never shown, for example
            // because the delayed start was cancelled.
            if (mLoadingDialog != null && mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据成功
     *
     * @param data 解析后的返回数据
     */
    protected abstract void onSuccess(T data);

    /**
     * 获取数据失败
     *
     * @param msg 错误描述
     */
    protected void onFailure(String msg) {
        // The toast is shown only while the app is in the foreground. onMyFailure, used by the
        // OkHttp path, shows it unconditionally.
        if (mContext != null && MiscUtil.isAppOnForeground(mContext)) {
            AlertUtil.showToast(mContext, msg);
        }
    }

    /**
     * 获取数据失败
     *
     * @param msg 错误描述
     */
    protected void onMyFailure(String msg) {
        if (mContext != null) {
            AlertUtil.showToast(mContext, msg);
        }
    }

    /**
     * 获取数据失败
     *
     * @param data      错误具体描述
     * @param msg       错误描述
     * @param errorCode 错误码
     */
    protected void onFailureWithCode(String data, String msg, String errorCode) {
        // By default the error code and data are dropped and only the message is shown. Subclasses
        // override this to branch on the code.
        onFailure(msg);
    }

    /**
     * 解析请求返回结果
     *
     * @param result 请求返回结果
     * @return 解析后返回结果
     */
    private T formatResult(String result) {
        try {
            // Reads T from the concrete subclass's generic superclass. For example, new
            // HttpRequest<User>(...){} gives the Class User, parsed as an object. A type argument
            // of List<User> is a ParameterizedType, so its first argument User is parsed as an
            // array. A non-parameterized superclass throws ClassCastException, which is caught
            // here and returns null.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Type t = type.getActualTypeArguments()[0];
            if (t instanceof Class) {
                return JsonUtil.parseObject(result, (Class<T>) t);
            } else if (t instanceof ParameterizedType) {
                ParameterizedType realType = (ParameterizedType) type.getActualTypeArguments()[0];
                Type realTypeArgument = realType.getActualTypeArguments()[0];
                List<T> list = JsonUtil.parseArray(result, (Class<T>) realTypeArgument);
                return (T) list;
            } else {
                // A type variable or wildcard cannot be resolved to a class, so the success
                // callback receives null.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
