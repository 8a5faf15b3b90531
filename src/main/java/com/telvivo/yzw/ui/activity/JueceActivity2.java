/*
 * Chooser screen: onCreate binds the two blocks with Butter Knife and asks for the JC_ZT address,
 * which the code-16 reply stores in html_url. The juece block opens JueceActivity; the zhuanti
 * block opens CommonHtml2Activity with title 专题, pageType JC_ZT and the stored address. Each tap
 * also logs an event through FlowerCollector.
 */
package com.telvivo.yzw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.ui.widget.TipsPopupWindow;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JueceActivity2 extends BaseActivity implements Handler.Callback {
    private Handler mHandler;
    /**
     * Stays empty until the JC_ZT reply succeeds; a zhuanti tap before that, or after a failure,
     * passes an empty address.
     */
    private String html_url = ""; //专题服务点
    private static final int LOAD_YINDAO = 0x003;
    private TipsPopupWindow adPop;

    /**
     * Public because the binder assigns it directly during ButterKnife.bind.
     */
    public LinearLayout juece;

    public LinearLayout zhuanti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juece2);
        // Must follow setContentView, since binding looks up the two ids in the inflated layout.
        ButterKnife.bind(this);
        // Created before getServiceIp, which hands it to VolleyUtils for the reply.
        mHandler = new Handler(JueceActivity2.this);
        getServiceIp("JC_ZT");
    }
    /**
     * Called by the binder's debouncing listeners; other ids do nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_juece) {
            FlowerCollector.onEvent(this, "决策");//统计自定义事件
            Intent intent = new Intent(this, JueceActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_zhuanti) {
            FlowerCollector.onEvent(this, "专题");//统计自定义事件
            Intent intent = new Intent(this, CommonHtml2Activity.class);
            intent.putExtra("title", "专题");
            intent.putExtra("pageType", "JC_ZT");
            intent.putExtra("html_url", html_url);
            startActivity(intent);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16://获取专题色服务点地址
                // On any code other than "0000" the message is shown as a toast and html_url keeps
                // its previous value.
                if ("0000".equals(soapResult.getResultCode())) {
                    html_url = soapResult.getResult();
                } else {
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
                break;
        }
        return false;
    }


    /**
     * 获取服务点地址(统一处理服务点地址)
     *
     * @param page 页面编码
     */
    private void getServiceIp(String page) {
        // Same request shape as the address lookup in JueceActivity: service Yzw041, fixed
        // areaCode 3402, reply code 16.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", app.getUserId_2());
        paramMap.put("page", page);
        paramMap.put("areaCode", "3402");

        List<Map<String, String>> list = CommUtils.changeToList(paramMap);
        RequestData requestData = CommUtils.sendRequestData("Yzw041", new Gson().toJson(list));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(requestData));
        new VolleyUtils(JueceActivity2.this, "", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

}
