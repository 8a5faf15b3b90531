/*
 * Certificate helpers for expiry checks, hex-to-certificate parsing and SM2 signing input.
 * CheckSM2 reads the end date from the raw ASN.1 structure, while checkRSA and byteCer use the
 * platform X.509 factory. Both checks parse TimeUtils.getCurrentTime with the pattern yyyy-MM-dd
 * HH:mm:ss, so that method must return text in that form. getMPlain relies on getPubkey to pull
 * the subject key text out of a Base64 certificate.
 */
package tech.mirovel.dove.util;

import android.net.ParseException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.encoders.Base64;

import galvivex.AppLog;
import galvivex.Sm2ZaHash;
import galvivex.Sm3Digest;

import tech.mirovel.dove.security.HexStringConvert;

public class CerUtils {
    /**
     * Tag passed to AppLog for this class's messages.
     */
    public static String TAG = "CRUtils";
    /**
     * Returns true only when the end date is strictly later than the current time; any read, cast
     * or date-parse failure is printed and yields false.
     */
    public static boolean CheckSM2(byte[] enc) {
        InputStream certStrem = new ByteArrayInputStream(enc);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            ASN1InputStream in = new ASN1InputStream(certStrem);
            ASN1Sequence cs = (ASN1Sequence) in.readObject();
            X509CertificateStructure cert = new X509CertificateStructure(cs);
            System.out.println(cert.getEndDate());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmssz", Locale.ENGLISH);
            Date dateEnd = simpleDateFormat.parse(cert.getEndDate().toString());
            Date dateNow = format.parse(TimeUtils.getCurrentTime());
            if (dateEnd.after(dateNow)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void main(String[] args) {

    }

    /**
     * Takes the certificate as a hex string. It returns null when the bytes do not form a
     * certificate, because that exception is only printed.
     */
    public static X509Certificate byteCer(String cer) {
        byte[] enc = HexStringConvert.parseHexStr2Byte(cer);
        InputStream certStream = new ByteArrayInputStream(enc);
        CertificateFactory factory = null;
        X509Certificate eeX509Certificate = null;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e1) {
            e1.printStackTrace();
        }
        try {
            Object obj = factory.generateCertificate(certStream);
            eeX509Certificate = (X509Certificate) obj;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return eeX509Certificate;
    }

    /**
     * Uses the same expiry rule as CheckSM2, but with notAfter from the platform X.509 parser:
     * true only when that date is strictly after now.
     */
    public static boolean checkRSA(byte[] enc) {
        InputStream certStream = new ByteArrayInputStream(enc);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        CertificateFactory factory = null;
        X509Certificate eeX509Certificate = null;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e1) {
            e1.printStackTrace();
        }
        try {
            Object obj = factory.generateCertificate(certStream);
            eeX509Certificate = (X509Certificate) obj;
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        Date dateEnd = eeX509Certificate.getNotAfter();


        try {
            Date dateNow = format.parse(TimeUtils.getCurrentTime());
            if (dateEnd.after(dateNow)) {
                return true;
            }
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hashes the default-charset bytes of S with SM3 into a 32-byte digest. It then combines that
     * digest with the certificate's public key text through Sm2ZaHash and returns the result as
     * bytes after a hex round trip.
     */
    public static byte[] getMPlain(String S, String zsignCert) {

        String pubkey = getPubkey(zsignCert);
        // 32 bytes is the SM3 digest size that doFinal writes at offset 0.
        byte kb[] = new byte[32];
        String reverse = null;
        byte b[] = S.getBytes();
        Sm3Digest sm3 = new Sm3Digest();
        sm3.updateRange(b, 0, b.length);
        sm3.doFinal(kb, 0);
        reverse = HexStringConvert.parseByte2HexStr(Sm2ZaHash.hashWithPublicKey(kb, pubkey));

        return HexStringConvert.parseHexStr2Byte(reverse);

    }

    /**
     * Base64-decodes the certificate, takes the text form of the subject key bit string and drops
     * its first seven characters, logging the same text at debug level. Any failure is printed and
     * returns null.
     */
    public static String getPubkey(String zsignCert) {

        InputStream certStrem = new ByteArrayInputStream(Base64.decode(zsignCert));
        try {
            ASN1InputStream in = new ASN1InputStream(certStrem);
            ASN1Sequence cs = (ASN1Sequence) in.readObject();
            X509CertificateStructure cert = new X509CertificateStructure(cs);
            AppLog.logDebug(TAG, "公钥为：" + cert.getSubjectPublicKeyInfo().getPublicKeyData().toString().substring(7));
            return cert.getSubjectPublicKeyInfo().getPublicKeyData().toString().substring(7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
