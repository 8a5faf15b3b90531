/*
 * Wraps another MiroVelLiteService, forwards each card operation to it, and writes a debug entry
 * before and after the call. Most methods follow one sequence: build an ApiCallLog tagged CardSDK
 * with an interface name and parameters, log the request under the delegate's session key, call
 * the delegate, then record the result (or a void marker) and the channel version. On
 * MiroVelCardException they record the exception and rethrow it. A finally block writes the
 * closing entry on every exit path. getChannel and getSessionKey pass straight through without
 * logging.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.ActivateInit;
import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.ciss.utils.StringReplaceChart;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.util.List;

import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.security.HexStringConvert;

/**
 * 一个实现了 MiroVelLiteService 的日志实现
 */
public final class LoggingCardService implements MiroVelLiteService {

    /**
     * The wrapped service that does the real work. It is assigned only in the constructor.
     * getChannel and getSessionKey read from it, so the session key and channel version in every
     * log entry are the delegate's own.
     */
    private MiroVelLiteService delegate;

    private final boolean loggingEnabled = true;
    private final boolean reportEnabled = true;


    /**
     * The delegate is not null-checked. With a null delegate, the first logged method throws
     * NullPointerException while reading getSessionKey for the request line, before anything is
     * written.
     */
    public LoggingCardService(MiroVelLiteService delegate) {
        this.delegate = delegate;
    }

    /**
     * Adds the delegate channel's version to the entry's extra info. Callers invoke it only after
     * the delegate returns normally, so an entry for a failed call carries the exception but no
     * channel note.
     */
    private void logChannelStatus(ApiCallLog log) {
        log.setExtInfo("APDU通道正常:" + getChannel().getVersion());
    }

    /**
     * Null-safe wrapper around StringReplaceChart.ReplaceChart. A null value is passed through as
     * null without calling the masker; any other string is replaced by its masked form. The PIN
     * parameters below call ReplaceChart directly instead of going through this guard.
     */
    private static String maskSecret(String value) {
        return value == null ? null : StringReplaceChart.ReplaceChart(value);
    }


    /**
     * Same flow as verifyPin but without a PIN type. Both methods log under the interface name
     * VerifyPIN, so only the pinType parameter tells their entries apart.
     */
    @Override
    public PinVerifyResult verifyPinNoType(String userPIN) throws MiroVelCardException {

        final String interfaceName = "VerifyPIN";

        // Only the masked PIN enters the log; the unmasked value goes to the delegate alone.
        // Elapsed-time and response logging are switched on for this entry, as in every logged
        // method here.
        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("PIN", StringReplaceChart.ReplaceChart(userPIN))
                .setLogElapsed(true)
                .setLogResponse(true);

        // The request line is written before the delegate call, so the parameters are on record
        // even when the call throws.
        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            PinVerifyResult ret = delegate.verifyPinNoType(userPIN);
            // The result object is serialized with JsonUtil before being recorded. The caller gets
            // back the same instance, not a copy.
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;

        } catch (MiroVelCardException ex) {
            // Only MiroVelCardException is attached to the log. The same instance is rethrown, so
            // callers see the delegate's failure unchanged. Unchecked exceptions skip this step
            // but still reach the finally.
            log.setException(ex);
            throw ex;
        } finally {
            // Runs after success, after a MiroVelCardException and after an unchecked exception.
            // In the last case describe() is built from an entry that holds neither a response nor
            // an exception.
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }


    /**
     * Both PINs are masked before logging. The int result from the delegate is returned unchanged.
     */
    @Override
    public int changePin(String oldUserPin, String userPin) throws MiroVelCardException {

        final String interfaceName = "ChangePIN";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("oldPIN", StringReplaceChart.ReplaceChart(oldUserPin))
                .addParam("newPIN", StringReplaceChart.ReplaceChart(userPin))
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            int ret = delegate.changePin(oldUserPin, userPin);
            // The int result goes through JsonUtil like the object results, so every non-void,
            // non-byte result in this class is serialized the same way.
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The version string is recorded as-is, with no masking or encoding.
     */
    @Override
    public String getVersion() throws MiroVelCardException {
        final String interfaceName = "getOTPImportKey";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            String ret = delegate.getVersion();
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }


    /**
     * T and C are logged as hex strings, while Q and pinNumber are logged as given. Hex doubles
     * the length: an 8-byte array becomes 16 characters.
     */
    @Override
    public String getOtp(byte[] T, byte[] C, String Q, int pinNumber) throws MiroVelCardException {

        final String interfaceName = "getOTP";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("T", HexStringConvert.parseByte2HexStr(T))
                .addParam("C", HexStringConvert.parseByte2HexStr(C))
                .addParam("Q", Q)
                .addParam("pinNumber", pinNumber)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            String ret = delegate.getOtp(T, C, Q, pinNumber);
            // The OTP is masked before it enters the log, but the caller still receives the
            // unmasked value. A null OTP is logged as null.
            log.setResponse(maskSecret(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * pinType is logged as a plain int next to the masked PIN.
     */
    @Override
    public PinVerifyResult verifyPin(String userPin, int pinType) throws MiroVelCardException {

        final String interfaceName = "VerifyPIN";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("PIN", StringReplaceChart.ReplaceChart(userPin))
                .addParam("pinType", pinType)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            PinVerifyResult ret = delegate.verifyPin(userPin, pinType);
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * No result is returned. setVoidResult marks the entry as a successful void call before the
     * channel note is added.
     */
    @Override
    public void genSignKeyPair(int asymmetricAlgFlag) throws MiroVelCardException {

        final String interfaceName = "GenSignKeyPair";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("AsymmetricAlgFlag", asymmetricAlgFlag)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.genSignKeyPair(asymmetricAlgFlag);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }


    /**
     * Void operation that passes the algorithm flag and the encrypted key string to the delegate
     * unchanged.
     */
    @Override
    public void importSymmetricKey(int symmetricAlgFlag, String symmetricKeyEncBySignPubKey) throws MiroVelCardException {

        final String interfaceName = "importSymmetricKey";

        // The (Object) cast makes the key string bind to the Object-typed overload of addParam
        // rather than to a String-typed one.
        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("symmetricAlgFlag", symmetricAlgFlag)
                .addParam("symmetricKeyEncBySignPubKey", (Object) symmetricKeyEncBySignPubKey)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.importSymmetricKey(symmetricAlgFlag, symmetricKeyEncBySignPubKey);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The challenge argument is logged under the parameter name buildSecChannelApdu. In this
     * method the channel note is added before the void marker.
     */
    @Override
    public void buildSecChannel(String challenge) throws MiroVelCardException {

        final String interfaceName = "BuildSecChannel";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("buildSecChannelApdu", challenge)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.buildSecChannel(challenge);
            logChannelStatus(log);
            log.setVoidResult();
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Logs the UDun id, tar and retry count as given and masks only the PIN. resultParam is passed
     * to addParam as the whole object, so its rendering is left to ApiCallLog.
     */
    @Override
    public void createUDun(String UDunid, String tar, String userPIN, int userPinRetryCount, ContainerAuth resultParam) throws MiroVelCardException {

        final String interfaceName = "CreateUDun";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("UDunId", UDunid)
                .addParam("Tar", tar)
                .addParam("UserPIN", StringReplaceChart.ReplaceChart(userPIN))
                .addParam("UserPinRetryCount", userPinRetryCount)
                .addParam("resultParam", resultParam)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.createUDun(UDunid, tar, userPIN, userPinRetryCount, resultParam);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * 写入文件
     *
     * @param fileName     文件名
     * @param fileId       文件id
     * @param newFileValue 文件内容
     * @throws MiroVelCardException
     */
    @Override
    public void writeNormalFile(String fileName, String fileId, byte[] newFileValue) throws MiroVelCardException {

        final String interfaceName = "writeNormalFile";

        // The file content is passed as a raw byte array rather than hex-encoded, so how it is
        // rendered depends on the byte[] handling in addParam. The same applies to iv and cipher
        // in the symmetric-key methods.
        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("fileName", fileName)
                .addParam("fileId", fileId)
                .addParam("fileContent", newFileValue)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.writeNormalFile(fileName, fileId, newFileValue);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }

    }

    /**
     * Same void flow as createUDun, with only the id and the resultParam object recorded.
     */
    @Override
    public void deleteUDun(String UDunid, ContainerAuth resultParam) throws MiroVelCardException {

        final String interfaceName = "DeleteUDun";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("UDunId", UDunid)
                .addParam("resultParam", resultParam)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.deleteUDun(UDunid, resultParam);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The whole entity is given to addParam as one object; none of its fields are pulled out or
     * masked here.
     */
    @Override
    public void importEncryptKeyPair(PathComposer importEncryptKeypairEntity) throws MiroVelCardException {

        final String interfaceName = "ImportEncryptKeyPair";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("importEncryptKeypairEntity", importEncryptKeypairEntity)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.importEncryptKeyPair(importEncryptKeypairEntity);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    @Override
    public void importCertificate(boolean SignFlag, byte[] CertDer) throws MiroVelCardException {

        final String interfaceName = "ImportCertificate";

        // The DER certificate is hex-encoded for the log, so a 1,000-byte certificate becomes a
        // 2,000-character parameter.
        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("SignFlag", SignFlag)
                .addParam("CertDer", HexStringConvert.parseByte2HexStr(CertDer))
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.importCertificate(SignFlag, CertDer);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The hash input and the signature output are both hex-encoded and neither is masked. A
     * 32-byte digest logs as 64 hex characters.
     */
    @Override
    public byte[] signHash(int asymmetricAlgFlag, int hashAlgFlag, byte[] hash) throws MiroVelCardException {

        final String interfaceName = "SignHash";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("asymmetricAlgFlag", asymmetricAlgFlag)
                .addParam("HashAlgFlag", hashAlgFlag)
                .addParam("datahash", HexStringConvert.parseByte2HexStr(hash))
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.signHash(asymmetricAlgFlag, hashAlgFlag, hash);
            log.setResponse(HexStringConvert.parseByte2HexStr(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Counterpart of encryptBySymmetricKey: here the input goes into the log unmasked and the
     * decrypted output is masked.
     */
    @Override
    public byte[] decryptBySymmetricKey(int symmetricAlgFlag, int modeOfOperation, byte[] iv, byte[] cipher) throws MiroVelCardException {

        final String interfaceName = "decryptBySymmetricKey";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("symmetricAlgFlag", symmetricAlgFlag)
                .addParam("modeOfOperation", modeOfOperation)
                .addParam("iv", iv)
                .addParam("cipher", cipher)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.decryptBySymmetricKey(symmetricAlgFlag, modeOfOperation, iv, cipher);
            // The order matters: maskSecret takes a String, so the plaintext bytes are first
            // hex-encoded and then masked. The caller receives the original byte array.
            log.setResponse(maskSecret(HexStringConvert.parseByte2HexStr(ret)));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Both the source and the digest are logged as hex strings, unmasked.
     */
    @Override
    public byte[] computeHash(int hashAlgFlag, byte[] source) throws MiroVelCardException {

        final String interfaceName = "computeHash";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("hashAlgFlag", hashAlgFlag)
                .addParam("sources", HexStringConvert.parseByte2HexStr(source))
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.computeHash(hashAlgFlag, source);
            log.setResponse(HexStringConvert.parseByte2HexStr(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The cipher is logged as hex and the sign flag as a boolean. The decrypted result is handled
     * like the symmetric decrypt output.
     */
    @Override
    public byte[] privateKeyDecrypt(int AsymmetricAlgFlag, byte[] cipher, boolean SignFlag) throws MiroVelCardException {

        final String interfaceName = "PrivatekeyDecrypt";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("AsymmetricAlgFlag", AsymmetricAlgFlag)
                .addParam("cipher", HexStringConvert.parseByte2HexStr(cipher))
                .addParam("signflag", SignFlag)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.privateKeyDecrypt(AsymmetricAlgFlag, cipher, SignFlag);
            // Hex first, then mask, so the plaintext never reaches the log unmasked; the returned
            // array is untouched.
            log.setResponse(maskSecret(HexStringConvert.parseByte2HexStr(ret)));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The exported key bytes are hex-encoded for the log and not masked.
     */
    @Override
    public byte[] exportPublicKey(boolean SignFlag) throws MiroVelCardException {

        final String interfaceName = "ExportPublicKey";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("SignFlag", SignFlag)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.exportPublicKey(SignFlag);
            log.setResponse(HexStringConvert.parseByte2HexStr(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The random value is masked before logging, so only len and the masked form appear in the
     * entry.
     */
    @Override
    public String getRandom(int len) throws MiroVelCardException {

        final String interfaceName = "GetRandom";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("len", len)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            String ret = delegate.getRandom(len);
            // maskSecret handles a null return without calling the masker.
            log.setResponse(maskSecret(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The command and the card's response are both logged as plain strings.
     */
    @Override
    public String transmitApdu(String apdu) throws MiroVelCardException {

        final String interfaceName = "transmitApdu";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("apdu", apdu)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            String ret = delegate.transmitApdu(apdu);
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The id list is serialized to JSON for the log, e.g. a list of two ids becomes a two-element
     * JSON array.
     */
    @Override
    public List<String> enumUDunId() throws MiroVelCardException {

        final String interfaceName = "EnumUDunId";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            List<String> ret = delegate.enumUDunId();
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Container id and space are logged as given strings.
     */
    @Override
    public void createContainer(String ContainerId, String Space) throws MiroVelCardException {

        final String interfaceName = "CreateContainer";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("ContainerId", ContainerId)
                .addParam("Space", Space)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.createContainer(ContainerId, Space);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Mirror of the decrypt case: the plaintext input is hex-encoded and masked in the request
     * line, and the ciphertext response is hex-encoded unmasked.
     */
    @Override
    public byte[] encryptBySymmetricKey(int symmetricAlgFlag, int modeOfOperation, byte[] iv, byte[] plain) throws MiroVelCardException {

        final String interfaceName = "encryptBySymmetricKey";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("symmetricAlgFlag", symmetricAlgFlag)
                .addParam("modeOfOperation", modeOfOperation)
                .addParam("iv", iv)
                .addParam("sourceData", maskSecret(HexStringConvert.parseByte2HexStr(plain)))
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.encryptBySymmetricKey(symmetricAlgFlag, modeOfOperation, iv, plain);
            log.setResponse(HexStringConvert.parseByte2HexStr(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The certificate bytes are hex-encoded for the log.
     */
    @Override
    public byte[] exportCertificate(boolean SignFlag) throws MiroVelCardException {

        final String interfaceName = "ExcportCertificate";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("SignFlag", SignFlag)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.exportCertificate(SignFlag);
            log.setResponse(HexStringConvert.parseByte2HexStr(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The new PIN is masked and the int result is serialized through JsonUtil.
     */
    @Override
    public int resetPin(String newPin) throws MiroVelCardException {

        final String interfaceName = "ResetPIN";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("newPIN", StringReplaceChart.ReplaceChart(newPin))
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            int ret = delegate.resetPin(newPin);
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The init result object is serialized with JsonUtil.
     */
    @Override
    public BuildSecChannelInitResult buildSecChannelInit() throws MiroVelCardException {

        final String interfaceName = "BuildSecChannelInit";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            BuildSecChannelInitResult ret = delegate.buildSecChannelInit();
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Unlike exportCertificate, the result bytes go to setResponse without hex encoding, so their
     * rendering is left to the byte[] overload of setResponse.
     */
    @Override
    public byte[] exportCertificateHash(boolean SignFlag) throws MiroVelCardException {

        final String interfaceName = "ExcportCertificateHash";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("SignFlag", SignFlag)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.exportCertificateHash(SignFlag);
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Same shape as resetPin, logged under a separate interface name.
     */
    @Override
    public int resetAdminPin(String newPin) throws MiroVelCardException {

        final String interfaceName = "ResetAdminPIN";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("newPIN", StringReplaceChart.ReplaceChart(newPin))
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            int ret = delegate.resetAdminPin(newPin);
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The activation init object is serialized with JsonUtil.
     */
    @Override
    public ActivateInit activateInit() throws MiroVelCardException {


        final String interfaceName = "activateInit";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            ActivateInit ret = delegate.activateInit();
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The container info list is serialized with JsonUtil.
     */
    @Override
    public List<ContainerIdInfo> enumContainerId() throws MiroVelCardException {
        final String interfaceName = "EnumContainerId";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            List<ContainerIdInfo> ret = delegate.enumContainerId();
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The encrypted OTP key string is logged as given.
     */
    @Override
    public void importOtpKey(String otpKeyEncByPubKey) throws MiroVelCardException {
        final String interfaceName = "importOTPKey";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("otpKeyEncByPubKey", otpKeyEncByPubKey)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.importOtpKey(otpKeyEncByPubKey);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The UKInfo object goes to setResponse directly rather than through JsonUtil, so its form in
     * the log depends on that overload.
     */
    @Override
    public UKInfo getDevInfo() throws MiroVelCardException {
        final String interfaceName = "GetDevInfo";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            UKInfo ret = delegate.getDevInfo();
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }


    /**
     * The file bytes go to setResponse as a raw array, not hex.
     */
    @Override
    public byte[] readNormalFile(String fileId) throws MiroVelCardException {


        final String interfaceName = "readNormalFile";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("fileId", fileId)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            byte[] ret = delegate.readNormalFile(fileId);
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Takes no arguments, so the entry holds only the interface name, the void marker and the
     * channel note.
     */
    @Override
    public void openDefaultUDun() throws MiroVelCardException {

        final String interfaceName = "OpenDefaultUDun";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.openDefaultUDun();
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Same void flow as createContainer, recording only the id.
     */
    @Override
    public void deleteContainer(String ContainerId) throws MiroVelCardException {

        final String interfaceName = "DeleteContainer";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("ContainerId", ContainerId)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.deleteContainer(ContainerId);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * A plain pass-through with no logging. logChannelStatus reaches the channel through this
     * method, so the version it records comes from the delegate's channel.
     */
    @Override
    public ApduSender getChannel() {
        return delegate.getChannel();
    }

    /**
     * The UDun id is logged as given.
     */
    @Override
    public void openUDun(String UDunId) throws MiroVelCardException {

        final String interfaceName = "OpenUDun";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("UDunId", UDunId)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.openUDun(UDunId);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Has no catch. A MiroVelCardException propagates as is, and the finally still writes the
     * closing entry without setException having been called.
     */
    @Override
    public SKFDevinfo getSkfDevInfo() throws MiroVelCardException {

        final String interfaceName = "GetSKFDevInfo";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            SKFDevinfo ret = delegate.getSkfDevInfo();
            // The SKFDevinfo object goes to setResponse directly, like getDevInfo.
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * The container id is logged under the same parameter name that createContainer and
     * deleteContainer use.
     */
    @Override
    public void openContainer(String containerId) throws MiroVelCardException {

        final String interfaceName = "OpenContainer";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .addParam("ContainerId", containerId)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.openContainer(containerId);
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * No parameters; the entry records the void marker and the channel note.
     */
    @Override
    public void openMainSecureElement() throws MiroVelCardException {

        final String interfaceName = "OpenMainSecureElement";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            delegate.openMainSecureElement();
            log.setVoidResult();
            logChannelStatus(log);
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * A pass-through read twice per logged method: once for the request line and once in the
     * finally block.
     */
    @Override
    public String getSessionKey() {
        return delegate.getSessionKey();
    }

    /**
     * Declares no checked exception, so there is no catch. Any failure is unchecked and
     * propagates, and the finally block still writes the entry without an exception recorded.
     */
    @Override
    public UKInfo getDevInfoForActivator() {

        final String interfaceName = "GetDevInfoForActivitor";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            UKInfo ret = delegate.getDevInfoForActivator();
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    @Override
    public String connectDev() throws MiroVelCardException {

        final String interfaceName = "ConnectDev";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        // The session key is read again in the finally block after connectDev returns, so the
        // closing entry uses whatever key the delegate reports at that moment.
        try {
            String ret = delegate.connectDev();
            log.setResponse(ret);
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }

    /**
     * Logged under EnumUDunId2, which keeps these entries apart from enumUDunId's even though both
     * return a list of strings serialized with JsonUtil.
     */
    @Override
    public List<String> getContainerNames() throws MiroVelCardException {
        final String interfaceName = "EnumUDunId2";

        ApiCallLog log = ApiCallLog.start("CardSDK")
                .setInterfaceName(interfaceName)
                .setLogElapsed(true)
                .setLogResponse(true);

        AppLog.logDebug(getSessionKey(), log.buildRequestLog());

        try {
            List<String> ret = delegate.getContainerNames();
            log.setResponse(JsonUtil.toJson(ret));
            logChannelStatus(log);
            return ret;
        } catch (MiroVelCardException ex) {
            log.setException(ex);
            throw ex;
        } finally {
            AppLog.logDebug(getSessionKey(), log.describe());
        }
    }
}
