/*
 * Uploads plain file paths instead of FileEntity objects, reusing the parent's callbacks, its
 * multipart request shape and its two-step parse into T. Callers pass execute(list of path
 * strings, user id). Unlike the parent, every response is closed, and the first IOException ends
 * the loop.
 */
package com.telvivo.yzw.update;

import android.text.TextUtils;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MultiFilesUploadTask2<T> extends MultiFilesUploadTask<T> {

    public MultiFilesUploadTask2(UploadCallBack<T> callback) {
        super(callback);
    }

    @Override
    protected List<T> doInBackground(Object... objects) {
        // objects[0] must be a list of path strings here, not FileEntity objects as in the parent.
        List<String> paths = (List<String>) objects[0];
        String userId = (String) objects[1];
        return uploadFiles(paths, userId);
    }

    /**
     * Private, so this is a separate method from the parent's, not an override. Empty or missing
     * paths are skipped as there, but an IOException returns the partial list (callers pass one path).
     */
    private List<T> uploadFiles(List<String> paths, String userId) {
        // As in the parent, null rather than an empty list comes back for empty input or a missing
        // user id.
        if(paths == null || paths.isEmpty() || TextUtils.isEmpty(userId)){
            return null;
        }
        List<T> list = new ArrayList<>();
        try{
            for(String path : paths){
                if(TextUtils.isEmpty(path)){
                    continue;
                }
                File file = new File(path);
                if(!file.exists()){
                    continue;
                }
                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), file);
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), fileRequestBody)
                        .addFormDataPart("currentUserId", userId)
                        .build();
                Request request = new Request.Builder()
                        .url(getUploadUrl())
                        .post(requestBody)
                        .build();

                Response response = OkHttpManager.getInstace().getOkHttpClient().newCall(request)
                        .execute();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String jsonStr = body.string();
                        LogUtil.e("Yzw_http", "----MultiFilesUpload----Response: " + jsonStr);
                        SoapResult soapResult = JsonUtil.parseObject(jsonStr, SoapResult.class);
                        if (soapResult != null) {
                            // For a direct instance the superclass is MultiFilesUploadTask<T>,
                            // whose argument is a type variable, so the parent's cast fails and T
                            // falls back to Object.class; an anonymous subclass with a concrete
                            // type fixes that.
                            T t = JsonUtil.parseObject(soapResult.getResult(), getGenericClass());
                            if(t != null){
                                list.add(t);
                            }
                        }
                    }
                }
                // Closed after both success and failure, after the body has been read.
                response.close();
            }
        }catch (IOException e){
            LogUtil.e("Yzw_http", "----MultiFilesUpload----error: " + e.getMessage());
        }
        return list;
    }

    /**
     * Returns the same endpoint as the parent; a subclass of this class can still override it.
     */
    @Override
    protected String getUploadUrl() {
        return ConstantsConfig.FILE_UPLOAD;
    }
}
