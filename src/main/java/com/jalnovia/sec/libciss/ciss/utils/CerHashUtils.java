/*
 * Derives the value to be signed for some text and a base64 certificate. check parses the
 * certificate with Bouncy Castle and compares its signature algorithm OID with a fixed SM2/SM3
 * identifier. On a match, the text bytes go through an rc instance and then
 * PrivSignPreProccess.sm3WithPreProccess with the key from getPubkey; otherwise the text and
 * "SHA1" go to dc.a. In both cases the resulting string passes through ec.a to give the returned
 * bytes.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import cissskfjava.dc;
import cissskfjava.ec;
import cissskfjava.rc;

import java.io.ByteArrayInputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class CerHashUtils {
    private static final String TAG = "CerHashUtils";

    /**
     * 判断证书签名算法是否为SM2/SM3
     *
     * @param base64cer Base64编码的证书
     */
    public static boolean check(String base64cer) {
        ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(base64cer));
        try {
            ASN1InputStream t_asn1InputStream = new ASN1InputStream(stream);
            ASN1Sequence t_derObj = (ASN1Sequence) t_asn1InputStream.readObject();
            X509CertificateStructure t_cert = new X509CertificateStructure(t_derObj);
            AlgorithmIdentifier algid = t_cert.getSignatureAlgorithm();
            return "1.2.156.10197.1.501".equals(algid.getAlgorithm().toString());
        } catch (Exception e) {
            // A first object that is not a sequence, or a malformed certificate, ends here and
            // yields false; an error from Base64.decode above the try reaches the caller instead.
            e.printStackTrace();
        }
        return false;
    }

    public static byte[] getMPlain(String inputStr, String base64cer) {
        // The certificate is parsed once here and again inside getPubkey.
        boolean sm2 = check(base64cer);
        if (sm2) {

            String pubkey = getPubkey(base64cer);

            byte M[] = getMPlain(inputStr.getBytes(), pubkey, true);
            return M;
        } else {
            // On this path dc.a receives the original String, not its bytes, together with the
            // algorithm name.
            String hash = dc.a(inputStr, "SHA1");
            return ec.a(hash);
        }
    }

    public static  byte[] getMPlain(byte[] data, String pubkey, boolean sm3) {
        String M;
        if (sm3) {
            byte[] dataSM3 = new byte[32];
            rc t_sm3 = new rc();
            // All of data is fed into the rc instance, then 32 bytes are read from it into dataSM3
            // for preprocessing.
            t_sm3.a(data, 0, data.length);
            t_sm3.a(dataSM3, 0);
            M = PrivSignPreProccess.sm3WithPreProccess(dataSM3, pubkey);

        } else {
            M = dc.a(data, "SHA1");
        }
        return ec.a(M);
    }

    public static String getPubkey(String base64cer) {
        ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(base64cer));
        try {
            ASN1InputStream t_asn1InputStream = new ASN1InputStream(stream);
            ASN1Sequence t_derObj = (ASN1Sequence) t_asn1InputStream.readObject();
            X509CertificateStructure t_cert = new X509CertificateStructure(t_derObj);
            String encoded = t_cert.getSubjectPublicKeyInfo().getPublicKeyData().toString();

            // Drops the first seven characters of the bit string's text form; sm3WithPreProccess
            // adds a "04" prefix only when what remains is 128 characters.
            encoded = encoded.substring(7);

            return encoded;
        } catch (Exception e) {
            // A parse failure returns null, which sm3WithPreProccess rejects as a blank key; it
            // then answers with an empty string.
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getSM2MPlain(String strPlain, String pub) {
        // The prefix is always added, so a 128-character key arrives as 130 characters and
        // sm3WithPreProccess adds no second prefix.
        String pubHexStr= "04" + pub;
        // 先对原文进行sm3摘要,得到32字节的摘要值dataSM3
        byte[] dataSM3 = new byte[32];
        byte[] data = strPlain.getBytes();
        rc t_sm3 = new rc();
        t_sm3.a(data, 0, data.length);
        t_sm3.a(dataSM3, 0);

        // 结合公钥做SM3预处理
        byte[] encodeBytes = ec.a(new String(Hex.encode(dataSM3)));
        String M = PrivSignPreProccess
                .sm3WithPreProccess(encodeBytes, pubHexStr);
        return ec.a(M);
    }

    public static void main(String args[]) {
    }
}
