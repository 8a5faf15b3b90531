/*
 * Network status helper.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, info is null and the result is false. A network that exists but
        // is not connected also gives false.
        return info != null && info.isConnected();
    }
}
