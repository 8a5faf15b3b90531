/*
 * Runs fingerprint authentication either through the platform API via FingerprintManagerCompat or
 * through the Samsung Pass SDK, and reports each result back to the hosting activity. The isFinish
 * flag fixed at construction decides whether the context is treated as FingerPrintVerifyActivity,
 * which is closed on success, or as FingerPrintManagerActivity, which records the setting as on.
 * Platform results reach the handler built in the constructor as MSG_AUTH_* messages. Samsung
 * results arrive through mIdentifyListener, which retries by posting MSG_AUTH back to the same
 * handler. startFingerVerifivation and stopFingerVerivication share one CancellationSignal, and
 * the receiver registered by startSamsungFingerPrint stays registered until
 * unregisterBroadcastReceiver is called.
 */
package com.telvivo.yzw.ui.widget.fingerPrint;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.UserInfo;
import com.telvivo.yzw.bean.UserInfoDao;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintManagerActivity;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintVerifyActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

import java.util.ArrayList;

/**
 * Every UI callback casts mContext according to isFinish, so one instance serves one screen type
 * for its whole life.
 */
public class FingerPrintRecognitionUtil {
    private final String TAG = "FingerPrint";
    private Context mContext;
    private TextView mResultInfo = null;
    private FingerprintManagerCompat fingerprintManager = null;
    private MyAuthCallback myAuthCallback = null;
    private CancellationSignal cancellationSignal = null;
    /**
     * What codes 100 to 103 mean is read from msg.what in the handler, with msg.arg1 carrying the
     * platform error or help code for the ERROR and HELP cases.
     */
    public final static int MSG_AUTH_SUCCESS = 100;
    public final static int MSG_AUTH_FAILED = 101;
    public final static int MSG_AUTH_ERROR = 102;
    public final static int MSG_AUTH_HELP = 103;
    /**
     * Internal trigger that makes the handler call startIdentify. It is used for the first Samsung
     * request and for each delayed retry.
     */
    private static final int MSG_AUTH = 1000;
    private Handler handler = null;
    /**
     * Both feature flags are read once in startSamsungFingerPrint. The index flag decides whether
     * setIdentifyIndex may pass a finger list to the SDK.
     */
    private boolean isFeatureEnabled_fingerprint = false;
    private boolean isFeatureEnabled_index = false;
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private String SAMSUNGTAG = "SamsungFingerprint";
    /**
     * True while a Samsung identify request is outstanding, which blocks a second startIdentify.
     * It is cleared by onCompleted, by the exception paths in startIdentify and by resetAll.
     */
    private boolean onReadyIdentify = false;
    /**
     * Set by onFinished for outcomes that should be retried. onCompleted reads and clears it to
     * schedule the next attempt.
     */
    private boolean needRetryIdentify = false;
    /**
     * Optional finger restriction for the Samsung request. It is cleared after any outcome that is
     * not retried and on identify exceptions.
     */
    private ArrayList<Integer> designatedFingers = null;
    private final YzwApplication applicationContext;
    private final UserInfoDao dao;
    /**
     * True means the context must be a FingerPrintVerifyActivity; false means it must be a
     * FingerPrintManagerActivity. The wrong type makes the casts throw ClassCastException.
     */
    private boolean isFinish=false;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so construction must
     * happen on a thread that has one, normally the main thread.
     */
    public FingerPrintRecognitionUtil(Context mContext,boolean isFinish) {
        this.mContext = mContext;
        this.isFinish=isFinish;
        applicationContext = (YzwApplication) mContext.getApplicationContext();
        dao=new UserInfoDao(this.mContext);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, "msg: " + msg.what + " ,arg1: " + msg.arg1);
                switch (msg.what) {
                    case MSG_AUTH_SUCCESS:
                        // The application-wide verified flag is set before the screen-specific
                        // work, so it is already true when the verify activity finishes.
                        applicationContext.isFingerprintVerifyed=true;
                        if(isFinish){
                            ((FingerPrintVerifyActivity)mContext).dialog.cancel();
                            ((FingerPrintVerifyActivity)mContext).finish();
                        }else {
                            ((FingerPrintManagerActivity)mContext).dialog.cancel();
                            Toast.makeText(mContext,"设置成功",Toast.LENGTH_SHORT).show();
                            // The stored user record is updated only when a user id is present.
                            // The application-level "fingerprint" string is set to "on" either
                            // way.
                            if(applicationContext.getUserId_2() !=null){
                                UserInfo userInfo = dao.search(":userId=?", applicationContext.getUserId_2());
                                userInfo.setFingerprint("on");
                            	//	                     数据库中修改指纹键值对
                                dao.update(userInfo);
                            }
                            applicationContext.setString("fingerprint", "on");
                            ((FingerPrintManagerActivity)mContext).refreshCheckBox();
                        }
                        // On success the signal is cancelled and cleared, so a later
                        // startFingerVerifivation creates a new one rather than reusing a finished
                        // signal.
                        if (cancellationSignal != null) {
                            cancellationSignal.cancel();
                            cancellationSignal = null;
                        }
                        break;
                    case MSG_AUTH_FAILED:
                        // Authentication keeps running after a mismatch, so the live signal is
                        // kept for stopFingerVerivication to cancel.

                        if(!isFinish){
                            ((FingerPrintManagerActivity) mContext).refreshCheckBox();
                            ((FingerPrintManagerActivity) mContext).setDialogText("指纹不匹配");
                        }else {
                            ((FingerPrintVerifyActivity) mContext).setDialogText("指纹不匹配");
                        }
                        Log.i("fingerprint","指纹未被是识别");
                        break;
                    case MSG_AUTH_ERROR:
                        // The error code travels in arg1. A lockout code also stops verification
                        // inside handleErrorCode.
                        handleErrorCode(msg.arg1);
                        if (!isFinish) {
                            ((FingerPrintManagerActivity) mContext).refreshCheckBox();
                        }
                        Log.i("fingerprint","验证错误");
                        break;
                    case MSG_AUTH_HELP:
                        Log.i("fingerprint","错误说明");
                        if (!isFinish) {
                            ((FingerPrintManagerActivity) mContext).refreshCheckBox();
                        }
                        handleHelpCode(msg.arg1);
                        break;
                    case MSG_AUTH:
                        startIdentify();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 指纹验证执行函数
     */
    public void startFingerVerifivation() {
        // The checks run in a fixed order: sensor hardware, then enrolled fingerprints, then a
        // secure lock screen. The first check that fails shows its toast and returns before any
        // callback or signal is created.
        fingerprintManager = FingerprintManagerCompat.from(mContext);
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
         if (!fingerprintManager.isHardwareDetected()) {
            Toast.makeText(mContext, "您的设备无指纹识别硬件",Toast.LENGTH_LONG).show();
            return;
        }  else if (!fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(mContext, "请在设置中添加您的指纹",Toast.LENGTH_LONG).show();
            return;
        }else if(!keyguardManager.isKeyguardSecure()){
             Toast.makeText(mContext, "请在设置界面开启密码锁屏功能",Toast.LENGTH_LONG).show();
             return;
         } else{
            try {
                myAuthCallback = new MyAuthCallback(handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This block runs only after the last branch above, with myAuthCallback as set there or
        // by an earlier call.
        try {
            CryptoObjectHelper cryptoObjectHelper = new CryptoObjectHelper();
            // An existing signal is reused. Only the success path and stop reset it to null,
            // so only they lead to a fresh one here.
            if(cancellationSignal == null){
                cancellationSignal = new CancellationSignal();
            }
            // Flags 0 and a null handler are passed. An exception from building the crypto object
            // or from authenticate is only printed, so the user sees no message in that case.
            fingerprintManager.authenticate(cryptoObjectHelper.buildCryptoObject(), 0, cancellationSignal, myAuthCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The signal is cancelled and cleared, so the next start creates a new instance.
     */
    public void stopFingerVerivication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 处理指纹采集过程中的提示码
     * @param msgCode 提示码
     */
    private void handleHelpCode(int msgCode) {
        // Only TOO_FAST also updates the dialog text. Codes not listed here are ignored.
        switch (msgCode) {
            case FingerprintManager.FINGERPRINT_ACQUIRED_GOOD:
                setResultInfo(R.string.AcquiredGood_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                setResultInfo(R.string.AcquiredImageDirty_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT:
                setResultInfo(R.string.AcquiredInsufficient_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                setResultInfo(R.string.AcquiredPartial_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                if (!isFinish) {
                    ((FingerPrintManagerActivity) mContext).setDialogText("手指移动太快，请重试！");
                }else {
                    ((FingerPrintVerifyActivity) mContext).setDialogText("手指移动太快，请重试！");
                }
                setResultInfo(R.string.AcquiredTooFast_warning);
                break;
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                setResultInfo(R.string.AcquiredToSlow_warning);
                break;
        }
    }

    private void handleErrorCode(int errMsgId) {
        // Codes not listed here are ignored. Each listed code other than lockout only goes to
        // setResultInfo.
        switch (errMsgId) {

            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                setResultInfo(R.string.ErrorCanceled_warning);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                setResultInfo(R.string.ErrorHwUnavailable_warning);
                break;
            // Lockout switches the dialog to its error display and stops verification. Clearing
            // the signal means the next start call builds a new CancellationSignal.
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                if (!isFinish) {
                    ((FingerPrintManagerActivity) mContext).dialog.isShowFingerprintError(true);
                    ((FingerPrintManagerActivity) mContext).dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                    ((FingerPrintManagerActivity) mContext).setDialogText("尝试次数过多，请稍后重试");
                    stopFingerVerivication();
                } else {
                    ((FingerPrintVerifyActivity) mContext).dialog.isShowFingerprintError(true);
                    ((FingerPrintVerifyActivity) mContext).dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                    ((FingerPrintVerifyActivity) mContext).setDialogText("尝试次数过多，请稍后重试");
                    stopFingerVerivication();
                }
                setResultInfo(R.string.ErrorLockout_warning);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                setResultInfo(R.string.ErrorNoSpace_warning);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                setResultInfo(R.string.ErrorTimeout_warning);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                setResultInfo(R.string.ErrorUnableToProcess_warning);
                break;
        }
    }

    private void setResultInfo(int id) {
        // With no result TextView attached, no text is shown and no toast appears.
        if (mResultInfo == null) {
            return;
        }
        // Every id other than fingerprint_success also shows a generic failure toast before the
        // text is set.
        if (id != R.string.fingerprint_success ) {
            Toast.makeText(mContext, "验证失败，请重试", Toast.LENGTH_SHORT).show();
        }
        mResultInfo.setText(id);
    }

    public void startSamsungFingerPrint(){
            // initialize failures are caught and logged, and execution still continues to the
            // feature checks below.
            mSpass = new Spass();
            try {
                mSpass.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                // Exception occurs when the device does not support the Spass feature.
                e.printStackTrace();
                Log.i(SAMSUNGTAG, "Fingerprint Service is not supported in the device.");

            }

            isFeatureEnabled_fingerprint = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            isFeatureEnabled_index = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT_FINGER_INDEX);

            // Identify starts only when the fingerprint feature is reported enabled. The receiver
            // is registered first, and the request is posted as MSG_AUTH rather than called
            // directly.
            if (isFeatureEnabled_fingerprint) {
                mSpassFingerprint = new SpassFingerprint(mContext);
                registerBroadcastReceiver();
                handler.sendEmptyMessage(MSG_AUTH);
            } else {
                Log.i(SAMSUNGTAG, "Fingerprint Service is not supported in the device.");
            }

    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.intent.action.FINGERPRINT_RESET");
        filter.addAction("com.samsung.android.intent.action.FINGERPRINT_REMOVED");
        filter.addAction("com.samsung.android.intent.action.FINGERPRINT_ADDED");
        // Registered on mContext, so the same context must be used to unregister it.
        mContext.registerReceiver(mPassReceiver, filter);
    }

    public void unregisterBroadcastReceiver() {
        try {
            // The exception is caught because the receiver is registered only when the Samsung
            // feature is enabled, and unregistering a receiver that was never registered throws
            // IllegalArgumentException.
            if(mContext != null){
                mContext.unregisterReceiver(mPassReceiver);
            }
        } catch (Exception e) {
         e.printStackTrace();
        }
    }

    private BroadcastReceiver mPassReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.samsung.android.intent.action.FINGERPRINT_RESET".equals(action)) {
                Toast.makeText(mContext, "all fingerprints are removed", Toast.LENGTH_SHORT).show();
            } else if ("com.samsung.android.intent.action.FINGERPRINT_REMOVED".equals(action)) {
                // fingerIndex falls back to 0 when the broadcast carries no such extra.
                int index = intent.getIntExtra("fingerIndex", 0);
                Toast.makeText(mContext, index + " fingerprints is removed", Toast.LENGTH_SHORT).show();
            } else if ("com.samsung.android.intent.action.FINGERPRINT_ADDED".equals(action)) {
                int index = intent.getIntExtra("fingerIndex", 0);
                Toast.makeText(mContext, index + " fingerprints is added", Toast.LENGTH_SHORT).show();
            }
        }
    };

     private void startIdentify() {
        // The flag is set before the SDK call, so a second MSG_AUTH that arrives while a request
        // is pending only logs. Both catch blocks clear it again so a later call can start fresh.
        if (onReadyIdentify == false) {
            try {
                onReadyIdentify = true;
                // Set the desired finger indexes where you want to allow verification the fingerprint.
                if(mSpassFingerprint !=null) {
                        setIdentifyIndex();
                    mSpassFingerprint.startIdentify(mIdentifyListener);
                }
                if (designatedFingers != null) {
                    Log.i(SAMSUNGTAG, "Please identify finger to verify you with " + designatedFingers.toString() + " finger");
                } else {
                    Log.i(SAMSUNGTAG, "Please identify finger to verify you");
                }

            } catch (SpassInvalidStateException ise) {

                onReadyIdentify = false;
                designatedFingers = null;
                if (ise.getType() == SpassInvalidStateException.STATUS_OPERATION_DENIED) {
                    Log.i(SAMSUNGTAG, "Exception: " + ise.getMessage());
                }
            } catch (IllegalStateException e) {

                onReadyIdentify = false;
                designatedFingers = null;
                Log.i(SAMSUNGTAG, "Exception: " + e);
            }
        } else {
            Log.i(SAMSUNGTAG, "The previous request is remained. Please finished or cancel first");
        }

    }
    private void setIdentifyIndex() {
        // The finger list reaches the SDK only when the index feature is enabled, the SDK object
        // exists and the list is non-null. Otherwise any enrolled finger is accepted.
        if (isFeatureEnabled_index == true) {
            if (mSpassFingerprint != null) {
                if (designatedFingers != null) {
                    mSpassFingerprint.setIntendedFingerprintIndex(designatedFingers);
                }
            }
        }
    }
    /**
     * Clears all Samsung request state, so the next startIdentify is accepted even if onCompleted
     * never ran.
     */
    public void resetAll() {
        designatedFingers = null;
        needRetryIdentify = false;
        onReadyIdentify = false;
    }
    private SpassFingerprint.IdentifyListener mIdentifyListener = new SpassFingerprint.IdentifyListener() {
        @Override
        public void onFinished(int eventStatus) {
            Log.i(SAMSUNGTAG, "identify finished : reason =" + getEventStatusName(eventStatus));
            // FingerprintIndex stays 0 when getIdentifiedFingerprintIndex throws
            // IllegalStateException, and it is used only for logging.
            int FingerprintIndex = 0;
            String FingerprintGuideText = null;
            try {
                FingerprintIndex = mSpassFingerprint.getIdentifiedFingerprintIndex();
            } catch (IllegalStateException ise) {
                Log.i(SAMSUNGTAG, ise.getMessage());
            }
            // Status 0 repeats the platform success path, except that no CancellationSignal is
            // involved.
            if (eventStatus == 0) {
                applicationContext.isFingerprintVerifyed=true;
                if (isFinish) {
                    ((FingerPrintVerifyActivity) mContext).dialog.cancel();
                    ((FingerPrintVerifyActivity) mContext).finish();
                } else {
                    ((FingerPrintManagerActivity)mContext).dialog.cancel();
                    Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                    if(applicationContext.getUserId_2() !=null){
                         UserInfo userInfo = dao.search(":userId=?", applicationContext.getUserId_2());
                        userInfo.setFingerprint("on");
                        //	                     数据库中修改指纹键值对
                        dao.update(userInfo);
                    }
                    applicationContext.setString("fingerprint", "on");
                    ((FingerPrintManagerActivity)mContext).refreshCheckBox();
                }
                Log.i(SAMSUNGTAG, "onFinished() : Identify authentification Success with FingerprintIndex : " + FingerprintIndex);
            } else if (eventStatus == 100) {
                Log.i(SAMSUNGTAG, "onFinished() : Password authentification Success");
            } else if (eventStatus == 51) {
                if (!isFinish) {
                    ((FingerPrintManagerActivity) mContext).dialog.isShowFingerprintError(true);
                    ((FingerPrintManagerActivity) mContext).dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                    ((FingerPrintManagerActivity) mContext).setDialogText("尝试次数过多，请稍后重试");

                } else {
                    ((FingerPrintVerifyActivity) mContext).dialog.isShowFingerprintError(true);
                    ((FingerPrintVerifyActivity) mContext).dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                    ((FingerPrintVerifyActivity) mContext).setDialogText("尝试次数过多，请稍后重试");

                }
                Log.i(SAMSUNGTAG, "onFinished() : Authentification is blocked because of fingerprint service internally.");
            } else if (eventStatus == 8) {
                Log.i(SAMSUNGTAG, "onFinished() : User cancel this identify.");
            } else if (eventStatus == 4) {
                Log.i(SAMSUNGTAG, "onFinished() : The time for identify is finished.");
            } else if (eventStatus == 12) {
                Log.i(SAMSUNGTAG, "onFinished() : Authentification Fail for identify.");

                if (!isFinish) {
                    ((FingerPrintManagerActivity) mContext).setDialogText("指纹不匹配");

                } else {
                    ((FingerPrintVerifyActivity) mContext).setDialogText("指纹不匹配");

                }
                needRetryIdentify = true;
                FingerprintGuideText = mSpassFingerprint.getGuideForPoorQuality();
                Toast.makeText(mContext, FingerprintGuideText, Toast.LENGTH_SHORT).show();
            } else {
                // Any other status, for example 7, 9 or 13, which getEventStatusName names, shows
                // the failure text and also requests a retry.
                if (!isFinish) {

                    ((FingerPrintManagerActivity) mContext).setDialogText("验证失败");

                } else {

                    ((FingerPrintVerifyActivity) mContext).setDialogText("验证失败");

                }

                Log.i(SAMSUNGTAG, "onFinished() : Authentification Fail for identify");
                needRetryIdentify = true;
            }

            // The finger restriction survives only into a retry. After any final outcome it is
            // cleared.
            if (!needRetryIdentify)
                designatedFingers = null;

        }

        @Override
        public void onReady() {
            Log.i(SAMSUNGTAG, "identify state is ready");
        }

        @Override
        public void onStarted() {
            Log.i(SAMSUNGTAG, "User touched fingerprint sensor");
        }

        @Override
        public void onCompleted() {
            Log.i(SAMSUNGTAG, "the identify is completed");
            // The ready flag is cleared first, otherwise the retried startIdentify would be
            // refused.
            onReadyIdentify = false;
            if (needRetryIdentify) {
                needRetryIdentify = false;
                // A 100 ms delay goes through MSG_AUTH, so the retry runs on the handler thread
                // after this callback has returned.
                handler.sendEmptyMessageDelayed(MSG_AUTH, 100);
            }
        }
    };

    private static String getEventStatusName(int eventStatus) {
        // Used only for the log line in onFinished. For example, 12 returns
        // "STATUS_QUALITY_FAILED", and any unlisted code falls to the default name.
        switch (eventStatus) {
            case 0:
                return "STATUS_AUTHENTIFICATION_SUCCESS";
            case 100:
                return "STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS";
            case 4:
                return "STATUS_TIMEOUT";
            case 7:
                return "STATUS_SENSOR_ERROR";
            case 8:
                return "STATUS_USER_CANCELLED";
            case 12:
                return "STATUS_QUALITY_FAILED";
            case 9:
                return "STATUS_BUTTON_PRESSED";
            case 13:
                return "STATUS_USER_CANCELLED_BY_TOUCH_OUTSIDE";
            case 51:
                return "STATUS_OPERATION_DENIED";
            default:
                return "STATUS_AUTHENTIFICATION_FAILED";
        }
    }
}
