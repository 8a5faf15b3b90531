/*
 * Lists meeting records by title and lets each record's creator delete it. Tapping delete saves
 * the row position in deletePos, asks for confirmation in a SweetAlertDialog and, on confirm,
 * posts a delete request through VolleyUtils. The reply arrives on mHandler with what 16. A result
 * code of "0000" removes the row at deletePos and refreshes the list; any other code shows the
 * server's message as a toast.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MeetingRecordItem;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingRecordListAdapter extends BaseAdapter {
    private List<MeetingRecordItem> mDataList;

    private LayoutInflater mInflater;
    private Context mContext;
    private Resources mResources;
    /**
     * Compared with each record's creator id to decide whether that row shows the delete button.
     */
    private String currentUserId = "";
    public MeetingRecordListAdapter(Context mContext, List<MeetingRecordItem> list, String userId) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = list;
        mResources = this.mContext.getResources();
        this.currentUserId = userId;
    }
    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0  ;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null  ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mHolder = null;
        if(convertView == null) {
            mHolder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_meeting_record, parent, false);
            mHolder.tv_meeting_title = (TextView) convertView.findViewById(R.id.tv_meeting_title);
            mHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }
        mHolder.tv_meeting_title.setText(mDataList.get(position).getTitle());
        // The listener is set on every bind, so it always refers to the position this row shows
        // now.
        mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // The position is saved before the dialog opens
                                                      // because the handler removes the row by this index
                                                      // when the server replies, long after the click has
                                                      // returned.
                                                      deletePos = position;
                                                      new SweetAlertDialog(mContext)
                                                              .setConfirmText("确定")
                                                              .setTitleText("确定删除此会议记录？")
                                                              .setCancelText("取消")
                                                              .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                         @Override
                                                         public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                              sweetAlertDialog.dismiss();
                                                             // The dialog is dismissed first, and the record id
                                                             // is read from the list at the moment of
                                                             // confirmation.
                                                             deleteMeetingSummary(mDataList.get(position).getId());
                                                         }
                                                     })
                                                              .show();
                                                  }
                                              });
            // Only the record's creator sees the delete button. currentUserId must be non-null,
            // because equals is called on it.
            if (!currentUserId.equals(mDataList.get(position).getCreateUserId())){
                mHolder.tv_delete.setVisibility(View.GONE);
            }else{
                mHolder.tv_delete.setVisibility(View.VISIBLE);
            }
        return  convertView;
    }

    private  int deletePos = 0;


    /**
     * Wraps the id in a JSON object stored under "args" and converts the map with
     * CommUtils.changeToList. The result is packed with the request code into RequestData, which
     * Gson serializes again into the "data" parameter.
     */
    private void deleteMeetingSummary(String meetingId) {
        Map<String, String> args = new HashMap<>();
        JSONObject param = new JSONObject();
        param.put("id", meetingId);
        args.put("args", param.toJSONString());

        List<Map<String, String>> dataList = CommUtils.changeToList(args);
        RequestData postData = CommUtils.sendRequestData("Yzw1607", new Gson().toJson(dataList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(postData));

        // The 16 passed here is the message what that mHandler's delete case handles. The request
        // is sent as a POST and shows a loading message.
        VolleyUtils volley = new VolleyUtils(mContext, "", params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        volley.sendRequest();
    }
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
                case 16://删除
                    if ("0000".equals(result.getResultCode())) {
                        // Removes the row at the saved position and then redraws, so the rows
                        // match the list.
                        mDataList.remove(deletePos);
                        notifyDataSetChanged();
                    } else {
                        CommUtils.showShortToast(mContext, result.getResultMsg());
                    }

                    break;
                default:
                    break;
            }

        }
    };
    class MyViewHolder {
        TextView tv_meeting_title;
        TextView tv_delete;
    }
}
