/*
 * Enrols a certificate for a ticket on a card container and rolls the container back when a step
 * after container lookup fails. check runs the work through the inherited executeSync, attach
 * casts the parameter, and doApply hands it to applyForCertificate. That method resolves the
 * algorithm type and container, builds and submits a signed P10 request, and downloads and writes
 * the sign certificate. Depending on the decrypt status, it then writes an encryption key pair and
 * certificate. The containerIdInfo field is set during that run and read by cleanupContainer, and
 * failures are reported through the parameter's progress listener and a false result.
 */
package galvivex;

import android.util.Base64;

import com.mirovel.sec.libciss.ciss.http.response.entity.DataToBeSignedP10Response;
import com.mirovel.sec.libciss.ciss.http.response.entity.DownLoadEncryptCertAndKeyPairResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.DownLoadSignCertResponse;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.AlgFlag;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * <p>Description  : ApplyCertificateTask.java.</p> 创建申请证书任务
 */
public class ApplyCertificateTask extends MiroVelLiteUseCase<Object, Object, DecryptUseCase> implements CheckTaskApi {
    //----------------------------------------------------------------------------------------------

    private ContainerIdInfo containerIdInfo;

    /**
     * Casts executeSync's result to Boolean; doApply returns a Boolean, and failures inside
     * applyForCertificate's try blocks come back as false rather than as an exception.
     */
    @Override
    public Boolean check(ApplyCerParam param) throws CISSException {
        return (Boolean) super.executeSync(param);
    }

    /**
     * Hook that receives the untyped parameter; it must be an ApplyCerParam, or the cast throws
     * ClassCastException.
     */
    @Override
    protected Object attach(Object param) throws CISSException {
        ApplyCerParam applyCerParam = (ApplyCerParam) param;
        return doApply(applyCerParam);
    }

    /**
     * 申请证书
     */
    protected Boolean doApply(ApplyCerParam param) throws CISSException {
        return applyForCertificate(param);
    }

    /*------------------------------------------------------------------------------------------------------------------------------------------------------------------------------*
     |                                                                                                                                                                                 |
     |                                                                                                 申请证书策略                                                                                          |
     |                                                                                                                                                                                |
     *---------------------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    public void cleanupContainer(ApplyCerParam param, CachingPinProvider pinProvider, String userID) {
        // Best-effort rollback after a failed apply. If a PIN is set, the app is deleted.
        // Otherwise the container is deleted, but only when both uDunId and containerId are non-empty.
        // Only CISSException is caught and logged, so a card error here never replaces the failure
        // result the caller is returning.
        try {
            // Precondition: containerIdInfo must already have been assigned by
            // applyForCertificate, because the field starts null and only CISSException is caught
            // here.
            if (pinProvider.isPinSet()) {
                component.mirovel.deleteUApp(param.getContext(), containerIdInfo.uDunId, userID);
            } else if (!ParamsEmptyChecker.isEmpty(new String[]{containerIdInfo.uDunId, containerIdInfo.containerId})) {
                component.mirovel.deleteContainer(param.getContext(), containerIdInfo.uDunId, containerIdInfo.containerId,
                        pinProvider, userID);
            }
        } catch (CISSException e) {
            AppLog.logException(TAG, e.getMessage(), e);
        }
    }

    /**
     * 申请证书策略
     */
    private boolean applyForCertificate(ApplyCerParam param) {
        // Invalid input publishes 90031 and stops before any card or server work, so nothing from
        // this run needs cleanup.
        if (!param.validate()) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
            return false;
        }
        // One pin provider, built from the repo listener and the session, is shared by container
        // lookup, P10 signing, key-pair writes, decryption and cleanup.
        CachingPinProvider pinProvider = PinFactory.createPinPad(
                component.repo.getListener(),
                component.getSession());
        int algType;
        try {
            algType = component.repo.getFactory().getAlgorithmType(
                    param.getTicketId(),
                    param.getProgressListener()).algorithmType;
            // An algorithm type rejected by AlgFlag.validate only logs and returns false; nothing
            // is published to the listener on this path.
            if (!AlgFlag.validate(algType)) {
                AppLog.logError(TAG, "无效参数 algFlag:" + algType);
                return false;
            }
            //设置CertificateInfo
            containerIdInfo = component.mirovel.getContainerIdInfo(param.getContext(), algType, pinProvider, param.getTicketId());
        } catch (CISSException e) {
            // A CISSException from the algorithm or container lookup is published with its own
            // code and message. Cleanup is skipped because containerIdInfo is only assigned by the
            // last call in the block.
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, e.getCode(), e.getMessage());
            return false;
        }

        // keyService is reset before any signing or writing; it is reset again only after an
        // encryption certificate is written in cases 2 and 3.
        component.keyService.reset();
        try {

            //第三步获取数据签名
            String signedP10 = null;
            // The P10 request uses the public key read with the boolean true, matching the
            // sign-certificate write further down, plus the device serial number.
            DataToBeSignedP10Response dataToBeSignedP10 = component.getSession().getDataToBeSignedP10(containerIdInfo,
                    component.mirovel.readPublicKey(param.getContext(), containerIdInfo.uDunId, containerIdInfo.containerId, true),
                    param.getTicketId(), component.mirovel.getMiroVelInfo().serialNumber, param.getProgressListener());
            // A null P10 response ends the run with cleanup but publishes no error code from this
            // method.
            if (null != dataToBeSignedP10) {
                // Only the exact string "1" triggers signing on the card; any other value,
                // including null, takes the returned data as the finished P10.
                if ("1".equals(dataToBeSignedP10.getIsNeedToSign())) {
                    //用容器私钥签名P10
                    ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在组织P10");
                    // The server's sign algorithm is mapped to a hash id. readFileData then
                    // receives the data to be signed, that hash id, algType and the pin provider,
                    // and its bytes are hex-encoded into signedP10.
                    int signAlgorithmType = HashAlgConvertor.toHashAlgId(dataToBeSignedP10.getSignAlgorithmType());
                    signedP10 = HexStringConvert.parseByte2HexStr(
                            component.mirovel.readFileData(param.getContext(), containerIdInfo.uDunId, containerIdInfo.containerId, dataToBeSignedP10.getDataToBeSigned(), signAlgorithmType, algType, pinProvider));
                } else {
                    signedP10 = dataToBeSignedP10.getDataToBeSigned();//返回的已是签名后的P10
                }

                ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在申请证书");
                // The signed P10 is submitted through verifyContainerPin; a false result cleans up
                // and returns false without publishing a code here.
                boolean writePinSuccess = component.getSession().verifyContainerPin(
                        containerIdInfo, param.getTicketId(),
                        signedP10, param.getProgressListener());
                //申请失败则清理容器并结束流程
                if (!writePinSuccess) {
                    cleanupContainer(param, pinProvider, param.getTicketId());
                    return false;
                }
            } else {
                cleanupContainer(param, pinProvider, param.getTicketId());
                return false;
            }

            //第四步将签名证书写入容器
            //写签名证书到容器
            DownLoadSignCertResponse downLoadSignCert = component.getSession().downloadSignCert(param.getTicketId(), param.getProgressListener());
            //写证书成功后，去开通写加密密钥对
            if (null != downLoadSignCert) {
                ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在将签名证书写入卡中");

                AppLog.logDebug(TAG, "writeCer请求参数：");
                AppLog.logDebug(TAG, "Uid：" + containerIdInfo.uDunId);
                AppLog.logDebug(TAG, "containerId:" + containerIdInfo.containerId);
                AppLog.logDebug(TAG, "cert：" + downLoadSignCert.getSignCert());
                // The status string is passed to writeCert unparsed. From this point the sign
                // certificate is on the card, so every later failure path calls cleanupContainer.
                component.mirovel.writeCert(param.getContext(), containerIdInfo.uDunId, containerIdInfo.containerId, true, Base64.decode(downLoadSignCert.getSignCert(), Base64.DEFAULT), param.getTicketId(), downLoadSignCert.getDecryptStatus());

                // appletVersion is read from the device info here and sent with the key-pair
                // download in cases 2 and 3.
                String appletVersion = component.mirovel.getMiroVelInfo().appletVersion;
                AppLog.logDebug(TAG, "当前Cap包的版本是：" + appletVersion);
                AppLog.logDebug(TAG, "DecryptStatus是：" + downLoadSignCert.getDecryptStatus());
                // A non-numeric or null status makes Integer.valueOf throw NumberFormatException.
                // The generic catch turns that into code 999999 with cleanup, after the sign
                // certificate has already been written.
                int decryptStatus = Integer.valueOf(downLoadSignCert.getDecryptStatus());
                switch (decryptStatus) {
                    // Status 1: only the sign certificate is written, and the method falls through
                    // to return true.
                    case 1: {
                        break;
                    }
                    case 2: {
                        DownLoadEncryptCertAndKeyPairResponse encryptCertAndKeyPairResponse;
                        // Case 2 passes empty strings for both key arguments, where case 3 passes
                        // an algorithm flag and a decrypted value.
                        String symmetricKey = "";
                        String encryptedSymmetricKey = "";
                        encryptCertAndKeyPairResponse = component.getSession().downloadEncryptCertAndKeyPair(param.getTicketId(), symmetricKey, encryptedSymmetricKey, appletVersion, param.getProgressListener());

                        // A null key-pair response cleans up first and then publishes 90039.
                        if (null == encryptCertAndKeyPairResponse) {
                            cleanupContainer(param, pinProvider, param.getTicketId());
                            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90039, ErrorMessages2.getMessage(90039));
                            return false;
                        } else {
                            ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在写入加密密钥对");

                            AppLog.logDebug(TAG, "writeEncryptKeyPair请求参数：");
                            AppLog.logDebug(TAG, "Uid：" + containerIdInfo.uDunId);
                            AppLog.logDebug(TAG, "containerId:" + containerIdInfo.containerId);
                            // These Integer.valueOf calls run before writeEncryptKeyPair. A
                            // non-numeric flag therefore fails before anything is written.
                            AppLog.logDebug(TAG, "非对称算法" + Integer.valueOf(encryptCertAndKeyPairResponse.getaSymmetricAlgFlag()));
                            AppLog.logDebug(TAG, "对称算法" + Integer.valueOf(encryptCertAndKeyPairResponse.getSymmetricAlgFlag()));
                            AppLog.logDebug(TAG, "SymmetricKeyEncBySignPubKey：" + encryptCertAndKeyPairResponse.getSymmetricKeyEncBySignPubKey());
                            AppLog.logDebug(TAG, "getEncryptPubKey：" + encryptCertAndKeyPairResponse.getEncryptPubKey());
                            AppLog.logDebug(TAG, "getEncryptPubKeyBySymmetricKey：" + encryptCertAndKeyPairResponse.getEncryptPubKeyBySymmetricKey());
                            AppLog.logDebug(TAG, "getEncryptPriKeyBySymmetricKey：" + encryptCertAndKeyPairResponse.getEncryptPriKeyBySymmetricKey());
                            AppLog.logDebug(TAG, "加密证书cert：" + encryptCertAndKeyPairResponse.getEncryptCert());
                            //写入加密密钥对
                            component.mirovel.writeEncryptKeyPair(param.getContext(),
                                    containerIdInfo.uDunId,
                                    containerIdInfo.containerId,
                                    Integer.valueOf(encryptCertAndKeyPairResponse.getaSymmetricAlgFlag()),//非对称算法标识
                                    Integer.valueOf(encryptCertAndKeyPairResponse.getSymmetricAlgFlag()),//对称算法标识
                                    encryptCertAndKeyPairResponse.getSymmetricKeyEncBySignPubKey(),//使用签名公钥加密的对称密钥
                                    encryptCertAndKeyPairResponse.getEncryptPubKey(),//加密公钥
                                    encryptCertAndKeyPairResponse.getEncryptPubKeyBySymmetricKey(),//使用对称密钥加密的加密公钥
                                    encryptCertAndKeyPairResponse.getEncryptPriKeyBySymmetricKey(),//使用对称密钥加密的加密私钥
                                    pinProvider);
                            // The key pair is written first; only then is the encryption
                            // certificate written, with false selecting the non-sign slot.
                            ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在将加密证书写入卡中");

                            AppLog.logDebug(TAG, "writeCer请求参数：");
                            AppLog.logDebug(TAG, "Uid：" + containerIdInfo.uDunId);
                            AppLog.logDebug(TAG, "containerId:" + containerIdInfo.containerId);
                            AppLog.logDebug(TAG, "cert：" + encryptCertAndKeyPairResponse.getEncryptCert());
                            //写入加密证书到加密容器
                            component.mirovel.writeCert(param.getContext(), containerIdInfo.uDunId, containerIdInfo.containerId, false, Base64.decode(encryptCertAndKeyPairResponse.getEncryptCert(), Base64.DEFAULT), param.getTicketId(), downLoadSignCert.getDecryptStatus());
                            // The encryption certificate above is written with the decrypt status
                            // from the sign-certificate response, not this one. keyService is
                            // reset once both writes succeed.
                            component.keyService.reset();
                        }
                        break;
                    }
                    // Status 3: cipher data sent with the sign certificate is decrypted on the
                    // card with the true flag and the given asymmetric algorithm type. The result
                    // may be replaced by a symmetric decryption, and its hex form accompanies the
                    // key-pair download.
                    case 3: {
                        AppLog.logDebug(TAG, "privateKeyDecrypt请求参数：");
                        AppLog.logDebug(TAG, "uDunId：" + containerIdInfo.uDunId);
                        AppLog.logDebug(TAG, "containerId:" + containerIdInfo.containerId);
                        AppLog.logDebug(TAG, "解密数据：" + downLoadSignCert.getaSymmetricCipherEntity().getCipherData());
                        //非对称解密
                        byte[] RandomBytes = component.mirovel.privateKeyDecrypt(
                                param.getContext(),
                                containerIdInfo.uDunId,
                                containerIdInfo.containerId,
                                downLoadSignCert.getaSymmetricCipherEntity().getCipherData(),
                                true,
                                Integer.valueOf(downLoadSignCert.getaSymmetricCipherEntity().getAlgorithmType()),
                                pinProvider
                        );
                        AppLog.logDebug(TAG, "解密后的数据：******");
                        // isSymmetricCipher becomes true only when the symmetric entity's
                        // algorithm type equals the string "2". It switches the download's second
                        // argument from "1" to "2".
                        boolean isSymmetricCipher = false;
                        //对称解密
                        if (String.valueOf(2).equals(downLoadSignCert.getSymmetricCipherEntity().getAlgorithmType())) {
                            // An empty algorithm model gives a null IV and mode 1 (ECB); otherwise
                            // the model is hex-decoded into the IV of mode 2 (CBC).
                            byte[] iv = ParamsEmptyChecker.isEmpty(downLoadSignCert.getSymmetricCipherEntity().getAlgorithmModel()) ? null : HexStringConvert.parseHexStr2Byte(downLoadSignCert.getSymmetricCipherEntity().getAlgorithmModel());
                            // The symmetric branch imports a key of type 2 into the container
                            // first. decryptBySymmetricKey then overwrites RandomBytes with the
                            // decryption of the symmetric entity's hex cipher data.
                            component.mirovel.importSymmetricKey(containerIdInfo.uDunId, containerIdInfo.containerId, 2, downLoadSignCert.getaSymmetricCipherEntity().getCipherData());
                            isSymmetricCipher = true;
                            RandomBytes = component.mirovel.decryptBySymmetricKey(
                                    containerIdInfo.uDunId,
                                    containerIdInfo.containerId,
                                    Integer.valueOf(downLoadSignCert.getSymmetricCipherEntity().getAlgorithmType()),
                                    iv == null ? 1 : 2,
                                    iv,
                                    HexStringConvert.parseHexStr2Byte(downLoadSignCert.getSymmetricCipherEntity().getCipherData())
                            );
                            AppLog.logDebug(TAG, "解密数据：******");
                        }
                        // RandomBytes is hex-encoded into pin and sent as the third download
                        // argument, where case 2 sends an empty string.
                        String pin = HexStringConvert.parseByte2HexStr(RandomBytes);
                        DownLoadEncryptCertAndKeyPairResponse encryptCertAndKeyPairResponse = component.getSession().downloadEncryptCertAndKeyPair(
                                param.getTicketId(),
                                String.valueOf(isSymmetricCipher ? 2 : 1),
                                pin,
                                appletVersion,
                                param.getProgressListener()
                        );
                        // From here the flow matches case 2: a null response gives cleanup and
                        // 90039; otherwise the key pair is written, then the encryption
                        // certificate, then keyService is reset.
                        if (null == encryptCertAndKeyPairResponse) {
                            cleanupContainer(param, pinProvider, param.getTicketId());
                            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90039, ErrorMessages2.getMessage(90039));
                            return false;
                        } else {
                            ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在写入加密密钥对");

                            AppLog.logDebug(TAG, "writeEncryptKeyPair请求参数：");
                            AppLog.logDebug(TAG, "Uid：" + containerIdInfo.uDunId);
                            AppLog.logDebug(TAG, "containerId:" + containerIdInfo.containerId);
                            AppLog.logDebug(TAG, "非对称算法" + Integer.valueOf(encryptCertAndKeyPairResponse.getaSymmetricAlgFlag()));
                            AppLog.logDebug(TAG, "对称算法" + Integer.valueOf(encryptCertAndKeyPairResponse.getSymmetricAlgFlag()));
                            AppLog.logDebug(TAG, "SymmetricKeyEncBySignPubKey：" + encryptCertAndKeyPairResponse.getSymmetricKeyEncBySignPubKey());
                            AppLog.logDebug(TAG, "getEncryptPubKey：" + encryptCertAndKeyPairResponse.getEncryptPubKey());
                            AppLog.logDebug(TAG, "getEncryptPubKeyBySymmetricKey：" + encryptCertAndKeyPairResponse.getEncryptPubKeyBySymmetricKey());
                            AppLog.logDebug(TAG, "getEncryptPriKeyBySymmetricKey：" + encryptCertAndKeyPairResponse.getEncryptPriKeyBySymmetricKey());
                            AppLog.logDebug(TAG, "加密证书cert：" + encryptCertAndKeyPairResponse.getEncryptCert());

                            //写入加密密钥对
                            component.mirovel.writeEncryptKeyPair(param.getContext(),
                                    containerIdInfo.uDunId,
                                    containerIdInfo.containerId,
                                    Integer.valueOf(encryptCertAndKeyPairResponse.getaSymmetricAlgFlag()),//非对称算法标识
                                    Integer.valueOf(encryptCertAndKeyPairResponse.getSymmetricAlgFlag()),//对称算法标识
                                    encryptCertAndKeyPairResponse.getSymmetricKeyEncBySignPubKey(),//使用签名公钥加密的对称密钥
                                    encryptCertAndKeyPairResponse.getEncryptPubKey(),//加密公钥
                                    encryptCertAndKeyPairResponse.getEncryptPubKeyBySymmetricKey(),//使用对称密钥加密的加密公钥
                                    encryptCertAndKeyPairResponse.getEncryptPriKeyBySymmetricKey(),//使用对称密钥加密的加密私钥
                                    pinProvider);

                            ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在将加密证书写入卡中");

                            AppLog.logDebug(TAG, "writeCer请求参数：");
                            AppLog.logDebug(TAG, "Uid：" + containerIdInfo.uDunId);
                            AppLog.logDebug(TAG, "containerId:" + containerIdInfo.containerId);
                            AppLog.logDebug(TAG, "cert：" + encryptCertAndKeyPairResponse.getEncryptCert());
                            //写入加密证书到加密容器
                            component.mirovel.writeCert(param.getContext(), containerIdInfo.uDunId, containerIdInfo.containerId, false, Base64.decode(encryptCertAndKeyPairResponse.getEncryptCert(), Base64.DEFAULT), param.getTicketId(), downLoadSignCert.getDecryptStatus());
                            component.keyService.reset();
                        }
                        break;
                    }
                    default: {
                        // Any other status, such as 0 or a negative value, cleans up and publishes
                        // 90038, after the sign certificate has already been written.
                        cleanupContainer(param, pinProvider, param.getTicketId());
                        ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90038, ErrorMessages2.getMessage(90038));
                        return false;
                    }
                }
            } else {
                // A null sign-certificate response publishes 90038 and cleans up before anything
                // is written to the card in this step.
                ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90038, ErrorMessages2.getMessage(90038));
                cleanupContainer(param, pinProvider, param.getTicketId());
                return false;
            }
        } catch (CISSException e) {
            // Card and server errors keep their own code and message; cleanup follows, then
            // logging.
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, e.getCode(), e.getMessage());
            cleanupContainer(param, pinProvider, param.getTicketId());
            AppLog.logException(TAG, e.getMessage(), e);
            return false;
        } catch (Exception e) {
            // Any other exception, such as NumberFormatException from a status or flag parse, is
            // published as 999999 with its message and cleaned up.
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 999999, e.getMessage());
            cleanupContainer(param, pinProvider, param.getTicketId());
            AppLog.logException(TAG, e.getMessage(), e);
            return false;
        }
        // Reached only when case 1, 2 or 3 finishes without throwing or returning early.
        return true;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Tag shared by every log call in this class and returned by getTag; getName2 returns the same
     * text as a separate literal.
     */
    private static final String TAG = "ApplyCerCISSSKFJava";


    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ApplyCerCISSSKFJava";
    }

}
