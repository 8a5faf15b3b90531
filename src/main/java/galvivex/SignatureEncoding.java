/*
 * Turns two raw byte arrays into a DER SEQUENCE of two INTEGERs, usable wherever an ASN1Encodable
 * is accepted.
 */
package galvivex;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

/**
 * 将签名的 r、s 编码为 ASN.1 序列
 */
public class SignatureEncoding implements ASN1Encodable {
    public byte[] r;
    public byte[] s;


    public SignatureEncoding(byte[] r, byte[] s) {

        this.r = r;
        this.s = s;
    }



    @Override
    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();
        // Signum 1 reads the bytes as unsigned big-endian, so r = {0x80} becomes 128, not -128,
        // and an empty array becomes 0.
        ASN1Integer r_temp = new ASN1Integer(new BigInteger(1, r));
        ASN1Integer s_temp = new ASN1Integer(new BigInteger(1, s));
        v.add(r_temp);
        v.add(s_temp);
        return new DERSequence(v);
    }
}
