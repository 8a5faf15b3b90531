/*
 * Describes a seal's properties: its kind, name, holder certificates, creation date and validity
 * period. It converts them to and from a six-element DER SEQUENCE. Certificates are held as
 * java.security Certificate objects, parsed from and re-encoded to their DER sequences, and dates
 * are carried as UTCTime. SESealUtil.verifySESeal reads validStart and validEnd from here to
 * decide whether a seal is currently in force.
 */
package com.mirovel.sec.libciss.ciss.seseal.sealinfo;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;

import tech.mirovel.dove.util.CerUtil;

/**
 * ESPropertyInfo ::= SEQUENCE {
 * 		type		INTEGER, ---印章类型，1=公章，2=私章
 * 		name		UTF8String, --印章名字
 *      certList    SEQUENCE OF Certificate, ---印章使用者证书
 * 		createData	UTCTime, --制作日期
 * 		validStart	UTCTime, --有效期起始
 * 		validEnd	UTCTime --有效期结束
 * }
 */
public class SESPropertyInfo implements ASN1Encodable {

    // 印章类型，1=公章，2=私章
    private int type;
    // 印章名字
    private String name;
    // 印章使用者证书
    private Certificate[] cerList;
    // 制作日期
    private Date createData;
    // 有效期起始
    private Date validStart;
    // 有效期结束
    private Date validEnd;

    /**
     * The arguments are stored as given. Type is not checked against the SealConstant company and
     * personal values, and the dates are not checked for order.
     */
    public SESPropertyInfo(int type, String name, Certificate[] cerList, Date createData, Date validStart, Date validEnd) {
        this.type = type;
        this.name = name;
        this.cerList = cerList;
        this.createData = createData;
        this.validStart = validStart;
        this.validEnd = validEnd;
    }

    private SESPropertyInfo(ASN1Sequence data) throws ParseException, IOException, CertificateException {
        // Elements are read by position, so all six must be present in the listed order.
        if (data.size() != 6) {
            throw new IllegalArgumentException("Bad sequence size: " + data.size());
        } else {
            Enumeration en = data.getObjects();
            this.type = ASN1Integer.getInstance(en.nextElement()).getValue().intValue();
            this.name = DERUTF8String.getInstance(en.nextElement()).getString();
            ASN1Sequence list = ASN1Sequence.getInstance(en.nextElement());

            Enumeration items = list.getObjects();
            List<Certificate> certificates = new ArrayList<Certificate>();
            while (items.hasMoreElements()) {
                // Each list entry must itself be a sequence. Its DER encoding is handed to
                // CerUtil.parser2Cer, which may raise the declared certificate or IO exceptions.
                ASN1Sequence item = ASN1Sequence.getInstance(items.nextElement());
                certificates.add(CerUtil.parser2Cer(item.getEncoded()));
            }
            // The array is sized from the list, so an empty certificate sequence yields a
            // zero-length array, never null.
            this.cerList = new Certificate[certificates.size()];
            certificates.toArray(this.cerList);

            // DERUTCTime.getDate throws ParseException when the time text cannot be read.
            this.createData = DERUTCTime.getInstance(en.nextElement()).getDate();

            this.validStart = DERUTCTime.getInstance(en.nextElement()).getDate();
            this.validEnd = DERUTCTime.getInstance(en.nextElement()).getDate();
        }

    }

    public static SESPropertyInfo getInstance(Object obj) throws ParseException, IOException, CertificateException {
        if (obj instanceof SESPropertyInfo) {
            return (SESPropertyInfo)obj;
        } else {
            return obj != null ? new SESPropertyInfo(ASN1Sequence.getInstance(obj)) : null;
        }
    }

    public Certificate[] getCerList() {
        return cerList;
    }

    public Date getCreateData() {
        return createData;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Date getValidEnd() {
        return validEnd;
    }

    public Date getValidStart() {
        return validStart;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(this.type));
        v.add(new DERUTF8String(this.name));

        // A null certificate list is encoded as an empty sequence. After a round trip, cerList
        // therefore comes back as a zero-length array instead of null.
        if (this.cerList != null) {
            ASN1EncodableVector acs = new ASN1EncodableVector();
            try {
                for (Certificate c: this.cerList
                        ) {
                    // Each certificate's DER bytes are re-read as a sequence, so the certificate
                    // is nested as a structure inside the list.
                    acs.add(ASN1Sequence.getInstance(c.getEncoded()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            v.add(new DERSequence(acs));
        } else {
            v.add(new DERSequence());
        }

        // All three dates are written as UTCTime, in the same order the parser reads them.
        v.add(new DERUTCTime(this.createData));
        v.add(new DERUTCTime(this.validStart));
        v.add(new DERUTCTime(this.validEnd));
        return new DERSequence(v);
    }
}
