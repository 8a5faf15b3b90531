/*
 * Holds a signed seal record as two parts, the to-be-signed TBSSign structure and the raw
 * signature bytes, and converts it to and from a DER SEQUENCE. Parsing goes through getInstance,
 * which hands off to the private sequence constructor. Encoding through toASN1Primitive writes the
 * same two elements in the same order, so a parsed object re-encodes to the same layout.
 */
package com.mirovel.sec.libciss.ciss.seseal;

import com.mirovel.sec.libciss.ciss.seseal.signature.TBSSign;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;

/**
 * <pre>
 * SESignature ::= SEQUENCE {
 *      tbsSign      TBSSign --电子印章签章数据
 *      signValue    BITSTRING --签章值
 * }
 * </pre>
 */
public class SESSignature implements ASN1Encodable {

    // 电子印章签章数据
    private TBSSign toSign;
    // 签章值
    private byte[] signature;


    public SESSignature(TBSSign toSign, byte[] signatureValue) {
        this.toSign = toSign;
        this.signature = signatureValue;
    }

    /**
     * Exactly two elements are required. The first is passed to TBSSign.getInstance, which can
     * raise the certificate, date and IO exceptions declared here.
     */
    private SESSignature(ASN1Sequence data) throws CertificateException, ParseException, IOException {
        if (data.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + data.size());
        } else {
            Enumeration en = data.getObjects();
            this.toSign = TBSSign.getInstance(en.nextElement());
            DERBitString item = DERBitString.getInstance(en.nextElement());
            this.signature = item.getBytes();
        }
    }

    /**
     * An existing SESSignature is returned unchanged and null gives null. Anything else must be
     * accepted by ASN1Sequence.getInstance, or that call throws.
     */
    public static SESSignature getInstance(Object obj) throws CertificateException, ParseException, IOException{
        if (obj instanceof SESSignature) {
            return (SESSignature)obj;
        } else {
            return obj != null ? new SESSignature(ASN1Sequence.getInstance(obj)) : null;
        }
    }


    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.toSign);
        v.add(new DERBitString(this.signature));
        return new DERSequence(v);
    }
}
