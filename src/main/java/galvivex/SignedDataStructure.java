/*
 * Encodes signed data as an ASN.1 SEQUENCE of six possible elements: the version; a SET holding
 * one fixed digest AlgorithmIdentifier; the content info; optional certificates under an implicit
 * [0] tag; an optional untagged SEQUENCE of chain certificate encodings; and a SET holding the
 * signer info. SignatureEnvelopeBuilder passes a certificate array and a null chain, so its output
 * has no chain element.
 */
package galvivex;

import java.security.cert.Certificate;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

public class SignedDataStructure implements ASN1Encodable {
    public ASN1Integer version;
    public AlgorithmIdentifier digestAlgorithm;
    public ContentInfo contentInfo;
    public X509CertificateStructure[] certificates;
    public Certificate[] chain;
    public SignerInfo signerInfo;

    public SignedDataStructure(ASN1Integer version, AlgorithmIdentifier digestAlgorithm, ContentInfo contentInfo, X509CertificateStructure[] certificates, Certificate[] chain, SignerInfo signerInfo) {
        this.version = version;
        this.digestAlgorithm = digestAlgorithm;
        this.contentInfo = contentInfo;
        this.certificates = certificates;
        this.chain = chain;
        this.signerInfo = signerInfo;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector encodingVector = new ASN1EncodableVector();
        encodingVector.add(this.version);

        ASN1Encodable digestAlgorithm;
        ASN1EncodableVector digestAlgorithmVector = new ASN1EncodableVector();
        // Built afresh on every call from a fixed OID and a NULL parameter.
        digestAlgorithmVector.add(new ASN1ObjectIdentifier("1.2.156.10197.1.401"));
        digestAlgorithmVector.add(DERNull.INSTANCE);
        digestAlgorithm = AlgorithmIdentifier.getInstance(new DERSequence(digestAlgorithmVector));

        DERSet signers = new DERSet(digestAlgorithm);
        encodingVector.add(signers);

        // contentInfo must be non-null, because unlike certificates and chain it has no null
        // check.
        encodingVector.add(this.contentInfo.toASN1Primitive());

        // A null array leaves this element out, while an empty array still emits an empty [0].
        if (this.certificates != null) {
            ASN1EncodableVector vector = new ASN1EncodableVector();

            try {
                for (X509CertificateStructure certStruct : this.certificates) {
                    // Each certificate is re-read from its own encoding as a SEQUENCE before it is
                    // added.
                    vector.add(ASN1Sequence.getInstance(certStruct.getEncoded()));
                }
            } catch (Exception e) {
                // If an encoding throws, the stack trace is printed and the certificates added
                // before the failure are still emitted, so the output can hold fewer entries than
                // the array.
                e.printStackTrace();
            }
            // false selects implicit tagging, so the [0] tag replaces the SEQUENCE tag.
            encodingVector.add(new DERTaggedObject(false, 0, new DERSequence(vector)));
        }

        if (this.chain != null) {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            try {
                for (Certificate certStruct : this.chain) {
                    vector.add(ASN1Sequence.getInstance(certStruct.getEncoded()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Chain entries are written as a plain SEQUENCE with no tag.
            encodingVector.add(new DERSequence(vector));
        }
        // signerInfo is written inside a one-element SET.
        encodingVector.add(new DERSet(this.signerInfo));
        return new DERSequence(encodingVector);
    }
}
