/*
 * Wraps a SignedDataStructure as an ASN.1 SEQUENCE holding a fixed object identifier followed by
 * the structure under a [0] tag. This is the outermost layer that SignatureEnvelopeBuilder
 * encodes.
 */
package galvivex;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * 电子签名标准
 */
public class KeyEnvelope implements ASN1Encodable {
    public SignedDataStructure envelope;
    public AlgorithmIdentifier algorithm;

    public KeyEnvelope(AlgorithmIdentifier algorithm, SignedDataStructure envelope) {
        this.algorithm = algorithm;
        this.envelope = envelope;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector encodingVector = new ASN1EncodableVector();
        encodingVector.add(new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.2"));
        // true selects explicit tagging, so the inner structure keeps its own SEQUENCE tag inside
        // the [0] wrapper.
        encodingVector.add(new DERTaggedObject(true, 0, envelope));
        return new DERSequence(encodingVector);
    }
}
