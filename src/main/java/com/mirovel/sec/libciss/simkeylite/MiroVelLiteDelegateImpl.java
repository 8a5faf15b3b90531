/*
 * Implements the MirovelLite card operations by delegating to a MiroVelLiteService held in
 * cardSdk, which is always wrapped in LoggingCardService. Most operations follow one sequence:
 * select the user app with openUDun, select a container with openContainer, verify a PIN through
 * verifyPinOfType, then send the card command. Privileged operations (creating or deleting apps,
 * resetting PINs, changing keys or the serial number) first build a secure channel: the card's
 * buildSecChannelInit output goes to a caller-supplied builder, and the APDU it returns is sent
 * back through buildSecChannel. connectMiroVel(Context, ...) chooses the transport that later
 * calls use. Most methods are synchronized because each one depends on the app and container
 * selection the previous step left on the card.
 */
package com.mirovel.sec.libciss.simkeylite;

import android.content.Context;

import com.mirovel.sec.libciss.ble.OnMirovelFoundListener;
import com.mirovel.sec.libciss.ciss.utils.StringReplaceChart;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.service.scanner.MirovelScanner;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;
import com.mirovel.sec.libciss.simkeylite.entity.ConnectLiteConfig;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import galvivex.AlgorithmFactory;
import galvivex.CryptoOperation;
import galvivex.ByteUtils;
import galvivex.CISSFailure;
import galvivex.CardInfoProvider;
import galvivex.CertDiskCache;
import galvivex.ChannelFactory;
import galvivex.ChannelTransport;
import galvivex.ContainerAuth;
import galvivex.PinVerifyResult;
import galvivex.ErrorMessageTable;
import galvivex.ExceptionWrapper;
import galvivex.FdwSecChannelHelper;
import galvivex.AppLog;
import galvivex.ModifyKeyApduBuilder;
import galvivex.ModifySerialApduBuilder;
import galvivex.NfcApduSender;
import galvivex.NoneApduSender;
import galvivex.ParamChecks;
import galvivex.PinHandler;
import galvivex.ActivateHandler;
import galvivex.ApduSenderFacade;
import galvivex.CsrBuilder;
import galvivex.CsrGenerator;
import galvivex.BleResolver;
import galvivex.LoggingCardService;
import galvivex.PathComposer;
import galvivex.SecChannelBuilder;
import galvivex.MiroVelCardException;
import galvivex.MiroVelLiteService;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.Preconditions;

public final class MiroVelLiteDelegateImpl implements MirovelLite
{
    private static final String TAG = "MiroVelLiteDelegateImpl";
    /**
     * Set only in the finally block of connectMiroVel(Context, ...). True means the last such
     * attempt opened the main element, so the next one may reuse the channel.
     */
    private boolean channelOpen = false;


    /**
     * Shared by every operation. It is replaced only by setCardSDK, which connectMiroVel(Context,
     * ...) also calls. It is volatile so that the unsynchronized getters see the latest transport.
     */
    private volatile MiroVelLiteService cardSdk;
    /**
     * Starts on NoneApduSender. A real transport is installed only by connectMiroVel(Context, ...)
     * or setCardSDK.
     */
    public MiroVelLiteDelegateImpl(Context context) {
        Preconditions.checkNotNull(context, "context null");
        // NoneApduSender acts as an initial transport, so the service can be built before any
        // device is chosen.
        MiroVelLiteService miroVelLiteService = ChannelFactory.createCardSdkFromAdapter(context, NoneApduSender.getInstance());

        // Every service stored here goes through LoggingCardService, so all card calls made
        // through cardSdk pass through that wrapper.
        this.cardSdk = new LoggingCardService(miroVelLiteService);
    }


    /**
     * Returns the current field value. It is the same object the methods in this class reach
     * through this.cardSdk directly.
     */
    private MiroVelLiteService getCardSdk() {
        return this.cardSdk;
    }
/**
 * 业务：获取pin并校验
 */
    private void verifyPin(String uAppId, GetPin pinOfVerify) throws CISSException {
        // PIN type 1 is used for user-PIN checks. verifyPinOfType with type 0 is called only by
        // the two resetUserPin methods.
        verifyPinOfType(uAppId, pinOfVerify, 1);
    }
    /**
     * The first prompt is made with PinErrorType.NONE and a count of 5. Retries are limited by the
     * count from the first failed result, and that count is not refreshed from later results. An
     * empty PIN at any prompt ends the check with 700001.
     */
    private void verifyPinOfType(String uAppId, GetPin getPin, int pinType) throws CISSException {
        try {
            String cachedPin = getPin.getPin(uAppId, GetPin.PinErrorType.NONE, 5);
            AppLog.logDebug(TAG, "getPinForVerify:" + StringReplaceChart.ReplaceChart(cachedPin));
            if (ParamsEmptyChecker.isEmpty(cachedPin)) {
                AppLog.logError(TAG, "用户取消输入pin");
                throw new CISSFailure(700001,
                        ErrorMessageTable.getErrorMessage(700001));
            }
            // A position of 0 means the card accepted the PIN. Any other value starts the retry
            // loop.
            PinVerifyResult verifyResult = this.getCardSdk().verifyPin(cachedPin, pinType);
            if (verifyResult.position == 0) {
                return;
            } else {
                int remainingAttempts = verifyResult.count;
                // The post-decrement passes the attempts still left after this one. Example: count
                // 3 prompts with 2, then 1, then 0, and then the loop ends with the last failed
                // result.
                while (remainingAttempts-- > 0) {
                    cachedPin = getPin.getPin(uAppId, GetPin.PinErrorType.PIN_ERROR, remainingAttempts);
                    AppLog.logDebug(TAG, "getPinForVerify:" + StringReplaceChart.ReplaceChart(cachedPin));
                    if (ParamsEmptyChecker.isEmpty(cachedPin)) {
                        AppLog.logError(TAG, "用户取消输入pin");
                        throw new CISSFailure(700001,
                                ErrorMessageTable.getErrorMessage(700001));
                    }
                    verifyResult = this.getCardSdk().verifyPin(cachedPin, pinType);
                    if (verifyResult.position == 0) {
                        return;
                    }

                }
                // After the retries are used up, the last position selects the error. Position 3
                // shows a PIN_LOCKED prompt and then throws 700003. Position 4 throws 700006,
                // which the SKF genSignKeyPair overload handles by deleting the app. Any other
                // value throws 700002.
                int ret = verifyResult.position;
                if (ret == 0) {
                    return;
                } else if (ret == 3) {
                    getPin.getPin(uAppId, GetPin.PinErrorType.PIN_LOCKED, 0);
                    throw new CISSException(700003, ErrorMessageTable.getErrorMessage(700003));
                } else if (ret == 4) {
                    throw new CISSException(700006, ErrorMessageTable.getErrorMessage(700006));
                } else {
                    throw new CISSException(700002, "PIN错误");
                }
            }
        } catch (CISSException e1) {

            throw e1;
        } catch (Exception e) {

            // Any other exception, such as one from the GetPin callback, becomes failure code
            // 700002.
            throw new CISSFailure(700002, e);
        }

    }
    @Override
    public synchronized void activateCard(ActivateHandler activate) throws CISSException {
        Preconditions.checkNotNull(activate, "activateCard null");
        // Activation runs against the default app. The card's activateInit response is handed to
        // the caller's ActivateHandler, which must return the APDU to send.
        this.getCardSdk().openDefaultUDun();
        String secChannelBuilderApdu = activate.activate(this.getCardSdk().activateInit());
        // A null or empty APDU from the handler means activation cannot go on, so 700007 is thrown
        // before anything is sent.
        if(ParamsEmptyChecker.isEmpty(secChannelBuilderApdu)){
            throw new CISSException(700007,
                    ErrorMessageTable.getErrorMessage(700007));
        }
        this.getCardSdk().transmitApdu(secChannelBuilderApdu);
    }


    /**
     * @bussiness: 检测激活
     */
    @Override
    public synchronized boolean checkActivateCard() throws CISSException{
        this.getCardSdk().openDefaultUDun();
        // Reads only the isActivate flag of activateInit. Nothing is sent to change the card's
        // state.
        return this.getCardSdk().activateInit().isActivate;
    }

    @Override
    public synchronized void close() throws IOException {
        try {

            if(this.cardSdk==null){
                return;
            }

            if(this.cardSdk.getChannel()==null){
                return;
            }
            this.cardSdk.getChannel().close();
        } catch (Exception e) {

            // Any failure during close is rethrown as IOException, with the original exception as
            // its cause.
            throw new IOException(e.getMessage(), e);
        }
    }
    @Override
    synchronized public boolean connectMiroVel()  throws CISSException{
        try {
            if (this.cardSdk == null) {
                AppLog.logError(TAG, "card sdk null");
                return false;
            }
            this.getCardSdk().connectDev();
            this.getCardSdk().openMainSecureElement();
            return true;
        } catch (Exception e) {

            AppLog.logException(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * @bussiness: 连接sim key
     */
    @Override
    synchronized public boolean connectMiroVel(Context context, ConnectLiteConfig connectLiteConfig) throws CISSException {
        // Tries, in order, reuse of the current channel, then OMA, then NFC, then BLE, and stops
        // at the first success. Each new transport replaces cardSdk through setCardSDK and is
        // tested with connectMiroVel(). Any exception, including one from a null config, is logged
        // and yields false. The finally block sets channelOpen to the outcome, so a failed call
        // clears it.
        boolean openMain = false;
        try {
            /**取消已有链接*/
            if (connectLiteConfig.disableExistingChannel) {

                // When the config asks to drop the existing channel, the service is reset to the
                // NoneApduSender transport. Reuse is skipped even if channelOpen is set.
                openMain = false;
                setCardSDK(ChannelFactory.createCardSdkFromAdapter(context, NoneApduSender.getInstance()));
            } else if (channelOpen) {
                // Reuse is tried only when the previous contextual connect succeeded, as recorded
                // in channelOpen.
                openMain = connectMiroVel();
            }
            /**已链接成功*/
            if(openMain){
                return openMain;
            }
            /**OMA方式*/
            if (connectLiteConfig.useOMA) {
                // Each attempt installs a fresh service through setCardSDK before testing it. A
                // failed attempt therefore leaves cardSdk on that failed transport until the next
                // attempt replaces it.
                setCardSDK(ChannelFactory.createCardSdkFromAdapter(context, ApduSenderFacade.getInstance(context)));
                openMain = connectMiroVel();
            } else {
                AppLog.logWarning(TAG, "没有使用 OMA 通道");
            }
            /**已链接成功*/
            if(openMain){
                return openMain;
            }
            /**NFC方式*/
            if (!openMain && connectLiteConfig.useNFC) {
                setCardSDK(ChannelFactory.createCardSdkFromAdapter(context, new NfcApduSender(context)));
                openMain = connectMiroVel();
            } else {
                AppLog.logWarning(TAG, "没有使用 NFC 通道");
            }
            /**已链接成功*/
            if(openMain){
                return openMain;
            }
            /**BLE方式*/
            CardInfo cardInfo = null;
            // Unlike OMA and NFC, BLE has no config flag. It is tried whenever BleResolver returns
            // a provider for the configured bleType and bleValue, and when that provider reports
            // card info.
            CardInfoProvider cardInfoProvider = BleResolver.resolve(context, connectLiteConfig.bleType, connectLiteConfig.bleValue, null);
            if(cardInfoProvider!=null) {
                cardInfo = cardInfoProvider.getCardInfo();
                if (cardInfo != null) {
                    setCardSDK(ChannelFactory.createCardSdk(context, cardInfo));
                    openMain = connectMiroVel();
                } else {
                    AppLog.logWarning(TAG, "没有可用的蓝牙信息");
                }
            }else{
                AppLog.logWarning(TAG, "没有使用 Ble 通道");
            }

            if(openMain){
                return openMain;
            }

        } catch (Exception e) {
            AppLog.logException(TAG, e.getMessage(), e);
        }finally {
            // Runs on every exit, including the early returns. A successful call leaves true, and
            // a failed or throwing call leaves false.
            channelOpen = openMain;
        }
        return false;
    }
    /**
     * @bussiness:创建用户应用
     */

    @Override
    synchronized public ContainerIdInfo createUAppIfNecessary(SecChannelBuilder secChannelBuilder, PinHandler pinHandler, ContainerInfoNotify notify) throws CISSException {
        AppLog.logDebug(TAG, "createUAppIfNecessary");
        try {
            this.getCardSdk().openMainSecureElement();
            List<String> uDunIds = this.getCardSdk().enumUDunId();
            // The caller's builder turns the card's channel-init data into the APDU that opens the
            // channel. The same response supplies the app id, the container id, Tar and the MAC
            // key.
            BuildSecChannelApdu channelApdu = secChannelBuilder.buildSecChannel(this.getCardSdk().buildSecChannelInit());
            this.getCardSdk().buildSecChannel(channelApdu.apdu);
            ContainerAuth auth = new ContainerAuth();
            // The ContainerAuth passed to createUDun takes its key from the last sixteen units of
            // the channel APDU, as FdwSecChannelHelper.lastSixteen returns them, and its MAC key
            // from skuMac.
            auth.key = FdwSecChannelHelper.lastSixteen(channelApdu.apdu);
            auth.macKey = channelApdu.skuMac;
            auth.apdu = channelApdu;
            String uDunId = channelApdu.uKeyId;
            boolean isUDunIdExists = false;
            for (String oneUDunId : uDunIds) {
                if (oneUDunId.equals(uDunId)) {
                    isUDunIdExists = true;
                    break;
                }
            }
            if (!isUDunIdExists) {
                // The PIN is requested only when the app must be created. An empty value aborts
                // with 700001, and nothing is written to the card.
                String userPinForSet = pinHandler.getPinForSet();
                if (ParamsEmptyChecker.isEmpty(userPinForSet)) {
                    throw new CISSFailure(700001,
                            ErrorMessageTable.getErrorMessage(700001));
                } else {
                    Preconditions.checkNotNull(secChannelBuilder, "devAuth null");
                    Preconditions.checkNotNull(pinHandler, "getUserPinForSet null");
                    this.getCardSdk().createUDun(uDunId, channelApdu.Tar, userPinForSet, 5, auth);
                    // onUAppAdded fires only when this call created the app, not when the app
                    // already existed.
                    if (notify != null) {
                        notify.onUAppAdded(uDunId);
                    }
                }
            }
            ContainerIdInfo info = new ContainerIdInfo();
            info.uDunId = channelApdu.uKeyId;
            info.containerId = channelApdu.containerId;
            return info;
        } catch (CISSException e1) {

            throw e1;
        } catch (Exception e) {
            AppLog.logException(TAG, e.getMessage(), e);
            // Exceptions that are not CISSException are logged and reported as failure 999999.
            throw new CISSFailure(999999, e);
        }

    }

    /**
     * @bussiness: 使用对称密钥进行解密
     */
    @Override
    synchronized public byte[] decryptBySymmetricKey(String uAppId, String containerId, int algFlag, int mode, byte[] iv, byte[] decData) throws CISSException {
        // Checks and the algorithm test run before any card command, so a rejected call leaves the
        // card's selection unchanged.
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(containerId, "containerId null");
        // The IV is required only in CBC mode. In other modes it is passed through to the card as
        // given, null included.
        if (mode == AlgFlag.MODE_CBC) {
            Preconditions.checkNotNull(iv, "iv null");
        }
        Preconditions.checkNotNull(decData, "cipher null");
        ParamChecks.checkOperation(algFlag);
        this.cardSdk.openUDun(uAppId);
        this.getCardSdk().openContainer(containerId);
        // No PIN is verified here. Decryption relies on the app and container that the two
        // preceding calls selected.
        return this.cardSdk.decryptBySymmetricKey(algFlag, mode, iv, decData);
    }
    /**
     * @bussiness：删除密钥容器
     */
    @Override
    synchronized public void deleteContainer(String uAppId, String containerId, GetPin pinOfVerify) throws CISSException {

        // The PIN is verified after the app is opened and before the delete. A non-CISSException
        // is logged and rethrown as CISSFailure 999999.
        try {
            // All three arguments are checked before the card is touched.
            Preconditions.checkNotNull(uAppId, "uAppId null");
            Preconditions.checkNotNull(containerId, "containerId null");
            Preconditions.checkNotNull(pinOfVerify, "getUserPin null");
            this.getCardSdk().openUDun(uAppId);
            this.verifyPin(uAppId, pinOfVerify);
            this.getCardSdk().deleteContainer(containerId);
        } catch (CISSException e1) {

            throw e1;
        } catch (Exception e) {
            AppLog.logException(TAG, e.getMessage(), e);
            throw new CISSFailure(999999, e);
        }
    }

    @Override
    synchronized public void deleteUApp(SecChannelBuilder devAuth, String uAppId) throws CISSException {
        try {
            // Both arguments are checked up front. Every failure goes through
            // ExceptionWrapper.wrap after logging, rather than through a separate CISSException
            // path.
            Preconditions.checkNotNull(uAppId, "uAppId null");
            Preconditions.checkNotNull(devAuth, "devAuth null");
            if (uAppId == null) {
                return;
            }
            this.getCardSdk().openUDun(uAppId);

            // The main secure element is opened after the app selection, so the secure channel is
            // built at main-element level before deleteUDun.
            this.getCardSdk().openMainSecureElement();
            BuildSecChannelApdu channelApdu = devAuth.buildSecChannel(this.getCardSdk().buildSecChannelInit());
            this.getCardSdk().buildSecChannel(channelApdu.apdu);
            ContainerAuth auth = new ContainerAuth();
            // Builds the ContainerAuth the same way as createUAppIfNecessary: key from lastSixteen
            // of the channel APDU, MAC key from skuMac, and the full response attached.
            auth.key = FdwSecChannelHelper.lastSixteen(channelApdu.apdu);
            auth.macKey = channelApdu.skuMac;
            auth.apdu = channelApdu;
            this.getCardSdk().deleteUDun(uAppId, auth);
        } catch (Exception e) {
            AppLog.logException(TAG, e.getMessage(), e);
            throw ExceptionWrapper.wrap(e);
        }

    }
    /**
     * @Bussiness: 加密消息
     */
    @Override
    synchronized public byte[] encryptBySymmetricKey(String uAppId, String containerId, int algFlag, int mode, byte[] iv, byte[] encData) throws CISSException {
        // Mirrors decryptBySymmetricKey. The IV is needed only for CBC, there is no PIN check, and
        // the card performs the encryption in the selected container.
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(containerId, "containerId null");
        if (mode == AlgFlag.MODE_CBC) {
            Preconditions.checkNotNull(iv, "iv null");
        }
        Preconditions.checkNotNull(encData, "sourceData null");
        ParamChecks.checkOperation(algFlag);
        this.getCardSdk().openUDun(uAppId);
        this.getCardSdk().openContainer(containerId);
        return this.getCardSdk().encryptBySymmetricKey(algFlag, mode, iv, encData);
    }
    /**
     * @bussiness: 属于uAppId的密钥容器信息列表的集合
     */
    @Override
    synchronized public List<ContainerIdInfo> enumContainerInfo(String uAppId) throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        this.getCardSdk().openUDun(uAppId);
        // Lists the containers of the app just opened. The result depends on openUDun having
        // selected uAppId.
        return this.getCardSdk().enumContainerId();
    }
    /**
     * @bussiness：返回用户应用列表集合
     */
    @Override
    synchronized public List<String> enumUapp() throws CISSException {
        // Enumerates apps without opening the main element first, so it runs against whatever the
        // transport currently has selected.
        return this.getCardSdk().enumUDunId();
    }
    /**
     *
     * @bussiness: 生成证书签名请求
     */
    @Override
    synchronized public byte[] genCSR(String uAppId, String containerId, int algFlag, int mode, String subject, GetPin pinOfVerify) throws CISSException {
        try {
            Preconditions.checkNotNull(uAppId, "uAppId null");
            Preconditions.checkNotNull(containerId, "containerId null");
            Preconditions.checkNotNull(subject, "subject null");
            Preconditions.checkNotNull(pinOfVerify, "getUserPin null");
            // The algorithm flag and mode are validated on their own and then as a pair, before
            // any card command.
            ParamChecks.checkCardFlag(algFlag);
            ParamChecks.checkMode(mode);
            ParamChecks.checkModeAndFlag(algFlag, mode);
            this.getCardSdk().openUDun(uAppId);
            this.getCardSdk().openContainer(containerId);
            // Exports the public key with flag true, which is the same flag value used for the
            // encryption key in readCer and readPublicKey. That key is embedded in the request.
            byte[] pubKey = this.getCardSdk().exportPublicKey(true);
            ChannelTransport transport = null;
            // SM3 requests are built by CsrBuilder and all other hash flags by CsrGenerator. Both
            // are used through ChannelTransport.
            if (AlgFlag.HASH_SM3 == algFlag) {
                transport = new CsrBuilder();
            } else {
                transport = new CsrGenerator();
            }
            // sendCommand builds the data to sign from the subject, algorithm and public key. The
            // card signs that data after the PIN check, and sendRaw turns the signature into the
            // returned request bytes.
            byte[] csrApdu = transport.sendCommand(subject, algFlag, pubKey);
            this.verifyPin(uAppId, pinOfVerify);
            return transport.sendRaw(this.getCardSdk().signHash(mode, algFlag, csrApdu));

        } catch (CISSException e2) {
            throw e2;
        } catch (Exception e) {
            // Other exceptions keep only their message and are reported as CISSException 999999.
            throw new CISSException(999999, e.getMessage());
        }

    }
    @Override
    synchronized public String genRandom(int byteLen) throws CISSException {
        this.cardSdk.openDefaultUDun();
        int i = byteLen / 16;
        if (byteLen % 16 > 0) {
            i += 1;
        }
        StringBuilder retBuilder = new StringBuilder();
        for(int j=0;j<i;j++){
            retBuilder.append(this.cardSdk.getRandom(16));
        }
        return retBuilder.substring(0, byteLen);
    }
    /**
     * @bussiness: 生成签名密钥对
     * 配置层，先找到需要删除的， （调用函数）删除现在的，回调； 生成新的
     */

    @Override
    synchronized public ContainerIdInfo genSignKeyPair(String uAppId, String containerId, int algFlag, GetPin pinOfCreateIfNotExistsOrOpen, ContainerInfoNotify containerChangedNotify) throws CISSException {

        try {
            Preconditions.checkNotNull(uAppId, "uAppId null");
            Preconditions.checkNotNull(containerId, "containerId null");
            Preconditions.checkNotNull(pinOfCreateIfNotExistsOrOpen, "getUserPin null");
            ContainerIdInfo result = new ContainerIdInfo();
            // check algo.
            if (!AlgFlag.validate(algFlag)) {
                AppLog.logError("GenSignKeyPair", "无效参数 algFlag");
                throw new CISSFailure(700001, ErrorMessageTable.getErrorMessage(700001));
            }
            // The algorithm flag, not a separate mode, is passed to checkMode here.
            ParamChecks.checkMode(algFlag);
            //检查用户key_app是否存在
            this.getCardSdk().openMainSecureElement();
            List<String> containerNames = this.getCardSdk().getContainerNames();
            boolean isSuchUsrKeyApp = false;
            for (String containerName : containerNames) {
                if (containerName.equals(uAppId)) {
                    isSuchUsrKeyApp = true;
                    break;
                }
            }
            //不存在则报错
            if (!isSuchUsrKeyApp) {
                throw new CISSFailure(300002, "U盾不存在");
            }
            this.getCardSdk().openUDun(uAppId);
            // The PIN is verified before the container list is read, so an existing container is
            // never deleted without a verified PIN.
            this.verifyPin(uAppId, pinOfCreateIfNotExistsOrOpen);
            List<ContainerIdInfo> cons = this.getCardSdk().enumContainerId();
            boolean hasDelete = false;
            for (ContainerIdInfo con : cons) {
                if (con.containerId.equals(containerId)) {
                    this.getCardSdk().deleteContainer(containerId);
                    hasDelete = true;
                    break;
                }
            }
            // Deletion is reported only if a matching container was found. An exception from the
            // listener is logged as a warning and does not stop the key generation.
            if (hasDelete && containerChangedNotify != null) {
                try {
                    containerChangedNotify.onContainerDeleted(uAppId, containerId);
                } catch (Exception warning) {
                    AppLog.logWarningException(TAG, warning.getMessage(), warning);
                }
            }
            // The new container is created with the fixed argument "0100", then opened so that
            // genSignKeyPair targets it.
            this.getCardSdk().createContainer(containerId, "0100");
            this.getCardSdk().openContainer(containerId);
            this.getCardSdk().genSignKeyPair(algFlag);
            AppLog.logDebug(TAG, "创建密钥对成功");
            // onContainerAdded runs after the key pair exists. A non-CISSException from it reaches
            // the outer handler, which logs it and returns null.
            if (containerChangedNotify != null) {
                containerChangedNotify.onContainerAdded(uAppId, containerId);
            }
            result.uDunId = uAppId;
            result.containerId = containerId;
            result.algFlag = algFlag;
            result.hasSignKeypair = true;
            return result;

        } catch (CISSException e2) {

            throw e2;
        } catch (Exception e) {

            AppLog.logException(TAG, e.getMessage(), e);

        }
        // Reached only after a non-CISSException has been logged, so callers receive null instead
        // of an exception.
        return null;
    }
    @Override
    synchronized public ContainerIdInfo genSignKeyPair(SecChannelBuilder secChannelBuilder, int algFlag, PinHandler pinHandler, ContainerInfoNotify notify) throws CISSException {
        AppLog.logDebug(TAG, "genSignKeyPairSKF");
        try {
            ContainerIdInfo containerIdInfo = new ContainerIdInfo();
            // check algo.
            if (!AlgFlag.validate(algFlag)) {
                AppLog.logError("GenSignKeyPair", "无效参数 algFlag");
                throw new CISSFailure(500001, "无效参数 algFlag");
            }
            ParamChecks.checkMode(algFlag);
            containerIdInfo = this.createUAppIfNecessary(secChannelBuilder, pinHandler, notify);
            String uDunId = containerIdInfo.uDunId;
            String containerId = containerIdInfo.containerId;
            try {
                return this.genSignKeyPair(uDunId, containerId, algFlag, pinHandler, notify);
            } catch (CISSException e) {
                // 700006 is the code verifyPinOfType throws for result position 4. In that case
                // the app is deleted again, and a failure to delete is only logged. The original
                // exception is always rethrown.
                if (700006 == e.getCode()) {
                    try {
                        this.deleteUApp(secChannelBuilder, uDunId);
                    } catch (CISSException e2) {
                        AppLog.logException(TAG, "因pin设置错误而删除U盾时异常:" + e2.getMessage(), e2);
                    }
                }
                throw e;

            }
        } catch (CISSException e2) {

            throw e2;
        } catch (Exception e) {

            AppLog.logException(TAG, e.getMessage(), e);

        }
        return null;
    }

    @Override
    public String getCardChannelConnDetail() throws CISSException {
        return this.cardSdk.getChannel().getAddress();
    }

    @Override
    public String getCardChannelName() throws CISSException {
        // Reports the channel's getVersion value as its name. Like the method above, it is not
        // synchronized.
        return this.cardSdk.getChannel().getVersion();
    }
    @Override
    synchronized public OTPKeyParam getImportOTPKeyParam(String uAppId, GetPin getPin) throws CISSException {
        this.getCardSdk().openUDun(uAppId);
        OTPKeyParam result = new OTPKeyParam();

        // For this one app id no PIN is requested or verified. Every other app is verified once
        // through verifyPinNoType, with no retry loop.
        if (!"FMSH.DC.APP".equals(uAppId)) {
            String password = getPin.getPin(uAppId, GetPin.PinErrorType.NONE, 5);
            this.getCardSdk().verifyPinNoType(password);
        }

        // The publicKey field is filled from getVersion(). The serial number and macV4 come from
        // getDevInfo.
        String publicKey = this.getCardSdk().getVersion();
        result.publicKey = publicKey;
        UKInfo info = this.getCardSdk().getDevInfo();
        result.serialNumber = info.serialNumber;
        result.macV4 = info.macV4;
        return result;
    }

    /**
     * @bussiness: 获取一动态口令
     */
    @Override
    synchronized public String getOTP(String uAppId, byte[] T, byte[] K, String algName, int returnCodeLen) throws CISSException {
        Preconditions.checkNotNull(T, "T null");
        this.getCardSdk().openUDun(uAppId);
        // Only T is null-checked. The card computes the code in the selected app from T, K,
        // algName and returnCodeLen, with no PIN check.
        return this.getCardSdk().getOtp(T, K, algName, returnCodeLen);
    }

    /**
     * @bussiness: skeyinfo
     */
    @Override
    public SKFDevinfo getSKFDevinfo() throws CISSException {
        // Not synchronized, and it opens no app first.
        return this.getCardSdk().getSkfDevInfo();
    }

    @Override
    public synchronized UKInfo getMiroVelInfo() throws CISSException {
        return this.getCardSdk().getDevInfo();
    }


    @Override
    public UKInfo getMiroVelInfo2() throws CISSException
    {
        // Returns getDevInfoForActivator rather than getDevInfo, and unlike getMiroVelInfo it is
        // not synchronized.
        return getCardSdk().getDevInfoForActivator();
    }

    /**
     * @bussiness: 哈希运算
     */
    @Override
    synchronized public byte[] hash(String uAppId, String containerId, int algFlag, byte[] hashData) throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(containerId, "containerId null");
        Preconditions.checkNotNull(hashData, "sources null");
        ParamChecks.checkCardFlag(algFlag);
        this.cardSdk.openUDun(uAppId);
        this.cardSdk.openContainer(containerId);
        // Hashing needs no PIN. computeHash runs on the app and container opened just before it.
        return this.cardSdk.computeHash(algFlag, hashData);
    }
    /**
     * @bussiness: 导入加密密钥对
     */
    @Override
    synchronized public void importEncryptKeyPair(String uAppId, String containerId, int algFlag, int addFlag, String encrKey, String signKey, String signValueOfPriKey,GetPin getPin) throws CISSException {
        // A non-CISSException is logged and rethrown as CISSFailure 999999.
        try {
            Preconditions.checkNotNull(uAppId, "uAppId null");
            Preconditions.checkNotNull(containerId, "containerId null");
            Preconditions.checkNotNull(encrKey, "symmetricKeyEncBySignPubKey null");
            Preconditions.checkNotNull(signKey, "publicKey null");
            Preconditions.checkNotNull(signValueOfPriKey, "privateKeyEncBySymmetricKey null");
            Preconditions.checkNotNull(getPin, "getUserPin null");
            // SM2 is mapped to SM2_V2 before validation, so checkMode and the import always see
            // the V2 flag for SM2 keys.
            if (algFlag == AlgFlag.SM2)
                algFlag = AlgFlag.SM2_V2;

            // Catches ids that are non-null but empty and reports 500001 before any card access.
            if (ParamsEmptyChecker.isEmpty(uAppId, containerId)) {
                throw new CISSFailure(500001);
            }

            ParamChecks.checkMode(algFlag);
            ParamChecks.checkOperation(addFlag);
            this.cardSdk.openUDun(uAppId);
            this.getCardSdk().openContainer(containerId);
            this.verifyPin(uAppId, getPin);
            // signKey is set as both host and path, encrKey as prefix, and signValueOfPriKey as
            // name. The timeout is fixed at 1.
            PathComposer param = PathComposer.newBuilder().setMode(algFlag)
                    .setPriority(addFlag).setHost(signKey).setPrefix(encrKey)
                    .setPath(signKey).setName(signValueOfPriKey)
                    .setTimeout(1)
                    .build();

            this.getCardSdk().importEncryptKeyPair(param);
            AppLog.logDebug(TAG, "导入加密密钥对成功");
        } catch (CISSException e2) {

            throw e2;
        } catch (Exception e) {

            AppLog.logException(TAG, e.getMessage(), e);
            throw new CISSFailure(999999, e);
        }
    }

    @Override
    synchronized public void importOTPKey(String uAppId, String encData) throws CISSException {
        Preconditions.checkNotNull(encData, "otpKeyEncByPubKey null");
        // The app is opened but no PIN is verified before the encrypted OTP key is imported.
        this.getCardSdk().openUDun(uAppId);
        this.getCardSdk().importOtpKey(encData);
    }
    /**
     * @bussiness: 导入对称密钥
     */
    @Override
    synchronized public void importSymmetricKey(String uAppId, String containerId, int type, String keyData, GetPin getPin) throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(containerId, "containerId null");
        Preconditions.checkNotNull(keyData, "symmetricKeyEncBySignPubKey null");
        Preconditions.checkNotNull(getPin, "getUserPin null");
        // The PIN is verified after the app and container are selected and before the import, so a
        // wrong PIN leaves the key unwritten.
        ParamChecks.checkOperation(type);
        this.getCardSdk().openUDun(uAppId);
        this.getCardSdk().openContainer(containerId);
        this.verifyPin(uAppId, getPin);
        this.getCardSdk().importSymmetricKey(type, keyData);
    }
    @Override
    public synchronized void modifyKey(ModifyKeyApduBuilder modifyKeyApduBuilder) throws CISSException {
        Preconditions.checkNotNull(modifyKeyApduBuilder, "modifyKey null");
        this.getCardSdk().openMainSecureElement();
        // The caller's builder answers the card's channel-init data. Both the device-auth APDU and
        // the key-change APDU must be non-empty, or 700007 is thrown before anything is sent.
        ModifyKeyApdu apdu = modifyKeyApduBuilder.buildModifyKey(this.getCardSdk().buildSecChannelInit());
        if (apdu == null || ParamsEmptyChecker.isEmpty(apdu.devAuthApdu, apdu.modifyKeyApdu)) {
            throw new CISSException(700007, ErrorMessageTable.getErrorMessage(700007));
        }
        // The device-auth APDU opens the secure channel that the following key-change APDU needs.
        this.getCardSdk().buildSecChannel(apdu.devAuthApdu);
        this.getCardSdk().transmitApdu(apdu.modifyKeyApdu);
    }

    @Override
    synchronized public void modifySerialNumber(ModifySerialApduBuilder modifySerialApduBuilder) throws CISSException {

        Preconditions.checkNotNull(modifySerialApduBuilder, "modifySerialNumber null");
        this.getCardSdk().openMainSecureElement();
        // Same handshake as modifyKey, with a primary serial APDU and an optional second one,
        // modifySerialNumberApduFb.
        ModifySerialNumberApdu apdu = modifySerialApduBuilder.buildApdu(this.getCardSdk().buildSecChannelInit());
        if (apdu == null || ParamsEmptyChecker.isEmpty(apdu.devAuthApdu, apdu.modifySerialNumberApdu)) {
            throw new CISSException(700007, ErrorMessageTable.getErrorMessage(700007));
        }
        this.getCardSdk().buildSecChannel(apdu.devAuthApdu);

        boolean modify = false;
        // A MiroVelCardException from either APDU is only logged. The method returns normally even
        // when both fail, and the outcome appears only in the debug log.
        try {
            this.getCardSdk().transmitApdu(apdu.modifySerialNumberApdu);
            modify = true;
        } catch (MiroVelCardException e) {
            AppLog.logException(TAG, "修改序列号1失败:"+e.getMessage(), e);
        }
        // The second APDU is sent whenever it is non-empty, even if the first succeeded.
        if (!ParamsEmptyChecker.isEmpty(apdu.modifySerialNumberApduFb)) {
            try {
                this.getCardSdk().transmitApdu(apdu.modifySerialNumberApduFb);
                modify = true;
            } catch (MiroVelCardException e) {
                AppLog.logException(TAG, "修改序列号2失败:"+e.getMessage(), e);
            }
        }
        AppLog.logDebug(TAG, "修改序列号结果:"+modify);
    }

    /**
     * @bussiness：私钥解密
     */
    @Override
    synchronized public byte[] privateKeyDecrypt(String uAppId, String containerId, byte[] decData, boolean isTransformAscii2Bin,
                                                 int algFlagValue,GetPin getPin) throws CISSException {
        try {
            Preconditions.checkNotNull(uAppId, "uAppId null");
            Preconditions.checkNotNull(containerId, "containerId null");
            Preconditions.checkNotNull(decData, "cipher null");
            Preconditions.checkNotNull(getPin, "getUserPin null");
            ParamChecks.checkMode(algFlagValue);
            AppLog.logDebug(TAG, "私钥解密的内容:"+decData);
            this.getCardSdk().openUDun(uAppId);
            this.getCardSdk().openContainer(containerId);
            // The PIN is verified before the length checks, so a badly sized input still costs a
            // PIN prompt.
            this.verifyPin(uAppId, getPin);
            int asciiLen = decData.length;
            // SM2 input over 256 is rejected. RSA input must be a multiple of 128, so 256 passes
            // and 200 fails (remainder 72). Both limits apply to decData.length.
            if ((algFlagValue == AlgFlag.SM2 && asciiLen > 256)
                    || ((algFlagValue == AlgFlag.RSA_1024 || algFlagValue == AlgFlag.RSA_2048) && asciiLen % 128 != 0)) {
                AppLog.logError(TAG, "解密数据长度错误");
                throw new CISSFailure(500004,
                        "解密数据长度错误");
            }
            // AlgorithmFactory picks the CryptoOperation for the flag. It then drives the card
            // through getCardSdk with the final argument 1.
            CryptoOperation cryptoOperation = AlgorithmFactory.create(algFlagValue);
            return cryptoOperation.crypt(getCardSdk(), decData, isTransformAscii2Bin, algFlagValue,1);

        } catch (CISSException e2) {

            throw e2;
        } catch (Exception e) {

            AppLog.logException(TAG, e.getMessage(), e);

        }
        // Returned only after a non-CISSException has been logged.
        return null;
    }

    /**
     * @bussiness：私钥签名
     */

    @Override
    synchronized public byte[] privateKeySignHash(String uAppId, String containerId, byte[] hashData, int algFlag, int mode, GetPin getPin) throws CISSException {
        try {
            Preconditions.checkNotNull(uAppId, "uAppId null");
            Preconditions.checkNotNull(containerId, "containerId null");
            Preconditions.checkNotNull(hashData, "dataHash null");
            Preconditions.checkNotNull(getPin, "getUserPin null");
            ParamChecks.checkCardFlag(algFlag);
            ParamChecks.checkMode(mode);
            ParamChecks.checkModeAndFlag(algFlag, mode);
            this.getCardSdk().openUDun(uAppId);
            this.getCardSdk().openContainer(containerId);
            this.verifyPin(uAppId, getPin);
            // Only the SHA1, SHA256 and SM3 hash flags can be signed. This check runs after the
            // PIN has already been verified.
            boolean isHashAlgoFlag2 = (algFlag == AlgFlag.HASH_SHA1 || algFlag == AlgFlag.HASH_SHA256 || algFlag == AlgFlag.HASH_SM3);
            if (!isHashAlgoFlag2) {
                throw new CISSException(500001, "algFlagOfHash类型不对:" + algFlag);
            }
            return this.getCardSdk().signHash(mode, algFlag, hashData);

        } catch (CISSException e2) {

            throw e2;
        } catch (Exception e) {

            AppLog.logException(TAG, e.getMessage(), e);
            throw new CISSFailure(999999, e);
        }

    }

    /**
     * @bussiness: 读证书
     * compare等逻辑
     */
    @Override
    synchronized public byte[] readCer(String uAppId, String containerId, boolean isEncFlag) throws CISSException {

        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(containerId, "containerId null");
        // The disk cache is read first. The app and container are still opened in both cases,
        // because the hash check and a card export both need them.
        byte[] certInCache = CertDiskCache.getInstance().readCert(uAppId, containerId, isEncFlag);
        this.cardSdk.openUDun(uAppId);
        this.cardSdk.openContainer(containerId);

        if (!ParamsEmptyChecker.isEmpty(certInCache)) {
/**缓存证书末尾与卡内证书哈希一致时直接使用缓存*/
            byte[] certHash = this.cardSdk.exportCertificateHash(isEncFlag);
            int hashOffset = certInCache.length - certHash.length;
            byte[] hashInCache = ByteUtils
                    .copyRange(certInCache, hashOffset, certHash.length);
            if (Arrays.equals(certHash, hashInCache)) {
                return certInCache;
            }
        }
        // On a cache miss or mismatch, the certificate is exported from the card and overwrites
        // the cache entry for this app, container and flag.
        byte[] certOfCard = cardSdk.exportCertificate(isEncFlag);

        CertDiskCache.getInstance().writeCert(uAppId, containerId, isEncFlag, certOfCard);
        return certOfCard;
    }

    /**
     * 读取普通文件
     */
    @Override
    synchronized public byte[] readNormalFile(String uAppId, String path) throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        this.cardSdk.openUDun(uAppId);
        // Reads the file at path inside the opened app, with no PIN check. path is not
        // null-checked here.
        return this.cardSdk.readNormalFile(path);
    }

    /**
     * @bussiness: 读取公钥
     */
    @Override
    synchronized public String readPublicKey(String uAppId, String containerId, boolean isEncFlag) throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(containerId, "containerId null");
        this.getCardSdk().openUDun(uAppId);
        this.getCardSdk().openContainer(containerId);
        byte[] pubkey = this.getCardSdk().exportPublicKey(isEncFlag);
        // The exported key bytes are returned as a hex string.
        return HexStringConvert.parseByte2HexStr(pubkey);
    }
    /**
     * @bussiness：重置用户PIN码
     */
    @Override
    synchronized public void resetUserPin(String uAppId, GetPin getAdminPin, SetPin setUserPin) throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(getAdminPin, "getAdminPin null");
        Preconditions.checkNotNull(setUserPin, "getUserPinNew null");
        this.cardSdk.openUDun(uAppId);
        // The admin PIN is verified as type 0, with the same retry and lock handling as user PINs.
        this.verifyPinOfType(uAppId, getAdminPin, 0);
        String pinOfSet = setUserPin.getPinForSet();
        if (ParamsEmptyChecker.isEmpty(pinOfSet)) {
            AppLog.logError(TAG, "用户取消输入pin");
            throw new CISSFailure(700001,
                    ErrorMessageTable.getErrorMessage(700001));
        }
        // A new PIN must be at least 6 characters. Shorter values throw 700004 before resetPin is
        // called.
        if (pinOfSet.length() < 6) {

            throw new CISSFailure(700004,
                    ErrorMessageTable.getErrorMessage(700004));
        }
        this.cardSdk.resetPin(pinOfSet);
    }
    @Override
    synchronized public void resetUserPin(SecChannelBuilder devAuth, String uAppId, SetPin usrPin)
            throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(devAuth, "devAuth null");
        Preconditions.checkNotNull(usrPin, "getUserPinNew null");

        this.getCardSdk().openUDun(uAppId);
        BuildSecChannelApdu secChannel = devAuth
                .buildSecChannel(this.cardSdk.buildSecChannelInit());
        this.getCardSdk().buildSecChannel(secChannel.apdu);

        String userPinForSet = usrPin.getPinForSet();
        if (ParamsEmptyChecker.isEmpty(userPinForSet)) {
            AppLog.logError(TAG, "用户取消输入pin");
            throw new CISSFailure(700001,
                    ErrorMessageTable.getErrorMessage(700001));
        }
        if (userPinForSet.length() < 6) {

            throw new CISSFailure(700004,
                    ErrorMessageTable.getErrorMessage(700004));
        }
        //管理员PIN

        this.getCardSdk().resetAdminPin(userPinForSet);
        // This GetPin returns the same value on every prompt. If the card rejected it, each retry
        // would resubmit the same PIN until the returned count ran out.
        this.verifyPinOfType(uAppId, new GetPin() {

            @Override
            synchronized public String getPin(String pinName, int errorType, int retryCount) {
                return userPinForSet;
            }
        }, 0);

        this.cardSdk.resetPin(userPinForSet);
    }
    @Override
    synchronized public void scanMirovelDevice(Context context, OnMirovelFoundListener osl) throws CISSException {
        // Runs the scan on the caller's thread, with the listener receiving what is found.
        MirovelScanner.scanMiroVelCurrentThread(context,osl,false);
    }
    /** 此处注入*/
    @Override
    synchronized public void setCardSDK(MiroVelLiteService sdk) throws CISSException {
        Preconditions.checkNotNull(sdk, "cardsdk null");
        // Wrapped the same way as in the constructor. Later calls from any method use the new
        // service.
        this.cardSdk = new LoggingCardService(sdk);
    }

    /**
     * @bussiness: 修改用户pin
     */
    @Override
    synchronized public void updateUserPin(String uAppId, GetPin getUserPinOld, SetPin setUserPin) throws CISSException {
        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(getUserPinOld, "getUserPinOld null");
        Preconditions.checkNotNull(setUserPin, "getUserPinNew null");
        this.getCardSdk().openUDun(uAppId);
        // The old-PIN callback is wrapped so that the PIN accepted during verification can be
        // passed to changePin afterwards.
        CachedGetPin cachedOldPin = new CachedGetPin(getUserPinOld);
        this.verifyPin(uAppId, cachedOldPin);

        String pinOfSet = setUserPin.getPinForSet();
        if (ParamsEmptyChecker.isEmpty(pinOfSet)) {
            AppLog.logError(TAG, "用户取消输入pin");
            throw new CISSFailure(700001,
                    ErrorMessageTable.getErrorMessage(700001));
        }
        if (pinOfSet.length() < 6) {

            throw new CISSFailure(700004,
                    ErrorMessageTable.getErrorMessage(700004));
        }
        // changePin gets the old PIN from cachedOldPin.getCachedPin() rather than from a fresh
        // prompt.
        this.getCardSdk().changePin(cachedOldPin.getCachedPin(), pinOfSet);
    }
    /** 
     * @bussiness：写证书
     */
    @Override
    synchronized public void writeCer(String uAppId, String containerId, boolean isEncFlag, byte[] cert) throws CISSException {

        Preconditions.checkNotNull(uAppId, "uAppId null");
        Preconditions.checkNotNull(containerId, "containerId null");
        Preconditions.checkNotNull(cert, "cer null");
        this.getCardSdk().openUDun(uAppId);
        this.getCardSdk().openContainer(containerId);
        // The certificate is written to the card before the cache, so a failed card write leaves
        // the cache untouched.
        this.getCardSdk().importCertificate(isEncFlag, cert);
        //保存证书
        CertDiskCache.getInstance().writeCert(uAppId, containerId, isEncFlag, cert);
    }

    @Override
    synchronized public void writeNormalFile(String appName, String path, String fileId, byte[] writingData,GetPin getAdminPin) throws CISSException {

        Preconditions.checkNotNull(appName, "uAppId null");
        Preconditions.checkNotNull(writingData, "fileContent null");
        this.getCardSdk().openUDun(appName);
        //校验pin
        this.verifyPin(appName,getAdminPin);

        // path and fileId are passed through unchecked. Only the app name and data are
        // null-checked above.
        this.getCardSdk().writeNormalFile(path, fileId,writingData);
    }
}
