/*
 * Represents a signature record as a DER SEQUENCE of three elements: the certificate bytes in an
 * OCTET STRING, the signature algorithm OID, and the signature value in a BIT STRING. The private
 * constructor and toASN1Primitive use the same element order. setSignData lets a record be built
 * before the signature value is known and filled in before encoding.
 */
package com.mirovel.sec.libciss.ciss.seseal.signinfo;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import tech.mirovel.dove.util.CerUtil;

public class SignInfo implements ASN1Encodable {

    private Certificate cert;
    private String signatureAlgorithm;
    private byte[] signData;

    public SignInfo(Certificate cert, String signatureAlgorithm, byte[] signData) {
        this.cert = cert;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signData = signData;
    }

    /**
     * Reads three elements by position with no size check: fewer throw NoSuchElementException and
     * extra ones are ignored.
     */
    private SignInfo(ASN1Sequence sequence) throws IOException, CertificateException {
        Enumeration<?> enumeration = sequence.getObjects();
        this.cert= CerUtil.parser2Cer(DEROctetString.getInstance(enumeration.nextElement()).getOctets());
        this.signatureAlgorithm = ASN1ObjectIdentifier.getInstance(enumeration.nextElement()).getId();
        // getOctets needs a bit string with no unused bits. A DERBitString built from a byte
        // array, as in the encoder, has zero unused bits, so records encoded here parse back.
        this.signData = DERBitString.getInstance(enumeration.nextElement()).getOctets();
    }

    public static SignInfo getInstance(Object o) throws IOException, CertificateException{
        if (o instanceof SignInfo) {
            return (SignInfo) o;
        }
        if (o != null) {
            return new SignInfo(ASN1Sequence.getInstance(o));
        }
        return null;
    }

    public Certificate getCert() {
        return cert;
    }

    public byte[] getSignData() {
        return signData;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show up in the encoding.
     */
    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        try {
            vector.add(new DEROctetString(cert.getEncoded()));
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        vector.add(new ASN1ObjectIdentifier(signatureAlgorithm));
        vector.add(new DERBitString(signData));
        return new DERSequence(vector);
    }
}
