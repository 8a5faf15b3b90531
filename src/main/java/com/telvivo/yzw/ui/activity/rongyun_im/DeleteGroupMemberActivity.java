/*
 * Lets the user tick group members, confirm, and send a removal request, then returns the
 * remaining members to the caller. onCreate reads the member list and creator id from the intent
 * and leaves the creator out. It sorts the rest by pinyin, shows them, and on each row tap toggles
 * the member's subTag between "0" and "1" and keeps a running count. That count drives the label
 * and hides or shows the bottom bar. Confirming the dialog calls deleteMembers, which builds
 * comma-joined id and name parameters and, on success, returns the kept members plus the first
 * userList entry as "afterList".
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.DeleteMemberListAdapter;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.PinyinComparator;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteGroupMemberActivity extends BaseActivity implements Handler.Callback {
    public ListView delete_listview;
    public TextView tv_person;
    public Button btn_delete;
    public RelativeLayout rl_bottom;
    private PinyinComparator mPinyinComparator;
    private DeleteMemberListAdapter mDeleteMemberListAdapter;
    private Handler mHandler;
    /**
     * Ids of the members ticked for removal, filled by deleteMembers; same index order as
     * unSaveListName.
     */
    private ArrayList<String> unSaveList = new ArrayList<>();
    private ArrayList<String> unSaveListName = new ArrayList<>();
    private List<GroupMemberInfo> userList;//群成员列表
    private List<GroupMemberInfo> afterDelete_list=new ArrayList<>();//将要留下的人

    /**
     * Number of ticked rows. Only the item click listener changes it, so it matches the subTags it
     * sets.
     */
    private int hasChoiced=0;
    private String createUserId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_group_member);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        // Unchecked cast of the intent extra. If "userList" or "createUserId" is missing, the loop
        // below throws a NullPointerException.
        userList= (List<GroupMemberInfo>) getIntent().getSerializableExtra("userList");
        createUserId=getIntent().getStringExtra("createUserId");
        //排除创建人
        for (GroupMemberInfo info : userList) {
            if(!createUserId.equals(info.getUserId())){
                afterDelete_list.add(info);
            }
        }
        // The format string takes the selected count, which is 0 when the screen opens.
        tv_person.setText(String.format(getResources().getString(R.string.delete_choice), hasChoiced));
        mPinyinComparator = PinyinComparator.getInstance();
        // Sorting happens before the adapter is built, so list positions in the click listener
        // index afterDelete_list directly.
        Collections.sort(afterDelete_list, mPinyinComparator);

        mDeleteMemberListAdapter = new DeleteMemberListAdapter(this, afterDelete_list);
        delete_listview.setAdapter(mDeleteMemberListAdapter);
        delete_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toggle is decided by the tapped row's checkbox, and subTag is set to match
                // so deleteMembers can read the selection later.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.list_checkbox2);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    afterDelete_list.get(position).setSubTag("0");
                    hasChoiced--;
                }else {
                    checkBox.setChecked(true);
                    afterDelete_list.get(position).setSubTag("1");
                    hasChoiced++;
                }
                tv_person.setText(String.format(getResources().getString(R.string.delete_choice), hasChoiced));
                mDeleteMemberListAdapter.notifyDataSetChanged();
                // The bottom bar holding the delete button stays visible only while at least one
                // member is ticked.
                if (hasChoiced > 0) {
                    rl_bottom.setVisibility(View.VISIBLE);
                } else {
                    rl_bottom.setVisibility(View.GONE);
                }
            }
        });
    }

    public void handleClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            new SweetAlertDialog(mContext)
                    .setConfirmText("确定")
                    .setTitleText("确定删除所选群成员？")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // The dialog is dismissed before the request starts; deleteMembers
                            // reads the selection as it stands now.
                            deleteMembers();
                        }
                    }).show();
        }
    }

    private void deleteMembers() {
        // Cleared on each call so confirming twice does not send the same ids twice.
        unSaveList.clear();
        unSaveListName.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", getIntent().getStringExtra("groupId"));
        for (int i=0;i<afterDelete_list.size();i++) {
            // Only rows tapped to "1" are collected, in the sorted display order.
            if(afterDelete_list.get(i).getSubTag().equals("1")){
                unSaveList.add(afterDelete_list.get(i).getUserId());
                unSaveListName.add(afterDelete_list.get(i).getUserName());
            }
        }

        // After this loop keptList holds only kept members. remove(info) finds them
        // because afterDelete_list holds the same instances taken from userList.
        final List<GroupMemberInfo> keptList = new ArrayList<>(afterDelete_list);
        for (GroupMemberInfo info : userList) {
            for (String s:unSaveList) {
                if(info.getUserId().equals(s)){
                    keptList.remove(info);
                }
            }
        }

        map.put("currentUserName", app.getName());
        // With nothing ticked, empty strings are sent instead of trimming an empty buffer.
        if (unSaveList.size() == 0) {
            map.put("userIds", "");
            map.put("userNames", "");
        } else {
            StringBuffer userIdsBuffer = new StringBuffer();
            StringBuffer userNamesBuffer = new StringBuffer();
            for (int i = 0; i < unSaveList.size(); i++) {
                userIdsBuffer.append(unSaveList.get(i) + ",");
                userNamesBuffer.append(unSaveListName.get(i) + ",");
            }
            // Each id is followed by a comma, so the last character is cut off. For example, ids
            // "a" and "b" give "a,b," and then "a,b".
            map.put("userIds", userIdsBuffer.toString().substring(0, userIdsBuffer.toString().length() - 1));
            map.put("userNames", userNamesBuffer.toString().substring(0, userNamesBuffer.toString().length() - 1));
        }

        // Only onSuccess is overridden here, so nothing in this method reacts to a failed request.
        new HttpRequestWithArgs<JSONObject>(mContext,"Yzw1207",map,true,"XXXXXXXX"){
            @Override
            protected void onSuccess(JSONObject result) {
                CommUtils.showShortToast(mContext, "删除成功！");
                Intent intent=new Intent();
                // keptList never holds the creator, since onCreate filtered the creator out, so
                // the first userList entry is appended at the end without re-sorting.
                keptList.add(userList.get(0));
                // keptList is an ArrayList, which is Serializable, so the cast holds.
                intent.putExtra("afterList", (Serializable) keptList);
                setResult(RESULT_OK,intent);
                finish();
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult sr = (SoapResult) msg.obj;
        if ("0000".equals(sr.getResultCode())) {
            switch (msg.what) {
                case 17:
                    CommUtils.showShortToast(mContext, "删除成功！");
                    Intent intent=new Intent();
                    // This path returns afterDelete_list as it stands, with the first userList
                    // entry appended.
                    afterDelete_list.add(userList.get(0));
                    intent.putExtra("afterList", (Serializable) afterDelete_list);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
            }
        } else {
            CommUtils.showShortToast(mContext, sr.getResultMsg());
        }
        // Returning false lets the Handler go on to its own handleMessage as well.
        return false;
    }


}
