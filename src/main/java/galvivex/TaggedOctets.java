/*
 * Wraps a byte array as an ASN.1 OCTET STRING under context tag [0] with implicit tagging.
 * getInstance returns an existing instance as is and null for null. Otherwise it parses a DER
 * tagged object and unwraps its octet string, and toASN1Primitive builds the tagged form back.
 */
package galvivex;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

public class TaggedOctets implements ASN1Encodable {
    private byte[] octets;

    private TaggedOctets(ASN1TaggedObject taggedObject) {
        ASN1OctetString string = ASN1OctetString.getInstance(taggedObject.getObject());
        this.octets = string.getOctets();
    }

    /**
     * The array is stored by reference, so later changes to it show through getOctets and the
     * encoding.
     */
    public TaggedOctets(byte[] data) {
        this.octets = data;
    }

    public static TaggedOctets getInstance(Object obj) {
        if (obj instanceof TaggedOctets) {
            return (TaggedOctets) obj;
        } else if (obj != null) {
            return new TaggedOctets(DERTaggedObject.getInstance(obj));
        }
        return null;
    }

    /**
     * @return the octets
     */
    public byte[] getOctets() {
        return this.octets;
    }

    /**
     * Produce an object suitable for an ASN1OutputStream:
     * the octets as an implicitly tagged [0] OCTET STRING.
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
        DEROctetString octOctets = new DEROctetString(this.octets);
        return new DERTaggedObject(false, 0, octOctets);
    }
}
