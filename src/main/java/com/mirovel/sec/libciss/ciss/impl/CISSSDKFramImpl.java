/*
 * Carries out the CISSSDK operations by turning each call into a parameter object and handing it
 * to a handler built over one shared ComponentRegistry. Nearly every operation follows the same
 * path: it refuses to run on the main thread, builds a parameter with a builder, wraps a new
 * handler in a holder built from the registry (often with a new default channel from
 * CardChannelFactory), and returns that handler's result. Exceptions thrown inside that path are
 * caught. A CISSException's own code and message, or the fixed code 91000 with its looked-up
 * message, go to the progress listener, and the method returns false, an empty string, a
 * zero-length array or null. Many methods are synchronized on the instance, so those calls through
 * one instance run one at a time, while the rest take no lock. Several methods also store the
 * caller's context in AppContextHolder before the handler runs.
 */
package com.mirovel.sec.libciss.ciss.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mirovel.sec.libciss.ciss.CISSObjectListener;
import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.CISSSDK;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.ThreadUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.util.Objects;

import galvivex.DecryptCissProcessor;
import galvivex.CertTask;
import galvivex.PrivSignWithPinProcessor;
import galvivex.ApplyResetUKeyPinUseCase;
import galvivex.ReadCertParam;
import galvivex.UploadLogSession;
import galvivex.ApplyResetUKeyPinSession;
import galvivex.ImportOtpKeyNetUseCase;
import galvivex.ModifyPinCommand;
import galvivex.AppPackageParam;
import galvivex.CissConfigHolder;
import galvivex.GetOtpCissUseCase;
import galvivex.ImportOtpKeyContext;
import galvivex.ChangePinParam;
import galvivex.UploadLogTask;
import galvivex.ImportKeyTask;
import galvivex.GetDevInfoTask;
import galvivex.ImportOtpKeyParam;
import galvivex.ModifyPinTask;
import galvivex.GetOtpParams;
import galvivex.ChannelContext;
import galvivex.ImportOtpKeyUseCase;
import galvivex.GetOtpUseCase;
import galvivex.ContextParam;
import galvivex.ModifyPinUseCase;
import galvivex.ReadCtidSession;
import galvivex.ChannelCommand;
import galvivex.CardChannelFactory;
import galvivex.CissProgressParam;
import galvivex.UseCaseComponent;
import galvivex.AppContextHolder;
import galvivex.ConnectCissParam;
import galvivex.GetOtpImportKeyUseCase;
import galvivex.ReadFileUseCase;
import galvivex.WriteFileRequest;
import galvivex.ErrorMessages2;
import galvivex.ConnectMiroVelUseCase;
import galvivex.GetOtpImportKeyContext;
import galvivex.NeedOpenBleUseCase;
import galvivex.WriteFileUseCase;
import galvivex.ComponentRegistry;
import galvivex.OtpKeyRequest;
import galvivex.SecureSession;
import galvivex.DispatchSession;
import galvivex.WriteCtidDetailSession;
import galvivex.CissClientFactory;
import galvivex.GetMirovelInfoTask;
import galvivex.BleOpenParam;
import galvivex.IdentityVerifyParam;
import galvivex.EmptyProgressParam;
import galvivex.PrivSignContext;
import galvivex.ResetPinCommand;
import galvivex.PrivSignParam;
import galvivex.ServiceCommand;
import galvivex.PrivSignCissCommand;
import galvivex.CissConfigParam;
import galvivex.PrivateSignTask;
import galvivex.ResetPinSession;
import galvivex.CissObjectListenerAdapter;
import galvivex.PrivSignWithPinTask;
import galvivex.ResetPinTask;
import galvivex.CissObjectListenerWrapper;
import galvivex.ChannelRequest;
import galvivex.ChannelResponse;
import galvivex.P7DecryptTask;
import galvivex.P7SignTask;
import galvivex.ApduSenderFacade;
import galvivex.EncryptCissParam;
import galvivex.CissDefaultParam;
import galvivex.SignP7WithPinCiss;
import galvivex.AppLog;
import galvivex.EncryptCiss;
import galvivex.GetPhoneCiss;
import galvivex.DecryptEnvelopeRequest;
import galvivex.ReadCerSession;
import galvivex.DecryptUseCase;
import galvivex.DecryptSession;
import galvivex.EnvelopeDecryptContext;
import galvivex.EnvelopeDecryptTask;
import galvivex.CerTypeParam;
import galvivex.WriteFileSecretTask;
import galvivex.ApplyCerParam;
import galvivex.DecryptParam;
import galvivex.CertOperation;
import galvivex.ReadCerTask;
import galvivex.ResetPinWithPinTask;
import galvivex.ApplyCertificateTask;
import galvivex.DecryptTask;
import galvivex.P7EnvelopEncryptUseCase;
import galvivex.PrivSignParams;

/**
 * Holds one registry for its whole life, and every operation reaches its handler through it. The
 * app id and key fields are read only by setObjectListener; the other operations take everything
 * they need from their own arguments.
 */
public class CISSSDKFramImpl implements CISSSDK{
    /**
     * Tag for every AppLog call in this class except the two debug lines in connectMiroVel, which
     * log under their own tag.
     */
    private static final String TAG = "CISSSDKFramImpl";

    /**
     * Set once in the constructor from CissClientFactory.getClient and passed to each holder
     * builder. It is protected, so subclasses reach the same registry object without fetching it
     * again.
     */
    protected ComponentRegistry cissDefaultOption;
    private String cissAppid;
    /**
     * Filled from CissConfigHolder.unionUserId by the public constructor, so the value kept as the
     * key here is that holder field.
     */
    private String cissKey;
    /**
     * Created with the instance and registered on the registry in the constructor. This class
     * never registers a different listener object, so the registry keeps this same wrapper for as
     * long as the instance lives.
     */
    private final CissObjectListenerWrapper cissObjectListenerWrapper = new CissObjectListenerWrapper();

    /**
     * Reads the app id and key from CissConfigHolder, so CISS.init must have run first.
     * Both values are read once here and never reassigned in this class.
     */
    public CISSSDKFramImpl(Context applicationContext) {
        this(applicationContext, CissConfigHolder.cissAppid, CissConfigHolder.unionUserId);
    }

    /**
     * Stores both strings before fetching the registry. The order matters only for the failure
     * case: if getClient returns null, requireNonNull throws a NullPointerException carrying the
     * shown message, so construction stops before setListener and no instance is returned.
     */
    private CISSSDKFramImpl(Context applicationContext, String cissAppid, String cissKey) {
        this.cissAppid = cissAppid;
        this.cissKey = cissKey;
        this.cissDefaultOption = CissClientFactory.getClient();
        Objects.requireNonNull(cissDefaultOption, "请先进行初始化");
        // Runs only after the null check has passed, so each method afterwards can use
        // cissDefaultOption without a null test of its own.
        cissDefaultOption.setListener(cissObjectListenerWrapper);
    }

    /**
     * applyCer shows the shape shared by most methods below: thread guard, parameter builder,
     * holder with handler, then two catch branches that turn every exception into a listener
     * event.
     */
    @Override
    public synchronized boolean applyCer(Context context, String cerType, CISSProgressListener listener) {
        // Refuses work on the main thread. It logs, reports code 90050 with its message from
        // ErrorMessages2 to the listener, and returns false without touching the registry, so
        // callers must invoke it from a worker thread.
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            // The cerType string goes into the ticket id slot of ApplyCerParam; the handler sees
            // it only through that field.
            ApplyCerParam applyCerParam = ApplyCerParam.newBuilder().setContext(context).setProgressListener(listener).setTicketId(cerType).build();
            // Builds a DecryptUseCase holder over the registry, plugs in ApplyCertificateTask as
            // its decryptor and a newly created default channel as its config, then returns the
            // decryptor's check result unchanged.
            return DecryptUseCase.fromSession(cissDefaultOption).setDecryptor(new ApplyCertificateTask()).setConfig(CardChannelFactory.createDefaultChannel()).build().decryptor.check(applyCerParam);
        } catch (CISSException ce) {
            // A CISSException keeps its own code and message for the listener. Only other
            // exceptions are logged and mapped to the fixed 91000 code below.
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000, ErrorMessages2.getMessage(91000));
        }
        // Reached only after one of the catch branches has published an event, so a false from
        // this line always comes with a listener event, while a false from check itself may come
        // without one.
        return false;
    }

    @Override
    public synchronized boolean applyResetUKeyPin(Context context, CISSProgressListener listener) throws CISSException {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            // Stores the context in AppContextHolder before the parameter is built, so it is in
            // place before the handler starts. The other methods that call setActivityContext do
            // so at the same point in their try block.
            AppContextHolder.setActivityContext(context);
            CissDefaultParam resetUKeyPinParams = CissDefaultParam.newBuilder().setContext(context).setProgressListener(listener).build();
            // ApplyResetUKeyPinSession gets ApplyResetUKeyPinUseCase as its callback and no
            // channel from here; the callback's verify result is returned.
            return ApplyResetUKeyPinSession.fromSession(cissDefaultOption).setCallback(new ApplyResetUKeyPinUseCase()).build().callback.verify(resetUKeyPinParams);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1,91000, ErrorMessages2.getMessage(91000));
        }
        return false;
    }

    /**
     * Connects using the given ConnectConfig through ConnectMiroVelUseCase. Returns false when
     * refused or on failure.
     */
    @Override
    public synchronized boolean connectMiroVel(Context context, ConnectConfig config, CISSProgressListener listener){
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        //特定厂商机型，启动oma服务
        String manufacturer= Build.MANUFACTURER;
        if ("samsung".equalsIgnoreCase(manufacturer)||"ERENEBEN".equalsIgnoreCase(manufacturer)) {
            AppLog.logDebug("startoma","启动oma服务-开始");
            AppLog.logDebug("startoma","启动oma服务-结果:"+ApduSenderFacade.getInstance(context).getStatus());
        }

        try {
            // The ConnectConfig travels unchanged inside ConnectCissParam. This class does not
            // check it for null; ConnectMiroVelUseCase, wrapped by ChannelCommand, works out the
            // boolean.
            ConnectCissParam connectParam = ConnectCissParam.newBuilder()
                    .setProgressListener(listener)
                    .setContext(context)
                    .setConnectConfig(config)
                    .build();

            return ChannelCommand.builderFrom(cissDefaultOption).handler(new ConnectMiroVelUseCase()).build().handler.check(connectParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            // Same mapping as the other methods, but here the listener is told before the message
            // is logged.
            ProgressFramUtils.publishProgress(listener,1,  91000,ErrorMessages2.getMessage(91000));
            AppLog.logError(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public synchronized String getOTP(Context context, int seedLength, byte[] serial, String otpKey, int resultLength, CISSProgressListener listener) throws CISSException {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return "";
        }
        try {
            AppContextHolder.setActivityContext(context);
            // seedLength goes in as the time window, serial as the challenge and resultLength as
            // the length. getOTPNet fills them the same way, so both handlers read the same layout.
            GetOtpParams getOtpParams = GetOtpParams.newBuilder().withContext(context).withTimeWindow(seedLength).withChallenge(serial).withLength(resultLength).withProgressListener(listener).build();
            // ImportKeyTask holds GetOtpUseCase as its callback, and fetchOtp's string is
            // returned. An empty string marks both refusal and failure, so only the listener event
            // separates those cases from an empty result.
            return ImportKeyTask.builder(cissDefaultOption).setCallback(new GetOtpUseCase()).build().callback.fetchOtp(getOtpParams);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }

        return "";
    }

    @Override
    public synchronized OTPKeyParam getOTPKeyParam(Context context, CISSProgressListener listener) throws CISSException {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return null;
        }
        try {
            AppContextHolder.setActivityContext(context);
            // No ticket id is set. getOTPKeyParamNet builds the same request with the token as
            // ticket id and sends it to the same GetOtpImportKeyUseCase, so that field is the only
            // difference the handler sees between the two calls.
            OtpKeyRequest ticketRequest = OtpKeyRequest.newBuilder().setContext(context).setProgressListener(listener).build();
            return GetOtpImportKeyContext.fromRegistry(cissDefaultOption).setCallback(new GetOtpImportKeyUseCase()).build().callback.execute(ticketRequest);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return null;
    }

    @Override
    public OTPKeyParam getOTPKeyParamNet(Context context, String token, CISSProgressListener listener) throws CISSException {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return null;
        }
        try {
            AppContextHolder.setActivityContext(context);
            OtpKeyRequest ticketRequest = OtpKeyRequest.newBuilder().setContext(context).setTicketId(token).setProgressListener(listener).build();
            return GetOtpImportKeyContext.fromRegistry(cissDefaultOption).setCallback(new GetOtpImportKeyUseCase()).build().callback.execute(ticketRequest);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return null;
    }

    /**
     * Same parameters and slot layout as getOTP, but handled by GetOtpCissUseCase. Also returns an
     * empty string on failure, and is not synchronized.
     */
    @Override
    public String getOTPNet(Context context, int seedLength, byte[] serial, String otpKey, int resultLength, CISSProgressListener listener) throws CISSException {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return "";
        }
        try {
            AppContextHolder.setActivityContext(context);
            // Built exactly as in getOTP: seedLength as time window, serial as challenge,
            // resultLength as length.
            GetOtpParams getOtpParams = GetOtpParams.newBuilder().withContext(context).withTimeWindow(seedLength).withChallenge(serial).withLength(resultLength).withProgressListener(listener).build();
            return ImportKeyTask.builder(cissDefaultOption).setCallback(new GetOtpCissUseCase()).build().callback.fetchOtp(getOtpParams);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }

        return "";
    }

    @Override
    public synchronized String getPhoneNumber(Context context, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return "";
        }
        try {
            CissDefaultParam param = CissDefaultParam.newBuilder().setContext(context).setProgressListener(listener).build();
            // ChannelResponse exposes its callback through getCallback rather than a field. The
            // result of GetPhoneCiss.process is returned as is.
            return ChannelResponse.builderFrom(cissDefaultOption).setCallback(new GetPhoneCiss()).build().getCallback().process(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return "";
    }

    @Override
    public SKFDevinfo getSKFDevinfo(Context context, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return null;
        }
        try {
            ContextParam param = ContextParam.newBuilder().setContext(context).setProgressListener(listener).build();

            // ChannelContext carries GetDevInfoTask as its channelListener, and getDevInfo
            // supplies the result. No card channel is passed from here, unlike readCer or
            // modifyPin.
            return ChannelContext.builderFrom(cissDefaultOption).withListener(new GetDevInfoTask()).build().channelListener.getDevInfo(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return null;
    }

    @Override
    public synchronized UKInfo getMirovelInfo(Context context, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return null;
        }
        try {
            EmptyProgressParam getMirovelInfoParam = EmptyProgressParam.newBuilder().context(context).progressListener(listener).build();
            // SecureSession holds GetMirovelInfoTask as its manager, and queryUkInfo's UKInfo is
            // returned; null marks refusal or failure.
            return SecureSession.fromRegistry(cissDefaultOption).setManager(new GetMirovelInfoTask()).build().manager.queryUkInfo(getMirovelInfoParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }

        return null;
    }

    @Override
    public synchronized boolean importOTPKey(Context context, String OTPParam, CISSProgressListener listener) throws CISSException {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            AppContextHolder.setActivityContext(context);
            // The caller's string is stored as the symmetric-key-encrypted-by-public-key field
            // exactly as given. Nothing here checks it for null or empty; that is left to the
            // handler.
            ImportOtpKeyParam importOtpKeyParam = ImportOtpKeyParam.newBuilder().setContext(context).setSymmetricKeyEncByPubKey(OTPParam).setProgressListener(listener).build();
            return ImportOtpKeyContext.builderFrom(cissDefaultOption).withImportKeyUseCase(new ImportOtpKeyUseCase()).build().importKeyUseCase.execute(importOtpKeyParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }

        return false;
    }

    /**
     * Same parameter as importOTPKey, but handled by ImportOtpKeyNetUseCase. Not synchronized.
     */
    @Override
    public boolean importOTPKeyNet(Context context, String OTPParamNet, CISSProgressListener listener) throws CISSException {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            AppContextHolder.setActivityContext(context);
            ImportOtpKeyParam importOtpKeyParam = ImportOtpKeyParam.newBuilder().setContext(context).setSymmetricKeyEncByPubKey(OTPParamNet).setProgressListener(listener).build();
            // Reaches the same ImportOtpKeyContext holder as importOTPKey, so only the use case
            // object differs between the two paths.
            return ImportOtpKeyContext.builderFrom(cissDefaultOption).withImportKeyUseCase(new ImportOtpKeyNetUseCase()).build().importKeyUseCase.execute(importOtpKeyParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }

        return false;
    }

    @Override
    public synchronized boolean modifyPin(Context context, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            ChangePinParam modifyPinParam = ChangePinParam.newBuilder().withContext(context).withProgressListener(listener).build();
            return ModifyPinCommand.builderFrom(cissDefaultOption).setHandler(new ModifyPinTask()).setChannel(CardChannelFactory.createDefaultChannel()).build().handler.execute(modifyPinParam);
        } catch (CISSException ce) {
            // Each catch branch returns false itself, so this method has no shared return after
            // the try.
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    @Override
    public synchronized boolean modifyPinWithPIN(Context context, String oldPIN, String newPIN, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            // Both PIN strings are passed through as given; any check of their length or format
            // happens in the handler, not here.
            ChangePinParam modifyPinParam = ChangePinParam.newBuilder().withContext(context).withProgressListener(listener).withOldPin(oldPIN).withNewPin(newPIN).build();
            return ModifyPinCommand.builderFrom(cissDefaultOption).setHandler(new ModifyPinUseCase()).setChannel(CardChannelFactory.createDefaultChannel()).build().handler.execute(modifyPinParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    @Override
    public boolean needOpenBle(Activity context, CISSProgressListener cissProgressListener) throws CISSException {
        try {
            BleOpenParam param = BleOpenParam.newBuilder().setActivity(context).setListener(cissProgressListener).build();
            // DispatchSession holds NeedOpenBleUseCase as its verifier, and verify's boolean is
            // returned. Failures also return false, so false alone does not tell the verifier's
            // answer apart from a failure.
            return DispatchSession.fromRegistry(cissDefaultOption).setVerifier(new NeedOpenBleUseCase()).build().verifier.verify(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(cissProgressListener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener,1, 91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    @Override
    public byte[] p7EnvelopDecrypt(Context context, boolean isRsa, byte[] encryptedData, CISSProgressListener listener) {
        try {
            AppContextHolder.setActivityContext(context);
            DecryptEnvelopeRequest request = DecryptEnvelopeRequest.newBuilder().setContext(context).setProgressListener(listener).setIsSign(isRsa).setEnvelope(encryptedData).build();
            // EnvelopeDecryptContext holds P7DecryptTask as its observer, and the plaintext comes
            // from its sign method. The WithPIN variant adds the PIN and swaps in
            // EnvelopeDecryptTask, but keeps the same holder.
            return EnvelopeDecryptContext.builderFrom(cissDefaultOption).withObserver(new P7DecryptTask()).build().observer.sign(request);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        // Zero-length fallback after either catch. Unlike most methods, nothing is logged when the
        // exception is not a CISSException.
        return new byte[0];
    }

    @Override
    public byte[] p7EnvelopDecryptWithPIN(Context context, boolean isRsa, byte[] encryptedData, String pin, CISSProgressListener listener) {
        try {
            AppContextHolder.setActivityContext(context);
            DecryptEnvelopeRequest request = DecryptEnvelopeRequest.newBuilder().setContext(context).setProgressListener(listener).setIsSign(isRsa).setEnvelope(encryptedData).setPin(pin).build();
            return EnvelopeDecryptContext.builderFrom(cissDefaultOption).withObserver(new EnvelopeDecryptTask()).build().observer.sign(request);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return new byte[0];
    }

    @Override
    public byte[] p7EnvelopEncrypt(Context context, byte[] input, byte[] signData, CISSProgressListener listener) {
        try {
            AppContextHolder.setActivityContext(context);
            // input becomes the data field and signData the cert field of a ReadCertParam.
            // P7EnvelopEncryptUseCase, held by CertTask, returns the envelope through fetchCert.
            ReadCertParam encryptParam = ReadCertParam.newBuilder().setContext(context).setProgressListener(listener).setData(input).setCert(signData).build();
            return CertTask.fromParams(cissDefaultOption).setProcessor(new P7EnvelopEncryptUseCase()).build().processor.fetchCert(encryptParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return new byte[0];
    }

    @Override
    public synchronized byte[] priKeyDecrypt(Context context, byte[] data, boolean isRsa, int type, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            // isRsa fills the cerType slot and type fills pinFlag. priKeyDecryptWithPIN sets pin
            // instead of pinFlag and uses DecryptCissProcessor instead of DecryptTask, with the
            // same DecryptSession and a new channel.
            DecryptParam decryptRequest = DecryptParam.newBuilder().context(context).progressListener(listener).cerType(isRsa).data(data).pinFlag(type).build();
            return DecryptSession.fromSession(cissDefaultOption).setVerifier(new DecryptTask()).setConfig(CardChannelFactory.createDefaultChannel()).build().verifier.process(decryptRequest);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return new byte[0];
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return new byte[0];
        }
    }

    @Override
    public byte[] priKeyDecryptWithPIN(Context context, byte[] data, boolean isRsa, String pin, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            DecryptParam decryptRequest = DecryptParam.newBuilder().context(context).progressListener(listener).cerType(isRsa).data(data).pin(pin).build();
            return DecryptSession.fromSession(cissDefaultOption).setVerifier(new DecryptCissProcessor()).setConfig(CardChannelFactory.createDefaultChannel()).build().verifier.process(decryptRequest);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000, ErrorMessages2.getMessage(91000));
        }
        return new byte[0];
    }

    @Override
    public synchronized byte[] privSign(Context context, byte[] data, int type, int type2, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            // type becomes the data type and type2 the PIN flag. privSign, privSignP1 and
            // privSignP7 share PrivSignParam and PrivSignContext with a new default channel and
            // differ only in the task they plug in.
            PrivSignParam param = PrivSignParam.newBuilder().setContext(context).setProgressListener(listener).setData(data).setDataType(type).setPinFlag(type2).build();
            // The holder exposes the task as signTask, and transceive produces the signature bytes
            // returned here.
            return PrivSignContext.from(cissDefaultOption).withListener(new PrivSignCissCommand()).withExecutor(CardChannelFactory.createDefaultChannel()).build().signTask.transceive(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return new byte[0];
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return new byte[0];
        }
    }

    @Override
    public synchronized byte[] privSignP1(Context context, byte[] sourceData, int type, int type2, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            PrivSignParam param = PrivSignParam.newBuilder().setContext(context).setProgressListener(listener).setData(sourceData).setDataType(type).setPinFlag(type2).build();
            // Same parameter as privSign; only PrivateSignTask replaces PrivSignCissCommand.
            return PrivSignContext.from(cissDefaultOption).withListener(new PrivateSignTask()).withExecutor(CardChannelFactory.createDefaultChannel()).build().signTask.transceive(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return new byte[0];
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return new byte[0];
        }
    }

    @Override
    public byte[] privSignP1WithPIN(Context context, byte[] sourceData, int type, String pin, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            // The PIN-taking variants use PrivSignParams and CertOperation instead. The PIN string
            // goes in through setPinFlag, the setter that takes an int flag in PrivSignParam.
            PrivSignParams param = PrivSignParams.newBuilder().setContext(context).setProgressListener(listener).setData(sourceData).setDataType(type).setPinFlag(pin).build();
            // CertOperation exposes the plugged-in task as signCallback, and onSigned returns the
            // bytes; a zero-length array follows any caught exception.
            return CertOperation.builderFrom(cissDefaultOption).setListener(new PrivSignWithPinTask()).setExecutor(CardChannelFactory.createDefaultChannel()).build().signCallback.onSigned(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return new byte[0];
    }

    @Override
    public synchronized byte[] privSignP7(Context context, byte[] data, int type, int type2, boolean isRsa, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            // isRsa is stored with setAttach, so the handler reads this boolean from the attach
            // slot and not as a key type.
            PrivSignParam param = PrivSignParam.newBuilder().setContext(context).setProgressListener(listener).setData(data).setAttach(isRsa).setDataType(type).setPinFlag(type2).build();
            return PrivSignContext.from(cissDefaultOption).withListener(new P7SignTask()).withExecutor(CardChannelFactory.createDefaultChannel()).build().signTask.transceive(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return new byte[0];
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return new byte[0];
        }
    }

    @Override
    public byte[] privSignP7WithPIN(Context context, byte[] data, int kakIndex, String pin, boolean useDetached, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            // kakIndex becomes the data type and useDetached goes to setAttach, so the detached
            // choice reaches SignP7WithPinCiss through the attach slot.
            PrivSignParams param = PrivSignParams.newBuilder().setContext(context).setProgressListener(listener).setData(data).setDataType(kakIndex).setPinFlag(pin).setAttach(useDetached).build();
            return CertOperation.builderFrom(cissDefaultOption).setListener(new SignP7WithPinCiss()).setExecutor(CardChannelFactory.createDefaultChannel()).build().signCallback.onSigned(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return new byte[0];
    }

    @Override
    public synchronized byte[] privSignWithPIN(Context context, byte[] data, int kakIndex, String pin, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            PrivSignParams param = PrivSignParams.newBuilder().setContext(context).setProgressListener(listener).setData(data).setDataType(kakIndex).setPinFlag(pin).build();
            return CertOperation.builderFrom(cissDefaultOption).setListener(new PrivSignWithPinProcessor()).setExecutor(CardChannelFactory.createDefaultChannel()).build().signCallback.onSigned(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return new byte[0];
    }

    @Override
    public synchronized byte[] pubKeyEncrypt(Context context, boolean isRsa, byte[] data, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            // isRsa fills cerType, and data is passed unchanged.
            EncryptCissParam encryptRequest = EncryptCissParam.newBuilder().setContext(context).setProgressListener(listener).setCerType(isRsa).setData(data).build();
            // ChannelRequest holds EncryptCiss as its handler. No card channel is passed from
            // here, unlike the private-key operations above.
            return ChannelRequest.builderFrom(cissDefaultOption).setHandler(new EncryptCiss()).build().handler.process(encryptRequest);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return new byte[0];
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return new byte[0];
        }
    }

    @Override
    public byte[] readCTID(Context context, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            CissProgressParam progressParam = CissProgressParam.newBuilder().context(context).progressListener(listener).build();
            // ReadCtidSession takes the channel before the handler. The bytes come from
            // ReadFileUseCase through a method named decrypt.
            return ReadCtidSession.builderFrom(cissDefaultOption).setChannel(CardChannelFactory.createDefaultChannel()).setHandler(new ReadFileUseCase()).build().handler.decrypt(progressParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }
        return new byte[0];
    }

    @Override
    public synchronized byte[] readCer(Context context, boolean certType, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return new byte[0];
        }
        try {
            CerTypeParam param = CerTypeParam.newBuilder().context(context).progressListener(listener).cerType(certType).build();
            return ReadCerSession.fromSession(cissDefaultOption).setCallback(new ReadCerTask()).setConfig(CardChannelFactory.createDefaultChannel()).build().callback.readCer(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return null;
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return null;
        }
    }

    /**
     * resetDefaultPin, resetPin and resetWithPin share ResetPinSession, ChangePinParam and a new
     * default channel. They differ only in the handler, and only resetWithPin passes a PIN.
     */
    @Override
    public synchronized boolean resetDefaultPin(Context context, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            ChangePinParam param = ChangePinParam.newBuilder().withContext(context).withProgressListener(listener).build();
            return ResetPinSession.builderFrom(cissDefaultOption).withSession(new ResetPinCommand()).withExecutor(CardChannelFactory.createDefaultChannel()).build().session.reset(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    @Override
    public synchronized boolean resetPin(Context context, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            ChangePinParam param = ChangePinParam.newBuilder().withContext(context).withProgressListener(listener).build();
            // Only the plugged-in task differs from resetDefaultPin: ResetPinTask instead of
            // ResetPinCommand.
            return ResetPinSession.builderFrom(cissDefaultOption).withSession(new ResetPinTask()).withExecutor(CardChannelFactory.createDefaultChannel()).build().session.reset(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    /**
     * Handled by ResetPinWithPinTask with the PIN in the parameter. Not synchronized.
     */
    @Override
    public boolean resetWithPin(Context context, String pin, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            // The single PIN goes in as the new PIN, and no old PIN is set.
            ChangePinParam param = ChangePinParam.newBuilder().withContext(context).withProgressListener(listener).withNewPin(pin).build();
           return ResetPinSession.builderFrom(cissDefaultOption).withSession(new ResetPinWithPinTask()).withExecutor(CardChannelFactory.createDefaultChannel()).build().session.reset(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    @Override
    public synchronized void setObjectListener(CISSObjectListener cissObjectListener) {
        try {
            CissConfigParam param = CissConfigParam.newBuilder()
                    .withAppId(cissAppid)
                    .withKey(cissKey)
                    .withObjectListener(cissObjectListener)
                    .build();
            // ServiceCommand passes the parameter to CissObjectListenerAdapter. This class keeps
            // no reference to the caller's listener after the call returns.
            ServiceCommand.builderFrom(cissDefaultOption).withHandler(new CissObjectListenerAdapter()).build().handler.handle(param);
        } catch (CISSException ce) {
            AppLog.logException(TAG, ce.getMessage(), ce);
        } catch (Exception e) {
            AppLog.logException(TAG, e.getMessage(), e);
        }
    }

    @Override
    public synchronized boolean uploadLogFile(Context context, CISSProgressListener listener) {
        return uploadLogFile(context, context.getPackageName(), listener);
    }

    /**
     * packName goes into AppPackageParam, and the command is built through UploadLogSession with
     * UploadLogTask. Returns false when refused or on failure.
     */
    @Override
    public boolean uploadLogFile(Context context, String packName, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            AppLog.logError(TAG, "不能运行在主线程");
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            AppContextHolder.setActivityContext(context);
            // The package name is passed as given, so callers of this overload can upload under a
            // package other than the context's.
            AppPackageParam uploadLogParam = AppPackageParam.newBuilder().withContext(context).withProgressListener(listener).withPackageName(packName).build();
            return UploadLogSession.fromSession(cissDefaultOption).setCallback(new UploadLogTask()).build().callback.uploadLog(uploadLogParam);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
        } catch (Exception e) {
            AppLog.logError(TAG,e.getMessage());
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
        }

        return false;
    }

    @Override
    public boolean writeCTID(Context context, byte[] data, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            AppContextHolder.setActivityContext(context);
            WriteFileRequest writeFileRequest = WriteFileRequest.newBuilder().setContext(context).setProgressListener(listener).setContent(data).build();
            // The field named registry on UseCaseComponent is the WriteFileUseCase handler, not
            // the ComponentRegistry passed to newBuilder.
            return UseCaseComponent.newBuilder(cissDefaultOption).setRegistry(new WriteFileUseCase()).setExecutor(CardChannelFactory.createDefaultChannel()).build().registry.execute(writeFileRequest);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener,1, 91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }

    @Override
    public boolean writeCTIDDetail(Context context, String CTIDDefaultTextOfType, String userNameDefaultTextOfType, String fromCompanyDefaultTextOfType, String nationDefaultTextOfType, CISSProgressListener listener) {
        if (ThreadUtils.isMainThread()) {
            ProgressFramUtils.publishProgress(listener,1, 90050, ErrorMessages2.getMessage(90050));
            return false;
        }
        try {
            AppContextHolder.setActivityContext(context);
            // Each string goes to the setter of the same meaning: the CTID to ctid, and the user
            // name, company and nation strings to their own setters.
            IdentityVerifyParam param = IdentityVerifyParam.newBuilder().context(context).progressListener(listener).ctid(CTIDDefaultTextOfType).setNation(nationDefaultTextOfType).setFromCompany(fromCompanyDefaultTextOfType).setUserName(userNameDefaultTextOfType).build();
            // WriteCtidDetailSession holds WriteFileSecretTask as its dispatcher and the new
            // channel as its codec. writeCtidDetail returns the boolean, and false also follows
            // any caught exception.
            return WriteCtidDetailSession.fromRegistry(cissDefaultOption).setDispatcher(new WriteFileSecretTask()).setCodec(CardChannelFactory.createDefaultChannel()).build().dispatcher.writeCtidDetail(param);
        } catch (CISSException ce) {
            ProgressFramUtils.publishProgress(listener,1, ce.getCode(), ce.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(listener,1,91000,ErrorMessages2.getMessage(91000));
            return false;
        }
    }
}
