/*
 * Models an ASN.1 sequence of a version, an SmKeyExtension and a TaggedOctets value. It is built
 * either from those parts or by parsing an existing sequence, and toASN1Primitive writes it back
 * as DER in the same order.
 */
package galvivex;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class KeyPairSequence implements ASN1Encodable {
    private OidEncodable version;
    private SmKeyExtension keyInfo;
    private TaggedOctets payload;

    /**
     * Reads elements 1 and 2 only. Element 0 is not read, and the version is always a fresh
     * OidEncodable.
     */
    private KeyPairSequence(ASN1Sequence keyInfo) {
        this.version = new OidEncodable();
        this.keyInfo = SmKeyExtension.getInstance(keyInfo.getObjectAt(1));
        this.payload = TaggedOctets.getInstance(keyInfo.getObjectAt(2));
    }

    public KeyPairSequence(SmKeyExtension keyInfo, TaggedOctets payload) {
        this.version = new OidEncodable();
        this.keyInfo = keyInfo;
        this.payload = payload;
    }

    public static KeyPairSequence getInstance(Object temp) {
        if (temp instanceof KeyPairSequence) {
            return (KeyPairSequence) temp;
        } else {
            // A null argument gives null. Anything else must be accepted by
            // ASN1Sequence.getInstance, and a sequence with fewer than three elements throws when
            // getObjectAt is called.
            return temp != null ? new KeyPairSequence(ASN1Sequence.getInstance(temp)) : null;
        }
    }

    public SmKeyExtension getKeyInfo() {
        return this.keyInfo;
    }

    public TaggedOctets getPayload() {
        return this.payload;
    }

    public ASN1Primitive toASN1Primitive() {
        // The order matches the parse positions, so version, keyInfo and payload land at indices
        // 0, 1 and 2.
        ASN1EncodableVector encodableVector = new ASN1EncodableVector();
        encodableVector.add(this.version);
        encodableVector.add(this.keyInfo);
        encodableVector.add(this.payload);
        return new DERSequence(encodableVector);
    }
}
