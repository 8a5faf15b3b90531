/*
 * Turns SM2 public keys given as bytes, hex or a certificate into curve points and encrypts data
 * to them, and converts keys and signatures between raw and encoded forms. Byte keys go through
 * toPoint, which accepts a bare 64-byte x || y or any point encoding the curve decodes; the
 * private encrypt then runs SM2 with a fresh SecureRandom. All curve work uses the shared
 * EcKeyContext instance, so keys are read on sm2p256v1.
 */
package galvivex;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * SM2 public keys as hex (x || y, 64 bytes), SM2 encryption (C1C3C2) with such a key, and
 * signature formats.
 */
public class EcPublicKeyHexEncoder {

    /**
     * Resolves to the private ECPoint overload of encrypt, not the public byte[] one, so the two
     * public methods do not call each other in a loop.
     */
    public static byte[] encode(byte[] publicKey, byte[] data) throws Exception {
        return encrypt(toPoint(publicKey), data);
    }

    /**
     * Same result as encode, with the same argument order.
     */
    public static byte[] encrypt(byte[] publicKey, byte[] data) throws Exception {
        return encode(publicKey, data);
    }

    /**
     * Encrypts with the public key of the given certificate.
     */
    public static byte[] encryptEc(byte[] certificate, byte[] data) throws Exception {
        Certificate cert = Certificate.getInstance(certificate);
        // The BIT STRING contents of the subject key go to toPoint as they are, so they must be a
        // point encoding the curve accepts.
        return encode(cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes(), data);
    }

    public static String toHex(ECPublicKey publicKey) {
        // Normalizing gives affine coordinates; each encodes as 32 bytes on this curve, so the
        // result has 128 hex characters.
        ECPoint q = publicKey.getQ().normalize();
        return HexStringConvert.parseByte2HexStr(q.getAffineXCoord().getEncoded())
                + HexStringConvert.parseByte2HexStr(q.getAffineYCoord().getEncoded());
    }

    /**
     * A raw 64-byte signature r || s as DER SEQUENCE { r, s }.
     */
    public static byte[] toUncompressed(byte[] signature) throws java.io.IOException {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // r is bytes 0 to 31 and s bytes 32 to 63, both read unsigned so a set top bit does not
        // make them negative.
        v.add(new ASN1Integer(BigIntegers.fromUnsignedByteArray(signature, 0, 32)));
        v.add(new ASN1Integer(BigIntegers.fromUnsignedByteArray(signature, 32, 32)));
        return new DERSequence(v).getEncoded();
    }

    public static PublicKey decodePublicKey(String publicKeyHex) {
        ECPoint point = toPoint(HexStringConvert.parseHexStr2Byte(publicKeyHex));
        // The hex is decoded and placed on the named sm2p256v1 spec; checked KeyFactory errors are
        // rethrown as IllegalArgumentException.
        ECPublicKeySpec spec = new ECPublicKeySpec(point, ECNamedCurveTable.getParameterSpec("sm2p256v1"));
        try {
            return KeyFactory.getInstance("EC", BouncyCastleProviders.getProvider()).generatePublic(spec);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static ECPoint toPoint(byte[] publicKey) {
        // Example: 64 bytes x || y become 65 bytes 04 || x || y, the uncompressed form; any other
        // length goes to decodePoint as is.
        if (publicKey.length == 64) {
            byte[] full = new byte[65];
            full[0] = 4;
            System.arraycopy(publicKey, 0, full, 1, 64);
            publicKey = full;
        }
        return EcKeyContext.getInstance().curve.decodePoint(publicKey);
    }

    private static byte[] encrypt(ECPoint point, byte[] data) throws Exception {
        // C1C3C2 puts the ephemeral point, then the SM3 hash, then the ciphertext, so output is 97
        // bytes longer than data (65 + 32).
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(
                new ECPublicKeyParameters(point, EcKeyContext.getInstance().domain), new SecureRandom()));
        return engine.processBlock(data, 0, data.length);
    }
}
