// Stand-in for Matisse 0.5.x's Matisse: starts a media pick and turns its result into file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static Context sContext;
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        sContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mActivity, mimeTypes);
    }

    /**
     * Uris come from the intent's clip data or its data uri, and paths from the uris, unlike
     * Matisse, which reads both lists from extras its own picker activity puts in the result.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The picked files' paths: file uris as they are, media uris through the media store. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = null;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (sContext != null) {
                Cursor cursor = sContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
            paths.add(path != null ? path : uri.toString());
        }
        return paths;
    }
}
