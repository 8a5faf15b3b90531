/*
 * Implements MirovelLite by forwarding every call to one delegate built from the Context given to
 * the constructor. No method here checks, converts or copies arguments or results, so null
 * handling, validation and device I/O all happen in the delegate, and any CISSException or
 * IOException it throws reaches the caller unchanged. Arguments are passed by position, so where a
 * parameter name here differs from the interface's, the value still lands in the interface's slot
 * at that position. The delegate is fixed for the object's lifetime, so calls made after close
 * still go to the same delegate.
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

import java.io.IOException;
import java.util.List;

/**
 * Final, so subclasses cannot alter the forwarding; the only state is the delegate field below.
 */
public final class MiroVelLiteImpl implements MirovelLite{

	/**
	 * Assigned once in the constructor and never reassigned, so it is never null in a constructed
	 * object; every method reads it.
	 */
	private MirovelLite mirovelLite;

	public MiroVelLiteImpl(Context context) {
		// The Context goes straight into the delegate's constructor; this class keeps no reference
		// of its own to it.
		this.mirovelLite = new f(context);
	}

	///////////////////////////////////////////////////////////////////////////
	//                                 C L O S E                             //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void close() throws IOException {
		// MirovelLite extends Closeable, so this object works in try-with-resources. Any
		// IOException from the delegate propagates to the caller.
		mirovelLite.close();
	}

	///////////////////////////////////////////////////////////////////////////
	//                               C  O  N  N  E  C  T                     //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public boolean connectMiroVel() throws CISSException {
		// Marked deprecated in MirovelLite; the overload below takes an explicit Context and
		// ConnectLiteConfig, and the boolean returned is the delegate's.
		return mirovelLite.connectMiroVel();
	}

	/**
	 * A config from ConnectLiteConfig.Builder.build had at least one channel chosen when built,
	 * but its fields are public and writable afterwards, and this layer checks nothing, not even
	 * null.
	 */
	@Override
	public boolean connectMiroVel(Context context, ConnectLiteConfig config) throws CISSException {
		return mirovelLite.connectMiroVel(context, config);
	}
///////////////////////////////////////////////////////////////////////////
	//                           E N C R Y P T                               //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public byte[] decryptBySymmetricKey(String uDunId, String containerID, int algFlag, int encryptMode, byte[] key, byte[] crypted) throws CISSException {
		// encryptMode fills the slot MirovelLite names encOrDecFlag; AlgFlag defines MODE_ECB as 1
		// and MODE_CBC as 2.
		return mirovelLite.decryptBySymmetricKey(uDunId, containerID, algFlag, encryptMode, key, crypted);
	}

	/**
	 * The PIN arrives as a GetPin object here, unlike deleteUApp below, which takes it as a plain
	 * String.
	 */
	@Override
	public void deleteContainer(String uDunId, String containerID, GetPin pin) throws CISSException {
		mirovelLite.deleteContainer(uDunId, containerID, pin);
	}

	/**
	 * The uApp argument of type a is passed on without inspection.
	 */
	@Override
	public void deleteUApp(a uApp, String pin) throws CISSException {
		mirovelLite.deleteUApp(uApp, pin);
	}

	/**
	 * Same slot mapping as decryptBySymmetricKey: encryptMode lands in encOrDecFlag, and data goes
	 * through unchanged.
	 */
	@Override
	public byte[] encryptBySymmetricKey(String uDunId, String containerID, int algFlag, int encryptMode, byte[] key, byte[] data) throws CISSException {
		return mirovelLite.encryptBySymmetricKey(uDunId, containerID, algFlag, encryptMode,key, data);
	}

	///////////////////////////////////////////////////////////////////////////
	//                         E N U M   C O N T A I N E R                   //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public List<ContainerIdInfo> enumContainerInfo(String pin) throws CISSException {
		// The list is returned exactly as the delegate produced it; this layer makes no copy.
		return mirovelLite.enumContainerInfo(pin);
	}

	/**
	 * Unlike enumContainerInfo, this enumeration takes no PIN at all.
	 */
	@Override
	public List<String> enumUapp() throws CISSException {
		return mirovelLite.enumUapp();
	}

	///////////////////////////////////////////////////////////////////////////
	//                          G E N C S R                                  //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public byte[] genCSR(String uDunId, String containerID, int algFlag, int keyUsage, String subject, GetPin pin) throws CISSException {
		// keyUsage fills the slot MirovelLite names enckeyType; the CSR bytes come back unchanged.
		return this.mirovelLite.genCSR(uDunId, containerID, algFlag, keyUsage, subject, pin);
	}

	///////////////////////////////////////////////////////////////////////////
	//                         随 机 数 genRandom                            //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String genRandom(int randomLen) throws CISSException {
		// randomLen fills the interface's length slot, and the result is a String, not a byte
		// array, as the delegate returns it.
		return this.mirovelLite.genRandom(randomLen);
	}

	///////////////////////////////////////////////////////////////////////////
	//                          G E N K E Y P A I R                          //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public ContainerIdInfo genSignKeyPair(a uApp, int algFlag, e keyParam, ContainerInfoNotify containerInfoNotify) throws CISSException {
		// Overload keyed by a uApp of type a and a keyParam of type e, with no separate PIN
		// argument; the callback is handed on unchanged.
		return this.mirovelLite.genSignKeyPair(uApp, algFlag, keyParam, containerInfoNotify);
	}

	@Override
	public ContainerIdInfo genSignKeyPair(String uDunId, String containerID, int algFlag,  GetPin pin, ContainerInfoNotify containerInfoNotify) throws CISSException {
		// Overload keyed by uDunId and containerID strings plus a GetPin; both overloads return
		// the delegate's ContainerIdInfo.
		return this.mirovelLite.genSignKeyPair(uDunId, containerID, algFlag, pin, containerInfoNotify);
	}

	///////////////////////////////////////////////////////////////////////////
	//                         获 取 配 置 参 数                             //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public OTPKeyParam getImportOTPKeyParam() throws CISSException {
		// The result is an OTPKeyParam, four public strings filled by the delegate.
		return mirovelLite.getImportOTPKeyParam();
	}

	@Override
	public String getOTP(byte[] encOtp, byte[] macOtp, String seed, int length) throws CISSException {
		// seed and length fill the slots MirovelLite names keySN and timeStep.
		return mirovelLite.getOTP(encOtp, macOtp, seed, length);
	}

	@Override
	public UKInfo getMiroVelInfo() throws CISSException {
		// UKInfo fields the delegate leaves unset keep their defaults: empty strings for iccid,
		// macV4, serialNumber and imsi, null for the rest.
		return mirovelLite.getMiroVelInfo();
	}

	@Override
	public byte[] hash(String uDunId, String containerID, int algFlag, byte[] data) throws CISSException {
		// AlgFlag defines hash codes 0x05, 0x07 and 0x08 with matching names; this layer does not
		// call AlgFlag.validate on algFlag.
		return mirovelLite.hash(uDunId, containerID, algFlag, data);
	}

	///////////////////////////////////////////////////////////////////////////
	//                          I M P O R T   K E Y P A I R                  //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void importEncryptKeyPair(String uDunId, String containerID, int algFlag, int enckeyType, String pubKey, String encPrivKey, String encKey, GetPin pin) throws CISSException {
		// pubKey, encPrivKey and encKey are strings passed on in order with no format check at
		// this layer.
		this.mirovelLite.importEncryptKeyPair(uDunId, containerID, algFlag, enckeyType, pubKey, encPrivKey, encKey, pin);

	}

	@Override
	public void importOTPKey(String symmetricKey) throws CISSException {
		// symmetricKey goes through unchanged; no container or PIN is involved in this call.
		mirovelLite.importOTPKey(symmetricKey);
	}

	///////////////////////////////////////////////////////////////////////////
	//                          I M P O R T   S Y M M E T R I C   K E Y      //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void importSymmetricKey(String uDunId, String containerID, int symmetricAlgorithm, String encSymmetricKeyValue, GetPin pin) throws CISSException {
		// symmetricAlgorithm fills the slot MirovelLite names algFlag; AlgFlag defines TDES, SM1
		// and SM4 as 0x01 to 0x03.
		this.mirovelLite.importSymmetricKey(uDunId, containerID, symmetricAlgorithm, encSymmetricKeyValue, pin);
	}

	///////////////////////////////////////////////////////////////////////////
	//                              M O D I F Y   K E Y                      //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void modifyKey(c modifyKeyInfo) throws CISSException {
		// The argument of type c is passed through as is.
		mirovelLite.modifyKey(modifyKeyInfo);
	}

	@Override
	public void modifySerialNumber(d modifySerialNumber) throws CISSException {
		// The argument of type d is passed through as is.
		mirovelLite.modifySerialNumber(modifySerialNumber);
	}

	///////////////////////////////////////////////////////////////////////////
	//                   ( 私 钥 解 密 暨 签 名 )                             //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public byte[] privateKeyDecrypt(String uDunId, String containerID, byte[] encData, boolean isSignKey, int encryptMode, GetPin pin) throws CISSException {
		// encryptMode fills the slot MirovelLite names algFlag, so its value reaches the delegate
		// under that name.
		return mirovelLite.privateKeyDecrypt(uDunId, containerID, encData, isSignKey, encryptMode, pin);
	}

	@Override
	public byte[] privateKeySignHash(String uDunId, String containerID, byte[] bHashData, int algFlag, int dataFormat, GetPin pin) throws CISSException {
		// bHashData is passed through as given, with no hashing at this layer; algFlag and
		// dataFormat reach the delegate unchanged.
		return mirovelLite.privateKeySignHash(uDunId, containerID, bHashData, algFlag, dataFormat, pin);
	}

	///////////////////////////////////////////////////////////////////////////
	//                          R E A D   C E R                              //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public byte[] readCer(String uDunId, String containerID, boolean isSignCert) throws CISSException {
		// isSignCert fills the slot MirovelLite names isSignKey.
		return mirovelLite.readCer(uDunId, containerID, isSignCert);
	}

	///////////////////////////////////////////////////////////////////////////
	//                      R E A D     F I L E                              //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public byte[] readNormalFile(String uDunId, String fileName) throws CISSException {
		// uDunId fills the first slot, which MirovelLite names pin; this method passes no PIN of
		// its own.
		return mirovelLite.readNormalFile(uDunId, fileName);
	}

	///////////////////////////////////////////////////////////////////////////
	//                              R E A D   P U B L I C   K E Y            //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String readPublicKey(String uDunId, String containerID, boolean bIsSigKeyPair) throws CISSException {
		// bIsSigKeyPair fills the slot MirovelLite names isSignKey; the String comes back as the
		// delegate formed it.
		return mirovelLite.readPublicKey(uDunId, containerID, bIsSigKeyPair);
	}

	///////////////////////////////////////////////////////////////////////////
	//                          R E S E T   U S E R   P I N                  //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void resetUserPin(a uApp, String newPin, SetPin adminPin) throws CISSException {
		// Overload taking the new PIN as a plain String and the admin PIN as a SetPin.
		this.mirovelLite.resetUserPin(uApp, newPin, adminPin);
	}

	@Override
	public void resetUserPin(String uDunId, GetPin oldPin, SetPin newPin) throws CISSException {
		// Shares the parameter types (String, GetPin, SetPin) of updateUserPin, so only the method
		// name decides which delegate operation runs; uDunId fills the slot MirovelLite names pin.
		mirovelLite.resetUserPin(uDunId, oldPin, newPin);
	}

	///////////////////////////////////////////////////////////////////////////
	//                          U P D A T E   U S E R   P I N                //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void updateUserPin(String uDunId, GetPin oldPin, SetPin newPin) throws CISSException {
		// uDunId fills the slot MirovelLite names pin, the same mapping as the second resetUserPin
		// overload.
		mirovelLite.updateUserPin(uDunId, oldPin, newPin);
	}

	///////////////////////////////////////////////////////////////////////////
	//                              W R I T E   C E R                        //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void writeCer(String uDunId, String containerID, boolean bIsSignCert, byte[] cert) throws CISSException {
		// bIsSignCert fills the slot MirovelLite names isSignKey, and cert fills data.
		mirovelLite.writeCer(uDunId, containerID, bIsSignCert, cert);
	}

	///////////////////////////////////////////////////////////////////////////
	//                      W R I T E     F I L E                            //
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void writeNormalFile(String pin, String uDunId, String fileName, byte[] content,GetPin verifyPin) throws CISSException {
		// Arguments go by position: pin lands in the slot MirovelLite names uDunId and uDunId in
		// the slot it names uApp, so callers must order them as this signature does.
		mirovelLite.writeNormalFile(pin, uDunId, fileName, content, verifyPin);
	}

	@Override
	public void setCardSDK(v cardSDK) throws CISSException {
		// The v object is handed to the delegate as is.
		mirovelLite.setCardSDK(cardSDK);
	}

	@Override
	public void scanMirovelDevice(Context context, OnMirovelFoundListener onMirovelFoundListener) throws CISSException {
		// This Context is separate from the one given at construction; both reach the delegate.
		mirovelLite.scanMirovelDevice(context,onMirovelFoundListener);
	}
}
