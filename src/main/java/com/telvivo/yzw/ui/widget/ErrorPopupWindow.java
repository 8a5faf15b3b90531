/*
 * Shows a message in a full-screen popup over a translucent dark backdrop, with a cancel button
 * and a checkbox. The constructor inflates the layout and wires the widgets through initWidget.
 * Tapping cancel dismisses the window and, when the checkbox is ticked, saveUserIsChecked sends
 * the notice id to the server in a POST request through VolleyUtils, with mHandler as the message
 * target.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private Button cancel;
	private LinearLayout ly_top;
	private String noticeMsg;
	private EditText editText;
	private CheckBox checkBox;
	private String noticeId = "";

	/**
	 * Passed to VolleyUtils as the target for request results; it only defers to the base Handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public ErrorPopupWindow(Context ctx, String noticeMsg, String noticeId) {
		super(ctx);
		this.mContext = ctx;
		mMenuView = LayoutInflater.from(ctx).inflate(R.layout.error_pop_window, null);
		
		setContentView(mMenuView);
		this.noticeMsg = noticeMsg;
		this.noticeId = noticeId;
		initWidget(mMenuView);
		
	}

	/**
	 * Builds the payload in layers: the id goes into a JSON object, which is stored under "args",
	 * turned into a list by CommUtils.changeToList and serialised with Gson, then wrapped in a
	 * RequestData and serialised again as the "data" parameter.
	 */
	private void saveUserIsChecked() {
		JSONObject json = new JSONObject();
		json.put("id", this.noticeId);
		Map<String,String> m = new HashMap<String,String>();
		m.put("args", json.toJSONString());
		String data = new Gson().toJson(CommUtils.changeToList(m));
		RequestData reqData = CommUtils.sendRequestData("Yzw1423", data);
		Map<String,String> para = new HashMap<String,String>();
		para.put("key", "");
		para.put("data",new Gson().toJson(reqData));
		VolleyUtils utils = new VolleyUtils(mContext, "", para, mHandler, 16, SysCode.REQUEST_POST, false, "登录中...");
		utils.sendRequest();
		
	}

	private void initWidget(View view) {
		cancel = (Button)view.findViewById(R.id.btn_cancel);
		editText = (EditText) view.findViewById(R.id.et_msg);
		
		ly_top = (LinearLayout) view.findViewById(R.id.ly_top);
		checkBox =  (CheckBox) view.findViewById(R.id.list_checkbox);
		editText.setText(noticeMsg);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorPopupWindow.this.dismiss();
				// The checkbox is read after dismissing; the view object still holds its state.
				if(checkBox.isChecked()) {
					saveUserIsChecked();
				}
			}
		});
		// Setting a listener makes the top area and the root view clickable, so taps there are
		// consumed and do nothing.
		ly_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// An ARGB colour with a high alpha, giving a dark, see-through backdrop.
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
		this.setFocusable(false);
	}
}
