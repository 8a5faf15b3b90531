// Stand-in for ProgressManager: an OkHttp interceptor (added through with(builder)) reporting download progress per URL to its listeners on the main thread.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public final class ProgressManager {
    private static ProgressManager instance;
    /**
     * This is a plain map, so url keys and their listeners are never dropped; the library keeps
     * them in a WeakHashMap.
     */
    private final Map<String, List<ProgressListener>> mResponseListeners = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            List<ProgressListener> listeners;
            synchronized (mResponseListeners) {
                listeners = mResponseListeners.get(response.request().url().toString());
            }
            if (listeners == null || response.body() == null) {
                return response;
            }
            return response.newBuilder().body(new ProgressResponseBody(response.body(), new ArrayList<>(listeners))).build();
        }
    };

    private ProgressManager() {
    }

    public static synchronized ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    /** Adds the progress interceptor to a client under construction. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(mInterceptor);
    }

    public void addResponseListener(String url, ProgressListener listener) {
        synchronized (mResponseListeners) {
            List<ProgressListener> listeners = mResponseListeners.get(url);
            if (listeners == null) {
                listeners = new ArrayList<>();
                mResponseListeners.put(url, listeners);
            }
            listeners.add(listener);
        }
    }

    private class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mDelegate;
        private final List<ProgressListener> mListeners;
        private final ProgressInfo mInfo = new ProgressInfo(System.currentTimeMillis());
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody delegate, List<ProgressListener> listeners) {
            mDelegate = delegate;
            mListeners = listeners;
            mInfo.setContentLength(delegate.contentLength());
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() {
            return mDelegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mDelegate.source()) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read;
                        try {
                            read = super.read(sink, byteCount);
                        } catch (final IOException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (ProgressListener l : mListeners) {
                                        l.onError(mInfo.getId(), e);
                                    }
                                }
                            });
                            throw e;
                        }
                        if (read > 0) {
                            mInfo.setCurrentbytes(mInfo.getCurrentbytes() + read);
                        } else {
                            mInfo.setFinish(true);
                        }
                        final ProgressInfo info = new ProgressInfo(mInfo.getId());
                        info.setCurrentbytes(mInfo.getCurrentbytes());
                        info.setContentLength(mInfo.getContentLength());
                        info.setFinish(mInfo.isFinish());
                        // This posts on every read; the library throttles progress callbacks to a
                        // refresh interval, so this stub calls listeners far more often.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (ProgressListener l : mListeners) {
                                    l.onProgress(info);
                                }
                            }
                        });
                        return read;
                    }
                });
            }
            return mSource;
        }
    }
}
