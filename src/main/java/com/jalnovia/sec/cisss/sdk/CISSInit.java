/*
 * Starts the SDK by preparing shared preferences on the caller's thread. The rest runs on a
 * background thread: if the CTPass package is installed, it binds that service and, once the
 * service handle exists, asks it to connect for the given app id. init returns at once and does
 * not report whether the connection succeeded.
 */
package com.jalnovia.sec.cisss.sdk;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.NetWorkUtils;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.PhoneInfoUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SharedPreferencesWrapper;

public class CISSInit {


    public static void init(final Context context, final String appId) {
        SharedPreferencesWrapper.init(context);
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (PhoneInfoUtil.isPkgInstalled(context, "cn.com.chinatelecom.ctpass")) {
                    try {
                        CTPassSMServiceWrapper.init(context, appId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Polls up to 100 times at 50 ms intervals, which gives the wrapper and its
                    // AIDL handle about 5 seconds to appear; if they never do, the loop ends
                    // without connecting.
                    for (int i = 0; i < 100; i++) {
                        if (CTPassSMServiceWrapper.getInstance() == null||CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()==null) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The connect request is sent only while a network is connected;
                            // without one the loop still breaks, so nothing is retried.
                            if (NetWorkUtils.isNetworkConnected(context)) {
                                try {
                                    CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
                                            .connectCTPassService(appId, new CTPassCallback.Stub() {
                                                @Override
                                                public void callBack(int i, String s) throws RemoteException {}
                                            });
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }).start();
    }

}
