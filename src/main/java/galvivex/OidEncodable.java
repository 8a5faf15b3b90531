/*
 * ASN.1 value that encodes as one fixed object identifier, built anew on each toASN1Primitive
 * call.
 */
package galvivex;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

public class OidEncodable implements ASN1Encodable {

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.1");
    }

}
