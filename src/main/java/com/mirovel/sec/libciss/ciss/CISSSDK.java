/*
 * Declares the main SDK surface as an interface with no implementation shown. Every method except
 * setObjectListener takes a Context first (an Activity for needOpenBle) and a CISSProgressListener
 * last, so each call carries its own listener. Only eight methods declare the checked
 * CISSException: applyResetUKeyPin, needOpenBle and the six OTP methods.
 */
package com.mirovel.sec.libciss.ciss;

import android.app.Activity;
import android.content.Context;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

public interface CISSSDK {
    boolean applyCer(Context context, String request, CISSProgressListener listener);

    boolean applyResetUKeyPin(Context context, CISSProgressListener listener) throws CISSException;

    boolean connectMiroVel(Context context, ConnectConfig connectConfig, CISSProgressListener listener);

    /**
     * getOTPNet has exactly this parameter list.
     */
    String getOTP(Context context, int type, byte[] data, String param, int length, CISSProgressListener listener) throws CISSException;

    OTPKeyParam getOTPKeyParam(Context context, CISSProgressListener listener) throws CISSException;

    /**
     * The Net form adds a String param that getOTPKeyParam lacks.
     */
    OTPKeyParam getOTPKeyParamNet(Context context, String param, CISSProgressListener listener) throws CISSException;

    String getOTPNet(Context context, int type, byte[] data, String param, int length, CISSProgressListener listener) throws CISSException;

    String getPhoneNumber(Context context, CISSProgressListener listener);

    SKFDevinfo getSKFDevinfo(Context context, CISSProgressListener listener);

    UKInfo getMirovelInfo(Context context, CISSProgressListener listener);

    /**
     * importOTPKeyNet has exactly this signature.
     */
    boolean importOTPKey(Context context, String key, CISSProgressListener listener) throws CISSException;

    boolean importOTPKeyNet(Context context, String key, CISSProgressListener listener) throws CISSException;

    boolean modifyPin(Context context, CISSProgressListener listener);

    /**
     * Takes the old and new PIN directly, where modifyPin takes no PIN at all.
     */
    boolean modifyPinWithPIN(Context context, String oldPin, String newPin, CISSProgressListener listener);

    boolean needOpenBle(Activity activity, CISSProgressListener listener) throws CISSException;

    /**
     * Here the boolean flag comes before data, while priKeyDecrypt puts it after data, so argument
     * order differs between similar methods.
     */
    byte[] p7EnvelopDecrypt(Context context, boolean flag, byte[] data, CISSProgressListener listener);

    byte[] p7EnvelopDecryptWithPIN(Context context, boolean flag, byte[] data, String pin, CISSProgressListener listener);

    byte[] p7EnvelopEncrypt(Context context, byte[] data, byte[] cert, CISSProgressListener listener);

    byte[] priKeyDecrypt(Context context, byte[] data, boolean flag, int type, CISSProgressListener listener);

    /**
     * Keeps data and flag from priKeyDecrypt but takes a pin String in place of the int type.
     */
    byte[] priKeyDecryptWithPIN(Context context, byte[] data, boolean flag, String pin, CISSProgressListener listener);

    /**
     * privSign, privSignP1 and privSignP7 share data, type and mode; their WithPIN forms take a
     * pin String in place of mode.
     */
    byte[] privSign(Context context, byte[] data, int type, int mode, CISSProgressListener listener);

    byte[] privSignP1(Context context, byte[] data, int type, int mode, CISSProgressListener listener);

    byte[] privSignP1WithPIN(Context context, byte[] data, int type, String pin, CISSProgressListener listener);

    /**
     * The P7 forms add a boolean flag after mode, or after pin in the WithPIN form.
     */
    byte[] privSignP7(Context context, byte[] data, int type, int mode, boolean flag, CISSProgressListener listener);

    byte[] privSignP7WithPIN(Context context, byte[] data, int type, String pin, boolean flag, CISSProgressListener listener);

    byte[] privSignWithPIN(Context context, byte[] data, int type, String pin, CISSProgressListener listener);

    byte[] pubKeyEncrypt(Context context, boolean flag, byte[] data, CISSProgressListener listener);

    byte[] readCTID(Context context, CISSProgressListener listener);

    byte[] readCer(Context context, boolean flag, CISSProgressListener listener);

    boolean resetDefaultPin(Context context, CISSProgressListener listener);

    boolean resetPin(Context context, CISSProgressListener listener);

    boolean resetWithPin(Context context, String pin, CISSProgressListener listener);

    /**
     * The only method that takes neither a Context nor a listener.
     */
    void setObjectListener(CISSObjectListener objectListener);

    boolean uploadLogFile(Context context, CISSProgressListener listener);

    /**
     * Overload that adds a param String.
     */
    boolean uploadLogFile(Context context, String param, CISSProgressListener listener);

    boolean writeCTID(Context context, byte[] data, CISSProgressListener listener);

    /**
     * Takes four separate strings, while writeCTID takes one byte array.
     */
    boolean writeCTIDDetail(Context context, String first, String second, String third, String fourth, CISSProgressListener listener);
}
