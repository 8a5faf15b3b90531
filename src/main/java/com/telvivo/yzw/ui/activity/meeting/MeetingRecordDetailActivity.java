/*
 * Shows a meeting summary, meaning a title, content and an attachment list, fetched by the
 * "meetingRecordId" extra. The int extra "type" picks the service queried and the shape of the
 * reply. handleMessage fills the views when the reply with what 16 arrives. Tapping an attachment
 * opens MarkFileDispActivity for that file, and onDestroy asks FileUtil to delete files under the
 * download path.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MeetingAttachmentEntity;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.adapter.AttachmentListAdapter;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingRecordDetailActivity extends BaseActivity implements Handler.Callback{

      private Handler mHandler;

      public TextView tv_content;
      public NoScrollListView attach_list;
      public TextView tv_none;
      private AttachmentListAdapter attachmentAdapter;
      public TextView tv_title;
      /**
       * Backing list shared with attachmentAdapter; each reply appends to it and then notifies the
       * adapter.
       */
      private List<MeetingAttachmentEntity> attachList = new ArrayList<>();
      private String fileName = "";
      private String filePath = "";
      private String fileId = "";
      private String fileType="";
      /**
       * A missing "type" extra gives 0, which takes the default service and the nested reply
       * shape.
       */
      private int mType;
      public SmartXYProgressDialog pDialog;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_meeting_record_detail);
          ButterKnife.bind(this);
          mHandler = new Handler(this);
          pDialog = new SmartXYProgressDialog(mContext, "加载中...");
          mType = getIntent().getIntExtra("type",0);
          queryDetailInfo(getIntent().getStringExtra("meetingRecordId"));

          attachmentAdapter = new AttachmentListAdapter(this, attachList,"2");
          attach_list.setAdapter(attachmentAdapter);
          attach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // fileType is derived from the display name built in handleMessage, so it
                  // depends on the extension appended there.
                  fileName = attachList.get(position).getFileName();
                  fileId = attachList.get(position).getId();
                  fileType = FileUtil.getFileType(fileName);
                  Intent intent = new Intent(mContext, MarkFileDispActivity.class);
                  intent.putExtra("fileId", fileId);
                  intent.putExtra("fileName", fileName);
                  intent.putExtra("fileType",fileType);
                  startActivity(intent);
              }
          });
      }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                //请求会议纪要信息
                if("0000".equals(result.getResultCode())){
                    // Type 1 replies carry the summary fields at the top level; other types nest
                    // them under "meetingSummaryVO".
                    JSONObject jsonObject;
                    if (mType == 1){
                        jsonObject = JsonUtil.parseObject(result.getResult());
                    }else {
                        String summaryJson = JSONUtils.getString(result.getResult(),"meetingSummaryVO","");
                        jsonObject = JSON.parseObject(summaryJson);
                    }
                    // Four leading spaces indent the first line of the content.
                    tv_content.setText("    " + jsonObject.getString("content"));
                    tv_title.setText(jsonObject.getString("title"));
                    // The attachments arrive as array text under "meetingSummaryAttachmentVOList";
                    // an empty array shows tv_none, otherwise it is hidden.
                    JSONArray attachmentList = JSON.parseArray(jsonObject.getString("meetingSummaryAttachmentVOList"));
                    if(attachmentList.size() == 0){
                        tv_none.setVisibility(View.VISIBLE);
                    }else {
                        tv_none.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < attachmentList.size(); i++){
                        MeetingAttachmentEntity meetingAttachmentEntity = new MeetingAttachmentEntity();
                        JSONObject attachment = attachmentList.getJSONObject(i);
                        meetingAttachmentEntity.setFilePath("");
                        meetingAttachmentEntity.setId(attachment.getString("attachmentId"));
                        // The display name joins the original name and the type, so "minutes" and
                        // "pdf" give "minutes.pdf". The path stays empty because files are opened
                        // by id.
                        meetingAttachmentEntity.setFileName(attachment.getString("originalFileName")+"."+attachment.getString("type"));
                        attachList.add(meetingAttachmentEntity);
                    }
                    attachmentAdapter.notifyDataSetChanged();
                    break;
                }else {
                    CommUtils.showShortToast(mContext, result.getResultMsg());
                }
                break;
        }
        return false;
    }

    /**
     * 请求会议纪要
     */
    private void queryDetailInfo(String id) {
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        map.put("args", jsonObject.toJSONString());
        List<Map<String, String>> paramList = CommUtils.changeToList(map);
        RequestData requestData;
        // Type 1 queries "Yzw1621" and others query "Yzw1608"; handleMessage parses with the same
        // mType, so the two must agree.
        if (mType == 1){
            requestData = CommUtils.sendRequestData("Yzw1621", new Gson().toJson(paramList));
        }else {
            requestData = CommUtils.sendRequestData("Yzw1608", new Gson().toJson(paramList));
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        // The what value 16 routes the reply to case 16 of handleMessage.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    private static final int DOWNLOAD_PREVIEW = 202;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and targets the ConstantsConfig.DOWNLOAD_FILE_PATH
        // directory as a whole.
        FileUtil.deleteAllFilesFromPath(ConstantsConfig.DOWNLOAD_FILE_PATH);
    }
}
