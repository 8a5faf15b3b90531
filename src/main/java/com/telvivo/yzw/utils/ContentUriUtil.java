/*
 * Turns a Uri into a filesystem path. File Uris return their own path; other Uris are looked up
 * through the content resolver's DATA column. A null Uri, no row or any failure yields null.
 */
package com.telvivo.yzw.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * content:// uri 转文件路径
 */
public class ContentUriUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. A provider without it makes getColumnIndexOrThrow
            // throw, which the catch logs and turns into null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtil.e("ContentUriUtil getPath error: " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on every exit, including the early return of
            // the found value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
