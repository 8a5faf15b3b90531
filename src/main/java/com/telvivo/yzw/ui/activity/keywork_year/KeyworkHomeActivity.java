/*
 * Shows a list of departments fetched from the server and, when one is tapped, opens
 * KeyworkListActivity with that department's id and name. Each onResume builds request Yzw1521 and
 * passes mHandler and code 16 to VolleyUtils. handleMessage treats code 16 messages as the reply:
 * it parses the reply's list field into dataList and installs a new adapter. Item clicks read
 * dataList by position, so the list view and dataList must stay in step.
 */
package com.telvivo.yzw.ui.activity.keywork_year;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.KeyWorkDeptListInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.KeyworkDeptListAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyworkHomeActivity extends BaseActivity  implements Handler.Callback{
    @BindView(R.id.lv_home)
    public ListView lv_home;
    private List<KeyWorkDeptListInfo> dataList = new ArrayList<KeyWorkDeptListInfo>();
    private KeyworkDeptListAdapter keyAdapter;
    @BindView(R.id.iv_white_back)
    public ImageView iv_back;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keywork_home);
        // ButterKnife.bind fills lv_home and iv_back, so it must run before the item listener is
        // set on lv_home below.
        ButterKnife.bind(this);

        // A Handler built from a Callback uses the looper of the creating thread, here the main
        // thread, and routes each message to handleMessage.
        mHandler = new Handler(this);
        lv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(KeyworkHomeActivity.this, KeyworkListActivity.class);
                // position indexes dataList directly; this lines up because handleMessage builds
                // the adapter from the same list.
                it.putExtra("deptId", dataList.get(position).getDeptId());
                it.putExtra("deptName", dataList.get(position).getDeptName());
                startActivity(it);
            }
        });
    }

    @OnClick(R.id.iv_white_back)
    public void handleClick(View v) {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                //网络返回
                if ("0000".equals(soapResult.getResultCode())) {
                    // A missing list field falls back to an empty string; the null check below
                    // turns a null parse result into an empty list.
                    dataList = JSONObject.parseArray(JSONUtils.getString(soapResult.getResult(), "list", ""), KeyWorkDeptListInfo.class);
                    if (dataList == null) {
                        dataList = new ArrayList<KeyWorkDeptListInfo>();
                    }
                    // The adapter is replaced on every reply, so it always matches dataList.
                    keyAdapter = new KeyworkDeptListAdapter(this, dataList);
                    lv_home.setAdapter(keyAdapter);
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    private void getDeptList() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        map.put("args", json.toJSONString());
        // Page 1 with a page size of 10000 brings back up to 10000 departments in a single page;
        // args is an empty JSON object.
        map.put("pageNo", "1");
        map.put("pageSize", "10000");
        List<Map<String, String>> requestList = CommUtils.changeToList(map);
        RequestData data = CommUtils.sendRequestData("Yzw1521", new Gson().toJson(requestList));
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", "");
        paramMap.put("data", new Gson().toJson(data));

        VolleyUtils softVolley = new VolleyUtils(KeyworkHomeActivity.this, "",
                paramMap, mHandler, 16, SysCode.REQUEST_POST, false, "加载中...");
        softVolley.sendRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the list on first start and again each
        // time the activity returns to the foreground.
        getDeptList();
    }
}
