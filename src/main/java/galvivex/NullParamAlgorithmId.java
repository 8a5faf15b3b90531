/*
 * Algorithm identifier for BouncyCastle ASN.1 that always encodes its parameters as an explicit
 * DER NULL. getInstance reuses an existing instance or reads the OID from element 0 of a sequence,
 * discarding any parameters found there. toASN1Primitive then rebuilds a two-element SEQUENCE of
 * the OID followed by NULL.
 */
package galvivex;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class NullParamAlgorithmId extends AlgorithmIdentifier {
    public NullParamAlgorithmId(ASN1ObjectIdentifier algorithm) {
        super(algorithm);
    }

    private NullParamAlgorithmId(ASN1Sequence seq) {
        super(ASN1ObjectIdentifier.getInstance(seq.getObjectAt(0)));
    }

    public static NullParamAlgorithmId getInstance(Object obj) {
        if (obj instanceof NullParamAlgorithmId) {
            return (NullParamAlgorithmId) obj;
        }

        if (obj != null) {
            return new NullParamAlgorithmId(ASN1Sequence.getInstance(obj));
        }

        // Null input yields null rather than an exception.
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(this.getAlgorithm());
        v.add(DERNull.INSTANCE);

        return new DERSequence(v);
    }
}
