/*
 * Builds a home dashboard with a quick-icon grid, important notices, a paged work list with a
 * statistics panel and seven-day bar chart, and paged meeting and ducha lists. getData starts one
 * POST request per section through OkHttpManager, and each request raises its own loading flag.
 * Each callback clears its flag and calls finishRefresh, which ends the pull-to-refresh only once
 * all five flags are clear. Work items of the OA types first pass CA verification, then post a
 * message to mHandler, whose launchers build JSON payloads for CommonJumpHtmlActivity. onStart
 * schedules a reload when more than ten seconds have passed since onStop, and EventBus events
 * reload single sections.
 */
package com.telvivo.yzw.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.basic.AppCommonFragment;
import com.telvivo.yzw.bean.HomeDuchaEntity;
import com.telvivo.yzw.bean.HomeImportantNoticeEntity;
import com.telvivo.yzw.bean.HomeMeetingEntity;
import com.telvivo.yzw.bean.HomeMeetingListEntity;
import com.telvivo.yzw.bean.HomeWorkEntity;
import com.telvivo.yzw.bean.HomeWorkListEntity;
import com.telvivo.yzw.bean.HomeWorkPersonEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonHtmlActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.service.CommonService;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingDetailActivity;
import com.telvivo.yzw.ui.activity.mainpage.event.MainDuchaChangeEvent;
import com.telvivo.yzw.ui.activity.mainpage.event.MainIconChangeEvent;
import com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity;
import com.telvivo.yzw.ui.activity.search.AllSearchActivity;
import com.telvivo.yzw.ui.adapter.HomeDuchaAdapter;
import com.telvivo.yzw.ui.adapter.HomeMeetingAdapter;
import com.telvivo.yzw.ui.adapter.HomeWorkAdapter;
import com.telvivo.yzw.ui.adapter.mainEdit.MainQuickAdapter;
import com.telvivo.yzw.ui.widget.AppBarStateChangeListener;
import com.telvivo.yzw.ui.widget.CommonTipsPopupWindow;
import com.telvivo.yzw.ui.widget.HomeImprotantNoticeView;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.imgload.GlideUtils;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment1 extends AppCommonFragment implements OnRefreshListener,
        Handler.Callback, View.OnClickListener, HomeEntryPermissionListener {
    /**
     * Used only as the what code for the Yzw1801 reply sent to mHttpHandler; handleMessage has no
     * case for 6, so that reply falls through to its default branch.
     */
    private static final int MSG_SAVE_CA = 6;
    /**
     * Posted to mHandler, whose callback answers it with getData; onStart and ignoreMeetingByData
     * both post it with a 300 ms delay (0x12c).
     */
    private static final int MSG_REFRESH = 1;
    /**
     * These six codes carry a HomeWorkListEntity in Message.obj after CA verification succeeds,
     * and mHandler maps each one to the matching xf or lx launcher; nHandler also answers
     * MSG_OA_LX_FW on its own.
     */
    private static final int MSG_OA_XF_KS = 2;
    private static final int MSG_OA_XF_SW = 3;
    private static final int MSG_OA_XF_FW = 4;
    private static final int MSG_OA_LX_KS = 5;
    private static final int MSG_OA_LX_SW = 6;
    private static final int MSG_OA_LX_FW = 7;
    private View mMainView;
    /**
     * One-based page of the work list. getWorkData resets it to 1, loadMoreWorkData increments it
     * before requesting, and that request's failure or error decrements it so the next tap asks
     * for the same page again.
     */
    private int mWorkPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Sent unchanged as handleStatus and handleDesp in the Yzw1801 arguments built by
     * saveCAHistoryInfo.
     */
    private String handleStatus = "";
    private String handleDesp = "";
    private LinearLayout mViewImportantContent;
    private BarChart mViewWorkRecentTask;
    private RelativeLayout important_notice_area;
    private TextView mViewWorkLabel;
    private NoScrollRecyclerView mViewWorkRccyclerView;
    private View mViewWorkEmptyView;
    private TextView mViewWorkWeekDone;
    private TextView mViewWorkWeekEffic;
    private TextView mViewWorkTodayDone;
    private TextView mViewWorkTodayDonePercent;
    private TextView mViewWorkTodayDoneEffic;
    private TextView mViewWorkTodayDoneEfficPercent;
    private View mViewWorkLoadMore;
    /**
     * Backing list handed to mAdapterWork in onCreate and mutated in place, so the adapter sees
     * every change after notifyDataSetChanged; updateWorkByData clears it on a refresh and appends
     * to it on a load more.
     */
    private List<HomeWorkListEntity> mDataWork = new ArrayList<>();
    private HomeWorkAdapter mAdapterWork;
    private View mViewMeetingArea;
    private TextView mViewMeetingLabel;
    private NoScrollRecyclerView mViewMeetingRccyclerView;
    private View mViewMeetingLoadMore;
    /**
     * Backing list of mAdapterMeeting, cleared and appended by updateMeetingByData in the same way
     * as mDataWork.
     */
    private List<HomeMeetingListEntity> mDataMeeting = new ArrayList<>();
    private HomeMeetingAdapter mAdapterMeeting;
    private View mViewDuchaArea;
    private TextView mViewDuchaLabel;
    private NoScrollRecyclerView mViewDuchaRecyclerView;
    private View mViewDuchaLoadMore;
    /**
     * Backing list of mAdapterDucha, cleared and appended by updateDuchaByData.
     */
    private List<HomeDuchaEntity.DuchaBean> mDataDucha = new ArrayList<>();
    private HomeDuchaAdapter mAdapterDucha;
    //空状态
    private View mViewContentEmpty;
    // 网络
    private Handler mHttpHandler;
    // Load count
    private boolean mIsFirstLoading;
    /**
     * Together with mIsFirstLoading and mIsFifthLoading these flags mark an in-flight request:
     * first is quick icons, second notices, third work, fourth meeting, fifth ducha. getData does
     * nothing while any flag is set, and finishRefresh acts only when every flag is clear.
     */
    private boolean mIsSecondLoading;
    private boolean mIsThirdLoading;
    private boolean mIsFourthLoading;
    // Data
    private HomeWorkEntity mWorkData;
    private HomeMeetingEntity mMeetingData;
    private HomeDuchaEntity mHomeDuchaData;
    /**
     * One-based pages of the meeting and ducha lists; their get methods reset them to 1 and their
     * load-more methods increment them before each request.
     */
    private int mMeetingPage = 1;
    private int mDuchaPage = 1;
    private boolean mIsFifthLoading = false;
    /**
     * Request code passed to requestPermissions in goSaoma and checked in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST_CODE = 3;
    /**
     * Receiver for the guide broadcast; registered in onViewCreated and unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Replaced by the list parsed from each successful Yzw2065 response and then handed to
     * mainQuickAdapter with setNewData.
     */
    private List<MainIconBean.DataBean> quickIcons = new ArrayList<>();
    private RecyclerView addCyc;
    private RelativeLayout searchRl;
    private ImageView orderIv;
    private ImageView broadcastIv;
    private TextView numberTv;
    private MainQuickAdapter mainQuickAdapter;
    /**
     * Null until showGuide creates it, and set back to null once the user finishes the tips.
     */
    private CommonTipsPopupWindow mCommonTipsPopupWindow;


    /**
     * Receives the codes that JumpHelper posts through the CA login callback. Only MSG_OA_LX_FW is
     * answered: it records an analytics event and opens CommonHtmlActivity on the OA address.
     * Every other code returns false.
     */
    private Handler nHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OA_LX_FW:
                    HashMap<String, String> data = new HashMap<>();
                    data.put("model_name", "公文");
                    FlowerCollector.onEvent(getActivity(), "政务办公", data);
                    Intent intent = new Intent(getActivity(), CommonHtmlActivity.class);
                    intent.putExtra("html_url", ConstantsConfig.MY_OA_ADDRESS_NEW);
                    startActivity(intent);

                    return true;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout_new;
    }

    /**
     * The adapters are built here, before any view exists, and bound to the field lists, so the
     * init area methods can attach them to their recycler views later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Routes HttpUtil replies, which are used by ignoreItem and saveCAHistoryInfo, to this
        // fragment's handleMessage.
        mHttpHandler = new Handler(this);
        mAdapterWork = new HomeWorkAdapter(mContext, mDataWork);
        mAdapterWork.setOnItemClickListener(new OnWorkItemClickListener());
        mAdapterMeeting = new HomeMeetingAdapter(mContext, mDataMeeting);
        mAdapterMeeting.setOnActionListener(new OnMeetingItemClickListener());
        mAdapterDucha = new HomeDuchaAdapter(mContext, mDataDucha);
        mAdapterDucha.setOnItemClickListener(new OnDuchaItemClickListener());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroyView, so each view lifetime has exactly one
        // subscription.
        EventBus.getDefault().register(this);
        mMainView = view;
        // A recreated view would otherwise register a second receiver, because the previous one is
        // removed only in onDestroy; the earlier instance is unregistered before a new one is
        // made.
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.telvivo.yzw.showmain.yindao");
        getActivity().registerReceiver(receiveBroadCast, intentFilter);
        // The init calls must run before any data request, because the callbacks write to the
        // views they look up; orderIv in particular must exist before getWorkData reads it. The
        // first load is scheduled later, from onStart.
        initDialog();
        initHead(view);
        initRefreshLayout(view);
        initImprotantContent(view);
        initWorkArea(view);
        initMeetingArea(view);
        initDuchaArea(view);
        // Lets JumpHelper show and hide this fragment's pDialog and post codes to nHandler; the
        // callback is cleared in onDestroyView.
        JumpHelper.getInstance().setCaLoginCallBack(new JumpHelper.CALoginCallBack() {
            @Override
            public void showDialog() {
                if (!pDialog.isShow()) {
                    pDialog.show();
                }
            }

            @Override
            public void dismissDialog() {
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void sendMessage(int handleType) {
                nHandler.sendEmptyMessage(handleType);
            }
        });

        // Sent to the receiver registered just above, which calls showGuide 500 ms later, so the
        // guide check runs each time the view is created.
        Intent intent = new Intent();
        intent.setAction("com.telvivo.yzw.showmain.yindao");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Creates the progress dialog that the CA login callback shows and dismisses; it is separate
     * from mSmartXYProgressDialog, which the work item CA check uses.
     */
    private void initDialog() {
        pDialog = new SmartXYProgressDialog(getActivity(), "正在加载");
    }

    public SmartXYProgressDialog pDialog;

    /**
     * Loads the broadcast banner with Glide, sets up the app bar, wires the four-column quick-icon
     * grid, the order toggle and search, and ends by checking the stored home permissions.
     */
    private void initHead(View view) {
        broadcastIv = view.findViewById(R.id.broadcastIv);
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(false).dontAnimate();
        GlideUtils.getInstantce().loadImgWithOptions(getActivity(), "https://app.example/static/img/main_broadcast.png", requestOptions, broadcastIv);
        // Android 5.x 上去掉 AppBarLayout 的状态动画
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        // The condition holds only on API 21 and 22; there the AppBarLayout state animator is
        // removed.
        if ((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1
                || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setStateListAnimator(null);
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            protected void onStateChanged(AppBarLayout appBarLayout, State state) {
            }
        });
        // Four columns match the threshold in getQuickIcon, which appends a local "更多" entry when
        // fewer than four icons arrive.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        addCyc = view.findViewById(R.id.addCyc);
        searchRl = view.findViewById(R.id.searchRl);
        mainQuickAdapter = new MainQuickAdapter(quickIcons);
        addCyc.setAdapter(mainQuickAdapter);
        addCyc.setLayoutManager(layoutManager);
        addCyc.setNestedScrollingEnabled(false);
        addCyc.setFocusableInTouchMode(false);
        mainQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainIconBean.DataBean item = (MainIconBean.DataBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // An empty icon id together with icon "local" marks the entry that getQuickIcon
                // appends itself. It switches MainActivity to its home page instead of going
                // through JumpHelper, which needs an event id.
                if (TextUtils.isEmpty(item.getIconId()) && "local".equals(item.getIcon())) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.goToHome();
                    }
                } else {
                    JumpHelper.getInstance().checkAndJump(getActivity(), item.getEventId(), item.getName(), item.getIconId(), item.getType());
                }
            }

        });
        mViewContentEmpty = view.findViewById(R.id.content_empty);
        mViewContentEmpty.setVisibility(View.GONE);

        orderIv = view.findViewById(R.id.orderIv);
        // The preference defaults to true, which getWorkData sends as order "dx". Tapping flips
        // the state, stores it, logs "倒序" or "正序", and reloads the work list from page 1.
        boolean orderSelected = DefaultPreference.getBoolean(mContext, "MAIN_ORDER_TYPE", true);
        orderIv.setSelected(orderSelected);
        orderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderIv.setSelected(!orderIv.isSelected());
                HashMap<String, String> df = new HashMap<>();

                df.put("order_type", orderIv.isSelected() ? "倒序" : "正序");
                DefaultPreference.putBoolean(mContext, "MAIN_ORDER_TYPE", orderIv.isSelected());
                FlowerCollector.onEvent(getActivity(), "工作任务", df);
                getWorkData();
            }
        });
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, AllSearchActivity.class));
            }
        });
        // Scans the cached home permissions once the header is built.
        updateHomeEntry();
    }

    /**
     * When the layout has no refreshLayout, this returns before the shortcut buttons get their
     * click listener too.
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setOnRefreshListener(this);


        // All of these shortcut views share the fragment's onClick, which tells them apart by view
        // id.
        view.findViewById(R.id.scanRl).setOnClickListener(this);
        view.findViewById(R.id.taskRl).setOnClickListener(this);
        view.findViewById(R.id.oaRl).setOnClickListener(this);
        view.findViewById(R.id.signRl).setOnClickListener(this);
        view.findViewById(R.id.broadcastIv).setOnClickListener(this);
    }


    /**
     * 重要通知初始化
     */
    private void initImprotantContent(View view) {
        // A tap anywhere in the notice area opens the notice list page; the inner content
        // container is rebuilt by updateImprotantNoticeByData.
        view.findViewById(R.id.important_notice_area).setOnClickListener(this);

        mViewImportantContent = view.findViewById(R.id.important_notice_area_content);
        important_notice_area = view.findViewById(R.id.important_notice_area);

    }

    /**
     * Looks up the work views and fills them with zero placeholders; the empty panel starts
     * visible and the list starts hidden. The Yzw1533 statistics replace the placeholders only
     * when the work count is 0.
     */
    private void initWorkArea(View view) {
        mViewWorkLabel = view.findViewById(R.id.work_area_label);
        mViewWorkEmptyView = view.findViewById(R.id.work_emptyview);
        mViewWorkWeekDone = view.findViewById(R.id.work_empty_week_have_done);
        mViewWorkWeekEffic = view.findViewById(R.id.work_empty_week_effic);
        mViewWorkTodayDone = view.findViewById(R.id.work_empty_today_done);
        mViewWorkTodayDonePercent = view.findViewById(R.id.work_empty_today_done_perscent);
        mViewWorkTodayDoneEffic = view.findViewById(R.id.work_empty_today_done_effic);
        mViewWorkTodayDoneEfficPercent = view.findViewById(R.id.work_empty_today_done_effic_perscent);
        numberTv = view.findViewById(R.id.numberTv);
        mViewWorkRecentTask = view.findViewById(R.id.work_empty_recent_task_done);
        mViewWorkRccyclerView = view.findViewById(R.id.work_recyclerview);
        mViewWorkLoadMore = view.findViewById(R.id.work_load_more);

        // The label is formatted with a count of 0 until updateWorkByData writes the server count.
        mViewWorkLabel.setText(String.format(mContext.getString(R.string.home_label_work), 0));
        mViewWorkEmptyView.setVisibility(View.VISIBLE);


        mViewWorkWeekDone.setText(Html.fromHtml(String.format(mContext.getString(R.string.home_label_have_done), "0")));
        mViewWorkWeekEffic.setText(String.format(mContext.getString(R.string.home_label_have_done_effic), "0%"));
        mViewWorkTodayDone.setText("0");
        mViewWorkTodayDonePercent.setText("0%");
        mViewWorkTodayDoneEffic.setText("0");
        mViewWorkTodayDoneEfficPercent.setText("0%");
        numberTv.setText("0");
        // The chart is set up here with seven zero bars, so updateWorkEmptyByData can later reuse
        // its first data set.
        initBarChart();

        mViewWorkRccyclerView.setVisibility(View.GONE);
        mViewWorkRccyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mViewWorkRccyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewWorkRccyclerView.setItemAnimator(new DefaultItemAnimator());
        mViewWorkRccyclerView.setAdapter(mAdapterWork);
        mViewWorkRccyclerView.setNestedScrollingEnabled(false);
        mAdapterWork.notifyDataSetChanged();
        mViewWorkLoadMore.setVisibility(View.GONE);
        mViewWorkLoadMore.setOnClickListener(this);
    }

    /**
     * Day of month for each bar index, read by the x-axis formatter. initBarChartData rebuilds it
     * with seven days, and updateWorkEmptyByData rebuilds it with one day per value received.
     */
    private List<Integer> mDataDateList = new ArrayList<>();

    /**
     * Gives the chart its data before configuring it. Touch, drag and zoom are off, so the chart
     * only displays values.
     */
    private void initBarChart() {
        initBarChartData();
        Description desc = mViewWorkRecentTask.getDescription();
        desc.setEnabled(false);
        mViewWorkRecentTask.setBackgroundColor(Color.WHITE);
        mViewWorkRecentTask.setDrawBarShadow(false);
        mViewWorkRecentTask.setTouchEnabled(false);
        mViewWorkRecentTask.setDragEnabled(false);
        mViewWorkRecentTask.setScaleEnabled(false);
        mViewWorkRecentTask.setPinchZoom(false);
        XAxis xAxis = mViewWorkRecentTask.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Seven labels match the seven bars built by initBarChartData.
        xAxis.setLabelCount(7, false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(10);
        // Maps an x index to its stored day number. An index outside mDataDateList throws, and the
        // catch answers "1日". For example, index 6 with today being the 15th gives "15日".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    return mDataDateList.get((int) value) + "日";
                } catch (Exception e) {
                    return "1日";
                }
            }
        });
        YAxis yAxisLeft = mViewWorkRecentTask.getAxisLeft();
        yAxisLeft.setLabelCount(5, false);
        yAxisLeft.setGridColor(Color.LTGRAY);
        // The y axis starts at 0 with a granularity of 1, so labels step by whole tasks, and 20
        // percent space is left above the tallest bar.
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setTextColor(Color.GRAY);
        yAxisLeft.setTextSize(10);
        yAxisLeft.setSpaceTop(20);
        yAxisLeft.setGranularity(1f);
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        YAxis yAxisRight = mViewWorkRecentTask.getAxisRight();
        yAxisRight.setEnabled(false);
        Legend legend = mViewWorkRecentTask.getLegend();
        legend.setEnabled(false);
        // Bars grow along the x axis over 3000 ms when the chart is first shown.
        mViewWorkRecentTask.animateX(3000);
    }

    /**
     * Builds seven zero-value bars for the seven days that end today. The calendar is moved back
     * seven days, and each pass adds one day before reading it. If today is the 10th, the days are
     * 4 through 10.
     */
    private void initBarChartData() {
        List<BarEntry> barDataEntrys = new ArrayList<>();
        mDataDateList.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000L * 7);
        for (int i = 0; i < 7; i++) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000L);
            barDataEntrys.add(new BarEntry(i, 0));
            mDataDateList.add(i, calendar.get(Calendar.DAY_OF_MONTH));
        }
        BarDataSet barDataSet = new BarDataSet(barDataEntrys, "");
        barDataSet.setVisible(true);
        // Colors are assigned by bar index. The seventh, main_orange_bg, marks today's bar when
        // there are seven bars, and the first six are gray.
        barDataSet.setColors(
                Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY,
                Color.GRAY, Color.GRAY, ContextCompat.getColor(mContext, R.color.main_orange_bg));
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextColor(Color.GRAY);
        barDataSet.setValueTextSize(10);
        // Value labels are cast to int, so a value of 2.7 would print as "2".
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });
        BarData barData = new BarData(barDataSet);
        // Each bar takes 0.3 of one x unit, which leaves gaps between the days.
        barData.setBarWidth(0.3f);
        mViewWorkRecentTask.setData(barData);
    }

    /**
     * The whole meeting area stays hidden until updateMeetingByData sees a count above 0.
     */
    private void initMeetingArea(View view) {
        mViewMeetingArea = view.findViewById(R.id.meeting_area);
        mViewMeetingLabel = view.findViewById(R.id.meeting_area_label);
        mViewMeetingRccyclerView = view.findViewById(R.id.meeting_recyclerview);
        mViewMeetingLoadMore = view.findViewById(R.id.meeting_load_more);

        mViewMeetingArea.setVisibility(View.GONE);
        mViewMeetingLabel.setText(String.format(mContext.getString(R.string.home_label_meeting), 0));
        mViewMeetingRccyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mViewMeetingRccyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewMeetingRccyclerView.setItemAnimator(new DefaultItemAnimator());
        mViewMeetingRccyclerView.setAdapter(mAdapterMeeting);
        mViewMeetingRccyclerView.setNestedScrollingEnabled(false);
        mAdapterMeeting.notifyDataSetChanged();
        mViewMeetingLoadMore.setVisibility(View.GONE);
        mViewMeetingLoadMore.setOnClickListener(this);
    }

    /**
     * The ducha area is set up the same way as the meeting area and stays hidden until
     * updateDuchaByData sees a total above 0.
     */
    private void initDuchaArea(View view) {
        mViewDuchaArea = view.findViewById(R.id.ducha_area);
        mViewDuchaLabel = view.findViewById(R.id.ducha_area_label);
        mViewDuchaRecyclerView = view.findViewById(R.id.ducha_recyclerview);
        mViewDuchaLoadMore = view.findViewById(R.id.ducha_load_more);

        mViewDuchaArea.setVisibility(View.GONE);
        mViewDuchaLabel.setText(String.format(mContext.getString(R.string.home_label_ducha), 0));
        mViewDuchaRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mViewDuchaRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewDuchaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mViewDuchaRecyclerView.setAdapter(mAdapterDucha);
        mViewDuchaRecyclerView.setNestedScrollingEnabled(false);
        mAdapterDucha.notifyDataSetChanged();
        mViewDuchaLoadMore.setVisibility(View.GONE);
        mViewDuchaLoadMore.setOnClickListener(this);
    }

    /**
     * A pull gesture calls getData. If section loads are still in flight, getData ignores the
     * pull, and the pending callbacks finish the refresh through finishRefresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

    /**
     * Starts every section load, but only when no section request is in flight, so overlapping
     * refreshes cannot append the same page twice. getHomePermission raises no flag, so
     * finishRefresh never waits for it.
     */
    private void getData() {
        if (!mIsFirstLoading && !mIsSecondLoading && !mIsThirdLoading
                && !mIsFourthLoading && !mIsFifthLoading) {
            getQuickIcon();
            getImportantNoticeData();
            getWorkData();
            getMeetingData();
            getDuchaData();
            getHomePermission();
        }
    }

    /**
     * Requests the quick icons with Yzw2065. The JSON string in homePageList is parsed into
     * MainIconBean.DataBean entries, and the grid is hidden on failure, on error, or when the list
     * is empty.
     */
    private void getQuickIcon() {
        mIsFirstLoading = true;
        Map<String, Object> args = new HashMap<>();
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw2065", args, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                mIsFirstLoading = false;
                // The flag is cleared before finishRefresh so that this completion counts toward
                // ending the refresh.
                finishRefresh();
                // On a null response the flag is already cleared, and the grid keeps whatever it
                // showed before.
                if (t == null) return;
                String homePageList = t.getString("homePageList");
                quickIcons = JSON.parseArray(homePageList, MainIconBean.DataBean.class);
                if (quickIcons != null && quickIcons.size() > 0) {
                    addCyc.setVisibility(View.VISIBLE);
                    // For example, two icons from the server gain a third "更多" entry whose icon is
                    // "local" and whose icon id is empty. Four or more icons get no extra entry.
                    if (quickIcons.size() < 4) {
                        MainIconBean.DataBean dataBean = new MainIconBean.DataBean();
                        dataBean.setName("更多");
                        dataBean.setIcon("local");
                        quickIcons.add(dataBean);
                    }
                    mainQuickAdapter.setNewData(quickIcons);

                } else {
                    addCyc.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                mIsFirstLoading = false;
                finishRefresh();
                addCyc.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsFirstLoading = false;
                finishRefresh();
                addCyc.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called after every section callback. It ends the refresh header and hides the content-empty
     * view only when all five loading flags are false, so the header stays until the last section
     * returns.
     */
    private void finishRefresh() {
        if (!mIsFirstLoading && !mIsSecondLoading && !mIsThirdLoading
                && !mIsFourthLoading && !mIsFifthLoading) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            if (mViewContentEmpty.getVisibility() != View.GONE) {
                mViewContentEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects a JSONArray from Yzw1713. A non-null result goes to updateImprotantNoticeByData,
     * which clears the flag; a null result clears it here. Failure and error pass an empty string,
     * which also clears the flag and leaves the current notices on screen.
     */
    private void getImportantNoticeData() {
        Log.e("handleMessageNoticeData", "17");
        mIsSecondLoading = true;

        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw1713", map, false, new AppCallBack<JSONArray>() {
            @Override
            public void onSuccess(JSONArray t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageNoticeData", string);
                    updateImprotantNoticeByData(string);
                } else {
                    mIsSecondLoading = false;
                    finishRefresh();
                    return;
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                updateImprotantNoticeByData("");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updateImprotantNoticeByData("");
            }
        });

    }

    /**
     * Loads page 1 with five items in the order shown by orderIv, passed as a nested JSON string
     * under "args", and replaces the list because isRefresh is true.
     */
    private void getWorkData() {
        Log.e("handleMessageWorkData", "18");
        mIsThirdLoading = true;
        mWorkPage = 1;
        Map<String, Object> args = new HashMap<>();
        JSONObject json = new JSONObject();
        // A selected toggle sends "dx" and an unselected one sends "sx", matching the "倒序" and
        // "正序" labels logged in initHead.
        json.put("order", orderIv.isSelected() ? "dx" : "sx");
        args.put("args", json.toJSONString());
        args.put("pageNo", String.valueOf(mWorkPage));
        args.put("pageSize", String.valueOf(5));
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw2000", args, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageWorkData", string);
                    updateWorkByData(string, true);
                } else {
                    mIsThirdLoading = false;
                    finishRefresh();
                    return;
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                mIsThirdLoading = false;
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsThirdLoading = false;
                finishRefresh();
            }
        });
    }

    /**
     * Ignored while a pull refresh is running. Otherwise the next page is requested and appended;
     * after page 1 with five items, a tap fetches page 2, which is items 6 to 10.
     */
    private void loadMoreWorkData() {
        if (mRefreshLayout.isRefreshing()) {
            return;
        }
        mWorkPage++;
        Map<String, Object> args = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("order", orderIv.isSelected() ? "dx" : "sx");
        args.put("args", json.toJSONString());
        args.put("pageNo", String.valueOf(mWorkPage));
        args.put("pageSize", String.valueOf(5));
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw2000", args, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageWorkData", string);
                    updateWorkByData(string, false);
                } else {
                    mIsThirdLoading = false;
                    finishRefresh();
                    return;
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                // Rolls the page back so that the next tap on load more asks for the same page
                // again.
                mWorkPage--;
                mIsThirdLoading = false;
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mWorkPage--;
                mIsThirdLoading = false;
                finishRefresh();
            }
        });
    }

    /**
     * Loads page 1 of the meetings with five items from Yzw1708 and replaces the meeting list on
     * success.
     */
    private void getMeetingData() {
        Log.e("handleMessageStart", "34");
        mIsFourthLoading = true;
        mMeetingPage = 1;

        Map<String, Object> args = new HashMap<>();
        args.put("pageNo", String.valueOf(mMeetingPage));
        args.put("pageSize", String.valueOf(5));
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw1708", args, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageMeeting", string);
                    updateMeetingByData(string, true);
                } else {
                    mIsFourthLoading = false;
                    finishRefresh();
                    return;
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                mIsFourthLoading = false;
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsFourthLoading = false;
                finishRefresh();
            }
        });
    }

    /**
     * Loads page 1 of the ducha items with five items from Yzw2213. It is also run by
     * MainDuchaChangeEvent, and because it sets mIsFifthLoading, a getData started meanwhile is
     * skipped.
     */
    private void getDuchaData() {
        Log.e("handleMessageDucha", "38");
        mIsFifthLoading = true;
        mDuchaPage = 1;

        Map<String, Object> args = new HashMap<>();
        args.put("pageNo", String.valueOf(mDuchaPage));
        args.put("pageSize", String.valueOf(5));
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw2213", args, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageDucha", string);
                    updateDuchaByData(string, true);
                } else {
                    mIsFifthLoading = false;
                    finishRefresh();
                    return;
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                mIsFifthLoading = false;
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsFifthLoading = false;
                finishRefresh();
            }
        });
    }

    /**
     * Skipped while a pull refresh is running. It increments mMeetingPage and appends the reply
     * through updateMeetingByData with isRefresh false.
     */
    private void loadMoreMeetingData() {
        if (mRefreshLayout.isRefreshing()) {
            return;
        }
        mMeetingPage++;

        Map<String, Object> args = new HashMap<>();
        args.put("pageNo", String.valueOf(mMeetingPage));
        args.put("pageSize", String.valueOf(5));
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw1708", args, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageMeeting", string);
                    updateMeetingByData(string, false);
                } else {
                    mIsFourthLoading = false;
                    finishRefresh();
                    return;
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                mIsFourthLoading = false;
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsFourthLoading = false;
                finishRefresh();
            }
        });
    }

    /**
     * Skipped while a pull refresh is running. It increments mDuchaPage and appends the reply
     * through updateDuchaByData with isRefresh false.
     */
    private void loadMoreDuchaData() {
        if (mRefreshLayout.isRefreshing()) {
            return;
        }
        mDuchaPage++;

        Map<String, Object> args = new HashMap<>();
        args.put("pageNo", String.valueOf(mDuchaPage));
        args.put("pageSize", String.valueOf(5));
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw2213", args, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageMeeting", string);
                    updateDuchaByData(string, false);
                } else {
                    mIsFifthLoading = false;
                    finishRefresh();
                    return;
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                mIsFifthLoading = false;
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIsFifthLoading = false;
                finishRefresh();
            }
        });
    }


    /**
     * 工作空页面
     */
    private void getWorkEmptyData() {

        HashMap<String, Object> map = new HashMap<>();
        // Only updateWorkByData calls this, when the work count is 0. Only success is handled, no
        // loading flag is involved, and a null result changes nothing.
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw1533", map, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (t != null) {
                    String string = t.toJSONString();
                    Log.e("handleMessageEmptyData", string);

                    updateWorkEmptyByData(string);
                }


            }
        });
    }

    /**
     * Sends the meeting's id and type with Yzw1709 through HttpUtil under what 37. handleMessage
     * passes that reply to ignoreMeetingByData, which reloads the page when the result code is
     * "0000".
     */
    private void ignoreItem(HomeMeetingListEntity e) {
        if (e == null) {
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("id", e.getId());
        args.put("type", e.getType());
        HttpUtil.requestWithArgs(mContext, "Yzw1709", args, mHttpHandler,
                37, SysCode.REQUEST_POST);
    }

    /**
     * Types "1" and "2" both open MeetingOrderActivity with action unstart_meeting and extra
     * meetingId. Type "3" opens CommonMeetingDetailActivity with extra "id". An empty or any other
     * type does nothing.
     */
    private void goDetail(HomeMeetingListEntity e) {
        if (e == null) {
            return;
        }
        String type = e.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("1")) {
            Intent intent = new Intent(mContext, MeetingOrderActivity.class);
            intent.setAction("unstart_meeting");
            intent.putExtra("meetingId", e.getId());
            AppUtils.startActivity(mContext, intent);
        } else if (type.equals("2")) {
            Intent intent = new Intent(mContext, MeetingOrderActivity.class);
            intent.setAction("unstart_meeting");
            intent.putExtra("meetingId", e.getId());
            AppUtils.startActivity(mContext, intent);
        } else if (type.equals("3")) {
            Intent intent = new Intent(mContext, CommonMeetingDetailActivity.class);
            intent.putExtra("id", e.getId());
            AppUtils.startActivity(mContext, intent);
        }
    }

    /**
     * Starts CommonService with ACTION_QUERY_HOME_PERMISSIONS and does not wait for a result; no
     * loading flag covers it.
     */
    private void getHomePermission() {
        Intent intent = new Intent(mContext, CommonService.class);
        intent.setAction("ACTION_QUERY_HOME_PERMISSIONS");
        mContext.startService(intent);
    }

    /**
     * Starts at 0, so the first onStart always schedules a load, because the current time minus 0
     * is far above 10000 ms.
     */
    private long mStopTime = 0;

    @Override
    public void onStart() {
        super.onStart();
        // For example, returning 5 s after onStop gives no reload, while returning after 12 s
        // posts MSG_REFRESH with a 300 ms (0x12c) delay. Math.abs also triggers a reload if the
        // clock has moved backward by more than 10 s.
        if (Math.abs(System.currentTimeMillis() - mStopTime) > 10000L) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 0x12c);
        }
    }

    /**
     * Runs on the main looper. MSG_REFRESH calls getData, and the six OA codes cast msg.obj to the
     * clicked HomeWorkListEntity that caVerify placed there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_REFRESH:
                    getData();
                    return true;
                case MSG_OA_XF_KS:
                    xfKS((HomeWorkListEntity) msg.obj);
                    return true;
                case MSG_OA_XF_SW:
                    xfSW((HomeWorkListEntity) msg.obj);

                    return true;
                case MSG_OA_XF_FW:
                    xfFW((HomeWorkListEntity) msg.obj);

                    return true;
                case MSG_OA_LX_KS:
                    lxKS((HomeWorkListEntity) msg.obj);
                    return true;
                case MSG_OA_LX_SW:
                    lxSW((HomeWorkListEntity) msg.obj);
                    return true;
                case MSG_OA_LX_FW:
                    lxFW((HomeWorkListEntity) msg.obj);
                    return true;
                default:
                    return false;
            }
        }
    });

    /**
     * Receives the HttpUtil replies sent to mHttpHandler. msg.obj is cast to SoapResult and
     * dereferenced for logging, so every message that reaches it must carry a non-null SoapResult.
     * Only code 37 triggers work; the other listed codes are consumed without any action.
     */
    @Override
    public boolean handleMessage(Message msg) {

        SoapResult result = (SoapResult) msg.obj;
        Log.e("handleMessage", msg.what + "***" + result.getResult());
        switch (msg.what) {
            case 17:
            case 18:
            case 19:
            case 34:
            case 35:
            case 36:
                return true;
            // 忽略会议的结果
            case 37:
                ignoreMeetingByData(result);
                return true;
            case 38:
            case 39:
                return true;
            default:
                return false;
        }
    }

    /**
     * 更新重要通知数据
     */
    private void updateImprotantNoticeByData(String DataInfo) {
        mIsSecondLoading = false;
        finishRefresh();
        if (TextUtils.isEmpty(DataInfo)) {
            return;
        }
        List<HomeImportantNoticeEntity> datas = JsonUtil.parseArray(DataInfo, HomeImportantNoticeEntity.class);
        mViewImportantContent.removeAllViews();
        Log.e("size", datas != null ? datas.size() + "" : "0");
        if (datas == null || datas.isEmpty()) {
            Log.e("size2", datas != null ? datas.size() + "" : "0");
            important_notice_area.setVisibility(View.GONE);
            return;
        }
        important_notice_area.setVisibility(View.VISIBLE);
        for (HomeImportantNoticeEntity d : datas) {
            if (d == null) {
                continue;
            }
            HomeImprotantNoticeView item = new HomeImprotantNoticeView(mContext);
            item.setData(d);
            Log.e("size1", datas != null ? datas.size() + "" : "0");
            mViewImportantContent.addView(item);
        }

    }

    /**
     * 更新工作列表数据
     */
    private void updateWorkByData(String dataInfo, boolean isRefresh) {
        mIsThirdLoading = false;
        finishRefresh();
        HomeWorkEntity data = JsonUtil.parseObject(dataInfo, HomeWorkEntity.class);
        mWorkData = data;
        if (data == null) {
            return;
        }
        int totalWork = data.getCount();
        mViewWorkLabel.setText(String.format(mContext.getString(R.string.home_label_work), totalWork));
        if (totalWork == 0) {
            orderIv.setVisibility(View.GONE);
            mViewWorkEmptyView.setVisibility(View.VISIBLE);
            mViewWorkRccyclerView.setVisibility(View.GONE);
            mViewWorkLoadMore.setVisibility(View.GONE);
            mDataWork.clear();

            getWorkEmptyData();
        } else {
            orderIv.setVisibility(View.VISIBLE);
            mViewWorkEmptyView.setVisibility(View.GONE);
            mViewWorkRccyclerView.setVisibility(View.VISIBLE);
            List<HomeWorkListEntity> dataWork = mWorkData.getList();
            if (isRefresh) {
                mDataWork.clear();
            }
            if (dataWork != null && !dataWork.isEmpty()) {
                mDataWork.addAll(dataWork);
            }
            if (mDataWork.size() < totalWork) {
                mViewWorkLoadMore.setVisibility(View.VISIBLE);
            } else {
                mViewWorkLoadMore.setVisibility(View.GONE);
            }
        }
        mAdapterWork.notifyDataSetChanged();
    }

    /**
     * 更新会议列表数据
     */
    private void updateMeetingByData(String dataInfo, boolean isRefresh) {
        mIsFourthLoading = false;
        finishRefresh();
        HomeMeetingEntity data = JsonUtil.parseObject(dataInfo, HomeMeetingEntity.class);
        mMeetingData = data;
        if (data == null) {
            return;
        }
        int totalMeeting = data.getCount();
        mViewMeetingLabel.setText(String.format(mContext.getString(R.string.home_label_meeting), totalMeeting));
        if (totalMeeting == 0) {
            mViewMeetingArea.setVisibility(View.GONE);
            mDataMeeting.clear();
        } else {
            mViewMeetingArea.setVisibility(View.VISIBLE);
            mViewMeetingRccyclerView.setVisibility(View.VISIBLE);
            List<HomeMeetingListEntity> dataMeeting = mMeetingData.getList();
            if (isRefresh) {
                mDataMeeting.clear();
            }
            if (dataMeeting != null && !dataMeeting.isEmpty()) {
                mDataMeeting.addAll(dataMeeting);
            }
            if (mDataMeeting.size() < totalMeeting) {
                mViewMeetingLoadMore.setVisibility(View.VISIBLE);
            } else {
                mViewMeetingLoadMore.setVisibility(View.GONE);
            }
        }
        mAdapterMeeting.notifyDataSetChanged();
    }

    /**
     * 更新督查列表数据
     */
    private void updateDuchaByData(String dataInfo, boolean isRefresh) {
        mIsFifthLoading = false;
        finishRefresh();
        HomeDuchaEntity data = JsonUtil.parseObject(dataInfo, HomeDuchaEntity.class);
        mHomeDuchaData = data;
        if (data == null) {
            return;
        }
        String total = data.getTotal();
        int totalDucha = 0;
        if (!TextUtils.isEmpty(total)) {
            totalDucha = Integer.parseInt(total);
        }
        mViewDuchaLabel.setText(String.format(mContext.getString(R.string.home_label_ducha), totalDucha));
        if (totalDucha == 0) {
            mViewDuchaArea.setVisibility(View.GONE);
            mDataDucha.clear();
        } else {
            mViewDuchaArea.setVisibility(View.VISIBLE);
            mViewDuchaRecyclerView.setVisibility(View.VISIBLE);
            List<HomeDuchaEntity.DuchaBean> myWorkList = mHomeDuchaData.getList();
            if (isRefresh) {
                mDataDucha.clear();
            }
            if (myWorkList != null && !myWorkList.isEmpty()) {
                mDataDucha.addAll(myWorkList);
            }
            if (mDataDucha.size() < totalDucha) {
                mViewDuchaLoadMore.setVisibility(View.VISIBLE);
            } else {
                mViewDuchaLoadMore.setVisibility(View.GONE);
            }
        }
        mAdapterDucha.notifyDataSetChanged();
    }

    /**
     * Fills the work statistics panel. Each field changes its view only when the value is
     * non-empty, so a missing key keeps the zero placeholder or the previous value. Trend code "3"
     * gives a green background and a down arrow, and any other non-empty code gives red and an up
     * arrow.
     */
    private void updateWorkEmptyByData(String dataInfo) {

        final JSONObject data = JsonUtil.parseObject(dataInfo);
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getString("yqsl"))) {
            numberTv.setText(data.getString("yqsl"));
        }
        if (!TextUtils.isEmpty(data.getString("bzblsl"))) {
            mViewWorkWeekDone.setText(Html.fromHtml(String.format(mContext.getString(R.string.home_label_have_done), data.getString("bzblsl"))));
        }

        if (!TextUtils.isEmpty(data.getString("bzpm"))) {
            mViewWorkWeekEffic.setText(String.format(mContext.getString(R.string.home_label_have_done_effic), data.getString("bzpm") + "%"));
        }
        if (!TextUtils.isEmpty(data.getString("jrblsl"))) {
            mViewWorkTodayDone.setText(data.getString("jrblsl"));
        }

        String jrblqs = data.getString("jrblqs");
        if (!TextUtils.isEmpty(jrblqs)) {
            if (jrblqs.equals("3")) {
                mViewWorkTodayDonePercent.setBackgroundResource(R.drawable.bg_shape_rectangle_green_full);
                mViewWorkTodayDonePercent.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_home_trend_down), null, null, null);
            } else {
                mViewWorkTodayDonePercent.setBackgroundResource(R.drawable.bg_shape_rectangle_red_full);
                mViewWorkTodayDonePercent.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_home_trend_up), null, null, null);
            }
        }
        if (!TextUtils.isEmpty(data.getString("jrblqsbl"))) {
            mViewWorkTodayDonePercent.setText(data.getString("jrblqsbl") + "%");
        }
        if (!TextUtils.isEmpty(data.getString("jrasbjl"))) {
            mViewWorkTodayDoneEffic.setText(data.getString("jrasbjl"));
        }
        String jrasbjlqs = data.getString("jrasbjlqs");
        if (!TextUtils.isEmpty(jrasbjlqs)) {
            if (jrasbjlqs.equals("3")) {
                mViewWorkTodayDoneEfficPercent.setBackgroundResource(R.drawable.bg_shape_rectangle_green_full);
                mViewWorkTodayDoneEfficPercent.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_home_trend_down), null, null, null);
            } else {
                mViewWorkTodayDoneEfficPercent.setBackgroundResource(R.drawable.bg_shape_rectangle_red_full);
                mViewWorkTodayDoneEfficPercent.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_home_trend_up), null, null, null);
            }
        }
        if (!TextUtils.isEmpty(data.getString("jrasbjlqsbl"))) {
            mViewWorkTodayDoneEfficPercent.setText(data.getString("jrasbjlqsbl") + "%");
        }
        String qrnwcqk = data.getString("qrnwcqk");
        if (!TextUtils.isEmpty(qrnwcqk)) {
            // qrnwcqk is a comma-separated list of counts with one bar per value. A string made
            // only of commas, such as ",", splits into zero elements and returns here without
            // touching the chart.
            String[] dataArray = qrnwcqk.split(",");
            int dataLen = dataArray.length;
            if (dataLen == 0) {
                return;
            }
            List<BarEntry> barDataEntrys = new ArrayList<BarEntry>();
            mDataDateList.clear();
            Calendar calendar = Calendar.getInstance();
            // The calendar is moved back by the number of values, and each pass adds one day
            // first, so the last bar is today. For example, "2,0,5" on the 10th gives days 8, 9
            // and 10 with counts 2, 0 and 5.
            calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000L * dataLen);
            for (int i = 0; i < dataLen; i++) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000L);
                try {
                    // A value that is not an integer, such as "2.5" or "x", is drawn as a zero bar
                    // and does not abort the loop.
                    barDataEntrys.add(new BarEntry(i, Integer.valueOf(dataArray[i])));
                } catch (NumberFormatException e) {
                    barDataEntrys.add(new BarEntry(i, 0));
                }
                mDataDateList.add(i, calendar.get(Calendar.DAY_OF_MONTH));
            }
            // The first data set from initBarChartData is reused, so its colors and integer value
            // formatter carry over; the chart is not updated when it has no data set.
            if (mViewWorkRecentTask.getData() != null && mViewWorkRecentTask.getData().getDataSetCount() > 0) {
                BarDataSet barDataSet = (BarDataSet) mViewWorkRecentTask.getData().getDataSetByIndex(0);
                barDataSet.setValues(barDataEntrys);
                mViewWorkRecentTask.getData().notifyDataChanged();
                mViewWorkRecentTask.notifyDataSetChanged();
                mViewWorkRecentTask.invalidate();
            }
        }

    }

    /**
     * A "0000" code reloads the whole page after 300 ms, so the ignored meeting drops out of the
     * list. Any other code shows the server message as a toast, and a null result is ignored.
     */
    private void ignoreMeetingByData(SoapResult result) {
        if (result == null) {
            return;
        }
        if ("0000".equals(result.getResultCode())) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 0x12c);
        } else {
            AlertUtil.showToast(mContext, result.getResultMsg());
        }
    }

    /**
     * Handles every view that registered this fragment as its click listener, telling them apart
     * by id. The task, OA and sign shortcuts pass fixed event ids and names to
     * JumpHelper.checkAndJump, with an empty icon id and type.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.scanRl) {
            goSaoma();
        } else if (id == R.id.important_notice_area) {
            Intent importantIntent = new Intent(mContext, CommonJumpHtmlActivity.class);
            importantIntent.putExtra("jumpUrl", "list/Yzw1714");
            AppUtils.startActivity(mContext, importantIntent);
        } else if (id == R.id.work_load_more) {
            loadMoreWorkData();
        } else if (id == R.id.meeting_load_more) {
            loadMoreMeetingData();
        } else if (id == R.id.ducha_load_more) {
            loadMoreDuchaData();
        } else if (id == R.id.taskRl) {
            String yqEventId = "zw_25_" + 286;
            JumpHelper.getInstance().checkAndJump(getActivity(), yqEventId, "疫情", "", "");
        } else if (id == R.id.oaRl) {
            String oaEventId = "zw_20_" + 286;
            JumpHelper.getInstance().checkAndJump(getActivity(), oaEventId, "公文", "", "");
        } else if (id == R.id.signRl) {
            String dcEventId = "LHZHDC";
            JumpHelper.getInstance().checkAndJump(getActivity(), dcEventId, "智慧督查", "", "");
        } else if (id == R.id.broadcastIv) {
            JumpHelper.getInstance().jumpMainBroadcast(getActivity());
        }
    }

    /**
     * Opens the scanner directly when camera permission is already granted. Otherwise it asks for
     * the permission, and onRequestPermissionsResult opens the scanner once it is granted.
     */
    private void goSaoma() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else {
            JumpHelper.jumpSaomaQuickly(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestCode", requestCode + "");
        // Only one permission is requested, so only the first grant result is checked; a denial
        // does nothing.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                JumpHelper.jumpSaomaQuickly(getActivity());
            }
        }
    }

    /**
     * typeCode "task" opens the mission detail page at once. The six OA codes first pass caVerify
     * with their message code, and an empty or unknown typeCode is ignored.
     */
    private class OnWorkItemClickListener implements AppCommonAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, Object data, int position) {
            final HomeWorkListEntity e = (HomeWorkListEntity) data;
            if (e == null) {
                return;
            }
            String type = e.getTypeCode();
            if (TextUtils.isEmpty(type)) {
                return;
            }
            Intent intent;
            switch (type) {
                case "task":
                    intent = new Intent(mContext, CommonJumpHtmlActivity.class);
                    // For example, an item with id 42 opens "mission/detail/42" with jumpData
                    // {"indexResource":true}.
                    intent.putExtra("jumpUrl", "mission/detail/" + e.getId());
                    JSONObject json = new JSONObject();
                    json.put("indexResource", true);
                    intent.putExtra("jumpData", JsonUtil.toJsonString(json));
                    AppUtils.startActivity(mContext, intent);
                    break;
                case "xf_ks":
                    caVerify(MSG_OA_XF_KS, e);
                    break;
                case "xf_sw":
                    caVerify(MSG_OA_XF_SW, e);
                    break;
                case "xf_fw":
                    caVerify(MSG_OA_XF_FW, e);
                    break;
                case "lx_ks":
                    caVerify(MSG_OA_LX_KS, e);
                    break;
                case "lx_sw":
                    caVerify(MSG_OA_LX_SW, e);
                    break;
                case "lx_fw":
                    caVerify(MSG_OA_LX_FW, e);
                    break;
            }

        }

        /**
         * Shows the lazily created mSmartXYProgressDialog on start and dismisses it on completion.
         * On result code "0000" it posts msgType with the clicked entity to mHandler, which opens
         * the matching document. When the message is exactly "验签成功", the current time is also
         * stored under KEY_CA_VERIFY_DAY. A null result or any other code shows a toast.
         */
        private void caVerify(int msgType, HomeWorkListEntity workListEntity) {
            CAManager.getInstace().caVerifyOA(getActivity(), YzwApplication.getInstance().getMobilePhone(), YzwApplication.getInstance().getMobileType(),
                    new CACallback() {

                        @Override
                        public void onStart() {
                            if (mSmartXYProgressDialog == null) {
                                mSmartXYProgressDialog = new SmartXYProgressDialog(mContext, "正在加载");
                            }
                            if (!mSmartXYProgressDialog.isShow()) {
                                mSmartXYProgressDialog.show();
                            }
                        }

                        @Override
                        public void onCompleted(SoapResult result) {
                            if (mSmartXYProgressDialog != null && mSmartXYProgressDialog.isShow()) {
                                mSmartXYProgressDialog.dismiss();
                            }
                            if (result == null) {
                                AlertUtil.showToast(mContext, "CA验证异常");
                                return;
                            }
                            if (result.getResultCode().equals("0000")) {
                                Message message = mHandler.obtainMessage();
                                message.what = msgType;
                                message.obj = workListEntity;
                                mHandler.sendMessage(message);

                                if (result.getResultMsg().equals("验签成功")) {
                                    DefaultPreference.putString(mContext, "KEY_CA_VERIFY_DAY",
                                            TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
                                }
                            } else {
                                AlertUtil.showToast(mContext, result.getResultMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Opens the OADocDetail web page with the item, style 0, type 1 and method Yzw1903, serialized
     * as the jumpData JSON string.
     */
    private void xfKS(HomeWorkListEntity data) {
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl", "iflyOADoc/OADocDetail");
        JSONObject json = new JSONObject();
        json.put("data", data);
        json.put("style", 0);
        json.put("type", 1);
        json.put("method", "Yzw1903");
        intent.putExtra("jumpData", JsonUtil.toJsonString(json));
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Same payload as xfKS except that the method is Yzw1902.
     */
    private void xfSW(HomeWorkListEntity data) {
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl", "iflyOADoc/OADocDetail");
        JSONObject json = new JSONObject();
        json.put("data", data);
        json.put("style", 0);
        json.put("type", 1);
        json.put("method", "Yzw1902");
        intent.putExtra("jumpData", JsonUtil.toJsonString(json));
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Differs from the other xf launchers by type 0 and method Yzw1901.
     */
    private void xfFW(HomeWorkListEntity data) {
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl", "iflyOADoc/OADocDetail");
        JSONObject json = new JSONObject();
        json.put("data", data);
        json.put("style", 0);
        json.put("type", 0);
        json.put("method", "Yzw1901");
        intent.putExtra("jumpData", JsonUtil.toJsonString(json));
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Needs the person from the last work response and returns silently without it. It sets
     * sourceType to "收文" on the list item itself, which is shared with mDataWork, before
     * serializing it with personId, person and method Yzw1122.
     */
    private void lxKS(HomeWorkListEntity data) {
        if (mWorkData == null) {
            return;
        }
        HomeWorkPersonEntity personInfo = mWorkData.getPerson();
        if (personInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl", "OADocCenter/OADocDetail");
        JSONObject json = new JSONObject();

        data.setSourceType("收文");
        json.put("data", data);
        json.put("personId", personInfo.getPersonId());
        json.put("person", personInfo);
        json.put("method", "Yzw1122");
        intent.putExtra("jumpData", JsonUtil.toJsonString(json));
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Same as lxKS, with sourceType "收文", but with method Yzw1121.
     */
    private void lxSW(HomeWorkListEntity data) {
        if (mWorkData == null) {
            return;
        }
        HomeWorkPersonEntity personInfo = mWorkData.getPerson();
        if (personInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl", "OADocCenter/OADocDetail");
        JSONObject json = new JSONObject();
        data.setSourceType("收文");
        json.put("data", data);
        json.put("personId", personInfo.getPersonId());
        json.put("person", personInfo);
        json.put("method", "Yzw1121");
        intent.putExtra("jumpData", JsonUtil.toJsonString(json));
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Same as lxKS, but with sourceType "发文" and method Yzw1120.
     */
    private void lxFW(HomeWorkListEntity data) {
        if (mWorkData == null) {
            return;
        }
        HomeWorkPersonEntity personInfo = mWorkData.getPerson();
        if (personInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl", "OADocCenter/OADocDetail");
        JSONObject json = new JSONObject();
        data.setSourceType("发文");
        json.put("data", data);
        json.put("personId", personInfo.getPersonId());
        json.put("person", personInfo);
        json.put("method", "Yzw1120");
        intent.putExtra("jumpData", JsonUtil.toJsonString(json));
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Forwards the meeting adapter's two actions: ignore goes to ignoreItem and detail goes to
     * goDetail.
     */
    private class OnMeetingItemClickListener implements HomeMeetingAdapter.OnActionListener {
        @Override
        public void ignore(HomeMeetingListEntity data) {
            ignoreItem(data);
        }

        @Override
        public void detail(HomeMeetingListEntity data) {
            goDetail(data);
        }
    }

    /**
     * Requests a token with Yzw2028 before opening the ducha web page. The token is joined to
     * msgurl with "&", so msgurl is expected to already carry a query string. An empty token shows
     * a toast, and a null result does nothing.
     */
    private class OnDuchaItemClickListener implements AppCommonAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, Object data, int position) {
            HomeDuchaEntity.DuchaBean e = (HomeDuchaEntity.DuchaBean) data;
            if (e == null) {
                return;
            }
            //url
            final String msgUrl = e.getMsgurl();
            HashMap<String, Object> map = new HashMap<>();

            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2028", map, false) {

                @Override
                protected void onSuccess(JSONObject result) {
                    if (result == null) {
                        return;
                    }
                    String token = result.getString("token");
                    if (TextUtils.isEmpty(token)) {
                        AlertUtil.showToast(mContext, "token获取失败");
                        return;
                    }
                    Intent intent = new Intent(mContext, CommonHtml2Activity.class);
                    intent.putExtra("title", "ducha_list");
                    intent.putExtra("html_url", "https://ots.app.example/h5/" + msgUrl + "&token=" + token);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    intent.putExtra("isFromJuce", true);
                    mContext.startActivity(intent);
                }
            };
        }
    }

    /**
     * Parses the JSON array stored under KEY_HOME_PERMISSIONS and walks its entries until one has
     * eventId "tszy_index", skipping null entries and entries without an eventId. A missing or
     * empty array skips the loop.
     */
    @Override
    public void updateHomeEntry() {
        JSONArray permissions = JsonUtil.parseArray(DefaultPreference.getString(mContext, "KEY_HOME_PERMISSIONS"));
        if (permissions != null
                && !permissions.isEmpty()) {
            for (int i = 0; i < permissions.size(); ++i) {
                JSONObject d = permissions.getJSONObject(i);
                if (d == null) {
                    continue;
                }
                String id = d.getString("eventId");
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (id.equals("tszy_index")) {
                    return;
                }
            }
        }

    }

    /**
     * Records the stop time that onStart compares against to decide whether to reload.
     */
    @Override
    public void onStop() {
        super.onStop();
        mStopTime = System.currentTimeMillis();
    }


    /**
     * On the guide action it posts showGuide 500 ms later through a Handler on the thread that
     * runs onReceive, which gives the layout time to settle before the popup anchors to it.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (action.equals("com.telvivo.yzw.showmain.yindao")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuide();
                    }
                }, 500);
            }
        }
    }


    /**
     * Progress dialog used only by caVerify. It is created on the first CA start and kept for
     * later checks.
     */
    private SmartXYProgressDialog mSmartXYProgressDialog;

    /**
     * Builds the Yzw1801 arguments: user id and phone from app, device as model and release joined
     * by a space (for example "X 10"), the two cached address strings, module "公文", the CA hash
     * and the two handle fields. The reply goes to mHttpHandler under MSG_SAVE_CA.
     */
    private void saveCAHistoryInfo(String caResult) {
        Map<String, Object> args = new HashMap<>();
        args.put("userId", app.getUserId_2());
        args.put("userMobile", app.getMobilePhone());
        args.put("device", Build.MODEL + " " + Build.VERSION.RELEASE);
        args.put("addressShort", DefaultPreference.getString(getActivity(), "ADDRESS_INFO_ADDRESS_DESCRIBE"));
        args.put("addressLong", DefaultPreference.getString(getActivity(), "ADDRESS_INFO_ADDRESS_DETAIL"));
        args.put("handleModule", "公文");
        args.put("caHash", caResult);
        args.put("handleStatus", handleStatus);
        args.put("handleDesp", handleDesp);
        HttpUtil.requestWithArgs(mContext, "Yzw1801", args, mHttpHandler, MSG_SAVE_CA, SysCode.REQUEST_POST);
    }

    /**
     * Reloads only the quick icons. Because getQuickIcon sets mIsFirstLoading, a getData started
     * meanwhile is skipped until this request completes.
     */
    @Subscribe
    public void onEvent(MainIconChangeEvent e) {
        getQuickIcon();
    }

    /**
     * Reloads only the ducha list from page 1.
     */
    @Subscribe
    public void onEvent(MainDuchaChangeEvent e) {
        getDuchaData();
    }

    /**
     * Undoes the EventBus registration and the CA login callback set in onViewCreated. The
     * broadcast receiver stays registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        JumpHelper.getInstance().setCaLoginCallBack(null);
        super.onDestroyView();
    }

    /**
     * Removes the receiver registered in onViewCreated.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDestroy();
    }

    /**
     * Closes the analytics page session under this fragment's page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlowerCollector.onPageEnd("ui.fragment.MainFragment1");
    }

    /**
     * The two task menu ids open the "new" web page with fromHomePage "0" or "1", and the meeting
     * menu id opens MeetingActivity.
     */
    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.menu_paifa_renwu) {
                Intent intent1 = new Intent(mContext, CommonJumpHtmlActivity.class);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("fromHomePage", "0");
                intent1.putExtra("jumpUrl", "new");
                intent1.putExtra("jumpData", jsonObject1.toString());
                AppUtils.startActivity(mContext, intent1);
            } else if (id == R.id.menu_daifa_renwu) {
                Intent intent2 = new Intent(mContext, CommonJumpHtmlActivity.class);
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("fromHomePage", "1");
                intent2.putExtra("jumpUrl", "new");
                intent2.putExtra("jumpData", jsonObject2.toString());
                AppUtils.startActivity(mContext, intent2);
            } else if (id == R.id.menu_start_meeting) {
                AppUtils.startActivity(mContext, new Intent(mContext, MeetingActivity.class));
            }
        }
    }


    /**
     * Shows the three-image tips popup until the user finishes it once. Finishing sets
     * KEY_GUIDE_V_1_22_0_MAIN to true and drops the popup, so later broadcasts do nothing. The
     * popup is reused while it is still pending and is not shown twice while it is already
     * visible.
     */
    private void showGuide() {
        boolean isGuide = DefaultPreference.getBoolean(mContext, "KEY_GUIDE_V_1_22_0_MAIN", false);
        if (!isGuide) {
            if (mCommonTipsPopupWindow == null) {
                mCommonTipsPopupWindow = new CommonTipsPopupWindow(mContext, new int[]{R.mipmap.ic_v1_22_1_main_1,
                        R.mipmap.ic_v1_22_1_main_2, R.mipmap.ic_v1_22_1_main_3});
                mCommonTipsPopupWindow.setOnTipsFinishListener(new CommonTipsPopupWindow.OnTipsFinishListener() {
                    @Override
                    public void onTipsFinish() {
                        DefaultPreference.putBoolean(mContext, "KEY_GUIDE_V_1_22_0_MAIN", true);
                        mCommonTipsPopupWindow = null;
                    }
                });
            }
            if (!mCommonTipsPopupWindow.isShowing()) {
                mCommonTipsPopupWindow.showAtLocation(mRefreshLayout,
                        Gravity.CENTER, 0, 0);
            }
        }
    }

}
