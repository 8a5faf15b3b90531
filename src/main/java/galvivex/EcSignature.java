/*
 * Converts between an ASN.1 sequence of r, s and two octet strings and a flat byte layout: r at
 * offset 0, s at 32, then the first octet string, then the second. The sequence constructor pads
 * or trims r and s to 32 bytes each. toASN1Primitive splits the flat bytes back out, treating
 * bytes 64 to 95 as the first octet string.
 */
package galvivex;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class EcSignature implements ASN1Encodable {

    private byte[] bytes;

    public EcSignature(ASN1Sequence seq) {
        byte[] r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue().toByteArray();
        byte[] newR = toFixed32(r);
        byte[] s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue().toByteArray();
        byte[] newS = toFixed32(s);
        byte[] writeByte = DEROctetString.getInstance(seq.getObjectAt(2)).getOctets();
        byte[] fileByte = DEROctetString.getInstance(seq.getObjectAt(3)).getOctets();

        bytes = new byte[newR.length + newS.length + writeByte.length + fileByte.length];
        System.arraycopy(newR, 0, bytes, 0, 32);
        System.arraycopy(newS, 0, bytes, 32, 32);
        System.arraycopy(writeByte, 0, bytes, 64, writeByte.length);
        System.arraycopy(fileByte, 0, bytes, 64 + writeByte.length, fileByte.length);

    }

    public EcSignature(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Returns an existing EcSignature as it is, parses anything else as an ASN1Sequence, and
     * returns null for null.
     */
    public static EcSignature getInstance(Object o) {
        if (o instanceof EcSignature) {
            return (EcSignature) o;
        }

        if (o != null) {
            return new EcSignature(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Keeps the low 32 bytes and left-pads with zeros. A 33-byte value with a leading 00 sign byte
     * loses that byte; a 31-byte value gets one zero in front.
     */
    private static byte[] toFixed32(byte[] v) {
        byte[] out = new byte[32];
        int n = Math.min(v.length, 32);
        System.arraycopy(v, v.length - n, out, 32 - n, n);
        return out;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        byte[] r = ByteUtils.copyRange(bytes, 0, 32);
        byte[] s = ByteUtils.copyRange(bytes, 32, 32);
        byte[] writeByte = ByteUtils.copyRange(bytes, 64, 32);
        // Takes the first octet string as exactly 32 bytes, so everything from byte 96 onward
        // becomes the second. bytes must be at least 96 long.
        byte[] fileByte = ByteUtils.copyRange(bytes, 96, bytes.length - 96);
        ASN1EncodableVector v = new ASN1EncodableVector();
        // BigInteger(1, ...) reads r and s as unsigned, so a set high bit does not make them
        // negative.
        v.add(new ASN1Integer(new BigInteger(1, r)));
        v.add(new ASN1Integer(new BigInteger(1, s)));
        v.add(new DEROctetString(writeByte));
        v.add(new DEROctetString(fileByte));
        return new DERSequence(v);
    }
}
