/*
 * Runs a keyword search over meetings of the kind named by the intent's "type" extra. Binding runs
 * only when that extra is present. Tapping the search label or pressing the keyboard's search
 * action calls queryData, which posts a filter (type as "state", the trimmed keyword, fixed flags)
 * plus the page fields. loadData posts the same body, and both hand replies to the base class's
 * mHttpHandler. updateEmptyViewStatus swaps between the list and a hint text. EventBus
 * registration in initAppView pairs with unregistration in onDestroy, and meeting-cancel or
 * attendance-change events rerun the search.
 */
package com.telvivo.yzw.ui.activity.meetingCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.basic.AppCommonRecyclerActivity;
import com.telvivo.yzw.bean.MeetingListEntity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingDetailActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAttendChangeEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingCancelEvent;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.adapter.MeetingListAdapter2;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Filename MeetingSearchActivity.java
 * @Description 会议列表-搜索Activity
 *
 */
public class MeetingSearchActivity extends AppCommonRecyclerActivity<MeetingListEntity> implements View.OnClickListener {

    private TitleBar mTitleBar;
    private MyEditText mViewEdit;
    private ImageView mViewClear;
    private TextView mViewToast;
    /**
     * Raw "type" extra: it picks the title and is sent as the "state" filter in every request.
     */
    private String mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_search;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Registered before the type check, so the unregister in onDestroy still has a matching
        // registration when the activity finishes straight away.
        EventBus.getDefault().register(this);

        mType = getIntent().getStringExtra("type");
        // On a missing or empty type nothing below runs, including super.initAppView, and the
        // activity closes after the toast.
        if (TextUtils.isEmpty(mType)) {
            AlertUtil.showToast(mContext, "参数异常");
            finish();

        } else {
            // Results come only from an explicit search, so the base class's refresh flag is
            // turned off before super.initAppView runs at the end of this branch.
            mIsRefreshEnabled = false;

            mTitleBar = (TitleBar) findViewById(R.id.title_bar);
            mViewEdit = (MyEditText) findViewById(R.id.et_search);
            mViewClear = (ImageView) findViewById(R.id.iv_cancel);
            mViewClear.setOnClickListener(this);
            findViewById(R.id.search_tv).setOnClickListener(this);

            mViewToast = (TextView) findViewById(R.id.meeting_serach_toast);

            // Only these two types set a title; any other non-empty type keeps the layout's
            // default title.
            if (mType.equals(MeetingCenterConfig.MEETING_UN_ATTEND)) {
                mTitleBar.setTitle("待参加的会议");
            } else if (mType.equals(MeetingCenterConfig.MEETING_REFUSED)) {
                mTitleBar.setTitle("已请假的会议");
            }

            // 监听输入框
            mViewEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon is shown exactly while the box holds text; the visibility
                    // checks skip redundant setVisibility calls.
                    if (TextUtils.isEmpty(s)) {
                        if (mViewClear.getVisibility() != View.GONE) {
                            mViewClear.setVisibility(View.GONE);
                        }
                    } else {
                        if (mViewClear.getVisibility() != View.VISIBLE) {
                            mViewClear.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            mViewEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is consumed; other actions return false so the
                    // editor's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        queryData();
                        return true;
                    }
                    return false;
                }
            });

            // Called last so every view the overrides read is already bound when the base setup
            // runs.
            super.initAppView(savedInstanceState);
        }
    }

    /**
     * 会议列表数据
     */
    @Override
    protected void initListData() {

    }

    @Override
    protected void updateEmptyViewStatus() {
        // Non-empty data shows the list and hides the hint; empty data does the reverse and also
        // chooses the hint text.
        if (!mData.isEmpty()) {
            if (mViewToast.getVisibility() != View.GONE) {
                mViewToast.setVisibility(View.GONE);
            }
            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mViewToast.getVisibility() != View.VISIBLE) {
                mViewToast.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout.getVisibility() != View.GONE) {
                mRefreshLayout.setVisibility(View.GONE);
            }

            // A blank box gives the plain prompt; otherwise the trimmed keyword is formatted into
            // the no-data message.
            if (TextUtils.isEmpty(mViewEdit.getText().toString().trim())) {
                mViewToast.setText(mContext.getString(R.string.meeting_label_search_toast));
            } else {
                // The keyword is HTML-escaped before Html.fromHtml, so typed markup shows
                // literally. For example, "a<b" is inserted as "a&lt;b".
                mViewToast.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_search_no_data),
                    TextUtils.htmlEncode(mViewEdit.getText().toString().trim()))));
            }
        }
    }

    @Override
    protected void queryData() {
        // Whitespace-only input counts as blank, so it gives a toast, sends no request and skips
        // super.queryData.
        if (TextUtils.isEmpty(mViewEdit.getText().toString().trim())) {
            AlertUtil.showToast(mContext, "请输入搜索内容");
            return;
        }
        // The base call runs before mPage is read below, so any page state it changes applies to
        // this request.
        super.queryData();

        Map<String, Object> args = new HashMap<>();

        JSONObject jObj = new JSONObject();
        jObj.put("state", mType);


        //关键字
        if (TextUtils.isEmpty(mViewEdit.getText())) {
            jObj.put("keywords", "");
        } else {
            // The keyword is sent trimmed, for example "  budget " becomes "budget".
            jObj.put("keywords", mViewEdit.getText().toString().trim());
        }

        // These fixed filter values are repeated in loadData; a change to the filter has to be
        // made in both methods.
        jObj.put("createUser", "2");


//        1未开、2开启中、3已结束、4占线会议、5被邀请会议、6断网中
        jObj.put("meetingState", "4");

        // 0表示未处理，1表示接受,2表示拒绝,3表示已失效
        jObj.put("joinState", "0");

        //常规会议
        jObj.put("meetingType", "3");

        // The whole filter travels as one JSON string under "args", and the page fields travel as
        // decimal strings.
        args.put("args", jObj.toJSONString());
        args.put("pageNo", String.valueOf(mPage));
        args.put("pageSize", String.valueOf(mPageSize));

        // Request code 16 with a blocking progress message; loadData sends the same body with code
        // 18 and no message.
        HttpUtil.request(mContext, "Yzw1911", args, mHttpHandler, 16, SysCode.REQUEST_POST,
            true, "正在加载");
    }

    @Override
    protected void loadData() {
        // Unlike queryData there is no blank check here: an empty or whitespace-only box sends
        // "keywords" as "".
        Map<String, Object> args = new HashMap<>();

        JSONObject jObj = new JSONObject();
        jObj.put("state", mType);


        //关键字
        if (TextUtils.isEmpty(mViewEdit.getText())) {
            jObj.put("keywords", "");
        } else {
            jObj.put("keywords", mViewEdit.getText().toString().trim());
        }

        jObj.put("createUser", "2");


//        1未开、2开启中、3已结束、4占线会议、5被邀请会议、6断网中
        jObj.put("meetingState", "4");

        // 0表示未处理，1表示接受,2表示拒绝,3表示已失效
        jObj.put("joinState", "0");

        //常规会议
        jObj.put("meetingType", "3");

        args.put("args", jObj.toJSONString());
        args.put("pageNo", String.valueOf(mPage));
        args.put("pageSize", String.valueOf(mPageSize));

        HttpUtil.request(mContext, "Yzw1911", args, mHttpHandler, 18, SysCode.REQUEST_POST);
    }

    @Override
    protected AppCommonAdapter<MeetingListEntity> getAdapter() {
        // The adapter is built over mData, the same list whose emptiness updateEmptyViewStatus
        // tests.
        return new MeetingListAdapter2(mContext, mData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                // The keyboard is hidden only on this path; the keyboard search action in
                // initAppView leaves it open.
                AppUtils.hideInputMethod(mContext, mViewEdit);
                queryData();
                break;
            case R.id.iv_cancel:
                // Clearing the text triggers afterTextChanged, which hides this icon; no new
                // search is sent.
                mViewEdit.setText("");
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        MeetingListEntity entity = (MeetingListEntity) obj;
        // Items that are null or have no meeting type are ignored.
        if (entity == null) {
            return;
        }

        String meetingType = entity.getMeetingType();
        if (TextUtils.isEmpty(meetingType)) {
            return;
        }

        Intent intent = null;
        // Common meetings open their own detail screen with an "id" extra, while phone and video
        // meetings share one screen keyed by "meetingId". Any other type opens nothing.
        if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_COMMON_MEEINT)) {
            intent = new Intent(mContext, CommonMeetingDetailActivity.class);
            intent.putExtra("id", entity.getId());
        } else if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            intent = new Intent(mContext, MeetingDetailActivity.class);
            intent.putExtra("meetingId", entity.getId());
        } else if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            intent = new Intent(mContext, MeetingDetailActivity.class);
            intent.putExtra("meetingId", entity.getId());
        }

        if (intent == null) {
            return;
        }
        AppUtils.startActivity(mContext, intent);
    }


    /**
     * 普通会议取消
     */
    @Subscribe
    public void onEvent(CommonMeetingCancelEvent event) {
        // 获取会议，更新会议状态
        queryData();
    }

    /**
     * 请假、驳回，获取会议，更新会议状态
     */
    @Subscribe
    public void onEvent(CommonMeetingAttendChangeEvent event) {

        // Both subscribers call queryData, so if the box is blank when an event arrives, the user
        // sees the prompt toast and the list is not refreshed.
        queryData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
