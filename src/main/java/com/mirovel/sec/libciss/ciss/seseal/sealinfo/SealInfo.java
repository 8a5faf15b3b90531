/*
 * Models a seal-information record as an ASN.1 SEQUENCE with five elements in fixed order: a
 * header, an IA5 identifier string, property info, picture info, and an optional nested SEQUENCE
 * of extension data. A record is built either from its parts through the public constructors or
 * from parsed ASN.1 through getInstance. toASN1Primitive writes the fields back in the same order
 * the parsing constructor reads them. Because the four leading elements are read by position, that
 * order cannot change on either side.
 */
package com.mirovel.sec.libciss.ciss.seseal.sealinfo;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;

public class SealInfo implements ASN1Encodable {

    private SESHeader header;
    private String esID;
    private SESPropertyInfo property;
    private SESESPictureInfo picture;
    /**
     * Null when the parsed sequence had no fifth element or the four-argument constructor was
     * used; encoding then leaves out the extension sequence entirely.
     */
    private ExtData[] extDatas;

    public SealInfo(SESHeader header, String esID, SESPropertyInfo property, SESESPictureInfo picture) {
        this.header = header;
        this.esID = esID;
        this.property = property;
        this.picture = picture;
    }

    public SealInfo(SESHeader header, String esID, SESPropertyInfo property, SESESPictureInfo picture, ExtData[] extDatas) {
        this.header = header;
        this.esID = esID;
        this.property = property;
        this.picture = picture;
        this.extDatas = extDatas;
    }

    /**
     * Needs at least four elements; with fewer, nextElement throws NoSuchElementException.
     * Elements after the fifth are never read.
     */
    private SealInfo(ASN1Sequence sequence) throws ParseException, IOException, CertificateException {
        Enumeration en = sequence.getObjects();

        header = SESHeader.getInstance(en.nextElement());
        esID = DERIA5String.getInstance(en.nextElement()).getString();
        property = SESPropertyInfo.getInstance(en.nextElement());
        picture = SESESPictureInfo.getInstance(en.nextElement());

        // A fifth sequence that is present but empty gives a zero-length array, not null, so it is
        // written back as an empty SEQUENCE.
        if (en.hasMoreElements()) {
            ASN1Sequence sequence1 = ASN1Sequence.getInstance(en.nextElement());
            Enumeration enumeration = sequence1.getObjects();
            List<ExtData> list = new ArrayList<>();
            while (enumeration.hasMoreElements()) {
                list.add(ExtData.getInstance(enumeration.nextElement()));
            }
            extDatas = new ExtData[list.size()];
            list.toArray(extDatas);
        }
    }

    /**
     * An existing instance comes back unchanged and null gives null. Anything else must be
     * something ASN1Sequence.getInstance accepts as a sequence.
     */
    public static SealInfo getInstance(Object o) throws ParseException, IOException, CertificateException{
        if (o instanceof SealInfo) {
            return (SealInfo) o;
        }
        if (o != null) {
            return new SealInfo(ASN1Sequence.getInstance(o));
        }
        return null;
    }

    public String getEsID() {
        return esID;
    }

    public ExtData[] getExtDatas() {
        return extDatas;
    }

    public SESHeader getHeader() {
        return header;
    }

    public SESESPictureInfo getPicture() {
        return picture;
    }

    public SESPropertyInfo getProperty() {
        return property;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(header);
        v.add(new DERIA5String(esID));
        v.add(property);
        v.add(picture);
        if (null != extDatas) {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            for (ExtData extData : extDatas) {
                vector.add(extData);
            }
            v.add(new DERSequence(vector));
        }
        return new DERSequence(v);
    }

}
