/*
 * Sends each log record either to a local store or to the server, and falls back to the local
 * store when an upload does not succeed. The local store comes from StoreFactory. If the default
 * it returns is itself of this server-backed kind, the constructor asks for type 0 instead, so the
 * object does not hand work to itself. Every read, count and remove call is passed straight to
 * that local store.
 */
package com.iflytek.mobileXCorebusiness.component.log.store;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.component.log.LogConmponentConfig;
import com.iflytek.mobileXCorebusiness.component.log.httputil.ResponseData;
import com.iflytek.mobileXCorebusiness.component.log.httputil.ResponseListener;
import com.iflytek.mobileXCorebusiness.component.log.httputil.ServerApi;
import com.iflytek.mobileXCorebusiness.component.log.modle.AnalyticsBaseDataBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDate2Server implements IAnalyticsDataProcess {

    private Context mContext;

    /**
     * The local store that receives records that are not uploaded, and that answers every query
     * made through this object.
     */
    IAnalyticsDataProcess mIAnalyticsDataProcess;

    public StoreDate2Server(Context context) {
        mIAnalyticsDataProcess = StoreFactory.create();
        if (mIAnalyticsDataProcess instanceof StoreDate2Server) {
            mIAnalyticsDataProcess = StoreFactory.create(0);
        }
        mContext = context;
    }

    @Override
    public JSONArray getAnalyticsData() {
        return mIAnalyticsDataProcess.getAnalyticsData();
    }

    @Override
    public JSONArray getAnalyticsDataByTime(long currentTime, int dataSize) {
        return mIAnalyticsDataProcess.getAnalyticsDataByTime(currentTime, dataSize);
    }

    @Override
    public int getAnalyticsDataCount() {
        return mIAnalyticsDataProcess.getAnalyticsDataCount();
    }

    @Override
    public void removeAnalyticsData() {
        mIAnalyticsDataProcess.removeAnalyticsData();
    }


    @Override
    public void process(final String json) {
        Gson gson = new Gson();
        // The json must be a single record object. Invalid JSON makes Gson throw out of process,
        // and an empty string gives a null bean, so the eventtype read below throws.
        final AnalyticsBaseDataBean analyticsBaseDataBean = gson.fromJson(json, AnalyticsBaseDataBean.class);
        // events of type 6 are only stored locally
        if (analyticsBaseDataBean.eventtype == 6) {
            mIAnalyticsDataProcess.process(json);
        } else {
            // Checked here as well as inside uploadData. When uploads are not allowed, the record
            // is stored at once instead of waiting 30 seconds for the delayed status "0".
            if (LogConmponentConfig.canUploadData(IFlyAnalyticsManager.context)) {
                // Wraps the single record as an array, so {"eventtype":1} becomes
                // [{"eventtype":1}], the array text that uploadData sends under "log".
                ServerApi.uploadData("[" + json + "]", new ResponseListener() {
                    @Override
                    public void onResponse(ResponseData response) {
                        //发送失败时存入本地
                        if (!"1".equals(response.getStatus())) {
                            mIAnalyticsDataProcess.process(json);
                        }
                    }
                });
            } else {
                mIAnalyticsDataProcess.process(json);
            }
        }

    }

    @Override
    public void removeAnalyticsDatas(JSONArray dataArray) {
        mIAnalyticsDataProcess.removeAnalyticsDatas(dataArray);
    }

    @Override
    public void removeAnalyticsData(JSONObject data) {
        mIAnalyticsDataProcess.removeAnalyticsData(data);
    }

}
