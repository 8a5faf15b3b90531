/*
 * Maps the connect config's bleType to a CardInfoProvider that locates the Bluetooth card. Each
 * provider is built from bleValue, the context or cardOperations, as that lookup kind needs.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig.BleType;

/**
 * Picks how the Bluetooth card is found from the connect config's bleType; null when BLE is not used.
 */
public class BleResolver {
    public static CardInfoProvider resolve(Context context, int bleType, String bleValue, CardOperations cardOperations) {
        switch (bleType) {
            case BleType.mac:
                return new BleMacCardProvider(bleValue);
            case BleType.phone:
                return new BleCardInfoSource(bleValue, cardOperations);
            case BleType.iccid:
                return new BleIccidCardProvider(context, cardOperations);
            case BleType.scan:
                return new BleCardScanner(context);
            // Tries the ICCID lookup first and scans only when it returns null. An exception from
            // the ICCID lookup propagates, and no scan is made.
            case BleType.scanIfIccidAbsent:
                return new CardInfoProvider() {
                    @Override
                    public CardInfo getCardInfo() throws CISSFailure {
                        CardInfo info = new BleIccidCardProvider(context, cardOperations).getCardInfo();
                        return info != null ? info : new BleCardScanner(context).getCardInfo();
                    }
                };
            // Any value not listed gives null, so callers must check for it before calling
            // getCardInfo.
            default:
                return null;
        }
    }
}
