/*
 * Defines a binder contract of 42 operations and the Stub and Proxy pair that carries each call
 * between processes. A client gets a CTPassServiceAIDL from Stub.asInterface. For a remote binder,
 * the Proxy writes the interface token, the arguments in declaration order and the callback binder
 * into a Parcel, then sends it with a fixed transaction code. On the service side, Stub.onTransact
 * checks the token, reads the arguments back in the same order, calls the abstract method a
 * subclass supplies, and writes a no-exception header plus any String result. Both sides must
 * agree on every code and on every field order.
 */
package cn.com.chinatelecom.ctpass.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extends IInterface so every implementation can give back the binder that carries it through
 * asBinder. Every method declares RemoteException because a Proxy call can fail when the remote
 * process dies or the transaction cannot be delivered.
 */
public interface CTPassServiceAIDL extends IInterface {
    /**
     * Returns nothing, so the outcome can reach the caller only through callBack or a thrown
     * exception. The same holds for every void method below that takes a CTPassCallback.
     */
    void CompareSecData(String appId, String userId, String data, CTPassCallback callBack) throws RemoteException;

    /**
     * Sent as appId, userId, dataname and then the callback binder. The Proxy writes and the Stub
     * reads in that same order, which is also the declaration order.
     */
    void DeleteSecData(String appId, String userId, String dataname, CTPassCallback callBack) throws RemoteException;

    /**
     * cryptAlg travels as a plain int between the pin and indata strings. Neither side of the
     * binder checks its range, so its meaning is set entirely by the implementation.
     */
    void PrivateKeyDecrypt(String deviceAuthCode, String userId, String keyName, String pin, int cryptAlg, String indata, CTPassCallback callBack) throws RemoteException;

    /**
     * Same wire layout as PrivateKeyDecrypt plus autoPin. autoPin is written as int 1 or 0 after
     * indata and turned back into a boolean by comparing it with zero.
     */
    void PrivateKeyDecryptV2(String deviceAuthCode, String userId, String keyName, String pin, int cryptAlg, String indata, boolean autoPin, CTPassCallback callBack) throws RemoteException;

    /**
     * The wire order mixes types: five strings, then signAlg as an int, then hashAlg as a string,
     * then the callback.
     */
    void PrivateKeySign(String deviceAuthCode, String userId, String keyName, String pin, String hashData, int signAlg, String hashAlg, CTPassCallback callBack) throws RemoteException;

    /**
     * Carries only two strings and the callback. It shares this layout with readKeyNames,
     * updatePassword and the seven ...Channel methods, so only the transaction code tells these
     * calls apart.
     */
    void ResetPin(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    /**
     * The Proxy names its third parameter secData. Only position counts on the wire, so the name
     * has no effect on the call.
     */
    void WriteSecData(String appId, String userId, String data, CTPassCallback callBack) throws RemoteException;

    /**
     * Shares its layout with the other ...Channel methods. A wrong transaction code here would
     * reach a different operation with arguments that still parse correctly.
     */
    void applyCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    /**
     * Takes a package name string and the callback. The Proxy sends whatever string the caller
     * passes, and nothing in this file fills it in.
     */
    void connectCTPassService(String mPackageName, CTPassCallback callBack) throws RemoteException;

    /**
     * keyTag and keyAlias are both strings, so swapping them at a call site compiles and is sent
     * without any error.
     */
    void deleteContainer(String deviceAuthCode, String userId, String keyTag, String keyAlias, CTPassCallback callBack) throws RemoteException;

    void deleteDuplexData(String appId, String userId, String dataname, CTPassCallback callBack) throws RemoteException;

    void deleteUApp(String deviceAuthCode, String userId, String keyTag, CTPassCallback callBack) throws RemoteException;

    void freezeCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    /**
     * keyType and modulusBits are adjacent ints. Nothing here validates them, so a swapped pair
     * reaches the implementation unchanged.
     */
    void genSignKeyPair(String deviceAuthCode, String userId, String keyTag, int keyType, int modulusBits, String keyAlias, CTPassCallback callBack) throws RemoteException;

    /**
     * Synchronous: the String comes back in the reply Parcel, so the calling thread blocks until
     * the service returns it.
     */
    String getCTPassInfo() throws RemoteException;

    /**
     * Also synchronous, and it sends nothing beyond the interface token.
     */
    String getDevInfo() throws RemoteException;

    void getDuplexDataCount(String appId, CTPassCallback callBack) throws RemoteException;

    void getKeyPairName(String deviceAuthCode, int type, CTPassCallback callBack) throws RemoteException;

    /**
     * Synchronous and without a callback. rLen is passed through as an int, and the result arrives
     * as the single String in the reply.
     */
    String getRandom(String deviceAuthCode, int rLen) throws RemoteException;

    void getSM2MixOTP(String appId, String userid, String mobile, CTPassCallback callBack) throws RemoteException;

    void getSM2MixToken(String appId, String userId, String businessType, String mobile, String busiDesc, CTPassCallback callBack) throws RemoteException;

    void logOutCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    void pubKeyEncrypt(String deviceAuthCode, String userId, String keyTag, int keyType, boolean use8Padding, String indata, CTPassCallback callBack) throws RemoteException;

    void queryUKeyInfos(String deviceAuthCode, CTPassCallback callBack) throws RemoteException;

    void readCer(String deviceAuthCode, String userId, String keyName, boolean isEncCer, CTPassCallback callBack) throws RemoteException;

    void readCerV2(String deviceAuthCode, String userId, String keyName, boolean islock, String useAlg, CTPassCallback callBack) throws RemoteException;

    void readDuplexData(String appId, String userId, String dataname, CTPassCallback callBack) throws RemoteException;

    /**
     * Synchronous: mobile is the only argument, and the String result is read straight from the
     * reply.
     */
    String readICCIDOMA(String mobile) throws RemoteException;

    void readKeyNames(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    void readPublicKey(String deviceAuthCode, String userId, String keyName, boolean isEncPubKey, CTPassCallback callBack) throws RemoteException;

    void readPublicKeyV2(String deviceAuthCode, String userId, String keyName, boolean islock, String useAlg, CTPassCallback callBack) throws RemoteException;

    void resendCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    /**
     * The one method that both returns a String and takes a callback. The reply carries the
     * String, and anything the implementation reports later can only go through callBack.
     */
    String testInvoke(String method, int type, String dataname, CTPassCallback callBack) throws RemoteException;

    void thawCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    void updateCertificateExpiryDateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    void updateCertificateThemeChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    void updatePC(String appId, CTPassCallback callBack) throws RemoteException;

    void updatePassword(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException;

    void verifySignature(String deviceAuthCode, String userId, String keyTag, int signAlg, String indata, String insign, CTPassCallback callBack) throws RemoteException;

    /**
     * The only method with a byte array argument. Through the Proxy, certContentDer is copied into
     * the Parcel and rebuilt by createByteArray, so the service gets a new array. In a
     * same-process call, asInterface skips the Proxy and the caller's own array is passed.
     */
    void writeCer(String deviceAuthCode, String userId, String keyName, boolean isEncCer, byte[] certContentDer, String keyAlias, CTPassCallback callBack) throws RemoteException;

    void writeDuplexData(String appId, String userId, String dataname, String desc, String data, CTPassCallback callBack) throws RemoteException;

    /**
     * The longest layout: three strings, three ints (keyType, modulusBits, keyposeid), three
     * strings and the callback, for ten fields after the token.
     */
    void writeEncryptKeyPair(String deviceAuthCode, String userId, String keyTag, int keyType, int modulusBits, int keyposeid, String keyAlias, String pubkey, String prikey, CTPassCallback callBack) throws RemoteException;

    /**
     * Service-side base class. A service object subclasses Stub and supplies the 42 methods, and
     * Binder delivers each incoming transaction to onTransact, which decodes it into one of those
     * calls.
     */
    public static abstract class Stub extends Binder implements CTPassServiceAIDL {
        private static final String DESCRIPTOR = "cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL";
        /**
         * One code per interface method, covering 1 to 42 with no gaps and no repeats. onTransact
         * and the Proxy both use these constants, so client and service must be built with the
         * same numbers or calls land on the wrong method.
         */
        static final int TRANSACTION_CompareSecData = 19;
        static final int TRANSACTION_DeleteSecData = 20;
        static final int TRANSACTION_PrivateKeyDecrypt = 7;
        static final int TRANSACTION_PrivateKeyDecryptV2 = 41;
        static final int TRANSACTION_PrivateKeySign = 8;
        static final int TRANSACTION_ResetPin = 42;
        static final int TRANSACTION_WriteSecData = 18;
        static final int TRANSACTION_applyCertificateChannel = 21;
        /**
         * Code 1 equals Binder.FIRST_CALL_TRANSACTION, the lowest code an interface may use.
         * INTERFACE_TRANSACTION lies far above 42, so no constant here collides with it.
         */
        static final int TRANSACTION_connectCTPassService = 1;
        static final int TRANSACTION_deleteContainer = 9;
        static final int TRANSACTION_deleteDuplexData = 30;
        static final int TRANSACTION_deleteUApp = 10;
        static final int TRANSACTION_freezeCertificateChannel = 26;
        static final int TRANSACTION_genSignKeyPair = 5;
        static final int TRANSACTION_getCTPassInfo = 2;
        static final int TRANSACTION_getDevInfo = 3;
        static final int TRANSACTION_getDuplexDataCount = 31;
        static final int TRANSACTION_getKeyPairName = 32;
        static final int TRANSACTION_getRandom = 38;
        static final int TRANSACTION_getSM2MixOTP = 34;
        static final int TRANSACTION_getSM2MixToken = 33;
        static final int TRANSACTION_logOutCertificateChannel = 24;
        static final int TRANSACTION_pubKeyEncrypt = 36;
        static final int TRANSACTION_queryUKeyInfos = 37;
        static final int TRANSACTION_readCer = 17;
        static final int TRANSACTION_readCerV2 = 40;
        static final int TRANSACTION_readDuplexData = 29;
        static final int TRANSACTION_readICCIDOMA = 15;
        static final int TRANSACTION_readKeyNames = 13;
        static final int TRANSACTION_readPublicKey = 16;
        static final int TRANSACTION_readPublicKeyV2 = 39;
        static final int TRANSACTION_resendCertificateChannel = 25;
        static final int TRANSACTION_testInvoke = 4;
        static final int TRANSACTION_thawCertificateChannel = 27;
        static final int TRANSACTION_updateCertificateExpiryDateChannel = 23;
        static final int TRANSACTION_updateCertificateThemeChannel = 22;
        static final int TRANSACTION_updatePC = 35;
        static final int TRANSACTION_updatePassword = 14;
        static final int TRANSACTION_verifySignature = 11;
        static final int TRANSACTION_writeCer = 12;
        static final int TRANSACTION_writeDuplexData = 28;
        static final int TRANSACTION_writeEncryptKeyPair = 6;

        /**
         * Turns a raw binder into the interface. A null binder gives null. A binder in this
         * process registered under this descriptor is returned as the Stub itself, so calls skip
         * Parcel marshalling. Anything else is wrapped in a new Proxy. For example, a binder from
         * another process has no local interface, so queryLocalInterface yields null and a Proxy
         * is built.
         */
        public static CTPassServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
            // The instanceof test stops a local object registered under the same descriptor, but
            // of an unrelated type, from being cast. Such an object is reached through a Proxy, as
            // if it were remote.
            if (localInterface == null || !(localInterface instanceof CTPassServiceAIDL)) {
                return new Proxy(binder);
            }
            return (CTPassServiceAIDL) localInterface;
        }

        /**
         * Registers this object under the descriptor so that asInterface, called in the same
         * process, finds it through queryLocalInterface and skips the Proxy.
         */
        public Stub() {
            attachInterface(this, "cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
        }

        /**
         * The Stub is itself the Binder, so the binder handed to clients and the implementation
         * are one and the same instance.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs for each incoming transaction. For codes 1 to 42 it checks the token, reads the
         * arguments in the exact order the Proxy wrote them, and calls the matching method. It
         * writes the no-exception header and any String only after that method returns. A void
         * call therefore still keeps a Proxy caller waiting until the implementation finishes.
         * Returns true for every handled code.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_connectCTPassService:
                        // enforceInterface reads the token the Proxy wrote first and throws
                        // SecurityException if it is not this descriptor. A Parcel built for
                        // another interface therefore never reaches the argument reads.
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Java evaluates arguments left to right, which is what makes the nested
                        // readString and readStrongBinder calls consume the Parcel in the written
                        // order. The callback binder, always last, is wrapped by
                        // CTPassCallback.Stub.asInterface.
                        connectCTPassService(data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        // Runs only after the method returns. If the implementation throws, this
                        // line is skipped and the exception leaves onTransact instead of being
                        // reported as success.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getCTPassInfo:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // The result is captured first, so the reply can hold the no-exception
                        // header before the String. That is the order the Proxy reads:
                        // readException, then readString.
                        String ctPassInfo = getCTPassInfo();
                        reply.writeNoException();
                        reply.writeString(ctPassInfo);
                        return true;
                    case TRANSACTION_getDevInfo:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Same flow as getCTPassInfo: no arguments to read, a String written after
                        // the header.
                        String devInfo = getDevInfo();
                        reply.writeNoException();
                        reply.writeString(devInfo);
                        return true;
                    case TRANSACTION_testInvoke:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Reads method, type, dataname and the callback, then sends the String
                        // result in the reply just like the argument-free getters.
                        String testInvoke = testInvoke(data.readString(), data.readInt(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(testInvoke);
                        return true;
                    case TRANSACTION_genSignKeyPair:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // The two readInt calls in a row take keyType and then modulusBits,
                        // matching the Proxy's writeInt order.
                        genSignKeyPair(data.readString(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_writeEncryptKeyPair:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Ten reads after the token: three strings, three ints, three strings,
                        // then the callback binder. Adding a field means changing this list and
                        // the Proxy together, at the same position.
                        writeEncryptKeyPair(data.readString(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_PrivateKeyDecrypt:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // cryptAlg is read as the fifth field, between pin and indata. Every other
                        // field is a string or the callback.
                        PrivateKeyDecrypt(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_PrivateKeySign:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // signAlg is read as an int after hashData and before hashAlg. The
                        // remaining fields are strings and, last, the callback.
                        PrivateKeySign(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_deleteContainer:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Four strings, with keyTag before keyAlias, then the callback.
                        deleteContainer(data.readString(), data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_deleteUApp:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        deleteUApp(data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_verifySignature:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // signAlg comes fourth as an int, followed by indata and insign as
                        // strings.
                        verifySignature(data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_writeCer:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // isEncCer arrives as an int, and any non-zero value counts as true.
                        // createByteArray then reads the length-prefixed certificate bytes before
                        // keyAlias.
                        writeCer(data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.createByteArray(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_readKeyNames:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        readKeyNames(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_updatePassword:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        updatePassword(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_readICCIDOMA:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // A single string in, a single String out. No callback is read for this
                        // code.
                        String readICCIDOMA = readICCIDOMA(data.readString());
                        reply.writeNoException();
                        reply.writeString(readICCIDOMA);
                        return true;
                    case TRANSACTION_readPublicKey:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // The fourth field is a boolean encoded as an int. For example, a Proxy
                        // call with isEncPubKey false writes 0, and 0 != 0 yields false here.
                        readPublicKey(data.readString(), data.readString(), data.readString(), data.readInt() != 0, CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_readCer:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Same four-field layout as readPublicKey. Only the case label routes it
                        // to readCer.
                        readCer(data.readString(), data.readString(), data.readString(), data.readInt() != 0, CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_WriteSecData:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // The third string is the secret data itself. WriteSecData, CompareSecData
                        // and DeleteSecData all read three strings and the callback.
                        WriteSecData(data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_CompareSecData:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        CompareSecData(data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_DeleteSecData:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        DeleteSecData(data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_applyCertificateChannel:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // This and the six ...Channel cases that follow read the same two strings
                        // and callback. Their codes, 21 to 27, are the only thing that tells them
                        // apart.
                        applyCertificateChannel(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_updateCertificateThemeChannel:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        updateCertificateThemeChannel(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_updateCertificateExpiryDateChannel:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        updateCertificateExpiryDateChannel(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_logOutCertificateChannel:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        logOutCertificateChannel(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_resendCertificateChannel:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        resendCertificateChannel(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_freezeCertificateChannel:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        freezeCertificateChannel(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_thawCertificateChannel:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        thawCertificateChannel(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_writeDuplexData:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Five strings in a row: appId, userId, dataname, desc and the data, then
                        // the callback.
                        writeDuplexData(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_readDuplexData:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        readDuplexData(data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_deleteDuplexData:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        deleteDuplexData(data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getDuplexDataCount:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Reads only appId and the callback. The count is not written to the
                        // reply, because the method returns void.
                        getDuplexDataCount(data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getKeyPairName:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // A string followed by the int type, the reverse of most layouts, where
                        // ints follow several strings.
                        getKeyPairName(data.readString(), data.readInt(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getSM2MixToken:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Five strings (appId, userId, businessType, mobile, busiDesc) and the
                        // callback, in the Proxy's write order.
                        getSM2MixToken(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getSM2MixOTP:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        getSM2MixOTP(data.readString(), data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_updatePC:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        updatePC(data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_pubKeyEncrypt:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Two ints follow keyTag. keyType is used as is, and use8Padding is
                        // encoded as 1 or 0 and compared with zero.
                        pubKeyEncrypt(data.readString(), data.readString(), data.readString(), data.readInt(), data.readInt() != 0, data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_queryUKeyInfos:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        queryUKeyInfos(data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getRandom:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // Reads the string and the int rLen, then returns the generated String in
                        // the reply. No callback is involved.
                        String random = getRandom(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeString(random);
                        return true;
                    case TRANSACTION_readPublicKeyV2:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // readPublicKeyV2 and readCerV2 share one layout: three strings, a boolean
                        // as int, the useAlg string, then the callback.
                        readPublicKeyV2(data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_readCerV2:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        readCerV2(data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_PrivateKeyDecryptV2:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        // autoPin is the seventh read, after indata and before the callback. For
                        // example, a Proxy call with autoPin true writes 1 there, and 1 != 0
                        // yields true.
                        PrivateKeyDecryptV2(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), data.readInt() != 0, CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_ResetPin:
                        data.enforceInterface("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                        ResetPin(data.readString(), data.readString(), CTPassCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 42 go to Binder.onTransact, which handles the
                        // platform's own codes and returns false for any other, telling the caller
                        // the transaction was not understood.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // No enforceInterface here: the descriptor query is answered without reading
                // anything from data.
                reply.writeString("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                return true;
            }
        }

        private static class Proxy implements CTPassServiceAIDL {
            /**
             * The remote service's binder. It is set once in the constructor and used for every
             * transact.
             */
            private IBinder mRemote;

            /**
             * Not part of the interface. It returns the same descriptor string the Stub registers
             * and enforces.
             */
            public String getInterfaceDescriptor() {
                return "cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL";
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder, not this Proxy. Passing the interface on to another
             * process therefore sends the original service binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * The pattern every Proxy method follows: obtain two pooled Parcels and write the
             * token and arguments. Then transact with flags 0, so the thread waits for the reply,
             * and call readException to rethrow anything the service reported. The finally block
             * returns both Parcels to the pool even when transact or readException throws.
             */
            public void connectCTPassService(String mPackageName, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because Stub.onTransact checks it before reading
                    // any argument.
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(mPackageName);
                    // A null callback is sent as a null binder rather than raising
                    // NullPointerException. What the service does without a callback is up to its
                    // implementation.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    // Flags 0 makes this a two-way call, so transact does not return until
                    // onTransact has finished and written the reply.
                    this.mRemote.transact(Stub.TRANSACTION_connectCTPassService, data, reply, 0);
                    // Rethrows here any exception the service wrote into the reply. On success it
                    // only consumes the no-exception header.
                    reply.readException();
                } finally {
                    // Neither Parcel may be used after recycling. The order of these two calls
                    // does not matter.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token. The result is the String the Stub wrote after the no-exception
             * header.
             */
            public String getCTPassInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    this.mRemote.transact(Stub.TRANSACTION_getCTPassInfo, data, reply, 0);
                    reply.readException();
                    // The String is read before the finally block recycles reply, so the returned
                    // object no longer depends on the Parcel.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same flow as getCTPassInfo, with its own transaction code.
             */
            public String getDevInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    this.mRemote.transact(Stub.TRANSACTION_getDevInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes method, type as an int, dataname and the callback, then reads back the String
             * result.
             */
            public String testInvoke(String method, int type, String dataname, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(method);
                    data.writeInt(type);
                    data.writeString(dataname);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_testInvoke, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes deviceAuthCode, userId and keyTag, then keyType and modulusBits as ints, then
             * keyAlias and the callback. This is the exact order the Stub's case reads back.
             */
            public void genSignKeyPair(String deviceAuthCode, String userId, String keyTag, int keyType, int modulusBits, String keyAlias, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyTag);
                    data.writeInt(keyType);
                    data.writeInt(modulusBits);
                    data.writeString(keyAlias);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_genSignKeyPair, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Ten fields follow the token. pubkey and prikey are written with writeString like the
             * other text arguments, so any encoding is left to the caller and the service.
             */
            public void writeEncryptKeyPair(String deviceAuthCode, String userId, String keyTag, int keyType, int modulusBits, int keyposeid, String keyAlias, String pubkey, String prikey, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyTag);
                    data.writeInt(keyType);
                    data.writeInt(modulusBits);
                    data.writeInt(keyposeid);
                    data.writeString(keyAlias);
                    data.writeString(pubkey);
                    data.writeString(prikey);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_writeEncryptKeyPair, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Seven fields after the token. cryptAlg is the only int and sits fifth, which the
             * Stub mirrors.
             */
            public void PrivateKeyDecrypt(String deviceAuthCode, String userId, String keyName, String pin, int cryptAlg, String indata, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    data.writeString(pin);
                    data.writeInt(cryptAlg);
                    data.writeString(indata);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_PrivateKeyDecrypt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * hashData is the fifth string, and signAlg is written as an int before the final
             * hashAlg string.
             */
            public void PrivateKeySign(String deviceAuthCode, String userId, String keyName, String pin, String hashData, int signAlg, String hashAlg, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    data.writeString(pin);
                    data.writeString(hashData);
                    data.writeInt(signAlg);
                    data.writeString(hashAlg);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_PrivateKeySign, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Four strings, then the callback. keyTag precedes keyAlias on both sides, so the two
             * must not be reordered in only one place.
             */
            public void deleteContainer(String deviceAuthCode, String userId, String keyTag, String keyAlias, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyTag);
                    data.writeString(keyAlias);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_deleteContainer, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three strings and the callback. keyTag is the last string.
             */
            public void deleteUApp(String deviceAuthCode, String userId, String keyTag, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyTag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_deleteUApp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * signAlg is written as an int between keyTag and indata. The signature to check,
             * insign, is the last string before the callback.
             */
            public void verifySignature(String deviceAuthCode, String userId, String keyTag, int signAlg, String indata, String insign, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyTag);
                    data.writeInt(signAlg);
                    data.writeString(indata);
                    data.writeString(insign);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_verifySignature, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The only Proxy method that writes a byte array. The boolean and the array sit
             * between keyName and keyAlias.
             */
            public void writeCer(String deviceAuthCode, String userId, String keyName, boolean isEncCer, byte[] certContentDer, String keyAlias, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    // Booleans go on the wire as int 1 or 0, the form the Stub decodes with != 0.
                    data.writeInt(isEncCer ? 1 : 0);
                    // writeByteArray stores the length before the bytes. A null array is written
                    // as a marker that createByteArray turns back into null.
                    data.writeByteArray(certContentDer);
                    data.writeString(keyAlias);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_writeCer, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings and the callback. The key names, being a void result, can come back only
             * through the callback.
             */
            public void readKeyNames(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_readKeyNames, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same two-string layout as readKeyNames, routed by its own code.
             */
            public void updatePassword(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_updatePassword, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the mobile string and returns the String from the reply. No callback is
             * involved.
             */
            public String readICCIDOMA(String mobile) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(mobile);
                    this.mRemote.transact(Stub.TRANSACTION_readICCIDOMA, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three strings, then isEncPubKey as 1 or 0, then the callback.
             */
            public void readPublicKey(String deviceAuthCode, String userId, String keyName, boolean isEncPubKey, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    data.writeInt(isEncPubKey ? 1 : 0);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_readPublicKey, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same field layout as readPublicKey. Only the transaction code tells them apart.
             */
            public void readCer(String deviceAuthCode, String userId, String keyName, boolean isEncCer, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    data.writeInt(isEncCer ? 1 : 0);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_readCer, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * secData is only the local name: it is the third string on the wire, and the Stub
             * passes it as the data argument.
             */
            public void WriteSecData(String appId, String userId, String secData, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userId);
                    data.writeString(secData);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_WriteSecData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Identical layout to WriteSecData. The code alone decides whether the service writes
             * or compares.
             */
            public void CompareSecData(String appId, String userId, String secData, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userId);
                    data.writeString(secData);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_CompareSecData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three strings and the callback. The third string is a data name here, not the data
             * itself.
             */
            public void DeleteSecData(String appId, String userId, String dataname, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userId);
                    data.writeString(dataname);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_DeleteSecData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings and the callback, sent with code 21. The six methods that follow differ
             * only in their code.
             */
            public void applyCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_applyCertificateChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as applyCertificateChannel. Code 22 routes it to
             * updateCertificateThemeChannel on the service.
             */
            public void updateCertificateThemeChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_updateCertificateThemeChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout again. Code 23 selects updateCertificateExpiryDateChannel.
             */
            public void updateCertificateExpiryDateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_updateCertificateExpiryDateChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout. Code 24 selects logOutCertificateChannel.
             */
            public void logOutCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_logOutCertificateChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout. Code 25 selects resendCertificateChannel.
             */
            public void resendCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_resendCertificateChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout. Code 26 selects freezeCertificateChannel.
             */
            public void freezeCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_freezeCertificateChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout. Code 27 selects thawCertificateChannel.
             */
            public void thawCertificateChannel(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_thawCertificateChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Five strings in the order appId, userId, dataname, desc, duplexData, then the
             * callback. The Stub reads duplexData as the fifth string.
             */
            public void writeDuplexData(String appId, String userId, String dataname, String desc, String duplexData, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userId);
                    data.writeString(dataname);
                    data.writeString(desc);
                    data.writeString(duplexData);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_writeDuplexData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same three-string layout as DeleteSecData, sent with code 29.
             */
            public void readDuplexData(String appId, String userId, String dataname, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userId);
                    data.writeString(dataname);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_readDuplexData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same three-string layout, sent with code 30.
             */
            public void deleteDuplexData(String appId, String userId, String dataname, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userId);
                    data.writeString(dataname);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_deleteDuplexData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only appId and the callback. The method returns void, so the count is not in the
             * reply.
             */
            public void getDuplexDataCount(String appId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_getDuplexDataCount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the string first and then the int type, matching the Stub's readString then
             * readInt.
             */
            public void getKeyPairName(String deviceAuthCode, int type, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeInt(type);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_getKeyPairName, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Five strings and the callback, written in declaration order.
             */
            public void getSM2MixToken(String appId, String userId, String businessType, String mobile, String busiDesc, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userId);
                    data.writeString(businessType);
                    data.writeString(mobile);
                    data.writeString(busiDesc);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_getSM2MixToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three strings and the callback. mobile is the last string.
             */
            public void getSM2MixOTP(String appId, String userid, String mobile, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeString(userid);
                    data.writeString(mobile);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_getSM2MixOTP, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only appId and the callback, sent with code 35.
             */
            public void updatePC(String appId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(appId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_updatePC, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * keyType and the use8Padding flag are both written as ints, back to back, before
             * indata.
             */
            public void pubKeyEncrypt(String deviceAuthCode, String userId, String keyTag, int keyType, boolean use8Padding, String indata, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyTag);
                    data.writeInt(keyType);
                    data.writeInt(use8Padding ? 1 : 0);
                    data.writeString(indata);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_pubKeyEncrypt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A single string and the callback. Any result returns through the callback.
             */
            public void queryUKeyInfos(String deviceAuthCode, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_queryUKeyInfos, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends deviceAuthCode and rLen, then returns the String the service wrote. No
             * callback is involved.
             */
            public String getRandom(String deviceAuthCode, int rLen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeInt(rLen);
                    this.mRemote.transact(Stub.TRANSACTION_getRandom, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three strings, islock as 1 or 0, then the useAlg string and the callback. This is
             * the same layout as readCerV2.
             */
            public void readPublicKeyV2(String deviceAuthCode, String userId, String keyName, boolean islock, String useAlg, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    data.writeInt(islock ? 1 : 0);
                    data.writeString(useAlg);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_readPublicKeyV2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as readPublicKeyV2. Only code 40 sends it to readCerV2.
             */
            public void readCerV2(String deviceAuthCode, String userId, String keyName, boolean islock, String useAlg, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    data.writeInt(islock ? 1 : 0);
                    data.writeString(useAlg);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_readCerV2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Eight fields after the token: four strings, cryptAlg as an int, indata, autoPin as
             * an int, and the callback.
             */
            public void PrivateKeyDecryptV2(String deviceAuthCode, String userId, String keyName, String pin, int cryptAlg, String indata, boolean autoPin, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeString(keyName);
                    data.writeString(pin);
                    data.writeInt(cryptAlg);
                    data.writeString(indata);
                    // autoPin is written after indata, the position the Stub reads it from as its
                    // seventh field.
                    data.writeInt(autoPin ? 1 : 0);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_PrivateKeyDecryptV2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings and the callback, sent with code 42, the highest code in this interface.
             */
            public void ResetPin(String deviceAuthCode, String userId, CTPassCallback callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL");
                    data.writeString(deviceAuthCode);
                    data.writeString(userId);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_ResetPin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
