/*
 * Runs a CA verification test screen. After the layout is bound, a chain of messages on mHandler
 * starts spinners and shows the user and device, advances the status text at one-second steps, and
 * calls CAManager.caVerify. The verify callback posts its SoapResult back to the same handler,
 * which switches to the result area and shows success or a message chosen by mobile type and
 * result code. On success an HTTP request is sent through the separate mHttpHandler, and a "0000"
 * reply sets a stored preference flag. The result buttons restart the chain or finish the
 * activity, and onDestroy removes pending chain messages.
 */
package com.telvivo.yzw.ui.activity.caTest;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CaTestActivity extends AppCommonActivity implements View.OnClickListener,
        Handler.Callback{

    /**
     * Steps of the mHandler chain: 1 posts 2 after a second, 2 posts 3 after another second and
     * starts verification, and 4 is posted by the verify callback with the result in obj.
     */
    private static final int 	        MSG_START_CHECKING 		 = 1; //开始验证
    private static final int 	        MSG_START_CHECKING_SECOND = 2; //连接手机卡
    private static final int 	        MSG_START_CHECKING_THIRD  = 3; //输入Pin
    private static final int 	        MSG_CHECKING_FINISH       = 4; //验证完成

    /**
     * Created on first use and reused, so retries restart the same animation objects.
     */
    private Animation                   mAnimChecking;
    private Animation                   mAnimConnecting;
    private Animation 					mAnimPopFromBottom;

    //验证区域
    private View					    mViewCheckingArea;
    private ImageView					mViewCheckingAnim;
    private TextView					mViewCheckingBaseMsg;
    private TextView					mViewCheckingBaseMsgDevice;
    private TextView					mViewCheckingMsg; 	 //验证提示信息

    //连接动 画
    private ImageView 					mViewCheckingConnecting;

    //结果区域内容
    private View 						mViewCheckingResultMsgArea;
    private ImageView 					mViewCheckingResultIcon;
    private TextView 					mViewCheckingResult;
    private TextView 					mViewCheckingResultMsg;

    //结果区域底部 (首页，返回)
    private View                        mViewCheckingResultArea;
    // 测试结果的提示信息
    private TextView 					mViewCheckingResultToast;
    private Button 						mViewCheckingResultBigBtn;
    private TextView 					mViewCheckingResultSmallBtn;

    /**
     * Drives the checking chain. Codes it does not know return false so that other handling can
     * run.
     */
    private Handler                  mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MSG_START_CHECKING:
                    startChecking();
                    break;
                case MSG_START_CHECKING_SECOND:
                    startCheckingSecond();
                    break;
                case MSG_START_CHECKING_THIRD:
                    startCheckingThird();
                    break;
                case MSG_CHECKING_FINISH:
                    checkingFinish((SoapResult)msg.obj);
                    break;
                default:
                    return false;
            }
            return true;
        }
    });
    /**
     * Receives HTTP replies through this activity's handleMessage, kept apart from mHandler so
     * reply code 16 never mixes with the chain codes.
     */
    private Handler mHttpHandler = new Handler(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ca_test_layout;
    }

    /**
     * Binds the views, sets the button labels and starts the chain. The click handlers branch on
     * these label strings, so any label change must match onBigBtnClick and onSmallBtnClick.
     */
    @Override
        protected void initAppView(Bundle savedInstanceState) {
            findViewById(R.id.close).setOnClickListener(this);

            //验证区域
            mViewCheckingArea = findViewById(R.id.checking_area);
            mViewCheckingAnim = (ImageView) findViewById(R.id.checking_area_anim);
            mViewCheckingBaseMsg = (TextView) findViewById(R.id.checking_base_message);
            mViewCheckingBaseMsgDevice = (TextView) findViewById(R.id.checking_base_message_device);
            mViewCheckingMsg = (TextView) findViewById(R.id.checking_message);
            mViewCheckingConnecting = (ImageView) findViewById(R.id.checking_conecting);


            //结果区域
            //结果区域内容
            mViewCheckingResultMsgArea = findViewById(R.id.checking_result_msg_area);
            mViewCheckingResultIcon = (ImageView) findViewById(R.id.checking_result_image);
            mViewCheckingResult = (TextView) findViewById(R.id.checking_result);
            mViewCheckingResultMsg = (TextView) findViewById(R.id.checking_result_msg);

            //结果区域底部 (首页，返回)
            mViewCheckingResultArea = findViewById(R.id.checking_result_area);
            // 测试结果的提示信息
            mViewCheckingResultToast = (TextView) findViewById(R.id.checking_result_toast);
            mViewCheckingResultBigBtn = (Button) findViewById(R.id.checking_result_big_btn);
            mViewCheckingResultSmallBtn = (TextView) findViewById(R.id.checking_result_small_btn);

            mViewCheckingResultBigBtn.setText("返回首页");
            mViewCheckingResultSmallBtn.setText("再试一次");

            //btn click listener
            mViewCheckingResultBigBtn.setOnClickListener(this);
            mViewCheckingResultSmallBtn.setOnClickListener(this);


            // Posted rather than called directly, so the first step runs after initialization
            // returns.
            mHandler.sendEmptyMessage(MSG_START_CHECKING);
        }

    /**
     * Also used for retries, so it hides both result areas and shows the checking area again
     * before restarting the spinners.
     */
    private void startChecking() {
        mViewCheckingArea.setVisibility(View.VISIBLE);
        mViewCheckingResultMsgArea.setVisibility(View.GONE);
        mViewCheckingResultArea.setVisibility(View.GONE);

        if (mAnimChecking == null) {
            mAnimChecking = getRotateAnimation(false);
        }

        mViewCheckingAnim.startAnimation(mAnimChecking);

        if (mAnimConnecting == null){
            mAnimConnecting = getRotateAnimation(true);
        }

        mViewCheckingConnecting.startAnimation(mAnimConnecting);

        // 昵称
        String nickname = YzwApplication.getInstance().getName();
        String nicknameLocal ;
        // Falls back to a generic label when the app has no user name.
        if (! TextUtils.isEmpty(nickname)){
            nicknameLocal = nickname;
        } else {
            nicknameLocal = "用户";
        }
        // 设备型号
        String deviceName = Build.BRAND + " " +  Build.PRODUCT;

        // The string resource is a format with two slots, filled with the name and the phone
        // number and then rendered as HTML.
        mViewCheckingBaseMsg.setText(Html.fromHtml(String.format(
                mContext.getString(R.string.ca_label_checking_msg),
                nicknameLocal, YzwApplication.getInstance().getMobilePhone()
        )));
        mViewCheckingBaseMsgDevice.setText(deviceName);

        mViewCheckingMsg.setText("正在连接手机卡...");
        //一秒后发下一个消息,自己发自己
        mHandler.sendEmptyMessageDelayed(MSG_START_CHECKING_SECOND, 1 * 1000);
    }

    /*
     * 获取转圈的动画效果
     */
    private Animation getRotateAnimation(boolean isConnecting) {
        // Builds a full turn about the view's centre that repeats forever, so checkingFinish must
        // clear it. The checking spinner turns once every 3 s and the connecting one once every 1
        // s.
        Animation anim =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);//设置是否保留动画的最后一帧
        if (isConnecting) {
            anim.setDuration(1000);//设置动画持续时间
        } else {
            anim.setDuration(3000);//设置动画持续时间
        }
        anim.setInterpolator(new LinearInterpolator());//设置插入器为线性插入器。插入器定义了动画改变的速率效果（补间），这里是线性匀速改变，即匀速旋转。
        anim.setRepeatCount(Animation.INFINITE);//设置重复次数。另外indefinitely表示无限。
        return anim;
    }

    /**
     * Step 3 is queued before verification starts, so it still fires if a result has already
     * arrived; it then only changes text in the hidden checking area.
     */
    private void startCheckingSecond(){
        mViewCheckingMsg.setText("正在与手机卡进行通信...");
        mHandler.sendEmptyMessageDelayed(MSG_START_CHECKING_THIRD, 1 * 1000);

        doChecking();

    }

    /**
     * Skipped once the activity is finishing or destroyed. The callback posts the result to
     * mHandler instead of touching the views, so the result screen is built by the handler's
     * looper.
     */
    private void doChecking(){

        if (isFinishing() || isDestroyed()){
            return; //页面已经不存在
        }
        // Fixed text passed to caVerify together with the user's phone number and mobile type.
        String plainText = "CA测试";
        //     调起CA密码输入框 + 用户密码签名过程
        CAManager.getInstace().caVerify(this, plainText, YzwApplication.getInstance().getMobilePhone(),
                YzwApplication.getInstance().getMobileType(), new CACallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted(SoapResult soapResult) {
                        // obtainMessage takes a message from the shared pool and targets it at
                        // mHandler.
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_CHECKING_FINISH;
                        msg.obj = soapResult;
                        mHandler.sendMessage(msg);
                    }
                });


    }

    /**
     * Only updates the prompt; the verify call was already made in step 2.
     */
    private void startCheckingThird(){
        mViewCheckingMsg.setText("请在弹出的对话框中验证CA密码...");
    }

    /**
     * Hides the checking area, stops both spinners, shows the result areas with the pop-in
     * animation, and then branches on the result code.
     */
    private void checkingFinish(SoapResult soapResult){
        LogUtil.e("---------checkingFinish-==========" + JsonUtil.toJsonString(soapResult));

        mViewCheckingArea.setVisibility(View.GONE);

        mViewCheckingAnim.clearAnimation();
        mViewCheckingConnecting.clearAnimation();

        mViewCheckingResultMsgArea.setVisibility(View.VISIBLE);
        mViewCheckingResultArea.setVisibility(View.VISIBLE);
        if(mAnimPopFromBottom == null){
            mAnimPopFromBottom = getCheckResultAnim();
        }
        mViewCheckingResultArea.startAnimation(mAnimPopFromBottom);

        // Cancelling after clearAnimation also stops the shared animation objects, so a retry
        // starts them fresh.
        if (mAnimConnecting != null){
            mAnimConnecting.cancel();
        }
        if (mAnimChecking != null){
            mAnimChecking.cancel();
        }

        //验证结果
        if ("0000".equals(soapResult.getResultCode())) {
            success();
        } else {
            failure(soapResult);
        }
    }

    private Animation getCheckResultAnim() {
        return AnimationUtils.loadAnimation(mContext, R.anim.pop_from_bottom);
    }

    /**
     * Hides the retry button with INVISIBLE, which keeps its layout space, and reports the passed
     * test through saveCaTestStatus.
     */
    private void success(){
        mViewCheckingResultIcon.setImageResource(R.mipmap.ic_ca_test_success);
        mViewCheckingResult.setText("恭喜您，验证成功！");
        mViewCheckingResultMsg.setText(""); // 没有提示信息
        mViewCheckingResultToast.setText(mContext.getString(R.string.ca_label_toast_1));
        mViewCheckingResultSmallBtn.setVisibility(View.INVISIBLE);

        saveCaTestStatus();

    }

    /**
     * Fills the result text, message, tip and retry button from the same result code.
     */
    private void failure(SoapResult soapResult){
        mViewCheckingResultIcon.setImageResource(R.mipmap.ic_ca_test_failure);
        mViewCheckingResult.setText("抱歉，验证失败！");
        mViewCheckingResultMsg.setText(formatMsg(soapResult));
        mViewCheckingResultToast.setText(formatToast(soapResult.getResultCode()));

        updateSmallBtn(soapResult.getResultCode());
    }

    /**
     * Mobile types "2" and "3" map only "-10"; type "1" maps four codes; any other type gives the
     * generic unknown-error text. Codes with no mapping show the server's own message. Example:
     * code "90026" gives the locked-card text for type "1" but the server message for type "2".
     */
    private String formatMsg(SoapResult soapResult){
        if(soapResult == null){
            return "未知异常";
        }

        String resultCode = soapResult.getResultCode();

        if (TextUtils.isEmpty(resultCode)){
            return "未知异常";
        }

        if (YzwApplication.getInstance().getMobileType().equals("2") || YzwApplication.getInstance().getMobileType().equals("3")){
            if (resultCode.equals("-10")){
                return "您没有输入CA密码";
            } else {
                return soapResult.getResultMsg();
            }
        }else if (YzwApplication.getInstance().getMobileType().equals("1")){
            if (resultCode.equals("90005")){
                return "当前手机可能不支持NFC";
            } else if (resultCode.equals("90006")){
                return "当前手机卡不是CA-手机卡";
            } else if (resultCode.equals("90026")){
                return "当前手机卡已被锁定，请联系管理员";
            } else if(resultCode.equals("90017")) {
                return "您没有输入CA密码";
            } else {
                return soapResult.getResultMsg();
            }

        } else {
            return "未知异常";
        }
    }
    /**
     * Picks the second tip only for "-3" with mobile type "2" or "3", or for "90026" with type
     * "1". Every other case, including an empty code, gets the first tip.
     */
    private String formatToast(String resultCode){
        if (TextUtils.isEmpty(resultCode)){
            return mContext.getString(R.string.ca_label_toast_1);
        }

        if (YzwApplication.getInstance().getMobileType().equals("2") || YzwApplication.getInstance().getMobileType().equals("3")){
            if (resultCode.equals("-3")){
                return mContext.getString(R.string.ca_label_toast_2);
            } else {
                return mContext.getString(R.string.ca_label_toast_1);
            }
        } else if(YzwApplication.getInstance().getMobileType().equals("1")) {
            if (resultCode.equals("90026")){ // 手机卡被锁定
                return mContext.getString(R.string.ca_label_toast_2);
               } else {
                return mContext.getString(R.string.ca_label_toast_1);
            }
        } else { //未知
            return mContext.getString(R.string.ca_label_toast_1);
        }

    }

    /**
     * Hides retry in the same two cases where formatToast picks the second tip, and shows it
     * otherwise. An empty code leaves the button's current visibility unchanged.
     */
    private void updateSmallBtn(String resultCode) {
        if (TextUtils.isEmpty(resultCode)){
            return;
        }
        if (YzwApplication.getInstance().getMobileType().equals("2") ||
                YzwApplication.getInstance().getMobileType().equals("3")){
            if (resultCode.equals("-3")){
                mViewCheckingResultSmallBtn.setVisibility(View.INVISIBLE);
            } else {
                mViewCheckingResultSmallBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (YzwApplication.getInstance().getMobileType().equals("1")){
                if (resultCode.equals("90026")){ //手机卡被锁定
                    mViewCheckingResultSmallBtn.setVisibility(View.INVISIBLE);
                } else {
                    mViewCheckingResultSmallBtn.setVisibility(View.VISIBLE);
                }
            } else {
                mViewCheckingResultSmallBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The close icon always finishes; the two result buttons act by their current label text.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.close){
            finish();
        } else if (viewId == R.id.checking_result_big_btn) {
            onBigBtnClick();
        } else if (viewId == R.id.checking_result_small_btn){
            onSmallBtnClick();
        }
    }

    // 下方返回首页或者验证通过和重新输入
    private void onBigBtnClick(){
        // Branches on the label text, not the view: a restart label posts step 1 again, and the
        // home label finishes the activity.
        String text = mViewCheckingResultBigBtn.getText().toString();
        if (text.equals("重新输入")){
            mHandler.sendEmptyMessage(MSG_START_CHECKING);//重新来测试
        } else if(text.equals("返回首页")){ //首页，结束
           finish();
        }
    }
    private void onSmallBtnClick(){
        // The retry label posts step 1, which resets the views and runs the whole chain again.
        String text = mViewCheckingResultSmallBtn.getText().toString();
        if (text.equals("再试一次")){
            mHandler.sendEmptyMessage(MSG_START_CHECKING);//重新来测试
        } else if(text.equals("返回首页")){ //首页，结束
            finish();
        }
    }

    /**
     * Sends an empty parameter map to the named method. The reply arrives on mHttpHandler with
     * what set to 16, which handleMessage checks for.
     */
    private void saveCaTestStatus(){
        Map<String, Object> params = new HashMap<>();
        String method = "Yzw2022";
        HttpUtil.request(mContext, method, params, mHttpHandler, 16, SysCode.REQUEST_POST );
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what){
            case 16:
                if(result == null){
                    return true;
                }
                if (result.getResultCode().equals("0000")) {// 成功
                    DefaultPreference.putBoolean(mContext, "KEY_USER_HAVE_DONE_CA_TEST", true);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes queued and delayed chain messages so no pending step updates the views after
        // destruction.
        mHandler.removeMessages(MSG_START_CHECKING);
        mHandler.removeMessages(MSG_START_CHECKING_SECOND);
        mHandler.removeMessages(MSG_START_CHECKING_THIRD);
        mHandler.removeMessages(MSG_CHECKING_FINISH);
        super.onDestroy();
    }
}
