/*
 * Shows one meeting room's details. onCreate binds the views and sets up an empty service list in
 * init, wires the phone row, then sends the detail request for the meetingRoomId taken from the
 * launching intent. The onSuccess callback fills each row, replaces the service list data and
 * loads the room image. A status other than "1" swaps the scroll content for the empty view.
 * Tapping the phone row dials whatever number that callback stored in the row.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingRoomResourceBean;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingRoomResourceAdapter;
import com.telvivo.yzw.ui.widget.CommonBigTextNextView;
import com.telvivo.yzw.ui.widget.EmptyView;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.imgload.GlideUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe:    普通会议室详情
 */

public class CommonMeetingRoomDetailActivity extends BaseActivity implements View.OnClickListener {
    //参数
    private String meetingRoomId;
    private ImageView roomIv;
    private CommonBigTextNextView roomNameTv,roomAddressTv,roomNumberTv,roomUnitTv,roomPriceTv,roomPhoneTv,roomMarkTv;
    private RecyclerView serviceCyc;
    /**
     * The adapter starts over an empty list in init and receives parsed service entries only
     * through setNewData in the detail callback.
     */
    private MeetingRoomResourceAdapter adapter;
    private NestedScrollView scrollView;
    private EmptyView emptyview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_room_detail);
        // init must run before getMeetingRoomDetail, because it reads meetingRoomId from the
        // intent and binds every view the success callback writes to.
        init();
        initClicks();
        getMeetingRoomDetail();
    }
    /**
     * 获取详情数据
     */
    private void getMeetingRoomDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("meetingRoomId",meetingRoomId);
        // meetingRoomId goes into the params map as it is, even when the intent carried none; the
        // anonymous subclass's onSuccess receives the response object.
        new HttpRequestWithArgs<JSONObject>(this,"Yzw2203",params,true,"加载中..."){
            @Override
            protected void onSuccess(JSONObject results) {
                if ("1".equals(results.getString("status"))){
                    roomNameTv.setMessage(results.getString("name"));
                    roomAddressTv.setMessage(results.getString("address"));
                    // An empty galleryful leaves the row blank; otherwise a unit suffix is
                    // appended, so "30" shows as "30人". The rates row follows the same pattern,
                    // with "200" becoming "200元/次".
                    roomNumberTv.setMessage(TextUtils.isEmpty(results.getString("galleryful"))?"":results.getString("galleryful")+"人");
                    roomUnitTv.setMessage(results.getString("deptName"));
                    roomPhoneTv.setMessage(results.getString("managerPhone"));
                    roomPriceTv.setMessage(TextUtils.isEmpty(results.getString("rates"))?"":results.getString("rates")+"元/次");
                    roomMarkTv.setMessage(results.getString("note"));
                    String service = results.getString("serviceList");
                    String img = results.getString("roomImgId");
                    // The service list is hidden for an empty string and also for a JSON array
                    // that parses to null or to no elements; nothing here makes it visible again.
                    if (TextUtils.isEmpty(service)){
                        serviceCyc.setVisibility(View.GONE);
                    }else{
                        List<MeetingRoomResourceBean> parseArray = JSON.parseArray(service, MeetingRoomResourceBean.class);
                        if (parseArray!=null&&parseArray.size()>0){
                            adapter.setNewData(parseArray);
                        }else{
                            serviceCyc.setVisibility(View.GONE);
                        }
                    }
                    // The placeholder and the error image are the same no-data image, so a missing
                    // or failed roomImgId looks the same as an image still loading.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(false)
                            .dontAnimate()
                            .centerCrop()
                            .placeholder(R.mipmap.meeting_no_data)
                            .error(R.mipmap.meeting_no_data);
                    GlideUtils.getInstantce().loadImgWithOptions(CommonMeetingRoomDetailActivity.this,img,options,roomIv);
                }else{
                    // With any status other than "1", the rows are left unfilled and only the
                    // empty view is shown.
                    emptyview.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        };
    }

    private void init() {
        meetingRoomId = getIntent().getStringExtra("meetingRoomId");
        scrollView =  findViewById(R.id.scrollView);
        emptyview =  findViewById(R.id.emptyview);
        roomIv =  findViewById(R.id.roomIv);
        roomNameTv =  findViewById(R.id.roomNameTv);
        roomAddressTv =  findViewById(R.id.roomAddressTv);
        roomNumberTv =  findViewById(R.id.roomNumberTv);
        roomUnitTv =  findViewById(R.id.roomUnitTv);
        roomPriceTv =  findViewById(R.id.roomPriceTv);
        roomPhoneTv =  findViewById(R.id.roomPhoneTv);
        roomMarkTv =  findViewById(R.id.roomMarkTv);
        serviceCyc =  findViewById(R.id.serviceCyc);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        List<MeetingRoomResourceBean> resList = new ArrayList<>();
        adapter = new MeetingRoomResourceAdapter(resList);
        serviceCyc.setLayoutManager(layoutManager);
        serviceCyc.setAdapter(adapter);
        layoutManager.setSmoothScrollbarEnabled(true);
        serviceCyc.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls as part of the enclosing
        // NestedScrollView rather than on its own.
        serviceCyc.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化点击事件
     */
    private void initClicks() {
        findViewById(R.id.roomPhoneTv).setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.roomPhoneTv) {
            // The number is read back from the row's message as the detail callback set it; before
            // the reply arrives, or when none was sent, the text is empty and the tap does
            // nothing.
            String phoneM = roomPhoneTv.getMessage();
            if (!TextUtils.isEmpty(phoneM)) {
                AppUtils.startDial(this, phoneM);
            }

        }
    }
}
