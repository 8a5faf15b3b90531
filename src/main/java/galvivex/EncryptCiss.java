/*
 * Encrypts caller data with the public key of a certificate read from the card. process runs
 * synchronously through executeSync, which reaches attach and then encryptData. encryptData
 * validates the parameters, reads the container info, reads the certificate of the requested type,
 * and picks EC or RSA encryption from the certificate. Most failures are published to the progress
 * listener with status 1 and return null, while invalid parameters return an empty array instead.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 获取证书并用其公钥加密原文
 */
public class EncryptCiss extends MiroVelLiteUseCase<Object, Object, ChannelRequest> implements BinaryCommandHandler {


    @Override
    protected Object attach(Object o) throws CISSException {
        // The parameter is cast without a check, so a different type fails with
        // ClassCastException.
        return encryptData((EncryptCissParam) o);
    }

    @Override
    public byte[] process(EncryptCissParam encryptCissParam) throws CISSException {
        // The result can be null or empty on failure, as well as the ciphertext.
        return (byte[]) executeSync(encryptCissParam);
    }

    protected byte[] encryptData(EncryptCissParam encryptCissParam)
            throws CISSException {
        try {
            if (!encryptCissParam.validate()) {
                ProgressFramUtils.publishProgress(encryptCissParam.getProgressListener(),
                        1, 90031, ErrorMessages2.getMessage(90031));
                // This empty-array result differs from the null returned by the other failure
                // paths, so callers need to check both.
                return new byte[0];
            }
            GetUDunListResponse.ContainerInfo containerInfo = component.keyService
                    .readContainerInfo(encryptCissParam.getContext(), component, encryptCissParam.getProgressListener());

            if (containerInfo == null) {
                // Returns null here without publishing anything from this method.
                return null;
            }

            // 查询证书，用证书中的公钥加密原文
            byte[] certificate = this.component.keyService
                    .readContainerData(component, encryptCissParam.getProgressListener(), encryptCissParam.getContext(), containerInfo.uKeyId, containerInfo.containerId, encryptCissParam.getCerType());

            if (ParamsEmptyChecker.isEmpty(certificate)) {
                ProgressFramUtils.publishProgress(encryptCissParam.getProgressListener(),
                        1, 90025, ErrorMessages2.getMessage(90025));
                return null;
            }
            // 根据证书判断算法类型（EC、RSA）
            if (3 == PublicKeyUtils.CheckArithmetic(certificate)) {
                return EcPublicKeyHexEncoder.encryptEc(certificate, encryptCissParam.getData());
            } else {
                return RsaUtils.encrypt(encryptCissParam.getData(), RsaUtils.buildPublicKey(HexStringConvert.parseByte2HexStr(certificate)));
            }
        } catch (CISSException e) {
            e.printStackTrace();
            AppLog.logError("EncryptCISSSKFJava", e.getMessage());
            ProgressFramUtils.publishProgress(encryptCissParam.getProgressListener(), 1, e.getCode(), e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.logError("EncryptCISSSKFJava", ex.getMessage());
            ProgressFramUtils.publishProgress(encryptCissParam.getProgressListener(), 1,
                    90037, ErrorMessages2.getMessage(90037));
        }

        return null;
    }

    @Override
    protected String getTag() {
        return "EncryptCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "EncryptCISSSKFJava";
    }

}
