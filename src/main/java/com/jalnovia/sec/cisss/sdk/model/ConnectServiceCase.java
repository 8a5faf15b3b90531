/*
 * Prepares the phone for card operations in a fixed order. The service's package must be
 * installed, a card must report an ICCID and the network must be up. Then the AIDL binding must
 * appear, the service must connect with the app id, and the card must report RSA1024 support. Each
 * failed check publishes its own progress code and returns false, and only after all pass is
 * container information requested from the presenter. The connect callback's result passes through
 * mTempResultCode and mTempResultDesc.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.aidlresp.GetCtpassInfo;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ConnectServiceParam;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.NetWorkUtils;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.PhoneInfoUtil;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

/**
 * 连接TSM服务流程
 */
public class ConnectServiceCase {

    private static final String TAG = "ConnectServiceCase";
    private int mTempResultCode;            // 临时结果码
    private String mTempResultDesc;         // 临时结果描述

    private Context mContext;
    public ConnectServiceCase(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 清空临时变量
     */
    private void clearTmpValue() {
        // -1 is not a success code, so a connect callback that does not arrive in time fails the 0
        // check below.
        this.mTempResultCode = -1;
        this.mTempResultDesc = "";
    }

    /**
     * Returns true once getContainerInfoFromCiss has been called, without reflecting what that
     * call finds. Any exception, including an interrupt during the waits, reports 90006.
     */
    public boolean invoke(ConnectServiceParam requestParam) {
        //连接天翼通行证的流程
        try {
            // 2 检测行证进行安装环境
            PublishProgressUtil.publishProgress(requestParam, 1, "检测安装环境");
            if(!PhoneInfoUtil.isPkgInstalled(requestParam.getContext(), "cn.com.chinatelecom.ctpass")){
                PublishProgressUtil.publishProgress(requestParam, 90002, "尚未安装天翼通行证");
                return false;
            }
            // 检查UIM卡是否存在，如果存在就可以返回一个ICCID，否则就是空字符串：""
            if(PhoneInfoUtil.getICCID(mContext).isEmpty()){
                PublishProgressUtil.publishProgress(requestParam, 90003, "卡槽中没有UIM卡");
                return false;
            }
            // 3 检测网络情况
            if (!NetWorkUtils.isNetworkConnected(mContext)) {
                PublishProgressUtil.publishProgress(requestParam, 90004,
                        "没有网络连接，请连接wifi或者4G");
                return false;
            }

            // 4 启动天翼通行证
            PublishProgressUtil.publishProgress(requestParam, 1, "正在启动天翼通行证");

            // 等待天翼通行行成功连接
            int timeout = 0;
            // Polls the singleton for a bound AIDL interface up to 100 times with 50 ms sleeps,
            // about 5 seconds at most, and leaves as soon as it appears.
            while (timeout < 100) {// 最多等待100次，每次50毫秒
                if (CTPassSMServiceWrapper.getInstance() == null || CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL() == null) {
                    Thread.sleep(50);
                    timeout++;
                }else {
                    break;
                }
            }

            // Checked again because the loop also ends by running out of attempts.
            if(CTPassSMServiceWrapper.getInstance() == null || CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL() == null){
                PublishProgressUtil.publishProgress(requestParam, 90001, "请开启手机的关联启动");
                return false;
            }

            final CountDownLatch countDownLatch = new CountDownLatch(1); // 计数器
            clearTmpValue();
            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().connectCTPassService(requestParam.ctpassAppId, new CTPassCallback.Stub() {
                @Override
                public void callBack(int resultCode, String resultDesc) throws RemoteException {
                    mTempResultCode = resultCode;
                    mTempResultDesc = resultDesc;
                    countDownLatch.countDown();
                }
            });
            // 等待天翼通行证启动
            countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

            //               5、 判断是否支持证书
            if (0 != mTempResultCode) {
                PublishProgressUtil.publishProgress(requestParam, 90005,
                        "机卡通道不通，请重试，或者更换电信UIM卡");
                return false;
            }

            PublishProgressUtil.publishProgress(requestParam, 1, "正在检测UIM卡是否支持");
            String strCtpassInfo = CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().getCTPassInfo();
            // The info string is JSON, and both RSA1024 support and a result code of 0 are
            // required. A card with support but code 1 still fails with 90006.
            GetCtpassInfo ctPassInfo = new Gson().fromJson(strCtpassInfo, GetCtpassInfo.class);
            // 卡需支持RSA1024且结果码为0
            if (!ctPassInfo.isIsRSA1024Enable() || 0 != ctPassInfo.getResultCode()) {
                PublishProgressUtil.publishProgress(requestParam, 90006,
                        "卡不支持证书,不是nfc卡");
                return false;
            }

            //从ciss获取容器信息
            requestParam.presenter.getContainerInfoFromCiss(requestParam);
            return true;

        }catch (Exception e){
            PublishProgressUtil.publishProgress(requestParam, 90006,
                    "连接异常，请重试");
            return false;
        }
    }
}
