/*
 * Stateless helpers for the face-capture screens. They check for a front camera and a live
 * connection, write captured bytes and bitmaps to disk, read a photo's EXIF rotation so it can be
 * turned upright, measure the status bar, and label a meeting task status code. The file writers
 * throw IOException to the caller, while readPictureDegree swallows its error and reports 0.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.exifinterface.media.ExifInterface;

import com.telvivo.yzw.common.ConstantsConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸识别用到的相机、图片和网络工具
 */
public class FaceUtil {

    /**
     * 是否有前置摄像头
     */
    public static boolean FindFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Uses the legacy Camera API. It stops at the first front-facing index, and a device with
        // zero cameras returns false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 把拍照数据保存到人脸图片目录下的fileName
     */
    public static void saveToSDCard(byte[] data, String fileName) throws IOException {
        File dir = new File(ConstantsConfig.FACE_DETECT_FILE_PATH);
        // mkdirs returns false when the directory already exists, so its result is ignored. A real
        // failure shows up as the FileOutputStream exception instead.
        dir.mkdirs();
        // An existing file with the same name is overwritten, not appended to.
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * 读取图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag defaults to NORMAL. The flipped and transposed
            // orientations also fall to the default branch, so they yield 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void saveBitmapToPath(String path, Bitmap bitmap) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // Always JPEG at quality 100, whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight(Context context) {
        // Looks up the system dimen by name. If the resource is absent, id is 0 and the method
        // returns 0 rather than throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 会议任务状态码转文字
     */
    public static String changeStatusToString(String status) {
        // Only "1" and "2" are recognised. Any other value, including null, maps to the
        // not-started label.
        if ("1".equals(status)) {
            return "进行中";
        } else if ("2".equals(status)) {
            return "已完成";
        }
        return "未开始";
    }
}
