/*
 * Uploads a list of files one at a time over OkHttp on AsyncTask's background thread and hands the
 * parsed results to an UploadCallBack on the main thread. Callers pass execute(list of FileEntity,
 * user id); onStart runs before the work and onResult after it. Each file goes as a multipart POST
 * with a "file" part and a currentUserId field; the reply is parsed as a SoapResult, and its
 * result string is parsed again into T, whose class comes from getGenericClass. Subclasses can
 * change the endpoint through getUploadUrl.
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

public class MultiFilesUploadTask<T> extends AsyncTask<Object, Void, List<T>> {

    private UploadCallBack<T> mCallback;

    public MultiFilesUploadTask(UploadCallBack<T> callback) {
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
        // objects[0] must be the FileEntity list and objects[1] the user id string; with fewer
        // than two arguments this throws.
        List<FileEntity> files = (List<FileEntity>) objects[0];
        String userId = (String) objects[1];
        return uploadFiles(files, userId);
    }

    /**
     * One blocking request per file, in order. Skipped files and failed responses add nothing, so
     * positions in the result do not line up with the input. An IOException skips only the file
     * it happened on.
     */
    private List<T> uploadFiles(List<FileEntity> files, String userId) {
        // Returns null rather than an empty list, so onResult gets null for empty input or a
        // missing user id.
        if(files == null || files.isEmpty() || TextUtils.isEmpty(userId)){
            return null;
        }
        List<T> list = new ArrayList<>();
        for(FileEntity fileEntity : files){
            try{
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
                // The whole file is the body of the "file" part, named after the file, and the
                // user id follows as a plain field.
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

                // execute() blocks until the reply arrives, which is fine here since this runs on
                // the background thread.
                Response response = OkHttpManager.getInstace().getOkHttpClient().newCall(request)
                        .execute();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String jsonStr = body.string();
                        LogUtil.e("Yzw_http", "----MultiFilesUpload----Response: " + jsonStr);
                        SoapResult soapResult = JsonUtil.parseObject(jsonStr, SoapResult.class);
                        if (soapResult != null) {
                            // When T resolves to Object.class, the result is parsed into a generic
                            // fastjson value, not a specific bean.
                            T t = JsonUtil.parseObject(soapResult.getResult(), getGenericClass());
                            if(t != null){
                                list.add(t);
                            }
                        }
                    }
                } else {
                    // An unsuccessful response is closed here without adding anything to the list.
                    response.close();
                }
            }catch (IOException e){
                LogUtil.e("Yzw_http", "----MultiFilesUpload----error: " + e.getMessage());
            }
        }
        return list;
    }

    /**
     * Reads the first type argument of this object's generic superclass. A direct instance has
     * AsyncTask<Object, Void, List<T>> as superclass, which gives Object.class; an anonymous
     * subclass such as new MultiFilesUploadTask<Foo>(cb){} gives Foo.class. If the argument is not
     * a Class, the cast fails and Object.class is used.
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

    protected String getUploadUrl(){
        return ConstantsConfig.FILE_UPLOAD;
    }
}
