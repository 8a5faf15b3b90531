/*
 * Turns a list of image paths into processed copies via AppUtils.processImage on a background
 * thread. It reports the start and the resulting list to an optional listener on the UI thread.
 * The listener must be set before execute() to receive onProcessBegin.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageProcessTask extends AsyncTask<List<String>, Void, List<String>> {
    private Context mContext;
    private ImageProcssListener mImageProcssListener;

    public ImageProcessTask(Context context) {
        mContext = context;
    }

    public void setImageProcssListener(ImageProcssListener listener) {
        this.mImageProcssListener = listener;
    }

    @Override
    protected List<String> doInBackground(List<String>... lists) {
        // Only the first list passed to execute is used.
        List<String> srcImgPaths = lists[0];
        List<String> dstImgPaths = new ArrayList<>();
        for (String path : srcImgPaths) {
            // Empty or null paths map to "" so the output stays index-aligned with the input, e.g.
            // [a, "", b] gives [processed a, "", processed b].
            if (TextUtils.isEmpty(path)) {
                dstImgPaths.add("");
            } else {
                String dstPath = AppUtils.processImage(mContext, path);
                dstImgPaths.add(dstPath);
            }
        }
        return dstImgPaths;
    }

    @Override
    protected void onPreExecute() {
        if (mImageProcssListener != null) {
            mImageProcssListener.onProcessBegin();
        }
    }

    @Override
    protected void onPostExecute(List<String> s) {
        if (mImageProcssListener != null) {
            mImageProcssListener.onProcessFinish(s);
        }
    }

    public interface ImageProcssListener {
        void onProcessBegin();

        void onProcessFinish(List<String> strings);
    }
}
