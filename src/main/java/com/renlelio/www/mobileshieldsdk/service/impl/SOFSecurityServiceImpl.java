/*
 * Maps a certificate-based crypto API onto a SecuritySDKService that a factory picks from a
 * configuration switch, and hands out one shared instance. Most SOF_ methods return their empty
 * result unless Variables.CipherEquipmentID is set. They then resolve the user's equipment ID,
 * container ID and PIN from stored values whose keys are built by string concatenation, and call
 * the SDK service with the algorithm from StringUtil.getAlgorithm(). Symmetric keys are reached
 * through a numeric index that SOF_GetSymmKeyID stores and SOF_EncryptData, SOF_DecryptData and
 * SOF_DestroySymmKey look up. getInstance(Context) must run before any method that reads stored
 * values, because only that overload creates the preference helper.
 */
package com.renlelio.www.mobileshieldsdk.service.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.SecureCredential.util.EncryptionUtil;
import com.renlelio.www.mobileshieldsdk.common.factory.ServiceFactory;
import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.common.service.SecuritySDKService;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.ResultForShieldInterface;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.SymResultVo;
import com.renlelio.www.mobileshieldsdk.service.SecurityService;
import com.renlelio.www.mobileshieldsdk.util.ActivtyManager;
import com.renlelio.www.mobileshieldsdk.util.ConstantPartOfURL;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.RoundProcessDialog;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;
import com.renlelio.www.mobileshieldsdk.util.StringUtil;
import com.renlelio.www.mobileshieldsdk.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

public class SOFSecurityServiceImpl implements SecurityService {

    public static String CAFlag = "";
    public static String PubKeyType = "";
    public static String AlgFlag = "";
    public static String appId = "";

    /**
     * Written on every getInstance(Context) call, but read only by the constructor. The factory
     * and SDK service therefore keep whatever context was stored when the single instance was
     * first built.
     */
    private static Context context;

    private static ActivtyManager activtyManager;
    /**
     * Shared store for business user IDs, platform codes, PINs and symmetric-key mappings. It is
     * created once from the first context given to getInstance(Context), and every ID lookup in
     * the SOF_ methods goes through it.
     */
    private static SecurePreOperate securePreOperate;

    private static SecurityService securityServiceImpl;

    /**
     * Per-instance helper behind the show and dismiss dialog methods; the instance is a singleton,
     * so they all drive the same dialog helper.
     */
    private RoundProcessDialog roundProcessDialogloding = new RoundProcessDialog();

    private SecuritySDKService securitySDKService;
    private static ServiceFactory serviceFactory;
    private NetResultVo netResult;
    private String netSwitch;
    private String viewSwitch;
    private String sdkSwitch;

    /**
     * Private so that instances come only from getInstance. It reads the three switches from
     * ConstantPartOfURL and asks a factory built from the static context for the SDK service
     * matching sdkSwitch. The context must therefore be assigned before this runs.
     */
    private SOFSecurityServiceImpl() {
        netResult = new NetResultVo();
        netSwitch = ConstantPartOfURL.net_switch;
        viewSwitch = ConstantPartOfURL.view_switch;
        sdkSwitch = ConstantPartOfURL.sdk_switch;

        // Static, but assigned here on each construction; because the singleton check allows only
        // one construction, it ends up set once.
        serviceFactory = ServiceFactoryImpl.getInstance(context);

        securitySDKService = serviceFactory.getSecuritySDKService(sdkSwitch);

    }

    /**
     * 单例
     */
    public static SecurityService getInstance(Context context) {
        // Assigned before the null check so that, on the first call, the constructor's factory
        // lookup sees this context rather than null.
        SOFSecurityServiceImpl.context = context;

        if (null == securityServiceImpl) {
            securityServiceImpl = new SOFSecurityServiceImpl();
        }
        // Created only on the first call with a context; later contexts do not replace this helper
        // or the ActivtyManager below.
        if (null == securePreOperate) {
            securePreOperate = new SecurePreOperate(context);
        }

        if (null == activtyManager) {
            activtyManager = ActivtyManager.getInstance();
        }

        return securityServiceImpl;
    }

    /**
     * Returns the shared instance without touching context, securePreOperate or activtyManager. If
     * no instance exists yet, it is built with whatever context an earlier getInstance(Context)
     * left in the static field.
     */
    public static SecurityService getInstance() {
        if (null == securityServiceImpl) {
            securityServiceImpl = new SOFSecurityServiceImpl();
        }
        return securityServiceImpl;
    }

    /**
     * The three dialog methods pass straight through to the one RoundProcessDialog helper; the
     * non-text variant below calls its loading version instead.
     */
    public void showRoundProcessDialog(Context mContext) {
        roundProcessDialogloding.showRoundProcessDialog(mContext);
    }

    public void showNonTextRoundProcessDialog(Context mContext) {
        roundProcessDialogloding.showRoundProcessDialogloading(mContext);
    }

    public void dismissRoundProcessDialog(Context mContext) {
        roundProcessDialogloding.dissmissProcessDialog(mContext);
    }

    private void processFinish(Context mContext) {
        dismissRoundProcessDialog(mContext);
        activtyManager.finishAllActivity();
    }

    @Override
    public void verifyElectronicSign(String appId, String ContainerId,
                                     int autype, int ucEvpType, byte[] PlainData,
                                     final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void ParseP7EnvelopedData(String RAOrOCSPCert, String AppID, String PassWord,
                                     String ContainerId, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void generateElectronicSign(String OCSPCert, String RootCA, String CRLAddr1, String CRLAddr2, String CRLAddr3, byte[] Data,
                                       String OID, int autype, int ucEvpType, String Property, final Integer SignatureAppearancePage,
                                       final Integer SignatureAppearanceX, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void getHash(String appId, String ContainerId, String PassWord,
                        byte[] input, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void asyDecrypt(String appId, String PassWord, int cipherType, byte[] cipher,
                           String ContainerId, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void asyEncrypt(String OCSPCert, String RootCA, int cipherType, int copy,
                           byte[] plain, byte[] cipher, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void signature(byte[] data, String appId, String CertRootCA, String PresetMsg, String AlgoID, String PassWord,
                          String ContainerId, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void verifySignature(String CertRootCA, String presetMsg, int PresetMsgLen,
                                byte[] PresetMsg, String OID, byte[] signature, String property,
                                String OCSPCert, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void getCert(String appId, String PresetMsg, int algFlag, String ContainerId, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void signature(byte[] data, String appId, String CertRootCA, String PresetMsg, String AlgoID, String PassWord,
                          String ContainerId, String signatureType, String descriptionXML, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public SymResultVo symEncrypt(String appId, String ContainerId, int AlgID, int dwFlags, byte[] pbIV, byte[] plain, byte[] uiKeyIndex) {
        return null;
    }

    @Override
    public SymResultVo symDecrypt(String appId, String ContainerId, int AlgID, int dwFlags, byte[] pbIV, byte[] uiKeyIndex, byte[] CipherData) {
        return null;
    }

    @Override
    public void signatureByHash(byte[] HashValue, int HashValueLen, String AppId, String CertRootCA, String AlgoID,
                                String PassWord, String ContainerId, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void getCert(String appId, String Property, int AlgFlag, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void signatureByHash(byte[] HashValue, int HashValueLen, String AppId, String CertRootCA, String PresetMsg, String AlgoID, String PassWord,
                                String ContainerId, String signatureType, String descriptionXML,
                                final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void modifyPin(String AppId, String strOldName, String strOldKit, String strNewName,
                          String strNewKit, String ContainerId, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void resetPin(final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public void envelopedData(String oCSPCert, String algoId, String property, String OriginalData, byte[] certRootCA,
                              String containerId, final ResultForShieldInterface resultForShieldInterface) {

    }

    /**
     * Produces an attached P7 signature over Data using the key in the current user's container,
     * and returns it as Base64 without line breaks. It returns null when no cipher equipment is
     * set or the SDK gives back nothing. The sCertID argument plays no part; the container is
     * always resolved from stored values.
     */
    @Override
    public String SOF_SignData(String sCertID, byte[] Data) throws Exception {
        String signedResult = null;

        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return signedResult;
            }
            String BusinessUserID = Variables.businessUserID;

            // When Variables holds no business user ID, the one saved in preferences under
            // "businessUserID" is used instead.
            if (BusinessUserID == null || "".equals(BusinessUserID)) {
                BusinessUserID = securePreOperate.getBusinessUserId("businessUserID");
            }
            // The lookup chain starts here and is repeated in several methods. Example: user "u1"
            // and algorithm 3 give the key "u13EquipmentID"; if that returns "E9", the container
            // ID is read under "E9u1ContainerId" and the PIN under "E9u1PIN". The keys must match
            // the format used wherever these values were saved.
            String EquipmentID = securePreOperate.getPlatCode(BusinessUserID + alg + "EquipmentID");

            String ContainerId = securePreOperate.getPlatCode(EquipmentID + BusinessUserID + "ContainerId");
            String PassWord = securePreOperate.getInfoOfCustomer(EquipmentID + BusinessUserID + "PIN");

            // The integer argument 1 and the "P7_attached" type are passed to the SDK as they are,
            // together with the PIN and container resolved above.
            byte[] signedbyte = securitySDKService.signature(alg, 1, Data, PassWord, ContainerId, "P7_attached", "");
            LogHelper.e("---p7_attched签名数据--->>>", "---" + Arrays.toString(signedbyte));

            // A null or zero-length signature leaves the result null rather than an empty string.
            if (signedbyte != null && signedbyte.length > 0) {
                signedResult = Base64.encodeToString(signedbyte, Base64.NO_WRAP);//android特有  回传签名
            }
            return signedResult;
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public boolean SOF_VerifySignedDataByP7(String inSignedData) throws Exception {
        boolean flag = false;
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return flag;
            }

            String BusinessUserID = Variables.businessUserID;

            if (BusinessUserID == null || "".equals(BusinessUserID)) {
                BusinessUserID = securePreOperate.getBusinessUserId("businessUserID");
            }
            String EquipmentID = securePreOperate.getPlatCode(BusinessUserID + alg + "EquipmentID");

            String ContainerId = securePreOperate.getPlatCode(EquipmentID + BusinessUserID + "ContainerId");

            String cert = null;
            // The verifying certificate is taken from the container through Variables.appId rather
            // than from the signed data's caller.
            cert = securitySDKService.getCert(Variables.appId, 0, ContainerId);
            byte[] indata = Base64.decode(inSignedData.getBytes(), Base64.NO_WRAP);
            int result_p7 = securitySDKService.verifySignature(alg, cert, "src".getBytes(), indata, "P7_attached", "");

            // Any non-zero code from the SDK, including errors it reports as codes, leaves the
            // result false.
            if (result_p7 == 0) {
                flag = true;
            }
        } catch (Exception ex) {
            throw ex;
        }
        return flag;
    }

    @Override
    public String SOF_CertEncryptData(String inCertID, byte[] inEncryptData) throws Exception {
        String result = null;
        byte[] inCert;//数字证书
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return result;
            }
            inCert = inCertID.getBytes();
            inCertID = new String(inCert);
            byte[] encryptedData = securitySDKService.asyEncrypt(alg, inCertID, inEncryptData);
            if (encryptedData != null && encryptedData.length > 0) {
                result = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    @Override
    public byte[] SOF_CertDecryptData(int inKeyType, String inData) throws Exception {
        byte[] result = null;
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return result;
            }

            String BusinessUserID = Variables.businessUserID;

            if (BusinessUserID == null || "".equals(BusinessUserID)) {
                BusinessUserID = securePreOperate.getBusinessUserId("businessUserID");
            }
            String EquipmentID = securePreOperate.getPlatCode(BusinessUserID + alg + "EquipmentID");

            String ContainerId = securePreOperate.getPlatCode(EquipmentID + BusinessUserID + "ContainerId");
            String PassWord = securePreOperate.getInfoOfCustomer(EquipmentID + BusinessUserID + "PIN");

            byte[] decodedata = Base64.decode(inData.getBytes(), Base64.NO_WRAP);
            result = securitySDKService.asyDecrypt(alg, decodedata, PassWord, ContainerId);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    @Override
    public byte[] SOF_EnvelopeEncrypt(String inCertID, byte[] inEncryptData) throws Exception {
        byte[] result = null;
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return result;
            }

            String sessionKey = EncryptionUtil.getAutoCreateAESKey();
            if (sessionKey == null || "".equals(sessionKey)) {
                return result;
            }
            byte[] base4Data = Base64.decode(inCertID.getBytes(), Base64.NO_WRAP);
            // The session key goes to the SDK as the bytes of its string form, next to the fixed
            // algorithm constant 202.
            result = securitySDKService.MakeP7EnvelopedData(alg, base4Data, 202, sessionKey.getBytes(), inEncryptData);

        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    @Override
    public byte[] SOF_EnvelopeDecrypt(byte[] inData) throws Exception {
        byte[] decryptdata = null;
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return decryptdata;
            }

            String sessionKey = EncryptionUtil.getAutoCreateAESKey();
            if (sessionKey == null || "".equals(sessionKey)) {
                return decryptdata;
            }
            String BusinessUserID = Variables.businessUserID;

            if (BusinessUserID == null || "".equals(BusinessUserID)) {
                BusinessUserID = securePreOperate.getBusinessUserId("businessUserID");
            }
            String EquipmentID = securePreOperate.getPlatCode(BusinessUserID + alg + "EquipmentID");

            String ContainerId = securePreOperate.getPlatCode(EquipmentID + BusinessUserID + "ContainerId");
            String PassWord = securePreOperate.getInfoOfCustomer(EquipmentID + BusinessUserID + "PIN");
            LogHelper.e("-----拆封数字信封--->>", "---" + ContainerId + "---" + new String(inData));
            // The envelope is passed as raw bytes, matching what SOF_EnvelopeEncrypt returns;
            // Base64 text would need SOF_Base64Decode first.
            decryptdata = securitySDKService.ParseP7EnvelopedData(ContainerId, PassWord, inData);

        } catch (Exception e) {
            throw e;
        }
        return decryptdata;
    }

    @Override
    public boolean SOF_EnvelopeEncryptFromFile(String certId, String inPlainFilePath,
                                               String outEnvelopFilePath) throws Exception {

        boolean result = false;

        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return false;
            }

            String sessionKey = EncryptionUtil.getAutoCreateAESKey();
            if (sessionKey == null || "".equals(sessionKey)) {
                return false;
            }

            byte[] cert = certId.getBytes();
            byte[] inData = Util.File2Bytes(new File(inPlainFilePath));

            LogHelper.e("-----file-----", new String(inData));

            byte[] envelope = securitySDKService.MakeP7EnvelopedData(alg, Base64.decode(cert,
                    Base64.NO_WRAP), 202, sessionKey.getBytes(), inData);

            if (envelope != null && envelope.length > 0) {
                File envelopedDataFile = new File(outEnvelopFilePath);

                // getAbsoluteFile is needed because a bare file name such as "out.p7" has no
                // parent of its own; resolving it first gives the working directory instead of
                // null.
                String dirName = envelopedDataFile.getAbsoluteFile().getParent();
                File dir = new File(dirName);

                //如果目录不存在,则创建一个目录
                if (!dir.exists()) {
                    dir.mkdirs();

                }
                //如果文件不存在,则新建一个文件
                if (!envelopedDataFile.exists()) {
                    envelopedDataFile.createNewFile();

                }
                // The stream opens in overwrite mode, so any earlier content of the output file is
                // replaced, not appended to.
                FileOutputStream fos = new FileOutputStream(envelopedDataFile);
                try {
                    fos.write(envelope);
                } finally {
                    fos.close();
                }

                result = true;
            }

        } catch (Exception e) {
            throw e;
        }

        return result;
    }

    @Override
    public boolean SOF_EnvelopeDecryptFromFile(String inEnvelopFilePath,
                                               String outDecryptFilePath) throws Exception {

        boolean result = false;
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return false;
            }

            String sessionKey = EncryptionUtil.getAutoCreateAESKey();
            if (sessionKey == null || "".equals(sessionKey)) {
                return false;
            }
            String BusinessUserID = Variables.businessUserID;

            if (BusinessUserID == null || "".equals(BusinessUserID)) {
                BusinessUserID = securePreOperate.getBusinessUserId("businessUserID");
            }
            String EquipmentID = securePreOperate.getPlatCode(BusinessUserID + alg + "EquipmentID");

            String ContainerId = securePreOperate.getPlatCode(EquipmentID + BusinessUserID + "ContainerId");
            String PassWord = securePreOperate.getInfoOfCustomer(EquipmentID + BusinessUserID + "PIN");

            byte[] data = Util.File2Bytes(new File(inEnvelopFilePath));
            LogHelper.e("-----file-----", new String(data));
            byte[] outDecryptFile = securitySDKService.ParseP7EnvelopedData(ContainerId, PassWord, data);

            // The parent directory is created before the result is checked, so it can exist even
            // when false is returned and no file is written.
            File decryptData = new File(outDecryptFilePath);
            String dirName = decryptData.getAbsoluteFile().getParent();
            File dir = new File(dirName);

            //如果目录不存在,则创建一个目录
            if (!dir.exists()) {
                dir.mkdirs();

            }

            if (outDecryptFile != null && outDecryptFile.length > 0) {
                //如果文件不存在,则新建一个文件
                if (!decryptData.exists()) {
                    decryptData.createNewFile();

                }
                FileOutputStream fos = new FileOutputStream(decryptData);
                try {
                    fos.write(outDecryptFile);
                } finally {
                    fos.close();
                }

                result = true;
            }

        } catch (Exception e) {
            throw e;
        }

        return result;
    }

    @Override
    public String SOF_GenSymmKey(String inCertID) throws Exception {
        String result = null;
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return result;
            }

            //生成会话密钥
            String keyvalue = EncryptionUtil.getAutoCreateAESKey();
            LogHelper.e("------生成会话秘钥--->>", "----");

            if (keyvalue == null || "".equals(keyvalue)) {
                return result;
            }


            byte[] cert = inCertID.getBytes();
            inCertID = new String(cert);

            byte[] data = securitySDKService.asyEncrypt(alg, inCertID, keyvalue.getBytes());

            if (data != null && data.length > 0) {
                result = Base64.encodeToString(data, Base64.NO_WRAP);
            }

        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    @Override
    public long SOF_GetSymmKeyID(int inKeyType, String inSymmKey) throws Exception {
        long result = 0L;
        int alg = StringUtil.getAlgorithm();
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return result;
            }

            String BusinessUserID = Variables.businessUserID;

            if (BusinessUserID == null || "".equals(BusinessUserID)) {
                BusinessUserID = securePreOperate.getBusinessUserId("businessUserID");
            }
            String EquipmentID = securePreOperate.getPlatCode(BusinessUserID + alg + "EquipmentID");

            String ContainerId = securePreOperate.getPlatCode(EquipmentID + BusinessUserID + "ContainerId");
            String PassWord = securePreOperate.getInfoOfCustomer(EquipmentID + BusinessUserID + "PIN");

            byte[] base4Data = Base64.decode(inSymmKey.getBytes(), Base64.NO_WRAP);
            byte[] uiKeyId = securitySDKService.asyDecrypt(alg, base4Data, PassWord, ContainerId);
            if (uiKeyId != null && uiKeyId.length > 0) {
                //设置uiSymmKeyIndex和uiSymmKey唯一映射关系

                Date date = new Date();
                long index = date.getTime();
                securePreOperate.setBusinessUserId(new String(uiKeyId) + "uiSymmKeyIndex", index + "");
                securePreOperate.setBusinessUserId(index + "uiSymmKey", new String(uiKeyId));

                result = index;
            }

        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    @Override
    public boolean SOF_DestroySymmKey(long inSymmKeyID) throws Exception {
        boolean result = false;

        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID) || inSymmKeyID <= 0) {
                return result;
            }

            //删除keyId与value的映射关系
            String keyId = securePreOperate.getBusinessUserId(inSymmKeyID + "uiSymmKey");

            securePreOperate.setBusinessUserId(keyId + "uiSymmKeyIndex", "");
            securePreOperate.setBusinessUserId(inSymmKeyID + "uiSymmKey", "");

            result = true;

        } catch (Exception e) {
            throw e;
        }

        return result;
    }

    @Override
    public byte[] SOF_EncryptData(long inSymmKeyID, byte[] inPlainData) throws Exception {
        byte[] encryptedData = null;
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return encryptedData;
            }
            int AlgID = 202;//算法标识
            int dwFlags = 111;//模式
            byte[] pbIV = new byte[16];
            //iv

            String keyId = securePreOperate.getBusinessUserId(inSymmKeyID + "uiSymmKey");
            byte[] uiKeyIndex = keyId.getBytes();

            encryptedData = securitySDKService.symEncrypt(AlgID, dwFlags, pbIV, uiKeyIndex, inPlainData);

        } catch (Exception e) {
            throw e;
        }

        return encryptedData;
    }

    @Override
    public byte[] SOF_DecryptData(long inSymmKeyID, byte[] inEncryptedData) throws Exception {
        byte[] decryptedData = null;
        try {
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return decryptedData;
            }
            int AlgID = 202;//算法标识
            int dwFlags = 111;//模式

            byte[] pbIV = new byte[16];
            //iv

            String keyId = securePreOperate.getBusinessUserId(inSymmKeyID + "uiSymmKey");
            byte[] uiKeyIndex = keyId.getBytes();

            decryptedData = securitySDKService.symDecrypt(AlgID, dwFlags, pbIV, uiKeyIndex, inEncryptedData);

        } catch (Exception e) {
            throw e;
        }

        return decryptedData;

    }

    /**
     * 生成随机数
     */
    @Override
    public String SOF_GenRandom(int inRandomLength) throws Exception {
        String randomRusult = null;
        try {
            // Example: a draw of 0.4527 becomes the piece "4527". For a requested length of 20,
            // pieces are appended until there are at least 20 characters, then the rest is cut
            // off.
            String randmum = String.valueOf(new SecureRandom().nextDouble()).replace("0.", "");
            int randLength = randmum.length();
            int N = 0;
            if (inRandomLength % randLength == 0) {
                N = inRandomLength / randLength;
            } else {
                N = inRandomLength / randLength + 1;
            }
            while (randmum.length() < inRandomLength) {
                String tmp = String.valueOf(new SecureRandom().nextDouble()).replace("0.", "");
                randmum += tmp;
            }
            randmum = randmum.substring(0, inRandomLength);
            randomRusult = randmum;
        } catch (Exception e) {
            throw e;
        }

        return randomRusult;
    }

    /**
     * Base64编码
     */
    @Override
    public String SOF_Base64Encode(byte[] indata) throws Exception {
        String result = null;
        try {
            result = Base64.encodeToString(indata, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }


    /**
     * Base64解码
     */
    @Override
    public byte[] SOF_Base64Decode(String indata) throws Exception {
        byte[] result = null;
        // Uses the same flags as SOF_Base64Encode so that its unpadded output reads back.
        // Malformed input makes the Android decoder throw IllegalArgumentException, which is
        // passed on.
        try {
            result = Base64.decode(indata, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw e;
        }

        return result;
    }

    @Override
    public void verifySignature(String CertRootCA, String PresetMsg, int PresetMsgLen, byte[] Data, String property, byte[] signature,
                                String OCSPCert, final ResultForShieldInterface resultForShieldInterface) {

    }

    @Override
    public byte[] getHash(int mHashType, byte[] in) {
        return null;
    }

}
