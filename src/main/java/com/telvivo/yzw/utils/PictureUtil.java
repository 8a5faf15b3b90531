/*
 * Works on image files in two ways: compressImage decodes a file into a Bitmap and re-encodes it
 * as JPEG at the given quality, and imageToBase64 reads a file's raw bytes and returns them as one
 * Base64 string. Both report failure by return value (false or null) and log the exception message
 * instead of throwing.
 */
package com.telvivo.yzw.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片压缩与Base64
 */
public class PictureUtil {

    /**
     * 按quality压缩srcPath的图片为JPEG写入destPath
     */
    public static boolean compressImage(String srcPath, String destPath, int quality) {
        // decodeFile yields null for a missing or undecodable file, so that case returns false
        // before any destination file is created.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            // Quality follows Bitmap.compress, 0 to 100, where higher gives larger and sharper
            // output.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            LogUtil.e("PictureUtil compressImage error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 文件内容的Base64
     */
    public static String imageToBase64(String path) {
        // A null path or a missing file returns null without logging.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            // NO_WRAP keeps the result on one line with no line breaks; the bytes are not
            // re-encoded, so a PNG file stays PNG data.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("PictureUtil imageToBase64 error: " + e.getMessage());
            return null;
        }
    }
}
