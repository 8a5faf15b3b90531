/*
 * Lets the user answer a group-chat invitation. onCreate reads the invitation from intent extras,
 * fills in what it already has, and calls checkGroupInfo, whose reply state picks the next step.
 * States 0, 4 and 5 fetch group details through getGroupInfo before showUI; 1 shows the error
 * panel, 2 and 3 the dissolved panel, and 9 a toast. showUI hides every panel and then reveals
 * those for one type. Joining sends the last state and the current user to another service, then
 * either opens the group conversation or switches panels by the returned state.
 */
package com.telvivo.yzw.ui.activity.rongim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.imgload.GlideUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.mingle.headsUp.widget.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class GroupJoinPageActivity extends BaseActivity {

    @BindView(R.id.errorRl)
    RelativeLayout errorRl;
    @BindView(R.id.joinRl)
    RelativeLayout joinRl;
    @BindView(R.id.hadJoinedRl)
    RelativeLayout hadJoinedRl;
    @BindView(R.id.hadSentRl)
    RelativeLayout hadSentRl;
    @BindView(R.id.dissolutionRl)
    RelativeLayout dissolutionRl;
    @BindView(R.id.groupInfoRl)
    RelativeLayout groupInfoRl;
    @BindView(R.id.netErrorRl)
    RelativeLayout netErrorRl;
    @BindView(R.id.iv_group)
    CircleImageView iv_group;
    @BindView(R.id.tv_groupName)
    TextView tv_groupName;
    @BindView(R.id.tv_groupNumber)
    TextView tv_groupNumber;
    @BindView(R.id.joinInvitationTv)
    TextView tv_joinInvitation;
    @BindView(R.id.hadJoinInvitationTv)
    TextView tv_hadJoinInvitation;

    /**
     * Set only by a successful getGroupInfo; showUI refreshes image, name and member count only
     * once it is non-null.
     */
    private GroupInfo groupInfo;
    /**
     * Read from intent extras, except infoCode, which comes from the JSON in the "extra" extra;
     * missing extras leave them null, and they are still put into the request maps.
     */
    private String groupId, groupName, groupImg,infoCode,startTime,inviterName;
    /**
     * True when the current user sent the invitation: the page then shows the sent panel after
     * loading and ignores the join button.
     */
    private boolean isSender;
    /**
     * Last state from checkGroupInfo or joinGroup; getGroupInfo reads it to choose a panel and
     * joinGroup sends it back.
     */
    private int state;

    /**
     * The placeholder and the error image are both the default invite icon, so an empty or failing
     * URL still shows it.
     */
    RequestOptions glideOptions = new RequestOptions()
            .skipMemoryCache(false).dontAnimate().centerCrop()
            .placeholder(R.mipmap.default_invite_icon)
            .error(R.mipmap.default_invite_icon);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join_page);
        // Binding must come before initUI and any request callback, since they all touch the bound
        // views.
        ButterKnife.bind(this);
        app.addActivity(this);
        initData();
        initUI();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("groupId")) {
            groupId = intent.getStringExtra("groupId");
        }
        if (intent.hasExtra("groupName")) {
            groupName = intent.getStringExtra("groupName");
        }
        if (intent.hasExtra("inviterName")) {
            inviterName = intent.getStringExtra("inviterName");
        }
        if (intent.hasExtra("groupImg")) {
            groupImg = intent.getStringExtra("groupImg");
        }
        if (intent.hasExtra("isSender")) {
            isSender = intent.getBooleanExtra("isSender",false);
        }
        if (intent.hasExtra("startTime")) {
            startTime = intent.getStringExtra("startTime");
        }
        // Only infoCode is kept from the extra JSON; an empty or missing extra leaves infoCode
        // null.
        if (intent.hasExtra("extra")) {
            String extra = intent.getStringExtra("extra");
            if (!TextUtils.isEmpty(extra)){
                JSONObject jsonObject =  JSONObject.parseObject(extra);
                infoCode = jsonObject.getString("infoCode");
            }
        }
    }

    private void initUI() {
        // The load runs even without a URL, relying on glideOptions' placeholder and error image
        // to show the default icon.
        if (!TextUtils.isEmpty(groupImg)) {
            GlideUtils.getInstantce().loadImgWithOptions(this, groupImg, glideOptions, iv_group);
        } else {
            GlideUtils.getInstantce().loadImgWithOptions(this, "", glideOptions, iv_group);
        }
        if (!TextUtils.isEmpty(groupName)) {
            tv_groupName.setText(groupName);
        }
        if (!TextUtils.isEmpty(inviterName)){
            tv_joinInvitation.setText(inviterName + "邀请你加入群聊");
            tv_hadJoinInvitation.setText(inviterName + "邀请你加入群聊");
        }

        // Until the check returns, the page shows only the values taken from the extras.
        checkGroupInfo();
    }

    /**
     * Fetches details by groupId and overwrites groupName and groupImg before choosing a panel. A
     * sender always gets type 4; otherwise state 0 or 4 shows the join panel and 5 the
     * already-joined panel. A null response or unparsable details change no panel.
     */
    private void getGroupInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", groupId);
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1204", map, true, "加载中...") {
            @Override
            protected void onSuccess(JSONObject response) {
                if (response != null) {
                    groupInfo = JsonUtil.parseObject(response.toJSONString(), GroupInfo.class);
                    if (groupInfo != null) {
                        groupName = groupInfo.getName();
                        groupImg = groupInfo.getImage();
                        if (isSender){
                            showUI(4);
                        }else {
                            if (state == 0||state == 4){
                                showUI(1);
                            }else if (state == 5){
                                showUI(2);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                LogUtil.i("getGoupInfo: " + msg);
                // Failure only reveals the retry panel. Tapping it calls checkGroupInfo again.
                netErrorRl.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Asks the service about this invitation by group, code and start time. E.g. a reply with
     * state 2 shows the dissolved panel without loading details, while state 5 loads details and
     * then, for a non-sender, shows the already-joined panel. Unlisted states change nothing.
     */
    private void checkGroupInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("infoCode", infoCode);
        map.put("infoStartTime", startTime);
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2063", map, true, "正在加载...") {
            @Override
            protected void onSuccess(JSONObject response) {
                if (response != null) {
                    state = response.getInteger("state");
                    if (state == 0||state == 4){
                        getGroupInfo();
                    } else if (state == 5){
                        getGroupInfo();
                    } else if (state == 1){
                        showUI(0);
                    } else if (state == 2||state == 3){
                        showUI(3);
                    } else if (state == 9){
                        AlertUtil.showToast(GroupJoinPageActivity.this,"检查群聊信息失败");
                    }

                }
            }

            @Override
            protected void onFailure(String msg) {
                LogUtil.i("joinGroup: " + msg);
                netErrorRl.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * type = 0 错误
     *      = 1 加入群聊
     *      = 2 已经加入群聊
     *      = 3 群聊已解散
     *      = 4 发送过邀请
     * @param type
     */
    private void showUI(int type){
        // Everything, including the retry panel, is hidden first; an unknown type therefore leaves
        // all panels hidden.
        errorRl.setVisibility(View.GONE);
        joinRl.setVisibility(View.GONE);
        hadJoinedRl.setVisibility(View.GONE);
        hadSentRl.setVisibility(View.GONE);
        dissolutionRl.setVisibility(View.GONE);
        groupInfoRl.setVisibility(View.GONE);
        netErrorRl.setVisibility(View.GONE);

        // Types reached without loading details keep the image and name set by initUI.
        if (groupInfo != null){
            if (!TextUtils.isEmpty(groupImg)) {
                GlideUtils.getInstantce().loadImgWithOptions(this, groupImg, glideOptions, iv_group);
            } else {
                GlideUtils.getInstantce().loadImgWithOptions(this, "", glideOptions, iv_group);
            }
            if (!TextUtils.isEmpty(groupName)) {
                tv_groupName.setText(groupName);
            }
            if (!TextUtils.isEmpty(groupInfo.getNumber())){
                // The count is shown as text, e.g. number "12" becomes "12人".
                tv_groupNumber.setText(groupInfo.getNumber() + "人");
            }
        }

        // Types 1, 2 and 4 pair the group card with their panel; 0 and 3 show their panel alone.
        switch (type){
            case 0:
                errorRl.setVisibility(View.VISIBLE);
                break;
            case 1:
                groupInfoRl.setVisibility(View.VISIBLE);
                joinRl.setVisibility(View.VISIBLE);
                break;
            case 2:
                groupInfoRl.setVisibility(View.VISIBLE);
                hadJoinedRl.setVisibility(View.VISIBLE);
                break;
            case 3:
                dissolutionRl.setVisibility(View.VISIBLE);
                break;
            case 4:
                groupInfoRl.setVisibility(View.VISIBLE);
                hadSentRl.setVisibility(View.VISIBLE);
                break;

        }
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            // Retry runs the invitation check again, which then loads the group details if needed.
            case R.id.netErrorRl:
                checkGroupInfo();
                break;

            case R.id.joinBtn:
                // A sender cannot join from this page, so the click is ignored.
                if (!isSender){
                    joinGroup();
                }
                break;
        }
    }

    /**
     * Sends the join request with the invitation data, the state last reported by the check, and
     * the current user from the app object. The reply state is handled like checkGroupInfo's,
     * except that 0 or 4 now means joined: the group conversation opens and this page closes.
     */
    private void joinGroup(){
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("groupName", groupName);
        map.put("infoCode", infoCode);
        map.put("infoStartTime", startTime);
        map.put("state", state);
        GroupUserInfo userInfo = new GroupUserInfo();
        userInfo.setUserId(app.getUserId_2());
        userInfo.setUserName(app.getName());
        userInfo.setUserInitial(app.getUserInitial());
        userInfo.setDeptId(app.getDeptId());
        map.put("user", userInfo);
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2062", map, true, "加入中...") {
            @Override
            protected void onSuccess(JSONObject response) {
                if (response != null) {
                    // isSender is checked again, so a reply for a sender changes nothing.
                    if (!isSender){
                        state = response.getInteger("state");
                        if (state == 0||state == 4){
                            RongIM.getInstance().startConversation(GroupJoinPageActivity.this, Conversation.ConversationType.GROUP, groupId,groupName);
                            finish();
                        }else if (state == 5){
                            showUI(2);
                        }else if (state == 2||state == 3){
                            showUI(3);
                        }else if (state == 1){
                            showUI(0);
                        }else if (state == 9){
                            AlertUtil.showToast(GroupJoinPageActivity.this,"检查群聊信息失败");
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                // A failed join is logged and reported with a toast, and the current panel stays.
                LogUtil.i("joinGroup: " + msg);
                AlertUtil.showToast(GroupJoinPageActivity.this,"加入群聊失败");
            }
        };
    }

}
