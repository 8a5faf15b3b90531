/*
 * Shows a paged list of questions, with links to search, to feedback entry and to a private chat
 * with a support contact. Setup registers with EventBus and fetches the contact with request code
 * 19. List pages are requested as Yzw2001, with code 17 for a first page and 18 for the next one,
 * and replies come back through handleMessage on the shared mHttpHandler. The contact kept in
 * mContactService gates startConversation, and a FeedbackChangeEvent reloads the list.
 */
package com.telvivo.yzw.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.basic.AppCommonRecyclerActivity;
import com.telvivo.yzw.bean.QuestionListEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.activity.feedback.event.FeedbackChangeEvent;
import com.telvivo.yzw.ui.adapter.QuestionListAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuestionListActivity extends AppCommonRecyclerActivity<QuestionListEntity> implements View.OnClickListener {
    @Override
    protected void initAppView(Bundle savedInstanceState) {
        super.initAppView(savedInstanceState);
        // Registered here and unregistered in onDestroy; without that pair the bus would keep
        // delivering to, and holding on to, a finished activity.
        EventBus.getDefault().register(this);
        findViewById(R.id.right_function_image_2).setOnClickListener(this);
        findViewById(R.id.contact_service).setOnClickListener(this);
        findViewById(R.id.question_feedback).setOnClickListener(this);
        // Runs once per creation; if the reply fails or hasn't arrived yet, mContactService stays
        // null and the contact button only shows a toast.
        getContactService();
    }

    @Override
    protected void initRecyclerView() {
        // Set before super.initRecyclerView so the base class sees a page size of 10 while it sets
        // up the list.
        mPageSize = 10;
        super.initRecyclerView();
    }


    /**
     * Parsed reply of the Yzw2006 call; null until a reply with result code "0000" arrives.
     */
    private JSONObject mContactService;

    private void getContactService() {
        HashMap<String, Object> hashMap=new HashMap<>();
        // Sends an empty argument map; the reply is tagged 19, which handleMessage routes to
        // updateContactService.
        HttpUtil.requestWithArgs(mContext, "Yzw2006", hashMap, mHttpHandler, 19, SysCode.REQUEST_POST);
    }

    @Override
    protected void queryData() {
        // The super call runs first, so the mPage read below holds whatever the base class leaves
        // in it. Unlike onRefresh, this uses the request overload that also takes a flag and a
        // message text.
        super.queryData();
        Map<String , Object>params=new HashMap<>();
        JSONObject base=new JSONObject();
        base.put("keywords","");
        params.put("args",base.toJSONString());
        params.put("pageNo",String.valueOf(mPage));
        params.put("pageSize",String.valueOf(mPageSize));
        HttpUtil.request(mContext, "Yzw2001", params, mHttpHandler, 17, SysCode.REQUEST_POST,true,"正在加载");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Builds the same first-page request as queryData, tagged 17, but without the extra flag
        // and message.
        super.onRefresh(refreshLayout);
        Map<String , Object>params=new HashMap<>();
        JSONObject base=new JSONObject();
        base.put("keywords","");
        params.put("args",base.toJSONString());
        params.put("pageNo",String.valueOf(mPage));
        params.put("pageSize",String.valueOf(mPageSize));
        HttpUtil.request(mContext, "Yzw2001", params, mHttpHandler, 17, SysCode.REQUEST_POST);
    }

    @Override
    protected void loadData() {
        Map<String , Object>params=new HashMap<>();
        JSONObject base=new JSONObject();
        base.put("keywords","");
        params.put("args",base.toJSONString());
        params.put("pageNo",String.valueOf(mPage));
        params.put("pageSize",String.valueOf(mPageSize));
        // Tagged 18 rather than 17, so the base class handler can tell an appended page from a
        // first page.
        HttpUtil.request(mContext, "Yzw2001", params, mHttpHandler, 18, SysCode.REQUEST_POST);
    }

    @Override
    protected void setItemDecoration() {

    }

    @Override
    protected AppCommonAdapter<QuestionListEntity> getAdapter() {
        return new QuestionListAdapter(mContext,mData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_list_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_function_image_2:{
                Intent intent=new Intent(mContext, QuestionSearchActivity.class);
                AppUtils.startActivity(mContext,intent);
            }break;
            case R.id.contact_service:{
                startConversation();
            }break;
            case R.id.question_feedback:{
                Intent intent=new Intent(mContext, FeedbackEditActivity.class);
                AppUtils.startActivity(mContext,intent);
            }break;
            default:break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast happens before the switch, so every message on this handler must carry a
        // SoapResult or null in obj.
        SoapResult soapResult= (SoapResult) msg.obj;
        switch (msg.what){
            case 19:{
                updateContactService(soapResult);
                return  true;
            }
            default:{
                // Codes 17 and 18, and any others, are handled by the base class.
                return super.handleMessage(msg);
            }
        }
    }

    private void updateContactService(SoapResult soapResult) {
        if (soapResult==null){
            return;
        }
        // Any other result code shows the server's message and leaves a previously stored contact
        // in place.
        if (soapResult.getResultCode().equals("0000")){
            mContactService = JsonUtil.parseObject(soapResult.getResult());
        }else {
            AlertUtil.showToast(mContext,soapResult.getResultMsg());
        }
    }

    private void startConversation() {
        // Both userId and userName must be non-empty; a reply that has a userId but no userName
        // still only shows the toast.
        if (mContactService==null||TextUtils.isEmpty(mContactService.getString("userId"))||TextUtils.isEmpty(mContactService.getString("userName"))){
            AlertUtil.showToast(mContext,"暂无客服信息");
            return;
        }
        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE,
                mContactService.getString("userId"), mContactService.getString("userName"));
    }

    @Override
    public void onItemClick(View itemView, Object obj, int position) {
        super.onItemClick(itemView, obj, position);
        QuestionListEntity info= (QuestionListEntity) obj;
        if (info==null){
            return;
        }
        Intent intent=new Intent(mContext,CommonJumpHtmlActivity.class);
        // Relative path handed to the HTML screen; an entity with id 42 opens question/detail/42.
        intent.putExtra("jumpUrl","question/detail/"+info.getId());
        AppUtils.startActivity(mContext,intent);
    }

    @Subscribe
    public void onEvent(FeedbackChangeEvent event){
        // Any FeedbackChangeEvent on the default bus reruns queryData; with the default thread
        // mode this runs on the posting thread.
        queryData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in initAppView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
