/*
 * Carries a seal picture, with its format name, image bytes and pixel size. It converts to and
 * from a DER SEQUENCE of four elements in fixed order: an IA5String type, OCTET STRING data, then
 * width and height as INTEGERs.
 */
package com.mirovel.sec.libciss.ciss.seseal.sealinfo;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * 签章数据信息
 * <pre>
 * SESESPictureInfo ::= SEQUENCE {
 * 		type    	IA5String, --印章图片数据信息，PNG,JPG,BMP,GIF
 *      data        OCTET STRING, --图片数据
 * 		width   	INTEGER, --图片宽度
 * 		height  	INTEGER --图片高度
 * }
 * </pre>
 */
public class SESESPictureInfo implements ASN1Encodable {

    // 图片数据格式
    private String type;
    // 图片数据
    private byte[] data;
    // 图片宽度
    private int width;
    // 图片高度
    private int height;

    /**
     * Nothing here checks type against the SealConstant picture names, or checks that width and
     * height are positive.
     */
    public SESESPictureInfo(String type, byte[] data, int width, int height) {
        this.type = type;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    private SESESPictureInfo(ASN1Sequence data) {
        // Exactly four elements are required, and each is read by position, so a wrong element
        // type fails in the matching getInstance call.
        if (data.size() != 4) {
            throw new IllegalArgumentException("Bad sequence size: " + data.size());
        } else {
            Enumeration en = data.getObjects();
            this.type = DERIA5String.getInstance(en.nextElement()).getString();
            this.data = DEROctetString.getInstance(en.nextElement()).getOctets();
            // BigInteger.intValue keeps only the low 32 bits, so an encoded width of 4294967301
            // (2^32 + 5) is read as 5.
            this.width = ASN1Integer.getInstance(en.nextElement()).getValue().intValue();
            this.height = ASN1Integer.getInstance(en.nextElement()).getValue().intValue();
        }
    }

    public static SESESPictureInfo getInstance(Object obj) {
        if (obj instanceof SESESPictureInfo) {
            return (SESESPictureInfo)obj;
        } else {
            return obj != null ? new SESESPictureInfo(ASN1Sequence.getInstance(obj)) : null;
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // The order here must match the parser's positional reads.
        v.add(new DERIA5String(this.type));
        v.add(new DEROctetString(this.data));
        v.add(new ASN1Integer(this.width));
        v.add(new ASN1Integer(this.height));
        return new DERSequence(v);
    }
}
