/*
 * Asks the system media scanner to index one file path: construction connects, the connected
 * callback starts the scan, and completion disconnects.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 通知媒体库扫描刚保存的文件，扫描完成后断开连接
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mConnection;
    private String mPath;

    public SingleMediaScanner(Context context, String path) {
        mPath = path;
        // The application context keeps the connection from holding an Activity.
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        mConnection.scanFile(mPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConnection.disconnect();
    }
}
