/*
 * File helpers: classifying extensions into document, sheet, slide, image and video groups and
 * choosing an icon, sniffing image or PDF type from leading bytes, path and directory
 * housekeeping, asset reading, a debug log, screenshot watermarking, and blocking OkHttp
 * downloads. Both public download paths go through the private download method. It drives the
 * DownloadListener and stores the live Call in sDownloadCall so stopDownloading can cancel it from
 * another thread. downloadFileWithOkHttp also renames a file saved without an extension, using
 * getFileDictType.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.YzwApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Every callback runs on the thread that called the download method. onDownloadStart comes
     * first, then progress calls, then either onDownloadFailed or onDownloadFinish, never both.
     */
    public interface DownloadListener {
        void onDownloadStart();

        /**
         * totalBytes is the response's content length, which OkHttp reports as -1 when the server
         * sends none.
         */
        void onDownloadProgress(long currentBytes, long totalBytes);

        /**
         * @param filePath 保存的文件
         * @param fileType 文件后缀(如".pdf")
         */
        void onDownloadFinish(String filePath, String fileType);

        void onDownloadFailed(String errorMsg);
    }

    /**
     * The lists hold lowercase extensions without the dot; the is*File checks lower-case their
     * input before lookup.
     */
    private static final List<String> DOC = Arrays.asList("doc", "docx");
    private static final List<String> EXCEL = Arrays.asList("xls", "xlsx");
    private static final List<String> PPT = Arrays.asList("ppt", "pptx");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "avi", "flv", "mkv", "rmvb", "3gp", "mov", "wmv");

    /**
     * One shared client for the default download paths. sDownloadCall holds only the most recently
     * started call, so stopDownloading reaches only the latest download.
     */
    private static OkHttpClient sClient = new OkHttpClient();
    private static Call sDownloadCall;

    public static boolean isDocFile(String type) {
        // Null gives false, and matching ignores case, so "DOCX" counts as a doc file.
        return type != null && DOC.contains(type.toLowerCase());
    }

    public static boolean isExcelFile(String type) {
        return type != null && EXCEL.contains(type.toLowerCase());
    }

    public static boolean isPptFile(String type) {
        return type != null && PPT.contains(type.toLowerCase());
    }

    public static boolean isPdfFile(String type) {
        // Calling equalsIgnoreCase on the literal makes a null type simply false.
        return "pdf".equalsIgnoreCase(type);
    }

    public static boolean isTxtFile(String type) {
        return "txt".equalsIgnoreCase(type);
    }

    public static boolean isRarFile(String type) {
        return "rar".equalsIgnoreCase(type);
    }

    public static boolean isZipFile(String type) {
        return "zip".equalsIgnoreCase(type);
    }

    public static boolean isWpsFile(String type) {
        return "wps".equalsIgnoreCase(type);
    }

    public static boolean isImageFile(String type) {
        return type != null && IMAGE.contains(type.toLowerCase());
    }

    public static boolean isVideoFile(String type) {
        return type != null && VIDEO.contains(type.toLowerCase());
    }

    /**
     * 文件类型对应的图标
     */
    public static int fileTypeImageId(String type) {
        // Checks run in order and the first match wins. Only "wps" shares an icon with another
        // group (word), and unknown or null types get the generic icon.
        if (isDocFile(type) || isWpsFile(type)) {
            return R.drawable.rc_file_icon_word;
        } else if (isExcelFile(type)) {
            return R.drawable.rc_file_icon_excel;
        } else if (isPptFile(type)) {
            return R.drawable.rc_file_icon_ppt;
        } else if (isPdfFile(type)) {
            return R.drawable.rc_file_icon_pdf;
        } else if (isImageFile(type)) {
            return R.drawable.rc_file_icon_picture;
        } else if (isVideoFile(type)) {
            return R.drawable.rc_file_icon_video;
        }
        return R.drawable.rc_file_icon_else;
    }

    /**
     * 文件名的后缀(不含".")，无后缀为""
     */
    public static String getFileType(String fileName) {
        // Takes the text after the last dot: "report.final.pdf" gives "pdf", "README" gives "",
        // and "name." gives "".
        if (fileName == null || fileName.lastIndexOf(".") < 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 按文件头判断图片类型，返回如".jpg"，不认识的返回"0000"
     */
    public static String getFileDictType(String path) {
        // Twelve bytes is the most any check below needs; the webp test reads up to byte 11.
        byte[] head = new byte[12];
        int len;
        try {
            InputStream in = new FileInputStream(path);
            // A single read may return fewer than 12 bytes. An empty file returns -1, so the loop
            // is skipped and the result is "0000".
            len = in.read(head);
            in.close();
        } catch (Exception e) {
            return "0000";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Each byte becomes two uppercase hex characters, so byte n sits at characters 2n and
            // 2n+1.
            hex.append(String.format("%02X", head[i]));
        }
        String h = hex.toString();
        if (h.startsWith("FFD8FF")) {
            return ".jpg";
        } else if (h.startsWith("89504E47")) {
            return ".png";
        } else if (h.startsWith("47494638")) {
            return ".gif";
        } else if (h.startsWith("424D")) {
            return ".bmp";
        } else if (h.startsWith("52494646") && h.length() >= 24 && h.substring(16, 24).equals("57454250")) {
            return ".webp";
        } else if (h.startsWith("25504446")) {
            return ".pdf";
        }
        return "0000";
    }

    public static String getFileNameNoExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf(".");
        // Only the last extension is cut: "a.b.txt" gives "a.b", and a name with no dot is
        // returned whole.
        return index < 0 ? name : name.substring(0, index);
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * 建好上级目录和文件，返回文件路径
     */
    public static String createFileByPath(String path) throws java.io.IOException {
        File file = new File(path);
        // If mkdirs fails, createNewFile below throws IOException. An existing file is left as is,
        // not truncated.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted. Directories and missing paths return false.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下的所有文件和子目录
     */
    public static void deleteAllFilesFromPath(String path) {
        File dir = new File(path);
        // listFiles returns null for a path that is not a readable directory, which makes this a
        // no-op.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptying a subdirectory first lets the following delete() remove it. The
                // directory named by path itself is kept.
                deleteAllFilesFromPath(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    public static List<File> listFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // Returns a mutable copy, empty when the directory cannot be listed. listFiles gives no
        // ordering guarantee.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * 同目录下改名
     */
    public static boolean rename(String path, String newName) {
        File file = new File(path);
        // A missing file or an empty newName gives false. An unchanged name returns true without
        // touching disk, and the new name always stays in the same parent directory.
        if (!file.exists() || TextUtils.isEmpty(newName)) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        return file.renameTo(new File(file.getParent(), newName));
    }

    public static File getAppExternalFile(Context context, String type) {
        // getExternalFilesDir can return null when shared storage is unavailable.
        return context.getExternalFilesDir(type);
    }

    public static File getCacheFile(Context context) {
        File cache = context.getExternalCacheDir();
        // Falls back to the internal cache when external storage is unavailable.
        return cache != null ? cache : context.getCacheDir();
    }

    public static File getInternalCacheFile(Context context) {
        return context.getCacheDir();
    }

    public static String readContentFromAssetsFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so "a\nb" becomes
                // "ab". On error, whatever was read so far is returned.
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
            LogUtil.e("readContentFromAssetsFile error: " + e.getMessage());
        }
        return builder.toString();
    }

    /**
     * print为true时把msg追加到SD卡的日志文件
     */
    public static void writeLogToSD(boolean print, String msg) {
        if (!print) {
            return;
        }
        try {
            // Appends (the true flag) to one fixed file under the external storage root, ending
            // each message with a newline.
            File dir = new File(Environment.getExternalStorageDirectory(), "yzw/log");
            dir.mkdirs();
            FileWriter writer = new FileWriter(new File(dir, "yzw_log.txt"), true);
            writer.write(msg + "\n");
            writer.close();
        } catch (Exception e) {
            LogUtil.e("writeLogToSD error: " + e.getMessage());
        }
    }

    /**
     * 截图加上当前用户和时间的水印后存回原文件
     */
    public static void saveWaterMarkPic(String path, Bitmap bitmap, Context context) {
        // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is drawn on and the caller's
        // bitmap stays unchanged.
        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setAlpha(120);
        // Text size scales with width: a 1080px-wide image uses 54px text.
        paint.setTextSize(marked.getWidth() / 20f);
        String text = YzwApplication.getInstance().getName() + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // Three lines start at x=20 and y = H/3, H/3+H/4 and H/3+H/2, for H=1920 that is 640, 1120
        // and 1600. All three are rotated -30° about the image centre.
        float x = 20, y = marked.getHeight() / 3f;
        canvas.save();
        canvas.rotate(-30, marked.getWidth() / 2f, marked.getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            canvas.drawText(text, x, y + i * marked.getHeight() / 4f, paint);
        }
        canvas.restore();
        try {
            OutputStream out = new FileOutputStream(path);
            // Overwrites the source file, as PNG when the path ends in .png and as quality-100
            // JPEG otherwise.
            marked.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            LogUtil.e("saveWaterMarkPic error: " + e.getMessage());
        }
    }

    /**
     * 下载url到savePath(在调用线程上执行)。savePath没有后缀时按响应或文件头补上后缀
     */
    public static void downloadFileWithOkHttp(String savePath, String url, DownloadListener listener) {
        File file = new File(savePath);
        // A false result means download has already called onDownloadFailed, so no finish callback
        // follows.
        if (!download(sClient, url, file, listener)) {
            return;
        }
        String type = getFileType(file.getName());
        // For ".../report.pdf" the type becomes ".pdf". For ".../report" whose header sniffs as a
        // png, the file is renamed to "report.png" and ".png" is reported. If sniffing or renaming
        // fails, the original path is reported with type "".
        if (type.length() > 0) {
            type = "." + type;
        } else {
            String dictType = getFileDictType(savePath);
            if (!dictType.equals("0000") && rename(savePath, file.getName() + dictType)) {
                file = new File(file.getParent(), file.getName() + dictType);
                type = dictType;
            }
        }
        listener.onDownloadFinish(file.getAbsolutePath(), type);
    }

    /**
     * 下载url到folder下的fileName(在调用线程上执行)
     */
    public static void downloadIjxFileWithOkHttp(String folder, String url, String fileName, DownloadListener listener) {
        downloadIjxFileWithOkHttp(sClient, folder, url, fileName, listener);
    }

    /**
     * Same flow with a caller-supplied client. sDownloadCall is still set, so stopDownloading can
     * cancel this download too.
     */
    public static void downloadIjxFileWithOkHttp(OkHttpClient client, String folder, String url, String fileName, DownloadListener listener) {
        File file = new File(folder, fileName);
        if (download(client, url, file, listener)) {
            // Here the second callback argument is fileName itself, not a dotted extension.
            listener.onDownloadFinish(file.getAbsolutePath(), fileName);
        }
    }

    /**
     * 停止当前的下载
     */
    public static void stopDownloading() {
        // Reading the field into a local keeps the null check and cancel() on the same call.
        // Cancelling makes the blocked execute or body read throw, which download reports through
        // onDownloadFailed.
        Call call = sDownloadCall;
        if (call != null) {
            call.cancel();
        }
    }

    private static boolean download(OkHttpClient client, String url, File file, DownloadListener listener) {
        // Start is reported before anything can fail. A malformed url throws from
        // Request.Builder.url, is caught below and ends as onDownloadFailed.
        listener.onDownloadStart();
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Call call = client.newCall(new Request.Builder().url(url).build());
            // The call is stored before execute() blocks, so another thread can cancel it while it
            // waits.
            sDownloadCall = call;
            Response response = call.execute();
            try {
                // A non-2xx status or missing body reports the HTTP code, for example "下载失败：404".
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    listener.onDownloadFailed("下载失败：" + response.code());
                    return false;
                }
                long total = response.body().contentLength();
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Progress is reported after each chunk of up to 8192 bytes. total may be
                        // -1 here.
                        listener.onDownloadProgress(current, total);
                    }
                } finally {
                    // The file stream is closed even when reading throws. Any bytes already
                    // written stay on disk.
                    out.close();
                }
                return true;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Any exception, including one from cancellation, goes to onDownloadFailed, and its
            // message may be null.
            listener.onDownloadFailed(e.getMessage());
            return false;
        }
    }
}
