/*
 * Implements MirovelApi as a facade over card use cases. The constructor logs the call, keeps
 * appId and appSecret, takes the use case factory from ServiceHolder and the shared
 * SessionContext2 from SdkInitializer, and refuses to finish while the app context is unset.
 * Methods that take an Android Context pass it to initContext first so later card work sees the
 * caller's activity; the others leave the activity context as it is. A new parameter object and
 * command are built on every call, so calls share only the component, the factory and the two
 * stored identifiers, and each CISSException from a use case reaches the caller.
 */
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
 * shared component with one use case from useCaseFactory, then run it synchronously.
 */
public class MiroVelSdkImpl implements MirovelApi {

    /**
     * Read once when the class loads and logged by every construction.
     */
    private static final String sdkVersion = VersionInfo.getVersion();

    /**
     * Each operation asks it at call time for the use case it needs.
     */
    private CardSdkProvider useCaseFactory;

    /**
     * Shared state handed to every command builder; set once and never reassigned.
     */
    protected final SessionContext2 component;

    /**
     * Put into DeleteUAppParam, DeleteContainerParam, PrivateKeySignHashParam and
     * PrivateKeyDecryptParam as the cissAppid.
     */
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

        // The request log is written before any check below, so even a failed construction leaves
        // a start entry.
        ApiCallLog log = ApiCallLog.start("MiroVel")
                .setInterfaceName("构造函数")
                .addParam("innerSDKVersion", sdkVersion)
                .addParam("innerPackageName", PhoneInfoUtil.getSelfPkgName(
                        AppContextHolder.getCurrentContext()))
                .setLogElapsed(true)
                .setLogResponse(true);
        AppLog.logDebug("MiroVelSDKImpl", log.buildRequestLog());

        this.appId = appId;
        this.appSecret = appSecret;
        // Taken before the null checks, so the factory is fetched even when construction later
        // fails.
        useCaseFactory = ServiceHolder.getInstance();
        // Null checks follow the assignments; a failure still aborts construction, so no partly
        // built instance is returned.
        Objects.requireNonNull(appId);
        Objects.requireNonNull(appSecret);
        // The app context must already be set by initialization, or construction stops here before
        // the component is fetched.
        if (AppContextHolder.getCurrentContext() == null)
            throw new RuntimeException("CISS 尚未初始化, 请先调用初始化接口");
        // Fetched after the context check; requireNonNull then rejects an uninitialized SDK with
        // its own message.
        component = SdkInitializer.getInstance();
        Objects.requireNonNull(component, "请先进行初始化");
        // Closing log entry, reached only after every check has passed.
        AppLog.logDebug("MiroVelSDKImpl", log.describe());
    }

    private void initContext(Context context) {
        // A null context leaves the previously stored activity context in place.
        if (context != null)
            AppContextHolder.setActivityContext(context);
    }

    @Override
    public ContainerIdInfo getContainerIdInfo(Context context, int algFlag,
                                              PinHandler pinPad, String ticketId)
            throws CISSException {
        this.initContext(context);
        // Only the algorithm flag, PIN handler and ticket are passed; the appId field is not used
        // here.
        GenSignKeyPairParam param = GenSignKeyPairParam.newBuilder()
                .setAlgFlag(algFlag).setPinGetPin(pinPad).setTicketId(ticketId).build();
        // The command starts from the component and gets the certificate use case before build.
        ContainerParam command = ContainerParam.builderFrom(component)
                .setCertificate(useCaseFactory.createCertUseCase())
                .build();
        return command.certificate.getContainerId(param);
    }

    @Override
    public OTPKeyParam getOtpKeyParam(String uAppId, PinHandler pinPad, String ticketId)
            throws CISSException {
        // The activity context is not touched.
        SetPinParam param = SetPinParam.newBuilder().withAppId(uAppId)
                .withSetPinGetPin(pinPad).withTicketId(ticketId).build();
        // UseCaseContext.build hands the new command to the OTP use case through onResult before
        // execute runs.
        UseCaseContext command = UseCaseContext.builderFrom(component)
                .callback(useCaseFactory.createSessionHandler())
                .build();
        return command.callback.execute(param);
    }

    @Override
    public String resetPin(Context context, String uAppId, SetPin setPin)
            throws CISSException {
        // Called directly, without initContext's null check, so a null context is passed on as is.
        AppContextHolder.setActivityContext(context);
        ResetPinDevAuthSession command = ResetPinDevAuthSession.fromSession(component)
                .setUseCase(useCaseFactory.createCodec())
                .build();
        ResetUserPinParam param = ResetUserPinParam.newBuilder().uAppId(uAppId).userPinNew(setPin).build();
        return command.useCase.resetPin(param);
    }

    @Override
    public String getOtp(String uAppId, int tc, byte[] challenge, String seedHex, int otpLength)
            throws CISSException {
        // The five OTP inputs go through unchanged; no context is set, as the signature has none.
        OtpRequestParam param = OtpRequestParam.newBuilder().withAppId(uAppId).withTransCode(tc)
                .withChallenge(challenge).withSeedHex(seedHex).withOtpLength(otpLength).build();
        GetOtpSession command = GetOtpSession.fromConfig(component)
                .setCardListener(useCaseFactory.createTransport()).build();
        return command.cardListener.execute(param);
    }


    @Override
    public void setPinWithPrompt(Context context, String uAppId,
                                 SetPin setPin, GetPin getPin)
            throws CISSException {
        this.initContext(context);
        UpdatePasswordParam param = UpdatePasswordParam.newBuilder()
                .setUAppId(uAppId).setSetPin(setPin).setGetPin(getPin).build();
        // Builder, command and call are chained, so the command is not kept and nothing from the
        // use case is returned.
        UpdatePasswordSession.fromSource(component)
                .reader(useCaseFactory.createContainerReader())
                .build().reader.updatePassword(param);
    }

    @Override
    public void deleteUApp(Context context, String uAppId, String ticketId) throws CISSException {
        this.initContext(context);
        // Pairs the caller's uAppId with the instance appId before the token-reader use case runs
        // it.
        DeleteUAppParam param = DeleteUAppParam.newBuilder()
                .cissAppid(appId).uAppId(uAppId).tickedid(ticketId).build();
        SessionRecord command = SessionRecord.builderFrom(component)
                .setHandler(useCaseFactory.createTokenReader()).build();
        // handle returns nothing, so completing without an exception is the only success signal.
        command.handler.handle(param);
    }


    @Override
    public void writeEncryptKeyPair(Context context, String uAppId, String containerId,
                                int asymmetricAlgFlag, int symmetricAlgFlag, String symmetricKeyEncBySignPubKey, String publicKey,
                                String publicKeyEncBySymmetricKey, String privateKeyEncBySymmetricKey, GetPin getPin)
            throws CISSException {
        this.initContext(context);
        // All nine inputs besides the context go into one parameter object, in declaration order.
        WriteEncryptKeyPairParam param = WriteEncryptKeyPairParam.newBuilder()
                .setUAppId(uAppId)
                .setContainerId(containerId)
                .setAsymmetricAlgFlag(asymmetricAlgFlag)
                .setSymmetricAlgFlag(symmetricAlgFlag)
                .setSymmetricKeyEncBySignPubKey(symmetricKeyEncBySignPubKey)
                .setPublicKey(publicKey)
                .setPublicKeyEncBySymmetricKey(publicKeyEncBySymmetricKey)
                .setPrivateKeyEncBySymmetricKey(privateKeyEncBySymmetricKey)
                .setGetPin(getPin)
                .build();
        CardSession command = CardSession.builderFrom(component)
                .setTask(useCaseFactory.createDeviceSession()).build();
        // run performs the write on the device-session use case with the full parameter set.
        command.task.run(param);
    }

    @Override
    public void deleteContainer(Context context, String uAppId,
                          String containerId, GetPin getPin, String ticketId)
            throws CISSException {
        this.initContext(context);
        // Uses the appId from construction.
        DeleteContainerParam param = DeleteContainerParam.newBuilder()
                .withUAppId(uAppId).withCissAppId(appId).withContainerId(containerId)
                .withTicketId(ticketId).withGetPin(getPin).build();
        // removeContainer returns nothing here, so success is the absence of a CISSException.
        DeleteContainerSession command = DeleteContainerSession.fromConfig(component)
                .useCase(useCaseFactory.createBuilderFactory()).build();
        command.useCase.removeContainer(param);
    }


    @Override
    public void writeCert(Context context, String uAppId, String containerId,
                          boolean isSignCer, byte[] cer, String ticketId, String decryptStatus)
            throws CISSException {
        this.initContext(context);
        // decryptStatus is passed as given; no value is checked in this method.
        WriteCertParam param = WriteCertParam.newBuilder()
                .setUAppId(uAppId).setContainerId(containerId).setSignCer(isSignCer)
                .setCer(cer).setTicketId(ticketId).setDecryptStatus(decryptStatus).build();
        CardTask command = CardTask.fromSession(component)
                .setSession(useCaseFactory.createCardInfo()).build();
        command.session.writeCert(param);
    }


    @Override
    public void importSymmetricKey(String appId, String containerId, int symmetricAlgFlag, String symmetricKeyEncBySignPubKey)
            throws CISSException {
        // Uses the caller's appId argument rather than the instance field.
        SymmetricKeyParam param = SymmetricKeyParam.newBuilder().setUAppId(appId)
                .setContainerId(containerId).setSymmetricAlgFlag(symmetricAlgFlag).setSymmetricKeyEncBySignPubKey(symmetricKeyEncBySignPubKey).build();
        // Like the other calls without a Context, this leaves the activity context untouched.
        CardSessionConfig command = CardSessionConfig.fromSource(component)
                .setCallback(useCaseFactory.createKeyStore()).build();
        command.callback.execute(param);
    }


    @Override
    public boolean isCardPresent() throws CISSException {
        // A parameter with no fields set; the result comes from the data-source use case.
        MiroVelCheckParam param = MiroVelCheckParam.newBuilder().build();
        ChannelSession command = ChannelSession.fromConfig(component)
                .setListener(useCaseFactory.createDataSource()).build();
        return command.callback.checkResult(param);
    }

    @Override
    public boolean connect(ConnectConfig connectConfig) throws CISSException {
        // The command is built before the parameter; neither depends on the other.
        SecureChannelContext command = SecureChannelContext.builderFrom(component)
                .withListener(useCaseFactory.createReader()).build();
        ConnectParam param = ConnectParam.newBuilder().setConnectConfig(connectConfig).build();
        return command.channelListener.run(param);
    }


    @Override
    public byte[] readFileData(Context context, String uAppId, String containerId,
                                String dataHash, int hashAlgorithm, int algFlag, GetPin getPin)
            throws CISSException {
        this.initContext(context);
        // Uses the appId from construction.
        PrivateKeySignHashParam param = PrivateKeySignHashParam.newBuilder().setUAppId(uAppId)
                .setCissAppid(appId).setContainerId(containerId).setDataHash(dataHash).setHashAlgorithm(hashAlgorithm)
                .setAlgFlag(algFlag).setGetPin(getPin).build();
        // The handler's bytes are returned without further processing.
        ByteUseCaseResult command = ByteUseCaseResult.builderFrom(component)
                .handler(useCaseFactory.createCardAccess()).build();
        return command.handler.execute(param);
    }


    @Override
    public byte[] privateKeyDecrypt(Context context, String uAppId,
                                 String containerId, String cipher, boolean signFlag, int algFlag,
                                 GetPin getPin)
            throws CISSException {
        this.initContext(context);
        // Uses the appId from construction.
        PrivateKeyDecryptParam param = PrivateKeyDecryptParam.newBuilder()
                .setCissAppId(appId).setUAppId(uAppId).setContainerId(containerId)
                .setCipher(cipher).setSignFlag(signFlag).setAlgFlag(algFlag).setGetPin(getPin).build();
        PrivateKeyDecryptSession command = PrivateKeyDecryptSession.builderFrom(component)
                .useCase(useCaseFactory.createLogger()).build();
        // The byte result goes back to the caller unchanged.
        return command.handler.execute(param);
    }


    @Override
    public byte[] readCertificate(Context context, String uAppId, String containerId, boolean isSignCert)
            throws CISSException {
        this.initContext(context);
        // Only uAppId, containerId and the sign flag are sent; no cissAppid is added.
        ReadCerParam param = ReadCerParam.newBuilder().setUAppId(uAppId).setContainerId(containerId).setSign(isSignCert).build();
        UseCaseTask command = UseCaseTask.builderFrom(component)
                .setExecutor(useCaseFactory.createBlobCodec()).build();
        return command.executor.execute(param);
    }

    /**
     * The appId parameter shadows the field, so the caller's value is used.
     */
    @Override
    public String readPublicKey(Context context, String appId, String containerId, boolean isSignCert)
            throws CISSException {
        this.initContext(context);
        ReadPublicKeyParam param = ReadPublicKeyParam.newBuilder().appId(appId)
                .containerId(containerId).sign(isSignCert).build();
        // The command is built after the parameter, and queryContainer returns the key as a
        // String.
        SessionContext command = SessionContext.fromSource(component)
                .setSession(useCaseFactory.createParamCodec())
                .build();
        return command.session.queryContainer(param);
    }


    @Override
    public byte[] decryptBySymmetricKey(String appId, String containerId, int mode,
                                        int length, byte[] data, byte[] key)
            throws CISSException {

        // The two byte arrays and the numeric mode and length reach the use case with no checks in
        // this method.
        MiroVelCryptoParam param = MiroVelCryptoParam.newBuilder()
                .appId(appId).containerId(containerId).mode(mode)
                .length(length).data(data).key(key).build();

        SymmetricDecryptSession command = SymmetricDecryptSession.createBuilder(component)
                .setListener(useCaseFactory.createApduSender()).build();
        return command.sessionListener.decryptBySymmetricKey(param);

    }


    @Override
    public String genRandom(int length) throws CISSException {
        // length is passed unchecked; the random value comes back as a String.
        GetRandomParam param = GetRandomParam.newBuilder().setLength(length).build();
        SecChannelTask command = SecChannelTask.fromSession(component)
                .setListener(useCaseFactory.createListener()).build();
        return command.listener.execute(param);

    }


    @Override
    public UKInfo getMiroVelInfo() throws CISSException {
        // No parameter object is needed; getUkInfo reads the card info directly.
        GetMiroVelInfoSession command = GetMiroVelInfoSession.builderFrom(component)
                .handler(useCaseFactory.createSigner()).build();
        return command.handler.getUkInfo();
    }


    /**
     * Returns the component's MirovelLite directly, with no context setup and no use case.
     */
    @Override
    public MirovelLite getMirovelLite() {
        return component.getMirovelLite();
    }

    @Override
    public boolean importOTPKey(String uAppId, String symmetricKeyEncByPubKey) throws CISSException {
        // The use case's boolean is returned as the import outcome.
        ImportOtpKeyMiroVelParam param = ImportOtpKeyMiroVelParam.newBuilder()
                .uAppId(uAppId).symmetricKeyEncByPubKey(symmetricKeyEncByPubKey).build();
        KeyUpdateRecord command = KeyUpdateRecord.builderFrom(component)
                .setPinVerifier(useCaseFactory.createVerifier()).build();
        return command.pinVerifier.importOtpKey(param);
    }
}
