/*
 * Starts the X5 web engine through QbSdk on an AsyncTask worker thread and tells an optional
 * listener when it is ready. If the core is already initialised, the listener is called at once
 * from doInBackground. Otherwise settings are applied, initX5Environment starts, and the listener
 * fires from PreInitCallback when view initialisation ends. Set the listener before execute(),
 * because doInBackground reads it.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5LoadTask extends AsyncTask<Object, Void, String> {

    private OnSuccessListener onSuccessListener;

    @Override
    protected String doInBackground(Object... objects) {
        // execute() must be given a Context as its first argument, or this cast throws.
        final Context context= (Context) objects[0];
        //x5内核初始化接口
        if (!QbSdk.isTbsCoreInited()){
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);

            // onSuccess is called whether isX5 is true or false, so it signals that initialisation
            // finished, not that X5 loaded.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5) {
                    // x5內核初始化完成的回调
                    Log.e("yzwapplication", " onViewInitFinished is " + isX5);
                    if(onSuccessListener != null){
                        onSuccessListener.onSuccess();
                    }
                }

                @Override
                public void onCoreInitFinished() {
                    Log.e("yzwapplication", " core init finish");
                }
            };
            // Lets the engine download over mobile data as well as Wi-Fi.
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(context, cb);
        }else {
            Log.e("wjj","已经加载啦");
            // This runs on the worker thread, so the listener must not touch views directly.
            if(onSuccessListener != null){
                onSuccessListener.onSuccess();
            }
        }
        // The returned string carries nothing; readiness is signalled only through the listener.
        return "";
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public interface OnSuccessListener {
        void onSuccess();
    }
}
