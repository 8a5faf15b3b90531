/*
 * Wraps an SmEnvelopedData as an ASN.1 SEQUENCE of a fixed object identifier and the payload under
 * an explicit [0] tag, and parses that same shape back. getInstance returns an existing instance
 * unchanged, returns null for null, and otherwise parses the object as a sequence.
 */
package galvivex;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERTaggedObject;

public class SymmetricKeyInfo implements ASN1Encodable {
    private SmEnvelopedData payload;

    private SymmetricKeyInfo(ASN1Sequence seq) {
        // The sequence must have exactly two elements, the identifier and the tagged payload; any
        // other size throws IllegalArgumentException.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        Enumeration e = seq.getObjects();
        ASN1ObjectIdentifier objectIdentifier = ASN1ObjectIdentifier.getInstance(e.nextElement());
        ASN1TaggedObject taggedObject = ASN1TaggedObject.getInstance(e.nextElement());
        // The payload is parsed before the identifier is compared, so a malformed payload fails
        // here even when the identifier is also wrong.
        this.payload = SmEnvelopedData.getInstance(taggedObject.getObject());
        // The identifier must equal the one toASN1Primitive writes, so an encoded instance parses
        // back.
        if (!"1.2.156.10197.6.1.4.2.3".equals(objectIdentifier.getId())) {
            throw new IllegalArgumentException("Bad oid: " + objectIdentifier.getId());
        }
    }

    public SymmetricKeyInfo(SmEnvelopedData payload) {
        this.payload = payload;
    }

    public static SymmetricKeyInfo getInstance(Object obj) {
        if (obj instanceof SymmetricKeyInfo) {
            return (SymmetricKeyInfo) obj;
        }

        if (obj != null) {
            return new SymmetricKeyInfo(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    public SmEnvelopedData getPayload() {
        return this.payload;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector encodingVector = new ASN1EncodableVector();
        encodingVector.add(new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.3"));
        encodingVector.add(new DERTaggedObject(true, 0, this.payload));
        return new DERSequence(encodingVector);
    }
}
