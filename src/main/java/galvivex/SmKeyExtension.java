/*
 * Models an ASN.1 SEQUENCE of an object identifier and an optional OCTET STRING, using Bouncy
 * Castle. getInstance returns an existing instance as it is or parses a sequence into a new one.
 * toASN1Primitive encodes the object back as DER and leaves out the octet string when value is
 * null.
 */
package galvivex;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class SmKeyExtension implements ASN1Encodable {

    private byte[] value;

    /**
     * The byte-array constructor keeps this default; parsing replaces it with the OID from the
     * sequence.
     */
    private String oid = "1.2.156.10197.1.104.1.4";

    private SmKeyExtension(ASN1Sequence sequence) {
        Enumeration e = sequence.getObjects();
        // The first element must be an OID, a second element must be an octet string, and any
        // later elements are ignored.
        this.oid = ASN1ObjectIdentifier.getInstance(e.nextElement()).getId();
        if (e.hasMoreElements()) {
            this.value = DEROctetString.getInstance(e.nextElement()).getOctets();
        }
    }

    public SmKeyExtension(byte[] value) {
        this.value = value;
    }

    public static SmKeyExtension getInstance(Object obj) {
        if (obj instanceof SmKeyExtension) {
            return (SmKeyExtension) obj;
        }
        if (obj != null) {
            return new SmKeyExtension(ASN1Sequence.getInstance(obj));
        }
        // A null input gives null rather than an exception.
        return null;
    }

    public byte[] getValue() {
        return value;
    }

    public String getOid() {
        return oid;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1ObjectIdentifier(oid));
        if (value != null) {
            v.add(new DEROctetString(value));
        }
        return new DERSequence(v);
    }
}
