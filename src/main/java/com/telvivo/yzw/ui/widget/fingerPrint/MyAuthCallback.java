/*
 * Turns each fingerprint authentication callback into a message on the given Handler, so the
 * receiver handles results on that handler's thread. Error and help callbacks carry their id in
 * arg1, and their strings are dropped.
 */
package com.telvivo.yzw.ui.widget.fingerPrint;

import android.os.Handler;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 把指纹识别的回调转成消息发给handler（what见FingerPrintRecognitionUtil.MSG_AUTH_*）
 */
public class MyAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

    private final Handler handler;

    public MyAuthCallback(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The error id travels in arg1, and arg2 is always 0.
        handler.obtainMessage(FingerPrintRecognitionUtil.MSG_AUTH_ERROR, errMsgId, 0).sendToTarget();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        handler.obtainMessage(FingerPrintRecognitionUtil.MSG_AUTH_HELP, helpMsgId, 0).sendToTarget();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // The AuthenticationResult is not passed on, so the receiver only learns that a match
        // happened.
        handler.obtainMessage(FingerPrintRecognitionUtil.MSG_AUTH_SUCCESS).sendToTarget();
    }

    @Override
    public void onAuthenticationFailed() {
        // Sent without arguments; only its what value distinguishes it from the error message.
        handler.obtainMessage(FingerPrintRecognitionUtil.MSG_AUTH_FAILED).sendToTarget();
    }
}
