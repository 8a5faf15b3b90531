/*
 * Exposes further methods to JavaScript in a ThirdAppX5WebActivity page: key-value storage through
 * DefaultPreference, a QR scan launched for a result, document opening, and file downloads.
 * downloadFile and share both check the file name with isInsideFolder before handing it to
 * FileUtil.downloadIjxFileWithOkHttp. downloadFile only reports the outcome in toasts, while share
 * passes the finished file through shareFile to shareWechatFriend, which sends it to the
 * com.tencent.mm package. The finish and failure callbacks post their toasts to the UI thread with
 * runOnUiThread.
 */
package com.telvivo.yzw.common.third;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.ThirdAppX5WebActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.zxinglibrary.HmsScanKitActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ThirdApiSecond {

    private ThirdAppX5WebActivity thirdAppX5WebActivity;

    public ThirdApiSecond(ThirdAppX5WebActivity thirdAppX5WebActivity) {
        this.thirdAppX5WebActivity = thirdAppX5WebActivity;
    }

    @JavascriptInterface
    public void putCacheData(String key, String value){
        DefaultPreference.putString(thirdAppX5WebActivity, key, value);
    }

    @JavascriptInterface
    public String getCacheData(String key){
        return DefaultPreference.getString(thirdAppX5WebActivity, key);
    }

    @JavascriptInterface
    public void scan(){
        Intent intent = new Intent(thirdAppX5WebActivity, HmsScanKitActivity.class);
        // Restricts the scanner to QR codes with photo mode off; options.mode reaches
        // HmsScanKitActivity as the ScanFormatValue extra.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE)
                .setPhotoMode(false)
                .create();
        if (null != options) {
            intent.putExtra("ScanFormatValue", options.mode);
        }
        intent.putExtra("fromIjx",true);
        // The scan result returns to the activity's onActivityResult under the REQUEST_SCAN code,
        // not to this method.
        thirdAppX5WebActivity.startActivityForResult(intent, ThirdAppX5WebActivity.REQUEST_SCAN);
    }

    @JavascriptInterface
    public void downloadFile(String url, String fileName){
        String folder = ConstantsConfig.IJX_ATTACH_PATH + File.separator;
        // Names that would resolve outside the attachment folder are rejected before any download
        // starts.
        if (!isInsideFolder(folder, fileName)) {
            showDownloadFailed();
            return;
        }
        FileUtil.downloadIjxFileWithOkHttp(folder, url, fileName, new FileUtil.DownloadListener() {
            @Override
            public void onDownloadStart() {
                AlertUtil.showToast(thirdAppX5WebActivity, "正在下载文件");
            }

            @Override
            public void onDownloadProgress(long progress, long total) { }

            @Override
            public void onDownloadFinish(String filePath, String extra) {
                 // Success is reported only if a file exists at filePath; otherwise the same
                 // failure toast as onDownloadFailed is shown.
                 thirdAppX5WebActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FileUtil.isFileExists(filePath)){
                            AlertUtil.showToast(thirdAppX5WebActivity, "文件下载完成,路径:/yzw/ijx");
                        } else {
                            AlertUtil.showToast(thirdAppX5WebActivity, "文件下载失败");
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed(String error) {
                thirdAppX5WebActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtil.showToast(thirdAppX5WebActivity, "文件下载失败");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void share(String url, String fileName){
        // Downloads into the app-specific external Downloads directory rather than the attachment
        // folder used by downloadFile.
        String folder = thirdAppX5WebActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
        if (!isInsideFolder(folder, fileName)) {
            showDownloadFailed();
            return;
        }
        FileUtil.downloadIjxFileWithOkHttp(folder, url, fileName, new FileUtil.DownloadListener() {
            @Override
            public void onDownloadStart() {
                AlertUtil.showToast(thirdAppX5WebActivity, "正在下载文件");
            }

            @Override
            public void onDownloadProgress(long progress, long total) { }

            @Override
            public void onDownloadFinish(String filePath, String extra) {
                thirdAppX5WebActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FileUtil.isFileExists(filePath)){
                            File wxShareFile = FileUtil.getFileByPath(filePath);
                            shareFile(thirdAppX5WebActivity, wxShareFile);
                        } else {
                            AlertUtil.showToast(thirdAppX5WebActivity, "文件下载失败");
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed(String error) {
                thirdAppX5WebActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtil.showToast(thirdAppX5WebActivity, "文件下载失败");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void openPdf(Object path){
        if(path instanceof String) {
            try {
                JumpHelper.getInstance().loadOffice(thirdAppX5WebActivity, (String) path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonicalizes both paths, resolving ".." and symbolic links, and accepts the target only if
     * it is the base itself or lies under it. Example: folder /data/x/ with name ../y.txt gives
     * /data/y.txt, which fails the prefix test, while a.pdf gives /data/x/a.pdf and passes.
     * Appending the separator keeps /data/xy from matching /data/x. A null name is accepted, and
     * an IOException during canonicalization rejects the name.
     */
    private static boolean isInsideFolder(String folder, String fileName) {
        if (fileName == null) {
            return true;
        }
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.equals(base) || target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * JavascriptInterface methods run off the UI thread, so the toast is posted with
     * runOnUiThread.
     */
    private void showDownloadFailed() {
        thirdAppX5WebActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertUtil.showToast(thirdAppX5WebActivity, "文件下载失败");
            }
        });
    }

    private void shareFile(Context context,File file) {
        if (file != null && file.exists()) {
            shareWechatFriend(context, file);
        }else {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareWechatFriend(Context context, File file) {
        // When the com.tencent.mm package is absent, only a toast is shown.
        if(isInstallApp(context, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setPackage("com.tencent.mm");
            intent.setAction(Intent.ACTION_SEND);
            // The MIME type is fixed at application/msword whatever file is passed.
            intent.setType("application/msword");
            Uri uri = null;
            if(file != null) {
                try {
                    // A FileProvider content URI is used when both the app's target SDK and the
                    // device are Android 7.0 (N) or later, where exposing file URIs throws
                    // FileUriExposedException. The authority is the package name plus
                    // .fileprovider and must match a provider declared for the app.
                    if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    // If building the URI throws, the exception is logged and uri stays null.
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getVersionCode returns 0 when the lookup fails, so this branch runs only for a
            // readable version above 1380; it sets the same action and stream as above.
            if(getVersionCode(context, "com.tencent.mm") > 1380) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM,uri);
            }
            // Gives that package read access to the content URI.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent,"Share"));
        } else {
            Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isInstallApp(Context context, String packageName) {
        PackageManager manager= context.getPackageManager();
        List<PackageInfo> packages=manager.getInstalledPackages(0);
        if (packages!=null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packageName.equals(packages.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    private int getVersionCode(Context context, String packname) {
        int versionCode = 0;
        try {
            // A missing package throws NameNotFoundException, which is caught and leaves the
            // result 0.
            PackageInfo  packInfo = context.getPackageManager().getPackageInfo(packname, 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
