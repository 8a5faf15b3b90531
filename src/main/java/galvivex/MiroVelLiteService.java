/*
 * Declares the card operations the lite component offers: PIN verification, change and reset; UDun
 * and container creation, opening, listing and deletion; key generation and import; hashing,
 * signing, symmetric and private-key cryptography; certificate, public key and file export or
 * import; secure channel setup; and raw APDU transmission.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.ActivateInit;
import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.util.List;

/**
 * Card operations. Every method except getChannel, getSessionKey and getDevInfoForActivator can throw
 * MiroVelCardException, which may carry a card status word.
 */
public interface MiroVelLiteService {
    /**
     * Takes only the PIN. verifyPin adds a pin type, and both return a PinVerifyResult rather than
     * a boolean.
     */
    PinVerifyResult verifyPinNoType(String userPIN) throws MiroVelCardException;

    /**
     * The old PIN comes first, then the new one. The result is an int, not a success flag.
     */
    int changePin(String oldUserPin, String userPin) throws MiroVelCardException;

    String getVersion() throws MiroVelCardException;

    String getOtp(byte[] T, byte[] C, String Q, int pinNumber) throws MiroVelCardException;

    PinVerifyResult verifyPin(String userPin, int pinType) throws MiroVelCardException;

    void genSignKeyPair(int asymmetricAlgFlag) throws MiroVelCardException;

    void importSymmetricKey(int symmetricAlgFlag, String symmetricKeyEncBySignPubKey) throws MiroVelCardException;

    void buildSecChannel(String challenge) throws MiroVelCardException;

    void createUDun(String UDunid, String tar, String userPIN, int userPinRetryCount, ContainerAuth resultParam) throws MiroVelCardException;

    void writeNormalFile(String fileName, String fileId, byte[] newFileValue) throws MiroVelCardException;

    void deleteUDun(String UDunid, ContainerAuth resultParam) throws MiroVelCardException;

    void importEncryptKeyPair(PathComposer importEncryptKeypairEntity) throws MiroVelCardException;

    void importCertificate(boolean SignFlag, byte[] CertDer) throws MiroVelCardException;

    /**
     * Signs a hash that is already computed. computeHash gives a hash from raw bytes with the same
     * kind of algorithm flag.
     */
    byte[] signHash(int asymmetricAlgFlag, int hashAlgFlag, byte[] hash) throws MiroVelCardException;

    /**
     * Takes the same flag, mode and IV arguments as encryptBySymmetricKey, with cipher text in
     * place of plain text.
     */
    byte[] decryptBySymmetricKey(int symmetricAlgFlag, int modeOfOperation, byte[] iv, byte[] cipher) throws MiroVelCardException;

    byte[] computeHash(int hashAlgFlag, byte[] source) throws MiroVelCardException;

    byte[] privateKeyDecrypt(int AsymmetricAlgFlag, byte[] cipher, boolean SignFlag) throws MiroVelCardException;

    byte[] exportPublicKey(boolean SignFlag) throws MiroVelCardException;

    String getRandom(int len) throws MiroVelCardException;

    String transmitApdu(String apdu) throws MiroVelCardException;

    List<String> enumUDunId() throws MiroVelCardException;

    void createContainer(String ContainerId, String Space) throws MiroVelCardException;

    byte[] encryptBySymmetricKey(int symmetricAlgFlag, int modeOfOperation, byte[] iv, byte[] plain) throws MiroVelCardException;

    byte[] exportCertificate(boolean SignFlag) throws MiroVelCardException;

    /**
     * resetPin and resetAdminPin each take only the new PIN and return an int.
     */
    int resetPin(String newPin) throws MiroVelCardException;

    BuildSecChannelInitResult buildSecChannelInit() throws MiroVelCardException;

    byte[] exportCertificateHash(boolean SignFlag) throws MiroVelCardException;

    int resetAdminPin(String newPin) throws MiroVelCardException;

    ActivateInit activateInit() throws MiroVelCardException;

    List<ContainerIdInfo> enumContainerId() throws MiroVelCardException;

    void importOtpKey(String otpKeyEncByPubKey) throws MiroVelCardException;

    UKInfo getDevInfo() throws MiroVelCardException;

    byte[] readNormalFile(String fileId) throws MiroVelCardException;

    void openDefaultUDun() throws MiroVelCardException;

    void deleteContainer(String ContainerId) throws MiroVelCardException;

    /**
     * One of the three methods that declare no checked exception, along with getSessionKey and
     * getDevInfoForActivator.
     */
    ApduSender getChannel();

    void openUDun(String UDunId) throws MiroVelCardException;

    SKFDevinfo getSkfDevInfo() throws MiroVelCardException;

    void openContainer(String containerId) throws MiroVelCardException;

    void openMainSecureElement() throws MiroVelCardException;

    String getSessionKey();

    UKInfo getDevInfoForActivator();

    String connectDev() throws MiroVelCardException;

    List<String> getContainerNames() throws MiroVelCardException;
}
