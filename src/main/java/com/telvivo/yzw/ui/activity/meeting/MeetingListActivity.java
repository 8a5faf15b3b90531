/*
 * Shows three paged lists of audio or video meetings, with the type chosen by the launching
 * Intent's action, and opens the detail, order and start-meeting screens from them. onCreate gives
 * each list a header, a load-more footer and an adapter over its own ArrayList. It then sends
 * three requests, and VolleyUtils hands their replies to handleMessage through mHandler with what
 * 16, 17 or 18. handleMessage appends each page and toggles that list's header and footer and the
 * shared empty view. Each list keeps its own page number and load-more flag, and resetPaging
 * restores them before a reload.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.MeetingListInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingPeopleChangeEvent;
import com.telvivo.yzw.ui.adapter.MeetingListAdapter;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会议列表
 */
public class MeetingListActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
	/**
	 * Page size sent with every request and the threshold handleMessage uses to detect the last
	 * page: a reply with fewer than 10 items ends paging for that list.
	 */
	private static final int REFRESH_ACCOUNT = 10;
	/**
	 * Request code for the RECORD_AUDIO request made for audio meetings;
	 * onRequestPermissionsResult matches on it.
	 */
	private static final int READ_PHONE_STATE_REQUEST_CODE = 1111;
	/**
	 * Request code for the combined RECORD_AUDIO and CAMERA request made for video meetings.
	 */
	private static final int CAMERA_REQUEST_CODE = 2222;
	/**
	 * Request code for the CommonJumpHtmlActivity started by clickOk; an OK result reloads all
	 * three lists.
	 */
	private static final int REQUEST_GROUP = 999;

	/**
	 * Stays null when onCreate finishes early, and onDestroy checks that before unregistering.
	 */
	private RefreshNowReceiver refresh;
	/**
	 * Backing list of meetingListAdapter. Page 1 clears it and each reply appends to it, so item i
	 * is shown at list position i + 1, below the header.
	 */
	private List<MeetingListInfo> meetingArrayList = new ArrayList<MeetingListInfo>();
	private List<MeetingListInfo> un_start_meetingArrayList = new ArrayList<MeetingListInfo>();
	private List<MeetingListInfo> canceled_meetingArrayList = new ArrayList<MeetingListInfo>();;
	private MeetingListAdapter meetingListAdapter;
	private MeetingListAdapter un_start_meetingListAdapter;
	private MeetingListAdapter canceled_meetingListAdapter;

	/**
	 * Page numbers start at 1, one per list. onClick raises a list's number before loading its
	 * next page, and resetPaging returns all three to 1.
	 */
	private int pageNo = 1;
	private int canceled_pageNo = 1;
	private int unStart_pageNo = 1;
	@BindView(R.id.meeting_list_view2)
	public NoScrollListView meetingList;
	@BindView(R.id.meeting_list_view)
	public NoScrollListView un_start_meetingList;
	@BindView(R.id.meeting_list_view3)
	public NoScrollListView canceled_meetingList;
	@BindView(R.id.nodata)
	public LinearLayout nodata;
	// 尾部视图
	private View footView;
	private View un_start_footView;
	private View canceled_footView;
	// 头部视图
	private View titleView;
	private View un_start_titleView;
	private View canceled_titleView;
	// 是否还有数据
	private boolean loadMore = true;
	/**
	 * These flags, together with loadMore, stay true until a reply returns a short page; a footer
	 * click loads more only while its own flag is true.
	 */
	private boolean canceled_loadMore = true;
	private boolean unStart_loadMore = true;
	/**
	 * Created with this activity as its Callback, so the replies it receives arrive in
	 * handleMessage.
	 */
	private Handler mHandler;
	@BindView(R.id.button_ok)
	public Button button_ok;
	@BindView(R.id.button_yuyue)
	public Button button_yuyue;

	@BindView(R.id.title_bar)
	public TitleBar title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_meetinglist);
		mHandler = new Handler(MeetingListActivity.this);
		app.addActivity(this);
		// Binding needs the layout set by setContentView and must come before any use of title_bar
		// or the lists below.
		ButterKnife.bind(this);
		// The Intent action selects the meeting type. An empty action closes the screen before any
		// request or receiver is set up; "audio" and "video" set the title; any other value keeps
		// the layout's title.
		String type = getIntent().getAction();
		if (TextUtils.isEmpty(type)) {
			finish();
			return;
		} else {
			if (type.equals("audio")) {
				title_bar.setTitle("电话会议");
			} else if (type.equals("video")) {
				title_bar.setTitle("视频会议");
			}
		}

		// Each list gets its own header and footer. Header text is set only for the not-started
		// and canceled lists, so the main list keeps the layout's header text.
		titleView = LayoutInflater.from(MeetingListActivity.this).inflate(R.layout.item_head_meetinglist, null);
		footView = LayoutInflater.from(MeetingListActivity.this).inflate(R.layout.item_bottom_meetinglist, null);
		un_start_titleView = LayoutInflater.from(MeetingListActivity.this).inflate(R.layout.item_head_meetinglist, null);
		un_start_footView = LayoutInflater.from(MeetingListActivity.this).inflate(R.layout.item_bottom_meetinglist2, null);
		((TextView) un_start_titleView.findViewById(R.id.head_tv)).setText("未开始的会议");
		canceled_titleView = LayoutInflater.from(MeetingListActivity.this).inflate(R.layout.item_head_meetinglist, null);
		canceled_footView = LayoutInflater.from(MeetingListActivity.this).inflate(R.layout.item_bottom_meetinglist3, null);
		((TextView) canceled_titleView.findViewById(R.id.head_tv)).setText("已取消的会议");
		// Headers and footers are added before setAdapter, which older ListView versions require.
		un_start_meetingList.addHeaderView(un_start_titleView);
		un_start_meetingList.addFooterView(un_start_footView);
		meetingList.addHeaderView(titleView);
		meetingList.addFooterView(footView);
		canceled_meetingList.addHeaderView(canceled_titleView);
		canceled_meetingList.addFooterView(canceled_footView);
		
		// 设置适配器
		meetingListAdapter = new MeetingListAdapter(MeetingListActivity.this, meetingArrayList, 2);
		// Each adapter wraps the list it displays, so handleMessage only appends to that list and
		// calls notifyDataSetChanged. The last argument differs per list: 2 for the main list, 1
		// for not started, 3 for canceled.
		un_start_meetingListAdapter = new MeetingListAdapter(MeetingListActivity.this, un_start_meetingArrayList, 1);
		canceled_meetingListAdapter = new MeetingListAdapter(MeetingListActivity.this, canceled_meetingArrayList, 3);
		meetingList.setAdapter(meetingListAdapter);
		un_start_meetingList.setAdapter(un_start_meetingListAdapter);
		canceled_meetingList.setAdapter(canceled_meetingListAdapter);
		// 设置监听
		meetingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count the header as 0, so item i sits at position i + 1. Tapping
				// position 3 opens meetingArrayList.get(2), and a tap on the header is ignored.
				if (meetingArrayList.isEmpty()) {
					return;
				} else {
					if (position != 0) {
						Intent intent = new Intent(MeetingListActivity.this, MeetingDetailActivity.class);
						intent.putExtra("meetingId", meetingArrayList.get(position - 1).getId());
						if (meetingArrayList.get(position -1).getStatus().equals("2")) {
							intent.putExtra("hideRecord","1");
						}
						startActivity(intent);
					}
				}
			}
		});
		un_start_meetingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (un_start_meetingArrayList.isEmpty()) {
					return;
				} else {
					if (position != 0) {
						// Not-started meetings open MeetingOrderActivity with action
						// "unstart_meeting" and the meeting type, rather than the detail screen.
						Intent intent = new Intent(MeetingListActivity.this, MeetingOrderActivity.class);
						intent.setAction("unstart_meeting");
						if (getIntent().getAction().equals("audio")) {
							intent.putExtra("type","audio");
						} else if (getIntent().getAction().equals("video")) {
							intent.putExtra("type","video");
						}
						intent.putExtra("meetingId",un_start_meetingArrayList.get(position - 1).getId());
						startActivity(intent);
					}
				}
			}
		});
		canceled_meetingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (canceled_meetingArrayList.isEmpty()) {
					return;
				} else {
					if (position != 0) {
						// Unlike the main list, canceled meetings always pass hideRecord, whatever
						// their status.
						Intent intent = new Intent(MeetingListActivity.this, MeetingDetailActivity.class);
						intent.putExtra("meetingId",canceled_meetingArrayList.get(position - 1).getId());
						intent.putExtra("hideRecord","1");
						startActivity(intent);
					}
				}
			}
		});
		// 按钮及加载更多的点击监听
		button_ok.setOnClickListener(this);
		button_yuyue.setOnClickListener(this);
		// The three footers share this activity's onClick, which tells them apart by parent list
		// and id.
		footView.setOnClickListener(this);
		un_start_footView.setOnClickListener(this);
		canceled_footView.setOnClickListener(this);
		// Headers and footers start hidden. handleMessage shows a list's header once the list has
		// items, and its footer once a full page arrives.
		un_start_titleView.setVisibility(View.GONE);
		un_start_footView.setVisibility(View.GONE);
		footView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		canceled_titleView.setVisibility(View.GONE);
		canceled_footView.setVisibility(View.GONE);
		loadUnStartMeetingList();
		loadMeetingList();
		loadCanceledMeetingList();
		// Registered only after the first loads have been sent.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.telvivo.yzw.refresh_meeting");
		refresh = new RefreshNowReceiver();
		registerReceiver(refresh,intentFilter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every handled message must carry a SoapResult. what 16, 17 and 18 match the main,
		// not-started and canceled loaders, and any other value is ignored.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 16:// 加载会议列表
			if ("0000".equals(result.getResultCode())) {
				// The result string is parsed as a JSON array whose first element holds the page
				// under the key "list".
				JSONArray arr = JSONArray.parseArray(result.getResult());
				ArrayList<MeetingListInfo> meetings = new ArrayList<MeetingListInfo>(JSONArray.parseArray(JSONUtils.getString(arr.get(0).toString(), "list", ""),MeetingListInfo.class));

				// Appending relies on the loader having cleared the list for page 1, so later
				// pages add below earlier ones.
				meetingArrayList.addAll(meetings);
				// The empty view appears only when all three lists are empty at the time of this
				// reply. Each of the three replies runs this same check, so on a first load a
				// later reply with items hides the empty view again.
				if (meetingArrayList.size() == 0 && un_start_meetingArrayList.size() ==0 && canceled_meetingArrayList.size() == 0) {
					meetingList.setVisibility(View.GONE);
					un_start_meetingList.setVisibility(View.GONE);
					canceled_meetingList.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				} else {
					// A non-empty list shows itself and its header and hides the empty view. An
					// empty list only hides itself and leaves the other two alone.
					if (meetingArrayList.size() > 0){
						nodata.setVisibility(View.GONE);
						titleView.setVisibility(View.VISIBLE);
						meetingList.setVisibility(View.VISIBLE);
					} else {
						meetingList.setVisibility(View.GONE);
					}
					meetingListAdapter.notifyDataSetChanged();
					// A short page ends paging. With 10 per page, a reply of 7 items clears
					// loadMore and hides the footer. A reply of exactly 10 shows the footer, and a
					// click on it may then return 0 items, which ends paging.
					if (meetings.size() < REFRESH_ACCOUNT) {
						// 隐藏加载更多视图
						loadMore = false;
						footView.setVisibility(View.GONE);
					} else {
						footView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Any other result code shows the server's message and leaves the list, page and
				// flag unchanged.
				CommUtils.showShortToast(MeetingListActivity.this, result.getResultMsg());
			}
			break;
		case 17://加载未开始的列表
			// Same handling as case 16, applied to the not-started list, its header and footer,
			// and unStart_loadMore.
			if ("0000".equals(result.getResultCode())) {
				JSONArray arr = JSONArray.parseArray(result.getResult());
				ArrayList<MeetingListInfo> meetings = new ArrayList<MeetingListInfo>(JSONArray.parseArray(JSONUtils.getString(arr.get(0).toString(), "list", ""),MeetingListInfo.class));

				un_start_meetingArrayList.addAll(meetings);
				if (meetingArrayList.size() == 0 && un_start_meetingArrayList.size() ==0 && canceled_meetingArrayList.size() == 0) {
					meetingList.setVisibility(View.GONE);
					un_start_meetingList.setVisibility(View.GONE);
					canceled_meetingList.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				} else {
					if (un_start_meetingArrayList.size() > 0) {
						nodata.setVisibility(View.GONE);
						un_start_titleView.setVisibility(View.VISIBLE);
						un_start_meetingList.setVisibility(View.VISIBLE);
					} else {
						un_start_meetingList.setVisibility(View.GONE);
					}

					un_start_meetingListAdapter.notifyDataSetChanged();
					if (meetings.size() < REFRESH_ACCOUNT) {
						// 隐藏加载更多视图
						unStart_loadMore = false;
						un_start_footView.setVisibility(View.GONE);
					} else {
						un_start_footView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				CommUtils.showShortToast(MeetingListActivity.this, result.getResultMsg());
			}
			break;
		case 18://已取消的会议列表
			// Same handling as case 16, applied to the canceled list, its header and footer, and
			// canceled_loadMore.
			if ("0000".equals(result.getResultCode())) {
				JSONArray arr = JSONArray.parseArray(result.getResult());
				ArrayList<MeetingListInfo> meetings = new ArrayList<MeetingListInfo>(JSONArray.parseArray(JSONUtils.getString(arr.get(0).toString(), "list", ""),MeetingListInfo.class));

				canceled_meetingArrayList.addAll(meetings);
				if (meetingArrayList.size() == 0 && un_start_meetingArrayList.size() ==0 && canceled_meetingArrayList.size() == 0) {
					meetingList.setVisibility(View.GONE);
					un_start_meetingList.setVisibility(View.GONE);
					canceled_meetingList.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				} else {

					if (canceled_meetingArrayList.size() > 0) {
						nodata.setVisibility(View.GONE);
						canceled_titleView.setVisibility(View.VISIBLE);
						canceled_meetingList.setVisibility(View.VISIBLE);
					} else {
						canceled_meetingList.setVisibility(View.GONE);
					}

					canceled_meetingListAdapter.notifyDataSetChanged();
					if (meetings.size() < REFRESH_ACCOUNT) {
						// 隐藏加载更多视图
						canceled_loadMore = false;
						canceled_footView.setVisibility(View.GONE);
					} else {
						canceled_footView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				CommUtils.showShortToast(MeetingListActivity.this, result.getResultMsg());
			}
			break;
		default:
			break;
		}
		// Returning false lets Handler.handleMessage run as well; it does nothing for this plain
		// Handler.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK from the screen started by clickOk changes nothing.
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
			case REQUEST_GROUP:
				// Paging is reset so each loader clears its list. The lists are made visible again
				// because an earlier all-empty reply may have hidden them, and headers and footers
				// stay hidden until the new replies arrive.
				resetPaging();
				meetingList.setVisibility(View.VISIBLE);
				un_start_meetingList.setVisibility(View.VISIBLE);
				canceled_meetingList.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				un_start_titleView.setVisibility(View.GONE);
				un_start_footView.setVisibility(View.GONE);
				footView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				canceled_titleView.setVisibility(View.GONE);
				canceled_footView.setVisibility(View.GONE);
				loadMeetingList();
				loadUnStartMeetingList();
				loadCanceledMeetingList();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// refresh is null when onCreate returned early for an empty action, because that return
		// comes before registerReceiver. EventBus was registered before that return, so it is
		// always unregistered.
		if (refresh != null)
			unregisterReceiver(refresh);
	}

	@Override
	public void onClick(View v) {
		// Each footer is matched by its parent list and its id. The page number is raised before
		// the loader runs, so the loader requests the next page and handleMessage appends it.
		if (v.getParent() == meetingList && v.getId() == footView.getId()) {
			if (loadMore) {
				pageNo++;
				loadMeetingList();
			}
		} else if (v.getParent() == un_start_meetingList && v.getId() == un_start_footView.getId()) {
			if (unStart_loadMore) {
				unStart_pageNo++;
				loadUnStartMeetingList();
			}
		} else if (v.getParent() == canceled_meetingList && v.getId() == canceled_footView.getId()) {
			if (canceled_loadMore) {
				canceled_pageNo++;
				loadCanceledMeetingList();
			}
		}else if (v.getId() == button_yuyue.getId()) {
			// Ordering a meeting opens MeetingOrderActivity with the meeting type and action
			// "from_commonJump".
			Intent intent = new Intent(MeetingListActivity.this, MeetingOrderActivity.class);
			if (getIntent().getAction().equals("audio")) {
				intent.putExtra("type","audio");
			} else if (getIntent().getAction().equals("video")) {
				intent.putExtra("type","video");
			}
			intent.setAction("from_commonJump");
			startActivity(intent);
		}else if (v.getId() == button_ok.getId()){
			// Starting a meeting is refused while RongCallClient reports a call session whose
			// active time is above 0.
			RongCallSession currentCallSession = RongCallClient.getInstance().getCallSession();
			if(currentCallSession != null
					&& currentCallSession.getActiveTime() > 0){
				CommUtils.showShortToast(MeetingListActivity.this, "当前正处于音视频通话中，请稍后再召开会议!");
				return;
			}
			// Audio needs RECORD_AUDIO, and video needs both RECORD_AUDIO and CAMERA. When any is
			// missing, the request is made and clickOk runs later from onRequestPermissionsResult;
			// otherwise, or for any other action, clickOk runs at once.
			if (getIntent().getAction().equals("audio")
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, READ_PHONE_STATE_REQUEST_CODE);
			} else if (getIntent().getAction().equals("video")
					&& (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
			} else {
				clickOk();
			}

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case READ_PHONE_STATE_REQUEST_CODE:
				// Only RECORD_AUDIO is requested under this code, so the first result decides. An
				// empty or denied result does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					clickOk();
				}
				break;
			case CAMERA_REQUEST_CODE:
				// Video asks for RECORD_AUDIO and CAMERA together. This proceeds when at least two
				// results came back and both, RECORD_AUDIO and CAMERA, were granted. A denial does
				// nothing.
				if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					clickOk();
				}
				break;
		}
	}

	private void clickOk(){
		// Opens CommonJumpHtmlActivity on "structure" with a JSON payload in jumpData and waits
		// for a result under REQUEST_GROUP, which onActivityResult answers by reloading.
		Intent groupinfo=new Intent(MeetingListActivity.this, CommonJumpHtmlActivity.class);
		JSONObject object = new JSONObject();
		object.put("userId", app.getUserId_2());
		if (getIntent().getAction().equals("audio")) {
			groupinfo.putExtra("groupMeeting", "audio");
			// Audio and video pass different limit values. For any other action, neither limit nor
			// groupMeeting is set.
			object.put("limit","19");
		} else if (getIntent().getAction().equals("video")) {
			groupinfo.putExtra("groupMeeting", "video");
			object.put("limit","8");
		}
		object.put("enterType","meetGroup");
		// readList starts with a single entry, the current user, built from the profile held by
		// app.
		List<GroupMemberInfo> readList = new ArrayList<>();
		GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
		groupMemberInfo.setDeptId(app.getDeptId());
		groupMemberInfo.setUserInitial(app.getUserInitial());
		groupMemberInfo.setUserId(app.getUserId_2());
		groupMemberInfo.setUserImage(app.getUserImg());
		groupMemberInfo.setUserName(app.getName());
		readList.add(groupMemberInfo);
		// Gson turns the list into JSON text and fastjson parses it back into a JSONArray, so
		// readList is nested as an array rather than as a quoted string.
		object.put("readList",JSON.parseArray(new Gson().toJson(readList)));
		groupinfo.putExtra("jumpUrl","structure");
		groupinfo.putExtra("jumpData",object.toString());
		startActivityForResult(groupinfo,REQUEST_GROUP);
	}

	/**
	 * Returns all three lists to page 1 with paging enabled. Callers must run the loaders
	 * afterwards, and the loaders then clear the old items.
	 */
	private void resetPaging() {
		pageNo = 1;
		canceled_pageNo = 1;
		unStart_pageNo = 1;
		loadMore = true;
		canceled_loadMore = true;
		unStart_loadMore = true;
	}
	/**
	 * 加载会议列表
	 */
	private void loadMeetingList() {
		// Page 1 clears the list before the request, so a reload starts empty; later pages keep
		// the existing items for handleMessage to append to.
		if (pageNo == 1) {
			meetingArrayList.clear();
		}
		String url = "";
		Map<String, String> map = new HashMap<String, String>();
		JSONObject argObj = new JSONObject();
		// tabCode selects which list the server returns for the meeting type. Each loader and type
		// sends its own value, and no tabCode is sent for any other action.
		if (getIntent().getAction().equals("audio")) {
			argObj.put("tabCode", "40102");
		} else if (getIntent().getAction().equals("video")) {
			argObj.put("tabCode", "40202");
		}
		argObj.put("keywords", "");
		map.put("args", argObj.toJSONString());
		// handleMessage compares page lengths with the same REFRESH_ACCOUNT to detect the last page.
		map.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
		map.put("pageNo", "" + pageNo);
		// The argument map is turned into a list by CommUtils.changeToList, wrapped with the
		// service name by sendRequestData, and serialized with Gson into the "data" parameter.
		List<Map<String, String>> data = CommUtils.changeToList(map);
		RequestData requestData = CommUtils.sendRequestData("Yzw1603",new Gson().toJson(data));
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "");
		params.put("data", new Gson().toJson(requestData));
		// VolleyUtils posts the request and hands the reply to mHandler with what 16, which
		// handleMessage routes to the main list.
		VolleyUtils volleyUtils = new VolleyUtils(MeetingListActivity.this, url, params, mHandler, 16, SysCode.REQUEST_POST,true,"加载中...");
		volleyUtils.sendRequest();
	}

	/**
	 * 加载未开始的会议列表
	 */
	private void loadUnStartMeetingList() {
		// Same request as loadMeetingList for the not-started list, with its own page number and
		// tabCode, answered under what 17.
		if (unStart_pageNo == 1) {
			un_start_meetingArrayList.clear();
		}
		String url = "";
		Map<String, String> map = new HashMap<String, String>();
		JSONObject argObj = new JSONObject();
		if (getIntent().getAction().equals("audio")) {
			argObj.put("tabCode", "40101");
		} else if (getIntent().getAction().equals("video")) {
			argObj.put("tabCode", "40201");
		}
		argObj.put("keywords", "");
		map.put("args", argObj.toJSONString());
		map.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
		map.put("pageNo", "" + unStart_pageNo);
		List<Map<String, String>> data = CommUtils.changeToList(map);
		RequestData requestData = CommUtils.sendRequestData("Yzw1603",new Gson().toJson(data));
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "");
		params.put("data", new Gson().toJson(requestData));
		VolleyUtils volleyUtils = new VolleyUtils(MeetingListActivity.this, url, params, mHandler, 17, SysCode.REQUEST_POST,true,"加载中...");
		volleyUtils.sendRequest();
	}

	/**
	 * 加载已取消的会议列表
	 */
	private void loadCanceledMeetingList() {
		// Same request for the canceled list, with its own page number and tabCode, answered under
		// what 18.
		if (canceled_pageNo == 1) {
			canceled_meetingArrayList.clear();
		}
		String url = "";
		Map<String, String> map = new HashMap<String, String>();
		JSONObject argObj = new JSONObject();
		if (getIntent().getAction().equals("audio")) {
			argObj.put("tabCode", "40103");
		} else if (getIntent().getAction().equals("video")) {
			argObj.put("tabCode", "40203");
		}
		argObj.put("keywords", "");
		map.put("args", argObj.toJSONString());
		map.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
		map.put("pageNo", "" + canceled_pageNo);
		List<Map<String, String>> data = CommUtils.changeToList(map);
		RequestData requestData = CommUtils.sendRequestData("Yzw1603",new Gson().toJson(data));
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "");
		params.put("data", new Gson().toJson(requestData));
		VolleyUtils volleyUtils = new VolleyUtils(MeetingListActivity.this, url, params, mHandler, 18, SysCode.REQUEST_POST,true,"加载中...");
		volleyUtils.sendRequest();
	}

	/**
	 * Reloads all three lists from page 1 when the refresh broadcast arrives.
	 */
	class RefreshNowReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// Unlike onActivityResult, it does not make the lists visible again; handleMessage
			// shows each list whose reload returns items.
			if (action.equals("com.telvivo.yzw.refresh_meeting")) {
				resetPaging();
				un_start_titleView.setVisibility(View.GONE);
				un_start_footView.setVisibility(View.GONE);
				footView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				canceled_titleView.setVisibility(View.GONE);
				canceled_footView.setVisibility(View.GONE);
				loadUnStartMeetingList();
				loadMeetingList();
				loadCanceledMeetingList();
			}
		}
	}

	@Subscribe
	public void onEvent(CommonMeetingPeopleChangeEvent event) {
		resetPaging();
		un_start_titleView.setVisibility(View.GONE);
		un_start_footView.setVisibility(View.GONE);
		footView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		canceled_titleView.setVisibility(View.GONE);
		canceled_footView.setVisibility(View.GONE);
		loadUnStartMeetingList();
		loadMeetingList();
		loadCanceledMeetingList();
	}
}
