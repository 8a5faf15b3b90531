/*
 * Extends the device SDK with electronic-stamp operations: applying a stamp by id and reading
 * stamp data back. The constructor creates a SignInfoClient for CISS.BASE_URL and stores it in the
 * shared options, which every command built here and in CISSSDKDevImpl receives. Both methods
 * follow the parent's pattern. Main-thread calls get 90050, a CISSException passes its code and
 * message to the listener, and any other exception becomes 91000; each failure returns false or an
 * empty array.
 */
package com.mirovel.sec.libciss.ciss.impl;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISS;
import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.SESealSDK;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.ThreadUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import galvivex.ReadEleStampTask;
import galvivex.CissCommand;
import galvivex.ApplySESealCiss;
import galvivex.EmptyCissParams;
import galvivex.PinKeyMaterialRecord;
import galvivex.TicketRequest;
import galvivex.CardChannelFactory;
import galvivex.ErrorMessages2;
import galvivex.SignInfoClient;

public class SESealSDKImpl extends CISSSDKDevImpl implements SESealSDK {
    public SESealSDKImpl(Context context) {
        super(context);
        // Runs after the parent constructor, so the client is attached to the inherited
        // cissDefaultOption before any method of this instance can be called.
        SignInfoClient client = new SignInfoClient(context, CISS.BASE_URL);
        cissDefaultOption.setSignInfoClient(client);
    }

    /**
     * Being synchronized, this shares the instance lock with the parent's synchronized methods,
     * such as getUdunList and deleteUdun.
     */
    @Override
    public synchronized boolean applyEleStamp(Context context, String stampId, CISSProgressListener listener) {
        int errorCode;
        if (!ThreadUtils.isMainThread()) {
            try {
                // stampId is placed into the TicketRequest as given, with no checks here.
                TicketRequest request = TicketRequest.newBuilder().setContext(context).setListener(listener).setStampId(stampId).build();
                // ApplySESealCiss runs inside a PinKeyMaterialRecord command on a fresh default
                // channel, and its boolean is returned directly.
                boolean result = PinKeyMaterialRecord.newBuilder(cissDefaultOption).setUseCase(new ApplySESealCiss())
                        .setChannel(CardChannelFactory.createDefaultChannel()).build().callback.execute(request);
                return result;
            } catch (CISSException cissException) {
                errorCode = cissException.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, cissException.getMessage());
                return false;
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode,
                ErrorMessages2.getMessage(errorCode));
        return false;
    }

    /**
     * Not synchronized. Every failure path returns a zero-length array rather than null.
     */
    @Override
    public byte[] readEleStamp(Context context, CISSProgressListener listener) {
        int errorCode;
        if (!ThreadUtils.isMainThread()) {
            try {
                EmptyCissParams request = EmptyCissParams.newBuilder().setContext(context).setListener(listener).build();
                // ReadEleStampTask runs inside a CissCommand, taking an EmptyCissParams that
                // carries only the context and listener.
                byte[] result = CissCommand.newBuilder(cissDefaultOption).setUseCase(new ReadEleStampTask())
                        .setChannel(CardChannelFactory.createDefaultChannel()).build().callback.execute(request);
                return result;
            } catch (CISSException cissException) {
                errorCode = cissException.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, cissException.getMessage());
                return new byte[0];
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode,
                ErrorMessages2.getMessage(errorCode));
        return new byte[0];
    }
}
