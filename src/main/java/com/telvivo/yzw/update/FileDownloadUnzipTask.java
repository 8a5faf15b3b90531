/*
 * Adds an MD5 check and unpacking to the download: after the base download succeeds, the file's
 * MD5 must equal the expected value passed as the first execute parameter, and a file whose
 * extension FileUtil.isZipFile accepts is extracted into a folder named after it without the
 * extension. On success the result becomes that folder path and the downloaded archive is deleted;
 * any failed step sets the code to "0001" with a message, which the inherited onPostExecute
 * reports as a failure.
 */
package com.telvivo.yzw.update;

import android.text.TextUtils;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.ZipUtil;
import com.telvivo.yzw.x5tbs.Md5Tool;

import java.io.File;

public class FileDownloadUnzipTask extends DownloadTask {
    public FileDownloadUnzipTask(String filePath, String downloadUrl, DownloadListener downloadListener) {
        super(filePath, downloadUrl, downloadListener);
    }

    @Override
    protected SoapResult doInBackground(Object... params) {
        // A failed download skips every step below and is returned unchanged.
        SoapResult result = super.doInBackground(params);
        if (result.getResultCode().equals("0000")) {
            String path = result.getResult();
            LogUtil.e("------FileDownloadUnzipTask--------path-------" + path);
            File file = new File(path);
            if (!file.exists()) {
                result.setResultCode("0001");
                result.setResultMsg("文件不存在");
                return result;
            }
            // params[0] must be the expected MD5 string; an empty value on either side counts as a
            // mismatch, and equals() means letter case must match too.
            String xmlMd5 = (String) params[0];
            String fileMd5 = Md5Tool.getFileMD5(file);
            if (!TextUtils.isEmpty(xmlMd5) && !TextUtils.isEmpty(fileMd5) && xmlMd5.equals(fileMd5)) {
                try {
                    int index = path.lastIndexOf(".");
                    if (index == -1) {
                        result.setResultCode("0001");
                        result.setResultMsg("文件解压缩失败");
                        return result;
                    }
                    String extension = path.substring(index + 1);
                    // Example: "/data/pkg/res.zip" gives extension "zip" and output folder
                    // "/data/pkg/res".
                    String outputFolderPath = path.substring(0, index);
                    if (FileUtil.isZipFile(extension)) {
                        File fz = new File(outputFolderPath);
                        if (fz.exists()) {
                            fz.delete();
                        }
                        ZipUtil.upzipFile(path, outputFolderPath);
                        result.setResult(outputFolderPath);
                        // The archive is deleted only after extraction returns without throwing.
                        file.delete();
                    } else {
                        result.setResultCode("0001");
                        result.setResultMsg("文件解压缩失败");
                        return result;
                    }
                } catch (Exception e) {
                    result.setResultCode("0001");
                    result.setResultMsg("文件解压缩失败");
                    return result;
                }
            } else {
                result.setResultCode("0001");
                result.setResultMsg("MD5校验失败");
                return result;
            }
        }
        return result;
    }
}
