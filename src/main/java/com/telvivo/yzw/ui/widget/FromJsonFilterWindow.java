/*
 * Shows a full-screen filter popup whose sections are built from a JSON array. Each entry of type
 * text, checkBox or radioBtn reveals one section, and the two grid types also fill a grid through
 * a FilterGridAdapter. The constructor inflates the layout and wires widgets in initWidget, then
 * calls parseJson, which needs those widgets to exist. Showing the window plays a slide-in
 * animation, and the close tap plays the slide-out, whose end leads to dismiss. getKeyWords reads
 * back the sections that parseJson made visible and turns their current values into one JSON array
 * string.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FilterElementEntity;
import com.telvivo.yzw.ui.adapter.FilterGridAdapter;

import java.util.List;

public class FromJsonFilterWindow extends PopupWindow implements
		Animation.AnimationListener {
	private Button btn_reset, btn_confirm;
	private TextView tv_empty, tv_radioBtn, tv_checkbox, tv_keywords;
	private View mMenuView;
	private View.OnClickListener btnListener;
	private MyEditText myEditText;
	private Context mContext;
	private LinearLayout ll_keywords, ll_checkBox, ll_radioButton;
	private NoScrollGridView checkGrid, radioGrid;
	private List<FilterElementEntity> checkList, radioList;
	private FilterGridAdapter checkGridAdapter, radioGridAdapter;
	private Animation animFadeIn;
	private Animation animFadeOut;
	private Handler mHandler;
	/**
	 * Last JSON given to parseJson; the reset button parses it again to rebuild the sections.
	 */
	private String json = "";

	public FromJsonFilterWindow(Context context, View.OnClickListener listener,
			String json) {
		super(context);
		this.mContext = context;
		this.btnListener = listener;
		this.json = json;
		mMenuView = LayoutInflater.from(context).inflate(
				R.layout.json_popup_filter, null);
		setContentView(mMenuView);
		initWidget(mMenuView);
		parseJson(json);

		// The listener reads the adapter field at click time, so after parseJson replaces an
		// adapter, the new one receives the taps.
		checkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				checkGridAdapter.changeState(position);
			}
		});
		radioGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				radioGridAdapter.changeState(position);
			}
		});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		mMenuView.startAnimation(animFadeIn);
	}

	public void startEndAnimation() {
		mMenuView.startAnimation(animFadeOut);
	}

	/**
	 * Walks the array in order and shows one section per recognised type; entries of any other
	 * type are skipped. A later entry of the same grid type replaces the list and adapter of an
	 * earlier one. Sections are only made visible here and never hidden, and getKeyWords relies on
	 * that visibility to decide what to report.
	 */
	public void parseJson(String json) {
		this.json = json;
		JSONArray array = JSON.parseArray(json);
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = array.getJSONObject(i);
			if (object.getString("type").equals("text")) {
				ll_keywords.setVisibility(LinearLayout.VISIBLE);
				// The hint changes only when the entry has a placeholder, so an entry without one
				// keeps the layout's hint.
				if (object.getString("placeholder") != null) {
					myEditText.setHint(object.getString("placeholder"));
				}
				tv_keywords.setText(object.getString("typeName"));
			} else if (object.getString("type").equals("checkBox")) {
				ll_checkBox.setVisibility(LinearLayout.VISIBLE);
				tv_checkbox.setText(object.getString("typeName"));
				// A new list and adapter are built from the buttons field on every parse, so item
				// states come back as the JSON gives them.
				checkList = JSON
						.parseArray(object.getString("buttons"),
								FilterElementEntity.class);
				checkGridAdapter = new FilterGridAdapter(mContext, checkList,
						"0");
				checkGrid.setAdapter(checkGridAdapter);
			} else if (object.getString("type").equals("radioBtn")) {
				ll_radioButton.setVisibility(LinearLayout.VISIBLE);
				tv_radioBtn.setText(object.getString("typeName"));
				radioList = JSON.parseArray(object.getString("buttons"),
						FilterElementEntity.class);
				radioGridAdapter = new FilterGridAdapter(mContext, radioList,
						"1");
				radioGrid.setAdapter(radioGridAdapter);
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both animations report here; the end of the fade-in is ignored and only the fade-out
		// leads to dismiss.
		if (animation == animFadeOut) {
			// The Handler is created lazily on the thread delivering the callback and then reused.
			// Posting runs dismiss as a later message rather than inside the animation callback.
			if (mHandler == null)
				mHandler = new Handler();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	private void initWidget(View view) {
		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		tv_checkbox = (TextView) view.findViewById(R.id.tv_checkbox);
		tv_radioBtn = (TextView) view.findViewById(R.id.tv_radioBtn);
		myEditText = (MyEditText) view.findViewById(R.id.et_keywords);
		ll_keywords = (LinearLayout) view.findViewById(R.id.ll_keywords);
		tv_keywords = (TextView) view.findViewById(R.id.tv02);
		ll_checkBox = (LinearLayout) view.findViewById(R.id.ll_checkBox);
		ll_radioButton = (LinearLayout) view.findViewById(R.id.ll_radioButton);
		checkGrid = (NoScrollGridView) view.findViewById(R.id.checkbox_grid);
		radioGrid = (NoScrollGridView) view.findViewById(R.id.radio_grid);
		// Reset clears the keyword text and re-runs parseJson on the stored JSON, which rebuilds
		// both grids.
		btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myEditText.setText("");
				parseJson(json);
			}
		});
		// Confirm goes straight to the caller's listener and this class does nothing else on it;
		// the result is available through the public getKeyWords.
		btn_confirm.setOnClickListener(btnListener);
		// 设置弹出窗体铺满父布局
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 给popupwindows设置背景
		this.setBackgroundDrawable(dw);
		
		animFadeIn = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_right_in);
		animFadeOut = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_right_out);
		animFadeIn.setAnimationListener(this);
		animFadeOut.setAnimationListener(this);
		// 设置popupwindow调整输入法
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// Every dismiss, including the one after the slide-out, sets refresh off on whichever
		// adapters exist.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setRefreshFalse();
			}
		});
		tv_empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				//隐藏输入法
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(myEditText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				mMenuView.startAnimation(animFadeOut);
			}
		});
	}

	/**
	 * Builds one element per visible section, in the fixed order text, checkbox, radio. Checked
	 * checkbox values are joined into one element: selected A and B build "A,B," and the last
	 * comma is cut. With keyword abc this gives ["abc","A,B"], followed by any selected radio
	 * value. If no box is checked, an empty string keeps the checkbox slot. The radio section adds
	 * one element per item whose selStatus is "1", and adds nothing if none is selected.
	 */
	public String getKeyWords() {
		JSONArray keywordsArray = new JSONArray();
		if (ll_keywords.getVisibility() == LinearLayout.VISIBLE) {
			keywordsArray.add(myEditText.getText().toString().trim());
		}
		if (ll_checkBox.getVisibility() == LinearLayout.VISIBLE) {
			StringBuffer checkBuffer = new StringBuffer();
			for (int i = 0; i < checkList.size(); i++) {
				if (checkList.get(i).getSelStatus().equals("1"))
					checkBuffer.append(checkList.get(i).getValue() + ",");
			}
			// A length above 1 means at least one value plus its trailing comma was appended.
			if (checkBuffer.toString().length() > 1)
				keywordsArray.add(checkBuffer.toString().substring(0,
						checkBuffer.toString().length() - 1));
			else
				keywordsArray.add("");
		}
		if (ll_radioButton.getVisibility() == LinearLayout.VISIBLE) {
			for (int i = 0; i < radioList.size(); i++) {
				if (radioList.get(i).getSelStatus().equals("1")) {
					keywordsArray.add(radioList.get(i).getValue());
				}
			}
		}
		return keywordsArray.toJSONString();
	}
	
	public void setRefreshFalse(){
		// An adapter is null when its grid type never appeared in the parsed JSON.
		if(checkGridAdapter != null){
			checkGridAdapter.setRefresh(false);
		}
		if(radioGridAdapter != null){
			radioGridAdapter.setRefresh(false);
		}
	}

}
