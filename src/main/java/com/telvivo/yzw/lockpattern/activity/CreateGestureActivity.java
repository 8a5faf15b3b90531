/*
 * Lets the user set a gesture password: a pattern of at least MIN_CELLS cells is drawn twice, and
 * when both draws match, the SHA-1 of the cell indices, upper-cased, is sent to the server as
 * request Yzw1420. The reply comes back through the handler as message 16. On result code 0000 the
 * hash is stored in the preferences and in ACache, the gesture lock is switched on, and the screen
 * finishes with RESULT_OK. A mismatched draw or a rejected upload starts the two draws over.
 */
package com.telvivo.yzw.lockpattern.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.lockpattern.util.ACache;
import com.telvivo.yzw.lockpattern.widget.LockPatternView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SHA1;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置手势密码：绘制两次相同的手势后上传保存
 */
public class CreateGestureActivity extends BaseActivity implements Handler.Callback {

    /**
     * How long a drawn or error pattern stays on screen before it is cleared, in ms.
     */
    private static final long DELAYTIME = 600L;
    private static final int MIN_CELLS = 4;

    LockPatternView lockPatternView;
    TextView messageTv;
    private Handler mHandler;
    /**
     * The first accepted draw as a string of cell indices; null means the next draw counts as the
     * first.
     */
    private String firstPattern;
    /**
     * The hash being uploaded, kept so the success reply stores the same value.
     */
    private String gesturePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        mHandler = new Handler(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("设置手势密码");
        findViewById(R.id.iv_group).setVisibility(View.INVISIBLE);
        findViewById(R.id.forgetGestureBtn).setVisibility(View.GONE);
        messageTv = findViewById(R.id.messageTv);
        lockPatternView = findViewById(R.id.lockPatternView);
        lockPatternView.setOnPatternListener(patternListener);
        messageTv.setText("请绘制手势密码");
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending delayed clear so it cannot wipe the new pattern while it is being
            // drawn.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // Cell indices are joined without separators, e.g. cells with indices 0, 4, 8 and 5
            // give "0485".
            StringBuffer sp = new StringBuffer();
            for (LockPatternView.Cell cell : pattern) {
                sp.append(cell.getIndex());
            }
            // Length is checked before comparing, so a too-short second draw shows the error but
            // keeps firstPattern.
            if (pattern.size() < MIN_CELLS) {
                showError("至少连接" + MIN_CELLS + "个点，请重新绘制");
            } else if (firstPattern == null) {
                firstPattern = sp.toString();
                messageTv.setTextColor(getResources().getColor(R.color.grey_a5a5a5));
                messageTv.setText("请再次绘制手势密码");
                lockPatternView.postClearPatternRunnable(DELAYTIME);
            } else if (firstPattern.equals(sp.toString())) {
                gesturePassword = SHA1.Encrypt(firstPattern, "SHA-1").toUpperCase();
                uploadGesturePassword(gesturePassword);
            } else {
                // A mismatch goes back to the first draw rather than asking for the second again.
                firstPattern = null;
                showError("与上次绘制不一致，请重新绘制");
            }
        }
    };

    private void showError(String msg) {
        messageTv.setTextColor(getResources().getColor(R.color.red_f3323b));
        messageTv.setText(msg);
        messageTv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        lockPatternView.postClearPatternRunnable(DELAYTIME);
    }

    private void uploadGesturePassword(String gesturePassword) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("gesturePassword", gesturePassword);
        params.put("args", json.toJSONString());
        List<Map<String, String>> args = CommUtils.changeToList(params);
        RequestData subData = CommUtils.sendRequestData("Yzw1420", new Gson().toJson(args));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(subData));
        // 16 is the message code that handleMessage checks for; the request is sent as a POST.
        VolleyUtils vu = new VolleyUtils(this, "", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        vu.sendRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        if (msg.what == 16) {
            if ("0000".equals(result.getResultCode())) {
                // saveGesturePassword also clears the wrong-try count, so the new lock starts with
                // its full allowance.
                app.saveGesturePassword(gesturePassword);
                ACache.get(this).put("GesturePassword", gesturePassword.getBytes());
                app.setShowGesture(true);
                Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                firstPattern = null;
                lockPatternView.clearPattern();
                CommUtils.showShortToast(this, result.getResultMsg());
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
