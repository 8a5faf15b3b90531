// Stand-in for xUtils 2.x's HttpUtils: download(url, target, autoResume, autoRename, callback) over HttpURLConnection on its own thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each download runs on a new thread of its own and posts every callback to the main looper;
 * download returns nothing, unlike xUtils, which hands back an HttpHandler, so a started download
 * cannot be cancelled.
 */
public class HttpUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. autoResume continues a partly written target with a Range request;
     * autoRename names the file after the response's Content-Disposition file name.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, autoRename, callback);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The status is always reported as 200, even after a 206 resumed
                            // transfer or a 416 that kept the partial file as it was.
                            callback.onSuccess(new ResponseInfo<File>(200, file));
                        }
                    });
                } catch (final HttpException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private File fetch(String url, File file, boolean autoResume, boolean autoRename, final RequestCallBack<File> callback) throws Exception {
        long have = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && have > 0) {
                return file;
            }
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            boolean append = code == 206;
            if (!append) {
                have = 0;
            }
            if (autoRename) {
                String disposition = conn.getHeaderField("Content-Disposition");
                Matcher m = disposition == null ? null : Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
                if (m != null && m.find()) {
                    file = new File(file.getParentFile(), m.group(1));
                }
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            final long total = conn.getContentLengthLong() < 0 ? -1 : have + conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long done = have;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    final long current = done;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, current, false);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
