package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;
import com.mirovel.sec.libciss.mirovel.entity.response.ActivateCardResponse;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;

/**
 * Card-level operations. Every method except closeSession signals failure by throwing CISSFailure,
 * so callers of those methods get no error return value to check.
 */
public interface CardOperations extends ErrorHandler {
    ActivateCardResponse activateCard(String cardNumber, String cardIdentifier, String certificateIssuer, String inputFormat, String serialNumber, String pinValue, String certificateIssuerValue, String cardId, String additionalData, String outputFormat, String activationParams) throws CISSFailure;

    /**
     * Two ways to build the secure-channel APDU: from an init result for the given type, or
     * directly from a signature and issuer values.
     */
    BuildSecChannelApdu buildSecChannelApdu(int type, BuildSecChannelInitResult initResult, String remoteApp) throws CISSFailure;

    BuildSecChannelApdu buildSecChannelApduWithKeys(String remoteApp, String signature, String certificateIssuer, String certificateIssuerValue) throws CISSFailure;

    void changePin(String oldPin, String newPin) throws CISSFailure;

    void closeSession(String cardNumber);

    String sendCommand(String header, String commandData, String keyId, String ciphertext, String padding,
                               String encryption, String salt, String keyStatus, String errorMessage, String salt2, String cardIdentifier, String block) throws CISSFailure;

    ModifyKeyApdu modifyKeyApdu(String certificateIssuerType, String keyAlgorithm, String certPin, String keyIndex, BuildSecChannelInitResult initResult) throws CISSFailure;

    ModifySerialNumberApdu modifySerialNumberApdu(String remoteApp, String signature, String certificateIssuer, String serialNumber, BuildSecChannelInitResult session) throws CISSFailure;

    CardInfo readCardInfo(String deviceId) throws CISSFailure;

    void updateBinary(String format, String maxLength, String maxValue, String minValue, String validationRegex, String version) throws CISSFailure;

    void updateFile(String cardNumber, String fileId, String offset, String data, String keyId, String mac) throws CISSFailure;

    void writeBinary(String cardNumber, String fileId, String offset, String data, String keyId, String mac) throws CISSFailure;

    void writeRecord(String type, String pin, String deviceType) throws CISSFailure;

    /**
     * Returns the check result as a boolean, but can still throw CISSFailure when the operation
     * itself fails.
     */
    boolean verify(String keyType, String keyId, String keyIndex) throws CISSFailure;
}
