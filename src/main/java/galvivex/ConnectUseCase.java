/*
 * Connects the session to a card by trying channels in a fixed order: the existing one, then OMA,
 * then NFC, then Bluetooth chosen by BleResolver. On success it stores the card's UKInfo, sets a
 * state of 1 or 2, and may report the card to the channel, which can answer by asking for a
 * serial-number rewrite, a key change or a log upload. run waits up to 80 seconds for the
 * submitted attempt. Failures are timestamped in a static window, and two failures less than ten
 * minutes apart trigger a log upload on the next attempt. A static string keeps the same card from
 * being reported twice.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;
import com.mirovel.sec.libciss.mirovel.entity.response.ActivateCardResponse;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.util.concurrent.TimeUnit;

import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.PhoneInfoUtil;
import tech.mirovel.dove.util.Preconditions;

public class ConnectUseCase extends AbstractUseCase<Object, Object, SecureChannelContext> implements ConnectUseCaseContract
{

    /**
     * sdk版本
     */
    private static final String sdkVersion = VersionInfo.getVersion();
    /**
     * 最近几次连接失败的时间
     */
    private static volatile TimeWindow<Long> uploadThrottle = new TimeWindow<>(5);
    
    /**
     * 缓存最近一次上报服务器的卡信息
     */
    private static volatile String lastNotifiedCard = "";

    private CardSdkProvider sdkProvider = ServiceHolder.getInstance();

    /**
     * Picks the identifier sent with a failed-connect notice. bleType 1 formats bleValue as a
     * serial number and 2 formats it as a device id. Any other type falls back to the phone's
     * ICCID, or "" when that is empty.
     */
    private String resolveConnectValue(ConnectConfig connectConfig) {
        if (1 == connectConfig.bleType) {
            return IccidUtils.formatSerialNumber(connectConfig.bleValue);
        } else if (2 == connectConfig.bleType) {
            return IccidUtils.formatDeviceId(connectConfig.bleValue);
        }
        // 其他蓝牙类型改用 iccid，iccid 为空时返回空字符串
        final String iccid = PhoneInfoUtil.getICCID(getContext());
        return ParamsEmptyChecker.isEmpty(iccid) ? "" : IccidUtils.formatIccid(iccid);
    }

    /**
     * Any exception from the timed get (timeout, interruption or a failure inside the attempt) is
     * logged, recorded as a failure and rethrown through ExceptionWrapper.wrap.
     */
    @Override
    public Boolean run(ConnectParam param) throws CISSException
    {
        try {
            Boolean result = (Boolean) submit(param).get(80L, TimeUnit.SECONDS);
            // Only an explicit true clears the failure window; null and false are recorded the
            // same way as a thrown exception.
            if (result != null && result) {
                uploadThrottle.reset();
            } else {
                uploadThrottle.record(System.currentTimeMillis());
            }
            return result;
        } catch (Exception e) {
            AppLog.logException(getName2(), e.getMessage(), e);
            uploadThrottle.record(System.currentTimeMillis());
            throw ExceptionWrapper.wrap(e);
        }
    }
    
    /**
     * Casts the submitted request to ConnectParam, so submitting any other type ends in a
     * ClassCastException.
     */
    @Override
    protected Object attach(Object request) throws CISSException
    {
        return doConnect((ConnectParam)request);
    }
    
    protected Boolean doConnect(ConnectParam param) throws CISSException
    {
        AppLog.logDebug("ConnectSKFJava", "========== buildUseCase ==========");
        Preconditions.checkNotNull(param);
        
        // Runs before any channel is tried, so failures recorded by earlier attempts can cause an
        // upload at the start of this one.
        uploadConnectLogIfDue(param);
        
        // Replaces the cached card info with an empty UKInfo, so a failed attempt does not leave
        // the previous card's details in the holder.
        reportCardInfo(new UKInfo());

        boolean connected = false;
        UKInfo ukInfo = null;
        // With disableExistingChannel the card SDK is swapped for a NONE-type one and the next
        // block is skipped, so the current channel is never reused.
        if (param.connectConfig.disableExistingChannel) {
            MiroVelLiteService sdk = ChannelFactory.createCardSdkByType(getContext(), ChannelFactory.ChannelType.NONE);
            component.getMirovelLite().setCardSDK(sdk);
        }
        // This class sets state to 1 or 2 only after a successful connect, so a positive value
        // means the current SDK has worked before and is tried first.
        if (component.component.state > 0 && !param.connectConfig.disableExistingChannel)
        {
        	// The && short-circuit assigns ukInfo only when connectMiroVel returns true. A
        	// connection whose info read gives null still leaves connected false and falls through
        	// to the next channel.
        	connected = component.getMirovelLite().connectMiroVel()
        	        && (ukInfo = component.getMirovelLite().getMiroVelInfo()) != null;
        }
        
        // OMA, and NFC below, are tried only while nothing earlier has connected.
        if (!connected && param.connectConfig.useOMA) {
            MiroVelLiteService oma = ChannelFactory.createCardSdkByType(getContext(), ChannelFactory.ChannelType.OMA);
            component.getMirovelLite().setCardSDK(oma);
            connected = component.getMirovelLite().connectMiroVel()
                    && (ukInfo = component.getMirovelLite().getMiroVelInfo()) != null;
        } else {
            AppLog.logWarning("ConnectSKFJava", "没有使用 OMA 通道");
        }
        
        if (!connected && param.connectConfig.useNFC) {
            MiroVelLiteService nfc = ChannelFactory.createCardSdkByType(getContext(), ChannelFactory.ChannelType.NFC);
            component.getMirovelLite().setCardSDK(nfc);
            // Unlike the OMA branch, NFC success does not read the card info here; the check just
            // below reads it.
            connected = component.getMirovelLite().connectMiroVel();
        } else {
            AppLog.logWarning("ConnectSKFJava", "没有使用 NFC 通道");
        }
        
        if (connected && ukInfo == null)
        {
            ukInfo =  component.getMirovelLite().getMiroVelInfo();
        }

        // Every existing, OMA or NFC success ends here with state "1" and state value 1. For
        // example, OMA connects and returns info, notifyCardInfo(info, flag, "1") runs, and the
        // method returns true.
        if (ukInfo != null)
        {
            notifyCardInfo(ukInfo, param.connectConfig.notifyConnectResult, "1");

            component.component.state = 1;
            // 连接成功
            return true;
        }

        // Reached only when the earlier channels all failed. A null resolver ends the attempt with
        // false and sends no failure notice.
        CardInfoProvider resolver = BleResolver.resolve(getContext(), param.connectConfig.bleType, param.connectConfig.bleValue, component.component.getChannel());
        if (resolver == null) {
            // 蓝牙不可用
            AppLog.logWarning("ConnectSKFJava", "没有使用 Ble 通道");
            return false;
        }

        connected = false;
        CardInfo selected = resolver.getCardInfo();

        // Card info that is missing or fails the MAC check skips the Bluetooth connect, so
        // connected stays false.
        if (selected != null && CardInfo.isMacAddrRight(selected)) {
            MiroVelLiteService ble = ChannelFactory.createCardSdk(getContext(), selected);
            component.getMirovelLite().setCardSDK(ble);
            connected = component.getMirovelLite().connectMiroVel();
        } else {
            AppLog.logWarning("ConnectSKFJava", "没有可用的蓝牙信息");
        }

        if (connected)
        {
            ukInfo = component.getMirovelLite().getMiroVelInfo();
        }
        // On failure the holder is set to null rather than the empty UKInfo stored at the start.
        // When notifyConnectResult is set, the failure is reported using resolveConnectValue's
        // identifier.
        if (ukInfo == null)
        {
            UKInfoHolder.getInstance().setUkInfo(null);

            connected = false;

            if (param.connectConfig.notifyConnectResult) {
                reportAndUploadLog(resolveConnectValue(param.connectConfig));
            }

            return connected;
        }

        // Bluetooth success reports with "3" and sets state 2, so the next run tries this SDK
        // first.
        notifyCardInfo(ukInfo, param.connectConfig.notifyConnectResult, "3");

        component.component.state = 2;
        
        return true;
    }

    /**
     * Always stores and saves the info locally. It goes to the server only when notification is
     * requested and its toString() differs from the last one sent. lastNotifiedCard changes only
     * after reportCardInfoSafely returns true, so a failed report is retried on the next connect.
     */
    private void notifyCardInfo(UKInfo ukInfo, boolean notifyConnectResult, String state) {
        reportCardInfo(ukInfo);
        if (notifyConnectResult) {
            String curr = ukInfo.toString();
            if (!curr.equals(lastNotifiedCard)){
                if(reportCardInfoSafely(ukInfo, state)){
                    lastNotifiedCard = curr;
                }
            } else {
                AppLog.logDebug("ConnectSKFJava", "卡信息已通知过了,不再进行通知!");
            }
        }
    }

    /**
     * Sends a connect notice with result "0" and empty second and third fields. If the reply is
     * "1" or "120", it uploads a type "172" log. Every exception is logged and swallowed, so this
     * never turns doConnect's false into a throw.
     */
    private void reportAndUploadLog(String bleValue) {
        try {
            String phoneNo = PhoneInfoUtil.getICCID(getContext());
            String imsi = PhoneInfoUtil.getIMSI(getContext());
            String manufacturer = PhoneInfoUtil.getManufacturer();
            String model = PhoneInfoUtil.getModel();
            String osVersion = PhoneInfoUtil.getOSVersion();

            String versionNo = PhoneInfoUtil.getVersionName(getContext());
            String connectResult = "0";

            String ret = component.component.getChannel().connectNotify(bleValue, "",
                    "", manufacturer, model, "Android", osVersion, sdkVersion, versionNo,
                    connectResult, phoneNo, imsi);
            if ("1".equals(ret) || "120".equals(ret)) {
                try {
                    String packageName = PhoneInfoUtil.getSelfPkgName(getContext());

                    // SdkRequest.build() passes the new request to the uploader's onResult before
                    // execute is called on it.
                    SdkRequest uploadReq = SdkRequest.newBuilderFrom(
                            component.component
                    )
                            .setUploader(sdkProvider.createPinHandler())
                            .setAuth(CardChannelFactory.createChannel(false))
                            .build();

                    LogParam logParam = LogParam.newBuilder().logType("172").targetPackageName(packageName).build();
                    Boolean ble = uploadReq.repoUpload.execute(logParam);
                    AppLog.logDebug("ConnectSKFJava", "UploadLogFile: " + ble.booleanValue());
                } catch (CISSException ex) {
                    AppLog.logException("ConnectSKFJava", ex.getMessage(), ex);
                }
                
            }
        } catch (Exception ex) {
            AppLog.logException("ConnectSKFJava", ex.getMessage(), ex);
        }
    }

    /**
     * Calls activateCard and acts on three response flags, each independently. changeCardType "1"
     * rewrites the serial number with an APDU from getNewDeviceId. changeKeyType "1" modifies the
     * key. uploadLogs "1" or "120" uploads a type "172" log. The first two steps catch any
     * Exception, but the upload catches only CISSException.
     */
    private void applyCardChanges(final String macV4, final String serialNumber, String manufacturer,
                                  String model, String osName, String osVersion, String sdkVersion,
                                  String versionName, String state, final String iccid, final String imsi) throws CISSFailure {
        ActivateCardResponse resp = component.component.getChannel().activateCard(macV4, serialNumber, manufacturer,
                model, osName, osVersion, sdkVersion, versionName,
                state, iccid, imsi);

        if ("1".equals(resp.changeCardType)) {
            try {
                component.getMirovelLite().modifySerialNumber(new ModifySerialApduBuilder() {
                    @Override
                    public ModifySerialNumberApdu buildApdu(BuildSecChannelInitResult apduEntity) throws CISSFailure {
                        return ConnectUseCase.this.component.component.getChannel().getNewDeviceId(serialNumber, iccid, imsi, macV4, apduEntity);
                    }
                });
                UKInfo ufi = component.getMirovelLite().getMiroVelInfo();
                if (ufi != null){
                    // Passes false so the refreshed info is stored without another server report,
                    // which would call reportCardInfoSafely and so this method again.
                    notifyCardInfo(ufi, false, "1");
                }
            } catch (Exception exx){
                AppLog.logException("ConnectSKFJava", exx.getMessage(), exx);
            }
        }

        if ("1".equals(resp.changeKeyType)) {
            try {
                // The inner catch sends status "141" before rethrowing, and success sends "140",
                // both with "2401". Catching Throwable means Errors also trigger the status call,
                // but only Exceptions are then absorbed by the outer catch.
                try {
                    component.getMirovelLite().modifyKey(new ModifyKeyApduBuilder() {
                        @Override
                        public ModifyKeyApdu buildModifyKey(BuildSecChannelInitResult apduEntity) throws CISSFailure {
                            return ConnectUseCase.this.component.component.getChannel().getNewKeyInfo(serialNumber, iccid, imsi, macV4, apduEntity);
                        }
                    });
                } catch (Throwable tedx) {
                    component.component.getChannel().apduStatusNotify(
                            serialNumber, iccid, imsi, macV4, "2401", "141");
                    throw tedx;
                }
                component.component.getChannel().apduStatusNotify(
                        serialNumber, iccid, imsi, macV4, "2401", "140");
            } catch (Exception exx){
                AppLog.logException("ConnectSKFJava", exx.getMessage(), exx);
            }
        }

        if ("1".equals(resp.uploadLogs) || "120".equals(resp.uploadLogs)) {
            try {
                String packageName = PhoneInfoUtil.getSelfPkgName(getContext());

                SdkRequest uploadReq = SdkRequest.newBuilderFrom(
                        component.component
                )
                        .setUploader(sdkProvider.createPinHandler())
                        .setAuth(CardChannelFactory.createChannel(false))
                        .build();

                LogParam logParam = LogParam.newBuilder().logType("172").targetPackageName(packageName).build();
                Boolean ble = uploadReq.repoUpload.execute(logParam);
                AppLog.logDebug("ConnectSKFJava", "UploadLogFile: " + ble.booleanValue());
            } catch (CISSException ex) {
                AppLog.logException("ConnectSKFJava", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Starts from the phone's ICCID and IMSI, but for a non-null card replaces them with the
     * card's own iccid, imsi, serial number and macV4. Any Exception is turned into false so
     * notifyCardInfo does not record the card as sent.
     */
    private boolean reportCardInfoSafely(UKInfo ukInfo, String updateFlag) {
        try {
            String phoneNo = PhoneInfoUtil.getICCID(getContext());
            String imsi = PhoneInfoUtil.getIMSI(getContext());
            String manufacturer = PhoneInfoUtil.getManufacturer();
            String model = PhoneInfoUtil.getModel();
            String osVersion = PhoneInfoUtil.getOSVersion();

            String versionNo = PhoneInfoUtil.getVersionName(getContext());
            String serialNumber = "";
            String deviceId = "";

            if (ukInfo != null) {
                serialNumber = ukInfo.serialNumber;
                phoneNo = ukInfo.iccid;
                imsi = ukInfo.imsi;

                deviceId = ukInfo.macV4;
            }

            applyCardChanges(deviceId, serialNumber, manufacturer,
                    model, "Android", osVersion, sdkVersion,
                    versionNo, updateFlag, phoneNo, imsi);
            return true;
        } catch (Exception ex) {
            AppLog.logException("ConnectSKFJava", ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Uploads a type "173" log only when the window holds both a first and a last failure time
     * less than 600000 ms apart. For example, failures at 0 and 300000 give 300000 < 600000 and
     * upload, while 0 and 700000 do not.
     */
    private void uploadConnectLogIfDue(ConnectParam param) {
        final Long start = uploadThrottle.getStart();
        if (start == null) {
            return;
        }
        final Long end = uploadThrottle.getEnd();
        if (end == null) {
            return;
        }

        // 记录的首末两次连接失败间隔小于 10 分钟时上传日志
        if (!(end - start < 600000)) {
            return;
        }

        // The window is cleared before the upload runs, so a failed upload is not retried until
        // new failures build up.
        uploadThrottle.reset();

        try {
            String packageName = PhoneInfoUtil.getSelfPkgName(getContext());

            String bleValue = "";

            // bleValue is sent as phoneNumber only for bleType 2; other types send "".
            if (2 == param.connectConfig.bleType){
                bleValue = param.connectConfig.bleValue;
            }

            SdkRequest uploadReq = SdkRequest.newBuilderFrom(
                    component.component
            )
                    .setUploader(sdkProvider.createPinHandler())
                    .setAuth(CardChannelFactory.createChannel(false))
                    .build();
            LogParam logParam = LogParam.newBuilder().logType("173").targetPackageName(packageName).phoneNumber(bleValue).build();
            Boolean ble = uploadReq.repoUpload.execute(logParam);
            AppLog.logDebug("ConnectSKFJava", "UploadLogFile: " + ble.booleanValue());
        } catch (CISSException ex) {
            AppLog.logException("ConnectSKFJava", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sets the in-process holder first, so it is updated even when the channel is null or saving
     * fails. Any exception from the JSON build or saveCardInfo is only logged.
     */
    private void reportCardInfo(UKInfo ukInfo)
    {
    	try{
            UKInfoHolder.getInstance().setUkInfo(ukInfo);
            if (component.component.getChannel() != null) {
                String cardInfoJson = IccidUtils.buildCardInfo(ukInfo);
                component.component.getChannel().saveCardInfo(cardInfoJson);
            } else {
                AppLog.logError("ConnectSKFJava", "getUDunRepo null");
            }
    	}catch (Exception e){
    		AppLog.logException("ConnectSKFJava", e.getMessage(), e);
    	}
    }

    /**
     * getTag and getName2 return the same tag used by this class's log calls.
     */
    @Override
    protected String getTag()
    {
        return "ConnectSKFJava";
    }
    
    @Override
    protected String getCategory()
    {
        return "MiroVel";
    }
    
    @Override
    protected String getName2()
    {
        return "ConnectSKFJava";
    }
}
