/*
 * Builds and opens DER-encoded enveloped data that uses SM4 for the payload and public-key
 * wrapping for the session key. Subclasses supply the session key, the IV and the unwrapping of an
 * encrypted key with a private key. encryptEnvelope encrypts under a fresh key and wraps it for
 * the certificate holder; decryptEnvelope reverses that using the private key.
 */
package galvivex;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Certificate;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.CerUtil;

public abstract class CryptoStep {
    /**
     * Called once per encryptEnvelope; the returned IV is both used for SM4 and stored in the
     * envelope so the receiver can reuse it.
     */
    abstract protected byte[] getIv() throws Exception;

    abstract protected byte[] getSessionKey() throws Exception;

    /**
     * Must return the raw symmetric key; decryptEnvelope converts it to hex for the SM4 call.
     */
    abstract protected byte[] unwrapSymKey(byte[] priKey, byte[] encrypt)throws Exception;
    public  byte[] decryptEnvelope(byte[] priKey, byte[] bytes) throws Exception {
        // Parses the whole DER envelope. Malformed input fails here, before any key work starts.
        SymmetricKeyInfo symmetricKeyInfo = SymmetricKeyInfo.getInstance(bytes);
        SmEnvelopedData payload = symmetricKeyInfo.getPayload();
        // Only the first recipient is read, so an envelope with several recipients is decrypted
        // with the first one's wrapped key.
        EnvelopeRecipientInfo signerInfo = payload.getRecipientInfos()[0];
        //协商得到的加密数字信封密钥数据
        byte[] encrypt = signerInfo.getEncryptedKey().getBytes();
        byte[] encryptData = payload.getEncryptedContentInfo().getPayload().getOctets();
        byte[] iv = payload.getEncryptedContentInfo().getKeyInfo().getValue();//初始化向量
        String oidb64 = payload.getEncryptedContentInfo().getKeyInfo().getOid();

        //解密数字信封
        byte[] sessionKey = unwrapSymKey(priKey,encrypt);

        // Only these two algorithm identifiers are accepted; any other value, including null,
        // raises IllegalArgumentException.
        if(!"1.2.156.10197.1.104.1.4".equals(oidb64) && !"1.2.156.10197.1.104.2".equals(oidb64)){

            throw new IllegalArgumentException("unsupport sym oid:"+oidb64);
        }

        // Decrypts with the envelope's own IV and the hex-encoded session key, passing the same
        // flags that encryptEnvelope uses for encryption.
        return Sm4CipherUtils.decryptBytesWithFlag(encryptData,HexStringConvert.parseByte2HexStr(sessionKey), true,iv, true);
    }
    public byte[] encryptEnvelope(byte[] cerBytes,byte[] plainText)throws Exception{
        //1.ca公钥加密包装sessionKey
        Certificate caCert = CerUtil.parser2Cer3(cerBytes);
        X500Name caName = caCert.getIssuer();
        BigInteger serialNumber = caCert.getSerialNumber().getValue();
        // The public key bit string is turned into hex so the trailing key bytes can be cut off by
        // character count.
        String caPublicKey = HexStringConvert.
                parseByte2HexStr(DERBitString.getInstance(caCert.getSubjectPublicKeyInfo().getPublicKeyData().getEncoded()).getBytes());
        //公钥的最后 64 字节
        caPublicKey = caPublicKey.substring(caPublicKey.length()-128);


        //2.SM4对称算法初始化向量
        byte[] sessionKey = getSessionKey();
        byte[] iv = getIv();

        // The payload is encrypted before the session key is wrapped, and both use the same key
        // taken from getSessionKey.
        byte[] encData = Sm4CipherUtils.encryptBytes(plainText,HexStringConvert.
                parseByte2HexStr(sessionKey),
                true, iv, true);
        //公钥加密 sessionKey
        byte[]  encKey = EcPublicKeyHexEncoder.encrypt(HexStringConvert.parseHexStr2Byte(caPublicKey),sessionKey );

        IssuerAndSerialNumber issuerIdentifier = new IssuerAndSerialNumber(caName, serialNumber);
        // A fixed algorithm OID recorded with an empty parameter field; it labels the key-wrapping
        // algorithm in the recipient entry.
        ASN1ObjectIdentifier digestAlgorithm = new ASN1ObjectIdentifier("1.2.156.10197.1.301.3");

        NullParamAlgorithmId  algorithmId = new NullParamAlgorithmId(digestAlgorithm);
        EcSignature encryptedKey = new EcSignature(encKey);

        // Exactly one recipient is written, which matches decryptEnvelope's read of index 0.
        EnvelopeRecipientInfo[] infos = {new EnvelopeRecipientInfo(issuerIdentifier, algorithmId, encryptedKey)};

        // The IV is stored next to the ciphertext, which is where decryptEnvelope reads it back
        // from the key info value.
        SmKeyExtension smKeyExtension = new SmKeyExtension(iv);
        TaggedOctets taggedOctets = new TaggedOctets(encData);


        KeyPairSequence keyPairSequence = new KeyPairSequence(smKeyExtension,taggedOctets);

        SmEnvelopedData signerInfoSequence = new SmEnvelopedData(infos,keyPairSequence);

        SymmetricKeyInfo symmetricKeyInfo = new SymmetricKeyInfo(signerInfoSequence);

        ASN1Primitive primitive = symmetricKeyInfo.toASN1Primitive();

        // DER encoding gives one canonical byte form, which SymmetricKeyInfo.getInstance parses
        // back in decryptEnvelope.
        return primitive.getEncoded("DER");
    }
}
