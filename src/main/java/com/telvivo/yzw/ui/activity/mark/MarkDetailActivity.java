/*
 * Shows one mark and the actions it allows: its sender, content, recipients, source and first
 * attachment. onCreate binds views, sets up the grid and popup anchor, then queries the mark by
 * the id from the intent. The response arrives in handleMessage, which stores markInfo and calls
 * refreshView to fill the screen and rebuild the delete/restore popup. Clicks reach handleClick
 * and open the reader list, a chat, an HTML detail page or the file viewer. An OA document first
 * passes caVerify, whose success is posted to mHandler to open the page. Delete and restore send a
 * second request, whose reply also comes back through handleMessage, after which the activity
 * finishes.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.MarkFrom;
import com.telvivo.yzw.bean.MarkInfo;
import com.telvivo.yzw.bean.MarkUserInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.MessagePopupWindow;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.DialogUtil;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.VolleyUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkDetailActivity extends BaseActivity implements Handler.Callback {
	/**
	 * Values compared against MarkFrom.getFromType() in refreshView and handleClick; any other
	 * value hides tv_mark_from.
	 */
	private static final String TYPE_RENWU = "0";
	private static final String TYPE_DANLIAO = "1";
	private static final String TYPE_QUNLIAO = "3";
	private static final String TYPE_OA = "4";
	
	// Views are bound by MarkDetailActivity$$ViewBinder
	public ImageView right_function_image_2;
	public ImageView iv_receiver_head;
	public TextView  tv_receiver_name;
	public TextView  tv_send_time;
	public TextView  tv_content;
	public LinearLayout ll_tv_mark_atta;
	public ImageView iv_mark_atta_icon;
	public TextView  tv_mark_atta_title;
	public TextView  tv_mark_atta_size;
	public TextView  tv_mark_atta_download_size;
	public TextView  tv_mark_from;
	public TextView  tv_joiner_count;
	public NoScrollGridView gv_receiver;

	private static final int MSG_OA = 1;
	/**
	 * Opens the OA document page for a MSG_OA message whose obj is the string handed to caVerify.
	 * The handler is built while the activity is constructed, so the jump runs on that thread's
	 * looper whichever thread the CA callback arrives on.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_OA) {
				String data = (String) msg.obj;
				Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
				intent.putExtra("jumpUrl", "OADocCenter/OADocDetail");
				intent.putExtra("jumpData", data);
				startActivity(intent);
				return true;
			}
			
			return false;
		}
	});
	
	/**
	 * Read from the "MARKID" extra and reused for the query, for delete/restore and for the reader
	 * list.
	 */
	private String markId;

	/**
	 * Stays null until a query reply with result code "0000" has been parsed.
	 */
	private MarkInfo markInfo;

	/**
	 * Rebuilt on every refreshView; handleClick checks for null because the contact icon can be
	 * tapped before the first reply.
	 */
	private MessagePopupWindow addPopupWindow;
	/**
	 * The same list instance is handed to the grid adapter, so refreshView refills it in place and
	 * then notifies the adapter.
	 */
	private List<GroupUserInfo> userList;
	private GridAdapter gridAdapter;
	/**
	 * Created lazily in the CA onStart callback and reused on later verifications.
	 */
	private SmartXYProgressDialog mSmartXYProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_detail);
		// Binding must come before initView, which touches the bound views. mHttpHandler must
		// exist before queryMark, because the request needs a handler for its reply.
		ButterKnife.bind(this);
		markId = getIntent().getStringExtra("MARKID");
		mHttpHandler = new Handler(this);
		initView();
		queryMark();
	}

	private void initView() {
		right_function_image_2.setVisibility(View.VISIBLE);
		right_function_image_2.setImageResource(R.mipmap.contact);
		userList = new ArrayList<GroupUserInfo>();
		gridAdapter = new GridAdapter(mContext, userList, true);
		gv_receiver.setAdapter(gridAdapter);
	}

	private void refreshView() {
		// Hidden first so it shows only if a task/OA source or an attachment below turns it back
		// on.
		ll_tv_mark_atta.setVisibility(View.GONE);
		// Appending "&d=" plus the current time makes the URL differ on every call, so a cached
		// head image is not reused.
		ImageUtil.loadRoundHead(getApplicationContext(), 40, "", markInfo.getCreateUserImage() + "&d=" + System.currentTimeMillis(), iv_receiver_head);
		
		tv_receiver_name.setText(markInfo.getCreateUserName());
		tv_send_time.setText(markInfo.getSendTimeStr());
		tv_content.setText(markInfo.getContent());
		
		View popWindowRootView = LayoutInflater.from(mContext).inflate(R.layout.mark_detail_popwindow, null);
		// Only one of the two popup actions is left visible: restore when getIsRemove() is "1",
		// delete otherwise.
		if("1".equals(markInfo.getIsRemove())){
			popWindowRootView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
		}else{
			popWindowRootView.findViewById(R.id.tv_restore).setVisibility(View.GONE);
		}
		
		// Each action dismisses the popup and asks for confirmation. Confirming calls deleteMark
		// with "1" for delete or "2" for restore, and handleMessage reads that same code back to
		// pick its toast.
		addPopupWindow = new MessagePopupWindow(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addPopupWindow.dismiss();
				switch (v.getId()) {
				case R.id.tv_delete:
				    DialogUtil.showAlertDialog(MarkDetailActivity.this, "催一下", "确定要删除这条催一下吗？",
				    		"删除", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteMark(markId, "1");
						}
					});
					break;
				case R.id.tv_restore:
					DialogUtil.showAlertDialog(MarkDetailActivity.this, "催一下", "确定要恢复这条催一下吗？",
							"恢复", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteMark(markId, "2");
						}
					});
					break;
				default:
					break;
				}
			}

		}, popWindowRootView);

		// Cleared first so a repeated refreshView replaces the recipients instead of appending
		// duplicates.
		userList.clear();
		if (null != markInfo.getMarkUserVOList() && markInfo.getMarkUserVOList().size() > 0) {
			GroupUserInfo user;
			for (MarkUserInfo markUser : markInfo.getMarkUserVOList()) {
				user = new GroupUserInfo();
				user.setUserId(markUser.getUserId());
				user.setUserImg(markUser.getUserImage());
				user.setUserName(markUser.getUserName());
				userList.add(user);
			}
		}
		gridAdapter.notifyDataSetChanged();

		// For example, 12 receivers with 3 unread shows "共12人，3人未读" ("12 in total, 3 unread").
		tv_joiner_count.setText("共" + markInfo.getReceiveUserCount() + "人，" + markInfo.getReceiveUserUnReadCount() + "人未读");

		MarkFrom markFrom = markInfo.getMarkFrom();
		if (markFrom != null) {
			if (TYPE_RENWU.equals(markFrom.getFromType())) {
				tv_mark_from.setText(String.format("来自任务：%s", markFrom.getFromDataName()));
				tv_mark_from.setVisibility(View.VISIBLE);
				ll_tv_mark_atta.setVisibility(View.VISIBLE);
				tv_mark_atta_title.setText(markFrom.getFromDataName());
				tv_mark_atta_title.setEllipsize(TextUtils.TruncateAt.END);
				tv_mark_atta_size.setText(markFrom.getFromDataUser());
				iv_mark_atta_icon.setImageResource(R.mipmap.my_task);
			} else if (TYPE_DANLIAO.equals(markFrom.getFromType())) {
				tv_mark_from.setVisibility(View.VISIBLE);
				tv_mark_from.setText(String.format("来自会话：%s", markFrom.getFromDataName()));
			} else if (TYPE_QUNLIAO.equals(markFrom.getFromType())) {
				// A group source is shown only when getUserInGroupStauts() is "1"; otherwise the
				// link stays hidden.
				if(!TextUtils.isEmpty(markInfo.getUserInGroupStauts()) && markInfo.getUserInGroupStauts().equals("1")){
					tv_mark_from.setVisibility(View.VISIBLE);
					tv_mark_from.setText(String.format("来自会话：%s", markFrom.getFromDataName()));
				}else{
					tv_mark_from.setVisibility(View.GONE);
				}
			} else if (TYPE_OA.equals(markFrom.getFromType())) {
				tv_mark_from.setText(String.format("来自公文：%s", markFrom.getFromDataName()));
				tv_mark_from.setVisibility(View.VISIBLE);
				ll_tv_mark_atta.setVisibility(View.VISIBLE);
				tv_mark_atta_title.setText(markFrom.getFromDataName());
				tv_mark_atta_title.setEllipsize(TextUtils.TruncateAt.END);
				tv_mark_atta_size.setText(markFrom.getFromDataUser());
				iv_mark_atta_icon.setImageResource(R.mipmap.dept_bullent);
			} else {
				tv_mark_from.setVisibility(View.GONE);
			}
		}
		
		// This block runs after the source block, so when a mark has both, the attachment's title,
		// size and icon overwrite the task or OA ones. Only the first attachment is shown.
		if (markInfo.getMarkAttachmentVOList() != null && markInfo.getMarkAttachmentVOList().size() > 0) {
			MarkAtta atta = markInfo.getMarkAttachmentVOList().get(0);
			// A null or non-numeric size falls back to 0 bytes instead of failing the refresh.
			long sizeBytes = 0;
			try {
				sizeBytes = Long.parseLong(atta.getSize());
			} catch (Exception e) {
			}
			String fileSize = Formatter.formatFileSize(mContext, sizeBytes);
			// For example, original name "report" with type "pdf" shows "report.pdf".
			tv_mark_atta_title.setText(atta.getOriginalfilename() + "." + atta.getType());
			tv_mark_atta_size.setText(fileSize);
			
			// Same fallback: an unparsable download count shows as "0次下载" ("0 downloads").
			int dcount = 0;
			try {
				dcount = Integer.parseInt(atta.getDownCount());
			} catch (Exception e) {
			}
			
			tv_mark_atta_download_size.setText(dcount + "次下载");
			tv_mark_atta_download_size.setVisibility(View.VISIBLE);
			
			String filetype = atta.getType();
			iv_mark_atta_icon.setImageResource(FileUtil.fileTypeImageId(filetype));
			ll_tv_mark_atta.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives the clicks wired by the view binder and by the grid avatars (through ll_receiver).
	 */
	public void handleClick(View view) {
		switch (view.getId()) {
		case R.id.right_function_image_2:
			// The popup is shown only once a reply has built it and only if it is not already
			// open. The freshly inflated root only serves as the window token source for
			// showAtLocation.
			if (null != addPopupWindow && !addPopupWindow.isShowing()) {
				View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_main, null);
				addPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
			}
			break;

		case R.id.ll_receiver:
			// Both counts stay 0 if parsing fails. Because parsing is sequential, a bad unread
			// count also leaves the total at 0.
			int readcount = 0;
			int totalcount = 0;
			try {
				readcount = Integer.parseInt(markInfo.getReceiveUserUnReadCount());
				totalcount = Integer.parseInt(markInfo.getReceiveUserCount());
			} catch (Exception e) {
			}

			Intent intent = new Intent(mContext, MarkReaderActivity.class);
			intent.putExtra("MARKID", markId);
			intent.putExtra("MARK_UNREAD", readcount);
			intent.putExtra("MARK_TOTAL", totalcount);
			startActivity(intent);
			break;
		case R.id.ll_tv_mark_atta:
			if (markInfo == null) {
				return;
			}
			
			MarkFrom markFrom = markInfo.getMarkFrom();
			// A source with a data id takes priority over the attachment: a task opens its HTML
			// detail page, and an OA document goes through the permission check and CA
			// verification, then returns.
			if (markFrom != null && !TextUtils.isEmpty(markFrom.getFromDataId())) {
				if(TYPE_RENWU.equals(markFrom.getFromType())){
					intent = new Intent(mContext, CommonJumpHtmlActivity.class);
					intent.putExtra("jumpUrl", "mission/detail/" + markFrom.getFromDataId());
					startActivity(intent);
					return;
				}
				
				if(TYPE_OA.equals(markFrom.getFromType())){
					// The extra JSON decides access: a current user whose id matches submitterId
					// passes "submitter", a match on recieverId passes "reciever", and anyone else
					// gets a "no permission" toast. A missing name becomes "".
					JSONObject jsonObject = JsonUtil.parseObject(markFrom.getFromDataExtra());
					if(jsonObject == null) return;
				    String submitterId = jsonObject.getString("submitterId");
				    String recieverId = jsonObject.getString("recieverId");
				    if(!TextUtils.isEmpty(submitterId) && submitterId.equals(YzwApplication.getInstance().getUserId_2())){
				    	String submitter = jsonObject.getString("submitter");
				    	caVerify((null == submitter)? "":submitter);
				    }else if(!TextUtils.isEmpty(recieverId) && recieverId.equals(YzwApplication.getInstance().getUserId_2())){
						String reciever = jsonObject.getString("reciever");
						caVerify((null == reciever)? "":reciever);
				    }else{
				    	AlertUtil.showToast(mContext, "您无权限查看该公文");
				    }
				    
				    return;
				}
			}
			

			// Reached for sources without a data id, for single and group chat sources, and for
			// marks with no source; opens the first attachment, if any.
			if (markInfo.getMarkAttachmentVOList() == null || markInfo.getMarkAttachmentVOList().size() == 0) {
				return;
			}
			MarkAtta atta = markInfo.getMarkAttachmentVOList().get(0);
			if (atta == null) {
				return;
			}

			Intent fileIntent = new Intent(getApplicationContext(), MarkFileDispActivity.class);
			fileIntent.putExtra("fileId", atta.getAttachmentId());
			fileIntent.putExtra("fileName", atta.getOriginalfilename());
			fileIntent.putExtra("fileType", atta.getType());
			fileIntent.putExtra("fileSize", atta.getSize());
			startActivity(fileIntent);
			break;
		// Chat sources open a RongIM conversation (private for TYPE_DANLIAO, group for
		// TYPE_QUNLIAO) keyed by the source's data id; task and OA handling match the attachment
		// row.
		case R.id.tv_mark_from:
			markFrom = markInfo.getMarkFrom();
			if (markFrom == null || TextUtils.isEmpty(markFrom.getFromDataId())) {
				return;
			}

			if (TYPE_DANLIAO.equals(markFrom.getFromType())) {
				RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, markFrom.getFromDataId(),
						markFrom.getFromDataName());
			} else if (TYPE_QUNLIAO.equals(markFrom.getFromType())) {
				RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP, markFrom.getFromDataId(),
						markFrom.getFromDataName());
			} else if(TYPE_RENWU.equals(markFrom.getFromType())){
				intent = new Intent(mContext, CommonJumpHtmlActivity.class);
				intent.putExtra("jumpUrl", "mission/detail/" + markFrom.getFromDataId());
				startActivity(intent);
			} else if(TYPE_OA.equals(markFrom.getFromType())){
				JSONObject jsonObject = JsonUtil.parseObject(markFrom.getFromDataExtra());
				if(jsonObject == null) return;
			    String submitterId = jsonObject.getString("submitterId");
			    String recieverId = jsonObject.getString("recieverId");
			    if(!TextUtils.isEmpty(submitterId) && submitterId.equals(YzwApplication.getInstance().getUserId_2())){
			    	String submitter = jsonObject.getString("submitter");
			    	caVerify((null == submitter)? "":submitter);
			    }else if(!TextUtils.isEmpty(recieverId) && recieverId.equals(YzwApplication.getInstance().getUserId_2())){
					String reciever = jsonObject.getString("reciever");
					caVerify((null == reciever)? "":reciever);
			    }else{
			    	AlertUtil.showToast(mContext, "您无权限查看该公文");
			    }
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs the CA check for the user's phone and phone type. On result code "0000" it posts oaData
	 * to mHandler, which opens the OA page; any other code shows the result message.
	 */
	private void caVerify(final String oaData){
		CAManager.getInstace().caVerifyOA(MarkDetailActivity.this, YzwApplication.getInstance().getMobilePhone(),
				YzwApplication.getInstance().getMobileType(), new CACallback() {
			@Override
			public void onStart() {
				// The progress dialog is created once and shown only if not already visible, so
				// repeated taps do not stack dialogs.
				if(null == mSmartXYProgressDialog){
					mSmartXYProgressDialog = new SmartXYProgressDialog(mContext,"正在加载");
				}
				if(!mSmartXYProgressDialog.isShow()){
					mSmartXYProgressDialog.show();
				}
			}
			@Override
			public void onCompleted(SoapResult result) {
				if(null != mSmartXYProgressDialog && mSmartXYProgressDialog.isShow()){
					mSmartXYProgressDialog.dismiss();
				}
				
				if(null == result){
					AlertUtil.showToast(mContext, "CA验证异常");
					return;
				}
				
				if(result.getResultCode().equals("0000")){
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_OA;
					msg.obj = oaData;
					mHandler.sendMessage(msg);
					
					// Only this particular success message records the current time, formatted,
					// under KEY_CA_VERIFY_DAY.
					if(result.getResultMsg().equals("验签成功")){
					   DefaultPreference.putString(mContext, "KEY_CA_VERIFY_DAY", TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
					}
					
				}else{
					AlertUtil.showToast(mContext, result.getResultMsg());
				}
			}
		});
	}
	
	private Handler mHttpHandler = null;

	/**
	 * Handles replies for the request codes passed to VolleyUtils: 16 for queryMark and 17 for
	 * deleteMark. Returns false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 16:
			if ("0000".equals(result.getResultCode())) {
				markInfo = JSON.parseObject(JSONUtils.getString(result.getResult(), "mark", ""), MarkInfo.class);
				refreshView();
				// Broadcast after a successful load so other screens can refresh their mark
				// counts.
				sendBroadcast(new Intent("broadcast_refresh_mark_count"));
			} else {
				AlertUtil.showToast(mContext, result.getResultMsg());
			}
			break;
		case 17://删除/恢复
			if ("0000".equals(result.getResultCode())) {
				sendBroadcast(new Intent("broadcast_refresh_mark_list"));
				
				if("2".equals(handleType)){
					CommUtils.showShortToast(mContext, "恢复成功！");
				}else if("1".equals(handleType)){
					CommUtils.showShortToast(mContext, "删除成功！");
				}
				
				// After a successful delete or restore, the list is told to refresh and this
				// screen closes.
				finish();
			} else {
				AlertUtil.showToast(mContext, result.getResultMsg());
			}
			break;
		}
		return false;
	}
	
	/**
	 * Set by deleteMark before sending, so the reply handler knows whether to say "restored" ("2")
	 * or "deleted" ("1").
	 */
	private String handleType;
	/**
	 * Builds the same envelope as queryMark: args JSON such as {"handleType":"1","id":markId} is
	 * wrapped under "args", converted to a list, serialized with Gson into a RequestData for
	 * "Yzw1506", and posted as "data".
	 */
	private void deleteMark(String id, String handletype) {
		handleType = handletype;
		Map<String, String> params = new HashMap<String, String>();
		JSONObject args= new JSONObject();
		args.put("handleType", handletype);
		args.put("id",id);
		params.put("args", args.toJSONString());
		List<Map<String, String>> argsList = CommUtils.changeToList(params);
		String parameter = new Gson().toJson(argsList);// 解析map为json:
		RequestData requestData = CommUtils.sendRequestData("Yzw1506", parameter);
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("key", "");
		postParams.put("data", new Gson().toJson(requestData));
		VolleyUtils volleyUtils = new VolleyUtils(this, "", postParams, mHttpHandler, 17, SysCode.REQUEST_POST, true, "加载中...");
		volleyUtils.sendRequest(0);
	}

	/**
	 * Requests the mark under "Yzw1504" with args {"id":markId}; the reply comes back as code 16
	 * on mHttpHandler.
	 */
	private void queryMark() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject args= new JSONObject();
		args.put("id",markId);
		params.put("args", args.toJSONString());
		List<Map<String, String>> argsList = CommUtils.changeToList(params);
		String parameter = new Gson().toJson(argsList);// 解析map为json:
		RequestData requestData = CommUtils.sendRequestData("Yzw1504", parameter);
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("key", "");
		postParams.put("data", new Gson().toJson(requestData));
		VolleyUtils volleyUtils = new VolleyUtils(this, "", postParams, mHttpHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
		volleyUtils.sendRequest();
	}

	/**
	 * Backs the recipient grid with the shared userList, showing a name and round head for each
	 * entry.
	 */
	private class GridAdapter extends BaseAdapter {

		Context context;
		private List<GroupUserInfo> list;
		boolean isShowAdd;

		public GridAdapter(Context context, List<GroupUserInfo> list, boolean isShowAdd) {
			this.list = list;
			this.context = context;
			this.isShowAdd = isShowAdd;
		}

		@Override
		public int getCount() {
			// Caps the grid at five cells: 8 recipients show 5, and 3 show 3. The full list is
			// reached through the reader screen.
			return list.size() < 5 ? list.size() : 5;
		}

		@Override
		public GroupUserInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, parent,false);
				holder = new ViewHolder();
				holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
				holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// While the grid's isOnMeasure flag is set, the recycled or new view is returned
			// without binding data.
			if (((NoScrollGridView) parent).isOnMeasure) {
				return convertView;
			}

			holder.iv_delete.setVisibility(View.GONE);

			// Tapping any avatar behaves like tapping ll_receiver, which opens the reader list.
			holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.ll_receiver).performClick();
				}
			});

			GroupUserInfo user = getItem(position);
			holder.tv_username.setText(user.getUserName());
			ImageUtil.loadRoundHead(mContext, 40, "", user.getUserImg() + "&d=" + System.currentTimeMillis(), holder.iv_avatar);
			return convertView;
		}

		class ViewHolder {
			ImageView iv_avatar;
			TextView tv_username;
			ImageView iv_delete;
		}
	}
}
