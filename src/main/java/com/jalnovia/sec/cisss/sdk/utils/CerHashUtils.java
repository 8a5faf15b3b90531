/*
 * Turns a text into a Base64 value whose form depends on the certificate given with it. check
 * decodes a Base64 certificate, reads it as an ASN.1 sequence and compares its signature-algorithm
 * OID with one fixed value. getMPlain uses that answer to choose between two digests: an SM3
 * digest pre-processed with the certificate's public key, which getPubkey extracts, or a plain
 * SHA1 digest. Every method is static and holds no state, and each call parses the certificate
 * again.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HashUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.PrivSignPreProccess;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.SM3Digest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class CerHashUtils {
	private static final String TAG = "CerHashUtils";

	/**
	 * 证书格式检查
	 */
	public static boolean check(String cerPath) {
		// Decoding happens before the try, so a Base64 decoding error leaves this method as an
		// exception rather than a false result.
		InputStream inStream = new ByteArrayInputStream(Base64.decode(cerPath));
		ASN1InputStream din = null;
		try {
			din = new ASN1InputStream(inStream);
			Object object = din.readObject();
			// The cast expects the first ASN.1 object to be a sequence; any other object, or a
			// malformed structure, throws and the catch turns it into false.
			X509CertificateStructure x509CertificateStructure = new X509CertificateStructure((ASN1Sequence) object);
			System.out.println(x509CertificateStructure.getSignatureAlgorithm().getAlgorithm().toString());
			// Only an exact string match on the dotted OID counts; every other signature algorithm
			// returns false.
			if ("1.2.156.10197.1.501".equals(x509CertificateStructure.getSignatureAlgorithm().getAlgorithm().toString())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Returns Base64 text of a digest of text. A certificate that passes check gets the SM3 digest
	 * after PrivSignPreProccess mixes in its public key; any other certificate gets a SHA1 digest
	 * that ignores the certificate.
	 */
	public static String getMPlain(String text, String cert) {

		if (check(cert)) {

			// getPubkey decodes the same Base64 certificate again and returns its key bits as hex
			// text.
			String xschemePub = getPubkey(cert);

			// SM3 yields 32 bytes, so the buffer must hold 32 bytes from offset 0.
			byte[] xsm3_out = new byte[32];// sm3摘要后包
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// on different systems.
			byte[] xuserText = text.getBytes();
			SM3Digest xdigest = new SM3Digest();
			xdigest.update(xuserText, 0, xuserText.length);
			xdigest.doFinal(xsm3_out, 0);
			// The digest is turned into hex and straight back into bytes for sm3WithPreProccess,
			// which takes the 32 bytes together with the key hex.
			String xsm3_out_str = new String(Hex.encode(xsm3_out));

			String En_hash_R_S = PrivSignPreProccess.sm3WithPreProccess(HexStringConvert.parseHexStr2Byte(xsm3_out_str), xschemePub);

			// The pre-processed result comes back as hex text; it is converted to bytes and then
			// Base64-encoded for the caller.
			String retSign = new String(Base64.encode(HexStringConvert.parseHexStr2Byte(En_hash_R_S)));
			return retSign;
		} else {
			// Fallback for certificates that fail check: the hex digest from HashUtil is converted
			// to bytes and Base64-encoded, so the output has the same outer form as the SM3
			// branch.
			String hash = HashUtil.getDigest(text, "SHA1");
			String rstList = new String(Base64.encode(HexStringConvert.parseHexStr2Byte(hash)));
			return rstList;
		}
	}

	/**
	 * 证书中获取公钥
	 */
	public static String getPubkey(String cerPath) {
		// Input is Base64 DER, as in check; printing the end date is only a side effect.
		InputStream inStream = new ByteArrayInputStream(Base64.decode(cerPath));
		ASN1InputStream din = null;
		try {
			din = new ASN1InputStream(inStream);
			Object object = din.readObject();

			X509CertificateStructure x509CertificateStructure = new X509CertificateStructure((ASN1Sequence) object);
			System.out.println(x509CertificateStructure.getEndDate());
			// The bit string's text form is hex behind a fixed prefix; dropping the first seven
			// characters leaves the hex that follows that prefix.
			String fromHexed = x509CertificateStructure.getSubjectPublicKeyInfo().getPublicKeyData().toString().substring(7);
			return fromHexed;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when parsing throws, so callers get null instead of an exception.
		return null;
	}

	/**
	 * Runs getMPlain on the same text with two embedded Base64 certificates, so the results of
	 * both branches can be printed.
	 */
	public static void main(String[] args) {
		System.out.println("TEST__________");
		String cer_sm2 = "MIIDXTCCAwGgAwIBAgIPBwACIBgGKREAAAACYhlwMAwGCCqBHM9VAYN1BQAwYDELMAkGA1UEBhMCQ04xMjAwBgNVBAoMKUdVQU5HIERPTkcgQ0VSVElGSUNBVEUgQVVUSE9SSVRZIENPLixMVEQuMR0wGwYDVQQDDBRHRENBIFRydXN0QVVUSCBFMSBDQTAeFw0xODA2MjgxNjAwMDBaFw0xOTA2MjkwNjIxNTdaMIHhMQ0wCwYDVQQGHgQAQwBOMQ0wCwYDVQQIHgQARwBEMQ0wCwYDVQQHHgQAWgBIMREwDwYDVQQKHghz4G13ZT9SoTERMA8GA1UECx4Ic+Btd2U/UqExcTBvBgNVBAseaABCAEAAOAAyAEAAUwBGADIARAB4AGkAbQBZACsAawB0AHAASQBWAFMAYQA5ADkAQwBSAFIATABKAE8AQgB3AGwALwBoAGEAcgAyAHoAYQBLAEgAKwBwAFgAawAvAEcARwBMAFgAawA9MRkwFwYDVQQDHhBPVV/XmJYAMgAobUuL1QApMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEXANNR8dSzQ3SAAREsQUUPzwP5kFxR9b9sdF5bjhrcOaSNlwxW93izwKpujY+YBAXZjz1VaPdZ2eZ8+B9wLLuMKOCARgwggEUMB8GA1UdIwQYMBaAFBGP4/05GR2cGR9JN26sRIxV6hS9MB0GA1UdDgQWBBQWKGTHA7b1s0eet4PlncQ1HdGFiDBrBgNVHSAEZDBiMGAGCiqBHIbvLwEBAgEwUjAiBggrBgEFBQcCARYWTm90aWNlIFRleHQ9RmFjZVRvRmFjZTAsBggrBgEFBQcCARYgaHR0cHM6Ly93d3cuZ2RjYS5jb20uY24vY3BzL2NwczIwCwYDVR0PBAQDAgbAMDkGBSpWCwcBBDAxLoAsRHhpbVkra3RwSVZTYTk5Q1JSTEpPQndsL2hhcjJ6YUtIK3BYay9HR0xYaz0wHQYFKlYVAQMEFAwSMDA3MDEyMDE4MDYyOTU4NjM4MAwGCCqBHM9VAYN1BQADSAAwRQIgbdM6B+8/f8LOwdtqGWr5J0qEc1geDdYpgxLJ3sqGeqECIQDBjjfjq2kTiMPiWDhFFO/MMM5RVRzdG6KI4E/u0Hgn8w==";
		String cer_rsa = "MIIFFjCCA/6gAwIBAgIPBwACIBgHGBEAAAACgQZAMA0GCSqGSIb3DQEBCwUAMGIxCzAJBgNVBAYTAkNOMTkwNwYDVQQKDDBHbG9iYWwgRGlnaXRhbCBDeWJlcnNlY3VyaXR5IEF1dGhvcml0eSBDby4sIEx0ZC4xGDAWBgNVBAMMD0dEQ0EgUHVibGljIENBMTAeFw0xODA3MTcxNjAwMDBaFw0xOTA3MTgwNDUzMzNaMIGtMQswCQYDVQQGEwJDTjEPMA0GA1UECAwG5bm/5LicMQ8wDQYDVQQHDAbnj6DmtbcxDzANBgNVBAoMBuS6muS/oTEPMA0GA1UECwwG5Lqa5L+hMT4wPAYDVQQLDDVCQDMzNkBTRjIwK0dsNVM4N3QvWHZOMjVVejRCb2lKUWJYR2k1NEQ5L2hBT09JdnZ0TzVvPTEaMBgGA1UEAwwR5L2V5b+X6aKWKOa1i+ivlSkwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQBwWj7s158fbmJ5WlG0p8pfl5s927ZhJ49WhZaae97/s/UXeRwHM8RGA7BwKeOnc9XH0iHZYUvpVAbJI9ws2WpL5Z0aqFGbRx+1i7URaHfmoM3a9b46BFc4va16soO0t9kJEDCXTUt2Hevw+B0Mh6xjmrcGLz9uUh5os+r8cXpHwyQ18qBbpFBdz/D0iE4RT9vi5ByH23qbddpg5k6JVfyETk0Fi3LDNhUwrPRD8a31iJHwdNH46BB+gZZxsrL8diMQu2EhE0hOdPDm3xzXyd8XLIZlJi8hZie0J+7EgwmRpIuHAZPU0sL6typosy9akIeVhi+bF/aDmlqj7PKNk4nNAgMBAAGjggF7MIIBdzAfBgNVHSMEGDAWgBSVTRMfayGRCW8WEoplvAtWCxFryDAdBgNVHQ4EFgQUoxiLRnBgLkTIH68btLMBb5vZlEEwRwYDVR0gBEAwPjA8BgoqgRyG7y8BAQEDMC4wLAYIKwYBBQUHAgEWIGh0dHBzOi8vd3d3LmdkY2EuY29tLmNuL2Nwcy9jcHMyMA8GA1UdEwEB/wQFMAMBAQAwCwYDVR0PBAQDAgbAMD8GA1UdHwQ4MDYwNKAyoDCGLmh0dHA6Ly9jcmwuZ2RjYS5jb20uY24vY3JsL0dEQ0FfUHVibGljX0NBMS5jcmwwMwYIKwYBBQUHAQEEJzAlMCMGCCsGAQUFBzABhhdodHRwOi8vb2NzcC5nZGNhLmNvbS5jbjA5BgUqVgsHAQQwMS6ALDArR2w1Uzg3dC9Ydk4yNVV6NEJvaUpRYlhHaTU0RDkvaEFPT0l2dnRPNW89MB0GBSpWFQEDBBQMEjAwNzAxMjAxODA3MTg1MjgzODANBgkqhkiG9w0BAQsFAAOCAQEATBbGf+f29/CybrFZy8YfZGpcc7mYnE8gEr9Pqf9BBy4K7sNYUlkYnL2NMx/wAwdg/dGdlHqLQgd8jPea2PbycaSwQrSu4awLckXvWWij7s4vpFhHvvQkehsPAV3Zye5bnWCao+1Cxu2zgP/kWRA+58oib1OR1U3tKZfMIjr94Zga3SzuuqNTlySE8dGCYT7a+RCfuU7rqI1wjgSa0LLEWJijmbnA09cRpxPHPfTnbtge0ph4PM5rYHSX8uM4pHKy5Fw+Uv4xAPD0nXHptKtu1Jrrv8nxk/Go4jf5qqtZM0IF+of7L8+7zKbbB0dsB2qrqZv3IoOdisIJv4vbjeZX6A==";
		System.out.println("SM2:" + getMPlain("1234567890", cer_sm2));
		System.out.println("RSA:" + getMPlain("1234567890", cer_rsa));

	}

}
