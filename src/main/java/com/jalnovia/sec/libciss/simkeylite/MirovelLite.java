/*
 * Declares the operations a MirovelLite backend offers: connecting, enumerating uApps and
 * containers, generating and importing keys, symmetric and private-key crypto, hashing,
 * certificate and file access, PIN management, OTP and device info. Every declared method throws
 * CISSException, and close comes from Closeable, so an implementation can be used in
 * try-with-resources. Most calls identify their target by uDunId and containerId strings and take
 * PINs as GetPin or SetPin objects.
 */
package com.jalnovia.sec.libciss.simkeylite;

import android.content.Context;

import cissskfjava.v;

import com.jalnovia.sec.libciss.ble.OnMirovelFoundListener;
import com.jalnovia.sec.libciss.framework.exception.CISSException;
import com.jalnovia.sec.libciss.simkeylite.entity.ConnectLiteConfig;
import com.jalnovia.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.jalnovia.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.jalnovia.sec.libciss.simkeylite.entity.UKInfo;

import java.io.Closeable;
import java.util.List;

public interface MirovelLite extends Closeable {

    /**
     * Deprecated; the overload below takes the Context and channel choice explicitly.
     */
    @Deprecated
    boolean connectMiroVel() throws CISSException;

    boolean connectMiroVel(Context context, ConnectLiteConfig config) throws CISSException;

    /**
     * Encrypt and decrypt share one parameter list; MiroVelLiteImpl passes its encryptMode into
     * encOrDecFlag.
     */
    byte[] decryptBySymmetricKey(String uDunId, String containerId, int algFlag, int encOrDecFlag, byte[] key, byte[] data) throws CISSException;

    void deleteContainer(String uDunId, String containerId, GetPin pin) throws CISSException;

    void deleteUApp(a uApp, String pin) throws CISSException;

    byte[] encryptBySymmetricKey(String uDunId, String containerId, int algFlag, int encOrDecFlag, byte[] key, byte[] data) throws CISSException;

    List<ContainerIdInfo> enumContainerInfo(String pin) throws CISSException;

    List<String> enumUapp() throws CISSException;

    /**
     * MiroVelLiteImpl passes its keyUsage argument into enckeyType.
     */
    byte[] genCSR(String uDunId, String containerId, int algFlag, int enckeyType, String subject, GetPin pin) throws CISSException;

    String genRandom(int length) throws CISSException;

    ContainerIdInfo genSignKeyPair(a uApp, int algFlag, e keyParam, ContainerInfoNotify notify) throws CISSException;

    ContainerIdInfo genSignKeyPair(String uDunId, String containerId, int algFlag, GetPin pin, ContainerInfoNotify notify)
            throws CISSException;

    OTPKeyParam getImportOTPKeyParam() throws CISSException;

    /**
     * MiroVelLiteImpl passes its seed and length arguments into keySN and timeStep.
     */
    String getOTP(byte[] encOtp, byte[] macOtp, String keySN, int timeStep) throws CISSException;

    UKInfo getMiroVelInfo() throws CISSException;

    byte[] hash(String uDunId, String containerId, int algFlag, byte[] data) throws CISSException;

    void importEncryptKeyPair(String uDunId, String containerId, int algFlag, int enckeyType, String pubKey, String encPrivKey, String encKey,
            GetPin pin) throws CISSException;

    void importOTPKey(String symmetricKey) throws CISSException;

    void importSymmetricKey(String uDunId, String containerId, int algFlag, String encSymmetricKeyValue, GetPin pin) throws CISSException;

    void modifyKey(c modifyKeyInfo) throws CISSException;

    void modifySerialNumber(d modifySerialNumber) throws CISSException;

    /**
     * The slot named algFlag receives MiroVelLiteImpl's encryptMode argument.
     */
    byte[] privateKeyDecrypt(String uDunId, String containerId, byte[] data, boolean isSignKey, int algFlag, GetPin pin) throws CISSException;

    byte[] privateKeySignHash(String uDunId, String containerId, byte[] bHashData, int algFlag, int dataFormat, GetPin pin) throws CISSException;

    byte[] readCer(String uDunId, String containerId, boolean isSignKey) throws CISSException;

    /**
     * The first parameter is named pin, but MiroVelLiteImpl passes its uDunId into this slot.
     */
    byte[] readNormalFile(String pin, String fileName) throws CISSException;

    String readPublicKey(String uDunId, String containerId, boolean isSignKey) throws CISSException;

    void resetUserPin(a uApp, String newPin, SetPin adminPin) throws CISSException;

    /**
     * Has the same parameter types as updateUserPin, so the two differ only by name;
     * MiroVelLiteImpl passes a uDunId first.
     */
    void resetUserPin(String pin, GetPin oldPin, SetPin newPin) throws CISSException;

    void scanMirovelDevice(Context context, OnMirovelFoundListener onMirovelFoundListener) throws CISSException;

    void setCardSDK(v cardSDK) throws CISSException;

    void updateUserPin(String pin, GetPin oldPin, SetPin newPin) throws CISSException;

    void writeCer(String uDunId, String containerId, boolean isSignKey, byte[] data) throws CISSException;

    /**
     * MiroVelLiteImpl fills the first two slots, named uDunId and uApp, with its pin and uDunId
     * arguments in that order.
     */
    void writeNormalFile(String uDunId, String uApp, String fileName, byte[] data, GetPin pin) throws CISSException;
}
