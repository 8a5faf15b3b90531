/*
 * Shows four paged lists of marks under a tab bar, indexed 0 to 3 in mTitles order, and keeps one
 * list, adapter, page number and more-data flag per index. loadMarkList posts a page request for
 * one index. Its callback appends the parsed page, sets the more-data flag and redraws the
 * empty-state view; pull-down, load-more, tab switches, deletions and broadcasts all route through
 * it. currentTab picks which list the ListView shows and which list taps, long presses and
 * refreshes act on. Keyword, read-status and filter values live in fields that each loadMarkList
 * call overwrites, and the app's isRefresh flags mark a request in flight for each index.
 */
package com.telvivo.yzw.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkListEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseFragment;
import com.telvivo.yzw.ui.activity.mark.MarkAddActivity;
import com.telvivo.yzw.ui.activity.mark.MarkDetailActivity;
import com.telvivo.yzw.ui.adapter.MarkListAdapter;
import com.telvivo.yzw.ui.widget.AlertPopupWindow;
import com.telvivo.yzw.ui.widget.TipsPopupWindow;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback of its own Handler, whose handleMessage repeats the list-update logic, and
 * as the refresh layout's delegate, so pull-down and load-more gestures call back into this
 * fragment.
 */
public class MarkFragment extends BaseFragment implements Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate {
	public BGARefreshLayout mRefreshLayout;
    public ListView dataListView;
    public Button create_button;
    public LinearLayout rl_nodata;
	public TextView tv_nodata;
	public ImageView iv_nodata;
	public CommonTabLayout commonTabLayout;

	//刷新
	private static final int REFRESH_ACCOUNT = 0x14;
	/**
	 * Created in onCreateView with this fragment as callback, so its messages land in
	 * handleMessage on the thread that created it.
	 */
	private Handler mHandler;
	private String[] mTitles = {"全部", "我发出的", "我收到的", "回收站"};
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	/**
	 * Index 0 to 3 of the shown tab; it also selects which list each gesture and tap touches.
	 * Loops in onCreateView and the broadcast receiver set it temporarily while issuing requests.
	 */
	private int currentTab = 0;

	private MarkFragmentSendValue markFragmentSendValue;

	//广播
	private ReceiveBroadCast receiveBroadCast;
	private TipsPopupWindow adPop;

	// 所有通知
	private ArrayList<MarkListEntity> allList = new ArrayList<>();
	/**
	 * Each list is the backing data of the adapter built for it in initData. Lists are therefore
	 * cleared and filled in place, never replaced, and the matching adapter is notified
	 * afterwards.
	 */
	private ArrayList<MarkListEntity> sendList = new ArrayList<>();
	private ArrayList<MarkListEntity> receiveList = new ArrayList<>();
	private ArrayList<MarkListEntity> rubbishList = new ArrayList<>();
	private MarkListAdapter allAdapter, sendAdapter, receiveAdapter, rubbishAdapter;

	private AlertPopupWindow mPopupWindow;
	//刷新数据参数
	private int mAllPageNumber = 1;
	/**
	 * Page numbers start at 1. Load-more increments the shown tab's number before requesting, and
	 * rollBackPage undoes that on failure.
	 */
	private int mSendPageNumber = 1;
	private int mReceivePageNumber = 1;
	private int mRubbishNumber = 1;
	/**
	 * A flag becomes false when a page returns fewer than 20 items, and true again whenever page 1
	 * is requested or a pull-down response arrives. While it is false, load-more stops at once.
	 */
	private boolean isAllMoreData = true;
	private boolean isSendMoreData = true;
	private boolean isReceiveMoreData = true;
	private boolean isRubbishMoredData = true;
	/**
	 * Set by pull-down before it calls loadMarkList, which captures it per request; every response
	 * or failure clears it.
	 */
	private boolean isPullDown = false;

	//筛选
	private String isFilter = "0";
	/**
	 * isFilter is "1" while a filtered search is active and "0" otherwise. Together with keyWords
	 * and readStatus it is rewritten by every loadMarkList call.
	 */
	private String keyWords = "";
	private String readStatus = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mark, container, false);
		// Assigns the bound fields that initData and the refresh setup use right after; without it
		// those fields would still be null.
		ButterKnife.bind(this, view);
		mHandler = new Handler(this);
		commonTabLayout = (CommonTabLayout) view.findViewById(R.id.tl_1);
		// Cleared first because onCreateView can run again for the same fragment instance, which
		// would otherwise add the four tabs twice.
		mTabEntities.clear();
		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i]));
		}
		initData();
		mRefreshLayout.setDelegate(this);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
		refreshViewHolder.setLoadingMoreText("正在加载更多的数据...");
		refreshViewHolder.setRefreshingText("正在刷新数据中...");
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		commonTabLayout.setTabData(mTabEntities);
		commonTabLayout.setCurrentTab(currentTab);
		commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Stops any pull-down spinner of the old tab before its list is swapped out.
				mRefreshLayout.endRefreshing();
				// Leaving a tab while a filter is active: the old tab, still held in currentTab
				// here, is cleared, reset to page 1 and reloaded unfiltered. loadMarkList stores
				// "1" into isFilter, so it can be reset to "0" only after the call. The callback
				// still clears the list, because it captured "1".
				if (isFilter.equals("1")) {
					Log.e("tabdebug1", "currentTab=" + currentTab + " position=" + position);
					if (currentTab == 0) {
						allList.clear();
						mAllPageNumber = 1;
					} else if (currentTab == 1) {
						sendList.clear();
						mSendPageNumber = 1;
					} else if (currentTab == 2) {
						receiveList.clear();
						mReceivePageNumber = 1;
					} else if (currentTab == 3) {
						rubbishList.clear();
						mRubbishNumber = 1;
					}
					keyWords = "";
					readStatus = "";
					loadMarkList(keyWords, String.valueOf(currentTab), readStatus, isFilter);
					isFilter = "0";
				}
				// From here on the new tab is current, so handleEmptyData and the adapter swap use
				// its list.
				currentTab = position;
				// Tells the host activity to clear its search condition, and which tab index to
				// search, passed as a string.
				markFragmentSendValue.setClearCondition(true);
				//重新布局
				handleEmptyData();
				if (currentTab == 0) {
					markFragmentSendValue.sendSearchArgs("0");
					dataListView.setAdapter(allAdapter);
				} else if (currentTab == 1) {
					markFragmentSendValue.sendSearchArgs("1");
					dataListView.setAdapter(sendAdapter);
				} else if (currentTab == 2) {
					markFragmentSendValue.sendSearchArgs("2");
					dataListView.setAdapter(receiveAdapter);
				} else if (currentTab == 3) {
					markFragmentSendValue.sendSearchArgs("3");
					dataListView.setAdapter(rubbishAdapter);
				}
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		//请求所有
		for (int i = 3; i >= 0; i--) {
			// Requests page 1 of every list, last index first. Empty keywords and read status load
			// each list unfiltered, and currentTab is left at 0 after the final pass.
			keyWords = "";
			readStatus = "";
			currentTab = i;
			loadMarkList("", String.valueOf(i), readStatus, isFilter);
		}
		// 注册广播
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter receiveFilter = new IntentFilter();
		receiveFilter.addAction("broadcast_refresh_mark_list");
		receiveFilter.addAction("com.telvivo.yzw.showhome.mark");
		// Registered on the activity, so it must be removed in onDestroyView. Both actions are
		// handled by ReceiveBroadCast.
		getActivity().registerReceiver(receiveBroadCast, receiveFilter);
		return view;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Casts the host activity to MarkFragmentSendValue, so attaching to an activity that does
		// not implement it throws ClassCastException. The host starts on search type "0" with
		// clear-condition off.
		markFragmentSendValue = (MarkFragmentSendValue) getActivity();
		markFragmentSendValue.sendSearchArgs("0");
		markFragmentSendValue.setClearCondition(false);
	}

	/**
	 * Wires the create button, the four adapters over their lists, and the item tap and long-press
	 * handlers. The ListView starts on the first adapter to match tab 0.
	 */
	private void initData() {

		create_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MarkAddActivity.class);
				startActivity(intent);
			}
		});

		allAdapter = new MarkListAdapter(getActivity(), allList);
		sendAdapter = new MarkListAdapter(getActivity(), sendList);
		receiveAdapter = new MarkListAdapter(getActivity(), receiveList);
		rubbishAdapter = new MarkListAdapter(getActivity(), rubbishList);
		dataListView.setAdapter(allAdapter);

		dataListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				String msg = "删除此条通知";
				// This handler runs later, when the popup button is pressed. It uses the
				// long-pressed position but reads currentTab at that moment.
				mPopupWindow = new AlertPopupWindow(getActivity(), "1", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
					// On tab 3 the action is handleType "2" with the restore label; elsewhere it
					// is "1". The item is removed from the shown list before the server call, and
					// deleteMark's success handler reloads the other tabs.
					String handleType = currentTab == 3 ? "2" : "1";
					String mark_id = "";
					if (currentTab == 0) {
						mark_id = allList.get(position).getId();
						allList.remove(position);
						allAdapter.notifyDataSetChanged();
					} else if (currentTab == 1) {
						mark_id = sendList.get(position).getId();
						sendList.remove(position);
						sendAdapter.notifyDataSetChanged();
					} else if (currentTab == 2) {
						mark_id = receiveList.get(position).getId();
						receiveList.remove(position);
						receiveAdapter.notifyDataSetChanged();
					} else if (currentTab == 3) {
						mark_id = rubbishList.get(position).getId();
						rubbishList.remove(position);
						rubbishAdapter.notifyDataSetChanged();
					}
					deleteMark(mark_id, handleType);
					}
				}, currentTab == 3 ? "恢复此条通知" : msg);
				View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mark, null);
				mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

				return true;
			}
		});

		// Opening an item marks it read locally with status "1". Its id, and the tab index as
		// MARKTYPE, go to the detail screen; the list is not reloaded.
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MarkDetailActivity.class);
				if (currentTab == 0) {
					intent.putExtra("MARKID", allList.get(position).getId());
					intent.putExtra("MARKTYPE", "0");
					allList.get(position).setReadStatus("1");
					allAdapter.notifyDataSetChanged();
				} else if (currentTab == 1) {
					intent.putExtra("MARKID", sendList.get(position).getId());
					intent.putExtra("MARKTYPE", "1");
					sendList.get(position).setReadStatus("1");
					sendAdapter.notifyDataSetChanged();
				} else if (currentTab == 2) {
					intent.putExtra("MARKID", receiveList.get(position).getId());
					intent.putExtra("MARKTYPE", "2");
					receiveList.get(position).setReadStatus("1");
					receiveAdapter.notifyDataSetChanged();
				} else if (currentTab == 3) {
					intent.putExtra("MARKID", rubbishList.get(position).getId());
					intent.putExtra("MARKTYPE", "3");
					rubbishList.get(position).setReadStatus("1");
					rubbishAdapter.notifyDataSetChanged();
				}
				startActivity(intent);
			}
		});

	}

	/**
	 * Pull-down restarts the shown tab from page 1 and sets isPullDown, so the response replaces
	 * the list rather than extending it. The current filter arguments are reused.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		if (currentTab == 0) {//全部通知
			mAllPageNumber = 1;
		} else if (currentTab == 1) {//我发出的
			mSendPageNumber = 1;
		} else if (currentTab == 2) {//我收到的
			mReceivePageNumber = 1;
		} else if (currentTab == 3) {
			mRubbishNumber = 1;
		}

		isPullDown = true;
		this.loadMarkList(keyWords, String.valueOf(currentTab), readStatus, isFilter);
	}

	/**
	 * Ends the loading indicator and returns false when the shown tab has no more pages. Example:
	 * page 1 of tab 1 returned 20 items, so isSendMoreData stays true, mSendPageNumber becomes 2
	 * and page 2 is requested. Had it returned 7 items, the flag would be false and loading would
	 * stop here.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (currentTab == 0 && !isAllMoreData) {
			mRefreshLayout.endLoadingMore();
			return false;
		} else if (currentTab == 0 && isAllMoreData) {
			mAllPageNumber++;
		}
		if (currentTab == 1 && !isSendMoreData) {
			mRefreshLayout.endLoadingMore();
			return false;
		} else if (currentTab == 1 && isSendMoreData) {
			mSendPageNumber++;
		}
		if (currentTab == 2 && !isReceiveMoreData) {
			mRefreshLayout.endLoadingMore();
			return false;
		} else if (currentTab == 2 && isReceiveMoreData) {
			mReceivePageNumber++;
		}
		if (currentTab == 3 && !isRubbishMoredData) {
			mRefreshLayout.endLoadingMore();
			return false;
		} else if (currentTab == 3 && isRubbishMoredData) {
			mRubbishNumber++;
		}

		// Both branches pass the current filter value on. The shown tab's keywords and read status
		// are kept, so later pages match the first.
		if (isFilter.equals("1")) {
			loadMarkList(keyWords, String.valueOf(currentTab), readStatus, "1");
		} else {
			loadMarkList(keyWords, String.valueOf(currentTab), readStatus, "0");
		}
		return true;
	}
	
	/**
	 * 删除消息
	 */
	private void deleteMark(String id, String handleType) {

		// Sends the id and handleType as one JSON string under "args" to service Yzw1506. On
		// failure only the base callback runs, and the locally removed item is not put back.
		Map<String, Object> map = new HashMap<>();
		JSONObject parmObject = new JSONObject();
		parmObject.put("handleType", handleType);
		parmObject.put("id", id);
		map.put("args", parmObject.toJSONString());

		OkHttpManager.getInstace().doPost(getActivity(), "Yzw1506", map, false, new AppCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				// Redraws the empty view for the already shortened list and sends
				// broadcast_refresh_mark_count.
				handleEmptyData();
				Intent intent = new Intent("broadcast_refresh_mark_count");
				getActivity().sendBroadcast(intent);
				// The current tab was already updated locally. Every other tab is cleared and
				// reloaded, because the item may now belong in a different list. The shown tab's
				// keywords and read status are restored afterwards for its pull-down and load-more.
				String shownKeyWords = keyWords, shownReadStatus = readStatus;
				// The reloads use empty keywords and read status, while the current isFilter value
				// is passed through unchanged.
				for (int i = 0; i < 4; i++) {
					if (currentTab != i) {
						if (i == 0) {
							allList.clear();
							mAllPageNumber = 1;
						} else if (i == 1) {
							sendList.clear();
							mSendPageNumber = 1;
						} else if (i == 2) {
							receiveList.clear();
							mReceivePageNumber = 1;
						} else if (i == 3) {
							rubbishList.clear();
							mRubbishNumber = 1;
						}
						keyWords = "";
						readStatus = "";
						loadMarkList(keyWords, String.valueOf(i), readStatus, isFilter);
					}
				}
				keyWords = shownKeyWords;
				readStatus = shownReadStatus;
			}

			@Override
			public void onFailure(SoapResult errorResult) {
				super.onFailure(errorResult);
			}

			@Override
			public void onError(Throwable throwable) {
				super.onError(throwable);

			}
		});

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each message carries a SoapResult in obj, and the method always returns false. What 0x10
		// delivers one page for the list index stored as a string under "jsMethod"; 0x11 repeats
		// the after-delete reload of every tab except the shown one.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 0x10:
			String currentListIndex = msg.getData().getString("jsMethod");
			mRefreshLayout.endLoadingMore();
			mRefreshLayout.endRefreshing();
			// A missing index skips all list updates, but isPullDown is still reset and the empty
			// view redrawn.
			if (currentListIndex != null) {
				int curruntIndex = Integer.parseInt(currentListIndex);
				// Only result code "0000" counts as success. Any other code shows the server
				// message as a toast and leaves the list unchanged.
				if ("0000".equals(result.getResultCode())) {

					if (isFilter.equals("1")) {
						if (curruntIndex == 0) {
							allList.clear();
						} else if (curruntIndex == 1) {
							sendList.clear();
						} else if (curruntIndex == 2) {
							receiveList.clear();
						} else if (curruntIndex == 3) {
							rubbishList.clear();
						}
						
					}
					
					// Unlike loadMarkList's callback, this reads the live isPullDown field rather
					// than a captured value.
					if (isPullDown) {
						if (curruntIndex == 0) {
							isAllMoreData = true;
							allList.clear();
						} else if (curruntIndex == 1) {
							isSendMoreData = true;
							sendList.clear();
						} else if (curruntIndex == 2) {
							isReceiveMoreData = true;
							receiveList.clear();
						} else if (curruntIndex == 3) {
							isRubbishMoredData = true;
							rubbishList.clear();
						}
					}
					String item = result.getResult();
					
					// An empty result string adds nothing. Otherwise its "markList" value is
					// parsed as a JSON array of MarkListEntity, and a page shorter than 20 marks
					// its list as complete.
					if (!item.equals("")) {
						String data = JSONUtils.getString(item, "markList", "");
						List<MarkListEntity> cusList = JSON.parseArray(data, MarkListEntity.class);
						if (cusList.size() > 0) {
							if (curruntIndex == 0) {
								allList.addAll(cusList);
								if (cusList.size() < 20) {
									isAllMoreData = false;
							}
								allAdapter.notifyDataSetChanged();
							} else if (curruntIndex == 1) {
								sendList.addAll(cusList);
								if (cusList.size() < 20) {
									isSendMoreData = false;
								}
								sendAdapter.notifyDataSetChanged();
							} else if (curruntIndex == 2) {
								receiveList.addAll(cusList);
								if (cusList.size() < 20) {
									isReceiveMoreData = false;
								}
								receiveAdapter.notifyDataSetChanged();
							} else if (curruntIndex == 3) {
								rubbishList.addAll(cusList);
								if (cusList.size() < 20) {
									isRubbishMoredData = false;
								}
								rubbishAdapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					AlertUtil.showToast(getActivity(), result.getResultMsg());
				}

				// Clears the in-flight flag for this index, so the refresh broadcast is accepted
				// again.
				if (curruntIndex == 0)
					app.isRefreshAll = false;
				else if (curruntIndex == 1)
					app.isRefreshSend = false;
				else if (curruntIndex == 2)
					app.isRefreshReceive = false;
				else if (curruntIndex == 3)
					app.isRefreshRubbish = false;
			}
			isPullDown = false;
			handleEmptyData();
			break;
		case 0x11:
			//刷新当前更多数据 更新全部更多数据
			handleEmptyData();

			Intent intent = new Intent("broadcast_refresh_mark_count");
			getActivity().sendBroadcast(intent);

			// Each other tab is emptied, reset to page 1 and reloaded. keyWords and readStatus
			// stay empty afterwards.
			for (int i = 0; i < 4; i++) {
				if (currentTab != i) {
					if (i == 0) {
						allList.clear();
						mAllPageNumber = 1;
					} else if (i == 1) {
						sendList.clear();
						mSendPageNumber = 1;
					} else if (i == 2) {
						receiveList.clear();
						mReceivePageNumber = 1;
					} else if (i == 3) {
						rubbishList.clear();
						mRubbishNumber = 1;
					}
					keyWords = "";
					readStatus = "";
					loadMarkList("", String.valueOf(i), readStatus, isFilter);
				}
			}

			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Chooses the placeholder icon and text by isFilter, then shows either the placeholder or the
	 * refresh layout, for the shown tab only. The create button is set visible only on tab 0 with
	 * an empty list and no filter; filtered mode and empty tabs 1 to 3 hide it. Example: tab 2
	 * with an empty receiveList shows the placeholder and hides the list.
	 */
	private void handleEmptyData() {
		if(isFilter.equals("0")) {
			iv_nodata.setImageResource(R.mipmap.no_data_icon);
			tv_nodata.setText("暂无通知");
		} else {
			iv_nodata.setImageResource(R.mipmap.filter_error);
			create_button.setVisibility(View.GONE);
			tv_nodata.setText("很抱歉\n没有找到您要筛选的内容");
		}

		if (currentTab == 0 && allList.size() == 0) {
			rl_nodata.setVisibility(View.VISIBLE);
			if(isFilter.equals("0")) {
				create_button.setVisibility(View.VISIBLE);
			}
			mRefreshLayout.setVisibility(View.GONE);
		} else if ((currentTab == 1 && sendList.size() == 0) || (currentTab == 2 && receiveList.size() == 0) || (currentTab == 3 && rubbishList.size() == 0)) {
			rl_nodata.setVisibility(View.VISIBLE);
			create_button.setVisibility(View.GONE);
			mRefreshLayout.setVisibility(View.GONE);
		} else {
			mRefreshLayout.setVisibility(View.VISIBLE);
			rl_nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * Undoes the load-more increment after a failed request, but never takes a page number below
	 * 1. A failed page-1 request therefore leaves it at 1.
	 */
	private void rollBackPage(int index) {
		if (index == 0 && mAllPageNumber > 1) {
			mAllPageNumber--;
		} else if (index == 1 && mSendPageNumber > 1) {
			mSendPageNumber--;
		} else if (index == 2 && mReceivePageNumber > 1) {
			mReceivePageNumber--;
		} else if (index == 3 && mRubbishNumber > 1) {
			mRubbishNumber--;
		}
	}

	/**
	 * 加载通知列表
	 */
	public void loadMarkList(final String keyWords, final String currentListIndex, final String readStatus, final String isFilter) {
		// Stores the arguments as the fragment's current search state, so callers that load other
		// tabs overwrite the shown tab's keywords and filter.
		this.isFilter = isFilter;
		this.keyWords = keyWords;
		this.readStatus = readStatus;
		// Captured now because several requests can be in flight, and whichever response arrives
		// first clears isPullDown.
		final boolean pullDown = isPullDown;

		Map<String, Object> map = new HashMap<>();
		JSONObject parmObject = new JSONObject();
		// The request sends keywords, type (the list index) and readStatus as one JSON string
		// under "args", with the paging fields beside it.
		parmObject.put("keywords", keyWords);
		parmObject.put("type", currentListIndex);
		parmObject.put("readStatus", readStatus);
		map.put("args", parmObject.toJSONString());

		// Marks the list as loading in the app flags, which makes ReceiveBroadCast skip refresh
		// requests until a response clears them. Requesting page 1 also re-enables load-more.
		if (currentListIndex.equals("0")) {
			app.isRefreshAll = true;
			if (mAllPageNumber == 1) isAllMoreData = true;
			map.put("pageNo", String.valueOf(mAllPageNumber));
		} else if (currentListIndex.equals("1")) {
			app.isRefreshSend = true;
			if (mSendPageNumber == 1) isSendMoreData = true;
			map.put("pageNo", String.valueOf(mSendPageNumber));
		} else if (currentListIndex.equals("2")) {
			app.isRefreshReceive = true;
			if (mReceivePageNumber == 1) isReceiveMoreData = true;
			map.put("pageNo", String.valueOf(mReceivePageNumber));
		} else if (currentListIndex.equals("3")) {
			app.isRefreshRubbish = true;
			if (mRubbishNumber == 1) isRubbishMoredData = true;
			map.put("pageNo", String.valueOf(mRubbishNumber));
		}
		// Page size 20 matches the below-20 test that ends paging.
		map.put("pageSize", String.valueOf(20));
		OkHttpManager.getInstace().doPost(getActivity(), "Yzw1502", map, false, new AppCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                // Acts on the requested index, whatever tab is shown when the response arrives.
                int curruntIndex = Integer.parseInt(currentListIndex);

                // A filtered response replaces the list instead of appending to it, as a pull-down
                // response does.
                if (isFilter.equals("1")) {
                    if (curruntIndex == 0) {
                        allList.clear();
                    } else if (curruntIndex == 1) {
                        sendList.clear();
                    } else if (curruntIndex == 2) {
                        receiveList.clear();
                    } else if (curruntIndex == 3) {
                        rubbishList.clear();
                    }
                }
                // Uses the pull-down state captured when this request was sent.
                if (pullDown) {
                    if (curruntIndex == 0) {
                        isAllMoreData = true;
                        allList.clear();
                    } else if (curruntIndex == 1) {
                        isSendMoreData = true;
                        sendList.clear();
                    } else if (curruntIndex == 2) {
                        isReceiveMoreData = true;
                        receiveList.clear();
                    } else if (curruntIndex == 3) {
                        isRubbishMoredData = true;
                        rubbishList.clear();
                    }
                }
                // A null result or an empty markList leaves the list as it was, and the more-data
                // flag unchanged.
                if (result != null) {
                    List<MarkListEntity> cusList = JSON.parseArray(result.getString("markList"), MarkListEntity.class);
                    if (cusList.size() > 0) {
                        if (curruntIndex == 0) {
                            allList.addAll(cusList);
                            if (cusList.size() < 20) {
                                isAllMoreData = false;
                            }
                            allAdapter.notifyDataSetChanged();
                        } else if (curruntIndex == 1) {
                            sendList.addAll(cusList);
                            if (cusList.size() < 20) {
                                isSendMoreData = false;
                            }
                            sendAdapter.notifyDataSetChanged();
                        } else if (curruntIndex == 2) {
                            receiveList.addAll(cusList);
                            if (cusList.size() < 20) {
                                isReceiveMoreData = false;
                            }
                            receiveAdapter.notifyDataSetChanged();
                        } else if (curruntIndex == 3) {
                            rubbishList.addAll(cusList);
                            if (cusList.size() < 20) {
                                isRubbishMoredData = false;
                            }
                            rubbishAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (curruntIndex == 0)
                    app.isRefreshAll = false;
                else if (curruntIndex == 1)
                    app.isRefreshSend = false;
                else if (curruntIndex == 2)
                    app.isRefreshReceive = false;
                else if (curruntIndex == 3)
                    app.isRefreshRubbish = false;
                isPullDown = false;
                handleEmptyData();
			}

			@Override
			public void onFailure(SoapResult errorResult) {
				mRefreshLayout.endLoadingMore();
				mRefreshLayout.endRefreshing();
				// The page number is rolled back, so the next load-more asks for the same page
				// again. The base callback's onFailure runs last.
				int curruntIndex = Integer.parseInt(currentListIndex);
				rollBackPage(curruntIndex);
				if (curruntIndex == 0)
					app.isRefreshAll = false;
				else if (curruntIndex == 1)
					app.isRefreshSend = false;
				else if (curruntIndex == 2)
					app.isRefreshReceive = false;
				else if (curruntIndex == 3)
					app.isRefreshRubbish = false;
				isPullDown = false;
				handleEmptyData();
				super.onFailure(errorResult);
			}

			@Override
			public void onError(Throwable throwable) {
				mRefreshLayout.endLoadingMore();
				mRefreshLayout.endRefreshing();
				// Same recovery as onFailure, for a thrown error instead of an error result.
				int curruntIndex = Integer.parseInt(currentListIndex);
				rollBackPage(curruntIndex);
				if (curruntIndex == 0)
					app.isRefreshAll = false;
				else if (curruntIndex == 1)
					app.isRefreshSend = false;
				else if (curruntIndex == 2)
					app.isRefreshReceive = false;
				else if (curruntIndex == 3)
					app.isRefreshRubbish = false;
				isPullDown = false;
				handleEmptyData();
				super.onError(throwable);
			}
		});

	}

	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles the two actions registered in onCreateView; an intent without an action is
			// ignored.
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			if (action.equals("broadcast_refresh_mark_list")) {//通知
				// Skipped entirely while any list's request is still pending, so overlapping
				// reloads are not started.
				if (app.isRefreshAll || app.isRefreshSend || app.isRefreshReceive || app.isRefreshRubbish) {
					return;
				}
				// currentTab is restored afterwards to the tab that is shown.
				int shownTab = currentTab;
				// Every list is emptied and reloaded from page 1 with empty keywords and read
				// status; the current isFilter value is still passed through.
				for (int i = 3; i >= 0; i--) {
					keyWords = "";
					readStatus = "";
					currentTab = i;
					if (currentTab == 0) {
						allList.clear();
						mAllPageNumber = 1;
					} else if (currentTab == 1) {
						sendList.clear();
						mSendPageNumber = 1;
					} else if (currentTab == 2) {
						receiveList.clear();
						mReceivePageNumber = 1;
					} else if (currentTab == 3) {
						rubbishList.clear();
						mRubbishNumber = 1;
					}
					loadMarkList(keyWords, String.valueOf(currentTab), readStatus, isFilter);
				}
				currentTab = shownTab;
			} else if (action.equals("com.telvivo.yzw.showhome.mark")) {
				// Shows the tips popup only while app.getTips_1_4_0_msg() returns an empty string,
				// calling saveMsgYindao("1") first. The popup is created once and is not shown
				// again while it is already showing.
				if (app.getTips_1_4_0_msg().equals("")) {
					app.saveMsgYindao("1");
					if (adPop == null) adPop = new TipsPopupWindow(getActivity(), "4");
					if (!adPop.isShowing()) {
						View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mark, null);
						adPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * Implemented by the host activity. sendSearchArgs receives the selected tab index as "0" to
	 * "3". setClearCondition receives false on attach and true on every tab switch.
	 */
	public interface MarkFragmentSendValue {
		void sendSearchArgs(String searchType);

		void setClearCondition(boolean isClearCondition);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, which creates a new receiver for each view.
		if (receiveBroadCast != null) {
			getActivity().unregisterReceiver(receiveBroadCast);
		}

	}
}
