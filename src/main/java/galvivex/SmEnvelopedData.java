/*
 * Represents an enveloped-data structure as a BouncyCastle ASN1Object: getInstance parses one from
 * a three-element sequence and toASN1Primitive encodes the held recipients and content back into
 * DER. The version written is always 1, whatever version was parsed, so a parse followed by an
 * encode can change that field.
 */
package galvivex;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;

/**
 * Encodes an ASN.1 SEQUENCE of a version, a SET of EnvelopeRecipientInfo entries and a
 * KeyPairSequence, in that order.
 */
public class SmEnvelopedData extends ASN1Object {
    private final long version = 1;
    private EnvelopeRecipientInfo[] recipientInfos;
    private KeyPairSequence encryptedContentInfo;


    /**
     * Requires exactly three elements; the first must be an ASN.1 INTEGER but its value is
     * discarded, the second becomes the recipient array in set order and the third the content
     * part.
     */
    private SmEnvelopedData(ASN1Sequence seq) {
        if (seq.size() != 3) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration<?> e = seq.getObjects();

        ASN1Integer.getInstance(e.nextElement()); //version

        ASN1Set aSet = ASN1Set.getInstance(e.nextElement());
        recipientInfos = new EnvelopeRecipientInfo[aSet.size()];
        for (int i = 0; i < aSet.size(); i++) {
            recipientInfos[i] = EnvelopeRecipientInfo.getInstance((aSet.getObjectAt(i)));
        }

        encryptedContentInfo = KeyPairSequence.getInstance(e.nextElement());

    }

    public SmEnvelopedData(EnvelopeRecipientInfo[] recipientInfos, KeyPairSequence keyPairSequence) {
        this.recipientInfos = recipientInfos;
        encryptedContentInfo = keyPairSequence;
    }

    /**
     * An existing SmEnvelopedData is returned as is, null gives null, and anything else is parsed,
     * so malformed input throws IllegalArgumentException.
     */
    public static SmEnvelopedData getInstance(Object obj) {
        if (obj instanceof SmEnvelopedData) {
            return (SmEnvelopedData) obj;
        }

        if (obj != null) {
            return new SmEnvelopedData(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    public KeyPairSequence getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public EnvelopeRecipientInfo[] getRecipientInfos() {
        return recipientInfos;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(version));

        ASN1EncodableVector seq1 = new ASN1EncodableVector();
        for (EnvelopeRecipientInfo recipientInfo : recipientInfos) {
            seq1.add(recipientInfo);
        }

        // DERSet sorts its elements into DER order, so the encoded recipients may appear in a
        // different order from the array.
        v.add(new DERSet(seq1));
        v.add(encryptedContentInfo);

        return new DERSequence(v);
    }
}
