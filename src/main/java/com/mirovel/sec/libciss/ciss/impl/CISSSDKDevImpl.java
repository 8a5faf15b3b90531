/*
 * Implements the device-side SDK operations on top of CISSSDKFramImpl: writing and reading a file,
 * three activation steps, listing and deleting entries, an activation check and close. Each card
 * operation except close follows one pattern. A call on the main thread is refused with code
 * 90050. Otherwise the method builds a request holding the context, listener and input, then
 * builds a command from the inherited cissDefaultOption, a fresh default card channel and one use
 * case, and executes it, returning its result. Failures go to the listener through
 * ProgressFramUtils.publishProgress with status 1, and the method returns a failure value. Only
 * the methods marked synchronized share the instance lock, so they can still run alongside the
 * unsynchronized ones.
 */
package com.mirovel.sec.libciss.ciss.impl;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.CISSSDKDev;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.ThreadUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.ActivateCard1Entity;
import com.mirovel.sec.libciss.simkeylite.ActivateCard2Entity;
import com.mirovel.sec.libciss.simkeylite.ActivateCard3Entity;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;

import java.util.List;

import galvivex.CommandTask;
import galvivex.ReadDeviceInfoParam;
import galvivex.CloseChannelUseCase;
import galvivex.ActivateCardTask;
import galvivex.KeyMaterialRecord;
import galvivex.ModifyKeyRequest;
import galvivex.ReadFileCommand;
import galvivex.CardChannelFactory;
import galvivex.CissProgressParam;
import galvivex.UseCaseComponent;
import galvivex.ActivateCardUseCase;
import galvivex.AppContextHolder;
import galvivex.ReadFileUseCase;
import galvivex.WriteFileRequest;
import galvivex.CardTask2;
import galvivex.ErrorMessages2;
import galvivex.CardSessionTask;
import galvivex.WriteFileUseCase;
import galvivex.ActivateCardRequest;
import galvivex.CheckActivateUseCase;
import galvivex.ContextRequest;
import galvivex.ClientOptions;
import galvivex.DeleteUKeyUseCase;
import galvivex.ActivateCardCiss;
import galvivex.ContextOnlyParam;
import galvivex.CardCommand;
import galvivex.CardCommandWithHandler;
import galvivex.ActivateCardCommand;
import galvivex.DeleteUIDParam;
import galvivex.DeleteUidTask;
import galvivex.SignCommand;
import galvivex.ProgressRequest;
import galvivex.ReadAppListTask;

public class CISSSDKDevImpl extends CISSSDKFramImpl implements CISSSDKDev {

    private static final String TAG = "CISSSDKDevImpl";
    private String cissAppid;
    private String cissKey;

    /**
     * cissDefaultOption, which every method here passes to its command builder, is inherited from
     * CISSSDKFramImpl; it is not set in this class.
     */
    public CISSSDKDevImpl(Context context) {
        super(context);
    }

    @Override
    public boolean writeFile(Context context, byte[] data, CISSProgressListener listener) {
        // Each failing branch sets errorCode so that the single publish at the end can report it.
        // The CISSException branch returns early because it has already published its own message.
        int errorCode;
        // Calls from the main thread are refused up front with 90050, and no request or channel is
        // built.
        if (!ThreadUtils.isMainThread()) {
            try {
                // Stores the caller's context in AppContextHolder before the use case runs;
                // readFile does not make this call.
                AppContextHolder.setActivityContext(context);
                WriteFileRequest request = WriteFileRequest.newBuilder().setContext(context).setListener(listener).setData(data).build();
                // Each call creates a new default channel and hands it, with WriteFileUseCase, to
                // a UseCaseComponent bound to the shared options. The boolean that execute returns
                // is passed back as it is.
                boolean result = UseCaseComponent.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                        .setUseCase(new WriteFileUseCase()).build().callback.execute(request);
                return result;
            } catch (CISSException e) {
                errorCode = e.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, e.getMessage());
                return false;
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        // This line is reached only on the main-thread path and the generic-exception path. For
        // example, a main-thread call publishes 90050 with ErrorMessages2.getMessage(90050).
        ProgressFramUtils.publishProgress(listener, 1, errorCode, ErrorMessages2.getMessage(errorCode));
        return false;
    }

    /**
     * Builds the same WriteFileRequest and runs the same WriteFileUseCase through the same
     * UseCaseComponent as writeFile, so its results and error codes match writeFile.
     */
    @Override
    public boolean writeFileSecret(Context context, byte[] data, CISSProgressListener listener) {
        int errorCode;
        if (!ThreadUtils.isMainThread()) {
            try {
                AppContextHolder.setActivityContext(context);
                WriteFileRequest request = WriteFileRequest.newBuilder().setContext(context).setListener(listener).setData(data).build();
                boolean result = UseCaseComponent.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                        .setUseCase(new WriteFileUseCase()).build().callback.execute(request);
                return result;
            } catch (CISSException e) {
                errorCode = e.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, e.getMessage());
                return false;
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode, ErrorMessages2.getMessage(errorCode));
        return false;
    }


    /**
     * Failure never yields null: both the CISSException path and the shared fallback return a
     * zero-length array. The listener's error report is what tells a failure apart from an empty
     * result.
     */
    @Override
    public byte[] readFile(Context context, CISSProgressListener listener) {
        int errorCode;
        if (!ThreadUtils.isMainThread()) {
            try {
                // Uses CissProgressParam and ReadFileCommand rather than the write path's types,
                // and does not touch AppContextHolder.
                CissProgressParam request = CissProgressParam.newBuilder()
                        .setContext(context).setListener(listener).build();
                byte[] result = ReadFileCommand.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel()).setUseCase(new ReadFileUseCase())
                        .build().callback.execute(request);
                return result;
            } catch (CISSException e) {
                errorCode = e.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, e.getMessage());
                return new byte[0];
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode, ErrorMessages2.getMessage(errorCode));
        return new byte[0];
    }


    /**
     * Uses early returns instead of a shared errorCode fallback, so each failure path publishes
     * its own report and returns false.
     */
    @Override
    public boolean activateCard1(Context context, ActivateCard1Entity cardEntity, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener, 1, 90050,
                    ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            ModifyKeyRequest request = ModifyKeyRequest.newBuilder()
                    .setContext(context)
                    .setListener(listener)
                    .setEntity(cardEntity)
                    .build();
            // The ModifyKeyRequest carrying the ActivateCard1Entity is executed by
            // ActivateCardTask inside a KeyMaterialRecord command on a fresh default channel.
            boolean result = KeyMaterialRecord.newBuilder(cissDefaultOption)
                    .setChannel(CardChannelFactory.createDefaultChannel())
                    .setUseCase(new ActivateCardTask()).build()
                    .callback.execute(request);
            return result;
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(listener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener, 1, 91000, ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    /**
     * Same flow as activateCard1, but the ActivateCard2Entity goes through ActivateCardRequest,
     * CardTask2 and ActivateCardUseCase.
     */
    @Override
    public boolean activateCard2(Context context, ActivateCard2Entity cardEntity, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener, 1, 90050,
                    ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            ActivateCardRequest request = ActivateCardRequest.newBuilder()
                    .setContext(context)
                    .setListener(listener)
                    .setEntity(cardEntity)
                    .build();
            boolean result = CardTask2.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                    .setUseCase(new ActivateCardUseCase()).build().callback.execute(request);
            return result;
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(listener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener, 1, 91000, ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    /**
     * Same flow as activateCard1, but the ActivateCard3Entity goes through ActivateCardCommand,
     * CardCommand and ActivateCardCiss.
     */
    @Override
    public boolean activateCard3(Context context, ActivateCard3Entity cardEntity, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener, 1, 90050,
                    ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            ActivateCardCommand request = ActivateCardCommand.newBuilder()
                    .setContext(context)
                    .setListener(listener)
                    .setEntity(cardEntity)
                    .build();
            boolean result = CardCommand.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                    .setUseCase(new ActivateCardCiss()).build().callback.execute(request);
            return result;
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(listener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener, 1, 91000, ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    /**
     * On any failure this returns null, not an empty list, so callers must null-check. Because it
     * is synchronized, it waits for deleteUdun or getMirovelLite running on the same instance.
     */
    @Override
    public synchronized List<String> getUdunList(Context context, CISSProgressListener listener) {
        int errorCode;
        if (!ThreadUtils.isMainThread()) {
            try {
                ProgressRequest request = ProgressRequest.newBuilder().setContext(context)
                        .setListener(listener).build();
                // ReadAppListTask runs inside a SignCommand, and the list it produces is returned
                // directly.
                List<String> result = SignCommand.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                        .setUseCase(new ReadAppListTask()).build().callback.execute(request);
                return result;
            } catch (CISSException e) {
                errorCode = e.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, e.getMessage());
                return null;
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode,
                ErrorMessages2.getMessage(errorCode));
        return null;
    }

    /**
     * udun is put into DeleteUIDParam exactly as given; this method does no checks on it.
     */
    @Override
    public synchronized boolean deleteUdun(Context context, String udun, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener, 1, 90050,
                    ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            DeleteUIDParam request = DeleteUIDParam.newBuilder().setContext(context).setUdun(udun).setListener(listener)
                    .build();
            // The DeleteUidTask use case runs through a CardCommandWithHandler on a fresh default
            // channel.
            boolean result = CardCommandWithHandler.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                    .setUseCase(new DeleteUidTask()).build().callback.execute(request);
            return result;
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(listener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener, 1, 91000, ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    /**
     * Overload without a udun. It runs DeleteUKeyUseCase through a CardSessionTask with only the
     * context and listener, so what gets removed is decided by that use case, not by an argument.
     */
    @Override
    public synchronized boolean deleteUdun(Context context, CISSProgressListener listener) {
        int errorCode;
        if (!ThreadUtils.isMainThread()) {
            try {
                ContextRequest request = ContextRequest.newBuilder()
                        .setContext(context)
                        .setListener(listener)
                        .build();
                boolean result = CardSessionTask.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                        .setUseCase(new DeleteUKeyUseCase()).build().callback.execute(request);
                return result;
            } catch (CISSException e) {
                errorCode = e.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, e.getMessage());
                return false;
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode, ErrorMessages2.getMessage(errorCode));
        return false;
    }

    /**
     * Returns the use case's int on success. A caught CISSException gives 2, and the main-thread
     * and generic-exception paths give -1, so the two kinds of failure return different values.
     */
    @Override
    public int checkActivate(Context context, CISSProgressListener listener) {
        int errorCode;
        if (!ThreadUtils.isMainThread()) {
            try {
                ContextOnlyParam request = ContextOnlyParam.newBuilder().setContext(context).setListener(listener).build();
                int result = ClientOptions.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                        .setUseCase(new CheckActivateUseCase()).build().callback.execute(request);
                return result;
            } catch (CISSException e) {
                errorCode = e.getCode();
                ProgressFramUtils.publishProgress(listener, 1, errorCode, e.getMessage());
                return 2;
            } catch (Exception e) {
                errorCode = 91000;
            }
        } else {
            errorCode = 90050;
        }
        ProgressFramUtils.publishProgress(listener, 1, errorCode, ErrorMessages2.getMessage(errorCode));
        return -1;
    }


    /**
     * Delegates to the provider held in the shared options, with no thread check. Being
     * synchronized, it waits for any getUdunList or deleteUdun running on this instance.
     */
    @Override
    public synchronized MirovelLite getMirovelLite() {
        return cissDefaultOption.mirovelLiteProvider.getMirovelLite();
    }

    /**
     * Runs CloseChannelUseCase through a CommandTask on a fresh default channel, using an empty
     * ReadDeviceInfoParam. It has no listener and no main-thread check, and it discards any
     * Exception, so a failed close produces no report.
     */
    @Override
    public void close() {
        try {
            ReadDeviceInfoParam request = ReadDeviceInfoParam.newBuilder().build();
            CommandTask.newBuilder(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel())
                    .setUseCase(new CloseChannelUseCase()).build().callback.execute(request);
        } catch (Exception e) {
        }
    }
}
