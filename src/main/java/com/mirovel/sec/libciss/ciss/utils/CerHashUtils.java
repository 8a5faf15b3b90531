/*
 * Produces the bytes to be signed for a piece of data, choosing the digest from a certificate.
 * check parses a Base64 DER certificate and compares its signature algorithm OID with a fixed one.
 * On a match, getPubkey extracts the public key as hex and the data goes through SM3 and
 * PrivSignPreProccess; otherwise it goes through SHA1 via HashUtil. getSM2MPlain takes bare
 * key-coordinate hex directly instead of a certificate.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.io.ByteArrayInputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import galvivex.HashUtil;
import galvivex.Sm3Digest;

import tech.mirovel.dove.security.HexStringConvert;

public class CerHashUtils {

	private static final String TAG = "CerHashUtils";

	/** 判断证书是否是sm2证书 */
	public static boolean check(String certBase64) {
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(certBase64));
		try {
			ASN1InputStream data = new ASN1InputStream(bais);
			// Every exception in this block, including the ClassCastException from a non-sequence
			// top-level object, is caught and reported as false.
			ASN1Sequence cerSeq = (ASN1Sequence) data.readObject();
			if (("1.2.156.10197.1.501").equals((new X509CertificateStructure(cerSeq))
					.getSignatureAlgorithm().getAlgorithm().toString())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


    /**
     * 从证书中获取公钥，并采用证书中包含的签名算法
     *
     * @param dataString    对该字符串做摘要
     * @param certBase64    证书
     */
	public static byte[] getMPlain(String dataString, String certBase64){
		if (check(certBase64)) {
			//获取sm2证书算法公钥
			String pubkey = getPubkey(certBase64);
            // For a 65-byte uncompressed key the hex from getPubkey is 130 characters, so
            // sm3WithPreProccess does not add another 04 prefix.
            return getMPlain(dataString.getBytes(), pubkey, true);
		} else {
			String hashString = HashUtil.hashString(dataString, "SHA1");
			return HexStringConvert.parseHexStr2Byte(hashString);
		}
	}

    /**
     * 指定公钥，指定是否是国密算法
     *
     * @param dataByts  对该字符串做摘要
     * @param pubkey    国密算法公钥
     */
	public static byte[] getMPlain(byte[] dataByts, String pubkey, boolean isSm2){
		String hashStr = null;
		if (isSm2) {
            // 指定了公钥，采用国密算法
            byte[] dataHash = new byte[32];
            // The final value is SM3 over the Z value followed by this 32-byte SM3 digest of the
            // data, not over the raw data.
            Sm3Digest digest = new Sm3Digest();
            digest.updateRange(dataByts, 0, dataByts.length);
            digest.doFinal(dataHash, 0);

            // sm3算法预处理
            hashStr = PrivSignPreProccess.sm3WithPreProccess(dataHash, pubkey);
        } else {
            // SHA1摘要
            hashStr = HashUtil.hashBytesToHex(dataByts, "SHA1");
        }

        return HexStringConvert.parseHexStr2Byte(hashStr);
	}

	public static String getPubkey(String cert) {
		ByteArrayInputStream bais = new ByteArrayInputStream(
				Base64.decode(cert));
		try {
			ASN1InputStream data = new ASN1InputStream(bais);
			ASN1Sequence cerSeq = (ASN1Sequence) data.readObject();
			String pubkey = (new X509CertificateStructure(cerSeq))
					.getSubjectPublicKeyInfo().getPublicKeyData().toString();
			// The bit string's text form is '#' followed by the hex of its whole DER encoding.
			// Dropping seven characters strips the '#', the tag, a one-byte length and the
			// unused-bits byte, so '#03420004AB…' becomes '04AB…'.
			pubkey = pubkey.substring(7);
			return pubkey;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] getSM2MPlain(String dataString, String pub) {
		// Expects bare X and Y hex; after the prefix a 128-character key is 130 characters, so
		// sm3WithPreProccess leaves it as is.
		pub = "04" + pub;
		byte[] dataHash = new byte[32];
		byte[] dataByts = dataString.getBytes();
		Sm3Digest digest = new Sm3Digest();
		digest.updateRange(dataByts, 0, dataByts.length);
		digest.doFinal(dataHash, 0);

		// Hex encoding then parsing back yields the same 32 bytes that go into the preprocessing
		// step.
		String hexDataHash = new String(Hex.encode(dataHash)); // sm3原文HASH值
		byte[] sm3dataHash = HexStringConvert.parseHexStr2Byte(hexDataHash);
		String sm3withpre = PrivSignPreProccess.sm3WithPreProccess(sm3dataHash,
				pub);
		byte[] mPlain = HexStringConvert.parseHexStr2Byte(sm3withpre);
		return mPlain;
	}


    public static void main(String[] args) {
	}


}
