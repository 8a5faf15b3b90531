package galvivex;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Object;

public class Asn1Encoder {

    /**
     * The data object is encoded according to the DER rules in ASN.1.
     */
    public static byte[] encodeDer(ASN1Object data) throws IOException {
        // Throws IOException when the object cannot be DER-encoded.
        return data.toASN1Primitive().getEncoded("DER");
    }
}
