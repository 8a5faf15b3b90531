/*
 * Lets a screen add attachments to a caller-owned list of MarkAtta from three sources: a camera
 * photo, local files, or a document picker page. Each item is uploaded, and the server's reply
 * becomes a list entry shown by the adapter. The flow starts at doActionWithCheckPermissions; the
 * host activity checks the permissions and calls onGrantPermissions, which opens the chooser view.
 * Each chooser action starts an activity for a result, which the host must forward to
 * onActivityResult. Photos go through image processing and a base64 upload whose reply arrives in
 * handleMessage. Every change to the list fires OnUploadDataChangedListener.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.basic.AppCommonPermissionActivity;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.adapter.CommonAttaDisplayAdapter;
import com.telvivo.yzw.ui.widget.AttachChooseView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageProcessTask;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.PictureUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements five callback interfaces: chooser button clicks, image processing progress, HTTP
 * handler replies, and the adapter's item click and delete events.
 */
public class MultiFileChooseController implements AttachChooseView.AttachChooseClickListener, ImageProcessTask.ImageProcssListener, Handler.Callback, CommonAttaDisplayAdapter.OnAttachDeleteListener, AppCommonAdapter.OnItemClickListener {

    /**
     * Returned by getNeedPermissions so the host permission activity can request storage
     * read/write and camera access before the chooser opens.
     */
    private final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private AppCommonActivity mContext;
    /**
     * Passed in by the caller and changed in place; the adapter shows the same list, so each add
     * or remove here is followed by an adapter notify call.
     */
    private List<MarkAtta> mDataUpload;
    private AttachChooseView mAttachChooseView;
    private CommonAttaDisplayAdapter mAdapterAttaUpload;
    //判断是否有最大值
    private boolean mIsHaveMax = true;
    /**
     * Cap on the list size, applied only while mIsHaveMax is true; remaining slots are mMax minus
     * the current size, e.g. a cap of 9 with 4 attached leaves 5.
     */
    private int mMax;
    private OnUploadDataChangedListener mOnUploadDataChangedListener;
    /**
     * Set in doImageCapture before the camera starts and read again when the capture result comes
     * back.
     */
    private String mTempPicPath;
    /**
     * Replies from HttpUtil are posted here and routed to handleMessage because this controller is
     * the handler's callback.
     */
    private Handler mHttpHandler;

    /**
     * Built in onProcessFinish from the local file's size, name and type; handleMessage gives it
     * the server id and adds it to the list.
     */
    private MarkAtta mTempMarkAtta = null;

    /**
     * Registers itself as the adapter's click and delete listener. new Handler(this) binds to the
     * current thread's Looper, so the controller must be built on a thread that has one, such as
     * the main thread.
     */
    public MultiFileChooseController(AppCommonActivity context, List<MarkAtta> dataUpload,
                                     CommonAttaDisplayAdapter adapterAttaUpload, int max) {
        mContext = context;
        mDataUpload = dataUpload;
        mAdapterAttaUpload = adapterAttaUpload;
        mMax = max;
        mAdapterAttaUpload.setOnItemClickListener(this);
        mAdapterAttaUpload.setOnAttachDeleteListener(this);
        mHttpHandler = new Handler(this);
    }

    public void setOnUploadDataChangedListener(OnUploadDataChangedListener l) {
        mOnUploadDataChangedListener = l;
    }

    public MultiFileChooseController(AppCommonActivity activity, List<MarkAtta> list,
                                     CommonAttaDisplayAdapter adapter) {
        // Uses FileConfig.MAX_CHOOSE as the default cap.
        this(activity, list, adapter, FileConfig.MAX_CHOOSE);
    }

    /**
     * 设置是否需要最大值
     * **/
    public void setIsHaveMax(boolean isHaveMax){
        this.mIsHaveMax=isHaveMax;
    }

    public void doActionWithCheckPermissions() {
        // Does nothing unless the context is an AppCommonPermissionActivity, so in that case the
        // chooser is never opened through this path.
        if (mContext instanceof AppCommonPermissionActivity) {
            ((AppCommonPermissionActivity) mContext).doActionWithCheckPermissions();
        }
    }

    public String[] getNeedPermissions() {
        return PERMISSIONS;
    }

    public void onGrantPermissions() {
        // Called by the host once permissions are granted; it is the only route to the chooser
        // shown here.
        showAddAttach();
    }

    private void showAddAttach() {
        // The chooser view is created once and then reused; the isVisible check keeps the same
        // dialog fragment from being shown twice under the tag "attachChoose".
        if (mAttachChooseView == null) {
            mAttachChooseView = new AttachChooseView();
            mAttachChooseView.setMediaChooseAction(this);
        }
        if (!mAttachChooseView.isVisible()) {
            mAttachChooseView.show(mContext.getSupportFragmentManager(), "attachChoose");
        }
    }

    @Override
    public void doImageCapture() {
        mTempPicPath = AppUtils.createPictureUri(mContext);
        AppUtils.startImageCapture(mContext, mTempPicPath);
    }

    @Override
    public void doLocalChoose() {
        Intent intent = new Intent(mContext, LocalFileChooseActivity.class);
        // With no cap, the extra is left out and the picker uses its own default.
        if(mIsHaveMax)
            intent.putExtra(FileConfig.LABEL_MAX_CHOOSE, mMax - mDataUpload.size());
        // Request code 31 is matched in onActivityResult to parse the chosen FileEntity list.
        AppUtils.startActivityForResult(mContext, intent, 31);
    }

    @Override
    public void doDocChoose() {
       Intent intent =new Intent(mContext, CommonJumpHtmlActivity.class);
        if(mIsHaveMax){
            // The remaining slots go into the limit query; e.g. a cap of 9 with 2 attached gives
            // "document/select/?limit=7".
            intent.putExtra("jumpUrl",String.format("document/select/?limit=%s",String.valueOf(mMax-mDataUpload.size())));
        }else{
            intent.putExtra("jumpUrl","document/select/");
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userId",YzwApplication.getInstance().getUserId_2());
        intent.putExtra("jumpData", JsonUtil.toJsonString(jsonObject));
        // Request code 28 is matched in onActivityResult to read the selected documents as a JSON
        // array.
        AppUtils.startActivityForResult(mContext, intent, 28);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; for codes 31 and 28 the chosen items come as a
        // JSON string in the "value" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppUtils.REQUEST_IMAGE_CAPTURE) {
                onCapturePictureSuccess();
            } else if (requestCode == 31) {
                List<FileEntity> list = JsonUtil.parseArray(data.getStringExtra("value"),FileEntity.class);
                onFileChooseSuccess(list);
            } else if (requestCode==28){
                JSONArray array=JsonUtil.parseArray(data.getStringExtra("value"));
                onSelectMyDocSuccess(array);
            }
        }
    }

    private void onCapturePictureSuccess() {
        AppUtils.startImageProcess(mContext, mTempPicPath, this);
    }

    /**
     * Starts one upload per file. The cap is checked before each upload starts and again when it
     * succeeds, because uploads finish asynchronously and earlier ones may have filled the list by
     * then. Once the cap is reached, the listener is still notified and the rest of the files are
     * dropped.
     */
    private void onFileChooseSuccess(List<FileEntity> list) {
        if (list == null || list.isEmpty()) return;
        for (FileEntity fileEntity : list) {
            if(mIsHaveMax){
                if (mDataUpload.size() >= mMax) {
                    AlertUtil.showToast(mContext, "附件添加数量已达到上限");

                    if (mOnUploadDataChangedListener != null) {
                        mOnUploadDataChangedListener.onUploadDataChanged();
                    }
                    return;
                }
            }

            OkHttpManager.getInstace().upLoadFile(ConstantsConfig.FILE_UPLOAD, fileEntity.getPath(),
                    YzwApplication.getInstance().getUserId_2(), new AppCallBack<JSONObject>() {
                        @Override
                        public void onStart() {
                            mContext.onStartLoading("正在上传");
                        }

                        @Override
                        public void onCompleted() {
                            mContext.onLoadingFinish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mContext.onLoadingFinish();
                            AlertUtil.showToast(mContext, "上传失败");
                        }

                        @Override
                        public void onSuccess(JSONObject data) {
                            if (data==null) return;
                            // The cap is checked again here, since other uploads may have added
                            // entries after this one began.
                            if(mIsHaveMax){
                                if (mDataUpload.size() >= mMax) {
                                    AlertUtil.showToast(mContext, "附件添加数量已达到上限");

                                    if (mOnUploadDataChangedListener != null) {
                                        mOnUploadDataChangedListener.onUploadDataChanged();
                                    }
                                    return;
                                }
                            }
                            String id=data.getString("attachmentId");
                            String originalfileName=data.getString("originalfilename");
                            String type=data.getString("type");
                            String sizeStr=data.getString("size");
                            // A reply without an attachment id adds nothing and fires no listener.
                            if (TextUtils.isEmpty(id)) return;
                            MarkAtta markAtta = new MarkAtta();
                            markAtta.setId(id);
                            markAtta.setOriginalfilename(originalfileName);
                            markAtta.setType(type);
                            // Size stays 0 when the field is missing or not a number, so it
                            // displays as zero bytes.
                            long size=0;
                            try {
                                size=Long.parseLong(sizeStr);
                            } catch (Exception e){

                            }
                            markAtta.setSize(Formatter.formatFileSize(mContext, size));
                            mDataUpload.add(markAtta);
                            // Unlike the other add paths, this one refreshes the whole adapter
                            // instead of notifying a single insert.
                            mAdapterAttaUpload.notifyDataSetChanged();

                            if (mOnUploadDataChangedListener != null) {
                                mOnUploadDataChangedListener.onUploadDataChanged();
                            }


                        }

                        @Override
                        public void onFailure(SoapResult result) {
                            // A failure the server reports is toasted here and is not added to the
                            // list.
                            AlertUtil.showToast(mContext, "上传失败");
                        }
                    });
        }
    }

    /**
     * 选择文档
     * **/
    protected void onSelectMyDocSuccess(JSONArray array) {
        // Adds picked documents in order and stops at the cap or at the first id already in the
        // list. Entries added before the stop stay. E.g. picking A, B, C where B is already
        // attached adds A, then ends, skipping B and C, and shows the duplicate toast. The
        // listener fires even if nothing was added.
        if (array==null) return;
        int size=array.size();
        boolean isRepeatAdded=false;
        for(int i=0;i<size;i++){
            if(mIsHaveMax){
                if (mDataUpload.size() >= mMax) {       //超过数量
                    break;
                }
            }
            JSONObject jo=array.getJSONObject(i);
            String id=jo.getString("id");
            //不能重复添加文档
            if(isDocExist(id)){
                isRepeatAdded=true;
                break;
            }
            MarkAtta markAtta=new MarkAtta();
            markAtta.setId(jo.getString("id"));
            markAtta.setOriginalfilename(jo.getString("originalfilename"));
            markAtta.setType(jo.getString("type"));
            String sizeStr=jo.getString("size");
            long sizeLong=0;
            try {
               sizeLong=Long.parseLong(sizeStr);
            } catch (Exception e){

            }
            // Document sizes are formatted with CommUtils, while uploaded files use Android's
            // Formatter.
            markAtta.setSize(CommUtils.changeFileSizeToString(sizeLong));
            mDataUpload.add(markAtta);
            mAdapterAttaUpload.notifyItemInserted(mDataUpload.size() - 1);
        }

        if (mOnUploadDataChangedListener != null) {
            mOnUploadDataChangedListener.onUploadDataChanged();
        }
        if(isRepeatAdded)
            AlertUtil.showToast(mContext,"不能重复添加附件");
    }

    /**
     * 文档是否已经存在
     * **/
    private boolean isDocExist(String docId){
        // An empty id never counts as a duplicate; other ids are compared with equals against each
        // entry's id.
        if (TextUtils.isEmpty(docId)) return false;

        for(MarkAtta atta:mDataUpload){
            if(atta.getId().equals(docId)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onProcessBegin() {        //图片处理开始
        mContext.onStartLoading("正在处理图片");
    }

    @Override
    public void onProcessFinish(List<String> pathList) {  //图片处理结束
        mContext.onLoadingFinish();
        for(String toUploadPath:pathList){
            // An empty path is skipped, so the later paths are still uploaded.
            if (TextUtils.isEmpty(toUploadPath)) continue;
            File toUpload = new File(toUploadPath);
            String fileName = toUpload.getName();
            int index = fileName.lastIndexOf(".");
            String imgName = "";
            String imgType = "";
            if (index < 0) {
                imgName = toUpload.getName();
            } else {
                imgName = fileName.substring(0, index);
                imgType = fileName.substring(index + 1);
            }

            mTempMarkAtta = new MarkAtta();
            mTempMarkAtta.setSize(Formatter.formatFileSize(mContext, toUpload.length()));
            mTempMarkAtta.setOriginalfilename(imgName);
            mTempMarkAtta.setType(imgType);

            // The image is sent as a base64 string together with the name and type worked out
            // above.
            updatePicToWeb(PictureUtil.imageToBase64(toUploadPath), imgName, imgType);
        }
    }

    private void updatePicToWeb(String bitmap2Str, String fileName, String imgType) {

        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("imgName", fileName);
        mapParam.put("imgType", imgType);
        mapParam.put("userId", YzwApplication.getInstance().getUserId_2());
        mapParam.put("imgBase64Str", bitmap2Str);
        // Calls service "Yzw048"; the reply is posted to mHttpHandler with what 16, which
        // handleMessage matches.
        HttpUtil.request(mContext, "Yzw048", mapParam, mHttpHandler, 16,
                SysCode.REQUEST_POST, true, "正在上传图片");
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isRet = false;
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                if (soapResult == null) return false;
                if (soapResult.getResultCode().equals("0000")) {
                    JSONObject result = JsonUtil.parseObject(soapResult.getResult());
                    if (result == null) return isRet;

                    // The server's "id" field becomes the id of the pending entry, which is then
                    // added as the newest row.
                    mTempMarkAtta.setId(result.getString("id"));

                    mDataUpload.add(mTempMarkAtta);
                    mAdapterAttaUpload.notifyItemInserted(mDataUpload.size() - 1);
                    AlertUtil.showToast(mContext, "图片上传成功");

                    if (mOnUploadDataChangedListener != null) {
                        mOnUploadDataChangedListener.onUploadDataChanged();
                    }

                    isRet = true;
                } else {
                    AlertUtil.showToast(mContext, "图片上传失败");
                    isRet = true;
                }
                break;
        }
        return isRet;
    }

    @Override
    public void onItemClick(View v, Object obj, int position) {  //附件显示的条目，点击查看文件
        MarkAtta markAtta = (MarkAtta) obj;
        if (markAtta == null) return;

        Intent intent = new Intent(mContext, MarkFileDispActivity.class);
        intent.putExtra("fileId", markAtta.getId());
        intent.putExtra("fileName",markAtta.getOriginalfilename());
        intent.putExtra("fileType",markAtta.getType());
        mContext.startActivity(intent);
    }

    @Override
    public void onAttachDelete(MarkAtta markAtta) {  //附件删除回调
        if (markAtta == null) return;
        // The index is taken before removal so the adapter removes the right row; both calls find
        // the entry by equality.
        int pos = mDataUpload.indexOf(markAtta);
        mDataUpload.remove(markAtta);
        mAdapterAttaUpload.notifyItemRemoved(pos);

        if (mOnUploadDataChangedListener != null) {
            mOnUploadDataChangedListener.onUploadDataChanged();
        }
    }

    /**
     * Fired after adds, removes and cap hits, so the host can refresh whatever depends on the
     * list, such as counts or buttons.
     */
    public interface OnUploadDataChangedListener {  //上传数据改变时的回调
        void onUploadDataChanged();
    }

}
