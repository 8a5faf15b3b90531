/*
 * Shows a grid of entries: onCreate requests the icon list (code 17), and its reply fills apps and
 * refreshes the grid. A tap records the item's position, maps its eventId to a page code kept in
 * pageType, and requests that page's address (code 16). When the address reply succeeds,
 * handleMessage logs an event with the item's name and opens CommonHtml2Activity with that name,
 * pageType and the returned address. All replies arrive through mHandler, and the request codes
 * pick the branch.
 */
package com.telvivo.yzw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HomeAppInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.ui.adapter.HomeAppGridViewAdapter;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JueceActivity extends BaseActivity
        implements Handler.Callback {
    private GridView juece_gridView;


    private HomeAppGridViewAdapter homeAppGridViewAdapter;

    /**
     * Only ever appended to, by the icon reply; the adapter and the address reply both read it,
     * the latter through the saved position.
     */
    ArrayList<HomeAppInfo> apps = new ArrayList<HomeAppInfo>();
    private String html_url = "";//服务点地址
    /**
     * Index of the latest tap; a second tap before the address reply arrives makes that reply open
     * the newer item.
     */
    private int position = 0;
    private Handler mHandler;
    private String pageType = ""  ;//页面编码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juece);
        juece_gridView = (GridView) findViewById(R.id.juece_gridView);
        mHandler = new Handler(this);

        // The icon request goes out before the adapter exists; mHandler lives on this thread, so a
        // reply it dispatches runs after onCreate has returned and the adapter is set.
        getUserRoleIcon();
        homeAppGridViewAdapter = new HomeAppGridViewAdapter(this, apps, "1");
        juece_gridView.setAdapter(homeAppGridViewAdapter);
        juece_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parameter shadows the field, so the field is assigned through the outer
                // instance.
                JueceActivity.this.position = position;
                // eventId is compared with fixed codes, and a null eventId throws here. Any other
                // code fetches its address with the eventId itself as the page code.
                if (apps.get(position).getEventId().equals("jjyx")) {//经济运行
                    // Example: eventId "wggl" sends page "grid" and keeps "grid" in pageType,
                    // which later becomes the pageType extra.
                    getServiceIp("economic");
                    pageType = "economic";
                } else if (apps.get(position).getEventId().equals("shfz")) {//社会发展
                    getServiceIp("socialDevelop");
                    pageType = "socialDevelop";
                } else if (apps.get(position).getEventId().equals("zwfw")) {//互联网政务
                    getServiceIp("internetGovernmentService");
                    pageType = "internetGovernmentService";
                } else if (apps.get(position).getEventId().equals("wggl")) {//网格管理
                    getServiceIp("grid");
                    pageType = "grid";
                } else if (apps.get(position).getEventId().equals("hyysy")) { //会议室约用
                    getServiceIp("hyysy");
                    pageType = "hyysy";
                }else {
                    getServiceIp(apps.get(position).getEventId());
                    pageType = apps.get(position).getEventId();
                }

            }
        });

    }



    /**
     * 获取服务点地址(统一处理服务点地址)
     *
     * @param page 页面编码
     */
    private void getServiceIp(String page) {
        // CommUtils.changeToList turns the parameters into a list, which is wrapped with service
        // code Yzw041 in RequestData and sent as JSON under "data" with an empty "key".
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", app.getUserId_2());
        paramMap.put("page", page);
        // The area code is a constant, independent of user and page.
        paramMap.put("areaCode", "3402");

        List<Map<String, String>> list = CommUtils.changeToList(paramMap);
        RequestData requestData = CommUtils.sendRequestData("Yzw041", new Gson().toJson(list));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(requestData));
        new VolleyUtils(JueceActivity.this, "", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

    /**
     * Sends one args entry to service Yzw1553; its value is itself a JSON string holding code fx
     * and iconCode FxRoleIcon, and the reply uses code 17.
     */
    private void getUserRoleIcon() {
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject param = new JSONObject();
        param.put("code", "fx");
        param.put("iconCode", "FxRoleIcon");
        paramMap.put("args",param.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(paramMap);
        RequestData requestData = CommUtils.sendRequestData("Yzw1553", new Gson().toJson(list));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", map, mHandler, 17, SysCode.REQUEST_POST, false, "加载中...").sendRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to SoapResult for every message, before the code is checked.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16://获取服务点地址
                // Only "0000" is success; any other code shows the server message as a short toast
                // and opens nothing.
                if ("0000".equals(soapResult.getResultCode())) {
                    FlowerCollector.onEvent(this, apps.get(position).getName());//统计自定义事件
                    // The result string is used as the page address as is.
                    html_url = soapResult.getResult();
                    Intent intent = new Intent(JueceActivity.this, CommonHtml2Activity.class);
                    intent.putExtra("title", apps.get(position).getName());
                    intent.putExtra("pageType",pageType);
                    intent.putExtra("html_url", html_url);
                    JueceActivity.this.startActivity(intent);
                } else {
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
                break;
            case 17://获取图标列表
                // A failed icon reply is dropped without a message, so the grid stays as it was.
                if ("0000".equals(soapResult.getResultCode())) {
                    JSONObject jObject = JSON.parseObject(soapResult.getResult());
                        // Each iconList element becomes one HomeAppInfo built from its name,
                        // eventId and icon, appended in order after existing entries; a second
                        // reply would duplicate them.
                        JSONArray iconList = jObject.getJSONArray("iconList");
                        if (iconList.size() > 0) {
                            for (int i = 0; i < iconList.size(); i++) {
                                JSONObject js = iconList.getJSONObject(i);
                                HomeAppInfo appInfo = new HomeAppInfo();
                                appInfo.setName(js.getString("name"));
                                appInfo.setEventId(js.getString("eventId"));
                                appInfo.setIcon(js.getString("icon"));
                                apps.add(appInfo);
                            }
                            // The grid is refreshed only when at least one icon arrived.
                            homeAppGridViewAdapter.notifyDataSetChanged();
                        }
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }
}
