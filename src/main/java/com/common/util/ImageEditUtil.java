/*
 * Image file helpers. They make a time-based photo name, decode an image from a content uri at a
 * reduced size, and save a bitmap as JPEG. Any stream a step opens is closed again by
 * closeQuietly.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageEditUtil {

    /** IMG_yyyyMMdd_HHmmss.jpg */
    public static String generatePhotoFileName() {
        // IMG is quoted so that the format copies it as text rather than reading it as pattern
        // letters.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }

    /**
     * Decodes the image at uri, sampled down by powers of two while both sides stay at least the size asked.
     */
    public static Bitmap decodeBitmapFromURI(Context context, Uri uri, int reqWidth, int reqHeight) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image's width and height, with no pixels.
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The stream is used up by the first pass, so a new one is opened for the real decode.
            in.close();
            int sample = 1;
            // The sample doubles while halving again still leaves both sides at least the size
            // asked. For 4000x3000 asking 1000x700: 2 gives 2000x1500, 4 gives 1000x750, and 8
            // would give 500 < 1000, so the sample is 4.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a missing uri or an unreadable stream, gives null.
            return null;
        } finally {
            // The stream is closed here too, for the case where an exception came before in.close.
            closeQuietly(in);
        }
    }

    /**
     * Saves the bitmap as JPEG at path; false when it cannot be written.
     */
    public static boolean saveToPath(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // The JPEG is written at quality 100, the highest.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The stream is closed before returning true, so a failing close gives false.
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        // A null stream means nothing was opened.
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
