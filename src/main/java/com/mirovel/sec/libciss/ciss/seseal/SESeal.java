/*
 * Pairs the seal-making information with an optional signing record, and converts the pair to and
 * from a DER SEQUENCE of one or two elements. The sign info can be absent at construction and
 * attached later through setSignInfo. SESealUtil reads both parts, taking the certificate and the
 * algorithm from the sign info when it builds the bytes to sign or verify.
 */
package com.mirovel.sec.libciss.ciss.seseal;

import com.mirovel.sec.libciss.ciss.seseal.sealinfo.SealInfo;
import com.mirovel.sec.libciss.ciss.seseal.signinfo.SignInfo;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * <pre>
 * SES_Seal::= SEQUENCE {
 *       sealInfo     SESeaInfo --制章信息签章
 *       signInfo     SignInfo OPTIONAL --签章信息
 * }
 * </pre>
 */
public class SESeal implements ASN1Encodable {

    // 制章信息签章
    private SealInfo sealInfo;
    // 签章信息
    private SignInfo signInfo;

    public SESeal(SealInfo sealInfo, SignInfo signInfo) {
        this.sealInfo = sealInfo;
        this.signInfo = signInfo;
    }

    /**
     * One or two elements are accepted. A lone element becomes sealInfo and leaves signInfo null,
     * and a second element is read as SignInfo.
     */
    private SESeal(ASN1Sequence data) throws IOException, CertificateException, ParseException {
        if (data.size() < 1 || data.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + data.size());
        } else {
            Enumeration en = data.getObjects();
            this.sealInfo = SealInfo.getInstance(en.nextElement());
            if (en.hasMoreElements()) {
                this.signInfo = SignInfo.getInstance(en.nextElement());
            }
        }
    }

    public static SESeal getInstance(Object obj) throws IOException, CertificateException, ParseException {
        if (obj instanceof SESeal) {
            return (SESeal)obj;
        } else {
            return obj != null ? new SESeal(ASN1Sequence.getInstance(obj)) : null;
        }
    }

    public SealInfo getSealInfo() {
        return sealInfo;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.sealInfo);
        // A null signInfo is left out rather than encoded. This gives a one-element sequence,
        // which the parser reads back with signInfo still null.
        if (signInfo != null) {
            v.add(this.signInfo);
        }
        return new DERSequence(v);
    }
}
