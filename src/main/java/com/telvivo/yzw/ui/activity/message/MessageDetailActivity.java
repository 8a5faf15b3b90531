/*
 * Shows one pushed notice in detail, loading it through one of two server calls chosen by the
 * "jump_type" extra. Extra "1" sends service Yzw1554 with reply code 17; any other value sends
 * Yzw033 with reply code 16. VolleyUtils posts the reply to mHandler, which calls handleMessage.
 * For a code-16 reply, handleMessage reads "mark" and "jump_params" from the notice content into
 * fields, and the go button then routes through messageJump. onCreate also sends a broadcast and
 * clears the unread state of system conversations in the RongIM client.
 */
package com.telvivo.yzw.ui.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.WorkNoticeEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知详情
 */

public class MessageDetailActivity extends BaseActivity implements Handler.Callback {

	private TextView message_title_tv;
	private TextView contentTv;
	private TextView message_time_tv;
	private Handler mHandler;
	private String messageId = "";
	private LinearLayout noData;
	private MessageInfo msgInfo;

	private WorkNoticeEntity workinfo;

	private Button go_btn;
	/**
	 * Read from the content JSON of a code-16 reply and empty until then, so messageJump does
	 * nothing if the button is pressed before data arrives.
	 */
	private String mark = "";
	/**
	 * A String for marks "1", "2" and "4" and a JSONObject for mark "3"; messageJump checks the
	 * type before each cast.
	 */
	private Object mJumpParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagdetail);
		// Handler(Callback) uses the looper of the thread that creates it, here the main thread,
		// so replies reach handleMessage on the UI thread.
		mHandler = new Handler(this);
		app.addActivity(this);

		message_title_tv = (TextView) findViewById(R.id.message_title_tv);
		message_time_tv = (TextView) findViewById(R.id.message_time_tv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		go_btn = (Button) findViewById(R.id.btn_go);
		noData = (LinearLayout) findViewById(R.id.nodata);

		// Passed into the request as it is, even when the extra is missing and this is null.
		messageId = getIntent().getStringExtra("Messageid");  //推送消息的ID
		String jumpType = getIntent().getStringExtra("jump_type");  //工作里的消息通知  点击跳转

		//根据跳转类型   跳转不同的接口   获取不同的数据
		if (!TextUtils.isEmpty(jumpType) && jumpType.equals("1")) {
			loadWorkNoticeDetail();
		} else {
			loadMessageDetail();
		}

		// This broadcast goes out every time the detail opens, before any response arrives, and
		// carries no extras. Receivers of "com.telvivo.yzw.notice" only learn that a detail was
		// opened.
		Intent intent = new Intent();
		intent.setAction("com.telvivo.yzw.notice");
		sendBroadcast(intent);

		go_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageJump();
			}
		});

		// Skipped when the list is null or empty; otherwise each system conversation with a
		// non-null target id has its unread status cleared. The list is fetched again by each of
		// the three calls.
		if(RongIM.getInstance().getConversationList(Conversation.ConversationType.SYSTEM) != null ){
			if(RongIM.getInstance().getConversationList(Conversation.ConversationType.SYSTEM).size() >0){
				for(Conversation conversation : RongIM.getInstance().getConversationList(Conversation.ConversationType.SYSTEM)){

					if(conversation.getTargetId() != null ){
						RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,conversation.getTargetId(),null);
					}
				}
			}
		}
	}

	// 页面跳转逻辑
	private void messageJump() {
		if (TextUtils.isEmpty(mark) || mJumpParams == null) {  //跳转标识和跳转的地址  值为空的直接返回
			return;
		}

		// Mark "0" is a plain message and does nothing here; handleMessage also hides the button
		// for it.
		if (mark.equals("0")) {
			// 纯消息
		} else if (mark.equals("1")) { // 跳转URL
			if (mJumpParams instanceof String) {
				String url = (String) mJumpParams;
				Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
				intent.putExtra("jumpUrl", url);
				startActivity(intent);
			}

		} else if (mark.equals("2")) {
			if (mJumpParams instanceof String) {
				String url = (String) mJumpParams;
				Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
				intent.putExtra("jumpUrl", url);
				startActivity(intent);
			}
		} else if (mark.equals("3")) {
			// Mark "3" needs an object whose "jumpType" is "meetDetail", and passes its "meetId"
			// to the meeting page. Any other jumpType is ignored.
			if (mJumpParams instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) mJumpParams;
				String jumpType = jsonObj.getString("jumpType");
				if (TextUtils.isEmpty(jumpType)) {
					return;
				}

				if (jumpType.equals("meetDetail")) {
					String meetId = jsonObj.getString("meetId");
					Intent intent = new Intent(mContext, MeetingDetailActivity.class);
					intent.putExtra("meetingId", meetId);
					startActivity(intent);
				}
			}
		}else if(mark.equals("4")){
			if (mJumpParams instanceof String) {
				try {
					// Opens the URL only if a particular other app is installed; otherwise a
					// dialog offers its download page.
					boolean isCitytoken = AppUtils.judgAppIsExist(mContext, "com.ewoho.citytoken");
					if(isCitytoken){
						String url = (String) mJumpParams;
						// The regex matches a single backslash, so escaped slashes are undone; for
						// example "a\/b" becomes "a/b" before it is parsed as a Uri.
						url = url.replaceAll("\\\\","");
						Intent intent=new Intent("android.intent.action.VIEW",Uri.parse(url));
						startActivity(intent);
					} else {
						new SweetAlertDialog(mContext)
								.setConfirmText("确定")
								.setTitleText("您未安装城市令，是否前去下载？")
								.setCancelText("取消")
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
										downloadApp();
									}
								})
								.show();
					}
				}catch (Exception e){
					LogUtil.e("-------------messageJump error-----------");
				}
			}
		}
	}

	/**
	 * Opens a fixed web page with ACTION_VIEW, which normally resolves to a browser.
	 */
	private void downloadApp() {
		Uri uri=Uri.parse("http://www.citytoken.cn/");
		Intent intent=new Intent();
		intent.setData(uri);
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The what values 16 and 17 match those passed to VolleyUtils in loadMessageDetail and
		// loadWorkNoticeDetail; obj is assumed to be a SoapResult.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
			case 17:  //工作 - 消息通知详情
				// Only result code "0000" counts as success; any other code shows the empty-state
				// layout.
				if (result.getResultCode().equals("0000")) {
					// The work-notice branch fills in only the time and the title; the body text
					// and the go button are left as they are.
					workinfo = JSON.parseObject(result.getResult(), WorkNoticeEntity.class);
					message_time_tv.setText(workinfo.getPushTime()); //推送时间
					message_title_tv.setText(workinfo.getMsgTitle());  //消息标题

				} else {
					noData.setVisibility(View.VISIBLE);
				}
				break;
			case 16:
				if (result.getResultCode().equals("0000")) {
					msgInfo = JsonUtil.parseObject(result.getResult(), MessageInfo.class);
					if (msgInfo == null) {
						noData.setVisibility(View.VISIBLE);
						// Returning false here has the same effect as the final return; it only
						// skips the rest of this case.
						return false;
					}
					message_time_tv.setText(msgInfo.getPushTime());

					// The notice content is itself a JSON string. If it fails to parse, mark stays
					// "" and the button is hidden below.
					JSONObject conJsonObj = JsonUtil.parseObject(msgInfo.getContent());
					if (conJsonObj != null) {
						mark = conJsonObj.getString("mark");
						mJumpParams = conJsonObj.get("jump_params");
					}

					String title = msgInfo.getMsgTitle();
					// The button is visible only for marks "1" to "4", the marks messageJump acts
					// on. For example, mark "0" or "7" gives GONE.
					if (TextUtils.isEmpty(mark)) {
						go_btn.setVisibility(View.GONE);

					} else if (!mark.equals("1") && !mark.equals("2") && !mark.equals("3") && !mark.equals("4")) {
						go_btn.setVisibility(View.GONE);

					} else {
						go_btn.setVisibility(View.VISIBLE);
					}

					message_title_tv.setText(title);

					String str;
					// The body text is shown only for the "whScglc" message type and is taken from
					// the content's "msg" field.
					if ("whScglc".equals(msgInfo.getMsgTypeCode())) {
						contentTv.setVisibility(View.VISIBLE);
						String msgText = conJsonObj != null ? conJsonObj.getString("msg") : null;
						str = "" + msgText;
						contentTv.setText(str);
					}

				} else {
					noData.setVisibility(View.VISIBLE);
				}

				break;
		}
		return false;
	}

	/**
	 * 消息通知详情
	 */
	private void loadMessageDetail() {
		// The map becomes a list through changeToList and is wrapped with service code Yzw033 into
		// a RequestData. It is then sent as the "data" form field beside an empty "key", and the
		// reply comes back as what 16.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", messageId);
		map.put("msgPushType", "YZW_APP");
		List<Map<String, String>> list = CommUtils.changeToList(map);
		RequestData requestData = CommUtils.sendRequestData("Yzw033", new Gson().toJson(list));
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "");
		params.put("data", new Gson().toJson(requestData));
		new VolleyUtils(this, "", params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
	}

	/**
	 * 工作 - 消息通知详情
	 */
	private void loadWorkNoticeDetail() {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike loadMessageDetail, the id is nested in a JSON string under "args", e.g.
		// {"args":"{\"id\":\"42\"}"}, before the same list and RequestData wrapping.
		JSONObject args = new JSONObject();
		args.put("id", messageId);
		map.put("args", args.toJSONString());
		List<Map<String, String>> list = CommUtils.changeToList(map);
		RequestData requestData = CommUtils.sendRequestData("Yzw1554", new Gson().toJson(list));
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "");
		params.put("data", new Gson().toJson(requestData));
		new VolleyUtils(this, "", params, mHandler, 17, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
	}

}
