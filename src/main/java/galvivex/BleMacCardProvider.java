/*
 * Supplies card information for the MAC string fixed at construction, handing it to
 * CardInfoParser.parseCardInfo on every getCardInfo call.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;

public class BleMacCardProvider implements CardInfoProvider {

    private String mac;

    public BleMacCardProvider(String mac) {

        this.mac = mac;
    }

    @Override
    public CardInfo getCardInfo() {
        AppLog.logDebug("BleByMac", "connect BleByMac:" + mac);
        return CardInfoParser.parseCardInfo(mac);
    }
}
