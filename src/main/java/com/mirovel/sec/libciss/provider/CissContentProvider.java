/*
 * Serves the app's log files through ContentProvider.openFile; every other provider operation does
 * nothing and returns null or 0. Only URIs ending in log.txt, log.txt.1 or log.txt.2 are served,
 * each as the file of the same name in LocalConfig.DEAFULT_LOG_DIR.
 */
package com.mirovel.sec.libciss.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import galvivex.AppLog;

import tech.mirovel.dove.util.LocalConfig;

public class CissContentProvider extends ContentProvider {

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        AppLog.logError("CissContentProvider", "uri:" + uri);
        String fileName = null;
        File writeFile = null;
        getContext().getFilesDir().getParent();
        String str = uri.toString();

        // Matching is by suffix of the whole URI string, so any path ending in these names, such
        // as ".../oldlog.txt", resolves to the same file.
        if (str.endsWith("log.txt.2")) {
            fileName = "log.txt.2";
        } else {
            if (str.endsWith("log.txt.1")) {
                fileName = "log.txt.1";
            } else {
                if (str.endsWith("log.txt")) {
                    fileName = "log.txt";
                }
            }
        }
        if (fileName != null) {
            writeFile = new File(LocalConfig.DEAFULT_LOG_DIR, fileName);
        } else {
            // Any other URI fails with FileNotFoundException before any file is opened.
            throw new FileNotFoundException("No file for uri: " + uri);
        }

        // The requested mode is ignored; the file is always opened read-only.
        return ParcelFileDescriptor.open(writeFile, ParcelFileDescriptor.MODE_READ_ONLY);

    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
