/*
 * Creates MiroVelLiteService card drivers over one of several transports. The BLE path builds its
 * own channel and connection parameters from CardInfo, while the other paths choose an ApduSender
 * by ChannelType and wrap it in MiroVelCardDriver.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ChannelFactory {
    

    /**
     * 构建SDK
     *
     * @param context context
     * @return MiroVelLiteService
     */
    public static MiroVelLiteService createCardSdk(Context context, CardInfo info) throws CISSException {
        // The application context is used so the channel does not keep a reference to a
        // shorter-lived Activity.
        BleChannel smkeyBle = new BleChannel(context.getApplicationContext());
        BleApduSender bleApduSender = new BleApduSender(smkeyBle);
        PinInfo pinInfo = new PinInfo();
        // The ticket is the card's Bluetooth MAC field and the message is the initial connect PIN.
        // Both are passed on unchanged to setConnectionParams below.
        pinInfo.ticket = info.bluetoothMac4;
        pinInfo.message = info.initConnectPin;
        pinInfo.code = 0;
        // When CardInfo carries no connect PIN, the PIN is recovered by parsing the MAC field
        // itself into a second CardInfo.
        if (ParamsEmptyChecker.isEmpty(pinInfo.message)) {
            try {
                final CardInfo sn4Info =  CardInfoParser.parseCardInfo(info.bluetoothMac4);
                pinInfo.message = sn4Info.initConnectPin;
            } catch (Exception e) {
                AppLog.logException("CardSDKFactory",e.getMessage(),e);
            }
        }

        bleApduSender.setConnectionParams(pinInfo.ticket, pinInfo.message, pinInfo.code);
        return new MiroVelCardDriver(context, bleApduSender);
    }



    /**
     * 构建SDK
     */
    public static MiroVelLiteService createCardSdkFromAdapter(Context context,
                                                             ApduSender adapter) {
        // Returns null instead of propagating the error when the driver constructor throws, so
        // callers must handle a null service.
        MiroVelCardDriver miroVelCardDriver = null;
        try {
            miroVelCardDriver = new MiroVelCardDriver(context, adapter);
        } catch (Exception e) {
            AppLog.logWarningException("", e.getMessage(), e);
        }
        return miroVelCardDriver;
    }


    /**
     * 构建SDK
     */
    public static MiroVelLiteService createCardSdkByType(Context context,
                                                        ChannelType channelType) {
        ApduSender adapter;
        // NONE and OMA reuse shared sender instances, while NFC creates a new sender on each call.
        switch (channelType) {
            case NONE:
                adapter = NoneApduSender.getInstance();
                break;
            case OMA:
                adapter = ApduSenderFacade.getInstance(context);
                break;
            case NFC:
                adapter = new NfcApduSender(context);
                break;
            case BLE:
                // BLE needs the card's MAC and PIN, which this method does not receive, so it
                // throws instead of returning a service.
                throw new UnsupportedOperationException("use createBleCardSdk() instead");
            // Returns null for any enum constant not listed above.
            default:
                return null;
        }
        return createCardSdkFromAdapter(context, adapter);
    }


    /**
     * 通讯方式
     */
    public enum ChannelType {
        /**
         * 无
         */
        NONE,

        /**
         * OMA
         */
        OMA,

        /**
         * BLE通讯
         */
        BLE,

        /**
         * NFC
         */
        NFC
    }
}
