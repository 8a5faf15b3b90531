/*
 * Uploads recent log files to the LogUrl from the app's configuration, tagging each upload with
 * card and device details. On Android 10 or later, when the target package differs from this app,
 * it copies log.txt.2, log.txt.1 and log.txt from the target's content provider into an uploadlog
 * folder. In all other cases, and when no copy succeeds, it uses AppLog's own log files. It
 * uploads at most the last ten files, deletes each file the server accepts, deletes the earlier
 * files right away and returns the shared uploading flag.
 */
package galvivex;

import android.net.Uri;
import android.os.Build;

import com.mirovel.sec.libciss.ciss.utils.PropertiesUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.CISSHttpResponse;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.util.LocalConfig;
import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 上传日志文件
 */
public class UploadLogFileUseCase extends AbstractUseCase<Object, Object, SdkRequest> implements CardOperation {

    /**
     * Holds the result returned by uploadLogs; upload callbacks write it from inside the anonymous
     * listener.
     */
    boolean uploading = true;

    private File downloadLogFile(LogParam param, File dir, String fileName) {
        try {
            Uri uri = Uri.parse(String.format(Locale.US, "content://%s.cissProvider/%s", param.targetPackageName, fileName));
            File file = new File(dir, fileName);
            // An existing local file is reused; the non-append stream below truncates it before
            // copying.
            if (!file.exists()) {
                file.createNewFile();
            }
            // try-with-resources closes both streams even when the copy throws.
            try (
                    InputStream in = new BufferedInputStream(getContext().getContentResolver().openInputStream(uri));
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(file, false))) {
                byte[] buffer = new byte[1024];
                int read;
                // The loop stops when read returns -1 at end of stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
            return file;
        } catch (Exception ex) {
            // Any failure, such as a missing provider or file, is logged with the file name and
            // yields null, which collectLogFiles leaves out.
            AppLog.logError("UploadLogFileBle", "文件拷贝出错:" + fileName);
        }
        return null;
    }

    private void addIfExists(File f, List<File> files) {
        // Only null is filtered out, so a copy that produced an empty file is still added.
        if (f != null) {
            files.add(f);
        }
    }

    @Override
    public Boolean execute(LogParam cissProgressParam) throws CISSException {
        return (Boolean) super.executeSync(cissProgressParam);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return uploadLogs((LogParam) param);
    }

    public List<File> collectLogFiles(LogParam param, File dir) {
        // The order matters: the upload loop keeps the last entries of the list, which puts
        // log.txt last.
        File f1 = downloadLogFile(param, dir, "log.txt.2");
        File f2 = downloadLogFile(param, dir, "log.txt.1");
        File f3 = downloadLogFile(param, dir, "log.txt");
        List<File> files = new ArrayList<>();
        addIfExists(f1, files);
        addIfExists(f2, files);
        addIfExists(f3, files);
        return files;
    }

    protected Boolean uploadLogs(LogParam param) throws CISSException {
        AppLog.logDebug("UploadLogFileBle", "buildUseCase");
        // The URL comes from the properties loaded through the context; when it is empty, the
        // method returns false without uploading or deleting anything.
        String logUrl = PropertiesUtils.loadConfiguration(getContext()).getProperty("LogUrl");
        if (ParamsEmptyChecker.isEmpty(logUrl)) {
            AppLog.logDebug("UploadLogFileBle", "日志上传路径为空, 不上传");
            return false;
        }
        List<File> files = null;
        String  selfPkgName = getContext().getPackageName();
        // Copying happens only when both conditions hold; otherwise files stays null here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !selfPkgName.equals(param.targetPackageName)) {
            // Android 10及以上且目标应用不是自身时, 从目标应用的provider拷贝日志文件
            File dir = new File(LocalConfig.DEAFULT_DIR, "uploadlog");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            files = collectLogFiles(param, dir);
        }
        // This covers both a null list and an empty list left by failed copies.
        if (ParamsEmptyChecker.isEmpty(files)) {
            files = AppLog.getLogFiles();
        }
        Map<String, String> params = new HashMap<>();
        String iccid = "00000000000000000000";
        String deviceId = "0000000000000000";
        String imsi = "";
        String phoneNumber = "";
        // Each field keeps its default unless UKInfo has a non-empty value for it; the phone
        // number comes from the param instead.
        UKInfo ukInfo = UKInfoHolder.getInstance().getUkInfo();
        if (ukInfo != null) {
            if (!ParamsEmptyChecker.isEmpty(ukInfo.iccid)) {
                iccid = ukInfo.iccid;
            }
            if (!ParamsEmptyChecker.isEmpty(ukInfo.serialNumber)) {
                deviceId = ukInfo.serialNumber;
            }
            if (!ParamsEmptyChecker.isEmpty(ukInfo.imsi)) {
                imsi = ukInfo.imsi;
            }
        }
        if (!ParamsEmptyChecker.isEmpty(param.phoneNumber)) {
            phoneNumber = param.phoneNumber;
        }
        params.put("iccid", iccid);
        params.put("deviceId", deviceId);
        params.put("imsi", imsi);
        params.put("phoneManufacturer", Build.MANUFACTURER);
        params.put("phoneType", Build.MODEL);
        params.put("logType", param.logType);
        params.put("dataSource", "74");
        params.put("phoneNumber", phoneNumber);
        // Cleared here, so the method returns true only if an accepted upload's callback has
        // already set the flag by the time it returns.
        uploading = false;
        int validUploadCount = 10;
        // Example: 14 files give validUploadCount 10, and the loop covers indexes 4 to 13; 3 files
        // give 3, covering indexes 0 to 2.
        validUploadCount = Math.min(validUploadCount, files.size());
        for (int i = files.size() - validUploadCount; i < files.size(); i++) {
            File logFile = files.get(i);
            // Each listener captures its own logFile, so each response deletes the file it belongs
            // to.
            FileUploader.uploadFile(logUrl, logFile, params, new FileUploader.UploadListener() {
                @Override
                public void onResponse(int statusCode, String response, Map<String, List<String>> headers) {
                    String errMsg;
                    if (statusCode == 200) {
                        AppLog.logDebug("UploadLogFileBle", response);
                        CISSHttpResponse cissHttpResponse = JsonUtil.fromJson(response, CISSHttpResponse.class);
                        // Success needs both HTTP 200 and a statusCode of 200 in the parsed body;
                        // only then is the file deleted and the flag set.
                        if (cissHttpResponse != null && cissHttpResponse.statusCode == 200) {
                            logFile.delete();
                            AppLog.logDebug("UploadLogFileBle", "删除日志文件:" + logFile.getName());
                            uploading = true;
                            return;
                        }
                        errMsg = "日志上传失败";
                    } else {
                        errMsg = "网络连接失败";
                    }
                    AppLog.logError("UploadLogFileBle", errMsg);
                }

                @Override
                public void onProgress(long writtenBytes, double progress) {

                }
            });
        }
        // Files before the upload window are deleted without being uploaded; with 14 files,
        // indexes 0 to 3 are removed.
        int totalCount = files.size() - validUploadCount;
        if (totalCount > 0) {
            for (int i = 0; i < totalCount; i++) {
                File f = files.get(i);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
        // This covers the same indexes as the loop above, because validUploadCount is 10 whenever
        // there are more than ten files; files already removed fail exists() and are skipped.
        if (files.size() > 10) {
            int delCount = files.size() - validUploadCount;
            for (int i = 0; i < delCount; i++) {
                File f = files.get(i);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
        return uploading;
    }

    @Override
    protected String getTag() {
        return "UploadLogFileBle";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "UploadLogFileBle";
    }
}
