/*
 * Shows one day's sign-in records for the current user. onCreate binds the views, fills the header
 * from the application's user data and a local or remote head image, then posts a request for the
 * date given in the "dayTime" extra. The reply comes back through handleMessage on mHandler. That
 * method either lists the records or shows the empty view. Tapping a row opens
 * SignInRecordDetailActivity with that record and the displayed date.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SignRecordDetailEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.SignRecordListAdapter;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.VolleyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback so that mHandler, created in onCreate on the main thread, routes the
 * network reply into handleMessage.
 */
public class SignInDayCountActivity extends BaseActivity implements Handler.Callback {

    public ImageView head_iv;
    public TextView tv_name;
    public TextView tv_jigou;
    public TextView time_tv;
    public LinearLayout nodata;
    public ListView lv_count;
    private Handler mHandler;
    private SignRecordListAdapter recordListAdapter;
    /**
     * Replaced on each successful reply. The row click listener reads from it by position, so it
     * must be the same list the adapter shows.
     */
    private List<SignRecordDetailEntity> recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_day);
        // The same string is the request date and, after TimeUtil.changeToChinese, the header date
        // text.
        String dayTime = getIntent().getStringExtra("dayTime");
        head_iv = findViewById(R.id.head_iv);
        tv_name = findViewById(R.id.tv_name);
        tv_jigou = findViewById(R.id.tv_jigou);
        time_tv = findViewById(R.id.time_tv);
        nodata = findViewById(R.id.nodata);
        lv_count = findViewById(R.id.lv_count);

        // Created before getCurrentDay because the request object is given this handler to deliver
        // its result. The views are bound first because the reply writes to nodata and lv_count.
        mHandler = new Handler(this);
        getCurrentDay(dayTime);
        loadHeadIcon();
        tv_name.setText(app.getName());
        tv_jigou.setText(app.getPosition());
        time_tv.setText(TimeUtil.changeToChinese(dayTime));
    }

    private void getCurrentDay(String time) {
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("date", time);
        jsonMap.put("userId", app.getUserId_2());
        // The parameters are wrapped three times. The map becomes a list via
        // CommUtils.changeToList, that list's JSON goes into a RequestData under "Yzw059", and the
        // RequestData's JSON is sent as the "data" field beside an empty "key".
        List<Map<String, String>> list = CommUtils.changeToList(jsonMap);
        RequestData data = CommUtils.sendRequestData("Yzw059", new Gson().toJson(list));
        Map<String,String> map = new HashMap<>();
        map.put("key","");
        map.put("data",new Gson().toJson(data));
        // 16 is the message what that handleMessage switches on. A different value here would fall
        // to the default branch and the reply would be ignored.
        VolleyUtils utils = new VolleyUtils(this, "",map, mHandler, 16, SysCode.REQUEST_POST,true,"加载中...");
        utils.sendRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message reaching this handler must carry a
        // SoapResult.
        SoapResult sr = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                // Only result code "0000" takes the parse branch. Any other code shows the server
                // message as a toast and switches to the empty view.
                if ("0000".equals(sr.getResultCode())) {
                    // The result text is parsed as a JSON array of SignRecordDetailEntity and
                    // copied into a new ArrayList.
                    recordList = new ArrayList<>(JSONArray.parseArray(sr.getResult().toString(), SignRecordDetailEntity.class));
                    // An empty array hides the list and shows nodata instead.
                    if (recordList.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        lv_count.setVisibility(View.GONE);
                    } else {
                        recordListAdapter = new SignRecordListAdapter(this, recordList);
                        lv_count.setAdapter(recordListAdapter);
                        lv_count.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent i = new Intent(SignInDayCountActivity.this, SignInRecordDetailActivity.class);
                                Bundle extras = new Bundle();
                                // The record goes as a Serializable under "recordDetail", and the
                                // already formatted date text under "time_tv".
                                // SignInRecordDetailActivity reads both keys.
                                extras.putSerializable("recordDetail", recordList.get(position));
                                i.putExtras(extras);
                                i.putExtra("time_tv", time_tv.getText().toString());
                                startActivity(i);
                            }
                        });
                    }
                } else {
                    CommUtils.showShortToast(SignInDayCountActivity.this, sr.getResultMsg());
                    nodata.setVisibility(View.VISIBLE);
                    lv_count.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * Looks for <external storage>/yzw/headImg/<userId>.jpg and loads it at size 40 when present.
     * Otherwise it loads app.getUserImg() with "&d=" plus the current milliseconds appended, which
     * makes each request URL distinct.
     */
    private void loadHeadIcon() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getPath());
        sb.append(File.separator);
        sb.append("yzw");
        sb.append(File.separator);
        sb.append("headImg");
        sb.append(File.separator);
        sb.append(app.getUserId_2());
        sb.append(".");
        sb.append("jpg");
        File f = new File(sb.toString());
        if (f.exists()) {
            ImageUtil.loadRoundHead(this, 40, sb.toString(), null, head_iv);
        } else {
            ImageUtil.loadRoundHead(this, 40, null, app.getUserImg() + "&d=" + System.currentTimeMillis(), head_iv);
        }
    }
}
