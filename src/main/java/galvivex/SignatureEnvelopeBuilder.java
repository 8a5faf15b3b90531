/*
 * Packs a 64-byte signature and a DER-encoded certificate into a nested ASN.1 signed-data envelope
 * and returns its encoding. The certificate's issuer and serial number identify the signer, and
 * the signature is split into two 32-byte halves. The original content is included only when
 * requested. The layers are built from the inside out: SignerInfo, then ContentInfo, then
 * SignedDataStructure, then KeyEnvelope, whose encoding is the result.
 */
package galvivex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.BEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

public class SignatureEnvelopeBuilder {
    /**
     * 创建电子签名信封
     *
     * @param isNeedAttachment 是否需要带原文
     * @param attachmentBytes  原文
     * @param signedStamp      签名结果
     * @param pubkeyBytes      证书(DER编码)
     * @return 签名信封
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     */
    public static byte[] buildEnvelope(boolean isNeedAttachment, byte attachmentBytes[], byte[] signedStamp, byte[] pubkeyBytes)
            throws NoSuchAlgorithmException, IOException, CertificateException {
        // Only a 64-byte value is accepted because it is split into two fixed 32-byte halves
        // below. A 63-byte or 65-byte input throws IllegalArgumentException.
        if (signedStamp.length != 64) {
            throw new IllegalArgumentException("签名结果长度错误:" + signedStamp.length);
        }
        // The read offset into signedStamp: it is 0 when r is copied and 32 when s is copied.
        int signIndex = 0;

        // version
        ASN1Integer version = new ASN1Integer(new BigInteger("1"));
        // 构建X509CertificateStructure证书结构
        ByteArrayInputStream inStream = new ByteArrayInputStream(pubkeyBytes);
        ASN1InputStream ain = new ASN1InputStream(inStream);
        // Only the first ASN.1 object in pubkeyBytes is read. It must be a SEQUENCE, or this cast
        // throws ClassCastException.
        ASN1Sequence seq = (ASN1Sequence) ain.readObject();
        X509CertificateStructure certStruct = new X509CertificateStructure(seq);
        X509CertificateStructure[] certStructs = new X509CertificateStructure[1];
        // A one-element array, because SignedDataStructure takes certificates as an array.
        certStructs[0] = certStruct;

        // pack issuerAndsr
        ASN1EncodableVector issuerVector = new ASN1EncodableVector();
        // Issuer name first, then serial number, which is the order
        // IssuerAndSerialNumber.getInstance reads when it parses the sequence.
        issuerVector.add(certStruct.getIssuer());
        issuerVector.add(certStruct.getSerialNumber());
        // build SignerInfo

        byte[] r = ByteUtils.copyRange(signedStamp, signIndex, 32);
        signIndex += 32;
        byte[] s = ByteUtils.copyRange(signedStamp, signIndex, 32);
        SignatureEncoding sig = new SignatureEncoding(r, s);
        // The same version value 1 is used here for SignerInfo and below for SignedDataStructure.
        SignerInfo signerInfo = new SignerInfo(version, IssuerAndSerialNumber.getInstance(new DERSequence(issuerVector)), null, null, null, sig);

        /*构建ContentInfo*/
        ContentInfo contentInfo = null;

        // When isNeedAttachment is true, the content bytes go in as a BER octet string. Otherwise
        // the ContentInfo carries only its type identifier and no content.
        if (isNeedAttachment) {
            contentInfo = new ContentInfo(new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.1"), new BEROctetString(attachmentBytes));
        } else {
            contentInfo = new ContentInfo(new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.1"), null);
        }

        /*SignedDataStructure*/
        SignedDataStructure signedDataStruct = new SignedDataStructure(version, null, contentInfo, certStructs, null, signerInfo);
        /*KeyEnvelope*/
        KeyEnvelope envelope = new KeyEnvelope(null, signedDataStruct);
        // Encoding starts at the outer KeyEnvelope, and each layer encodes the one nested inside
        // it.
        return envelope.toASN1Primitive().getEncoded();
    }
}
