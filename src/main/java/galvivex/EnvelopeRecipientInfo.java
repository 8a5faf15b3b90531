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
 * SignerInfo with four elements: version, issuer and serial, digest algorithm, and the EC
 * signature inside an OCTET STRING.
 */
public class EnvelopeRecipientInfo implements ASN1Encodable {

    private final long version = 1;
    private IssuerAndSerialNumber issuerAndSerialNumber;
    private NullParamAlgorithmId digestAlgorithm;
    private EcSignature signature;

    private EnvelopeRecipientInfo(ASN1Sequence seq) {
        // Exactly four elements are accepted; any other size is rejected.
        if (seq.size() != 4) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration e = seq.getObjects();

        // version element is read and not kept
        ASN1Integer.getInstance(e.nextElement());

        issuerAndSerialNumber = IssuerAndSerialNumber.getInstance(e.nextElement());
        digestAlgorithm = NullParamAlgorithmId.getInstance(e.nextElement());
        // The octets are parsed again as an EcSignature, so the octet string must hold its
        // encoding.
        signature = EcSignature.getInstance(DEROctetString.getInstance(e.nextElement()).getOctets());
    }

    public EnvelopeRecipientInfo(
            IssuerAndSerialNumber issuerAndSerialNumber,
            NullParamAlgorithmId digestAlgorithm,
            EcSignature signature) {
        this.issuerAndSerialNumber = issuerAndSerialNumber;
        this.digestAlgorithm = digestAlgorithm;
        this.signature = signature;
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
            return new EnvelopeRecipientInfo(ASN1Sequence.getInstance(o));

        }
        return null;
    }

    public EcSignature getSignature() {
        return signature;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // The version is always written as 1, whatever the parsed input held. The element order
        // matches the parser.
        v.add(new ASN1Integer(version));
        v.add(issuerAndSerialNumber);
        v.add(digestAlgorithm);
        try {
            v.add(new DEROctetString(signature));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new DERSequence(v);
    }
}
