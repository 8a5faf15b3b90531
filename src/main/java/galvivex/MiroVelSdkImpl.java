package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;
import com.mirovel.sec.libciss.simkeylite.GetPin;
import com.mirovel.sec.libciss.simkeylite.SetPin;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.util.Objects;

import tech.mirovel.dove.util.PhoneInfoUtil;

/**
 * Every operation follows the same steps: build a parameter object, build a command from the
 * shared component with one use case from useCaseFactory, then run it synchronously. Several
 * wrappers pass an argument to a builder setter with a different name, and the setter used is what
 * the use case receives.
 */
public class MiroVelSdkImpl implements MirovelApi {

    private static final String sdkVersion = VersionInfo.getVersion();

    private CardSdkProvider useCaseFactory;

    protected final SessionContext2 component;

    private String appId;
    private String appSecret;

    /**
     * Reads appId and appSecret from CissConfigHolder. If either is null, construction
     * throws NullPointerException.
     */
    public MiroVelSdkImpl() {
        this(CissConfigHolder.cissAppid, CissConfigHolder.unionUserId);
    }

    private MiroVelSdkImpl(String appId, String appSecret) {

        ApiCallLog log = ApiCallLog.start("MiroVel")
                .setInterfaceName("构造函数")
                .addParam("innerSDKVersion", (Object) sdkVersion)
                .addParam("innerPackageName", (Object) PhoneInfoUtil.getSelfPkgName(
                        AppContextHolder.getCurrentContext()))
                .setLogElapsed(true)
                .setLogResponse(true);
        // The request log is written before the checks below, so it appears even when construction
        // then fails.
        AppLog.logDebug("MiroVelSDKImpl", log.buildRequestLog());

        this.appId = appId;
        this.appSecret = appSecret;
        useCaseFactory = ServiceHolder.getInstance();
        Objects.requireNonNull(appId);
        Objects.requireNonNull(appSecret);
        // Throws when no application context has been set, so SDK initialization must come before
        // creating this object.
        if (AppContextHolder.getCurrentContext() == null)
            throw new RuntimeException("CISS 尚未初始化, 请先调用初始化接口");
        component = SdkInitializer.getInstance();
        // A null component from SdkInitializer means initialization has not run. requireNonNull
        // then throws with this message.
        Objects.requireNonNull(component, "请先进行初始化");
        // Reached only when every check has passed.
        AppLog.logDebug("MiroVelSDKImpl", log.describe());
    }

    /**
     * A null context leaves the previously set activity context in place, so callers that pass
     * null reuse whatever was set last.
     */
    private void initContext(Context context) {
        if (context != null)
            AppContextHolder.setActivityContext(context);
    }

    @Override
    public ContainerIdInfo getContainerIdInfo(Context context, int devType,
                                              KeyType keyType, String containerId)
            throws CISSException {
        this.initContext(context);
        ContainerIdInfoParam param = ContainerIdInfoParam.newBuilder()
                .setType(devType).setKeyType(keyType).setContainer(containerId).build();
        ContainerParam command = ContainerParam.builderFrom(component)
                .useCase(useCaseFactory.getContainerIdUseCase())
                .build();
        return command.certificate.execute(param);
    }

    @Override
    public OTPKeyParam getOtpKeyParam(String containerId, KeyType keyType, String challengeCode)
            throws CISSException {
        // containerId is sent as the seed and challengeCode as the challenge. The activity context
        // is not touched.
        SetPinParam param = SetPinParam.newBuilder().seed(containerId)
                .keyType(keyType).challenge(challengeCode).build();
        UseCaseContext command = UseCaseContext.builderFrom(component)
                .callback(useCaseFactory.getOtpUseCase())
                .build();
        return command.callback.execute(param);
    }

    @Override
    public String changePin(Context context, String containerId, SetPin setPin)
            throws CISSException {
        // This method sets the context directly instead of through initContext, so a null context
        // is passed to setActivityContext unchanged.
        AppContextHolder.setActivityContext(context);
        SignHashUseCase command = SignHashUseCase.builderFrom(component)
                .useCase(useCaseFactory.getSignUseCase())
                .build();
        ChangePinParam2 param = ChangePinParam2.newBuilder().containerId(containerId).pin(setPin).build();
        return command.hashCallback.execute(param);
    }

    @Override
    public String signHash(String containerId, int mode, byte[] data, String stamp, int wait)
            throws CISSException {
        OtpRequestParam param = OtpRequestParam.newBuilder().seedHex(containerId).mode(mode)
                .data(data).challenge(stamp).flag(wait).build();
        SecureApduChannel command = SecureApduChannel.builderFrom(component)
                .useCase(useCaseFactory.getHashUseCase()).build();
        return command.channelListener.execute(param);
    }


    @Override
    public void setPinWithPrompt(Context context, String containerId,
                                 SetPin setPin, GetPin getPin)
            throws CISSException {
        this.initContext(context);
        UpdatePasswordParam param = UpdatePasswordParam.newBuilder()
                .containerId(containerId).pin(setPin).getPin(getPin).build();
        SessionContext3.fromSource(component)
                .useCase(useCaseFactory.getUpdatePasswordUseCase())
                .build().reader.execute(param);
    }

    @Override
    public void activateCard(Context context, String containerId, String sureCode) throws CISSException {
        this.initContext(context);
        // Uses the appId fixed at construction, not a value supplied by the caller.
        ActivateCardRequest param = ActivateCardRequest.newBuilder()
                .appId(appId).containerId(containerId).code(sureCode).build();
        CardSession3 command = CardSession3.createBuilder(component)
                .useCase(useCaseFactory.getActivateUseCase()).build();
        command.cardOperations.execute(param);
    }


    @Override
    public void generateKeyPair(Context context, String containerId, String sureCode,
                                int wait, int length, String algorithm, String subject,
                                String issuer, String label, GetPin getPin)
            throws CISSException {
        this.initContext(context);
        GenSignKeyPairParam param = GenSignKeyPairParam.newBuilder()
                .containerId(containerId)
                .name(sureCode)
                .type(wait)
                .length(length)
                .algorithm(algorithm)
                .subject(subject)
                .issuer(issuer)
                .label(label)
                .getPin(getPin)
                .build();
        CardSession command = CardSession.builderFrom(component)
                .useCase(useCaseFactory.getKeyPairUseCase()).build();
        command.cardInfo.execute(param);
    }

    @Override
    public void verifyPin(Context context, String containerId,
                          String sureCode, GetPin getPin, String wait)
            throws CISSException {
        this.initContext(context);
        // Uses the appId from construction. sureCode is sent as the pin and wait as the code.
        ChannelSession2Param param = ChannelSession2Param.newBuilder()
                .containerId(containerId).appId(appId).pin(sureCode)
                .code(wait).getPin(getPin).build();
        CardSession2 command = CardSession2.fromConfig(component)
                .useCase(useCaseFactory.getVerifyPinUseCase()).build();
        command.listener6.execute(param);
    }


    @Override
    public void writeFile(Context context, String containerId, String labeled,
                          boolean wait, byte[] data, String length, String type)
            throws CISSException {
        this.initContext(context);
        // labeled is sent as the name, length as fileName and type as appId.
        WriteEncryptKeyPairParam param = WriteEncryptKeyPairParam.newBuilder()
                .containerId(containerId).name(labeled).flag(wait)
                .data(data).fileName(length).appId(type).build();
        ChannelSession command = ChannelSession.fromConfig(component)
                .useCase(useCaseFactory.getWriteFileUseCase()).build();
        command.callback.execute(param);
    }


    @Override
    public void setDeviceInfo(String appId, String containerId, int wait, String type)
            throws CISSException {
        // Uses the caller's appId argument rather than the instance field. containerId is sent as
        // the name.
        SymmetricKeyParam param = SymmetricKeyParam.newBuilder().appId(appId)
                .name(containerId).flag(wait).info(type).build();
        DeleteUAppUseCase command = DeleteUAppUseCase.fromConfig(component)
                .useCase(useCaseFactory.getDeviceInfoUseCase()).build();
        command.handler.execute(param);
    }


    @Override
    public boolean isCardPresent() throws CISSException {
        // Takes no context. The check runs against whatever channel the component currently holds.
        MiroVelCheckParam param = MiroVelCheckParam.newBuilder().build();
        CardCheckSession command = CardCheckSession.fromConfig(component)
                .useCase(useCaseFactory.getCardPresentUseCase()).build();
        return command.callback.checkResult(param);
    }

    @Override
    public boolean connect(ConnectConfig connectConfig) throws CISSException {
        SecureChannelContext command = SecureChannelContext.builderFrom(component)
                .useCase(useCaseFactory.getConnectUseCase()).build();
        ConnectParam param = ConnectParam.newBuilder().config(connectConfig).build();
        return command.channelListener.connect(param);
    }


    @Override
    public byte[] getMiroVelFile(Context context, String containerId, String labeled,
                                String wait, int length, int type, GetPin getPin)
            throws CISSException {
        this.initContext(context);
        // Uses the appId from construction. The length argument becomes the offset and type
        // becomes the read length.
        ReadFileParam param = ReadFileParam.newBuilder().containerId(containerId)
                .appId(appId).name(labeled).code(wait).offset(length)
                .length(type).getPin(getPin).build();
        ReadFileResult command = ReadFileResult.builderFrom(component)
                .useCase(useCaseFactory.getReadFileUseCase()).build();
        return command.handler.execute(param);
    }


    @Override
    public byte[] readSecureFile(Context context, String containerId,
                                 String labeled, String wait, boolean type, int putStr,
                                 GetPin getPin)
            throws CISSException {
        this.initContext(context);
        // Uses the appId from construction. putStr is sent as the length and type as the flag.
        PrivateKeyDecryptParam param = PrivateKeyDecryptParam.newBuilder()
                .appId(appId).containerId(containerId).name(labeled)
                .code(wait).flag(type).length(putStr).getPin(getPin).build();
        PrivateKeyDecryptUseCase command = PrivateKeyDecryptUseCase.builderFrom(component)
                .useCase(useCaseFactory.getDecryptUseCase()).build();
        return command.handler.execute(param);
    }


    @Override
    public byte[] readCertificate(Context context, String containerId, String type, boolean length)
            throws CISSException {
        this.initContext(context);
        CersConfig param = CersConfig.newBuilder().containerId(containerId).name(type).flag(length).build();
        ReadCertificateUseCase command = ReadCertificateUseCase.builderFrom(component)
                .useCase(useCaseFactory.getCertificateUseCase()).build();
        return command.handler.execute(param);
    }

    /**
     * The appId parameter shadows the field, so the caller's value is used. length is passed as
     * isSign.
     */
    @Override
    public String getCertificateId(Context context, String appId, String containerId, boolean length)
            throws CISSException {
        this.initContext(context);
        ReadPublicKeyParam param = ReadPublicKeyParam.newBuilder().appId(appId)
                .containerId(containerId).sign(length).build();
        SessionContext command = SessionContext.fromSource(component)
                .useCase(useCaseFactory.getCertificateIdUseCase())
                .build();
        return command.session.queryContainer(param);
    }


    @Override
    public byte[] decryptBySymmetricKey(String appId, String containerId, int mode,
                                        int length, byte[] data, byte[] key)
            throws CISSException {

        // Uses the caller's appId, not the one from construction.
        MiroVelCryptoParam param = MiroVelCryptoParam.newBuilder()
                .appId(appId).containerId(containerId).mode(mode)
                .length(length).data(data).key(key).build();

        SymmetricCryptoSession command = SymmetricCryptoSession.builderFrom(component)
                .useCase(useCaseFactory.getCryptoUseCase()).build();
        return command.secureChannel.execute(param);

    }


    @Override
    public String genRandom(int putStr) throws CISSException {
        GetRandomParam param = GetRandomParam.newBuilder().length(putStr).build();
        CardOperations command = CardOperations.builderFrom(component)
                .useCase(useCaseFactory.getRandomUseCase()).build();
        return command.handler.execute(param);

    }


    @Override
    public UKInfo getMiroVelInfo() throws CISSException {
        UkInfoQueryUseCase command = UkInfoQueryUseCase.builderFrom(component)
                .useCase(useCaseFactory.getKeyInfoUseCase()).build();
        return command.handler.execute();
    }


    /**
     * Returns the component's MirovelLite directly, with no context setup and no use case.
     */
    @Override
    public MirovelLite getMirovelLite() {
        return component.getMirovelLite();
    }

    @Override
    public boolean importOTPKey(String appId, String appSecret) throws CISSException {
        // The appSecret argument is sent as containerId.
        ImportOtpKeyParam2 param = ImportOtpKeyParam2.newBuilder()
                .appId(appId).containerId(appSecret).build();
        OtpKeyImportSession command = OtpKeyImportSession.builderFrom(component)
                .useCase(useCaseFactory.getImportOtpUseCase()).build();
        return command.callback.execute(param);
    }
}
