/*
 * Models one extension entry, made of an OID, a critical flag and an opaque byte value, and
 * converts it to and from a DER SEQUENCE. The critical flag may be missing in parsed input, and
 * then it stays false.
 */
package com.mirovel.sec.libciss.ciss.seseal.sealinfo;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * <pre>
 * ExtData ::= SEQUENCE {
 * 		extnID       	OBJECT IDENTIFIER, --扩展数据项ID
 * 		critical        BOOLEAN DEFAULT FALSE, --标识是否必须解析的项
 * 		extnValue       OCTET STRING --扩展数据内容
 * }
 * </pre>
 */
public class ExtData implements ASN1Encodable {

    private String extnID;
    private boolean critical = false;
    private byte[] extnValue;

    public ExtData(String extnID, boolean critical, byte[] extnValue) {
        this.extnID = extnID;
        this.critical = critical;
        this.extnValue = extnValue;
    }

    /**
     * Leaves critical at its false default.
     */
    public ExtData(String extnID, byte[] extnValue) {
        this.extnID = extnID;
        this.extnValue = extnValue;
    }

    private ExtData(ASN1Sequence data) {
        // The element count decides whether critical is present. With two elements, such as {OID,
        // OCTET STRING}, the boolean step is skipped and critical stays false. With three, the
        // middle element must be a BOOLEAN.
        if (data.size() != 2 && data.size() != 3) {
            throw new IllegalArgumentException("Bad sequence size: " + data.size());
        } else {
            Enumeration en = data.getObjects();
            // The OID is kept in its dotted string form. It is rebuilt with new
            // ASN1ObjectIdentifier on encoding, which throws if the string is not a valid OID.
            this.extnID = ASN1ObjectIdentifier.getInstance(en.nextElement()).getId();
            if (data.size() == 3) {
                this.critical = ASN1Boolean.getInstance(en.nextElement()).isTrue();
            }
            this.extnValue = DEROctetString.getInstance(en.nextElement()).getOctets();
        }
    }

    public static ExtData getInstance(Object obj) {
        if (obj instanceof ExtData) {
            return (ExtData)obj;
        } else {
            return obj != null ? new ExtData(ASN1Sequence.getInstance(obj)) : null;
        }
    }

    public String getExtnID() {
        return extnID;
    }

    public byte[] getExtnValue() {
        return extnValue;
    }

    public boolean isCritical() {
        return critical;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1ObjectIdentifier(this.extnID));
        // The flag is written even when false, so encoding always yields three elements, which the
        // parser accepts.
        v.add(ASN1Boolean.getInstance(this.critical));
        v.add(new DEROctetString(this.extnValue));
        return new DERSequence(v);
    }
}
