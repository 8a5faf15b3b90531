/*
 * Shows a paged list of meetings of one kind (all, to attend, or on leave), fetches pages from the
 * server and opens a meeting's detail or order screen on tap. For the all-meetings kind, the
 * title-bar button opens a side filter panel built from a fixed JSON. On confirm,
 * refreshFilterOptionData flattens the panel's choices into mFilterResult (request values) and
 * mFilterSelectData (chip labels), and it starts a new query only when something changed. Tapping
 * a chip calls deleteFilterOption, which clears that choice in the shared mFilterData and hands
 * the data back to the panel. queryData, onRefresh and loadData each build the same args JSON from
 * mFilterResult, while EventBus cancel and attendance events start a refresh between onViewCreated
 * and onDestroyView.
 */
package com.telvivo.yzw.ui.activity.meetingCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.basic.AppCommonRecyclerFragment;
import com.telvivo.yzw.bean.FilterElementEntity;
import com.telvivo.yzw.bean.MeetingListEntity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingDetailActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAttendChangeEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingCancelEvent;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity;
import com.telvivo.yzw.ui.adapter.FilterOptionsAdapter;
import com.telvivo.yzw.ui.adapter.MeetingListAdapter2;
import com.telvivo.yzw.ui.widget.CommonFilterView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Type = 0表示全部会议, 1表示待参加的会议,2表示已请假的会议
 */

public class MeetingListFragment extends AppCommonRecyclerFragment<MeetingListEntity> implements View.OnClickListener,
        CommonFilterView.OnFilterConfirmListener {
    /**
     * Created lazily on the first filter-button tap in the all-meetings list, and null until then.
     */
    private CommonFilterView mCommonFilterView;
    /**
     * Anchor view for showing the filter panel.
     */
    private View mMainView;
    private TitleBar mTitleBar;

    /**
     * Set by newInstance and read back from the arguments in onCreate.
     */
    private String mType;         // 0 全部会议 1 待参加的会议 2 已请假的会议

    /**
     * Stores type both in the field and in the arguments bundle; onCreate restores it from the
     * bundle when the system recreates the fragment.
     */
    public static MeetingListFragment newInstance(String type) {
        MeetingListFragment fragment = new MeetingListFragment();
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
    }

    @Override
    protected AppCommonAdapter<MeetingListEntity> getAdapter() {
        return new MeetingListAdapter2(mContext, mData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each created view registers
        // exactly once; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        super.onViewCreated(view, savedInstanceState);
        mMainView = view.findViewById(R.id.mainView);
        mTitleBar = view.findViewById(R.id.title_bar);
        // This view must be found before initFilterOption runs, because that method sets its
        // layout manager and adapter.
        mViewFilterOptionList = view.findViewById(R.id.filter_area);

        // 初始化筛选标签方法
        initFilterOption();

        // Only the all-meetings kind gets the filter icon, and the other two kinds get a search
        // icon; onClick branches on the same type. An unknown type leaves the title as the layout
        // set it.
        if (MeetingCenterConfig.MEETING_ALL.equals(mType)) {
            mTitleBar.setTitle("全部会议");
            mTitleBar.setRightImage2(R.mipmap.shaixuan);
        } else if (MeetingCenterConfig.MEETING_UN_ATTEND.equals(mType)) {
            mTitleBar.setTitle("待参加的会议");
            mTitleBar.setRightImage2(R.mipmap.search);
        } else if (MeetingCenterConfig.MEETING_REFUSED.equals(mType)) {
            mTitleBar.setTitle("已请假的会议");
            mTitleBar.setRightImage2(R.mipmap.search);
        }

        mTitleBar.setRightImage2ClickListener(this);
    }

    /**
     * Chip labels: each non-empty keyword and each choice whose original status is not '1'.
     */
    private List<String> mFilterSelectData = new ArrayList<>();
    private FilterOptionsAdapter mFilterOptionsAdapter;
    /**
     * Last confirmed panel data; deleteFilterOption edits it in place and passes it back to the
     * panel.
     */
    private List<Map<String, Object>> mFilterData;
    private RecyclerView mViewFilterOptionList;
    /**
     * Values sent with each request, read by position as keywords, creator, status, attendance and
     * type; an empty list means the defaults from MeetingCenterConfig are sent.
     */
    private List<String> mFilterResult = new ArrayList<>();

    /**
     * Lays the chips out in rows that run left to right and wrap; tapping a chip removes that
     * filter.
     */
    private void initFilterOption() {
        FlexboxLayoutManager filterLayoutManager = new FlexboxLayoutManager(mContext);
        filterLayoutManager.setFlexWrap(FlexWrap.WRAP);        // 按正常方向换行
        filterLayoutManager.setFlexDirection(FlexDirection.ROW);
        filterLayoutManager.setAlignItems(AlignItems.CENTER);
        filterLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        mViewFilterOptionList.setLayoutManager(filterLayoutManager);
        mViewFilterOptionList.setItemAnimator(new DefaultItemAnimator());
        mFilterOptionsAdapter = new FilterOptionsAdapter(mContext, mFilterSelectData);
        mFilterOptionsAdapter.setOnItemClickListener(new AppCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // The label is looked up by position in mFilterSelectData, the same list the
                // adapter was built on, so it matches the tapped chip.
                String selOption = mFilterSelectData.get(position);

                // 删除操作并刷新筛选条件
                deleteFilterOption(selOption);
                updateFilterOptionDisplay();
            }
        });
        mViewFilterOptionList.setAdapter(mFilterOptionsAdapter);
        // The chip row starts hidden because no chips exist yet.
        updateFilterOptionDisplay();        // 根据数据情况更新正对应的视图显示
    }

    /**
     * Removes the label from the chips, then clears the matching choice in mFilterData: a text
     * entry equal to the label becomes empty, and a list element whose name equals the label is
     * removed. mFilterResult is left as it is, so request values change only on the next confirm.
     */
    private void deleteFilterOption(String option) {
        // An empty label has nothing to match, so the method returns at once.
        if (TextUtils.isEmpty(option)) {
            return;
        }

        // 如果删除成功，就更新显示
        if (mFilterSelectData.remove(option)) {
            updateFilterOptionDisplay();
        }

        mFilterOptionsAdapter.notifyDataSetChanged();

        // mFilterData is set only in refreshFilterOptionData after a confirm, so when it is
        // non-empty mCommonFilterView already exists.
        if (mFilterData == null || mFilterData.isEmpty()) {
            return;
        }

        // Any exception while casting or editing the entries is logged, and the panel is not
        // updated.
        try {
            // 设置筛选框的数据
            for (int i = 0; i < mFilterData.size(); i++) {
                Map<String, Object> map = mFilterData.get(i);
                for (String key : map.keySet()) {
                    Object value = map.get(key);
                    // For example, tapping a keyword chip reading budget turns the text entry
                    // whose value is budget into an empty string.
                    if (value instanceof String) {
                        if (option.equals(value)) {
                            map.put(key, "");
                        }
                    } else if (value instanceof List) {
                        int size = ((List) value).size();
                        for (int j = 0; j < size; j++) {
                            FilterElementEntity entity = (FilterElementEntity) ((List) value).get(j);
                            if (entity.getName().equals(option)) {
                                ((List) value).remove(entity);
                            }
                        }
                    }
                }
            }

            mCommonFilterView.updateFilterData(mFilterData);
        } catch (Exception e) {
            LogUtil.e("---------deleteFilterOption exception---------------");
        }
    }

    /**
     * Shows the chip row only when chips exist; for the all-meetings kind it also switches the
     * title between the plain title and the filter-results title.
     */
    private void updateFilterOptionDisplay() {
        if (mFilterSelectData.isEmpty()) {
            mViewFilterOptionList.setVisibility(View.GONE);
            if (MeetingCenterConfig.MEETING_ALL.equals(mType)) {
                mTitleBar.setTitle("全部会议");
            }
        } else {
            mViewFilterOptionList.setVisibility(View.VISIBLE);
            if (MeetingCenterConfig.MEETING_ALL.equals(mType)) {
                mTitleBar.setTitle("筛选结果");
            }
        }
    }

    // 筛选条件数据
    private static final String sFilterJson = "[" +
            "{\"type\":\"text\",\"typeName\":\"关键字\",\"placeholder\":\"请输入会议主题内容\"}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"发起人\",\"buttons\":[" +
            "{\"name\":\"全部\",\"value\":\"2\",\"selStatus\":\"1\"}," +
            "{\"name\":\"我发起的\",\"value\":\"0\",\"selStatus\":\"0\"}," +
            "{\"name\":\"我收到的\",\"value\":\"1\",\"selStatus\":\"0\"}]}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"会议状态\",\"buttons\":[" +
            "{\"name\":\"全部\",\"value\":\"4\",\"selStatus\":\"1\"}," +
            "{\"name\":\"未开始\",\"value\":\"0\",\"selStatus\":\"0\"}," +
            "{\"name\":\"进行中\",\"value\":\"1\",\"selStatus\":\"0\"}," +
            "{\"name\":\"已结束\",\"value\":\"2\",\"selStatus\":\"0\"}," +
            "{\"name\":\"已取消\",\"value\":\"3\",\"selStatus\":\"0\"}]}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"参与状态\",\"buttons\":[" +
            "{\"name\":\"全部\",\"value\":\"0\",\"selStatus\":\"1\"}," +
            "{\"name\":\"已接受\",\"value\":\"1\",\"selStatus\":\"0\"}," +
            "{\"name\":\"已请假\",\"value\":\"2\",\"selStatus\":\"0\"}," +
            "{\"name\":\"未确认\",\"value\":\"3\",\"selStatus\":\"0\"}]}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"会议类型\",\"buttons\":[" +
            "{\"name\":\"全部\",\"value\":\"3\",\"selStatus\":\"1\"}," +
            "{\"name\":\"普通会议\",\"value\":\"0\",\"selStatus\":\"0\"}," +
            "{\"name\":\"视频会议\",\"value\":\"2\",\"selStatus\":\"0\"}," +
            "{\"name\":\"电话会议\",\"value\":\"1\",\"selStatus\":\"0\"}]}" +
            "]";

    /**
     * Calls the base first, then sends the request with code 16 and the extra flag and text that
     * onRefresh and loadData leave out. mPage and mPageSize come from the base class.
     */
    @Override
    protected void queryData() {
        super.queryData();
        Map<String, Object> map = new HashMap<>();
        JSONObject json = new JSONObject();

        json.put("state", mType);
        // With no confirmed filter, each field is sent as its group's 'all' code and the keyword
        // is sent empty.
        if (mFilterResult == null || mFilterResult.isEmpty()) {
            json.put("keywords", "");
            json.put("createUser", MeetingCenterConfig.MEETING_CREATE_USER_ALL);
            json.put("meetingState", MeetingCenterConfig.MEETING_STATUS_ALL);
            json.put("joinState", MeetingCenterConfig.MEETING_ATTEND_STATUS_ALL);
            json.put("meetingType", MeetingCenterConfig.MEETING_TYPE_ALL);
        } else {
            // mFilterResult must hold at least five entries here, or get throws
            // IndexOutOfBoundsException.
            json.put("keywords", mFilterResult.get(0));
            json.put("createUser", mFilterResult.get(1));
            json.put("meetingState", mFilterResult.get(2));
            json.put("joinState", mFilterResult.get(3));
            json.put("meetingType", mFilterResult.get(4));
        }

        // The filter travels as one JSON string under args, with paging sent as separate fields.
        map.put("args", json.toJSONString());

        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(mPageSize));
        HttpUtil.request(mContext, "Yzw1911", map, mHttpHandler, 16, SysCode.REQUEST_POST, true, "正在加载");
    }

    /**
     * Builds the same args as queryData plus a meetingtype field, and sends them with request code
     * 17.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);

        Map<String, Object> map = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("meetingtype", mType);
        json.put("state", mType);
        if (mFilterResult == null || mFilterResult.isEmpty()) {
            json.put("keywords", "");
            json.put("createUser", MeetingCenterConfig.MEETING_CREATE_USER_ALL);
            json.put("meetingState", MeetingCenterConfig.MEETING_STATUS_ALL);
            json.put("joinState", MeetingCenterConfig.MEETING_ATTEND_STATUS_ALL);
            json.put("meetingType", MeetingCenterConfig.MEETING_TYPE_ALL);
        } else {
            json.put("keywords", mFilterResult.get(0));
            json.put("createUser", mFilterResult.get(1));
            json.put("meetingState", mFilterResult.get(2));
            json.put("joinState", mFilterResult.get(3));
            json.put("meetingType", mFilterResult.get(4));
        }
        map.put("args", json.toJSONString());

        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(mPageSize));
        HttpUtil.request(mContext, "Yzw1911", map, mHttpHandler, 17, SysCode.REQUEST_POST);
    }

    /**
     * Same args as queryData for the current mPage, sent with request code 18.
     */
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        JSONObject json = new JSONObject();

        json.put("state", mType);
        if (mFilterResult == null || mFilterResult.isEmpty()) {
            json.put("keywords", "");
            json.put("createUser", MeetingCenterConfig.MEETING_CREATE_USER_ALL);
            json.put("meetingState", MeetingCenterConfig.MEETING_STATUS_ALL);
            json.put("joinState", MeetingCenterConfig.MEETING_ATTEND_STATUS_ALL);
            json.put("meetingType", MeetingCenterConfig.MEETING_TYPE_ALL);
        } else {
            json.put("keywords", mFilterResult.get(0));
            json.put("createUser", mFilterResult.get(1));
            json.put("meetingState", mFilterResult.get(2));
            json.put("joinState", mFilterResult.get(3));
            json.put("meetingType", mFilterResult.get(4));
        }
        map.put("args", json.toJSONString());

        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(mPageSize));
        HttpUtil.request(mContext, "Yzw1911", map, mHttpHandler, 18, SysCode.REQUEST_POST);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meeting_list2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_function_image_2:
                // 全部会议为筛选,其他为搜索
                if (MeetingCenterConfig.MEETING_ALL.equals(mType)) {
                    if (mCommonFilterView == null) {
                        mCommonFilterView = new CommonFilterView(mContext);
                        mCommonFilterView.setOnFilterConfirmListener(this);
                        // The panel content comes from sFilterJson, whose radio values match the
                        // codes in MeetingCenterConfig.
                        mCommonFilterView.initViewData(JsonUtil.parseArray(sFilterJson));
                    }
                    // The panel is only shown if it is not already open, so repeated taps do not
                    // show it twice.
                    if (!mCommonFilterView.isShowing()) {
                        mCommonFilterView.showAtLocation(mMainView, Gravity.RIGHT, 0, 0);
                    }
                } else {
                    // The other kinds open a search screen for the same type instead.
                    Intent intent = new Intent(mContext, MeetingSearchActivity.class);
                    intent.putExtra("type", mType);
                    AppUtils.startActivity(mContext, intent);
                }
                break;
        }
    }

    /**
     * Picks the target screen from the meeting type. A common meeting opens its detail by id. A
     * phone or video meeting that has not started opens the order screen with type audio or video,
     * and in any other state it opens the meeting detail. An empty or unknown type does nothing.
     */
    @Override
    public void onItemClick(View view, Object obj, int position) {
        MeetingListEntity entry = (MeetingListEntity) obj;

        if (entry == null) {
            return;
        }

        String meetingType = entry.getMeetingType();
        if (TextUtils.isEmpty(meetingType)) {
            return;
        }
        Intent intent = null;
        if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_COMMON_MEEINT)) {
            intent = new Intent(mContext, CommonMeetingDetailActivity.class);
            intent.putExtra("id", entry.getId());
        } else if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            // An empty state is not treated as not started, so it leads to the detail screen.
            if (!TextUtils.isEmpty(entry.getMeetingState()) && entry.getMeetingState().equals(MeetingCenterConfig.MEETING_STATUS_UN_START)) {
                intent = new Intent(mContext, MeetingOrderActivity.class);
                intent.setAction("unstart_meeting");
                intent.putExtra("type", "audio");
                intent.putExtra("meetingId", entry.getId());
            } else {
                intent = new Intent(mContext, MeetingDetailActivity.class);
                intent.putExtra("meetingId", entry.getId());
            }

        } else if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            if (!TextUtils.isEmpty(entry.getMeetingState()) && entry.getMeetingState().equals(MeetingCenterConfig.MEETING_STATUS_UN_START)) {
                intent = new Intent(mContext, MeetingOrderActivity.class);
                intent.setAction("unstart_meeting");
                intent.putExtra("type", "video");
                intent.putExtra("meetingId", entry.getId());
            } else {
                intent = new Intent(mContext, MeetingDetailActivity.class);
                intent.putExtra("meetingId", entry.getId());
            }
        }

        if (intent == null) {
            return;
        }
        AppUtils.startActivity(mContext, intent);

        // After opening, an unread entry is marked read locally so the list redraws without a
        // reload; getReadStatus must not return null here.
        if (entry.getReadStatus().equals(MeetingCenterConfig.USER_READ_STATUS_NO_READED)) {
            entry.setReadStatus(MeetingCenterConfig.USER_READ_STATUS_READED);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 筛选数据回调方法
     */
    @Override
    public void onFilterConfirm(List<Map<String, Object>> list) {
        // refreshFilterOptionData returns true when nothing changed, so only a changed filter
        // sends a new query.
        if (!refreshFilterOptionData(list)) {
            // queryData reads mFilterResult, which refreshFilterOptionData has just replaced.
            queryData();
        }
    }

    /**
     * 刷新选择标签数据,更新界面,比较界面是否不同的地方
     * true表示无更新,false表示有更新
     */
    private boolean refreshFilterOptionData(List<Map<String, Object>> filterResult) {
        // uiShowData collects chip labels, and selData collects request values: one for each text
        // entry or list element, in iteration order.
        List<String> uiShowData = new ArrayList<>();
        List<String> selData = new ArrayList<>();
        boolean isTheSame = true;

        // 遍历控件数据
        for (Map<String, Object> map : filterResult) {
            for (String key : map.keySet()) {
                Object value = map.get(key);
                // A text entry yields a chip only when it is non-empty, but it always adds a
                // value, empty if blank, so the positions in selData stay aligned.
                if (value instanceof String) {
                    String text = (String) value;
                    if (!TextUtils.isEmpty(text)) {
                        uiShowData.add(text);
                    }
                    selData.add(TextUtils.isEmpty(text) ? "" : text);
                } else if (value instanceof List) {
                    List<FilterElementEntity> tmpData = (List<FilterElementEntity>) value;
                    int size = tmpData.size();
                    for (int i = 0; i < size; i++) {
                        FilterElementEntity entity = tmpData.get(i);
                        // Elements whose original status is '1' produce no chip, but every element
                        // still adds its value to selData.
                        if (!entity.getOriginalStatus().equals("1")) {
                            uiShowData.add(entity.getName());
                        }
                        selData.add(entity.getValue());
                    }
                }
            }
        }

        // The choices count as unchanged only when the sizes match and every value matches at the
        // same position. On the first confirm mFilterResult is empty, so any non-empty selData
        // counts as a change.
        if (mFilterResult.size() == selData.size()) {        // 长度一样再比较具体的数据
            for (int i = 0; i < selData.size(); i++) {
                if (!mFilterResult.get(i).equals(selData.get(i))) {
                    isTheSame = false;
                    break;
                }
            }
        } else {
            isTheSame = false;
        }

        if (!isTheSame) {
            // The panel's list is kept by reference, so later chip deletions edit the same data
            // the panel returned.
            mFilterData = filterResult;

            // 更新数据
            mFilterSelectData.clear();
            mFilterResult.clear();
            mFilterSelectData.addAll(uiShowData);
            mFilterResult.addAll(selData);

            // The chip adapter holds mFilterSelectData, so it must be notified after that list is
            // refilled.
            mFilterOptionsAdapter.notifyDataSetChanged();
            updateFilterOptionDisplay();
        }

        return isTheSame;
    }

    /**
     * A cancel event from elsewhere starts the refresh layout's automatic refresh.
     */
    @Subscribe
    public void onEvent(CommonMeetingCancelEvent event) {
        mRefreshLayout.autoRefresh();
    }

    @Subscribe
    public void onEvent(CommonMeetingAttendChangeEvent event) {
        // An attendance change triggers the same automatic refresh as a cancel.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops events from reaching the refresh layout
        // of a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
