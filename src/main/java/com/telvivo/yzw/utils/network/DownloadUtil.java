/*
 * Downloads files over HTTP with one lazily created OkHttpClient. download queues a request and,
 * on an OkHttp worker thread, streams the body into saveDir/fileName, reporting percent progress
 * and then success or failure through OnDownloadListener. downloadOffice passes the same client to
 * FileUtil on a new thread. Neither method returns a result; outcomes arrive only through the
 * listeners.
 */
package com.telvivo.yzw.utils.network;

import com.telvivo.yzw.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import me.jessyan.progressmanager.ProgressManager;

/**
 * 异步下载文件
 */
public class DownloadUtil {

    /**
     * Callbacks run on background threads, not the main thread, so any UI work in them has to be
     * posted.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(String e);
    }

    /**
     * Created on first use by the synchronized getInstance.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        // 经ProgressManager构建，JumpHelper等注册的下载进度监听才能收到进度
        okHttpClient = ProgressManager.getInstance().with(new OkHttpClient.Builder()).build();
    }

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * 下载url到saveDir/fileName
     */
    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        // enqueue returns at once; onFailure or onResponse follows later on an OkHttp thread.
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The directory is created before the status check, so it exists even when the
                // download fails.
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                OutputStream fos = null;
                try {
                    // A non-2xx response such as 404 reports "下载失败：404" and writes no file;
                    // finally still closes the response.
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onDownloadFailed("下载失败：" + response.code());
                        return;
                    }
                    long total = response.body().contentLength();
                    InputStream is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the size is unknown, and then no progress is
                        // reported; with 2000 bytes in total and 500 read, progress is 25.
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                    fos.close();
                    // Success is reported only after the whole body is written and the stream is
                    // closed.
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    listener.onDownloadFailed(e.getMessage());
                } finally {
                    // Closing the response releases the connection on every path, including the
                    // early return.
                    response.close();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 在后台线程下载办公文件到saveDir/fileName
     */
    public void downloadOffice(final String url, final String saveDir, final String fileName, final FileUtil.DownloadListener listener) {
        // Each call starts its own thread, and nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.downloadIjxFileWithOkHttp(okHttpClient, saveDir, url, fileName, listener);
            }
        }).start();
    }
}
