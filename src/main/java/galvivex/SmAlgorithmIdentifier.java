/*
 * AlgorithmIdentifier whose DER form always carries the OID 1.2.156.10197.1.301 in the parameters
 * slot.
 */
package galvivex;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class SmAlgorithmIdentifier extends AlgorithmIdentifier {

    public SmAlgorithmIdentifier(ASN1ObjectIdentifier objectIdentifier) {
        super(objectIdentifier);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // The encoding ignores getParameters() and writes SEQUENCE { algorithm,
        // 1.2.156.10197.1.301 } whatever the superclass holds.
        ASN1ObjectIdentifier id = new ASN1ObjectIdentifier("1.2.156.10197.1.301");
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.getAlgorithm());
        v.add(id);
        return new DERSequence(v);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The algorithm id and parameters are concatenated with no separator; here the parameters
        // are read from the superclass, unlike in the encoding.
        sb.append(this.getAlgorithm().getId());
        if (this.getParameters() != null) {
            sb.append(this.getParameters().toString());
        }
        return sb.toString();
    }
}
