/*
 * Downloads a URL to a local path on an AsyncTask worker thread and reports start, progress,
 * success or failure to a DownloadListener on the UI thread. doInBackground streams the response
 * into the file and records the outcome in a SoapResult whose code is "0000" with the saved path
 * as result, or "0001" with the exception message. onPostExecute picks the listener callback from
 * that code, and progress flows from publishProgress in the read loop to onProgressUpdate. A null
 * listener is allowed, since every callback checks for it.
 */
package com.telvivo.yzw.update;

import android.os.AsyncTask;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.LogUtil;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Object, Long, SoapResult> {
    private DownloadListener mDownloadListener;
    private String mDownloadUrl;
    private String mFilePath;

    public DownloadTask(String filePath, String downloadUrl, DownloadListener downloadListener) {
        mFilePath = filePath;
        mDownloadUrl = downloadUrl;
        mDownloadListener = downloadListener;
    }

    @Override
    protected void onPreExecute() {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadStart();
        }
    }

    @Override
    protected SoapResult doInBackground(Object... params) {
        LogUtil.e("---------filePath---------" + mFilePath);
        LogUtil.e("---------downloadFile---------" + mDownloadUrl);
        SoapResult soapResult = new SoapResult();
        download(soapResult);
        return soapResult;
    }

    private void download(SoapResult result) {
        File file = new File(mFilePath);
        // Removes any earlier copy before the download starts, so a failure afterwards leaves no
        // old file to fall back on.
        if (file.exists()) {
            file.delete();
        }
        HttpURLConnection conn = null;
        DataInputStream dis = null;
        FileOutputStream fos = null;
        try {
            // The path returned here, not mFilePath, is the one written to and reported as the
            // result.
            String dstFilepath = FileUtil.createFileByPath(mFilePath);
            URL url = new URL(mDownloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            String BOUNDARY = "*****";
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            // getContentLength() returns -1 when the server sends no length, and that -1 is passed
            // on as the total.
            long totalSize = conn.getContentLength();//文件的总大小
            dis = new DataInputStream(conn.getInputStream());
            fos = new FileOutputStream(dstFilepath);
            long hasDownloadSize = 0;
            byte[] buffer = new byte[1024];
            int length;
            while ((length = dis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                hasDownloadSize += length;
                // Each read of up to 1024 bytes publishes a fresh [bytesSoFar, total] pair; for
                // example a 3000-byte file read in full chunks publishes 1024, 2048, 3000, each
                // with total 3000.
                Long[] progressParams = new Long[2];
                progressParams[0] = hasDownloadSize;
                progressParams[1] = totalSize;
                publishProgress(progressParams);
            }
            dis.close();
            fos.flush();
            fos.close();
            result.setResultCode("0000");
            result.setResult(dstFilepath);
        } catch (Exception e) {
            e.printStackTrace();
            result.setResultCode("0001");
            result.setResultMsg(e.getMessage());
        } finally {
            // Runs on both paths; closeQuietly swallows IOException so a close failure cannot
            // replace the recorded result.
            closeQuietly(dis);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadProgress(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(SoapResult result) {
        // Only "0000" counts as success; any other code goes to onDownloadFailed with the stored
        // message.
        if (result.getResultCode().equals("0000")) {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFinish(result.getResult());
            }
        } else {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFailed(result.getResultMsg());
            }
        }
    }

    @Override
    protected void onCancelled() {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadFailed("下载取消");
        }
    }
}
