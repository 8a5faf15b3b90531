/*
 * Lets the user write a note, pick receivers, choose a remind type and an optional send time,
 * attach at most one file, and then submit it all in one POST request. Views are bound first and
 * the receiver grid is set up. Then the launching Intent is read: its fromType extra can preload a
 * source record, receivers, content or an attachment. Server replies come back to handleMessage
 * through mHandler, keyed by request code. The four file fields are shared by every attachment
 * path: local file upload, document picker, processed image upload and the delete button. saveMark
 * reads them when the note is sent.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.GroupInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseActivity2;
import com.telvivo.yzw.ui.activity.attachChoose.LocalFileChooseActivity;
import com.telvivo.yzw.ui.adapter.CommonReceiverAdapter;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.PictureUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The parent class drives attachment choosing and calls back into doLocalChoose, doDocChoose,
 * onFileChooseSuccess, onSelectMyDocSuccess, onProcessBegin and onProcessFinish. The receiver grid
 * adapter calls back onAddReceiverClick.
 */
public class MarkAddActivity extends CommonAttachChooseActivity2 implements Handler.Callback, CommonReceiverAdapter.OnAddReceiverClickListener {
	/**
	 * Passed to every HttpUtil request so that replies arrive in handleMessage with the request
	 * code as msg.what.
	 */
	private Handler mHandler = null;
	public EditText mEtContent;
	public TextView tv_edit_counts;
	public ImageView iv_add;
	public View ll_add;
	public TextView tv_joiner_count;
	public NoScrollGridView gv_receiver;
	public RadioGroup rg_remind_type;

	public CheckBox sb_time_at;
	public RelativeLayout rl_time_send;
	public TextView tv_time_send;
	public LinearLayout btn_submit;

	public ImageView iv_mark_atta_icon;
	public TextView tv_mark_attach_title;
	public TextView tv_mark_atta_size;
	public ImageView tv_mark_attach_delete;
	public RelativeLayout rl_tv_atta_add;
	public LinearLayout ll_tv_mark_atta;
	/**
	 * Values matched against the fromType Intent extra in initOtherFrom and saveMark.
	 */
	private static final String TYPE_RENWU = "0";
	private static final String TYPE_DANLIAO = "1";
	private static final String TYPE_QUNLIAO = "3";
	private static final String TYPE_OA = "4";

	/**
	 * Describe the one attachment. An empty fileId means no attachment and is sent as is in
	 * attachmentIds. Each new choice overwrites all four fields.
	 */
	private String fileName = "", fileType = "", fileSize = "", fileId = "";

	/**
	 * Date and time state for the send-time pickers. mMonth is zero-based, as Calendar and
	 * DatePicker use it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * nianyueri holds the picked date and now_nianyueri holds today's date, both as yyyy-MM-dd, so
	 * that equals tells whether the pick is for today.
	 */
	private String nianyueri = "";
	private String now_nianyueri = "";
	/**
	 * Set to true after the first callback of each picker, so later callbacks from the same dialog
	 * are ignored. showChoiceTimeDialog resets both.
	 */
	private boolean isShowDateDialog;
	private boolean isShowTimeDialog;


	/**
	 * Describe where the note comes from. saveMark sends them as the from object. mOaData is sent
	 * only for TYPE_OA.
	 */
	private String fromType = "", fromDataId = "", fromDataName = "", fromDataUser = "", mOaData = "";

	@Override
	protected void initAppView(Bundle savedInstanceState) {
		// Binding must come first because initView and initOtherFrom use the bound views. initView
		// must run before initOtherFrom, which fills userList and gridAdapter. The handler must
		// exist before initOtherFrom, which can send lookup requests.
		ButterKnife.bind(this);
		mHandler = new Handler(this);
		initView();
		initOtherFrom();
	}

	private void initView() {
		mEtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 300 after every edit, for example 42 typed
				// characters show 42/300.
				tv_edit_counts.setText(s.length() + "/300");
			}
		});

		Calendar c = Calendar.getInstance();// 当前日期
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		String time = format.format(c.getTimeInMillis());// 当前时间
		// The send time starts as the current minute, so an unchanged timed send uses the moment
		// the screen opened.
		tv_time_send.setText(time);

		sb_time_at.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rl_time_send.setVisibility(View.VISIBLE);
				} else {
					rl_time_send.setVisibility(View.GONE);
				}
			}
		});

		// userList is always changed in place and followed by notifyDataSetChanged, and the grid
		// shows its add button because of the true argument.
		userList = new ArrayList<>();
		gridAdapter = new CommonReceiverAdapter(mContext, userList, true);
		gridAdapter.setOnAddReceiverClickListener(this);
		gv_receiver.setAdapter(gridAdapter);

		gridAdapter.notifyDataSetChanged();
	}

	private void initOtherFrom() {
		fromType = getIntent().getStringExtra("fromType");
		fromDataId = getIntent().getStringExtra("fromDataId");
		fromDataUser = getIntent().getStringExtra("fromDataUser");
		// fromDataUser is normalized to an empty string because it is shown as text and sent in
		// the from object.
		fromDataUser = fromDataUser == null ? "" : fromDataUser;
		fromDataName = getIntent().getStringExtra("fromDataName");

		// For a single chat or a group chat, the display name is cleared and then filled in later
		// by the reply to request 18 or 34. Until that reply arrives, saveMark would send an empty
		// fromDataName.
		if (!TextUtils.isEmpty(fromType) && TYPE_DANLIAO.equals(fromType)) {
			fromDataName = "";
			findUserById(fromDataId);
		} else if (!TextUtils.isEmpty(fromType) && TYPE_QUNLIAO.equals(fromType)) {
			fromDataName = "";
			findGroupById(fromDataId);
		} else if (!TextUtils.isEmpty(fromType) && TYPE_RENWU.equals(fromType)) {
			// A task or OA source is shown as a fixed attachment card. Its delete button is hidden
			// so it cannot be removed, and the source's receivers come from the userList extra.
			rl_tv_atta_add.setVisibility(View.GONE);
			ll_tv_mark_atta.setVisibility(View.VISIBLE);
			tv_mark_attach_delete.setVisibility(View.INVISIBLE);
			tv_mark_attach_title.setText(fromDataName);
			tv_mark_attach_title.setEllipsize(TextUtils.TruncateAt.END);
			tv_mark_atta_size.setText(fromDataUser);
			iv_mark_atta_icon.setImageResource(R.mipmap.my_task);

			List<GroupUserInfo> hadList = parseJsonArray(getIntent().getStringExtra("userList"));
			userList.clear();
			userList.addAll(hadList);
			gridAdapter.notifyDataSetChanged();
		} else if (!TextUtils.isEmpty(fromType) && TYPE_OA.equals(fromType)) {
			rl_tv_atta_add.setVisibility(View.GONE);
			ll_tv_mark_atta.setVisibility(View.VISIBLE);
			tv_mark_attach_delete.setVisibility(View.INVISIBLE);
			tv_mark_attach_title.setText(fromDataName);
			tv_mark_attach_title.setEllipsize(TextUtils.TruncateAt.END);
			tv_mark_atta_size.setText(fromDataUser);
			iv_mark_atta_icon.setImageResource(R.mipmap.dept_bullent);

			// For an OA source the receiver list cannot be changed, and the content is prefilled
			// with the first receiver's name.
			gridAdapter.setIsShowAdd(false);
			List<GroupUserInfo> hadList = parseJsonArray(getIntent().getStringExtra("userList"));
			userList.clear();
			userList.addAll(hadList);
			gridAdapter.notifyDataSetChanged();

			if (!userList.isEmpty()) {
				GroupUserInfo bean = userList.get(0);
				if (bean != null) {
					if (!TextUtils.isEmpty(bean.getUserName())) {
						mEtContent.setText(String.format("请%s同志关注一下。", bean.getUserName()));
						mEtContent.setSelection(mEtContent.getText().length());
					}
				}
			}
			mOaData = getIntent().getStringExtra("oaData");
		}

		// 预置纪要内容
		String markContent = getIntent().getStringExtra("markContent");
		// A markContent extra replaces any prefilled text, including the OA greeting above.
		if (!TextUtils.isEmpty(markContent)) {
			mEtContent.setText(markContent);
			mEtContent.setSelection(mEtContent.getText().length());
		}
		MarkAtta fileEntity = (MarkAtta) getIntent().getSerializableExtra("markAtta");
		if (fileEntity == null) {
			return;
		}
		long length = 0;
		try {
			// A missing or non-numeric size falls back to 0, so the card still shows, with a zero
			// size.
			length = Long.parseLong(fileEntity.getSize());
		} catch (Exception ignored) {
		}
		fileName = fileEntity.getOriginalfilename() == null ? "" : fileEntity.getOriginalfilename();
		fileType = fileEntity.getType() == null ? "" : fileEntity.getType();
		fileId = fileEntity.getAttachmentId() == null ? "" : fileEntity.getAttachmentId();
		fileSize = Formatter.formatFileSize(mContext, length);
		refreshAttachFile();
		// A preset attachment cannot be deleted on this screen.
		tv_mark_attach_delete.setVisibility(View.INVISIBLE);
	}

	private void findUserById(String userId) {
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userId);
		HttpUtil.request(mContext, "Yzw070", params, mHandler, 18, SysCode.REQUEST_POST);
	}

	private void findGroupById(String id) {
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		HttpUtil.requestWithArgs(mContext, "Yzw1204", params, mHandler, 34, SysCode.REQUEST_POST);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every request here sends a SoapResult as msg.obj. Returning true means the code was
		// handled. Unknown codes, and code 16 with a missing result or payload, return false.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
			case 34:// 群组
				if ("0000".equals(result.getResultCode())) {
					String groupStr = result.getResult();
					if (groupStr != null && !groupStr.equals("")) {
						GroupInfo info = JSON.parseObject(groupStr, GroupInfo.class);
						fromDataName = info.getName();
					}
				}
				return true;

			case 18:// 单聊
				if ("0000".equals(result.getResultCode())) {
					// A missing name key gives an empty string.
					fromDataName = JSONUtils.getString(result.getResult(), "name", "");
				}
				return true;

			case 17:
				if ("0000".equals(result.getResultCode())) {
					CommUtils.showShortToast(mContext, "发送成功！");
					// Tells other screens to refresh their note list and count, then returns the
					// new record id to the caller as meetingRecordId.
					sendBroadcast(new Intent("broadcast_refresh_mark_list"));
					sendBroadcast(new Intent("broadcast_refresh_mark_count"));

					String essayId = result.getResult();

					Intent intent = new Intent();
					intent.putExtra("meetingRecordId", essayId);

					setResult(RESULT_OK, intent);
					finish();
				} else {
					AlertUtil.showToast(mContext, result.getResultMsg());
				}
				return true;

			case 16:
				if (result == null) {
					return false;
				}
				if (result.getResultCode().equals("0000")) {

					JSONObject data = JsonUtil.parseObject(result.getResult());
					if (data == null) {
						return false;
					}
					// The image upload reply gives the new attachment id under id. The name, type
					// and size were already set in onProcessFinish.
					fileId = data.getString("id");
					refreshAttachFile();
					AlertUtil.showToast(mContext, "图片上传成功");
				} else {
					AlertUtil.showToast(mContext, "图片上传失败");
				}
				return true;
		}

		return false;
	}

	/**
	 * The five views with click listeners all route here, and the view id picks the action.
	 */
	public void handleClick(View view) {
		switch (view.getId()) {
			case R.id.rl_time_send:// 时间选择按钮点击事件
				showChoiceTimeDialog();
				break;
			case R.id.ll_add:
				hideKeyboard();
				doActionWithCheckPermissions();
				break;

			case R.id.btn_submit:
				saveMark();
				break;

			case R.id.tv_mark_atta_delete:
				// Clearing all four fields makes saveMark send an empty attachmentIds, and the
				// card swaps back to the add row.
				fileName = fileType = fileSize = fileId = "";
				rl_tv_atta_add.setVisibility(View.VISIBLE);
				ll_tv_mark_atta.setVisibility(View.GONE);
				break;

			case R.id.back_tv:
				hideKeyboard();
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mark_add;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {// 接收人选择
			// Merges the new receiver selection into userList, keeping the existing order for
			// users who stay and adding newly chosen users at the front. Matching uses
			// GroupUserInfo.equals through contains and remove. Example: the list is [A,B,C] and
			// the selection is [B,D]. A and C are removed, with i stepped back after each removal.
			// B stays and is taken out of the selection, so the result is [D,B].
			if (requestCode == 0x1B) {
				List<GroupUserInfo> menuLists = parseJsonArray(data.getStringExtra("value"));
				for (int i = 0; i < userList.size(); i++) {
					GroupUserInfo user = userList.get(i);
					if (!menuLists.contains(user)) {
						userList.remove(user);
						i--;
					} else {
						menuLists.remove(user);
					}
				}
				userList.addAll(0, menuLists);

				tv_joiner_count.setText(userList.size() + "人");
				if (userList.size() > 0) {
					tv_joiner_count.setVisibility(View.VISIBLE);
				} else {
					tv_joiner_count.setVisibility(View.INVISIBLE);
				}
				gridAdapter.notifyDataSetChanged();
			}

		}
		// Called for every result, including 0x1B, so the parent class also sees the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doLocalChoose() {
		Intent intent = new Intent(mContext, LocalFileChooseActivity.class);
		// Limited to one file because the screen holds a single attachment.
		intent.putExtra("maxChoose", 1);
		AppUtils.startActivityForResult(this, intent, 31);
	}

	@Override
	public void doDocChoose() {
		Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
		// Opens the document picker page limited to one document, passing the user id as JSON in
		// jumpData. Request code 28.
		intent.putExtra("jumpUrl", "document/select?limit=1");
		JSONObject data = new JSONObject();
		data.put("userId", app.getUserId_2());
		intent.putExtra("jumpData", JsonUtil.toJsonString(data));
		AppUtils.startActivityForResult(this, intent, 28);
	}

	@Override
	protected void onFileChooseSuccess(List<FileEntity> fileEntityList) {
		super.onFileChooseSuccess(fileEntityList);
		if (fileEntityList == null || fileEntityList.isEmpty()) {
			return;
		}
		for (FileEntity fileEntity : fileEntityList) {
			// Each file is uploaded separately and each success overwrites the same four fields,
			// so if several succeed, the last one decides the attachment.
			OkHttpManager.getInstace().upLoadFile(ConstantsConfig.FILE_UPLOAD, fileEntity.getPath(), YzwApplication.getInstance().getUserId_2(), new AppCallBack<JSONObject>() {
				@Override
				public void onStart() {
					onStartLoading("正在上传");
				}

				@Override
				public void onCompleted() {
					onLoadingFinish();
				}

				@Override
				public void onError(Throwable throwable) {
					onLoadingFinish();
					AlertUtil.showToast(mContext, "上传失败");
				}

				@Override
				public void onSuccess(JSONObject object) {
					if (object == null) {
						return;
					}
					// The upload reply names the id attachmentId, whereas the document picker uses
					// id.
					fileId = object.getString("attachmentId");
					fileName = object.getString("originalfilename");
					fileType = object.getString("type");

					String sizeStr = object.getString("size");
					long size = 0L;
					try {
						size = Long.parseLong(sizeStr);
					} catch (Exception ignored) {
					}
					fileSize = Formatter.formatFileSize(mContext, size);
					refreshAttachFile();
				}

				@Override
				public void onFailure(SoapResult result) {
					AlertUtil.showToast(mContext, "上传失败");
				}
			});
		}
	}

	@Override
	protected void onSelectMyDocSuccess(JSONArray jsonArray) {
		super.onSelectMyDocSuccess(jsonArray);
		if (jsonArray == null || jsonArray.isEmpty()) {
			return;
		}
		// Each item overwrites the file fields. A null item stops the loop, leaving the fields
		// from the items before it.
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject data = jsonArray.getJSONObject(i);
			if (data == null) {
				return;
			}
			fileId = data.getString("id");
			fileName = data.getString("originalfilename");
			fileType = data.getString("type");

			String sizeStr = data.getString("size");
			long size = 0L;
			try {
				size = Long.parseLong(sizeStr);
			} catch (Exception ignored) {
			}
			fileSize = Formatter.formatFileSize(mContext, size);
			refreshAttachFile();
		}
	}

	@Override
	public void onProcessBegin() {
		onStartLoading("正在处理图片");
	}

	@Override
	public void onProcessFinish(List<String> filePaths) {
		onLoadingFinish();
		// An empty path ends the loop, so any paths after it are not uploaded.
		for (String filePath : filePaths) {
			if (TextUtils.isEmpty(filePath)) {
				return;
			}
			File file = new File(filePath);
			String fileName = file.getName();
			// Splits at the last dot. photo.jpg gives the name photo and the type jpg, and a name
			// without a dot keeps the whole name with an empty type.
			int position = fileName.lastIndexOf(".");
			if (position < 0) {
				this.fileName = file.getName();
				fileType = "";
			} else {
				this.fileName = fileName.substring(0, position);
				fileType = fileName.substring(position + 1);
			}
			fileSize = Formatter.formatFileSize(mContext, file.length());
			String base64 = PictureUtil.imageToBase64(filePath);
			// this.fileName is the field. The local fileName above holds the full name with its
			// extension.
			updatePicToWeb(base64, this.fileName, fileType);
		}
	}

	/**
	 * Turns a JSON array of users into GroupUserInfo objects, copying six keys. A null or empty
	 * string, or an empty array, gives an empty list, never null.
	 */
	private List<GroupUserInfo> parseJsonArray(String data) {
		List<GroupUserInfo> list = new ArrayList<>();
		if (!TextUtils.isEmpty(data)) {
			JSONArray jsonArray = JsonUtil.parseArray(data);
			if (jsonArray != null && jsonArray.size() > 0) {

				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					GroupUserInfo bean = new GroupUserInfo();
					bean.setDepartmentId(obj.getString("departmentId"));
					bean.setDeptName(obj.getString("deptName"));
					bean.setUserInitial(obj.getString("userInitial"));
					bean.setUserId(obj.getString("userId"));
					bean.setUserImg(obj.getString("userImg"));
					bean.setUserName(obj.getString("userName"));
					list.add(bean);
				}
			}
		}
		return list;
	}

	private void updatePicToWeb(String base64, String fileName, String type) {
		Map<String, Object> params = new HashMap<>();
		params.put("imgName", fileName);
		params.put("imgType", type);
		params.put("userId", app.getUserId_2());
		params.put("imgBase64Str", base64);
		// Sent with request code 16, so the reply sets fileId in handleMessage. A loading message
		// is shown while the request runs.
		HttpUtil.request(mContext, "Yzw048", params, mHandler, 16, SysCode.REQUEST_POST, true, "正在上传图片");
	}

	private List<GroupUserInfo> userList;
	private CommonReceiverAdapter gridAdapter;

	private void saveMark() {
		Map<String, Object> params = new HashMap<>();
		// The trimmed content is added before it is checked. An empty result returns before any
		// request is sent.
		params.put("content", mEtContent.getText().toString().trim()); // 内容
		if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {// 判断内容是否为空
			CommUtils.showShortToast(mContext, "内容不能为空");
			return;
		}

		View rad = findViewById(rg_remind_type.getCheckedRadioButtonId());
		// remindType is the position of the checked radio button among the group's children, for
		// example the third child is sent as 2.
		int index = rg_remind_type.indexOfChild(rad); // 此处是单选按钮选择的值
		params.put("remindType", String.valueOf(index));// 提醒方式

		params.put("sendType", sb_time_at.isChecked() ? "1" : "0");// 发送类型 1 指定时间 0 立即
		params.put("sendTime", tv_time_send.getText().toString().trim());
		params.put("currentUserName", app.getName()); // 当前用户

		// 添加附档
		params.put("attachmentIds", fileId);

		// With no source at all, from is sent as an empty string. Otherwise it is a JSON object,
		// and fromDataExtra carries mOaData only for TYPE_OA.
		if (TextUtils.isEmpty(fromType) && TextUtils.isEmpty(fromDataId) && TextUtils.isEmpty(fromDataName)) {
			params.put("from", "");
		} else {
			JSONObject fromObj = new JSONObject();
			fromObj.put("fromType", fromType);
			fromObj.put("fromDataId", fromDataId);
			fromObj.put("fromDataName", fromDataName);
			fromObj.put("fromDataUser", fromDataUser);
			if (TYPE_OA.equals(fromType)) {
				fromObj.put("fromDataExtra", mOaData == null ? "" : mOaData);
			} else {
				fromObj.put("fromDataExtra", "");
			}
			params.put("from", fromObj);
		}

		// At least one receiver is required. This check runs after the other params are built, but
		// still before the request.
		if (userList.size() <= 0) {
			CommUtils.showShortToast(mContext, "还未选择接收人");
			return;
		}
		// The list goes through a JSON string and back, so params holds a JSONArray and not the
		// bean list.
		params.put("userList", JsonUtil.parseArray(JsonUtil.toJsonString(userList)));

		HttpUtil.requestWithArgs(mContext, "Yzw1503", params, mHandler, 17, SysCode.REQUEST_POST, true, "正在保存");
	}

	@Override
	public void onAddReceiverClick() {
		// The current selection goes out as JSON, and the new one comes back in onActivityResult
		// under request code 0x1B.
		Intent intent = new Intent(mContext, MarkReceiverActivity.class);
		intent.putExtra("userList", JsonUtil.toJsonString(userList));
		startActivityForResult(intent, 0x1B);
	}

	private void refreshAttachFile() {
		// An empty fileName means no attachment, so the add row stays visible.
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		// The type is appended only if the name does not already end with it. report with pdf
		// shows report.pdf, report.pdf is shown as is, and an empty type always matches, so the
		// bare name is shown.
		if (fileName.endsWith(fileType)) {
			tv_mark_attach_title.setText(fileName);
		} else {
			tv_mark_attach_title.setText(String.format("%s.%s", fileName, fileType));
		}
		tv_mark_atta_size.setText(fileSize);
		iv_mark_atta_icon.setImageResource(FileUtil.fileTypeImageId(fileType));
		rl_tv_atta_add.setVisibility(View.GONE);
		ll_tv_mark_atta.setVisibility(View.VISIBLE);
		tv_mark_attach_title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
	}

	private void hideKeyboard() {
		AppUtils.hideInputMethod(mContext, this);// 隐藏软键盘
	}

	// 显示日期对话框
	private void showChoiceTimeDialog() {
		// Resets the once-only flags so that the new date and time dialogs are handled.
		isShowDateDialog = false;
		isShowTimeDialog = false;
		mYear = Calendar.getInstance().get(Calendar.YEAR);
		mMonth = Calendar.getInstance().get(Calendar.MONTH);
		mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		mMinute = Calendar.getInstance().get(Calendar.MINUTE);
		// 获取当前年月日
		now_nianyueri = Calendar.getInstance().get(Calendar.YEAR) + "-" + ((Calendar.getInstance().get(Calendar.MONTH) + 1) < 10 ? "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) : (Calendar.getInstance().get(Calendar.MONTH) + 1)) + "-" + (Calendar.getInstance().get(Calendar.DATE) < 10 ? "0" + Calendar.getInstance().get(Calendar.DATE) : Calendar.getInstance().get(Calendar.DATE));

		DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				if (!isShowDateDialog) {
					mYear = year;
					mMonth = month;
					mDay = dayOfMonth;
					// Builds the picked date in the same form as now_nianyueri, and then opens the
					// time picker already set to the current hour and minute.
					nianyueri = mYear + "-" + (((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay);
					new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							if (!isShowTimeDialog) {
								mHour = hourOfDay;
								mMinute = minute;
								// 比较当前时间和选择的时间
								if (now_nianyueri.equals(nianyueri)) {
									if (mHour < Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
										CommUtils.showShortToast(mContext, "预约会议时间应大于当前时间！");
										return;
									} else {
										if (mHour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
											if (mMinute < Calendar.getInstance().get(Calendar.MINUTE)) {
												CommUtils.showShortToast(mContext, "预约会议时间应大于当前时间！");
												return;
											}
										}
									}

								}
								tv_time_send.setText(nianyueri + " " + (mHour < 10 ? "0" + mHour : mHour) + ":" + (mMinute < 10 ? "0" + mMinute : mMinute));
							}
							isShowTimeDialog = true;
						}
					}, mHour, mMinute, true).show();
				}
				isShowDateDialog = true;
			}

		}, mYear, mMonth, mDay);
		DatePicker datePicker = dpd.getDatePicker();
		// Days before today cannot be chosen, so only today's date needs the time check.
		datePicker.setMinDate(DateUtils.getDateLong(now_nianyueri));// 设置最小可选时间
		dpd.show();
	}
}
