/*
 * Runs file uploads in the background: intents with the add action go to a worker thread, which
 * commits the parsed file list to FileUploadDataHolder and, after a short delay, starts one
 * HttpFileUpload per waiting entry. Upload callbacks move each UploadFileEntity through status
 * codes 0 waiting, 1 uploading, 2 saved, 3 cancelled and 4 failed. A finished upload is then
 * registered with the server against its target folder. Status changes go to MainHandler, which
 * posts EventBus events on the main thread, while progress goes to the listener set through the
 * binder. Cancel and retry calls from bound clients are queued on the same worker, so they run in
 * order with the upload passes.
 */
package com.telvivo.yzw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.UploadFileEntity;
import com.telvivo.yzw.service.event.FileUploadCancelEvent;
import com.telvivo.yzw.service.event.FileUploadFailureEvent;
import com.telvivo.yzw.service.event.FileUploadFinishEvent;
import com.telvivo.yzw.service.event.FileUploadStartEvent;
import com.telvivo.yzw.service.event.FileUploadSuccessEvent;
import com.telvivo.yzw.ui.activity.attachChoose.data.FileUploadDataHolder;
import com.telvivo.yzw.update.HttpFileUpload;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件上传服务
 */
public class FileUploadService extends Service {

    /**
     * Passed to HttpRequestWithArgs when an uploaded file is registered with the server.
     */
    private Context mContext;
    /**
     * Returned from every onBind, so bound clients reach this instance through getService.
     */
    private UploadBinder mUploadBinder = new UploadBinder();
    /**
     * 文件上传任务列表
     */
    private List<UploadFileEntity> mUploadData;
    /**
     * 文件上传请求列表
     */
    private List<HttpFileUpload> mFileUploads = new ArrayList<>();
    /**
     * Single receiver of progress updates; a later setFileUploadListener call replaces the earlier
     * one, and progress is dropped while it is null.
     */
    private FileUploadListener mFileUploadListener;

    /**
     * Handles intents, adding, upload passes, cancel and retry in queue order on the upload
     * HandlerThread.
     */
    private WorkerHandler mWorkerHandler;
    /**
     * Runs on the main looper and turns status changes into EventBus posts or listener calls.
     */
    private MainHandler mMainHandler;

    //事件类型：新的intent.
    private static final int EVENT_NEW_INTENT = 1;
    //事件类型：添加上传任务
    private static final int EVENT_ADD_UPLOAD_DATA = 2;
    //事件类型：开始上传操作
    private static final int EVENT_DO_UPLOAD_FILE = 3;
    //事件类型：上传进度更新信息
    private static final int EVENT_UPDATE_UPLOAD_FILE_INFO = 4;
    //事件类型：开始上传文件.
    private static final int EVENT_UPLOAD_FILE_START = 5;
    //事件类型：上传文件结束
    private static final int EVENT_UPLOAD_FILE_FINISH = 6;
    //事件类型：取消上传.
    private static final int EVENT_CANCEL_UPLOAD_FILE = 7;
    //事件类型：取消上传时，更新上传状态.
    private static final int EVENT_UPDATE_CANCEL_UPLOAD_FILE = 8;
    //事件类型：重新上传.
    private static final int EVENT_RETRY_UPLOAD_FILE = 9;
    //事件类型：上传失败状态更新
    private static final int EVENT_UPDATE_FAILURE_UPLOAD_FILE = 10;
    //事件类型：更新上传成功状态
    private static final int EVENT_UPDATE_SUCCESS_UPLOAD_FILE = 11;

    //事件类型：退出服务线程.
    private static final int EVENT_QUIT = 100;

    /**
     * The worker thread and both handlers must exist before any onStartCommand or binder call,
     * since each of those posts to mWorkerHandler.
     */
    @Override
    public void onCreate() {
        LogUtil.e("-----------FileUploadService----------onCreate--------");
        super.onCreate();
        mContext = this;

        // All worker messages are handled in order on this one thread until EVENT_QUIT quits its
        // looper.
        HandlerThread uploadThread = new HandlerThread("uploadThread");
        uploadThread.start();

        this.mWorkerHandler = new WorkerHandler(uploadThread.getLooper());
        this.mMainHandler = new MainHandler(getMainLooper());

        // mUploadData is read once here, so every later loop works on the list object the holder
        // returned at creation.
        FileUploadDataHolder uploadDataHolder = FileUploadDataHolder.getInstance();
        this.mUploadData = uploadDataHolder.getUploadFileData();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("-----------FileUploadService----------onBind--------");
        return mUploadBinder;
    }

    /**
     * Only non-null intents are forwarded; START_NOT_STICKY means the system does not recreate the
     * service with a null intent after killing it unless intents are still pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("-----------FileUploadService----------onStartCommand--------");
        if (intent != null) {
            Message msg = mWorkerHandler.obtainMessage(EVENT_NEW_INTENT);
            msg.arg1 = startId;
            msg.obj = intent;
            mWorkerHandler.sendMessage(msg);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quit is queued behind earlier worker messages, so those are still handled first.
        mWorkerHandler.sendEmptyMessage(EVENT_QUIT);
        super.onDestroy();
    }

    /**
     * Runs on the worker thread; only the add-files action is acted on, and it is re-queued as
     * EVENT_ADD_UPLOAD_DATA so it runs after worker messages already waiting.
     */
    public void onNewIntent(Intent intent, int startId) {
        if (intent == null) return;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;

        if (action.equals("ACTION_ADD_UPLOAD_FILES")) {
            Message uploadMsg = mWorkerHandler.obtainMessage();
            uploadMsg.what = EVENT_ADD_UPLOAD_DATA;
            uploadMsg.obj = intent;
            mWorkerHandler.sendMessage(uploadMsg);
        }
    }

    /**
     * 设置文件上传监听器
     *
     * @param listener 文件上传监听器：更新文件上传信息
     */
    public void setFileUploadListener(FileUploadListener listener) {
        this.mFileUploadListener = listener;
    }

    /**
     * 取消正在上传的任务
     *
     * @param uploadFileEntity 取消的上传任务
     */
    public void cancelFileUpload(UploadFileEntity uploadFileEntity) {
        LogUtil.e("----------------cancelFileUpload-------------------");
        // The status is set at once on the caller's thread, so an upload pass that reaches this
        // entry before the cancel message runs skips it, and a running upload's completion
        // callback sees 3 and reports a cancel instead of saving.
        if (uploadFileEntity != null) {
            //状态：已取消
            uploadFileEntity.setStatus(3);
        }
        // A null entity is still queued; doFileCancel then ignores it.
        Message msg = mWorkerHandler.obtainMessage();
        msg.what = EVENT_CANCEL_UPLOAD_FILE;
        msg.obj = uploadFileEntity;
        mWorkerHandler.sendMessage(msg);
    }

    /**
     * 重新上传文件
     *
     * @param uploadFileEntity 上传失败的文件
     */
    public void reTryFileUpload(UploadFileEntity uploadFileEntity) {
        LogUtil.e("----------------reTryFileUpload-------------------");

        // The status is not changed here; doFileReUpload acts only if the entity still has status
        // 4 when the worker reaches it.
        Message msg = mWorkerHandler.obtainMessage();
        msg.what = EVENT_RETRY_UPLOAD_FILE;
        msg.obj = uploadFileEntity;
        mWorkerHandler.sendMessage(msg);
    }

    /**
     * 更新上传文件任务进度信息
     *
     * @param uploadFileEntity 上传文件任务信息
     */
    private void updateUploadFileInfo(UploadFileEntity uploadFileEntity) {
        // Reached on the main thread through EVENT_UPDATE_UPLOAD_FILE_INFO.
        if (mFileUploadListener != null) {
            mFileUploadListener.updateUploadInfo(uploadFileEntity);
        }
    }

    /**
     * 添加上传任务
     *
     * @param intent 携带目标文件夹和待上传文件信息的intent
     */
    private void addUploadData(Intent intent) {
        if (intent == null) return;

        //获取文件保存的目标文件夹
        String targetFolder = intent.getStringExtra("KEY_UPLOAD_FILES_TARGET_DIR");
        //获取需要上传的文件信息
        String uploadFiles = intent.getStringExtra("KEY_UPLOAD_FILES_INFO");

        // The info extra is parsed as a JSON array of FileEntity objects, all committed under the
        // one target folder.
        List<FileEntity> commitFileEntities = JsonUtil.parseArray(uploadFiles, FileEntity.class);

        //提交到数据缓存对象
        FileUploadDataHolder uploadDataHolder =
                FileUploadDataHolder.getInstance();
        // The start event is posted right after the commit, and the upload pass is queued 500 ms
        // later, so cancel or retry messages sent in that window are handled first.
        uploadDataHolder.commitUploadFileData(targetFolder, commitFileEntities);

        //更新上传状态：开始上传
        mMainHandler.sendEmptyMessage(EVENT_UPLOAD_FILE_START);

        //更新工作线程：开始上传
        mWorkerHandler.sendEmptyMessageDelayed(EVENT_DO_UPLOAD_FILE, 500);
    }

    /**
     * 真正执行上传操作
     */
    private void doFileUpload() {
        // Returns before EVENT_UPLOAD_FILE_FINISH is posted, so in this case a start event sent by
        // addUploadData has no matching finish event.
        if (mUploadData == null || mUploadData.isEmpty()) return;

        // Only waiting entries (status 0) are passed on. One uploading or waiting for its folder
        // save (1), saved (2), cancelled (3) or failed (4, sent again only by doFileReUpload) is
        // left as it is.
        for (UploadFileEntity uploadFileEntity : mUploadData) {
            if (uploadFileEntity.getStatus() == 0) {
                doFileUpload(uploadFileEntity);
            }
        }

        //清理已上传完成的文件
        FileUploadDataHolder uploadDataHolder =
                FileUploadDataHolder.getInstance();
        // The finish event is posted once every waiting entry has been handed to upload().
        uploadDataHolder.clearUploadFinishFiles();

        //更新上传状态：全部上传完成
        mMainHandler.sendEmptyMessage(EVENT_UPLOAD_FILE_FINISH);
    }

    /**
     * 真正执行单个文件的上传
     *
     * @param uploadFileEntity 文件实体对象
     */
    private void doFileUpload(UploadFileEntity uploadFileEntity) {
        // Entries missing a target folder, a path or the file on disk are skipped silently and
        // keep status 0, so the next upload pass tries them again.
        if (uploadFileEntity == null) return;
        if (TextUtils.isEmpty(uploadFileEntity.getTargetDir())) return;

        String filePath = uploadFileEntity.getFilePath();
        if (TextUtils.isEmpty(filePath)) return;

        final File file = new File(filePath);
        if (!file.exists()) return;

        LogUtil.e("----------FileUpload------------" + uploadFileEntity.getFilePath());

        // Each callback below updates the entity and then posts to MainHandler, so EventBus
        // subscribers and the listener are reached on the main thread.
        HttpFileUpload fileUpload = new HttpFileUpload(uploadFileEntity,
                new HttpFileUpload.CallBack() {
                    @Override
                    public void onUploadStart() {
                        LogUtil.e("------------onUploadStart-----------");
                        // The total comes from the local file size at start, and the progress
                        // percentage below divides by it.
                        uploadFileEntity.setTotalLength(file.length());
                        //状态：上传中
                        uploadFileEntity.setStatus(1);
                    }

                    @Override
                    public void onUploadUpdate(UploadFileEntity uploadFileEntity, long uploadLength) {
                        LogUtil.e("------------onUploadUpdate-----------");
                        uploadFileEntity.setUploadLength(uploadLength);
                        // Example: 2,500 of 10,000 bytes gives 2,500 * 100.0 / 10,000 = 25; the
                        // float division does not throw when the total is 0.
                        int progress = (int) (uploadFileEntity.getUploadLength() * 100.0f / uploadFileEntity.getTotalLength());
                        uploadFileEntity.setProgress(progress);
                        Message uploadMsg = mMainHandler.obtainMessage();
                        uploadMsg.what = EVENT_UPDATE_UPLOAD_FILE_INFO;
                        uploadMsg.obj = uploadFileEntity;
                        mMainHandler.sendMessage(uploadMsg);
                    }

                    @Override
                    public void onUploadComplete(JSONObject uploadInfo) {
                        LogUtil.e("------------onUploadComplete-----------");
                        // Status 3 here means cancelFileUpload marked the entry while its bytes
                        // were still being sent, so the server save is skipped and the request
                        // dropped.
                        if (uploadFileEntity.getStatus() == 3) {
                            Message msg = mMainHandler.obtainMessage();
                            msg.what = EVENT_UPDATE_CANCEL_UPLOAD_FILE;
                            msg.obj = uploadFileEntity;
                            mMainHandler.sendMessage(msg);
                            removeInvalidUpload(uploadFileEntity);
                        } else {
                            // The target folder is used as the folderId of the save request; the
                            // entity keeps status 1 until that request answers.
                            saveFileToServer(uploadFileEntity, uploadFileEntity.getTargetDir(), uploadInfo);
                        }
                    }

                    @Override
                    public void onUploadCancel(UploadFileEntity uploadFileEntity) {
                        LogUtil.e("------------onUploadCancel-----------");

                        //更新同步上传状态
                        uploadFileEntity.setStatus(3);
                        // The entry stays in mUploadData with status 3; only the request object is
                        // dropped.
                        Message msg = mMainHandler.obtainMessage();
                        msg.what = EVENT_UPDATE_CANCEL_UPLOAD_FILE;
                        msg.obj = uploadFileEntity;
                        mMainHandler.sendMessage(msg);

                        //删除已上传的无效文件对象
                        removeInvalidUpload(uploadFileEntity);
                    }

                    @Override
                    public void onUploadFaiure(UploadFileEntity uploadFileEntity) {
                        LogUtil.e("------------onUploadFaiure-----------");
                        //状态：上传失败
                        uploadFileEntity.setStatus(4);
                        // Length and progress are reset so a retry starts from 0, and the entry
                        // stays in mUploadData with status 4, which doFileReUpload looks for.
                        uploadFileEntity.setUploadLength(0);
                        uploadFileEntity.setProgress(0);
                        Message msg = mMainHandler.obtainMessage();
                        msg.what = EVENT_UPDATE_FAILURE_UPLOAD_FILE;
                        msg.obj = uploadFileEntity;
                        mMainHandler.sendMessage(msg);

                        //删除已上传的无效文件对象
                        removeInvalidUpload(uploadFileEntity);
                    }
                });
        // The request is listed before upload() starts, so doFileCancel can find it by entity
        // while it runs.
        mFileUploads.add(fileUpload);
        fileUpload.upload();
    }

    /**
     * 将文件信息保存到服务器
     *
     * @param uploadFileEntity 上传文件任务信息
     * @param folderId         文件夹id
     * @param uploadInfo       文件上传信息
     */
    private void saveFileToServer(final UploadFileEntity uploadFileEntity, String folderId, JSONObject uploadInfo) {
        // A null response is handled like an upload failure: status 4, counters reset, failure
        // event, request dropped.
        if (uploadInfo == null) {
            uploadFileEntity.setStatus(4);
            uploadFileEntity.setUploadLength(0);
            uploadFileEntity.setProgress(0);
            Message msg = mMainHandler.obtainMessage();
            msg.what = EVENT_UPDATE_FAILURE_UPLOAD_FILE;
            msg.obj = uploadFileEntity;
            mMainHandler.sendMessage(msg);

            removeInvalidUpload(uploadFileEntity);
            return;
        }

        // The save request names the folder and copies the attachmentId, originalfilename and size
        // fields of the upload response.
        Map<String, Object> args = new HashMap<>();
        args.put("folderId", folderId);
        args.put("attachmentId", uploadInfo.getString("attachmentId"));
        args.put("attachmentName", uploadInfo.getString("originalfilename"));
        args.put("size", uploadInfo.getString("size"));
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw0515", args) {
            @Override
            protected void onSuccess(JSONObject result) {
                //状态：上传成功
                uploadFileEntity.setStatus(2);
                Message msg = mMainHandler.obtainMessage();
                msg.what = EVENT_UPDATE_SUCCESS_UPLOAD_FILE;
                msg.obj = uploadFileEntity;
                mMainHandler.sendMessage(msg);
                // Only the request object is dropped; the entry stays in mUploadData with status
                // 2.
                removeInvalidUpload(uploadFileEntity);
            }

            @Override
            protected void onFailure(String message) {
                uploadFileEntity.setStatus(4);
                uploadFileEntity.setUploadLength(0);
                uploadFileEntity.setProgress(0);
                Message msg = mMainHandler.obtainMessage();
                msg.what = EVENT_UPDATE_FAILURE_UPLOAD_FILE;
                msg.obj = uploadFileEntity;
                mMainHandler.sendMessage(msg);
                removeInvalidUpload(uploadFileEntity);
            }
        };
    }

    /**
     * 取消文件上传
     *
     * @param uploadFileEntity 取消的上传文件
     */
    private void doFileCancel(UploadFileEntity uploadFileEntity) {
        if (uploadFileEntity == null) return;

        LogUtil.e("--------UploadFileEntity-------doFileCancel--------" + uploadFileEntity.getFilePath());

        uploadFileEntity.setStatus(3);

        boolean isFound = false;
        final int cnt = mFileUploads.size();
        for (int i = 0; i < cnt; i++) {
            HttpFileUpload fileUpload = mFileUploads.get(i);
            // Only a request that is still uploading is cancelled. It is then removed from
            // mFileUploads, and the loop breaks at once so the shortened list is never indexed
            // past its end.
            if (fileUpload.isSameFileUpload(uploadFileEntity)
                    && fileUpload.isUploading()) {
                fileUpload.cancelUpload();
                isFound = true;
                //删除已上传的无效请求对象
                removeInvalidUpload(uploadFileEntity);
                break;
            }
        }

        //若该上传文件任务还没开始，既没有线程在上传文件.
        if (!isFound) {
            //通知上传状态更新
            Message msg = mMainHandler.obtainMessage(EVENT_UPDATE_CANCEL_UPLOAD_FILE);
            // No uploading request matched, either because the entry has not started or because
            // its request is no longer uploading, so the cancel event is posted here and the entry
            // is taken out of mUploadData.
            msg.what = EVENT_UPDATE_CANCEL_UPLOAD_FILE;
            msg.obj = uploadFileEntity;
            mMainHandler.sendMessage(msg);
            //删除该文件任务
            mUploadData.remove(uploadFileEntity);
        }
    }

    /**
     * 重新上传文件
     *
     * @param uploadFileEntity 上传失败的文件信息
     */
    private void doFileReUpload(UploadFileEntity uploadFileEntity) {
        if (uploadFileEntity == null) return;

        LogUtil.e("--------UploadFileEntity-------doFileReUpload--------" + uploadFileEntity.getFilePath());

        if (mUploadData == null || mUploadData.isEmpty()) return;
        for (UploadFileEntity singleFile : mUploadData) {
            String dir1 = singleFile.getTargetDir();
            String dir2 = uploadFileEntity.getTargetDir();
            String path1 = singleFile.getFilePath();
            String path2 = uploadFileEntity.getFilePath();
            if (TextUtils.isEmpty(dir1) || TextUtils.isEmpty(dir2)
                    || TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2))
                continue;
            // A match needs the same target folder and file path, and the passed-in entity must
            // have status 4. Only the first match is reset to 0 and sent straight to doFileUpload,
            // which posts no start or finish event.
            if (dir1.equals(dir2)
                    && path1.equals(path2)
                    && uploadFileEntity.getStatus() == 4) {
                //状态：未上传
                singleFile.setStatus(0);
                singleFile.setUploadLength(0);
                singleFile.setProgress(0);
                doFileUpload(singleFile);
                break;
            }
        }
    }

    /**
     * 删除已上传的无效请求对象
     *
     * @param uploadFileEntity 已上传的无效请求对象
     */
    private void removeInvalidUpload(UploadFileEntity uploadFileEntity) {
        // Removes only the first request whose entity matches and returns right after, so the loop
        // never reads past the shortened list; a null element ends the search.
        if (mFileUploads == null || mFileUploads.isEmpty()) return;
        final int cnt = mFileUploads.size();
        for (int i = 0; i < cnt; i++) {
            HttpFileUpload fileUpload = mFileUploads.get(i);
            if (fileUpload == null) return;
            if (fileUpload.isSameFileUpload(uploadFileEntity)) {
                mFileUploads.remove(fileUpload);
                return;
            }
        }
    }

    /**
     * 消息主线程Handler
     */
    private final class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Progress goes only to the listener, while each status change becomes its own
            // EventBus event; unknown codes are ignored.
            switch (msg.what) {
                case EVENT_UPDATE_UPLOAD_FILE_INFO:
                    updateUploadFileInfo((UploadFileEntity) msg.obj);
                    break;
                case EVENT_UPLOAD_FILE_START:
                    EventBus.getDefault().post(new FileUploadStartEvent());
                    break;
                case EVENT_UPLOAD_FILE_FINISH:
                    EventBus.getDefault().post(new FileUploadFinishEvent());
                    break;
                case EVENT_UPDATE_CANCEL_UPLOAD_FILE:
                    EventBus.getDefault().post(new FileUploadCancelEvent((UploadFileEntity) msg.obj));
                    break;
                case EVENT_UPDATE_FAILURE_UPLOAD_FILE:
                    EventBus.getDefault().post(new FileUploadFailureEvent((UploadFileEntity) msg.obj));
                    break;
                case EVENT_UPDATE_SUCCESS_UPLOAD_FILE:
                    EventBus.getDefault().post(new FileUploadSuccessEvent((UploadFileEntity) msg.obj));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传服务工作线程Handler
     */
    private final class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the codes sent to the worker (1, 2, 3, 7, 9 and 100) are handled; the other
            // event codes are posted only to MainHandler.
            if (msg.what == EVENT_NEW_INTENT) {//事件类型：操作intent消息.
                onNewIntent((Intent) msg.obj, msg.arg1);
            } else if (msg.what == EVENT_QUIT) {//事件类型：退出服务线程.
                // quit() discards every message not yet delivered, including an upload pass still
                // inside its 500 ms delay, and ends the upload thread.
                getLooper().quit();
            } else if (msg.what == EVENT_ADD_UPLOAD_DATA) {//事件类型：添加上传任务
                addUploadData((Intent) msg.obj);
            } else if (msg.what == EVENT_DO_UPLOAD_FILE) {//事件类型：开始上传操作
                doFileUpload();
            } else if (msg.what == EVENT_CANCEL_UPLOAD_FILE) {//取消正在上传的文件
                doFileCancel((UploadFileEntity) msg.obj);
            } else if (msg.what == EVENT_RETRY_UPLOAD_FILE) {//重新上传文件.
                doFileReUpload((UploadFileEntity) msg.obj);
            }
        }
    }

    public class UploadBinder extends Binder {
        /**
         * Gives bound clients in the same process the service itself, through which they set the
         * listener and call cancel or retry.
         */
        public FileUploadService getService() {
            return FileUploadService.this;
        }
    }

    //文件上传更新监听接口
    public interface FileUploadListener {
        /**
         * Called on the main thread with the entity whose uploadLength and progress were just
         * updated.
         */
        void updateUploadInfo(UploadFileEntity uploadFileEntity);
    }
}
