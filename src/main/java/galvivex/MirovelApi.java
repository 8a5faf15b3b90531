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
     * pinPad supplies PIN entry for this lookup.
     */
    ContainerIdInfo getContainerIdInfo(Context context, int port, PinHandler pinPad, String containerId) throws CISSException;

    String getOtp(String containerId, int tc, byte[] challenge, String seedHex, int otpLength) throws CISSException;

    UKInfo getMiroVelInfo() throws CISSException;

    boolean isCardPresent() throws CISSException;

    boolean connect(ConnectConfig connectConfig) throws CISSException;

    void deleteUApp(Context context, String initPin, String supplierInfo) throws CISSException;

    void setPinWithPrompt(Context context, String containerId, SetPin setPin, GetPin getPin) throws CISSException;

    String changePin(Context context, String containerId, SetPin setPin) throws CISSException;

    void deleteContainer(Context context, String containerId, String pin, GetPin obtainPin, String displayText) throws CISSException;

    byte[] decryptBySymmetricKey(String containerId, String symmetricKeyId, int symmetricAlg, int paddingAlg, byte[] transportKey, byte[] cipherData) throws CISSException;

    void writeEncryptKeyPair(Context context, String containerId, String askContainerName, int keyAlg, int keyLen, String initPin, String keyCapacity, String dispIdp, String keyName, GetPin getPin) throws CISSException;

    boolean importOTPKey(String ukeyId, String OTPKeyName) throws CISSException;

    String genRandom(int length) throws CISSException;

    /**
     * isWrite and accessModel are passed to the card along with the data.
     */
    void writeCert(Context context, String containerName, String path, boolean isWrite, byte[] writeData, String accessModel, String paginationMode) throws CISSException;

    /**
     * offset is where reading starts in the file at path.
     */
    byte[] privateKeyDecrypt(Context context, String containerName, String containerId, String path, boolean isWrite, int offset, GetPin getPin) throws CISSException;

    byte[] readFileData(Context context, String containerName, String containerId, String path, int offset, int size, GetPin getPin) throws CISSException;

    /**
     * Gives use cases direct access to lite-only calls such as getMiroVelInfo2, modifySerialNumber
     * and readNormalFile.
     */
    MirovelLite getMirovelLite();

    /**
     * isSignCert selects the signing certificate of the container rather than its other
     * certificate.
     */
    byte[] readCertificate(Context context, String containerName, String containerId, boolean isSignCert) throws CISSException;

    String readPublicKey(Context context, String containerName, String containerId, boolean isSignCert) throws CISSException;


    OTPKeyParam getOtpKeyParam(String ticketId, PinHandler pinPad, String containerName) throws CISSException;


    void importSymmetricKey(String umanageId, String liceneId, int ukeyIndex, String equipName) throws CISSException;
}
