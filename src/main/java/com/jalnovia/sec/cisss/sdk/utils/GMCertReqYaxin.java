/*
 * Generates an SM2 key pair with Bouncy Castle, then builds and prints a PKCS#10 certificate
 * request signed with SM3withSM2. It also checks that the public key survives a round trip through
 * its uncompressed hex form. main drives the flow: it registers the provider, creates the keys,
 * prints them in several encodings and builds the request. It then rebuilds the public key from
 * hex with toSM2PublikKey and compares the two hex strings. toSM2PublikKey takes its curve, base
 * point and order from a new SM2 instance.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.PrivSignPreProccess;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.SM2;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.JCEECPublicKey;
import org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;

/**
 * 国密证书请求
 */
public class GMCertReqYaxin {
	private static byte[] SM2Sign(byte[] or, String pubkey) throws Exception {
    	PrivSignPreProccess.sm3WithPreProccess(or, pubkey);
        byte[] ee = {};
        return ee;
    }

    /**
     * Returns the DER bytes of an ASN.1 object, the single canonical encoding that PKCS#10 signs
     * for a CertificationRequestInfo.
     */
    public static byte[] getDEREncoded(ASN1Object obj)
            throws IOException {
        return obj.toASN1Primitive().getEncoded(ASN1Encoding.DER);
    }

    public static void main(String[] args) throws Exception {
        // The provider must be registered first, because getInstance with "BC" throws
        // NoSuchProviderException when it is absent.
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator kpGen = KeyPairGenerator.getInstance("EC", "BC");

        ECNamedCurveGenParameterSpec spec =  new ECNamedCurveGenParameterSpec("sm2p256v1");
        kpGen.initialize(spec);

        KeyPair kp = kpGen.genKeyPair();
        System.out.println("pubkey alg" + kp.getPublic().getAlgorithm());
        System.out.println("pubkey class" + kp.getPublic().getClass());
        System.out.println("privkey class" + kp.getPrivate().getClass());

        ECPrivateKey ks = (ECPrivateKey)kp.getPrivate();
        ECPublicKey kp2 = (ECPublicKey)kp.getPublic();

        // The two private-key lines can differ: toString(16) drops leading zeros, while
        // toByteArray adds a 0x00 sign byte when the top bit is set, giving 33 bytes for a 32-byte
        // scalar.
        System.out.println("私钥:" + ks.getD().toString(16));
        System.out.println("私钥:" + HexStringConvert.parseByte2HexStr(ks.getD().toByteArray()));
        // The compressed point is 33 bytes (a 02 or 03 prefix plus x) and the uncompressed one is
        // 65 bytes (04 plus x and y), so the second hex string is 130 characters.
        System.out.println("公钥 compress:" + HexStringConvert.parseByte2HexStr(kp2.getQ().getEncoded(true)));
        System.out.println("公钥 not compress:" + HexStringConvert.parseByte2HexStr(kp2.getQ().getEncoded(false)));
        // The signer uses the private half of the key pair whose public half the request carries,
        // so the request's signature verifies against its own public key.
        ContentSigner sigGen = new JcaContentSignerBuilder("SM3withSM2").setProvider("BC")
                .build(kp.getPrivate());
        System.out.println(kp.getPublic());
        PKCS10CertificationRequestBuilder p10Builder = new JcaPKCS10CertificationRequestBuilder(
                new X500Name("CN=test"), kp2);

        // 构建数字签名
        PKCS10CertificationRequest p10CR = p10Builder.build(sigGen);
        System.out.println("Attribute===");
        for(Attribute attribute : p10CR.getAttributes()){
            System.out.println(attribute);
        }
        System.out.println("p10 subject:" + p10CR.getSubject());
        System.out.println("p10 sign alg:" + p10CR.getSignatureAlgorithm().getAlgorithm());
        System.out.println("p10 sign:" + HexStringConvert.parseByte2HexStr(p10CR.getSignature()));
        System.out.println("国密证书请求:" + Base64.toBase64String(p10CR.getEncoded()));


        //国密sm2公钥
        String sm2PubKeyHex = HexStringConvert.parseByte2HexStr(kp2.getQ().getEncoded(false));
        System.out.println("原始sm2公钥:"+sm2PubKeyHex);

        //签名算法
        AlgorithmIdentifier algorithmIdentifier  = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.501"));
        //主题
        X500Name publicKeyX500Name = new X500Name("CN=test");
        ECPublicKey gmsm2Publickey = toSM2PublikKey(sm2PubKeyHex);
        String s_pub = HexStringConvert.parseByte2HexStr(gmsm2Publickey.getQ().getEncoded(false));
        System.out.println("转换的sm2公钥:"+s_pub);
        // True means that decoding the hex on the SM2 curve gave back the same point as the
        // generated key.
        System.out.println("原始与转换的是否相等?" + sm2PubKeyHex.equalsIgnoreCase(s_pub));
        SubjectPublicKeyInfo subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(gmsm2Publickey.getEncoded());
        CertificationRequestInfo certificationRequestInfo = new CertificationRequestInfo(publicKeyX500Name, subjectPublicKeyInfo, null);
        getDEREncoded(certificationRequestInfo);
        ks.getD().toByteArray();
    }
    

    
    /**
     * Rebuilds a JCE public key from the hex of an encoded SM2 point, printing the point and its x
     * and y coordinates in hex along the way.
     */
    public static ECPublicKey toSM2PublikKey(String sm2PubKeyHex){
    	SM2 sm2 = new SM2();
    	 // decodePoint accepts both the compressed and the 04-prefixed uncompressed encodings, and
    	 // rejects bytes that do not form a point on this curve.
    	 ECPoint ecPoint = sm2.ecc_curve.decodePoint(HexStringConvert.parseHexStr2Byte(sm2PubKeyHex));
         ECDomainParameters ecDomainParameters = new ECDomainParameters(sm2.ecc_curve, sm2.ecc_point_g, sm2.ecc_n);

         ECPublicKeyParameters ecPublicKeyParameters = new ECPublicKeyParameters(ecPoint,ecDomainParameters);
         System.out.println("sm2PubKey转换后:"+HexStringConvert.parseByte2HexStr(ecPublicKeyParameters.getQ().getEncoded()));
         System.out.println("kp_x:" + ecPublicKeyParameters.getQ().getX().toBigInteger().toString(16));
         System.out.println("kp_y:" + ecPublicKeyParameters.getQ().getY().toBigInteger().toString(16));
         ECNamedCurveParameterSpec sm2Spec = new ECNamedCurveParameterSpec("sm2p256v1", sm2.ecc_curve, sm2.ecc_point_g, sm2.ecc_n);
         // The key wraps the low-level parameters with a named spec built from the same curve,
         // base point and order, so main can call getQ and getEncoded on it.
         return new JCEECPublicKey("EC", ecPublicKeyParameters, sm2Spec);
	}
}
