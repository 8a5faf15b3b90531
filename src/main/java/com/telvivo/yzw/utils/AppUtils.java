/*
 * Static helpers for dp conversion, thread and network checks, hiding the keyboard, launching
 * activities and system intents, file URIs, and taking, picking and shrinking photos. The photo
 * flow runs createPictureUri with startImageCapture, or startPicturePick followed by
 * getPicturePickFilePath. It then runs processImage, or startImageProcess for background work, to
 * write a smaller JPEG to the cache directory. getUriForFile is shared by photo capture and APK
 * install, so both use a FileProvider content URI from Android N on.
 */
package com.telvivo.yzw.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.telvivo.yzw.service.CommonService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用常用操作
 */
public class AppUtils {

    /** 拍照、选图的请求码，见CommonAttachChooseActivity.onActivityResult */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Comes back with onActivityResult and tells a picked image apart from a captured one.
     */
    public static final int REQUEST_PICTURE_PICK = 3;
    /**
     * Target for the longest side in pixels. Sampling works in powers of two, so the result can
     * end up well below this.
     */
    private static final int MAX_IMAGE_SIZE = 1280;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 1 dp at density 2.75 gives
        // 3.25, hence 3 rather than 2.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideInputMethod(Context context, Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still provides a window token to hide the
            // keyboard from.
            view = activity.getWindow().getDecorView();
        }
        hideInputMethod(context, view);
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires NEW_TASK; without it
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startDial(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer. It does not place the call and needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(context, intent);
    }

    public static boolean judgAppIsExist(Context context, String packageName) {
        try {
            // getPackageInfo throws for a package that is not installed, and that exception is
            // mapped to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 用uri打开第三方应用，打不开时提示failMsg
     */
    public static void startThridApp(Activity activity, String uri, String failMsg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // If no installed app can handle the uri, startActivity throws. The catch then shows
            // failMsg as a toast, or nothing when failMsg is empty.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertUtil.showToast(activity, failMsg);
        }
    }

    public static boolean haveAlertWindowPermission(Context context) {
        // Before Android M the overlay permission is granted at install time, so it is reported as
        // held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, file URIs cannot be handed to other apps, so a content URI is used. Its
            // authority is the package name plus .fileprovider and must match the provider
            // declared for this app.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static void installAPK(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, new File(apkPath)), "application/vnd.android.package-archive");
        // READ permission lets the installer open the content URI, and NEW_TASK lets a
        // non-Activity context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开始一次定位，结果由CommonService存入DefaultPreference
     */
    public static void startLocation(Context context) {
        Intent intent = new Intent(context, CommonService.class);
        intent.setAction("ACTION_APP_START_LOCATION");
        context.startService(intent);
    }

    /**
     * 拍照保存的文件路径
     */
    public static String createPictureUri(Context context) {
        File dir = FileUtil.getAppExternalFile(context, Environment.DIRECTORY_PICTURES);
        // When the app's external pictures directory is unavailable, the cache directory is used
        // instead.
        if (dir == null) {
            dir = FileUtil.getCacheFile(context);
        }
        // The camera app can only write the photo if the folder exists; mkdirs does nothing when
        // it is already there.
        dir.mkdirs();
        // The millisecond timestamp keeps successive captures from overwriting each other.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static void startImageCapture(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this URI and needs the write grant to do so
        // through a content URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    public static void startPicturePick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICTURE_PICK);
    }

    public static String getPicturePickFilePath(Context context, Intent data) {
        // Returns an empty string, not null, when the result carries no data.
        if (data == null || data.getData() == null) {
            return "";
        }
        return ContentUriUtil.getPath(context, data.getData());
    }

    /**
     * 在后台压缩图片，结果交给listener
     */
    public static void startImageProcess(Context context, String path, ImageProcessTask.ImageProcssListener listener) {
        ImageProcessTask task = new ImageProcessTask(context);
        task.setImageProcssListener(listener);
        List<String> paths = new ArrayList<>();
        // The task takes a list of paths, so the single path is wrapped in a one-item list.
        paths.add(path);
        task.execute(paths);
    }

    /**
     * 把图片缩到长边不超过1280并压成JPEG存到缓存目录，返回新路径，失败返回""
     */
    public static String processImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the long side fits. For 4000 px: 4000 and 2000 exceed
        // 1280, 1000 does not, so sample 4 gives about 1000 px. An unreadable file reports sizes
        // of -1, so the loop ends at once and the next decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        String name = new File(path).getName();
        // Only the last extension is stripped, and a name that starts with a dot is kept whole.
        if (name.lastIndexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        // Source files with the same base name map to the same cache file and overwrite each
        // other.
        File out = new File(FileUtil.getCacheFile(context), name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // Quality 80 out of 100, and the output is always JPEG whatever the input format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            // A write error is logged, and the empty string reports failure just like a failed
            // decode.
            LogUtil.e("processImage error: " + e.getMessage());
            return "";
        }
    }
}
