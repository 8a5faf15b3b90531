/*
 * Declares the card operations the use cases call on: reading card info, certificates and public
 * keys, PIN setup and reset, deleting apps and containers, importing and writing keys, decryption,
 * OTPs and random data. Some use cases reach it as component.mirovel, using getOtpKeyParam
 * directly and getMirovelLite for lite-only work.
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

/**
 * Card operations through the CISS library. Every method except getMirovelLite is declared to throw
 * CISSException.
 */
public interface MirovelApi {

    /**
     * PinHandler is the same type GetOtpImportKeyUseCase passes to getOtpKeyParam, using the pin
     * pad built by PinFactory.
     */
    ContainerIdInfo getContainerIdInfo(Context context, int algFlag, PinHandler pinPad, String ticketId) throws CISSException;

    String getOtp(String uAppId, int tc, byte[] challenge, String seedHex, int otpLength) throws CISSException;

    UKInfo getMiroVelInfo() throws CISSException;

    boolean isCardPresent() throws CISSException;

    /**
     * Takes the ConnectConfig that ConnectCissParam carries and answers with a boolean.
     */
    boolean connect(ConnectConfig connectConfig) throws CISSException;

    void deleteUApp(Context context, String uAppId, String ticketId) throws CISSException;

    void setPinWithPrompt(Context context, String uAppId, SetPin setPin, GetPin getPin) throws CISSException;

    String resetPin(Context context, String uAppId, SetPin setPin) throws CISSException;

    void deleteContainer(Context context, String uAppId, String containerId, GetPin getPin, String ticketId) throws CISSException;

    byte[] decryptBySymmetricKey(String containerId, String symmetricKeyId, int symmetricAlg, int paddingAlg, byte[] transportKey, byte[] cipherData) throws CISSException;

    void writeEncryptKeyPair(Context context, String uAppId, String containerId, int asymmetricAlgFlag, int symmetricAlgFlag, String symmetricKeyEncBySignPubKey, String publicKey, String publicKeyEncBySymmetricKey, String privateKeyEncBySymmetricKey, GetPin getPin) throws CISSException;

    boolean importOTPKey(String uAppId, String symmetricKeyEncByPubKey) throws CISSException;

    String genRandom(int length) throws CISSException;

    /**
     * isSignCer tells the signing certificate from the encryption certificate.
     */
    void writeCert(Context context, String uAppId, String containerId, boolean isSignCer, byte[] cer, String ticketId, String decryptStatus) throws CISSException;

    /**
     * signFlag selects between the two key pairs in the same way isSignCer does on writeCert.
     */
    byte[] privateKeyDecrypt(Context context, String uAppId, String containerId, String cipher, boolean signFlag, int algFlag, GetPin getPin) throws CISSException;

    /**
     * Takes dataHash, hashAlgorithm and algFlag, the same three values PrivateKeySignHashParam
     * carries and validates.
     */
    byte[] readFileData(Context context, String uAppId, String containerId, String dataHash, int hashAlgorithm, int algFlag, GetPin getPin) throws CISSException;

    /**
     * Gives use cases direct access to lite-only calls such as getMiroVelInfo2, modifySerialNumber
     * and readNormalFile.
     */
    MirovelLite getMirovelLite();

    /**
     * isSignCert selects which of the two certificates writeCert can store is read back.
     */
    byte[] readCertificate(Context context, String uAppId, String containerId, boolean isSignCert) throws CISSException;

    String readPublicKey(Context context, String uAppId, String containerId, boolean isSignCert) throws CISSException;


    /**
     * GetOtpImportKeyUseCase calls this with a null uAppId and a pin pad from PinFactory.
     */
    OTPKeyParam getOtpKeyParam(String uAppId, PinHandler pinPad, String ticketId) throws CISSException;


    void importSymmetricKey(String uAppId, String containerId, int symmetricAlgFlag, String symmetricKeyEncBySignPubKey) throws CISSException;
}
