/*
 * Lets the user pick a new group owner from a member list supplied by the caller and reports the
 * choice back. onCreate reads the members, creator id and group id from the intent, sorts the
 * members with the pinyin comparator, and shows them in a list with a letter side bar for jumping.
 * Tapping a row asks for confirmation, stores the chosen user id in choicedUserId and posts a
 * transfer request. handleMessage receives the reply on mHandler and, on result code "0000",
 * returns that id as "newHolderId" with RESULT_OK and closes. choicedUserId is the state shared
 * between the dialog callback and the reply handler.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.FriendListAdapter;
import com.telvivo.yzw.ui.widget.SideBar;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.PinyinComparator;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转让群主页面
 */

public class ChangeGroupHolderActivity extends BaseActivity implements Handler.Callback {

    public ListView mListView;
    public SideBar mSidBar;
    private FriendListAdapter mFriendListAdapter;
    private PinyinComparator mPinyinComparator;
    private List<GroupMemberInfo> userList;
    private String groupId = "";

    private Handler mHandler;
    private String choicedUserId = "";
    private String createUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_groupholder);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        mPinyinComparator = PinyinComparator.getInstance();
        // The intent must carry userList and createId; if either is absent the loop below throws a
        // NullPointerException.
        userList = (List<GroupMemberInfo>) getIntent().getSerializableExtra("userList");
        createUserId = getIntent().getStringExtra("createId");
        groupId = getIntent().getStringExtra("groupId");

        for (int i = 0; i < userList.size(); i++) {
            if (createUserId.equals(userList.get(i).getUserId())) {
                userList.remove(i);
            }
        }
        // The list is sorted before the adapter is built, since the click listener indexes row
        // positions straight into this same userList.
        Collections.sort(userList, mPinyinComparator);
        mFriendListAdapter = new FriendListAdapter(this, userList, app.getUserId_2(), "1");
        mSidBar.setVisibility(View.VISIBLE);

        mListView.setAdapter(mFriendListAdapter);
        //对slidebar 及 listview 进行监听处理
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                //滑动时触发事件
                int position = mFriendListAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes userList directly, which holds because the adapter was built on
                // the same sorted list.
                new SweetAlertDialog(ChangeGroupHolderActivity.this)
                        .setConfirmText("确定")
                        .setTitleText("确定将群主转让给：")
                        .setContentText(userList.get(position).getUserName())
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Kept in a field because handleMessage needs it later to return
                                // the new owner's id.
                                choicedUserId = userList.get(position).getUserId();
                                changeGroupHolder(groupId, choicedUserId);
                            }
                        })
                        .show();
            }
        });
    }

    //首个成员保持在第一位，其余成员按拼音排序
    private List<GroupMemberInfo> sortList(List<GroupMemberInfo> list) {
        List<GroupMemberInfo> tempList = new ArrayList<>();
        List<GroupMemberInfo> sortList = new ArrayList<>();
        GroupMemberInfo info = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {//除了首个成员其它成员放入新集合
                tempList.add(list.get(i));
            }
        }
        Collections.sort(tempList, mPinyinComparator);
        sortList.add(info);//将首个成员放在第一位
        for (int i = 0; i < tempList.size(); i++) {//将其它成员放在后面
            sortList.add(tempList.get(i));
        }
        return sortList;
    }

    //转让群主接口
    private void changeGroupHolder(String groupId, String userId) {
        // The request is nested: the groupId/userId JSON becomes the "args" entry, CommUtils turns
        // that map into a list, the list's Gson JSON is wrapped with the service code into a
        // RequestData, and that object's JSON is sent as the "data" field next to an empty "key".
        Map<String, String> parMap = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        json.put("userId", userId);
        parMap.put("args", json.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(parMap);
        RequestData data = CommUtils.sendRequestData("Yzw1211", new Gson().toJson(list));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(data));
        // 0X00010 (16 decimal) is the what value handleMessage checks to recognise this reply.
        new VolleyUtils(this, "", map, mHandler, 0X00010, SysCode.REQUEST_POST, true, "加载中...")
                .sendRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast runs before the what check, so every message delivered to this handler is
        // expected to carry a SoapResult.
        SoapResult soapResult = (SoapResult) msg.obj;
        if (msg.what == 0X00010) {
            // Any other result code does nothing here: no toast, and the activity stays open.
            if ("0000".equals(soapResult.getResultCode())) {
                CommUtils.showShortToast(ChangeGroupHolderActivity.this, "转让群主成功！");
                Intent intent = new Intent();
                intent.putExtra("newHolderId", choicedUserId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
