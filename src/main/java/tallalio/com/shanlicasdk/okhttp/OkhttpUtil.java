/*
 * Sends form POSTs through one shared OkHttp client with 30-second connect and read timeouts and
 * hands the outcome to a CallBackUtil. A network failure goes to onError and a non-2xx reply to
 * onFailure, both posted to the main thread. A 2xx reply goes to onSeccess on OkHttp's own thread,
 * which parses the body there and posts onResponse to the main thread through post.
 */
package tallalio.com.shanlicasdk.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtil {
    private static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Created on the first post and bound to the main looper, so every Runnable passed to post
     * runs on the main thread.
     */
    private static Handler handler;

    static void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    /**
     * Form POST of params; the callback's reply methods run on the main thread.
     */
    public static void okHttpPost(String url, Map<String, String> params, final CallBackUtil callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    callBack.onSeccess(call, response);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    });
                }
                // The response is closed right after onSeccess returns, so the body must be read
                // in onParseResponse, synchronously, and not later in the posted onResponse.
                response.close();
            }
        });
    }
}
