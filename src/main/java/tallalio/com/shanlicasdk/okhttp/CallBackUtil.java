package tallalio.com.shanlicasdk.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of OkhttpUtil: onSeccess parses a reply on the network thread, onResponse gets the
 * result on the main thread; onError reports a failed request, onFailure a reply that is not 2xx.
 */
public abstract class CallBackUtil<T> {

    public void onSeccess(Call call, Response response) {
        final T t = onParseResponse(call, response);
        OkhttpUtil.post(new Runnable() {
            @Override
            public void run() {
                onResponse(t);
            }
        });
    }

    public abstract T onParseResponse(Call call, Response response);

    public abstract void onResponse(T response);

    public void onProgress(float progress, long total) {
    }

    public void onError(Call call, Exception e) {
    }

    public void onFailure(Call call, Exception e) {
    }

    public abstract static class CallBackString extends CallBackUtil<String> {

        @Override
        public String onParseResponse(Call call, Response response) {
            try {
                return response.body().string();
            } catch (IOException e) {
                return "";
            }
        }
    }
}
