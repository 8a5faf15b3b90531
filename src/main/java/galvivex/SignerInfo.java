/*
 * Holds the parts of a signer record and encodes them as a DER sequence through Bouncy Castle's
 * ASN1Encodable contract. toASN1Primitive emits the version, the issuer and serial number, two
 * fixed algorithm identifiers and the encrypted digest wrapped in an octet string. The stored
 * algorithm identifiers and the authenticated attributes are not part of that output.
 */
package galvivex;

import java.io.IOException;
import java.util.jar.Attributes;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class SignerInfo implements ASN1Encodable {
    public Attributes authenticatedAttributes;
    public SignatureEncoding encryptedDigest;
    public AlgorithmIdentifier digestAlgorithm;
    public AlgorithmIdentifier digestEncryptionAlgorithm;
    public IssuerAndSerialNumber issuerAndSerialNumber;
    public ASN1Integer version;

    public SignerInfo(ASN1Integer version, IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmIdentifier digestAlgorithm, Attributes authenticatedAttributes, AlgorithmIdentifier digestEncryptionAlgorithm, SignatureEncoding encryptedDigest) {
        this.version = version;
        this.issuerAndSerialNumber = issuerAndSerialNumber;
        this.digestAlgorithm = digestAlgorithm;
        this.authenticatedAttributes = authenticatedAttributes;
        this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
        this.encryptedDigest = encryptedDigest;
    }

    @Override // org.bouncycastle.asn1.ASN1Encodable
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(this.version);
        vector.add(this.issuerAndSerialNumber);
        // Both identifiers use fixed object identifiers with NULL parameters, whatever
        // digestAlgorithm and digestEncryptionAlgorithm hold.
        vector.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.401"), DERNull.INSTANCE));
        vector.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.301.1"), DERNull.INSTANCE));
        try {
            // The digest's own ASN.1 form becomes the octet string's content. If that encoding
            // throws IOException, the stack trace is printed and the sequence ends after the four
            // earlier elements.
            vector.add(new DEROctetString(this.encryptedDigest.toASN1Primitive()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DERSequence(vector);
    }
}
