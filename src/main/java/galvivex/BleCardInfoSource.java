/*
 * Supplies card information for a device address by formatting the address and asking the card
 * repository for that card. Each call logs the raw address before the lookup.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;

public class BleCardInfoSource implements CardInfoProvider {

    private String deviceAddress;
    private CardOperations cardRepository;

    /**
     * @param deviceAddress
     */
    public BleCardInfoSource(String deviceAddress, CardOperations cardRepository) {
        this.deviceAddress = deviceAddress;
        this.cardRepository = cardRepository;
    }

    @Override
    public CardInfo getCardInfo() throws CISSFailure {
        AppLog.logDebug("BleByPhone", "connect BleByPhone:" + deviceAddress);
        // The repository is queried with the formatted id, not the raw address, and any
        // CISSFailure it throws passes straight to the caller.
        String formatted = IccidUtils.formatDeviceId(deviceAddress);
        return cardRepository.getCardInfo(formatted);
    }
}
