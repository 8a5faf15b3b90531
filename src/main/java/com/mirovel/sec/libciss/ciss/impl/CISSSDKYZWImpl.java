/*
 * Adds a card-type operation on top of CISSSDKFramImpl. The operation refuses the main thread with
 * 90050, wraps the given string with the context and listener in a PhoneCertParams, and runs
 * CardTypeUseCase through a CardTypeSession on a fresh default channel with the shared options.
 * Errors reach the listener with status 1: a CISSException passes on its own code and message, and
 * any other exception becomes 91000 with its looked-up message.
 */
package com.mirovel.sec.libciss.ciss.impl;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.CISSSDKYZW;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.ThreadUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import galvivex.CardTypeSession;
import galvivex.PhoneCertParams;
import galvivex.CardTypeUseCase;
import galvivex.CardChannelFactory;
import galvivex.ErrorMessages2;

public class CISSSDKYZWImpl extends CISSSDKFramImpl implements CISSSDKYZW {
    public CISSSDKYZWImpl(Context context) {
        super(context);
    }

    @Override
    public synchronized boolean CardType(Context context, String cardType, CISSProgressListener listener) {
        int errorCode;
        // Both operands are the same call, so the test is just whether the current thread is the
        // main thread.
        if (ThreadUtils.isMainThread() && ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener, 1, 90050,
                    ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
                // The cardType argument is passed in through withPhoneNumber, unchanged.
                PhoneCertParams request = PhoneCertParams.newBuilder().withContext(context).withProgressListener(listener)
                        .withPhoneNumber(cardType).build();
                // This builder sets the use case with setCallback and the channel with setKey,
                // unlike the newBuilder, setUseCase and setChannel style of the other
                // implementations.
                return CardTypeSession.builder(cissDefaultOption).setCallback(new CardTypeUseCase())
                        .setKey(CardChannelFactory.createDefaultChannel()).build().callback.execute(request);
        } catch (CISSException cissException) {
            errorCode = cissException.getCode();
            ProgressFramUtils.publishProgress(listener, 1, errorCode, cissException.getMessage());
            return false;
        } catch (Exception e) {
            // Falls through to the shared publish below, which reports 91000 with the message that
            // ErrorMessages2 gives for it.
            errorCode = 91000;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode,
                ErrorMessages2.getMessage(errorCode));
        return false;
    }
}
