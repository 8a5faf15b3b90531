/*
 * Declares the card lifecycle calls against a server: reading and saving card info, activation,
 * building secure channels, key, PIN and device-id updates, UKey and container management, and
 * status notifications. The methods that take a BuildSecChannelInitResult pass on a value produced
 * on the card side and return APDU holder objects for the card.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;
import com.mirovel.sec.libciss.mirovel.entity.response.ActivateCardResponse;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;

/**
 * Card-level operations on the /skf/sdk server. Every method signals failure by throwing
 * CISSFailure, so callers get no error return value to check.
 */
public interface CardOperations extends ErrorHandler {
    CardInfo getCardInfo(String unionUserId) throws CISSFailure;

    ActivateCardResponse activateCard(String macV4, String deviceId, String manufacturer, String model, String osType, String osVersion, String cissVersion, String appVersion, String apduStatus, String iccid, String imsi) throws CISSFailure;

    /**
     * operateType and ticketId are passed through together with the card's initialization result;
     * the returned object holds the APDUs for the secure channel.
     */
    BuildSecChannelApdu buildSecureChannel(int operateType, BuildSecChannelInitResult initApdu, String ticketId) throws CISSFailure;

    BuildSecChannelApdu resetUKeyPin(String uKeyId, String selfRandom, String counter, String cardRandom) throws CISSFailure;

    ModifyKeyApdu getNewKeyInfo(String deviceId, String iccid, String imsi, String macV4, BuildSecChannelInitResult initApdu) throws CISSFailure;

    String connectNotify(String unionUserId, String macV4, String deviceId, String manufacturer, String model, String osType, String osVersion, String cissVersion, String appVersion, String apduStatus, String iccid, String imsi) throws CISSFailure;

    void deleteUKey(String uKeyId, String ticketId) throws CISSFailure;

    void certWriteStatusNotify(String uKeyId, String containerId, String certType, String certWriteStatus, String ticketId, String decryptStatus) throws CISSFailure;

    /**
     * The only management call that reports its outcome as a boolean rather than returning
     * nothing.
     */
    boolean deleteContainer(String uKeyId, String containerId, String ticketId) throws CISSFailure;

    ModifySerialNumberApdu getNewDeviceId(String deviceId, String iccid, String imsi, String macV4, BuildSecChannelInitResult bsc) throws CISSFailure;

    void addUKeyContainer(String uKeyId, String containerId, String ticketId) throws CISSFailure;

    void startNotify(String manufacturer, String model, String osType, String osVersion, String cissVersion, String appVersion) throws CISSFailure;

    void apduStatusNotify(String deviceId, String iccid, String imsi, String macV4, String apduType, String apduStatus) throws CISSFailure;

    /**
     * The only method here that declares no CISSFailure; it takes the card info in string form.
     */
    void saveCardInfo(String cardInfo);
}
