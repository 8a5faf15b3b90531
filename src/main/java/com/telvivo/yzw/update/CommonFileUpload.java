/*
 * Posts one file plus the current user id as a multipart form and hands the decoded reply to a
 * subclass through onResult. The constructor itself runs the whole request synchronously, so
 * creating an instance blocks until the upload finishes. The reply is read as a SoapResult wrapper
 * whose result string is parsed again into T, the type argument the subclass declares. The Call is
 * kept for isUploading and cancelRequest, and the stored entity lets callers detect a repeat
 * upload of the same file to the same directory.
 */
package com.telvivo.yzw.update;

import android.text.TextUtils;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UploadFileEntity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CommonFileUpload<T> {

    private Call mCall;
    private UploadFileEntity mUploadFileEntity;

    public CommonFileUpload(UploadFileEntity uploadFileEntity, String currentUserId, File file, RequestBody requestBody) {
        execute(uploadFileEntity, currentUserId, file, requestBody);
    }

    private void execute(UploadFileEntity uploadFileEntity, String currentUserId, File file, RequestBody requestBody) {
        // Stored before the request so isSameFileUpload works even when the upload fails.
        mUploadFileEntity = uploadFileEntity;
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestBody)
                .addFormDataPart("currentUserId", currentUserId)
                .build();
        Request request = new Request.Builder()
                .url(getUploadUrl())//地址
                .post(multipartBody)//添加请求体
                .build();
        try {
            mCall = OkHttpManager.getInstace().getOkHttpClient().newCall(request);
            Response resp = mCall.execute();
            if (resp.isSuccessful()) {
                ResponseBody body = resp.body();
                if (body != null) {
                    String result = body.string();
                    LogUtil.e("FileUpload", "----CommonFileUpload----Response: " + result);
                    // The body is decoded twice: first into SoapResult, then its getResult()
                    // string into T via getGenericClass(); if the outer parse yields null,
                    // onResult gets null.
                    SoapResult soapResult = JsonUtil.parseObject(result, SoapResult.class);
                    if (soapResult != null) {
                        T t = JsonUtil.parseObject(soapResult.getResult(), getGenericClass());
                        onResult(t);
                    } else {
                        onResult(null);
                    }
                }
            } else {
                LogUtil.e("FileUpload", "----CommonFileUpload----Response---failure-------");
                resp.close();
                // A non-success status and any exception from the call or parsing both report
                // null, so subclasses cannot tell a failed request from a reply that parsed to
                // null.
                onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResult(null);
        }
    }

    /**
     * Reads T from the direct superclass's type argument, so it works only when the concrete class
     * extends CommonFileUpload with a concrete type; for example extending
     * CommonFileUpload<UploadFileEntity> gives UploadFileEntity.class. A raw or deeper subclass,
     * or a parameterized type argument, throws in the casts and falls back to Object.class.
     */
    protected Class<T> getGenericClass() {
        try {
            // 获取泛型实际类型参数
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            return (Class) parameterizedType.getActualTypeArguments()[0]; // 返回泛型类型的Class对象
        } catch (Exception e) {
            e.printStackTrace();
            return (Class<T>) Object.class;
        }
    }

    /**
     * Subclasses override this to send the same form elsewhere.
     */
    protected String getUploadUrl() {
        return ConstantsConfig.FILE_UPLOAD;
    }

    protected abstract void onResult(T result);

    /**
     * isExecuted() stays true once the call has started, including after it completes or is
     * cancelled, so this reports started rather than still running.
     */
    public boolean isUploading() {
        if (mCall != null) {
            return mCall.isExecuted();
        } else {
            return false;
        }
    }

    public void cancelRequest() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Matches only when file path and target directory are both non-empty and equal on both sides;
     * a null entity or any empty field gives false, so entries with empty paths never count as the
     * same.
     */
    public boolean isSameFileUpload(UploadFileEntity entity) {
        if (mUploadFileEntity == null || entity == null) {
            return false;
        } else {
            String filePath1 = mUploadFileEntity.getFilePath();
            String targetDir1 = mUploadFileEntity.getTargetDir();
            String filePath2 = entity.getFilePath();
            String targetDir2 = entity.getTargetDir();
            if (TextUtils.isEmpty(filePath1) || TextUtils.isEmpty(targetDir1)
                    || TextUtils.isEmpty(filePath2) || TextUtils.isEmpty(targetDir2)) {
                return false;
            } else {
                return filePath1.equals(filePath2) && targetDir1.equals(targetDir2);
            }
        }
    }
}
