/*
 * Drives a home screen with three parts: an auto-turning banner carousel, a horizontal strip of
 * shortcut icons and a four-column grid of icons grouped into sections. Banner data comes back
 * through HttpUtil into handleMessage via mHttpHandler. Its raw JSON is cached in preferences and
 * shown on view creation before the fresh request returns. Grid and shortcut lists come from
 * OkHttpManager callbacks and are reloaded on pull-to-refresh, on a MainIconChangeEvent and on two
 * broadcasts. Banner taps go through commonJump, and grid taps go through JumpHelper, which calls
 * back here to show a progress dialog and to post CA messages to nHandler.
 */
package com.telvivo.yzw.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonRefreshFragment;
import com.telvivo.yzw.bean.HomeAppInfo;
import com.telvivo.yzw.bean.HomePageBannerEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.bean.work.WorkIconSectionBean;
import com.telvivo.yzw.collaboration.CollaborationActivity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonHtmlActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.activity.mainEdit.MainEditActivity;
import com.telvivo.yzw.ui.activity.mainpage.event.MainIconChangeEvent;
import com.telvivo.yzw.ui.adapter.work.WorkAppGridAdapter;
import com.telvivo.yzw.ui.adapter.work.WorkQuickAdapter;
import com.telvivo.yzw.ui.widget.CommonTipsPopupWindow;
import com.telvivo.yzw.ui.widget.HomePageBannerHolderView;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePagerFragment extends AppCommonRefreshFragment implements Handler.Callback, OnItemClickListener {

    /**
     * Preference keys holding raw JSON arrays, read in onViewCreated; the banner key is rewritten
     * by every loadTopImage call.
     */
    private static final String KEY_HOME_PAGE_BANNER_DATA = "KEY_HOME_PAGE_BANNER_DATA";
    private static final String KEY_HOME_PAGE_ZHENG_WU_DATA = "KEY_HOME_PAGE_ZHENG_WU_DATA";

    private static final String TYPE_LINK = "3";

    private ConvenientBanner mConvenientBanner;
    private RecyclerView mAppGridView;

    private WorkAppGridAdapter workAppGridAdapter;

    /**
     * The same list instance is handed to the banner in setPages, so loadTopImage clears and
     * refills it in place instead of reassigning it.
     */
    private List<HomePageBannerEntity> mBannerData = new ArrayList<>();
    /**
     * Flat list mixing section headers, icon items and one blank filler per section; getSpanSize
     * reads it through the adapter by position.
     */
    private List<WorkIconSectionBean> mIcons = new ArrayList<>();

    private List<MainIconBean.DataBean> qucikIcons = new ArrayList<>();

    /**
     * Built with this fragment as its callback, so HttpUtil replies land in handleMessage; it must
     * exist before the first getTopImage call.
     */
    private Handler mHttpHandler;

    private WorkQuickAdapter quickAdapter;

    /**
     * When null, a successful REQ_ZHENG_WU_URL reply opens nothing, because its title comes from
     * here.
     */
    private HomeAppInfo mHomeAppInfo;
    private RecyclerView quickCyc;
    private RelativeLayout editRl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both reload paths call finishRefresh when they end, so the spinner stops on whichever
        // reply arrives first.
        getTopImage();
        getZhengwuIcon();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView; while registered, onEvent reloads the icon
        // lists.
        EventBus.getDefault().register(this);
        initBanners(view);
        initGridView(view);

        initClicks(view);

        mHttpHandler = new Handler(this);

        // Created before the JumpHelper callback below is set, because showDialog and
        // dismissDialog dereference it.
        pDialog = new SmartXYProgressDialog(getActivity(), "正在加载");

        // Showing the cached banner JSON first keeps the carousel filled while the network request
        // is in flight; a missing or empty string is skipped.
        String bannerJson = DefaultPreference.getString(mContext, KEY_HOME_PAGE_BANNER_DATA);
        if (!TextUtils.isEmpty(bannerJson)) {
            loadTopImage(bannerJson);
        }

        String zhengwuJson = DefaultPreference.getString(mContext, KEY_HOME_PAGE_ZHENG_WU_DATA);
        if (!TextUtils.isEmpty(zhengwuJson)) {
            loadAppInfo(zhengwuJson);
        }

        getTopImage();
        getZhengwuIcon();

        // Registered on the host activity and unregistered there in onDestroyView.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        //系统广播
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //政务通广播
        intentFilter.addAction("com.telvivo.yzw.notice");
        intentFilter.addAction("com.telvivo.yzw.showhome.yindao");
        getActivity().registerReceiver(receiveBroadCast, intentFilter);

        //设置CA登录回调，菊花和回调页面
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
            public void sendMessage(int what) {
                // nHandler acts on CA_VERIFY (5) and CA_VERIFY_NEW (7) by opening an OA web page;
                // it ignores other codes.
                nHandler.sendEmptyMessage(what);
            }
        });
    }

    private void initClicks(View view) {
        editRl = view.findViewById(R.id.editRl);
        // The shortcut strip's touch listener also clicks this view, so both lead to
        // MainEditActivity.
        editRl.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MainEditActivity.class));
        });
    }

    private void initBanners(View view) {
        mConvenientBanner = view.findViewById(R.id.banner);
        mConvenientBanner.setPages(() -> new HomePageBannerHolderView(), mBannerData);
        //设置点击监听事件
        mConvenientBanner.setOnItemClickListener(this);
        // Two drawables: the unselected dot first, then the focused dot.
        mConvenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void initGridView(View view) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        workAppGridAdapter = new WorkAppGridAdapter(R.layout.adapter_app_icon_title, mIcons);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span all 4 columns, icons with an iconId take 1 cell, and the blank
                // filler that ends each section spans 4. For example, a section of 5 icons fills a
                // header row, a row of 4, a row with 1 icon and 3 empty cells, then a filler row.
                boolean isHeader = workAppGridAdapter.getItem(position).isHeader;
                if (isHeader) {
                    return 4;
                } else {
                    MainIconBean.DataBean bean = workAppGridAdapter.getItem(position).t;
                    if (bean != null && !TextUtils.isEmpty(bean.getIconId())) {
                        return 1;
                    } else {
                        return 4;
                    }
                }
            }
        });

        LinearLayoutManager quickLayoutManager = new LinearLayoutManager(getActivity());
        quickLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        quickAdapter = new WorkQuickAdapter(qucikIcons);
        quickCyc = view.findViewById(R.id.quickCyc);
        // Nested scrolling is switched off for both lists, and so is focus in touch mode.
        quickCyc.setNestedScrollingEnabled(false);
        quickCyc.setFocusableInTouchMode(false);
        quickCyc.setLayoutManager(quickLayoutManager);
        quickCyc.setAdapter(quickAdapter);
        // Each ACTION_UP on the shortcut strip forwards to the edit button. Returning false leaves
        // the event to the RecyclerView, so it still scrolls horizontally.
        quickCyc.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //响应快捷菜单右边的编辑事件
                editRl.performClick();
            }
            return false;
        });

        mAppGridView = view.findViewById(R.id.app_gridView);
        mAppGridView.setNestedScrollingEnabled(false);
        mAppGridView.setFocusableInTouchMode(false);
        mAppGridView.setAdapter(workAppGridAdapter);
        mAppGridView.setLayoutManager(layoutManager);

        // Only taps on the contentRl child count. Entries whose t is null are ignored, such as
        // headers. Icon beans go to JumpHelper, which may report back through the CA callback set
        // in onViewCreated.
        workAppGridAdapter.setOnItemChildClickListener((adapter, view2, position) -> {
            if (view2.getId() == R.id.contentRl) {
                MainIconBean.DataBean bean = workAppGridAdapter.getItem(position).t;
                if (bean == null) {
                    return;
                }
                JumpHelper.getInstance().checkAndJump(getActivity(), bean.getEventId(), bean.getName(), bean.getIconId(), bean.getType());
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mBannerData, the list the banner itself displays.
        commonJump(mBannerData.get(position));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the end of this page to FlowerCollector analytics under a fixed page name.
        FlowerCollector.onPageEnd("ui.fragment.HomePagerFragment");
    }

    @Override
    public void onDestroyView() {
        // Clearing the JumpHelper callback keeps that singleton from holding this fragment's
        // dialog and nHandler after the view is gone.
        EventBus.getDefault().unregister(this);
        JumpHelper.getInstance().setCaLoginCallBack(null);
        super.onDestroyView();
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pages turn every 3000 ms while the fragment is started; onStop halts them.
        mConvenientBanner.startTurning(3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止自动翻页
        mConvenientBanner.stopTurning();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // msg.obj is cast to SoapResult for every reply. Any code other than "0000" returns false
        // before any case runs, so the refresh layout is not touched then.
        SoapResult result = (SoapResult) msg.obj;
        if ("0000".equals(result.getResultCode())) {
            switch (msg.what) {
                case REQ_LOAD_IMAGE_CODE:
                    mRefreshLayout.finishRefresh();
                    if (result.getResultCode().equals("0000")) {
                        // For example, a reply with what 34 and body {"imageList":[...]} hands
                        // just the array's JSON text to loadTopImage.
                        JSONObject jsonObject = JsonUtil.parseObject(result.getResult());
                        // An unparsable body still consumes the message; the refresh was already
                        // ended just above.
                        if (jsonObject == null) return true;
                        loadTopImage(jsonObject.getJSONArray("imageList").toString());
                    }
                    break;
                // Code 35 is consumed without any action.
                case 35:
                    // handled without further action
                    break;
                case REQ_LOAD_ZHENG_WU:
                    mRefreshLayout.finishRefresh();
                    if (result.getResultCode().equals("0000")) {
                        JSONObject jsonObject = JsonUtil.parseObject(result.getResult());
                        if (jsonObject == null) return true;
                        loadAppInfo(jsonObject.getJSONArray("zhengwuIconList").toString());
                    }
                    break;
                case REQ_ZHENG_WU_URL:
                    if (result.getResultCode().equals("0000")) {
                        JSONObject jsonObject = JsonUtil.parseObject(result.getResult());
                        if (jsonObject == null) return true;
                        // isShowWebNaviagtionBar equal to "1" hides the native title (showTitle
                        // false); any other value, including a missing one, shows it. An empty
                        // jumpUrl opens nothing.
                        String jumpUrl = jsonObject.getString("jumpUrl");
                        String isShowWebNaviagtionBar = jsonObject.getString("isShowWebNaviagtionBar");
                        if (TextUtils.isEmpty(jumpUrl) || mHomeAppInfo == null) return true;
                        Intent intent = new Intent(mContext, CollaborationActivity.class);
                        intent.putExtra("title", mHomeAppInfo.getName());
                        if (!TextUtils.isEmpty(isShowWebNaviagtionBar) && isShowWebNaviagtionBar.equals("1")) {
                            intent.putExtra("showTitle", false);
                        } else {
                            intent.putExtra("showTitle", true);
                        }
                        intent.putExtra("url", jumpUrl);
                        AppUtils.startActivity(mContext, intent);
                    } else {
                        AlertUtil.showToast(mContext, result.getResultMsg());
                    }
                    break;
                default:
                    // Successful replies with any other code fall through to false, for example
                    // MSG_SAVE_CA (6) from saveCAHistoryInfo.
                    return false;
            }
            return true;
        }
        return false;
    }

    private void loadAppInfo(String data) {
    }

    private void loadTopImage(String data) {
        //更新轮播图
        List<HomePageBannerEntity> bannerEntities = JsonUtil.parseArray(data, HomePageBannerEntity.class);
        mBannerData.clear();
        if (bannerEntities != null && !bannerEntities.isEmpty()) mBannerData.addAll(bannerEntities);
        mConvenientBanner.notifyDataSetChanged();
        DefaultPreference.putString(mContext, KEY_HOME_PAGE_BANNER_DATA, data);
    }

    private void getTopImage() {
        Map<String, Object> params = new HashMap<>();
        // The body is empty; the reply reaches handleMessage with what REQ_LOAD_IMAGE_CODE (34).
        HttpUtil.request(mContext, "Yzw044", params, mHttpHandler, REQ_LOAD_IMAGE_CODE, SysCode.REQUEST_POST);
    }

    /**
     * Public and driven by the JumpHelper CA callback; the isShow checks there keep it from being
     * shown or dismissed twice.
     */
    public SmartXYProgressDialog pDialog;

    private void getZhengwuIcon() {
        Map<String, Object> params = new HashMap<>();
        // getQuickIcon is started right after this request is issued, without waiting for its
        // reply.
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw2066", params, true, new AppCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) return;
                mRefreshLayout.finishRefresh();

                String listStr = data.getString("resultList");
                List<MainIconBean> list = JSON.parseArray(listStr, MainIconBean.class);
                Log.e("listStr", String.valueOf(listStr));

                // Each group adds a header with its name, then its icons with order numbered from
                // 0, then one empty filler bean. For example, groups A with 2 icons and B with 1
                // become [A header, a0, a1, filler, B header, b0, filler], seven entries.
                if (list != null && list.size() > 0) {
                    mIcons.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String name = list.get(i).getName();
                        WorkIconSectionBean bean = new WorkIconSectionBean(true, name);
                        mIcons.add(bean);
                        List<MainIconBean.DataBean> beanList = list.get(i).getData();
                        int index = 0;
                        for (int j = 0; j < beanList.size(); j++) {
                            MainIconBean.DataBean dataBean = beanList.get(j);
                            dataBean.setOrder(index);
                            index++;
                            WorkIconSectionBean item = new WorkIconSectionBean(dataBean);
                            mIcons.add(item);
                        }
                        WorkIconSectionBean item = new WorkIconSectionBean(new MainIconBean.DataBean());
                        mIcons.add(item);
                    }
                    // mIcons is passed as the adapter's data, so the span lookup reads the same
                    // entries.
                    workAppGridAdapter.setNewData(mIcons);
                } else {
                    // A missing or empty resultList empties the grid instead of keeping the old
                    // icons.
                    mIcons.clear();
                    workAppGridAdapter.setNewData(mIcons);
                }
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
                // Failure and error also end the refresh, so a failed reload does not leave the
                // spinner running.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mRefreshLayout.finishRefresh();
            }
        });

        getQuickIcon();
    }

    //获取快捷图标
    private void getQuickIcon() {
        Map<String, Object> params = new HashMap<>();
        OkHttpManager.getInstace().doPost(getActivity(), "Yzw2065", params, true, new AppCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) return;
                String listStr = data.getString("homePageList");
                // The field is reassigned to the parsed list rather than refilled, and the new
                // list is handed to the adapter.
                qucikIcons = JSON.parseArray(listStr, MainIconBean.DataBean.class);
                quickAdapter.setNewData(qucikIcons);
            }

            @Override
            public void onFailure(SoapResult result) {
                super.onFailure(result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * Every tap first logs the banner_id to FlowerCollector. Type "1" opens CommonJumpHtmlActivity
     * with jump_name and jump_value. Type "2" treats jump_name as an Activity class name and does
     * nothing if no such class exists. Type "3" opens CommonHtml2Activity with jump_name as the
     * URL and jump_value as the title. Type "4" launches another app. Other types only log.
     */
    private void commonJump(HomePageBannerEntity homePageBannerEntity) {
        if (homePageBannerEntity == null) return;
        String dataUrlType = homePageBannerEntity.getDataUrlType();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("banner_id", homePageBannerEntity.getId());
        FlowerCollector.onEvent(getActivity(), "轮播图", hashMap);
        if (dataUrlType.equals("1")) {
            JSONObject jsonObject = JSON.parseObject(homePageBannerEntity.getDataUrl());
            Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl", jsonObject.getString("jump_name"));
            intent.putExtra("jumpData", jsonObject.getString("jump_value"));
            startActivity(intent);
        } else if (dataUrlType.equals("2")) {
            JSONObject jsonObject = JSON.parseObject(homePageBannerEntity.getDataUrl());
            try {
                Class<?> clazz = Class.forName(jsonObject.getString("jump_name"));
                startActivity(new Intent(getActivity(), clazz));
            } catch (ClassNotFoundException ignored) {
            }
        } else if (dataUrlType.equals("3")) {
            JSONObject jsonObject = JSON.parseObject(homePageBannerEntity.getDataUrl());
            Intent intent = new Intent(getActivity(), CommonHtml2Activity.class);
            intent.putExtra("html_url", jsonObject.getString("jump_name"));
            intent.putExtra("title", jsonObject.getString("jump_value"));
            startActivity(intent);
        } else if (dataUrlType.equals("4")) {
            //根据包名跳转另一个应用
            JSONObject jsonObject = JSON.parseObject(homePageBannerEntity.getDataUrl());
            try {
                // jump_name is a package name here. If the package has no launch intent, or
                // starting it throws for any reason, the user sees the not-installed toast.
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(jsonObject.getString("jump_name")));
            } catch (Exception e) {
                AlertUtil.showToast(mContext, "没有安装");
            }

        }
    }

    /**
     * Message codes that link HttpUtil requests to handleMessage cases. CA_VERIFY and
     * CA_VERIFY_NEW are the values JumpHelper sends through the callback to nHandler.
     */
    private static final int REQ_LOAD_IMAGE_CODE = 34;
    private static final int REQ_LOAD_ZHENG_WU = 36;
    private static final int REQ_ZHENG_WU_URL = 16;
    private static final int CA_VERIFY = 5;
    private static final int MSG_SAVE_CA = 6;
    private static final int CA_VERIFY_NEW= 7;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // JumpHelper asks for the camera under this code before the scan shortcut. Only the first
        // result is checked, and a denial does nothing.
        if (requestCode == JumpHelper.CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                JumpHelper.jumpSaomaQuickly(getActivity());
            }
        }
    }

    /**
     * Assigned in onViewCreated; the null check in onDestroyView guards the unregister call.
     */
    private ReceiveBroadCast receiveBroadCast;

    @Subscribe
    public void onEvent(MainIconChangeEvent event) {
        getZhengwuIcon();
    }

    /**
     * Created with the fragment itself and bound to the looper of the thread that builds it. Both
     * CA cases log the same analytics event, then open CommonHtmlActivity with the old or the new
     * OA address.
     */
    private Handler nHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CA_VERIFY:
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("model_name", "公文");
                    FlowerCollector.onEvent(getActivity(), "政务办公", hashMap);
                    Intent intent2 = new Intent(getActivity(), CommonHtmlActivity.class);
                    intent2.putExtra("html_url", ConstantsConfig.MY_OA_ADDRESS);
                    startActivity(intent2);
                    break;
                case CA_VERIFY_NEW:
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put("model_name", "公文");
                    FlowerCollector.onEvent(getActivity(), "政务办公", hashMap2);
                    Intent intent = new Intent(getActivity(), CommonHtmlActivity.class);
                    intent.putExtra("html_url", ConstantsConfig.MY_OA_ADDRESS_NEW);
                    startActivity(intent);
                    // The return value only decides whether the Handler's own handleMessage runs
                    // next, and this anonymous Handler does not override it.
                    return true;

                default:
                    break;
            }

            return false;
        }
    });

    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored. The notice broadcast and the system
            // close-dialogs broadcast both reload the icons. The guide broadcast shows the
            // one-time tip.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (intent.getAction().equals("com.telvivo.yzw.notice")
                    || intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                getZhengwuIcon();
            } else if (action.equals("com.telvivo.yzw.showhome.yindao")) {
                showGuide();
            }
        }
    }

    private CommonTipsPopupWindow mCommonTipsPopupWindow;

    /**
     * The guide shows only while the preference flag is false. The flag is set only when the tips
     * finish, so a guide broadcast before then shows it again. The window is kept in a field and
     * reused, isShowing prevents a second copy, and it is anchored centred over mRefreshLayout.
     */
    private void showGuide() {
        if (!DefaultPreference.getBoolean(mContext, "KEY_GUIDE_V_1_22_0_HOME", false)) {
            if (mCommonTipsPopupWindow == null) {
                mCommonTipsPopupWindow = new CommonTipsPopupWindow(mContext, new int[]{R.mipmap.ic_v1_22_0_home_1});
                mCommonTipsPopupWindow.setOnTipsFinishListener(new CommonTipsPopupWindow.OnTipsFinishListener() {
                    @Override
                    public void onTipsFinish() {
                        DefaultPreference.putBoolean(mContext, "KEY_GUIDE_V_1_22_0_HOME", true);
                        mCommonTipsPopupWindow = null;
                    }
                });
            }
            if (!mCommonTipsPopupWindow.isShowing()) {
                mCommonTipsPopupWindow.showAtLocation(mRefreshLayout, Gravity.CENTER, 0, 0);
            }
        }
    }


    /**
     * Sent unchanged in the saveCAHistoryInfo body; both start out as empty strings.
     */
    private String handleStatus = "";
    private String handleDesp = "";

    /**
     * The device value joins the model and the release version with a space, and the two address
     * strings come from preferences. The reply returns to handleMessage with what MSG_SAVE_CA (6),
     * which has no case there.
     */
    private void saveCAHistoryInfo(String caHash) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", app.getUserId_2());
        params.put("userMobile", app.getMobilePhone());
        params.put("device", android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE);
        params.put("addressShort", DefaultPreference.getString(getActivity(), "ADDRESS_INFO_ADDRESS_DESCRIBE"));
        params.put("addressLong", DefaultPreference.getString(getActivity(), "ADDRESS_INFO_ADDRESS_DETAIL"));
        params.put("handleModule", "公文");
        params.put("caHash", caHash);
        params.put("handleStatus", handleStatus);
        params.put("handleDesp", handleDesp);
        HttpUtil.requestWithArgs(mContext, "Yzw1801", params, mHttpHandler, MSG_SAVE_CA, SysCode.REQUEST_POST);
    }
}
