/*
 * Builds a meeting record from a typed title, typed content and a list of attachments, then
 * submits it for the meeting whose id arrived in the launching intent. Attachments come from four
 * places: a local broadcast, documents picked through the parent chooser, files uploaded over
 * OkHttp, and processed images sent as Base64. Every path appends to two lists: attachmentIds,
 * which is checked for duplicates and joined into the submit payload, and attachList, which backs
 * the list adapter. Server replies for image upload and submit come back through handleMessage,
 * told apart by message codes 16 and 17. A successful submit returns the new record's id and title
 * to the caller and closes the screen.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.MeetingAttachmentEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseActivity2;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.adapter.AttachmentListAdapter;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.PictureUtil;
import com.telvivo.yzw.utils.StringUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMeetingRecordActivity extends CommonAttachChooseActivity2 implements View.OnClickListener, Handler.Callback {
    public MyEditText et_title;
    public MyEditText et_content;
    public Button btn_submit;
    public ImageView iv_add;
    public TextView tv_add;
    public NoScrollListView attach_list;
    /**
     * Ids of the attachments added so far. Duplicate checks run against this list, and submit
     * joins it in insertion order.
     */
    private ArrayList<String> attachmentIds = new ArrayList<>();
    /**
     * Shared by reference with attachmentAdapter, so an add here only shows on screen after
     * notifyDataSetChanged.
     */
    private List<MeetingAttachmentEntity> attachList = new ArrayList<>();
    private AttachmentListAdapter attachmentAdapter;
    public SmartXYProgressDialog pDialog;

    private String meetingId = "";

    private Handler mHandler;
    /**
     * Read from the intent with default 0. Only the value 1 changes the request: it adds the
     * current user's name and picks the other service code at submit.
     */
    private int mType;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Binding must come first, because the listener calls below dereference the bound view
        // fields.
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        iv_add.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        meetingId = getIntent().getStringExtra("meetingId");
        mType = getIntent().getIntExtra("type", 0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvivo.yzw.setvalue");
        filter.addAction("delete_meeting_attachment");
        broadCast = new ReceiveBroadCast();
        // From Android 13 on, a runtime-registered receiver must state its export flag. Not
        // exported means only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadCast, filter);
        }

        // The adapter gets the same attachList instance, not a copy. That is why later code can
        // mutate the list and just call notifyDataSetChanged.
        attachmentAdapter=new AttachmentListAdapter(this,attachList, "1");
        attach_list.setAdapter(attachmentAdapter);

        pDialog = new SmartXYProgressDialog(mContext, "加载中...");

        attach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes attachList directly, which holds as long as the adapter is
                // backed by that same list.
                String fileId=attachList.get(position).getId();
                String fileName=attachList.get(position).getFileName();
                String fileType=attachList.get(position).getFileType();
                Intent intent=new Intent(mContext, MarkFileDispActivity.class);
                intent.putExtra("fileId",fileId);
                intent.putExtra("fileName",fileName);
                intent.putExtra("fileType",fileType);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_record;
    }

    private ReceiveBroadCast broadCast;

    /**
     * Handles two actions: "setvalue" carries a JSON array of attachments to append, and the
     * delete action carries one id to forget.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.isEmpty(action))return;
            if (action.equals("com.telvivo.yzw.setvalue")) {
                // Each element is turned back into a string and re-parsed into a JSONObject.
                // Fields are then read by the keys "id", "originalfilename" and "type".
                JSONArray array= JSON.parseArray(intent.getStringExtra("value"));
                for (int i=0;i<array.size();i++){
                    JSONObject object= JSON.parseObject(array.get(i).toString());
                    String attachmentId=object.getString("id");
                    // A duplicate id only triggers a toast and is skipped, so the rest of the
                    // array is still processed.
                    if(attachmentIds.contains(attachmentId)){
                        CommUtils.showShortToast(mContext,"不能重复添加附件！");
                    }else{
                        attachmentIds.add(attachmentId);

                        MeetingAttachmentEntity entity=new MeetingAttachmentEntity();
                        // The display name is the base name plus "." plus the type, e.g. "minutes"
                        // and "pdf" give "minutes.pdf".
                        entity.setFileName(object.getString("originalfilename")+"."+object.getString("type"));
                        entity.setId(attachmentId);
                        entity.setFileType(object.getString("type"));
                        entity.setFilePath("");
                        attachList.add(entity);
                    }
                }
                // One refresh after the loop covers every item added in this broadcast.
                attachmentAdapter.notifyDataSetChanged();
            } else if (action.equals("delete_meeting_attachment")) {
                String attachId = intent.getStringExtra("attachmentId");
                // Only the id list is changed, so a later add of the same id no longer counts as a
                // duplicate. The entity stays in attachList.
                attachmentIds.remove(attachId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add:
            case R.id.tv_add:
                // The keyboard is hidden before the parent's permission check starts the chooser
                // flow.
                CommUtils.hideInput((Activity) mContext);
                doActionWithCheckPermissions();
                break;
            case R.id.btn_submit:
                // Both fields are trimmed only for this emptiness check. The untrimmed text is
                // what createMeetingSummary sends.
                if(StringUtils.isEmpty(et_title.getText().toString().trim())){
                    CommUtils.showShortToast(mContext,"请输入会议记录标题!");
                    return;
                }
                if(StringUtils.isEmpty(et_content.getText().toString().trim())){
                    CommUtils.showShortToast(mContext,"请输入会议记录内容!");
                    return;
                }
                createMeetingSummary();
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in initAppView, so the receiver does not outlive the
        // activity.
        unregisterReceiver(broadCast);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast before the switch, so any message arriving here is expected to carry a
        // SoapResult.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what){
            // Code 16 is the reply tag that updatePicToWeb passes to HttpUtil.
            case 16:
                if (result.getResultCode().equals("0000")) {
                    JSONObject obj = JsonUtil.parseObject(result.getResult());
                    // An unparseable result returns false without a toast and without adding
                    // anything.
                    if (obj == null)
                        return false;
                    String attachmentId = obj
                            .getString("id");
                    String originalfilename = obj.getString("originalfilename");
                    String type = obj.getString("type");

                    attachmentIds.add(attachmentId);

                    MeetingAttachmentEntity entity=new MeetingAttachmentEntity();
                    entity.setFileName(originalfilename+"."+type);
                    entity.setFileType(type);
                    entity.setId(attachmentId);
                    attachList.add(entity);

                    attachmentAdapter.notifyDataSetChanged();

                    AlertUtil.showToast(mContext,"图片上传成功");
                } else {
                    AlertUtil.showToast(mContext,"图片上传失败");
                }
                break;
            // Code 17 is the tag used by createMeetingSummary. On "0000" the result string is
            // taken as the new record's id.
            case 17:
                if("0000".equals(result.getResultCode())){
                    CommUtils.showShortToast(mContext,"添加成功！");
                    String meetingRecordId = result.getResult();
                    Intent i = new Intent();
                    i.putExtra("meetingRecordId", meetingRecordId);
                    i.putExtra("meetingRecordTitle", et_title.getText().toString());
                    // The caller receives the id and the title as typed, then this screen closes.
                    setResult(RESULT_OK, i);
                    finish();
                }else{
                    AlertUtil.showToast(mContext,result.getResultMsg());
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onSelectMyDocSuccess(JSONArray obj) {
        for(int i=0;i<obj.size();i++){
            JSONObject object=JSON.parseObject(obj.get(i).toString());
            String attachmentId = object.getString("id");
            if(attachmentIds.contains(attachmentId)){
                CommUtils.showShortToast(mContext,"不能重复添加附件！");
            }else{
                attachmentIds.add(attachmentId);

                MeetingAttachmentEntity entity=new MeetingAttachmentEntity();
                entity.setFileName(object.getString("originalfilename")+"."+object.getString("type"));
                entity.setId(attachmentId);
                entity.setFileType(object.getString("type"));
                entity.setFilePath("");
                attachList.add(entity);
            }
        }
        attachmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFileChooseSuccess(List<FileEntity> files) {
        if (files == null || files.isEmpty())
            return;
        for (FileEntity file : files) {
            // One upload is started per file, each with its own callback. The response id is read
            // from "attachmentId", not "id" as in the other paths.
            OkHttpManager.getInstace().upLoadFile(ConstantsConfig.FILE_UPLOAD, file.getPath(),YzwApplication.getInstance().getUserId_2(), new AppCallBack<JSONObject>() {
                @Override
                public void onStart() {
                    onStartLoading("正在上传");
                }

                @Override
                public void onCompleted() {
                    onLoadingFinish();
                }

                @Override
                public void onError(Throwable e) {
                    onLoadingFinish();
                    AlertUtil.showToast(mContext,"上传失败");
                }

                @Override
                public void onSuccess(JSONObject obj) {
                    if (obj == null)
                        return;
                    String attachmentId = obj.getString("attachmentId");
                    String originalfilename = obj.getString("originalfilename");
                    String type = obj.getString("type");
                    // A response without an id adds nothing and gives no toast.
                    if (TextUtils.isEmpty(attachmentId))
                        return;

                    // Unlike the picked-document paths, this path does no duplicate check before
                    // appending.
                    attachmentIds.add(attachmentId);

                    MeetingAttachmentEntity entity=new MeetingAttachmentEntity();
                    entity.setFileName(originalfilename+"."+type);
                    entity.setFileType(type);
                    entity.setId(attachmentId);
                    attachList.add(entity);

                    attachmentAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(SoapResult msg) {
                    AlertUtil.showToast(mContext,"上传失败");
                }
            });
        }
    }

    @Override
    public void onProcessBegin() {
        onStartLoading("正在处理图片");
    }

    @Override
    public void onProcessFinish(List<String> images) {
        onLoadingFinish();
        onLoadingFinish();
        for(String image:images){
            if (TextUtils.isEmpty(image))
                continue;
            File file=new File(image);
            String name="";
            String currentName = file.getName();
            String fileType="";
            // The split is at the last dot. "scan.photo.jpg" gives name "scan.photo" and type
            // "jpg"; "README" gives name "README" and an empty type.
            int lastPointIndex = currentName.lastIndexOf(".");
            if (lastPointIndex < 0){
                name = file.getName();
            } else {
                name = currentName.substring(0,
                        lastPointIndex);
                fileType = currentName.substring(lastPointIndex + 1);
            }
            // Each image is read and Base64-encoded, then sent as its own request.
            updatePicToWeb(PictureUtil.imageToBase64(image),name,fileType);
        }
    }

    private void updatePicToWeb(String filebyte, String name, String fileType) {
        Map<String,Object> params=new HashMap<>();
        params.put("imgName",name);
        params.put("imgType",fileType);
        params.put("userId",app.getUserId_2());
        params.put("imgBase64Str",filebyte);

        // Tag 16 routes the reply to handleMessage. The true flag and the text go to HttpUtil
        // together with the progress message.
        HttpUtil.request(mContext, "Yzw048", params, mHandler, 16, SysCode.REQUEST_POST,true,"正在上传图片");
    }

    private void createMeetingSummary(){
        Map<String,Object> params=new HashMap<>();
        params.put("title",et_title.getText().toString());
        params.put("content",et_content.getText().toString());
        params.put("meetingId",meetingId);
        if (mType == 1) {
            params.put("currentUserName", YzwApplication.getInstance().getName());
        }

        // With no attachments an empty string is sent. Otherwise each id is followed by a comma
        // and the last character is cut off, so ["a","b"] builds "a,b," and then "a,b".
        if(attachmentIds.size()==0){
            params.put("attachmentIds","");
        }else{
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<attachmentIds.size();i++){
                sb.append(attachmentIds.get(i));
                sb.append(",");
            }
            params.put("attachmentIds",sb.toString().substring(0,sb.toString().length()-1));
        }
        // Both services share reply tag 17, so handleMessage treats their results the same way.
        if (mType == 1) {
            HttpUtil.requestWithArgs(mContext, "Yzw1622", params, mHandler, 17, SysCode.REQUEST_POST,true,"保存中...");
        } else {
            HttpUtil.requestWithArgs(mContext, "Yzw1605", params, mHandler, 17, SysCode.REQUEST_POST,true,"保存中...");
        }
    }
}
