package com.iflytek.mobileXCorebusiness.component.log;

import android.content.Context;

import org.json.JSONArray;

import com.iflytek.mobileXCorebusiness.component.log.httputil.ResponseData;
import com.iflytek.mobileXCorebusiness.component.log.httputil.ResponseListener;
import com.iflytek.mobileXCorebusiness.component.log.httputil.ServerApi;
import com.iflytek.mobileXCorebusiness.component.log.store.IAnalyticsDataProcess;
import com.iflytek.mobileXCorebusiness.component.log.store.StoreFactory;

/**
 * The log component: context is the application's, set by the host before anything else runs.
 */
public class IFlyAnalyticsManager {
    public static Context context;

    /**
     * Takes the configuration (LogConmponentConfig): the store it names is used from now on.
     */
    public static void initLogConfig() {
        StoreFactory.reset();
    }

    /**
     * Uploads up to the configured number of stored records and removes those the server took.
     */
    public static void execute() {
        final IAnalyticsDataProcess store = StoreFactory.create();
        final JSONArray data = store.getAnalyticsDataByTime(System.currentTimeMillis(), LogConmponentConfig.getDataSize());
        if (data == null || data.length() == 0) {
            return;
        }
        ServerApi.uploadData(data.toString(), new ResponseListener() {
            @Override
            public void onResponse(ResponseData response) {
                if ("1".equals(response.getStatus())) {
                    store.removeAnalyticsDatas(data);
                }
            }
        });
    }
}
