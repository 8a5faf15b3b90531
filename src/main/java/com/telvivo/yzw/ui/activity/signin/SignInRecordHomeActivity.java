/*
 * Shows one user's monthly sign-in record: a header with avatar, name and position, a month label,
 * the month's total and a list of per-day records. onCreate reads the starting month from the
 * "nowMonth" extra and requests it. Picking another month in the dialog updates
 * mCurrentYear/mCurrentMonth and requests again with a "yyyy-MM" string. Every request goes
 * through getCurrentMonth, whose callback replaces countList and the adapter and switches between
 * the list and the empty view. Tapping a day opens the day detail screen with that record's sign
 * date.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SignRecordDayCount;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.SignRecordCountListAdapter;
import com.telvivo.yzw.ui.widget.MonPickerDialog;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到记录首页
 **/
public class SignInRecordHomeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView head_iv;
    private TextView tv_month, time_tv;
    private ListView lv_count;
    private LinearLayout nodata;

    /**
     * Year and month currently shown; the month is 1-based. Both stay 0 when no "nowMonth" extra
     * was given, until a month is picked in the dialog.
     */
    private int mCurrentYear = 0;
    private int mCurrentMonth = 0;
    private int maxYear = 0;
    private int maxMonth = 0;

    private MonPickerDialog mon;//月份选择
    private List<SignRecordDayCount> countList;//签到考勤记录实体类
    private SignRecordCountListAdapter countListAdapter;//适配器
    /**
     * Raw monthTotal string from the last successful response, "0" when the field is absent; it is
     * only used for the text in time_tv.
     */
    private String totalMonth = "0";//一月总天数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_record_home);
        head_iv = findViewById(R.id.head_iv);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_jigou = findViewById(R.id.tv_jigou);
        tv_month = findViewById(R.id.tv_month);
        time_tv = findViewById(R.id.time_tv);
        nodata = findViewById(R.id.nodata);
        lv_count = findViewById(R.id.lv_count);
        LinearLayout ll_btn = findViewById(R.id.ll_btn);
        ll_btn.setOnClickListener(this);
        //加载头像
        loadHeadIcon();
        // When the extra is null or empty, the label and the year/month fields are left untouched,
        // but getCurrentMonth is still called with that same value.
        String now_time = getIntent().getStringExtra("nowMonth");
        if (now_time != null && !now_time.equals("")) {
            tv_month.setText(TimeUtil.changeToChinese2(now_time));
            // The first two parts returned are parsed as year and month; a non-numeric part makes
            // parseInt throw here.
            String[] times = TimeUtil.changeToArray(now_time);
            mCurrentYear = Integer.parseInt(times[0]);
            mCurrentMonth = Integer.parseInt(times[1]);
        }
        tv_name.setText(app.getName());
        tv_jigou.setText(app.getPosition());
        getCurrentMonth(now_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn:
                // DatePicker months are 0-based, so the stored 1-based month is passed minus one,
                // and the picked month is read back and stored plus one.
                mon = new MonPickerDialog(SignInRecordHomeActivity.this, 3, null, mCurrentYear, mCurrentMonth - 1, 12);
                mon.setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialog, which) -> {
                    DatePicker dp = mon.getDatePicker();
                    int year = dp.getYear();
                    int month = dp.getMonth();
                    mon.dismiss();
                    mCurrentYear = year;
                    mCurrentMonth = month + 1;
                    tv_month.setText(mCurrentYear + "年" + (mCurrentMonth) + "月");
                    // Zero-pads the month so the request always carries two month digits: year
                    // 2023 with month 3 gives "2023-03", month 11 gives "2023-11".
                    String mm = mCurrentMonth < 10 ? mCurrentYear + "-0" + mCurrentMonth : mCurrentYear + "-" + mCurrentMonth;
                    getCurrentMonth(mm);
                });
                mon.show();
                break;

        }
    }

    //加载头像
    private void loadHeadIcon() {
        // Builds <external storage>/yzw/headImg/<userId_2>.jpg, the local copy of the current
        // user's avatar.
        StringBuilder file = new StringBuilder();
        file.append(Environment.getExternalStorageDirectory().getPath());
        file.append(File.separator);
        file.append("yzw");
        file.append(File.separator);
        file.append("headImg");
        file.append(File.separator);
        file.append(app.getUserId_2());
        file.append(".");
        file.append("jpg");
        //判断本地是否存在当前用户头像 缓存到本地
        File headFile = new File(file.toString());
        // A local file is used when present; only when it is missing is the image fetched from the
        // user's image URL.
        if (headFile.exists()) {//加载本地头像
            ImageUtil.loadRoundHead(this, 40, file.toString(), null,
                    head_iv);
        } else {
            //请求加载头像
            String url = app.getUserImg()+"&d="+System.currentTimeMillis();
            ImageUtil.loadRoundHead(this, 40, null, url, head_iv);
        }
    }

    /**
     * 获取当月考勤记录
     */
    private void getCurrentMonth(String time) {
        // Posts service "Yzw058" with the month string and user id. The response fields monthTotal
        // and tSignYMVOList drive the whole screen.
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        params.put("userId", app.getUserId_2());
        OkHttpManager.getInstace().doPost(this, "Yzw058", params, false, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String res = result.toJSONString();
                totalMonth = JSONUtils.getString(res, "monthTotal", "0");
                // A fresh ArrayList replaces countList on every response. The click listener below
                // reads this field at click time, so taps always index the latest list.
                countList = new ArrayList<>(JSONArray.parseArray(JSONUtils.getString(res, "tSignYMVOList", ""), SignRecordDayCount.class));
                time_tv.setText(String.format(getResources().getString(R.string.totalMonthCount), totalMonth));
                // An empty list shows the no-data view instead of the list; the total text has
                // already been updated before this check.
                if (countList.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    lv_count.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    lv_count.setVisibility(View.VISIBLE);
                    // A new adapter is built for each response rather than refreshing the old one.
                    countListAdapter = new SignRecordCountListAdapter(SignInRecordHomeActivity.this, countList);
                    lv_count.setAdapter(countListAdapter);
                    lv_count.setOnItemClickListener((parent, view, position, id) -> {
                        Intent intent = new Intent(SignInRecordHomeActivity.this, SignInDayCountActivity.class);
                        intent.putExtra("dayTime", countList.get(position).getSignDate());
                        startActivity(intent);
                    });
                }
            }

            @Override
            public void onFailure(SoapResult soapResult) {
                super.onFailure(soapResult);
                // Failures show the server message and the empty view, but leave time_tv and
                // countList as they were.
                CommUtils.showShortToast(SignInRecordHomeActivity.this, soapResult.getResultMsg());
                nodata.setVisibility(View.VISIBLE);
                lv_count.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable) {
                // Unlike onFailure, an error shows no message, only the empty view.
                super.onError(throwable);
                nodata.setVisibility(View.VISIBLE);
                lv_count.setVisibility(View.GONE);
            }
        });
    }
}
