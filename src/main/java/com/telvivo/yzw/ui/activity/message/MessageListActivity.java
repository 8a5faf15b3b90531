/*
 * Shows the latest messages from a list that MessageListAdapter renders. onCreate wires row clicks
 * and calls getList, whose reply comes back to handleMessage with what 16. A click updates the row
 * locally, then sends the read request (what 17) and jumps.
 */
package com.telvivo.yzw.ui.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.MessageListAdapter;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表：最近的消息，点击后标记已读并按消息内容跳转
 */
public class MessageListActivity extends BaseActivity implements Handler.Callback {

    /**
     * getList always asks for page 1 of this size.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Cleared and refilled in place on each successful load, followed by notifyDataSetChanged.
     */
    private List<MessageInfo> list = new ArrayList<MessageInfo>();
    private MessageListAdapter msgAdapter;
    private Handler mHandler;
    private TextView tv_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mHandler = new Handler(this);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("消息");
        tv_notice = findViewById(R.id.tv_notice);
        ListView listView = findViewById(R.id.message_list_view);
        msgAdapter = new MessageListAdapter(this, list);
        listView.setAdapter(msgAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageInfo info = list.get(position);
                // The row is marked read ("1") and redrawn at once, without waiting for the
                // server's answer to setMessageRead.
                info.setIsRead("1");
                msgAdapter.notifyDataSetChanged();
                setMessageRead(info.getId());
                JumpHelper.messageJump(MessageListActivity.this, info);
            }
        });
        getList();
    }

    private void getList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", app.getUserId_2());
        map.put("msgPushType", "YZW_APP");
        map.put("pageNo", "1");
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("msgTitle", "");
        HttpUtil.request(mContext, "Yzw1555", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
    }

    private void setMessageRead(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("msgPushType", "YZW_APP");
        HttpUtil.request(mContext, "Yzw033", map, mHandler, 17, SysCode.REQUEST_POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        // Only a "0000" reply to request 16 changes the list. Replies to 17 and failed loads are
        // ignored, so the list keeps its previous contents.
        if (msg.what == 16 && "0000".equals(result.getResultCode())) {
            list.clear();
            // The parsed array replaces every row, not just the ones that changed.
            list.addAll(JSONArray.parseArray(result.getResult(), MessageInfo.class));
            msgAdapter.notifyDataSetChanged();
            // The notice view appears only when a successful load returned no messages.
            tv_notice.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Returning false lets the Handler's own handleMessage run as well, and for this plain
        // Handler that does nothing.
        return false;
    }
}
