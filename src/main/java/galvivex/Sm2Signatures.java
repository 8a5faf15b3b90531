/*
 * Converts SM2 signatures between DER, a SEQUENCE of the INTEGERs r and s, and the 64-byte raw
 * form holding r then s as 32-byte big-endian unsigned values. derToRaw normalizes each integer
 * with toFixed32Bytes, and rawToDer reads the two halves as positive numbers and re-encodes them.
 * Loading the class registers the provider from BouncyCastleProviders.getProvider when none is
 * named BC.
 */
package galvivex;

import java.io.IOException;
import java.math.BigInteger;
import java.security.Security;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.util.encoders.Hex;

public class Sm2Signatures {
    private static final X9ECParameters curveParams = GMNamedCurves.getByName("sm2p256v1");
    private static final ECParameterSpec curveSpec = new ECParameterSpec(curveParams.getCurve(), curveParams.getG(), curveParams.getN());

    static {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(BouncyCastleProviders.getProvider());
        }
    }

    /**
     * toByteArray gives minimal two's complement, so a value with its top bit set has a leading
     * zero byte: 33 bytes starting with 0 drop it, shorter arrays are left-padded (a 31-byte value
     * lands at offsets 1 to 31), and any other length of 32 or more is rejected.
     */
    private static byte[] toFixed32Bytes(BigInteger value) {
        byte[] origin = value.toByteArray();
        if (origin.length == 32) {
            return origin;
        }
        if (origin.length == 33 && origin[0] == 0) {
            return Arrays.copyOfRange(origin, 1, 33);
        }
        if (origin.length >= 32) {
            throw new RuntimeException("err rs: " + Hex.toHexString(origin));
        }

        byte[] out = new byte[32];
        Arrays.fill(out, (byte) 0);
        System.arraycopy(origin, 0, out, 32 - origin.length, origin.length);
        return out;
    }

    public static byte[] derToRaw(byte[] derSignature) {

        // Only the first two elements are read; extras are ignored and a shorter sequence makes
        // getObjectAt throw.
        ASN1Sequence seq = ASN1Sequence.getInstance(derSignature);
        ASN1Integer rInt = ASN1Integer.getInstance(seq.getObjectAt(0));
        ASN1Integer sInt = ASN1Integer.getInstance(seq.getObjectAt(1));
        BigInteger r = rInt.getValue();
        BigInteger s = sInt.getValue();

        byte[] rBytes = toFixed32Bytes(r);
        byte[] sBytes = toFixed32Bytes(s);

        byte[] rawSig = new byte[64];
        System.arraycopy(rBytes, 0, rawSig, 0, rBytes.length);
        System.arraycopy(sBytes, 0, rawSig, 32, sBytes.length);

        return rawSig;
    }

    public static byte[] rawToDer(byte[] rawSignature) {
        if (rawSignature.length != 64) {
            throw new RuntimeException("err rs. ");
        }

        // The sign argument 1 makes each half unsigned, so a half beginning with 0x80 still gives
        // a positive INTEGER.
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(rawSignature, 0, 32));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(rawSignature, 32, 64));

        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(r));
        v.add(new ASN1Integer(s));
        try {
            return new DERSequence(v).getEncoded("DER");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
