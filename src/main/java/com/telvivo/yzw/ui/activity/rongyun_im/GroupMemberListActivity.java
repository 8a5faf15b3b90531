/*
 * Shows a group's members, with the first entry of the incoming list kept on top and the rest
 * sorted by pinyin. A letter side bar jumps to a section, and tapping a row opens that member's
 * contact detail page. When the current user's id equals the creator id, an add image appears; its
 * tap opens a structure picker preloaded with the current members. The users picked there come
 * back in onActivityResult, are appended and re-sorted, and the raw "group_info" JSON is set as
 * this activity's result. userList is replaced by each sortList call and is the list given to the
 * adapter.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.GroupUserBean;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.adapter.FriendListAdapter;
import com.telvivo.yzw.ui.widget.SideBar;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity {

    private FriendListAdapter mFriendListAdapter;
    private PinyinComparator mPinyinComparator;
    public ListView mListView;
    public SideBar mSidBar;
    public TitleBar titleBar;
    public ImageView mRightImage1;

    private List<GroupMemberInfo> userList;
    private String groupName = "";
    private String createUserId;
    private String groupInfo = "";
    /**
     * Never set explicitly, so it starts at 0 and only grows as added members take sort strings.
     */
    private int maxSort;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int ADD_GROUP_MEMBER = 0x6f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        ButterKnife.bind(this);
        app.addActivity(this);
        userList = (List<GroupMemberInfo>) getIntent().getSerializableExtra("userList");
        groupName = getIntent().getStringExtra("groupName");
        titleBar.setTitle(groupName);
        createUserId = getIntent().getStringExtra("createId");
        // Only the presence of the extra matters; any value disables the title bar's right
        // function.
        if (getIntent().hasExtra("fromCreate")) {
            titleBar.setRightFunctionEnable(false);
        }

        mPinyinComparator = PinyinComparator.getInstance();

        // equals is called on createUserId, so the "createId" extra must be present or this
        // throws.
        if (createUserId.equals(app.getUserId_2())) {
            mRightImage1.setVisibility(View.VISIBLE);

        } else {
            mRightImage1.setVisibility(View.GONE);
        }
        userList = sortList(userList);
        mFriendListAdapter = new FriendListAdapter(this, userList, app.getUserId_2(), "0");
        mSidBar.setVisibility(View.VISIBLE);
        mListView.setAdapter(mFriendListAdapter);
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // getPositionForSection returns -1 when no row starts with the letter, and the
                // list then stays where it is.
                int position = mFriendListAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberInfo result = (GroupMemberInfo) mFriendListAdapter.getItem(position);
                if (result != null) {

                    Intent intent = new Intent(GroupMemberListActivity.this, CommonJumpHtmlActivity.class);
                    intent.putExtra("jumpUrl", "contact/detail/" + result.getUserId());
                    AppUtils.startActivity(GroupMemberListActivity.this, intent);
                }
            }
        });
    }

    public void handleClick(View view) {
        if (view.getId() == R.id.right_function_image_1) {
            Intent intent = new Intent(this, CommonJumpHtmlActivity.class);
            JSONObject obj = new JSONObject();
            intent.putExtra("create_groupChat", "2");
            obj.put("limit", "99");
            obj.put("enterType", "chatGroup");
            // userList is serialized with Gson and parsed back with fastjson so it can be embedded
            // as a JSON array under "readList".
            obj.put("readList", JSON.parseArray(new Gson().toJson(userList)));
            intent.putExtra("jumpUrl", "structure");
            intent.putExtra("jumpData", obj.toString());
            startActivityForResult(intent, ADD_GROUP_MEMBER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_GROUP_MEMBER) {
                //获取添加的成员
                groupInfo = data.getStringExtra("group_info");
                List<GroupUserInfo> listInfo = JSON.parseArray(groupInfo, GroupUserInfo.class);
                List<GroupUserBean> list_add = new ArrayList<>();

                for (GroupUserInfo info : listInfo) {
                    GroupMemberInfo mem_info = new GroupMemberInfo();
                    GroupUserBean bean_info = new GroupUserBean();
                    mem_info.setDeptId(info.getDepartmentId());
                    // Each added member takes the next counter value as its sort string. Adding
                    // two members on a fresh screen gives "0" and "1", and the next addition
                    // continues from "2".
                    mem_info.setSortStr(maxSort++ + "");
                    mem_info.setUserInitial(info.getUserInitial());
                    mem_info.setUserId(info.getUserId());
                    mem_info.setUserImage(info.getUserImg());
                    mem_info.setUserName(info.getUserName());
                    mem_info.setDeptName(info.getDeptName());

                    userList.add(mem_info);

                    bean_info.setUserInitial(info.getUserInitial());
                    bean_info.setUserName(info.getUserName());
                    bean_info.setDeptId(info.getDepartmentId());
                    bean_info.setUserId(info.getUserId());
                    list_add.add(bean_info);
                }
                // Added members were appended after the top entry, so re-sorting keeps that entry
                // first and places them among the rest.
                userList = sortList(userList);
                mFriendListAdapter.updateListView(userList);

                // The result is set but the activity is not finished. The caller receives the
                // picker's JSON unchanged when the user leaves.
                Intent intent = new Intent();
                intent.putExtra("group_info", groupInfo);
                setResult(RESULT_OK, intent);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将群组列表重新排序
     */
    private List<GroupMemberInfo> sortList(List<GroupMemberInfo> userList) {
        List<GroupMemberInfo> newUserList = new ArrayList<>();
        List<GroupMemberInfo> lastList = new ArrayList<>();
        // Requires a non-empty list, since get(0) throws otherwise. Index 0 stays first and only
        // the remaining entries are sorted. For example, a list of creator, Zhang and Li becomes
        // creator, Li, Zhang.
        GroupMemberInfo createUserInfo = userList.get(0);
        //创建者放置在第一位
        for (int j = 0; j < userList.size(); j++) {
            if (j != 0) {
                GroupMemberInfo info = userList.get(j);
                lastList.add(info);
            }
        }
        Collections.sort(lastList, mPinyinComparator);
        newUserList.add(createUserInfo);
        for (int i = 0; i < lastList.size(); i++) {
            newUserList.add(lastList.get(i));
        }
        return newUserList;
    }
}
