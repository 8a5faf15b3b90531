/*
 * Parses certificates to test their expiry, build Java certificate objects and produce an
 * SM3-based value from a text and a certificate's public key. The expiry checks and byteCer take
 * the certificate as hex text, while getPubkey and getMPlain take it as Base64, so one string
 * cannot serve both groups. CheckSM2 reads the end date from the ASN.1 structure and parses its
 * text, whereas checkDate uses the notAfter of the JCA parser. Both compare that date with
 * TimeUtils's current time through TimeUtils.differentDays. No state is shared between calls.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.PrivSignPreProccess;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.SM3Digest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class CerUtils {
    public static String TAG = "CRUtils";

    /**
     * 检查证书是否仍在有效期内
     */
    public static boolean CheckSM2(String cerPath) {
        // Expects hex input, unlike getPubkey below, which expects Base64.
        InputStream inStream = new ByteArrayInputStream(HexStringConvert.parseHexStr2Byte(cerPath));
        ASN1InputStream din = null;
        // This pattern must match the string that TimeUtils.getCurrentTime returns, or the inner
        // parse fails.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            din = new ASN1InputStream(inStream);
            Object object = din.readObject();

            X509CertificateStructure x509CertificateStructure = new X509CertificateStructure((ASN1Sequence) object);
            System.out.println(x509CertificateStructure.getEndDate());
            // 要转换的时间格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssz", Locale.ENGLISH);
            Date date = null;
            date = sdf.parse(x509CertificateStructure.getEndDate().toString());
            Date date2 = null;
            try {
                date2 = simpleDateFormat.parse(TimeUtils.getCurrentTime());
                //大于0 ，date>date2老证书还可以用，
                // 小于0 date<date2，已过期失效
                if (TimeUtils.differentDays(date2, date) > 0) {
                    return true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Runs when the certificate is not valid or the current time failed to parse. With
            // date2 still null, any exception here is caught below, and the method returns false
            // either way.
            System.out.print(TimeUtils.differentDays(date2, date));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Builds a JCA X509Certificate from hex DER text; a CertificateException from parsing is
     * printed and null is returned.
     */
    public static X509Certificate byteCer(String cerPath) {
        InputStream inStream = new ByteArrayInputStream(HexStringConvert.parseHexStr2Byte(cerPath));
        CertificateFactory cf = null;
        X509Certificate cert = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            cert = (X509Certificate) cf.generateCertificate(inStream);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return cert;
    }

    /**
     * Applies the same expiry rule as CheckSM2 but takes the end date from the JCA certificate's
     * notAfter, so the ASN.1 time string is never parsed.
     */
    public static boolean checkDate(String cerPath) {
        InputStream inStream = new ByteArrayInputStream(HexStringConvert.parseHexStr2Byte(cerPath));
        CertificateFactory cf = null;
        X509Certificate cert = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            cf = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            cert = (X509Certificate) cf.generateCertificate(inStream);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        // Needs a certificate that parsed above; otherwise cert is still null here.
        Date endDate = cert.getNotAfter();
        Date date2 = null;
        try {
            date2 = simpleDateFormat.parse(TimeUtils.getCurrentTime());
            //大于0 ，endDate>date2老证书还可以用，
            // 小于0 endDate<date2，已过期失效
            if (TimeUtils.differentDays(date2, endDate) > 0) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached for an expired or same-day certificate, or when the current time failed to
        // parse.
        System.out.print(TimeUtils.differentDays(date2, endDate));
        return false;
    }

    /**
     * Follows the same SM3 path as CerHashUtils.getMPlain but without the algorithm check, so
     * every certificate goes through SM3 and pre-processing with its public key. cert must be
     * Base64.
     */
    public static String getMPlain(String text, String cert) {


        // getPubkey returns null when the certificate cannot be parsed, and that null is passed on
        // to sm3WithPreProccess.
        String xschemePub = getPubkey(cert);

        byte[] xsm3_out = new byte[32];// sm3摘要后包
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // the system.
        byte[] xuserText = text.getBytes();
        SM3Digest xdigest = new SM3Digest();
        xdigest.update(xuserText, 0, xuserText.length);
        xdigest.doFinal(xsm3_out, 0);
        String xsm3_out_str = new String(Hex.encode(xsm3_out));

        // Takes the 32 digest bytes after a hex round trip, plus the key hex, and returns hex text
        // that is Base64-encoded below.
        String En_hash_R_S = PrivSignPreProccess.sm3WithPreProccess(HexStringConvert.parseHexStr2Byte(xsm3_out_str), xschemePub);

        String retSign = new String(Base64.encode(HexStringConvert.parseHexStr2Byte(En_hash_R_S)));
        return retSign;

    }

    /**
     * 证书中获取公钥
     */
    public static String getPubkey(String cerPath) {
        // Expects Base64 input, unlike the hex-based methods above.
        InputStream inStream = new ByteArrayInputStream(Base64.decode(cerPath));
        ASN1InputStream din = null;
        try {
            din = new ASN1InputStream(inStream);
            Object object = din.readObject();

            X509CertificateStructure x509CertificateStructure = new X509CertificateStructure((ASN1Sequence) object);
            System.out.println(x509CertificateStructure.getEndDate());
            // Drops the first seven characters of the bit string's text form, leaving the key hex.
            String fromHexed = x509CertificateStructure.getSubjectPublicKeyInfo().getPublicKeyData().toString().substring(7);
            return fromHexed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prints the result of getMPlain on a fixed text and an embedded Base64 certificate.
     */
    public static void main(String[] args) {
        System.out.println("TEST__________");

        String cer_sm2 = "MIIDXTCCAwGgAwIBAgIPBwACIBgGKREAAAACYhlwMAwGCCqBHM9VAYN1BQAwYDELMAkGA1UEBhMCQ04xMjAwBgNVBAoMKUdVQU5HIERPTkcgQ0VSVElGSUNBVEUgQVVUSE9SSVRZIENPLixMVEQuMR0wGwYDVQQDDBRHRENBIFRydXN0QVVUSCBFMSBDQTAeFw0xODA2MjgxNjAwMDBaFw0xOTA2MjkwNjIxNTdaMIHhMQ0wCwYDVQQGHgQAQwBOMQ0wCwYDVQQIHgQARwBEMQ0wCwYDVQQHHgQAWgBIMREwDwYDVQQKHghz4G13ZT9SoTERMA8GA1UECx4Ic+Btd2U/UqExcTBvBgNVBAseaABCAEAAOAAyAEAAUwBGADIARAB4AGkAbQBZACsAawB0AHAASQBWAFMAYQA5ADkAQwBSAFIATABKAE8AQgB3AGwALwBoAGEAcgAyAHoAYQBLAEgAKwBwAFgAawAvAEcARwBMAFgAawA9MRkwFwYDVQQDHhBPVV/XmJYAMgAobUuL1QApMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEXANNR8dSzQ3SAAREsQUUPzwP5kFxR9b9sdF5bjhrcOaSNlwxW93izwKpujY+YBAXZjz1VaPdZ2eZ8+B9wLLuMKOCARgwggEUMB8GA1UdIwQYMBaAFBGP4/05GR2cGR9JN26sRIxV6hS9MB0GA1UdDgQWBBQWKGTHA7b1s0eet4PlncQ1HdGFiDBrBgNVHSAEZDBiMGAGCiqBHIbvLwEBAgEwUjAiBggrBgEFBQcCARYWTm90aWNlIFRleHQ9RmFjZVRvRmFjZTAsBggrBgEFBQcCARYgaHR0cHM6Ly93d3cuZ2RjYS5jb20uY24vY3BzL2NwczIwCwYDVR0PBAQDAgbAMDkGBSpWCwcBBDAxLoAsRHhpbVkra3RwSVZTYTk5Q1JSTEpPQndsL2hhcjJ6YUtIK3BYay9HR0xYaz0wHQYFKlYVAQMEFAwSMDA3MDEyMDE4MDYyOTU4NjM4MAwGCCqBHM9VAYN1BQADSAAwRQIgbdM6B+8/f8LOwdtqGWr5J0qEc1geDdYpgxLJ3sqGeqECIQDBjjfjq2kTiMPiWDhFFO/MMM5RVRzdG6KI4E/u0Hgn8w==";

        System.out.println(getMPlain("1234567890", cer_sm2));
    }

}
