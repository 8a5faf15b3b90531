/*
 * The operations a log record store provides: reading records (all of them or by time and count),
 * counting them, adding them as JSON text and removing them.
 */
package com.iflytek.mobileXCorebusiness.component.log.store;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store of log records (JSON text).
 */
public interface IAnalyticsDataProcess {
    JSONArray getAnalyticsData();

    /**
     * IFlyAnalyticsManager.execute passes the current time and the configured batch size.
     */
    JSONArray getAnalyticsDataByTime(long time, int size);

    int getAnalyticsDataCount();

    void removeAnalyticsData();

    void process(String json);

    void removeAnalyticsDatas(JSONArray datas);

    void removeAnalyticsData(JSONObject data);
}
