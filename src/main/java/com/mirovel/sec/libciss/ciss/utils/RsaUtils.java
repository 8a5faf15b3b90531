/*
 * Builds the subject part of a PKCS#10 certificate request from an RSA modulus given as hex, with
 * the public exponent fixed at 65537. Each method parses the modulus on its own and DER-encodes it
 * with the exponent as an RSAPublicKeyStructure. The encoding is read back as an ASN1Sequence and
 * paired with the rsaEncryption identifier in a SubjectPublicKeyInfo. getCertificationRequestInfo
 * returns the unsigned CertificationRequestInfo for a subject DN, getP10 returns its encoded
 * bytes, and getAlgorithmIdentifier returns only the identifier. Nothing here signs the request.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import tech.mirovel.dove.security.HexStringConvert;

public class RsaUtils {

	private static final String TAG = RsaUtils.class.getSimpleName();
	public static org.bouncycastle.asn1.x509.AlgorithmIdentifier getAlgorithmIdentifier(String modulusHex){
		byte [] bytes = HexStringConvert.parseHexStr2Byte(modulusHex);

		// Signum 1 reads the bytes as unsigned, so a modulus whose first byte is 0x80 or above
		// stays positive instead of becoming negative.
		BigInteger modulus = new BigInteger(1,bytes);
		BigInteger publicExponent = new BigInteger("65537");
		RSAPublicKeyStructure rsaPublicKeyStructure = new RSAPublicKeyStructure(
				modulus,publicExponent);
		ASN1Sequence encodePublic = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(rsaPublicKeyStructure.getEncoded());
			ASN1InputStream aIn = new ASN1InputStream(bais);
			encodePublic = (ASN1Sequence)aIn.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//1.2.840.113549.1.1.1 的rsa的公钥tag
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier("1.2.840.113549.1.1.1");
		DERNull derNull = DERNull.INSTANCE;
		org.bouncycastle.asn1.x509.AlgorithmIdentifier algorithmIdentifier = new  org.bouncycastle.asn1.x509.AlgorithmIdentifier(oid,derNull);
		return algorithmIdentifier;
	}

	/**
	 * @param certdn       subject DN, e.g. "CN=...,OU=...,O=...,C=CN"
	 * @param modulusHex   RSA modulus as a hex string
	 * @return the certification request info
	 */
	public static CertificationRequestInfo getCertificationRequestInfo(String certdn,String modulusHex) {
		byte[] bytes = HexStringConvert.parseHexStr2Byte(modulusHex);

		BigInteger modulus = new BigInteger(1, bytes);
		BigInteger publicExponent = new BigInteger("65537");
		RSAPublicKeyStructure rsaPublicKeyStructure = new RSAPublicKeyStructure(
				modulus, publicExponent);
		ASN1Sequence encodePublic = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					rsaPublicKeyStructure.getEncoded());
			ASN1InputStream aIn = new ASN1InputStream(bais);
			// The DER bytes are parsed back into an ASN1Sequence because that is the form passed
			// to SubjectPublicKeyInfo below.
			encodePublic = (ASN1Sequence) aIn.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 1.2.840.113549.1.1.1 的rsa的公钥tag
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(
				"1.2.840.113549.1.1.1");
		// rsaEncryption identifiers carry an ASN.1 NULL as their parameters, hence DERNull rather
		// than no parameters.
		DERNull derNull = DERNull.INSTANCE;
		org.bouncycastle.asn1.x509.AlgorithmIdentifier algorithmIdentifier = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
				oid, derNull);
		SubjectPublicKeyInfo subjectPublicKeyInfo = null;
		try {
			subjectPublicKeyInfo = new SubjectPublicKeyInfo(algorithmIdentifier,
					encodePublic);
		} catch (IOException e) {
			e.printStackTrace();
		}

		X500Name x500Name = new X500Name(certdn);
		// The third argument is null, so the request carries no attributes.
		CertificationRequestInfo info = new CertificationRequestInfo(x500Name,
				subjectPublicKeyInfo, null);
		return info;
	}


	/**
	 * Takes the modulus first and the DN second, the reverse of getCertificationRequestInfo.
	 * Returns the encoded CertificationRequestInfo, or null if any step throws IOException.
	 */
	public static byte[]  getP10(String modulusHex,String certdn) {
		byte[] bytes = HexStringConvert.parseHexStr2Byte(modulusHex);

		BigInteger modulus = new BigInteger(1, bytes);
		BigInteger publicExponent = new BigInteger("65537");
		RSAPublicKeyStructure rsaPublicKeyStructure = new RSAPublicKeyStructure(
				modulus, publicExponent);
		ASN1Sequence encodePublic = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					rsaPublicKeyStructure.getEncoded());
			ASN1InputStream aIn = new ASN1InputStream(bais);
			encodePublic = (ASN1Sequence) aIn.readObject();

			// 1.2.840.113549.1.1.1 的rsa的公钥tag
			ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(
					"1.2.840.113549.1.1.1");
			DERNull derNull = DERNull.INSTANCE;
			org.bouncycastle.asn1.x509.AlgorithmIdentifier algorithmIdentifier = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
					oid, derNull);
			SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo(algorithmIdentifier,
					encodePublic);
			X500Name x500Name = new X500Name(certdn);
			CertificationRequestInfo info = new CertificationRequestInfo(x500Name,
					subjectPublicKeyInfo, null);

			// These are only the request-info bytes; a complete PKCS#10 request still needs a
			// signature computed over exactly these bytes.
			return info.getEncoded();

		} catch (IOException e) {
			e.printStackTrace();
		}


		return null;
	}
}
