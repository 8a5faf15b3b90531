/*
 * Exposes methods to JavaScript in the page shown by a ThirdAppX5WebActivity: closing the
 * activity, opening the phone dialer, fetching a token and opening a document through JumpHelper.
 * The token request is asynchronous, so its answer goes back to the page through the dsbridge
 * CompletionHandler rather than as a return value. The other methods return nothing to the page.
 */
package com.telvivo.yzw.common.third;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ThirdAppX5WebActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.util.HashMap;

import wendu.dsbridge.CompletionHandler;

public class ThirdApi {

    private ThirdAppX5WebActivity thirdAppX5WebActivity;

    public ThirdApi(ThirdAppX5WebActivity thirdAppX5WebActivity) {
        this.thirdAppX5WebActivity = thirdAppX5WebActivity;
    }

    @JavascriptInterface
    public void closePage(Object data){
        thirdAppX5WebActivity.finish();
    }

    @JavascriptInterface
    public void callPhone(Object phone){
        // Arguments that are not strings are ignored. ACTION_DIAL only opens the dialer with the
        // number filled in, e.g. "12345" becomes the URI tel:12345, and the user must still place
        // the call.
        if(phone instanceof String) {
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+phone));
            thirdAppX5WebActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void getToken(Object data, final CompletionHandler handler){
        HashMap<String, Object> map = new HashMap<>();
        // Posts under the name "Yzw2028" with an empty parameter map; the outcome arrives in one
        // of the three callbacks below.
        OkHttpManager.getInstace().doPost(thirdAppX5WebActivity, "Yzw2028", map, true, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // Each callback ends in one handler.complete call, with the token or with null, so
                // the page's callback receives an answer on success, failure and error alike.
                if(json == null) {
                    handler.complete(null);
                    return;
                }
                String token = json.getString("token");
                if(TextUtils.isEmpty(token)){
                    AlertUtil.showToast(thirdAppX5WebActivity, "token获取失败");
                    handler.complete(null);
                    return;
                }
                handler.complete(token);
            }

            @Override
            public void onFailure(SoapResult result) {
                // The base-class handling runs first, then the page is answered with null.
                super.onFailure(result);
                handler.complete(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handler.complete(null);
            }
        });
    }

    @JavascriptInterface
    public void openPdf(Object path){
        if(path instanceof String) {
            // Failures from loadOffice are only logged, and the page is not told.
            try {
                JumpHelper.getInstance().loadOffice(thirdAppX5WebActivity, (String) path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
