/*
 * Reports each sent private message to the app's server. RongIM calls onSend before sending, and
 * it returns the message unchanged. onSent runs afterwards and posts a nested JSON request naming
 * the recipient and the current user's name through VolleyUtils. The constructor's Handler goes
 * with that request, and handleMessage acts on nothing.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySendMessageListener implements RongIM.OnSendMessageListener, Handler.Callback{
	private Handler mHandler;
	private Context mContext;
	private YzwApplication app;
	/**
	 * The handler, context and application are set only in this constructor, and onSent uses all
	 * three.
	 */
	public MySendMessageListener(Context context){
		mHandler = new Handler(this);
		mContext = context;
		app = YzwApplication.getInstance();
	}
	public MySendMessageListener(){
	}
	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode){
		// Runs whatever the error code, so failed sends are reported too. Group and other
		// conversation types are skipped.
		if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)){//消息监听判断处理
			Map<String,String> params = new HashMap<String, String>();
			JSONObject  jsonObject = new JSONObject();
			jsonObject.put("userId",message.getTargetId());
			jsonObject.put("groupId","");
			jsonObject.put("currentUserName",app.getName());
			// The JSON object travels as the string value of "args". CommUtils then wraps it, and
			// it is serialized again into the "data" post field.
			params.put("args",jsonObject.toJSONString());
			List<Map<String, String>> argsList = CommUtils.changeToList(params);
			RequestData requestData = CommUtils.sendRequestData("Yzw1710", new Gson().toJson(argsList));
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("key", "");
			postParams.put("data", new Gson().toJson(requestData));						
			VolleyUtils volleyUtils = new VolleyUtils(mContext, "", postParams,mHandler, 0x25,SysCode.REQUEST_POST, false, "登录中...");
			volleyUtils.sendRequest();
		}
		return false;
	}
	@Override
	public boolean handleMessage(android.os.Message msg) {
		return false;
	}

	@Override
	public Message onSend(Message message) {
		return message;
	}

}
