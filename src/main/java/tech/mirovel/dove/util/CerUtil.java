/*
 * Parses X.509 certificate bytes and pulls out their public key, either as a JCA PublicKey or as a
 * hex string. parser2Cer goes through the provider from BouncyCastleProviders, parser2Cer2 calls
 * the Bouncy Castle factory class directly, and parser2Cer3 returns only the ASN.1 structure.
 * getPublicKeyHex tries the JCA key first and falls back to the raw key bits in the certificate
 * body.
 */
package tech.mirovel.dove.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.jce.interfaces.ECPublicKey;

import galvivex.BouncyCastleProviders;
import galvivex.EcPublicKeyHexEncoder;
import galvivex.RsaUtils;

import tech.mirovel.dove.security.HexStringConvert;

public class CerUtil {

    /**
     * Parse failures propagate as CertificateException, but any Throwable thrown while reading the
     * key is swallowed and null is returned instead.
     */
    public static PublicKey getPublicKey(byte[] certStream) throws CertificateException {
        PublicKey publicKey = null;
        Certificate cert = parser2Cer(certStream);
        try {
            publicKey = cert.getPublicKey();
        } catch (Throwable ex) {
            return publicKey;
        }
        return publicKey;
    }

    public static String getPublicKeyHex(byte[] certStream) throws CertificateException, IOException {
        PublicKey publicKey = getPublicKey(certStream);
        String publicKeyHex = "";
        // With no JCA key, the bytes are parsed again. The subject key bit string is read straight
        // from the TBS structure, hex-encoded, and its first two hex characters are dropped.
        if (publicKey == null) {
            X509Certificate x509Certificate = (X509Certificate) parser2Cer(certStream);
            TBSCertificate tbsCertificate = TBSCertificate.getInstance(x509Certificate.getTBSCertificate());
            SubjectPublicKeyInfo subjectPublicKeyInfo = tbsCertificate.getSubjectPublicKeyInfo();
            publicKeyHex = HexStringConvert.parseByte2HexStr(subjectPublicKeyInfo.getPublicKeyData().getBytes()).substring(2);
        } else {
            // Only RSA keys (as their modulus) and Bouncy Castle EC keys are encoded; any other
            // key type leaves the empty string.
            if (publicKey instanceof RSAPublicKey) {
                publicKeyHex = RsaUtils.toHexModulus((RSAPublicKey) publicKey);
            } else if (publicKey instanceof ECPublicKey) {
                publicKeyHex = EcPublicKeyHexEncoder.toHex((ECPublicKey) publicKey);
            }
        }
        return publicKeyHex;
    }

    public static Certificate parser2Cer(byte[] certStream) throws CertificateException {
        InputStream inputStream = new ByteArrayInputStream(certStream);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", BouncyCastleProviders.getProvider());
        Certificate cert = certificateFactory.generateCertificate(inputStream);
        return cert;
    }

    public static Certificate parser2Cer2(byte[] certStream) throws CertificateException {
        InputStream inputStream = new ByteArrayInputStream(certStream);
        // The factory class is instantiated directly, so no provider lookup takes place.
        org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory certificateFactory = new org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory();
        Certificate cert = certificateFactory.engineGenerateCertificate(inputStream);
        return cert;
    }

    public static org.bouncycastle.asn1.x509.Certificate parser2Cer3(byte[] certStream) throws CertificateException {
        return org.bouncycastle.asn1.x509.Certificate.getInstance(certStream);
    }

}
