/*
 * Launches an activity with a JPEG snapshot of the calling screen attached to the intent as bytes
 * under KEY_PREVIEW_IMAGE. The capture runs either at once on the calling thread or after a delay
 * on the main looper, and the launch itself is posted to the main looper after the capture. The
 * context must be an Activity, since the capture casts it.
 */
package com.quametro.slidedemo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IntentUtils {

    /**
     * Extra key shared by this sender and whichever screen reads the preview bytes.
     */
    public static String KEY_PREVIEW_IMAGE = "preview_image";

    public static void startPreviewActivity(final Context context, final Intent intent){
        // Zero delay makes the capture run synchronously on the caller's thread.
        startPreviewActivity(context, intent, 0L);
    }

    /**
     * 截取当前窗口内容作为预览图放入 intent,然后在主线程启动目标窗口,可延迟执行
     */
    public static void startPreviewActivity(final Context context, final Intent intent,
                                     long delayTime){
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Runnable postToUiRun = new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                View view = ((Activity)context).findViewById(android.R.id.content);
                Bitmap bitmap = null;
                ByteArrayOutputStream outputStream = null;
                try {
                    // The content view is drawn at its current size; a width or height of zero, as
                    // before layout, makes createBitmap throw.
                    bitmap = Bitmap.createBitmap(view.getWidth(),
                            view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);
                    outputStream = new ByteArrayOutputStream();
                    // Quality 70 keeps the byte array that travels inside the intent smaller than
                    // a full-quality image.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                    intent.putExtra(KEY_PREVIEW_IMAGE, outputStream.toByteArray());
                } finally {
                    // The stream is closed and the bitmap recycled in every case; the bytes
                    // already put into the intent are a separate array and stay valid.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // The launch always goes through the main looper, after the snapshot has been
                // taken.
                mainHandler.post(postToUiRun);
            }
        };
        // With a positive delay the capture runs later on the main thread; otherwise it runs
        // immediately on whatever thread called.
        if(delayTime > 0){
            mainHandler.postDelayed(runnable, delayTime);
        }else {
            runnable.run();
        }
    }
}
