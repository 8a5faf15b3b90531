/*
 * Converts recipient records between ASN.1 and fields: getInstance parses through the private
 * sequence constructor, the public constructor takes the three parts directly, and toASN1Primitive
 * writes them back as a DERSequence in the order the parser reads them, wrapping the key's
 * encoding in an OCTET STRING.
 */
package galvivex;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;

/**
 * RecipientInfo with four elements: version, issuer and serial, key encryption algorithm, and the
 * encrypted key inside an OCTET STRING.
 */
public class EnvelopeRecipientInfo implements ASN1Encodable {

    /**
     * Fixed at 1 and written on every encode; because the parser drops the incoming version, a
     * parsed record re-encodes with 1 whatever value it carried.
     */
    private final long version = 1;
    private IssuerAndSerialNumber issuerAndSerialNumber;
    private NullParamAlgorithmId keyEncryptionAlgorithm;
    private EcSignature encryptedKey;

    private EnvelopeRecipientInfo(ASN1Sequence seq) {
        // Elements are read by position, so a sequence of any other length is rejected before
        // anything is read.
        if (seq.size() != 4) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration e = seq.getObjects();

        // version element is read and not kept
        ASN1Integer.getInstance(e.nextElement());

        issuerAndSerialNumber = IssuerAndSerialNumber.getInstance(e.nextElement());
        keyEncryptionAlgorithm = NullParamAlgorithmId.getInstance(e.nextElement());
        // The fourth element must be an OCTET STRING whose contents are themselves parsed as the
        // EcSignature.
        encryptedKey = EcSignature.getInstance(DEROctetString.getInstance(e.nextElement()).getOctets());
    }

    public EnvelopeRecipientInfo(
            IssuerAndSerialNumber issuerAndSerialNumber,
            NullParamAlgorithmId keyEncryptionAlgorithm,
            EcSignature encryptedKey) {
        this.issuerAndSerialNumber = issuerAndSerialNumber;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Returns the argument unchanged if it is already an EnvelopeRecipientInfo, and null for null
     * input.
     */
    public static EnvelopeRecipientInfo getInstance(Object o) {
        if (o instanceof EnvelopeRecipientInfo) {
            return (EnvelopeRecipientInfo) o;
        }
        if (o != null) {
            // Other inputs go through ASN1Sequence.getInstance, which throws
            // IllegalArgumentException when the object cannot be read as a sequence.
            return new EnvelopeRecipientInfo(ASN1Sequence.getInstance(o));

        }
        return null;
    }

    public EcSignature getEncryptedKey() {
        return encryptedKey;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(version));
        v.add(issuerAndSerialNumber);
        v.add(keyEncryptionAlgorithm);
        try {
            v.add(new DEROctetString(encryptedKey));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new DERSequence(v);
    }
}
