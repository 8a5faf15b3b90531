/*
 * Wraps one shared OkHttpClient and sends every request through it asynchronously. init builds the
 * client once from the application context, with a persistent cookie store and a disk response
 * cache. doPost encrypts a RequestData envelope and posts it to one fixed portal address. The
 * bearer-token methods send plain JSON, and upLoadFile sends a multipart form. Each request that
 * is actually sent first posts MSG_START to its AppCallBack. A response then goes to a
 * processResponse method, which posts one result message followed by MSG_COMPLETED, while a
 * transport error posts only MSG_ERROR carrying the IOException. init must run before getInstace,
 * which returns null until then.
 */
package com.telvivo.yzw.utils.network.okhttp;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.ResponseData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.ZoomBindResult;
import com.telvivo.yzw.bean.ZoomInitResult;
import com.telvivo.yzw.bean.ZoomL1Result;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpManager {
    /**
     * Set by init and read by getInstace; it stays null until init has run.
     */
    private static OkHttpManager sInstace;
    /**
     * Built once in initOkHttpClient and used by every request method, so all calls share its
     * cookie jar, cache, connection pool and timeouts.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Cookie store behind the CookieManager that the client's JavaNetCookieJar reads from and
     * writes to, so cookies set by one response are offered on later requests.
     */
    private PersistentCookieStore mCookieStore;

    public static void init(Context context) {
        // Only a call that finds no instance builds one. The application context is taken so the
        // singleton does not keep the caller's Activity alive.
        if (null == sInstace) {
            synchronized (OkHttpManager.class) {
                sInstace = new OkHttpManager(context.getApplicationContext());
            }
        }
    }

    /**
     * 单例调用
     */
    public static OkHttpManager getInstace() {
        // Returns null if init has not been called yet.
        return sInstace;
    }


    private OkHttpManager(Context mContext) {
        initOkHttpClient(mContext);

    }

    private void initOkHttpClient(Context mContext) {
        //保存cookie
        mCookieStore = new PersistentCookieStore(mContext);
        // ACCEPT_ALL keeps every cookie a server sets, with no check that the cookie's domain
        // matches the host that sent it.
        CookieManager cookieManager = new CookieManager(mCookieStore, CookiePolicy.ACCEPT_ALL);//ACCEPT_ALL 这里设置cookie接受策略
        //缓存
        File internalCache = FileUtil.getInternalCacheFile(mContext);
        File cacheFile = new File(internalCache, "HttpResponseCache");
        // 1024 * 1024 * 50 is 52,428,800 bytes. OkHttp evicts older entries once the cache
        // directory grows past this size.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50); // 50 Meg
        mOkHttpClient = new OkHttpClient.Builder()
                //设置读超时为30秒
                .readTimeout(30, TimeUnit.SECONDS)
                //设置连接超时为30秒
                .connectTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .cache(cache)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public <T> void doPost(Activity activity, String host, Map<String, Object> args, boolean isSignle, final AppCallBack<T> callBack) {
        // An empty or null host returns before MSG_START, so the callback receives no message at
        // all for this call. The other request methods return the same way.
        if (TextUtils.isEmpty(host)) return;
        Map<String, String> para = new HashMap<>();
        // With isSignle true, args is first serialized into one JSON string stored under "args",
        // so the envelope carries {"args":"<json text>"} instead of the map's own entries.
        if (isSignle) {
            HashMap<String, Object> requestMap = new HashMap<>();
            requestMap.put("args", JsonUtil.toJsonString(args));
            RequestData requestData = HttpUtil.getRequestData(activity, host, requestMap);
            // The empty key only holds the slot; the encryption step below overwrites both
            // entries.
            para.put("key", "");
            para.put("data", JsonUtil.toJsonString(requestData));
        } else {
            RequestData requestData = HttpUtil.getRequestData(activity, host, args);
            para.put("key", "");
            para.put("data", JsonUtil.toJsonString(requestData));
        }
        // The serialized RequestData is encrypted, and the returned key and data replace the plain
        // entries before encoding.
        EncryptionVO enVO = EncryptionService.encrypt(para.get("data"), activity);
        para.put("key", enVO.getKey());
        para.put("data", enVO.getData());
        // With key K and data D this gives "key=K&data=D&" or "data=D&key=K&", following HashMap
        // iteration order, with each part URL-encoded as UTF-8.
        String params = this.encodeParameters(para, "UTF-8");
        RequestBody httpbody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        // The URL is ConstantsConfig.PROTAL_IP for every doPost; host only reaches the server
        // inside the RequestData built above.
        Request request = new Request.Builder()
                .url(ConstantsConfig.PROTAL_IP)
                .post(httpbody)
                .build();
        // Posted before the call is enqueued, so MSG_START comes ahead of any result or error
        // message.
        if (null != callBack) {
            callBack.sendEmptyMessage(AppCallBack.MSG_START);
        }
        // enqueue runs the call on OkHttp's dispatcher threads, and onFailure and onResponse run
        // there as well, not on the main thread. Results therefore leave this class only as
        // AppCallBack messages.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callBack) {
                    // callBack.message() supplies the Message that is filled and posted. On this
                    // path no MSG_COMPLETED follows MSG_ERROR.
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_ERROR;
                    message.obj = e;
                    callBack.sendMesssage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                // Decrypts and unwraps the body; processResponse posts the result and then
                // MSG_COMPLETED.
                processResponse(httpResponse, callBack);
            }
        });
    }

    /**
     * Sends args as a JSON body with a bearer token and third-party key headers. A parsed
     * ZoomL1Result arrives as MSG_SUCCESS_ZOOM.
     */
    public <T> void doPostZoom(String host, String token, Map<String, Object> args, final AppCallBack<T> callBack) {
        if (TextUtils.isEmpty(host)) return;
        // Unlike doPost, args goes straight to host as plain JSON, with no RequestData envelope
        // and no encryption.
        RequestBody httpbody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JsonUtil.toJsonString(args));
        // A null token still builds a request, because string concatenation turns it into the
        // header value "Bearer null".
        Request request = new Request.Builder()
                .url(host)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("X-Third-Party-Key", "YOUR_THIRD_PARTY_KEY")
                .addHeader("X-Third-Party-Secret", "YOUR_THIRD_PARTY_SECRET")
                .post(httpbody)
                .build();
        if (null != callBack) {
            callBack.sendEmptyMessage(AppCallBack.MSG_START);
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callBack) {
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_ERROR;
                    message.obj = e;
                    callBack.sendMesssage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                // The body is parsed as ZoomL1Result; no encrypted envelope is expected.
                processResponseZoom(httpResponse, callBack);
            }
        });
    }

    /**
     * GET with the same headers as doPostZoom. The parsed ZoomInitResult arrives as MSG_SUCCESS_ZOOM.
     */
    public <T> void getZoom(String host, String token, final AppCallBack<T> callBack) {
        if (TextUtils.isEmpty(host)) return;

        // A GET carries no body, so the headers are the only request data besides the URL.
        Request request = new Request.Builder()
                .url(host)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("X-Third-Party-Key", "YOUR_THIRD_PARTY_KEY")
                .addHeader("X-Third-Party-Secret", "YOUR_THIRD_PARTY_SECRET")
                .get()
                .build();
        if (null != callBack) {
            callBack.sendEmptyMessage(AppCallBack.MSG_START);
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callBack) {
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_ERROR;
                    message.obj = e;
                    callBack.sendMesssage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                processResponseZoomInit(httpResponse, callBack);
            }
        });
    }

    /**
     * Same request shape as doPostZoom. The reply is parsed as ZoomBindResult and sent as
     * MSG_SUCCESS_ZOOM.
     */
    public <T> void bindZoom(String host, String token, Map<String, Object> args, final AppCallBack<T> callBack) {
        if (TextUtils.isEmpty(host)) return;
        RequestBody httpbody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JsonUtil.toJsonString(args));
        Request request = new Request.Builder()
                .url(host)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("X-Third-Party-Key", "YOUR_THIRD_PARTY_KEY")
                .addHeader("X-Third-Party-Secret", "YOUR_THIRD_PARTY_SECRET")
                .post(httpbody)
                .build();
        if (null != callBack) {
            callBack.sendEmptyMessage(AppCallBack.MSG_START);
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callBack) {
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_ERROR;
                    message.obj = e;
                    callBack.sendMesssage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                // The reply is read as plain JSON into ZoomBindResult.
                processResponseZoomBind(httpResponse, callBack);
            }
        });
    }

    /**
     * Posts the file at path fileName as form part "file", named by its last path segment, with
     * params sent as the text part "currentUserId".
     */
    public <T> void upLoadFile(String host, String fileName, String params, final AppCallBack<T> callBack) {
        if (TextUtils.isEmpty(host)) return;
        if (TextUtils.isEmpty(fileName)) return;
        File file = new File(fileName);
        // A missing file returns before MSG_START, just like an empty host or path.
        if (!file.exists()) return;
        // The bytes are read from disk when OkHttp writes the request, not here, so the file must
        // still exist when the call runs.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("currentUserId", params)
                .build();
        Request request = new Request.Builder()
                .url(host)
                .post(body)
                .build();
        if (null != callBack) {
            callBack.sendEmptyMessage(AppCallBack.MSG_START);
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callBack) {
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_ERROR;
                    message.obj = e;
                    callBack.sendMesssage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                // Uses the same decrypting parser as doPost, so the upload reply has to come in
                // the encrypted envelope format.
                processResponse(httpResponse, callBack);
            }
        });
    }


    /**
     * Every path ends with MSG_COMPLETED after exactly one of MSG_SUCCESS or MSG_FAILURE. Exceptions
     * from reading, decrypting or parsing are turned into MSG_FAILURE by the catch block.
     */
    private <T> void processResponse(Response httpResponse, final AppCallBack<T> callBack) {
        try {
            if (httpResponse.isSuccessful()) {
                ResponseBody reponseBody = httpResponse.body();
                if (reponseBody != null) {
                    // string() reads the whole body into memory and closes it, so the body can be
                    // read only once.
                    String str = reponseBody.string();
                    //解密
                    SoapResult myResponseData = onRequestResponse(str);
                    SoapResult soapResult = new SoapResult();
                    // Only result code "0000" counts as success, and MSG_SUCCESS carries the inner
                    // result string as obj, not the SoapResult. A null result code throws here and
                    // ends in the catch as MSG_FAILURE.
                    if (myResponseData.getResultCode().equals("0000")) {
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_SUCCESS;
                        message.obj = myResponseData.getResult();
                        callBack.sendMesssage(message);
                    } else {
                        // Any other code, including "0001" from onRequestResponse, is replaced by
                        // a new SoapResult with "0001" and the fixed message, so the server's own
                        // resultMsg is not passed on.
                        soapResult.setResultCode("0001");
                        soapResult.setResultMsg("结果异常");
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_FAILURE;
                        message.obj = soapResult;
                        callBack.sendMesssage(message);
                    }
                } else {
                    // A successful status with no body is reported as the same generic failure.
                    if (null != callBack) {
                        SoapResult soapResult = new SoapResult();
                        soapResult.setResultCode("0001");
                        soapResult.setResultMsg("结果异常");
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_FAILURE;
                        message.obj = soapResult;
                        callBack.sendMesssage(message);
                    }
                }
            } else {
                // A non-2xx response is closed unread so OkHttp can release its connection, then
                // reported as the same generic failure.
                httpResponse.close();
                if (null != callBack) {
                    SoapResult soapResult = new SoapResult();
                    soapResult.setResultCode("0001");
                    soapResult.setResultMsg("结果异常");
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_FAILURE;
                    message.obj = soapResult;
                    callBack.sendMesssage(message);
                }
            }
            // Runs after whichever branch above ran, so MSG_COMPLETED always follows the single
            // result message.
            if (null != callBack)
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
        } catch (Exception e) {
            if (null != callBack) {
                SoapResult soapResult = new SoapResult();
                soapResult.setResultCode("0001");
                soapResult.setResultMsg("结果异常");
                Message message = callBack.message();
                message.what = AppCallBack.MSG_FAILURE;
                message.obj = soapResult;
                callBack.sendMesssage(message);
            }
            if (null != callBack) {
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
            }
        }
    }

    /**
     * Follows the same message sequence as processResponse, but the body is plain JSON. When it
     * parses into a ZoomInitResult, that object goes out as MSG_SUCCESS_ZOOM. No result code is
     * checked, so any body that parses counts as success.
     */
    private <T> void processResponseZoomInit(Response httpResponse, final AppCallBack<T> callBack) {
        try {
            if (httpResponse.isSuccessful()) {
                ResponseBody reponseBody = httpResponse.body();
                if (reponseBody != null) {
                    String str = reponseBody.string();
                    // Logs the raw body at error level under tag Yzw_http before parsing.
                    LogUtil.e("Yzw_http", "--------Response: " + str);
                    ZoomInitResult zoomResult = JsonUtil.parseObject(str, ZoomInitResult.class);
                    // A body that parses to null takes the failure branch. Every send in this
                    // method checks callBack, so a null callBack makes the whole method silent.
                    if (null != callBack && null != zoomResult) {
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_SUCCESS_ZOOM;
                        message.obj = zoomResult;
                        callBack.sendMesssage(message);
                    } else {
                        if (null != callBack) {
                            SoapResult soapResult = new SoapResult();
                            soapResult.setResultCode("0001");
                            soapResult.setResultMsg("结果异常");
                            Message message = callBack.message();
                            message.what = AppCallBack.MSG_FAILURE;
                            message.obj = soapResult;
                            callBack.sendMesssage(message);
                        }
                    }
                } else {
                    if (null != callBack) {
                        SoapResult soapResult = new SoapResult();
                        soapResult.setResultCode("0001");
                        soapResult.setResultMsg("结果异常");
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_FAILURE;
                        message.obj = soapResult;
                        callBack.sendMesssage(message);
                    }
                }
            } else {
                httpResponse.close();
                if (null != callBack) {
                    SoapResult soapResult = new SoapResult();
                    soapResult.setResultCode("0001");
                    soapResult.setResultMsg("结果异常");
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_FAILURE;
                    message.obj = soapResult;
                    callBack.sendMesssage(message);
                }
            }
            if (null != callBack)
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
        } catch (Exception e) {
            if (null != callBack) {
                SoapResult soapResult = new SoapResult();
                soapResult.setResultCode("0001");
                soapResult.setResultMsg("结果异常");
                Message message = callBack.message();
                message.what = AppCallBack.MSG_FAILURE;
                message.obj = soapResult;
                callBack.sendMesssage(message);
            }
            if (null != callBack) {
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
            }
        }
    }

    /**
     * Mirrors processResponseZoomInit in every step; only the parsed type differs, here
     * ZoomBindResult.
     */
    private <T> void processResponseZoomBind(Response httpResponse, final AppCallBack<T> callBack) {
        try {
            if (httpResponse.isSuccessful()) {
                ResponseBody reponseBody = httpResponse.body();
                if (reponseBody != null) {
                    String str = reponseBody.string();
                    LogUtil.e("Yzw_http", "--------Response: " + str);
                    ZoomBindResult zoomResult = JsonUtil.parseObject(str, ZoomBindResult.class);
                    if (null != callBack && null != zoomResult) {
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_SUCCESS_ZOOM;
                        message.obj = zoomResult;
                        callBack.sendMesssage(message);
                    } else {
                        if (null != callBack) {
                            SoapResult soapResult = new SoapResult();
                            soapResult.setResultCode("0001");
                            soapResult.setResultMsg("结果异常");
                            Message message = callBack.message();
                            message.what = AppCallBack.MSG_FAILURE;
                            message.obj = soapResult;
                            callBack.sendMesssage(message);
                        }
                    }
                } else {
                    if (null != callBack) {
                        SoapResult soapResult = new SoapResult();
                        soapResult.setResultCode("0001");
                        soapResult.setResultMsg("结果异常");
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_FAILURE;
                        message.obj = soapResult;
                        callBack.sendMesssage(message);
                    }
                }
            } else {
                httpResponse.close();
                if (null != callBack) {
                    SoapResult soapResult = new SoapResult();
                    soapResult.setResultCode("0001");
                    soapResult.setResultMsg("结果异常");
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_FAILURE;
                    message.obj = soapResult;
                    callBack.sendMesssage(message);
                }
            }
            if (null != callBack)
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
        } catch (Exception e) {
            if (null != callBack) {
                SoapResult soapResult = new SoapResult();
                soapResult.setResultCode("0001");
                soapResult.setResultMsg("结果异常");
                Message message = callBack.message();
                message.what = AppCallBack.MSG_FAILURE;
                message.obj = soapResult;
                callBack.sendMesssage(message);
            }
            if (null != callBack) {
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
            }
        }
    }


    /**
     * Mirrors processResponseZoomInit with ZoomL1Result as the parsed type; doPostZoom replies
     * come here.
     */
    private <T> void processResponseZoom(Response httpResponse, final AppCallBack<T> callBack) {
        try {
            if (httpResponse.isSuccessful()) {
                ResponseBody reponseBody = httpResponse.body();
                if (reponseBody != null) {
                    String str = reponseBody.string();
                    LogUtil.e("Yzw_http", "--------Response: " + str);
                    ZoomL1Result zoomResult = JsonUtil.parseObject(str, ZoomL1Result.class);
                    if (null != callBack && null != zoomResult) {
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_SUCCESS_ZOOM;
                        message.obj = zoomResult;
                        callBack.sendMesssage(message);
                    } else {
                        if (null != callBack) {
                            SoapResult soapResult = new SoapResult();
                            soapResult.setResultCode("0001");
                            soapResult.setResultMsg("结果异常");
                            Message message = callBack.message();
                            message.what = AppCallBack.MSG_FAILURE;
                            message.obj = soapResult;
                            callBack.sendMesssage(message);
                        }
                    }
                } else {
                    if (null != callBack) {
                        SoapResult soapResult = new SoapResult();
                        soapResult.setResultCode("0001");
                        soapResult.setResultMsg("结果异常");
                        Message message = callBack.message();
                        message.what = AppCallBack.MSG_FAILURE;
                        message.obj = soapResult;
                        callBack.sendMesssage(message);
                    }
                }
            } else {
                httpResponse.close();
                if (null != callBack) {
                    SoapResult soapResult = new SoapResult();
                    soapResult.setResultCode("0001");
                    soapResult.setResultMsg("结果异常");
                    Message message = callBack.message();
                    message.what = AppCallBack.MSG_FAILURE;
                    message.obj = soapResult;
                    callBack.sendMesssage(message);
                }
            }
            if (null != callBack)
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
        } catch (Exception e) {
            if (null != callBack) {
                SoapResult soapResult = new SoapResult();
                soapResult.setResultCode("0001");
                soapResult.setResultMsg("结果异常");
                Message message = callBack.message();
                message.what = AppCallBack.MSG_FAILURE;
                message.obj = soapResult;
                callBack.sendMesssage(message);
            }
            if (null != callBack) {
                callBack.sendEmptyMessage(AppCallBack.MSG_COMPLETED);
            }
        }
    }





    //对返回数据处理
    private SoapResult onRequestResponse(String responseData) {
        // Unwraps three layers. The body is JSON for an EncryptionVO, whose decrypted text is JSON
        // for a ResponseData, whose result field is again JSON holding resultCode, resultMsg and
        // result. Unless a step throws, a SoapResult is returned, with "0001" marking each failure
        // found on the way.
        SoapResult soapResult = new SoapResult();
        String String;
        EncryptionVO eVO = JsonUtil.parseObject(responseData, EncryptionVO.class);
        // A body that does not parse as an EncryptionVO yields code "0001" and no message.
        if (null == eVO) {
            soapResult.setResultCode("0001");
            return soapResult;
        }
        // Decryption uses the application instance as context, not the Activity that sent the
        // request.
        Context mContext = YzwApplication.getInstance();
        String = EncryptionService.decrypt(eVO, mContext);

        ResponseData res = JsonUtil.parseObject(String, ResponseData.class);
        // Status "1" means the outer envelope succeeded, and the real outcome is then read from
        // its result. For example, {"resultCode":"0000","result":"{...}"} gives code "0000" and
        // hands that result text to MSG_SUCCESS.
        if (res != null && res.getStatus().equals("1")) {
            JSONObject jsonObject = JsonUtil.parseObject(res.getResult());

            if (null != jsonObject) {
                String resultCode = jsonObject.getString("resultCode");
                String resultMsg = jsonObject.getString("resultMsg");
                String result = jsonObject.getString("result");

                // Fields missing from the inner JSON are skipped and keep whatever new
                // SoapResult() holds.
                if (null != resultCode) {
                    soapResult.setResultCode(resultCode);
                }
                if (null != resultMsg) {
                    soapResult.setResultMsg(resultMsg);
                }
                if (null != result) {
                    soapResult.setResult(result);
                }
            } else {
                soapResult.setResultCode("0001");
            }
        } else {
            // The server's errMsg is kept as the message. The code taken from errCode is then
            // overwritten, so this branch returns "0001".
            if (null != res) {
                soapResult.setResultMsg(res.getErrMsg());
                soapResult.setResultCode(res.getErrCode());
            }
            soapResult.setResultCode("0001");
        }

        return soapResult;
    }
    /**
     * Joins the map as URL-encoded key=value pairs, each followed by '&'. The output ends with '&'
     * unless the map is empty, in which case it is the empty string.
     */
    private String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null key or value stops the encoding with IllegalArgumentException, before
                // URLEncoder ever sees it.
                if(entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(String.format("Request#getParams() or Request#getPostParams() returned a map containing a null key or value: (%s, %s). All keys and values must be non-null.", entry.getKey(), entry.getValue()));
                }
                // URLEncoder turns spaces into '+' and escapes '=', '&', '+' and '/', so encrypted
                // text containing them still splits into the right pairs.
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();

        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so only a different encoding name passed in can reach
            // this.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }
}
