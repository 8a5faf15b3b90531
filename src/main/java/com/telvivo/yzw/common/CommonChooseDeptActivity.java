/*
 * Lets the user build a list of departments or units and return it to the caller as JSON. The
 * selection starts from the "deptList" extra. More entries can come from two places: a
 * recent-group list fetched on open (request 16), whose items load their members (request 17), or
 * an external chooser started for a result. mAllList holds every entry shown and mSelectedList
 * holds the checked ones; CommonChooseDeptAdapter reads both lists directly, so each change is
 * followed by a notify. Save returns the sorted selection in the "value" extra.
 */
package com.telvivo.yzw.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.CommonDeptEntity;
import com.telvivo.yzw.bean.MarkRecenterInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ui.adapter.CmmonRecenterDeptAdapter;
import com.telvivo.yzw.ui.adapter.CommonChooseDeptAdapter;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.abcsort.ABCSortUtil;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 公共通讯录（选择单位/科室）界面类
 */
public class CommonChooseDeptActivity extends AppCommonActivity implements Handler.Callback,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	public static final String TYPE_EIGHT = "8";
	private static final int ADD_GROUP_USER = 102;

	/**
	 * Index 0 is the page title, 1 the "choose new" row label and 2 the header over the selected
	 * list.
	 */
	private static final String[] TITLE_ONE = { "选择单位/科室", "选择新的单位/科室", "已选择的单位/科室" };

	/**
	 * Taken from the "max" extra, 99 when absent; it caps the selection size checked in onClick
	 * and in the request-17 handler.
	 */
	private int mMaxChoose;
	private static final int MAX_CHOOSE = 99;
	// 总基础数据adapter
	private CommonChooseDeptAdapter mAdapter;
	// 常用联系人adapter
	private CmmonRecenterDeptAdapter mRecenterAdapter;
	// http请求动态获取handler
	private Handler mHttpHandler = null;
	// 常用组织布局框
	private RelativeLayout rl_recenter;
	// 我选择的组织布局框
	private RelativeLayout rl_receiver;
	private CheckBox mViewSelectAll;
	// 所有数据
	private List<CommonDeptEntity> mAllList = new ArrayList<CommonDeptEntity>();
	// 已经选择数据
	private List<CommonDeptEntity> mSelectedList = new ArrayList<CommonDeptEntity>();
	// 最近联系人数据
	private List<MarkRecenterInfo> mRecenterList = new ArrayList<MarkRecenterInfo>();
	// 总基础数据List
	private ListView mViewDataList;
	// 常用联系人List
	private ListView mViewRecenterList;
	// 保存按钮
	private TextView mViewSave;
	// 最近联系人(选择新的组织)TextView
	private TextView mViewChooseNew;
	// 已选择的组织TextView
	private TextView mViewHaveChoose;
	// 标题
	private TitleBar mTitleBar;
	// 是否能操作已选择的人员
	private boolean mCanDataCancel;
	// 接口标志 type
	private String mType;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_common_contact;
	}

	@Override
	protected void initAppView(Bundle savedInstanceState) {
		mHttpHandler = new Handler(this);// Handler回调
		// The select-all box, the recent list and the save button all depend on these extras being
		// read before any view logic runs.
		mMaxChoose = getIntent().getIntExtra("max", MAX_CHOOSE);
		mCanDataCancel = getIntent().getBooleanExtra("canCancel", true);
		mType = getIntent().getStringExtra("type");
		// A missing "type" becomes an empty string, so the request-16 args always carry a string.
		mType = (mType == null) ? "" : mType;
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);// 标题控件初始化
		findViewById(R.id.rl_select_newer).setOnClickListener(this);
		mViewChooseNew = (TextView) findViewById(R.id.tv_choose_new);
		mViewSelectAll = (CheckBox) findViewById(R.id.cb_all);// 全选框初始化
		mViewDataList = (ListView) findViewById(R.id.receiver_list_view);// 总基础组织数据ListView初始化
		mViewRecenterList = (ListView) findViewById(R.id.recenter_list_view);// 常用联系人组织数据ListView初始化
		rl_receiver = (RelativeLayout) findViewById(R.id.rl_receiver);
		mViewHaveChoose = (TextView) findViewById(R.id.tv_have_choose);
		rl_recenter = (RelativeLayout) findViewById(R.id.rl_recenter);
		mViewSave = (TextView) findViewById(R.id.right_function_text_1);// 保存按钮初始化
		mViewSave.setOnClickListener(this);// 保存按钮添加监听
		// This must run before initReceiverList, because refreshStates uses mAdapter, which is
		// created here.
		initView();// 初始化各类控件数据
		// 初始化数据
		String mDept = getIntent().getStringExtra("deptList");
		// Entries passed in go into both lists, so they appear already checked.
		initReceiverList(mDept);// 初始化接收数据
		requestRecenterGroupList();// 加载常用组织列表
	}

	private void initView() {
		mTitleBar.setTitle(TITLE_ONE[0]);
		mViewChooseNew.setText(TITLE_ONE[1]);
		mViewHaveChoose.setText(TITLE_ONE[2]);
		mViewSave.setText("保存");
		mAdapter = new CommonChooseDeptAdapter(mContext, mAllList, mSelectedList);
		mRecenterAdapter = new CmmonRecenterDeptAdapter(mContext, mRecenterList);
		mViewDataList.setAdapter(mAdapter);
		mViewRecenterList.setAdapter(mRecenterAdapter);
		mViewDataList.setOnItemClickListener(this);
		mViewRecenterList.setOnItemClickListener(this);
		mViewSelectAll.setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化已选择的数据
	 * 
	 * @param userList
	 *            传入的已选择的数据
	 */
	private void initReceiverList(String userList) {
		// A null parse result is replaced by an empty list, so an absent "deptList" just means
		// nothing is preselected.
		List<CommonDeptEntity> list = JsonUtil.parseArray(userList, CommonDeptEntity.class);
		if (null == list) {
			list = new ArrayList<CommonDeptEntity>();
		}

		mSelectedList.addAll(list);
		mAllList.addAll(list);
		if (mSelectedList.size() > 0) {
			refreshStates();
			mViewSave.setVisibility(View.VISIBLE);
		} else {
			mViewSave.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新各类控件、适配器状态
	 */
	private void refreshStates() {
		// This hides the recent panel and shows the selection list; onClick saves only while the
		// recent list is hidden.
		rl_receiver.setVisibility(View.VISIBLE);
		mViewDataList.setVisibility(View.VISIBLE);
		rl_recenter.setVisibility(View.GONE);
		mViewRecenterList.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
		if (mSelectedList.size() > 0) {
			mViewSave.setVisibility(View.VISIBLE);
			mViewSave.setText(String.format("保存(%s)", mSelectedList.size()));
		} else {
			mViewSave.setText("保存");
		}

		// The listener is detached so that setChecked does not call onCheckedChanged and rewrite
		// the selection.
		mViewSelectAll.setOnCheckedChangeListener(null);
		// containsAll on an empty mAllList is true, so with no entries the box shows checked.
		mViewSelectAll.setChecked(mSelectedList.containsAll(mAllList));
		mViewSelectAll.setOnCheckedChangeListener(this);
	}

	/**
	 * 筛选获取新的接收组织
	 * 
	 * @param userList
	 *            传入的联系人列表数据
	 */
	private void refreshReceiverList(String userList) {
		// The full list is rebuilt from the selection, so entries that were unchecked earlier drop
		// out. Example: all {A,B}, selected {A}, new {C} gives all {A,C} and selected {A,C}.
		mAllList.clear();
		mAllList.addAll(mSelectedList);
		List<CommonDeptEntity> newList = parseArray(userList);
		boolean isContains;
		// Duplicates are found by comparing deptId, not by equals.
		for (CommonDeptEntity entity : newList) {
			isContains = false;
			String newUserId = entity.getDeptId();
			for (CommonDeptEntity user : mAllList) {
				if (user.getDeptId().equals(newUserId)) {
					isContains = true;
					break;
				}
			}
			if (!isContains) {
				mAllList.add(entity);
			}
		}
		// Every new entity is also selected unless its deptId is already in the selection.
		for (CommonDeptEntity entity : newList) {
			isContains = false;
			String newUserId = entity.getDeptId();
			for (CommonDeptEntity user : mSelectedList) {
				if (user.getDeptId().equals(newUserId)) {
					isContains = true;
					break;
				}
			}
			if (!isContains) {
				mSelectedList.add(entity);
			}
		}
		refreshStates();
	}

	/**
	 * 序列号数据
	 * 
	 * @param array
	 *            数据字符串
	 * 
	 * @return 返回对象列表
	 */
	private List<CommonDeptEntity> parseArray(String array) {

		List<CommonDeptEntity> list = new ArrayList<CommonDeptEntity>();
		// A null or empty input gives an empty list without parsing.
		if (TextUtils.isEmpty(array)) {
			return list;
		}
		JSONArray arry = JsonUtil.parseArray(array);
		if ((null == arry) || (arry.isEmpty())) {
			return list;
		}

		for (int i = 0, count = arry.size(); i < count; i++) {
			JSONObject object = arry.getJSONObject(i);

			if (null != object) {
				CommonDeptEntity user = new CommonDeptEntity();
				user.setDeptId(object.getString("deptId"));
				user.setDeptName(object.getString("deptName"));
				user.setDeptImg(object.getString("deptImg"));
				JSONObject parentObj = object.getJSONObject("parent");
				if (null != parentObj) {
					user.setParentId(parentObj.getString("deptId"));
					String orgName = parentObj.getString("deptName");
					// When the parent is named "组织架构", the parent's orgName is used as the parent
					// name instead.
					if (null != orgName && orgName.equals("组织架构")) {
						user.setParentName(parentObj.getString("orgName"));
					} else {
						user.setParentName(orgName);
					}
				}
				// Every parsed entry is marked "1" for both allot and dept.
				user.setIsAllot("1");
				user.setIsDept("1");
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * @Description: 请求常用n+组织:各类标记使用通知列表
	 */
	private void requestRecenterGroupList() {

		// A single page of up to 9999 rows is requested, filtered by mType; the reply reaches
		// handleMessage as what 16.
		Map<String, Object> argsMap = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("type", mType);
		argsMap.put("args", JsonUtil.toJsonString(json));
		argsMap.put("pageNo", "1");
		argsMap.put("pageSize", "9999");
		HttpUtil.request(mContext, "Yzw1531", argsMap, mHttpHandler, 16,
				SysCode.REQUEST_POST, true, "加载中...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_function_text_1:
			// 保存
			if (mViewRecenterList.getVisibility() != View.VISIBLE) {
				// The selection is sorted before being serialised into the result.
				ABCSortUtil.sortABCList(mSelectedList);
				Intent result = new Intent();
				result.putExtra("value", JsonUtil.toJsonString(mSelectedList));
				setResult(RESULT_OK, result);
				finish();
			}
			break;
		case R.id.rl_select_newer:
			// 选择新的组织
			if (mSelectedList.size() >= mMaxChoose) {
				AlertUtil.showToast(mContext, String.format("最多选择%s人", mMaxChoose));
			} else {
				Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
				JSONObject joSelect = new JSONObject();
				intent.putExtra("groupMeeting_add", "order_meeting");
				// The chooser gets only the remaining slots; for example, max 99 with 10 selected
				// sends 89.
				joSelect.put("limit", mMaxChoose - mSelectedList.size());
				joSelect.put("enterType", "meetGroup");
				joSelect.put("onlyDept", "1");
				joSelect.put("needParent", "1");
				JSONArray dataArray = new JSONArray();
				// Each current selection is passed as readList with its id and isDept flag.
				for (CommonDeptEntity group : mSelectedList) {
					JSONObject obj = new JSONObject();
					obj.put("departmentId", group.getDeptId());
					obj.put("isDept", group.getIsDept());
					dataArray.add(obj);
				}
				joSelect.put("readList", dataArray);
				intent.putExtra("jumpUrl", "structure");
				intent.putExtra("jumpData", joSelect.toString());

				// The chooser's reply is handled in onActivityResult under ADD_GROUP_USER.
				startActivityForResult(intent, ADD_GROUP_USER);
			}

			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Both request codes deliver a SoapResult in msg.obj.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 16:// 获取常用n+使用通知列表
			// Any other result code shows the server's message as a toast.
			if ("0000".equals(result.getResultCode())) {
				String json = result.getResult();
				List<MarkRecenterInfo> tempList = JSONArray
						.parseArray(JSONUtils.getString(json, "list", ""), MarkRecenterInfo.class);
				if (tempList.size() <= 0) {
					rl_recenter.setVisibility(View.GONE);
					mViewRecenterList.setVisibility(View.GONE);
				} else {
					// The recent panel is shown only while no entries are loaded; otherwise its
					// visibility is left unchanged.
					if (mAllList.size() <= 0) {
						rl_recenter.setVisibility(View.VISIBLE);
						mViewRecenterList.setVisibility(View.VISIBLE);
					}
				}
				mRecenterList.clear();
				mRecenterList.addAll(tempList);
				mRecenterAdapter.notifyDataSetChanged();
			} else {
				AlertUtil.showToast(mContext, result.getResultMsg());
			}
			break;
		case 17:// 获取选中的常用n+使用通知
			if ("0000".equals(result.getResultCode())) {
				String json = result.getResult();
				JSONArray array = JSON
						.parseArray((JSONUtils.getString(json, "list", "")));
				List<CommonDeptEntity> list = new ArrayList<CommonDeptEntity>();

				if (array.size() > 0) {
					for (int i = 0; i < array.size(); i++) {
						JSONObject jb = array.getJSONObject(i);
						// Member fields are mapped onto a dept entity: userId becomes deptId, and
						// the member's dept becomes the parent.
						CommonDeptEntity userInfo = new CommonDeptEntity();
						userInfo.setDeptId(jb.getString("userId"));
						userInfo.setDeptName(jb.getString("userName"));
						userInfo.setDeptImg(jb.getString("userImage"));
						userInfo.setParentId(jb.getString("deptId"));
						userInfo.setParentName(jb.getString("deptName"));
						userInfo.setIsDept("1");// 是否部门
						userInfo.setIsAllot("1");// 是否可以分发
						// Repeats within this response are skipped using CommonDeptEntity's
						// equals.
						if (list.contains(userInfo)) {
							continue;
						}
						list.add(userInfo);
						// The cap counts only entries from this response, and the one that reaches
						// the limit is kept before the loop stops.
						if (list.size() >= mMaxChoose) {
							AlertUtil.showToast(mContext, "最多选择" + mMaxChoose + "人");
							break;
						}
					}
				}
				mAllList.addAll(list);
				mSelectedList.addAll(list);
				refreshStates();
			} else {
				AlertUtil.showToast(mContext, result.getResultMsg());
			}
			break;
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run too, and a plain Handler's does
		// nothing.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, or ones that were cancelled, are ignored.
		if ((resultCode == RESULT_OK) && (requestCode == ADD_GROUP_USER)) {
			refreshReceiverList(data.getStringExtra("value"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.receiver_list_view:// 总基础数据列表项目点击事件
			// The position indexes mAllList directly, because the adapter displays that same list.
			CommonDeptEntity user = mAllList.get(position);
			if (!mSelectedList.contains(user)) {
				mSelectedList.add(user);
			} else if (!mCanDataCancel) {
				if (user.getCanceled().equals("0")) {
					mSelectedList.remove(user);
				}
			} else {
				mSelectedList.remove(user);
			}
			refreshStates();
			break;
		case R.id.recenter_list_view:// 常用n+使用通知项目点击事件
			// Tapping a recent group fetches its members, which arrive as what 17.
			MarkRecenterInfo markInfo = mRecenterList.get(position);
			if (null == markInfo) {
				return;
			}
			requestRecenterUserList(markInfo.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 获取常用n+使用通知人员
	 */
	private void requestRecenterUserList(String id) {
		Map<String, Object> argsMap = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("id", id);
		argsMap.put("args", JsonUtil.toJsonString(json));
		argsMap.put("pageNo", "1");
		argsMap.put("pageSize", "9999");
		// The reply is handled in handleMessage under what 17 and merged into both lists.
		HttpUtil.request(mContext, "Yzw1532", argsMap, mHttpHandler,
				17, SysCode.REQUEST_POST, true, "加载中...");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// With cancelling allowed, the selection is cleared and then either refilled with every
		// entry or left empty.
		if (mCanDataCancel) {
			mSelectedList.clear();
			if (isChecked) {
				mSelectedList.addAll(mAllList);
			}
		} else {
			// Otherwise only entries flagged "0" are removed, so locked ones survive unchecking;
			// checking then adds every entry whose deptId is not yet selected.
			List<CommonDeptEntity> tempList = new ArrayList<CommonDeptEntity>();
			for (CommonDeptEntity user : mSelectedList) {
				if (user.getCanceled().equals("0")) {
					tempList.add(user);
				}
			}
			mSelectedList.removeAll(tempList);
			if (isChecked) {
				boolean isContains;
				for (CommonDeptEntity entity : mAllList) {
					isContains = false;
					String newUserId = entity.getDeptId();
					for (CommonDeptEntity user : mSelectedList) {
						if (user.getDeptId().equals(newUserId)) {
							isContains = true;
							break;
						}
					}
					if (!isContains) {
						mSelectedList.add(entity);
					}
				}
			}
			// The box is re-synced because locked entries can remain. If every entry is locked,
			// unchecking leaves them all selected and the box turns checked again.
			updateSelectAllStatus();
		}
		// refreshStates is not called here, so panel visibility stays as it was.
		mAdapter.notifyDataSetChanged();
		if (mSelectedList.size() > 0) {
			mViewSave.setVisibility(View.VISIBLE);
			mViewSave.setText(String.format("保存(%s)", mSelectedList.size()));
		} else {
			mViewSave.setText("保存");
		}
	}

	/**
	 * This detaches the listener in the same way as refreshStates, so setting the box does not
	 * recurse into onCheckedChanged.
	 */
	private void updateSelectAllStatus() {
		mViewSelectAll.setOnCheckedChangeListener(null);
		mViewSelectAll.setChecked(mSelectedList.containsAll(mAllList));
		mViewSelectAll.setOnCheckedChangeListener(this);
	}

}
