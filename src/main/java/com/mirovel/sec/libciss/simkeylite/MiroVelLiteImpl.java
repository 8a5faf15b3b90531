/*
 * Implements MirovelLite by holding one MiroVelLiteDelegateImpl, built from the constructor's
 * Context, and forwarding each interface method to it with the same arguments and return value.
 * The field is final and set only in the constructor, so an instance talks to the same core for
 * its whole life. This class records nothing between calls, so any order the core needs between
 * calls is enforced only there.
 */
package com.mirovel.sec.libciss.simkeylite;

import android.content.Context;

import com.mirovel.sec.libciss.ble.OnMirovelFoundListener;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.ConnectLiteConfig;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.io.IOException;
import java.util.List;

import galvivex.ActivateHandler;
import galvivex.ModifyKeyApduBuilder;
import galvivex.ModifySerialApduBuilder;
import galvivex.PinHandler;
import galvivex.SecChannelBuilder;
import galvivex.MiroVelLiteService;

/**
 * Pure delegate: every call goes unchanged to one MiroVelLiteDelegateImpl. No argument checks, no exception
 * translation, and no state is added here, so CISSException and IOException reach the caller
 * exactly as the core throws them.
 */
public final class MiroVelLiteImpl implements MirovelLite {

    /**
     * Typed as the interface, but it always holds the MiroVelLiteDelegateImpl made in the
     * constructor, and every method below reads only this field.
     */
    private final MirovelLite mirovelLite;

    /**
     * This Context goes only to the core. The connectMiroVel(Context, ConnectLiteConfig) overload
     * passes its own context on separately.
     */
    public MiroVelLiteImpl(Context context) {
        // A new core is built for each instance, so two MiroVelLiteImpl objects share no
        // connection state through this class.
        mirovelLite = new MiroVelLiteDelegateImpl(context);
    }

    /**
     * This overload is deprecated in the interface in favour of the Context and config overload,
     * and the core's boolean comes back unchanged.
     */
    @Override
    public boolean connectMiroVel() throws CISSException {
        return mirovelLite.connectMiroVel();
    }

    /**
     * Both connectMiroVel overloads reach the same core, so whichever runs last decides the
     * connection that later calls use.
     */
    @Override
    public boolean connectMiroVel(Context context, ConnectLiteConfig config) throws CISSException {
        return mirovelLite.connectMiroVel(context, config);
    }

    @Override
    public boolean checkActivateCard() throws CISSException {
        // A true result from the core means the connected SIMKEY is already activated, so callers
        // can use it to decide whether activateCard needs to run.
        return mirovelLite.checkActivateCard();
    }

    @Override
    public void activateCard(ActivateHandler activateHandler) throws CISSException {
        // The handler is passed through as given, and any callbacks it receives come from the
        // core, not from this class.
        mirovelLite.activateCard(activateHandler);
    }

    @Override
    public UKInfo getMiroVelInfo() throws CISSException {
        return mirovelLite.getMiroVelInfo();
    }

    @Override
    public UKInfo getMiroVelInfo2() throws CISSException {
        // This is a separate core call from getMiroVelInfo, and nothing is cached here, so each
        // call goes to the core again.
        return mirovelLite.getMiroVelInfo2();
    }

    @Override
    public SKFDevinfo getSKFDevinfo() throws CISSException {
        return mirovelLite.getSKFDevinfo();
    }

    @Override
    public String genRandom(int randomLen) throws CISSException {
        // randomLen is not range-checked here, so a zero or negative length is handled or rejected
        // only by the core.
        return mirovelLite.genRandom(randomLen);
    }

    @Override
    public List<String> enumUapp() throws CISSException {
        // The list returned is the core's own object and is not copied here.
        return mirovelLite.enumUapp();
    }

    @Override
    public void deleteUApp(SecChannelBuilder builder, String uAppName) throws CISSException {
        // This call needs a SecChannelBuilder, unlike deleteContainer, which takes a GetPin
        // instead; both are passed on as given.
        mirovelLite.deleteUApp(builder, uAppName);
    }

    @Override
    public List<ContainerIdInfo> enumContainerInfo(String uAppName) throws CISSException {
        return mirovelLite.enumContainerInfo(uAppName);
    }

    @Override
    public void deleteContainer(String uAppName, String containerName, GetPin pin) throws CISSException {
        mirovelLite.deleteContainer(uAppName, containerName, pin);
    }

    @Override
    public ContainerIdInfo createUAppIfNecessary(SecChannelBuilder builder, PinHandler pinHandler, ContainerInfoNotify containerInfoNotify) throws CISSException {
        // The notify object goes to the core unchanged, so whether and when its add callbacks run
        // is decided there, not here.
        return mirovelLite.createUAppIfNecessary(builder, pinHandler, containerInfoNotify);
    }

    @Override
    public byte[] readCer(String uAppName, String containerName, boolean isSign) throws CISSException {
        // uAppName, containerName and isSign are passed through unchanged, so reading back a
        // certificate written by writeCer needs the same three values.
        return mirovelLite.readCer(uAppName, containerName, isSign);
    }

    @Override
    public void writeCer(String uAppName, String containerName, boolean isSign, byte[] cert) throws CISSException {
        mirovelLite.writeCer(uAppName, containerName, isSign, cert);
    }

    @Override
    public String getOTP(String userPin, byte[] random, byte[] key, String uAppName, int cnt) throws CISSException {
        // The interface names the last parameter sk_cont_index, while this class calls it cnt; it
        // is forwarded by position, so the names do not matter to the call.
        return mirovelLite.getOTP(userPin, random, key, uAppName, cnt);
    }

    @Override
    public void importOTPKey(String uAppName, String otpEcResult) throws CISSException {
        mirovelLite.importOTPKey(uAppName, otpEcResult);
    }

    @Override
    public OTPKeyParam getImportOTPKeyParam(String uAppName, GetPin getPin) throws CISSException {
        // This call and importOTPKey are independent forwards here, and any pairing between the
        // parameter request and a later import is left to the caller and the core.
        return mirovelLite.getImportOTPKeyParam(uAppName, getPin);
    }

    @Override
    public ContainerIdInfo genSignKeyPair(String uAppName, String containerName, int algFlag, GetPin pin, ContainerInfoNotify containerInfoNotify) throws CISSException {
        // This overload takes names and a GetPin, while the SecChannelBuilder overload further
        // down takes a PinHandler and no names; Java picks between them by argument types.
        return mirovelLite.genSignKeyPair(uAppName, containerName, algFlag, pin, containerInfoNotify);
    }

    @Override
    public String readPublicKey(String uAppName, String containerName, boolean isSign) throws CISSException {
        return mirovelLite.readPublicKey(uAppName, containerName, isSign);
    }

    @Override
    public void importEncryptKeyPair(String uAppName, String key1Name, int algFlag, int digLen, String key2r, String key2p, String encCert, GetPin pinHandler) throws CISSException {
        // Parameter names here differ from the interface (key2r, key2p and encCert versus
        // spublic_key, sprivate_key and sCert_EC), but all eight arguments keep their order, and
        // the order is what binds them.
        mirovelLite.importEncryptKeyPair(uAppName, key1Name, algFlag, digLen, key2r, key2p, encCert, pinHandler);
    }

    @Override
    public byte[] genCSR(String uAppName, String containerName, int isSign, int signAlg, String dn, GetPin pinHandler) throws CISSException {
        // isSign is an int here, unlike the boolean in readCer and readPublicKey, and it is
        // forwarded without conversion.
        return mirovelLite.genCSR(uAppName, containerName, isSign, signAlg, dn, pinHandler);
    }

    @Override
    public void importSymmetricKey(String uAppName, String key1Name, int algFlag, String key2res, GetPin pin) throws CISSException {
        mirovelLite.importSymmetricKey(uAppName, key1Name, algFlag, key2res, pin);
    }

    @Override
    public byte[] encryptBySymmetricKey(String uAppName, String key1Name, int algFlag, int padding, byte[] originData, byte[] iv) throws CISSException {
        // algFlag is not passed through AlgFlag.validate here, so any int reaches the core as is,
        // including symmetric codes that share a value with an asymmetric one, such as SM4 and
        // SM2, which are both 0x03.
        return mirovelLite.encryptBySymmetricKey(uAppName, key1Name, algFlag, padding, originData, iv);
    }

    @Override
    public byte[] decryptBySymmetricKey(String uAppName, String key1Name, int algFlag, int padding, byte[] cipherData, byte[] iv) throws CISSException {
        return mirovelLite.decryptBySymmetricKey(uAppName, key1Name, algFlag, padding, cipherData, iv);
    }

    @Override
    public byte[] privateKeyDecrypt(String uAppName, String key1Name, byte[] encryptedOutSide, boolean isSign, int algFlag, GetPin pinHandler) throws CISSException {
        // The fifth argument is named isSign here but userPin in the interface; it is forwarded by
        // position as a boolean.
        return mirovelLite.privateKeyDecrypt(uAppName, key1Name, encryptedOutSide, isSign, algFlag, pinHandler);
    }

    @Override
    public byte[] privateKeySignHash(String uAppName, String key1Name, byte[] hash, int algFlag, int isSign, GetPin pinHandler) throws CISSException {
        // algFlag comes before isSign here, which is the reverse of genCSR's order; swapping two
        // ints still compiles, so callers must match each method's order.
        return mirovelLite.privateKeySignHash(uAppName, key1Name, hash, algFlag, isSign, pinHandler);
    }

    @Override
    public byte[] hash(String uAppName, String key1Name, int algFlag, byte[] originData) throws CISSException {
        // This call takes a key name but no PIN handler, unlike the signing and decryption calls
        // above.
        return mirovelLite.hash(uAppName, key1Name, algFlag, originData);
    }

    @Override
    public void resetUserPin(String uAppName, GetPin getPin, SetPin setPin) throws CISSException {
        // There are two resetUserPin overloads: this one takes a GetPin and the next takes a
        // SecChannelBuilder, and both take the new PIN from setPin.
        mirovelLite.resetUserPin(uAppName, getPin, setPin);
    }

    @Override
    public void resetUserPin(SecChannelBuilder builder, String uAppName, SetPin setPin) throws CISSException {
        mirovelLite.resetUserPin(builder, uAppName, setPin);
    }

    @Override
    public void updateUserPin(String uAppName, GetPin getPin, SetPin setPin) throws CISSException {
        // This call has the same parameter types as the GetPin resetUserPin overload, so only the
        // method name decides which core operation runs.
        mirovelLite.updateUserPin(uAppName, getPin, setPin);
    }

    @Override
    public byte[] readNormalFile(String uAppName, String fileName) throws CISSException {
        return mirovelLite.readNormalFile(uAppName, fileName);
    }

    @Override
    public void writeNormalFile(String uAppName, String fileName, String userPin, byte[] writeData, GetPin getPin) throws CISSException {
        // Both a plain userPin string and a GetPin are passed on, and which of them the core uses
        // is not decided here.
        mirovelLite.writeNormalFile(uAppName, fileName, userPin, writeData, getPin);
    }

    @Override
    public ContainerIdInfo genSignKeyPair(SecChannelBuilder builder, int algFlag, PinHandler pinHandler, ContainerInfoNotify containerInfoNotify) throws CISSException {
        // This call takes no uAppName or container name, so any names in the result come from the
        // core or the builder.
        return mirovelLite.genSignKeyPair(builder, algFlag, pinHandler, containerInfoNotify);
    }

    @Override
    public void modifyKey(ModifyKeyApduBuilder modifyKeyApduBuilder) throws CISSException {
        // modifyKey and modifySerialNumber each take their own builder type, so the compiler keeps
        // the two from being mixed up.
        mirovelLite.modifyKey(modifyKeyApduBuilder);
    }

    @Override
    public void modifySerialNumber(ModifySerialApduBuilder modifySerialApduBuilder) throws CISSException {
        mirovelLite.modifySerialNumber(modifySerialApduBuilder);
    }

    @Override
    public void setCardSDK(MiroVelLiteService miroVelLiteService) throws CISSException {
        // This replaces the SDK the core uses, and this class keeps no reference of its own to it.
        mirovelLite.setCardSDK(miroVelLiteService);
    }

    @Override
    public String getCardChannelName() throws CISSException {
        // Both channel getters ask the core on every call, and no value is cached here.
        return mirovelLite.getCardChannelName();
    }

    @Override
    public String getCardChannelConnDetail() throws CISSException {
        return mirovelLite.getCardChannelConnDetail();
    }

    @Override
    public void scanMirovelDevice(Context context, OnMirovelFoundListener onMirovelFoundListener) throws CISSException {
        // This Context is independent of the constructor's and is passed on only for the scan.
        mirovelLite.scanMirovelDevice(context, onMirovelFoundListener);
    }

    @Override
    public void close() throws IOException {
        // This only forwards the close, and the field still points at the closed core afterwards,
        // so later calls reach that core rather than being stopped here.
        mirovelLite.close();
    }
}
