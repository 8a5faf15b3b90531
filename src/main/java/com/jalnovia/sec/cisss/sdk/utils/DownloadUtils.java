/*
 * Copies the content of a URL into a fixed file under /sdcard/update and returns that File. The
 * directory is created first and the URL is parsed. The connection's input is then copied to the
 * file in 256-byte chunks, and the finally block closes the output, the input and the connection
 * in that order. The same File object comes back after a malformed URL, an HTTP error code or an
 * I/O failure, so callers must check the file's contents themselves.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadUtils {

    /**
     * 下载文件，出错时也返回目标文件对象
     * @param path 下载地址
     */
    protected File downLoadFile(String path)  {
        URL url = null;

        // 创建文件夹
        File file = new File("/sdcard/update");
        if (!file.exists()) {
            file.mkdir();
        }
        // 更新文件
        File updateFile = new File("/sdcard/update/updata.apk");

        // 获得
        try {
            url = new URL(path);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            // A malformed URL returns before anything is opened, so the file is left as it was
            // before the call.
            return updateFile;
        }

        InputStream in = null;
        FileOutputStream out = null;
        byte[] b = new byte[256];
        int len = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            in = conn.getInputStream();
            out = new FileOutputStream(updateFile);

            conn.connect();

            // Codes 400 and above skip the copy, so the file holds nothing: opening the
            // FileOutputStream above has already truncated it.
            if (conn.getResponseCode() >= 400) {
                System.out.println("下载连接超时");
            } else {
                // 读取返回的结果，读到in中
                while (in != null) {
                    len = in.read(b);
                    // read returns -1 at end of stream, which ends the loop, and only the first
                    // len bytes of the buffer are written each time.
                    if (len <= 0) {
                        break;
                    }
                    // 写到out中
                    out.write(b, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return updateFile;
    }


}
