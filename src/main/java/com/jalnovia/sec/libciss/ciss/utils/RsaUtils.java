/*
 * Builds ASN.1 structures for an RSA public key with Bouncy Castle. Each method turns its input
 * through ec.a into bytes, reads them as the unsigned modulus, pairs it with the fixed exponent
 * 65537 in an RSAPublicKeyStructure, and re-reads that encoding as an ASN1Sequence.
 * getCertificationRequestInfo and getP10 then wrap the sequence in a SubjectPublicKeyInfo under
 * the rsaEncryption identifier with a NULL parameter and add a subject name. getP10 returns the
 * DER bytes of that request info.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import cissskfjava.ec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class RsaUtils {
	private static final String TAG = "RsaUtils";
	
	public static AlgorithmIdentifier getAlgorithmIdentifier(String base64Pkey) {
        // 生成公钥模数因子的ASN.1结构，生成时有自动的转换
        byte[] publicKeyBytes = ec.a(base64Pkey);
        // Signum 1 keeps a leading byte of 0x80 or more from making the modulus negative: bytes 80
        // 01 give 32769, not -32767.
        BigInteger modulus = new BigInteger(1, publicKeyBytes);
        // Only the modulus comes from the input; the exponent is always 65537.
        BigInteger publicExponent = new BigInteger("65537"); // 公钥指数

        RSAPublicKeyStructure rsaPubStruct = new RSAPublicKeyStructure(modulus, publicExponent);
        ASN1Sequence rsaAsn1Sequence = null;
        try {
            rsaAsn1Sequence = (ASN1Sequence) new ASN1InputStream(new ByteArrayInputStream(rsaPubStruct.getEncoded()))
                    .readObject();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 设置算法ASN.1的结构
        DERObjectIdentifier derObjectIdentifier = new DERObjectIdentifier("1.2.840.113549.1.1.1");
        DERNull derNull = new DERNull();
        AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(derObjectIdentifier, derNull);

        return algorithmIdentifier;
    }
	
	/**
	 * 获取待签名的数据：CertificationRequestInfo
	 * @param subjectDN
	 * @param base64Pkey
	 * @return
	 */
	public static CertificationRequestInfo getCertificationRequestInfo(String subjectDN, String base64Pkey){
		// 1.生成公钥信息结构
        // 2.生成公钥信息的ASN.1的结构
        // 生成公钥模数因子的ASN.1结构，生成时有自动的转换
        byte[] publicKeyBytes = ec.a(base64Pkey);
        BigInteger modulus = new BigInteger(1,publicKeyBytes);
        BigInteger publicExponent = new BigInteger("65537"); // 公钥指数
        RSAPublicKeyStructure rsaPubStruct = new RSAPublicKeyStructure(modulus, publicExponent);
        ASN1Sequence rsaAsn1Sequence = null;
		try {
			rsaAsn1Sequence = (ASN1Sequence) new ASN1InputStream(
					new ByteArrayInputStream(rsaPubStruct.getEncoded()))
					.readObject();
		} catch (IOException e2) {
			// On failure the sequence stays null and is still passed into SubjectPublicKeyInfo
			// below.
			e2.printStackTrace();
		}
        // 3.设置算法ASN.1的结构
        DERObjectIdentifier derObjectIdentifier = new DERObjectIdentifier("1.2.840.113549.1.1.1");
        DERNull derNull = new DERNull();
        AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(
                derObjectIdentifier, derNull);

        SubjectPublicKeyInfo publicKeyInfo = null;
		try {
			publicKeyInfo = new SubjectPublicKeyInfo(algorithmIdentifier,
                    rsaAsn1Sequence);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// subjectDN is parsed as an X.500 name string such as "CN=Test,O=Org".
		X500Name subject = new X500Name(subjectDN);
		// null means the request carries no attributes. The result is the part of a PKCS#10
		// request that gets signed; no signature is added here.
		CertificationRequestInfo reqInfo = new CertificationRequestInfo(
				subject, publicKeyInfo, null);
		return reqInfo;
	}
	
	/**
	 * 获取RSA公钥请求文件 
	 * @param base64Pkey 公钥字符串
	 * @param subjectDN  主题
	 * @return
	 */
	public static byte[] getP10(String base64Pkey,String subjectDN){
        // 1.生成公钥信息结构
        // 2.生成公钥信息的ASN.1的结构
		// 生成公钥模数因子的ASN.1结构，生成时有自动的转换
		byte[] publicKeyBytes = ec.a(base64Pkey);
		BigInteger modulus = new BigInteger(1,publicKeyBytes);
		BigInteger publicExponent = new BigInteger("65537"); // 公钥指数

		RSAPublicKeyStructure rsaPubStruct = new RSAPublicKeyStructure(modulus, publicExponent);
		
		try {
			// Every step sits inside one try here, so any IOException ends in a null return
			// instead of a partly built structure.
			ASN1Sequence rsaAsn1Sequence  = (ASN1Sequence) new ASN1InputStream(
					new ByteArrayInputStream(rsaPubStruct.getEncoded()))
					.readObject();
			// 3.设置算法ASN.1的结构
			DERObjectIdentifier derObjectIdentifier = new DERObjectIdentifier("1.2.840.113549.1.1.1");
			DERNull derNull = new DERNull();
			AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(
					derObjectIdentifier, derNull);
			
			SubjectPublicKeyInfo publicKeyInfo = null;
			publicKeyInfo = new SubjectPublicKeyInfo(algorithmIdentifier,
					rsaAsn1Sequence);
			
			X500Name subject = new X500Name(subjectDN);
			CertificationRequestInfo reqInfo = new CertificationRequestInfo(
					subject, publicKeyInfo, null);
		
			// Returns the DER of the request info alone, with no algorithm or signature fields.
			return reqInfo.getEncoded();

		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return null;
	}
}
