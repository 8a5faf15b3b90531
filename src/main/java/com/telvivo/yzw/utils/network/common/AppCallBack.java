/*
 * Delivers network results to the BaseCallback methods on a single looper thread, whichever thread
 * produced them. The constructor binds a handler to the creating thread's looper, or to the main
 * looper if that thread has none. Producers post a what code with an obj through sendMesssage,
 * sendEmptyMessage or message(). The handler then calls onStart, onCompleted, onError, onFailure
 * or onSuccess. A plain success carries a JSON string, which is parsed into the class that
 * getGenericClass finds.
 */
package com.telvivo.yzw.utils.network.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.ZoomBindResult;
import com.telvivo.yzw.bean.ZoomInitResult;
import com.telvivo.yzw.bean.ZoomL1Result;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

/**
 * 回调
 *
 * @param <T>
 */
public abstract class AppCallBack<T> implements BaseCallback<T> {
    /**
     * What codes read by ServiceHandler. MSG_ERROR needs an IOException in obj, MSG_SUCCESS a JSON
     * String, MSG_FAILURE a SoapResult, and MSG_SUCCESS_ZOOM one of the three zoom result beans.
     */
    public static final int MSG_START = 1;
    public static final int MSG_COMPLETED = 2;
    public static final int MSG_ERROR = 3;
    public static final int MSG_SUCCESS = 4;
    public static final int MSG_FAILURE = 5;
    public static final int MSG_SUCCESS_ZOOM =6;

    private Handler mHandler;

    public AppCallBack() {
        // Looper.myLooper() is null on a plain worker thread, so callbacks created there run on
        // the main thread instead.
        mHandler = Looper.myLooper() != null ? new ServiceHandler(Looper.myLooper()) : new ServiceHandler(Looper.getMainLooper());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onFailure(SoapResult result) {

        if (result != null)
            LogUtil.e("Yzw_http", JsonUtil.toJsonString(result.toString()));
    }


    public final void sendMesssage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public final void sendEmptyMessage(int message) {
        mHandler.sendEmptyMessage(message);
    }

    public final Message message() {
        // Message.obtain ties the message to this handler, so calling sendToTarget() on it
        // delivers it here.
        return Message.obtain(mHandler);
    }

    @SuppressWarnings("unchecked")
    public Class<T> getGenericClass() {
        try {
            return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
        } catch (Exception e) {

            return (Class<T>) Object.class;
        }

    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings({"unchecked", "Unchecked"})
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START) {
                onStart();
            } else if (msg.what == MSG_COMPLETED) {
                onCompleted();
            } else if (msg.what == MSG_ERROR) {
                IOException e = (IOException) msg.obj;
                onError(e);
            } else if (msg.what == MSG_SUCCESS) {

                String data = (String) msg.obj;
               onSuccess(JsonUtil.parseObject(data, getGenericClass()));

            } else if (msg.what == MSG_FAILURE) {

                SoapResult data = (SoapResult) msg.obj;
                onFailure(data);
            }else if(msg.what == MSG_SUCCESS_ZOOM){

                // Under this code, an obj of any other type produces no callback.
                if(msg.obj instanceof ZoomL1Result){
                    ZoomL1Result data = (ZoomL1Result) msg.obj;
                    onSuccess((T)data);
                }else if(msg.obj instanceof ZoomBindResult){
                    ZoomBindResult data = (ZoomBindResult) msg.obj;
                    onSuccess((T)data);
                }else if(msg.obj instanceof ZoomInitResult){
                    ZoomInitResult data = (ZoomInitResult) msg.obj;
                    onSuccess((T)data);
                }

            }
        }
    }

}
