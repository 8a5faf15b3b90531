/*
 * Uploads a list of FileEntity files on AsyncTask's background thread, one multipart POST each, to
 * the FILE_UPLOAD_MYDOC endpoint. Callers pass execute(list of FileEntity, user id); onStart runs
 * before the work and onResult gets the list on the main thread. Each parsed SoapResult is added
 * to the list as it is, with no second parse of its result string. The try block wraps the whole
 * loop, so the first IOException ends the upload and the files done so far are returned.
 */
package com.telvivo.yzw.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MultiFilesUploadTaskDoc<T> extends AsyncTask<Object, Void, List<T>> {

    private UploadCallBack<T> mCallback;

    public MultiFilesUploadTaskDoc(UploadCallBack<T> callback) {
        mCallback = callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    @Override
    protected void onPostExecute(List<T> list) {
        if (mCallback != null) {
            mCallback.onResult(list);
        }
    }

    @Override
    protected List<T> doInBackground(Object... objects) {
        // objects[0] must be the FileEntity list and objects[1] the user id string, in that order.
        List<FileEntity> files = (List<FileEntity>) objects[0];
        String userId = (String) objects[1];
        return uploadFiles(files, userId);
    }

    /**
     * Returns null for empty input or a missing user id; otherwise one entry per successful,
     * parseable reply, in input order, with skipped files leaving no gap.
     */
    private List<T> uploadFiles(List<FileEntity> files, String userId) {
        if(files == null || files.isEmpty() || TextUtils.isEmpty(userId)){
            return null;
        }
        List<T> list = new ArrayList<>();
        // Because the try is outside the loop, one network error stops the files after it as well.
        try{
            for(FileEntity fileEntity : files){
                if(fileEntity == null){
                    continue;
                }
                String path = fileEntity.getPath();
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
                            // T in effect has to be SoapResult or a supertype; with erasure this
                            // cast checks nothing, so a wrong T only fails where the caller reads
                            // an element.
                            list.add((T) soapResult);
                        }
                    }
                } else {
                    // An unsuccessful response is closed and adds nothing to the list.
                    response.close();
                }
            }
        }catch (IOException e){
            LogUtil.e("Yzw_http", "----MultiFilesUpload----error: " + e.getMessage());
        }
        return list;
    }

    /**
     * A direct instance resolves to Object.class, the first argument of AsyncTask<Object, Void,
     * List<T>>; only a subclass that fixes T gives a specific class.
     */
    protected Class<T> getGenericClass(){
        Class<T> tClass;
        try{
            tClass = (Class<T>)((ParameterizedType)(this.getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        }catch (Exception e){
            tClass = (Class<T>) Object.class;
        }
        return tClass;
    }

    /**
     * Differs from the other upload tasks, which send to FILE_UPLOAD.
     */
    protected String getUploadUrl(){
        return ConstantsConfig.FILE_UPLOAD_MYDOC;
    }
}
