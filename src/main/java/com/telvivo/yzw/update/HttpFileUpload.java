/*
 * Sends one local file to the server as a multipart/form-data POST over HttpURLConnection and
 * reports each stage through a CallBack. upload() checks the entity, its path, the file,
 * cancellation and the in-progress flag, then builds the currentUserId field and calls doUpload on
 * the calling thread, which blocks until the response is read. doUpload writes the text parts,
 * then the file part, then the closing boundary, and on HTTP 200 parses the body as a SoapResult
 * whose result string is parsed again as a JSON object. cancelUpload, or the entity's status
 * turning 3, stops the chunk copy in writeFile and turns a later success into onUploadCancel.
 */
package com.telvivo.yzw.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UploadFileEntity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传
 */
public class HttpFileUpload {

    private static final String TAG = "HttpFileUpload";

    private UploadFileEntity mUploadFileEntity;
    private CallBack mCallBack;
    private static final int TIME_OUT = 40 * 1000;   //超时时间
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    /**
     * Static, so every instance in the process shares one value: a random UUID with its dashes
     * removed, which leaves 32 lowercase hex characters. The Content-Type header, each part opener
     * and the final terminator all use it.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");   //边界标识
    /**
     * Set in upload() and cleared in doUpload's finally block, so a second upload() during a
     * running one returns without any callback.
     */
    private boolean mIsUploading;
    /**
     * Nothing sets it back to true, so after cancelUpload() this instance can only report
     * onUploadCancel from upload().
     */
    private boolean mContinueFlag;  //用于中断文件上传
    /**
     * Set by writeFile when the entity's status becomes 3 during the copy, and never reset.
     */
    private boolean mHaveCancel;

    public HttpFileUpload(UploadFileEntity uploadFileEntity, CallBack callBack) {
        mIsUploading = false;
        mContinueFlag = true;
        mHaveCancel = false;
        mUploadFileEntity = uploadFileEntity;
        mCallBack = callBack;
    }


    /**
     * Checks run in this order: a null entity, an empty path or a missing file gives
     * onUploadFaiure (with null in the first case), then cancellation gives onUploadCancel, and
     * only then is the busy flag tested.
     */
    public void upload() {
        if (mUploadFileEntity == null) {
            if (mCallBack != null) {
                mCallBack.onUploadFaiure(mUploadFileEntity);
            }
            return;
        }
        String uri = mUploadFileEntity.getFilePath();
        if (TextUtils.isEmpty(uri)) {
            if (mCallBack != null) {
                mCallBack.onUploadFaiure(mUploadFileEntity);
            }
            return;
        }
        File file = new File(uri);
        if (!file.exists()) {
            if (mCallBack != null) {
                mCallBack.onUploadFaiure(mUploadFileEntity);
            }
            return;
        }
        //状态3: 已取消
        if (mUploadFileEntity.getStatus() == 3 || mContinueFlag == false) {
            if (mCallBack != null) {
                mCallBack.onUploadCancel(mUploadFileEntity);
            }
            return;
        }
        if (mIsUploading) {
            return;
        }
        mIsUploading = true;

        if (mCallBack != null) {
            mCallBack.onUploadStart();
        }
        Map<String, String> params = new HashMap<>();
        // The user id from the application object is the only text field sent with the file.
        String userId = YzwApplication.getInstance().getUserId_2();
        params.put("currentUserId", userId);
        doUpload(params, file);
    }

    /**
     * Public, so a direct call skips upload()'s checks and onUploadStart, but the finally block
     * still clears mIsUploading.
     */
    public void doUpload(Map<String, String> params, File file) {
        LogUtil.e(TAG, "---------------doUpload---------------" + file.getName());
        DataOutputStream outStream = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection conn = null;
        try {
            // getUploadUrl is protected, so a subclass can send to another endpoint.
            URL url = new URL(getUploadUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8"); //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The connection is opened before the body stream is taken; all parts are written into
            // that one stream.
            conn.connect();
            outStream = new DataOutputStream(conn.getOutputStream());

            // Text fields go first and the file part second, so the server reads currentUserId
            // before the file bytes.
            writeParams(params, outStream);
            writeFile(file, outStream);

            //结束数据
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();//数据结束标志
            // writeFile ends its part with CRLF, so this terminator starts on its own line as
            // multipart needs.
            outStream.write(end_data);
            outStream.flush();
            // Closing the stream finishes the request body; getResponseCode then waits for the
            // server's reply.
            outStream.close();

            int responseCode = conn.getResponseCode();
            LogUtil.e(TAG, "---------------doUpload-------responseCode-----: " + responseCode);
            // Only 200 counts as success; any other code, 201 for example, goes to onUploadFaiure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                String line;
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // readLine drops line breaks, so a response spread over lines is joined into one
                // string before parsing.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                LogUtil.e(TAG, "---------------doUpload-------response-----: " + sb.toString());
                // Without a callback the body is still read and logged but not parsed.
                if (mCallBack != null) {
                    SoapResult soapResult = JsonUtil.parseObject(sb.toString(), SoapResult.class);
                    if(soapResult != null){
                        // A cancel noticed after the server has already taken the file still gives
                        // onUploadCancel rather than onUploadComplete.
                        if(mContinueFlag == false || mHaveCancel){
                            mCallBack.onUploadCancel(mUploadFileEntity);
                        }else{
                            // The SoapResult's result is a JSON string that is parsed a second
                            // time; if that parse yields null, the upload counts as failed.
                            JSONObject jsonObject = JsonUtil.parseObject(soapResult.getResult(), JSONObject.class);
                            if(jsonObject != null){
                                mCallBack.onUploadComplete(jsonObject);
                            }else{
                                mCallBack.onUploadFaiure(mUploadFileEntity);
                            }
                        }
                    }else{
                        if (mCallBack != null) {
                            mCallBack.onUploadFaiure(mUploadFileEntity);
                        }
                    }
                }
            } else {
                if (mCallBack != null) {
                    mCallBack.onUploadFaiure(mUploadFileEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (mCallBack != null) {
                mCallBack.onUploadFaiure(mUploadFileEntity);
            }
        } finally {
            // Runs on every path, so a later upload() on this instance is not blocked by the busy
            // flag.
            mIsUploading = false;
        }
    }

    /**
     * Each entry becomes one part: the boundary line, a Content-Disposition with the key as name,
     * two header lines, a blank line, then the value and CRLF. For example, currentUserId=42
     * yields a part whose body line is "42".
     */
    private void writeParams(Map<String, String> params, OutputStream outStream) throws IOException {
        LogUtil.e(TAG, "-------------请求参数--===============" + JsonUtil.toJsonString(params));
        if (params == null || params.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // HashMap gives no fixed order, so with several entries the order of the parts may vary.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            /**
             * 构造文本类型参数的实体数据
             */
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"");
            sb.append(item.getKey());
            sb.append("\"");
            sb.append(LINE_END);
            sb.append("Content-Type: text/plain; charset=utf-8");
            sb.append(LINE_END);
            sb.append("Content-Transfer-Encoding: 8bit");
            sb.append(LINE_END);
            sb.append(LINE_END);
            sb.append(item.getValue());
            sb.append(LINE_END);
        }
        // getBytes() without an argument uses the platform's default charset.
        outStream.write(sb.toString().getBytes());
        outStream.flush();
    }


    /**
     * Writes the part header, then copies the file in 1024-byte chunks and calls onUploadUpdate
     * with the running total; a 2500-byte file reports 1024, 2048 and 2500.
     */
    private void writeFile(File file, OutputStream outStream) throws IOException {
        if (file != null && file.exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append("Content-Disposition: form-data;");
            sb.append("name=\"file\";");
            sb.append("filename=\"");
            sb.append(file.getName());
            sb.append("\"");
            sb.append(LINE_END);
            sb.append("Content-Type:application/octet-stream");
            sb.append(LINE_END);
            sb.append("Content-Transfer-Encoding: 8bit");
            sb.append(LINE_END);
            sb.append(LINE_END);
            byte[] data = sb.toString().getBytes();
            outStream.write(data);
            outStream.flush();
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                long currentLen = 0;
                while ((len = is.read(bytes)) != -1) {
                    // Tested after a chunk is read but before it is written, so a cancel stops the
                    // copy with only the earlier chunks sent.
                    if (!mContinueFlag) {
                        break;
                    }
                    outStream.write(bytes, 0, len);
                    currentLen += len;
                    if (mCallBack != null) {
                        // The status is tested only when a callback is set, and only after the
                        // chunk has been written.
                        if(mUploadFileEntity.getStatus() == 3){
                            mHaveCancel = true;
                            break;
                        }
                        mCallBack.onUploadUpdate(mUploadFileEntity, currentLen);
                    }
                }
                is.close();
                // After a break the part is still closed and doUpload still sends the end
                // boundary, so the request completes with only the bytes copied so far.
                outStream.write(LINE_END.getBytes());
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                if (is != null) {
                    is.close();
                }
                throw e;
            }
        } else {
            // Nothing is written for the file part here, yet doUpload still sends the closing
            // boundary and the request goes out with the text fields only.
            LogUtil.e(TAG, "-------------文件信息--===============文件不存在");

        }
    }

    protected String getUploadUrl(){
        return ConstantsConfig.FILE_UPLOAD;
    }


    public boolean isUploading() {
        return mIsUploading;
    }

    /**
     * Only clears the flag; the effect depends on timing: before upload() it gives onUploadCancel
     * at once, during the copy it stops the loop, and after the copy it turns a 200 response into
     * onUploadCancel.
     */
    public void cancelUpload() {
        mContinueFlag = false;
    }

    /**
     * True only when both path and target dir are non-empty and equal on both entities; two
     * entities that both lack a target dir never match.
     */
    public boolean isSameFileUpload(UploadFileEntity uploadFileEntity) {
        if (mUploadFileEntity == null || uploadFileEntity == null) {
            return false;
        }
        String uri1 = mUploadFileEntity.getFilePath();
        String targetDir1 = mUploadFileEntity.getTargetDir();
        String uri2 = uploadFileEntity.getFilePath();
        String targetDir2 = uploadFileEntity.getTargetDir();
        if (TextUtils.isEmpty(uri1) || TextUtils.isEmpty(targetDir1) ||
                TextUtils.isEmpty(uri2) || TextUtils.isEmpty(targetDir2)) {
            return false;
        }
        return  uri1.equals(uri2) && targetDir1.equals(targetDir2);
    }


    /**
     * Start carries no argument and completion gets the parsed JSON, while update, cancel and
     * failure get the entity.
     */
    public interface CallBack{
        public void onUploadStart();
        public void onUploadUpdate(UploadFileEntity uploadFileEntity, long current);
        public void onUploadCancel(UploadFileEntity uploadFileEntity);
        public void onUploadFaiure(UploadFileEntity uploadFileEntity);
        public void onUploadComplete(JSONObject jsonObject);
    }
}
