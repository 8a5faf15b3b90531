/*
 * Holds the data to be signed for a seal signature and converts it to and from a DER SEQUENCE of
 * exactly seven elements. In order, these are an integer version, the embedded seal, time text,
 * the data hash, an IA5 property string, the DER certificate bytes and an algorithm OID. Decoding
 * goes through getInstance into the private constructor, which reads the elements by position.
 * toASN1Primitive writes them in the same order, so parsing an encoded object yields the same
 * fields. The certificate is kept as a Certificate object: CerUtil converts it on the way in and
 * getEncoded on the way out.
 */
package com.mirovel.sec.libciss.ciss.seseal.signature;

import com.mirovel.sec.libciss.ciss.seseal.SESeal;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import tech.mirovel.dove.util.CerUtil;

public class TBSSign implements ASN1Encodable {

    private int version;
    private SESeal eseal;
    /**
     * Text whose bytes are carried in a BIT STRING. Both directions convert with the platform
     * default charset, so the two ends must share that charset for the text to match.
     */
    private String timeInfo;
    private byte[] dataHash;
    private String propertyInfo;
    private Certificate cert;
    private String signatureAlgorithm;

    public TBSSign(int version, SESeal eseal, String timeInfo, byte[] dataHash, String propertyInfo, Certificate cert, String signatureAlgorithm) {
        this.version = version;
        this.eseal = eseal;
        this.timeInfo = timeInfo;
        this.dataHash = dataHash;
        this.propertyInfo = propertyInfo;
        this.cert = cert;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    private TBSSign(ASN1Sequence sequence) throws CertificateException, ParseException, IOException {
        // Any other element count is rejected up front, so a missing or extra element fails with
        // IllegalArgumentException before any field is parsed.
        if (sequence.size() != 7) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }

        Enumeration en = sequence.getObjects();
        // intValue keeps only the low 32 bits of the decoded integer.
        this.version = ASN1Integer.getInstance(en.nextElement()).getValue().intValue();
        this.eseal = SESeal.getInstance(en.nextElement());
        this.timeInfo = new String(DERBitString.getInstance(en.nextElement()).getBytes());
        this.dataHash = DERBitString.getInstance(en.nextElement()).getBytes();
        this.propertyInfo = DERIA5String.getInstance(en.nextElement()).getString();
        ASN1OctetString tmp = ASN1OctetString.getInstance(en.nextElement());
        this.cert = CerUtil.parser2Cer(tmp.getOctets());
        // Stored as dotted OID text, which the encoder turns back into an identifier, so a value
        // set through the constructor must be a valid dotted OID before encoding.
        this.signatureAlgorithm = ASN1ObjectIdentifier.getInstance(en.nextElement()).getId();
    }

    public static TBSSign getInstance(Object o) throws CertificateException, ParseException, IOException{
        if (o instanceof TBSSign) {
            return (TBSSign) o;
        }
        if (o != null) {
            return new TBSSign(ASN1Sequence.getInstance(o));
        }
        return null;
    }

    public Certificate getCert() {
        return cert;
    }

    public byte[] getDataHash() {
        return dataHash;
    }

    public SESeal getEseal() {
        return eseal;
    }

    public String getPropertyInfo() {
        return propertyInfo;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(version));
        // The order here must match the private constructor, which reads the seven elements by
        // position.
        v.add(eseal);
        v.add(new DERBitString(timeInfo.getBytes()));
        v.add(new DERBitString(dataHash));
        v.add(new DERIA5String(propertyInfo));

        try {
            v.add(new DEROctetString(cert.getEncoded()));
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        v.add(new ASN1ObjectIdentifier(signatureAlgorithm));
        return new DERSequence(v);
    }
}
