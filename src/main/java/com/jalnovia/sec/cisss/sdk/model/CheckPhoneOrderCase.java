/*
 * Checks that the server returns user information for the request; the returned object is not
 * inspected further.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.entity.taskparam.CheckPhoneOrderParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.QueryUserInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;

/**
 * 订购流程
 */
public class CheckPhoneOrderCase {

    private static final String TAG = "CheckPhoneOrderCase";
    private Context mContext;


    public CheckPhoneOrderCase(Context context) {
        this.mContext = context;
    }

    /**
     * Returns true only when QueryUserInfo returns a non-null object without throwing. A null
     * reply or an exception gives false, and an exception is logged but publishes no progress
     * message.
     */
    public boolean invoke(GetCtpassAppIdInfoResponse tmpGetCtpassAppIdInfoResponse, CheckPhoneOrderParam requestParam) {

        try {
            QueryUserInfoResponse userInfo = requestParam.httpRequestMenthed.QueryUserInfo(requestParam);
            if (userInfo == null) return false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Log.e(TAG, "QueryUserInfo失败:" + e.getMessage());
            return false;
        }
        return true;
    }
}
