// Stand-in for the Alipay SDK's AuthTask (sign-in service): auth(authInfo) grants at once and answers in the SDK's result format with a fresh auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.UUID;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Blocks like the SDK (call it off the main thread) and returns resultStatus/memo/result. */
    public synchronized String auth(String authInfo) {
        String authCode = UUID.randomUUID().toString().replace("-", "");
        return "resultStatus={9000};memo={处理成功};result={success=true&result_code=200&auth_code=" + authCode + "}";
    }
}
