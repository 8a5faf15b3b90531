/*
 * Represents the seal data header, a three-element DER SEQUENCE of an IA5String identifier, an
 * INTEGER version and an IA5String vendor tag, and converts it both ways. Only the version is
 * taken from parsed input.
 */
package com.mirovel.sec.libciss.ciss.seseal.sealinfo;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;

/**
 * 电子印章数据头
 * <pre>
 * SESHeader ::= SEQUENCE {
 * 		id		IA5String("ES"),
 * 		version INTEGER,
 * 		Vid		IA5String("MIROVEL")
 * }
 * </pre>
 */
public class SESHeader implements ASN1Encodable {

    private final String ID = "ES";
    private int version;
    private final String Vid = "MIROVEL";

    public SESHeader(int version) {
        this.version = version;
    }

    /**
     * Unlike the other seal types, this constructor is public and can be called directly with a
     * sequence. That sequence must have exactly three elements.
     */
    public SESHeader(ASN1Sequence data) {
        if (data.size() != 3) {
            throw new IllegalArgumentException("Bad sequence size: " + data.size());
        } else {
            Enumeration en = data.getObjects();
            // id 与 Vid 为固定值，仅校验类型
            DERIA5String.getInstance(en.nextElement()).getString();
            // intValue keeps only the low 32 bits of the encoded integer.
            this.version = ASN1Integer.getInstance(en.nextElement()).getValue().intValue();
            DERIA5String.getInstance(en.nextElement()).getString();
        }
    }

    public static SESHeader getInstance(Object obj) {
        if (obj instanceof SESHeader) {
            return (SESHeader)obj;
        } else {
            return obj != null ? new SESHeader(ASN1Sequence.getInstance(obj)) : null;
        }
    }


    public int getVersion() {
        return version;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // The literals are always written, so re-encoding a parsed header replaces whatever
        // identifier and vendor strings the input held.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERIA5String("ES"));
        v.add(new ASN1Integer(version));
        v.add(new DERIA5String("MIROVEL"));
        return new DERSequence(v);
    }
}
