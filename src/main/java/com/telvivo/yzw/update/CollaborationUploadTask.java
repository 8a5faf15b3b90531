package com.telvivo.yzw.update;

import android.text.TextUtils;

import com.telvivo.yzw.bean.FileEntity;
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

/**
 * Uploads each FileEntity's file in its own multipart POST and collects the raw bodies of the
 * successful responses in upload order.
 */
public class CollaborationUploadTask extends MultiFilesUploadTask<String> {

    public CollaborationUploadTask(UploadCallBack<String> callback) {
        super(callback);
    }

    @Override
    protected List<String> doInBackground(Object... params) {
        // params[0] must be a List<FileEntity>; any other type throws ClassCastException here.
        List<FileEntity> filePaths = (List<FileEntity>) params[0];
        return uploadFiles(filePaths);
    }

    private List<String> uploadFiles(List<FileEntity> filePaths) {
        // A null or empty input returns null, not an empty list.
        if (filePaths == null || filePaths.isEmpty()) {
            return null;
        }
        List<String> resultList = new ArrayList<>();
        // Each file has its own try, so a failing request skips only that file and the list holds
        // the successful uploads.
        for (FileEntity entity : filePaths) {
            try {
                // Null entities, empty paths and missing files are skipped without notice, so the
                // result can be shorter than the input.
                if (entity == null) {
                    continue;
                }
                String filePath = entity.getPath();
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
                Response resp = OkHttpManager.getInstace().getOkHttpClient().newCall(request).execute();
                ResponseBody body = resp.body();
                // Only a successful response adds its body to the list; any other status adds nothing.
                if (resp.isSuccessful() && body != null) {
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
