/*
 * Uploads each path in a list of file paths as its own multipart POST to getUploadUrl() and
 * returns the bodies of the successful responses in upload order. doInBackground takes the list as
 * its first parameter and hands it to uploadFiles, which posts the files one after another on the
 * worker thread.
 */
package com.telvivo.yzw.update;

import android.text.TextUtils;

import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CollaborationUploadTask2 extends MultiFilesUploadTask2<String> {

    public CollaborationUploadTask2(UploadCallBack<String> callback) {
        super(callback);
    }

    @Override
    protected List<String> doInBackground(Object... params) {
        // params[0] must be a List; any other first parameter throws ClassCastException here.
        List<String> filePaths = (List<String>) params[0];
        return uploadFiles(filePaths);
    }

    private List<String> uploadFiles(List<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) {
            // A null or empty list returns null rather than an empty list, so callers must tell no
            // input (null) apart from no successful upload (empty list).
            return null;
        }
        List<String> resultList = new ArrayList<>();
        // Each path has its own try, so an exception skips only that file and the list holds the
        // successful uploads.
        for (String filePath : filePaths) {
            try {
                // Empty paths and missing files are skipped without an entry, so the result can be
                // shorter than the input and its indexes need not line up with it.
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    continue;
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), file);
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), requestBody).build();
                Request request = new Request.Builder()
                        .url(getUploadUrl())//地址
                        .post(multipartBody)//添加请求体
                        .build();
                // execute() blocks until the server replies, so files go up strictly one at a
                // time.
                Response resp = OkHttpManager.getInstace().getOkHttpClient().newCall(request).execute();
                ResponseBody body = resp.body();
                if (resp.isSuccessful() && body != null) {
                    // string() reads the whole body and closes it, so only the failure branch
                    // needs an explicit close.
                    String result = body.string();
                    LogUtil.e("Collaboration", "----CollaborationUploadTask2----Response: " + result);
                    resultList.add(result);
                } else {
                    resp.close();
                }
            } catch (Exception e) {
                LogUtil.e("Collaboration", "----CollaborationUploadTask2----error: " + e.getMessage());
            }
        }
        return resultList;
    }

}
