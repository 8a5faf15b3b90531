/*
 * Signs and verifies electronic seals over one byte string, which dataBeforeDegist builds from the
 * seal info, the signer certificate and the signature algorithm OID. Both makeSignInfoData and
 * verifySESeal branch on that OID. The SM2 OID from SealConstant goes through the SM2 helpers,
 * with the signature converted between raw and DER form. Any other OID is mapped to a JCA
 * algorithm name and run through a Signature engine on the BouncyCastle provider. Verification
 * then also checks the seal's validity period against the current clock.
 */
package com.mirovel.sec.libciss.ciss.seseal;

import com.mirovel.sec.libciss.ciss.seseal.exception.SeSealException;
import com.mirovel.sec.libciss.ciss.seseal.sealinfo.SESPropertyInfo;
import com.mirovel.sec.libciss.ciss.seseal.signinfo.SignInfo;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Objects;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.jce.interfaces.ECPrivateKey;

import galvivex.BouncyCastleProviders;
import galvivex.EcKeyHexUtils;
import galvivex.EcPublicKeyHexEncoder;
import galvivex.SignAlgorithmMapper;
import galvivex.Sm2Signatures;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.CerUtil;

/**
 * 电子印章 校验和产生签名工具类
 */
public class SESealUtil {
    /**
     * 获取印章中签名数据前的数据
     */
    public static byte[] dataBeforeDegist(SESeal seal) throws IOException, CertificateEncodingException {
        // The seal must already carry a SignInfo with a certificate and an algorithm OID, or this
        // throws. The three parts go into one new DER sequence, and its encoding is what gets
        // signed or verified.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(seal.getSealInfo());
        SignInfo signInfo = seal.getSignInfo();
        // The certificate's DER encoding is re-read as a sequence, so it is embedded as a nested
        // structure rather than as opaque bytes.
        v.add(ASN1Sequence.getInstance(signInfo.getCert().getEncoded()));
        v.add(new ASN1ObjectIdentifier(signInfo.getSignatureAlgorithm()));
        ASN1Sequence tobesign = new DERSequence(v);
        return tobesign.getEncoded();
    }

    private static String getAlgorithmName(String algorithmId) throws NoSuchAlgorithmException {
        return SignAlgorithmMapper.oidToAlgorithm(algorithmId);
    }

    /**
     * 制印签名<br>
     * <p>
     *     注：因算法由外部传入，所以当签名算法为国密算法时，无法自动获取签名id，此时签名id一律为默认值
     * </p>
     * @param seal 电子印章结构体
     * @param privateKey 私钥
     * @param algorithmId 算法id
     * @return 签名
     */
    public static byte[] makeSignInfoData(SESeal seal, PrivateKey privateKey, String algorithmId) throws
            SeSealException, IOException, CertificateEncodingException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Objects.requireNonNull(seal, "SESeal null");
        byte[] toBeSign = dataBeforeDegist(seal);
        byte[] sign;
        // 国密处理
        if (SealConstant.SM2_SIGNATURE_ALGORITHMID.equals(algorithmId)) {
            // Only an instance of the BouncyCastle ECPrivateKey interface works here. The key is
            // turned into hex and then back into bytes for the SM2 signer.
            String privateKeyHex = EcKeyHexUtils.toHex((ECPrivateKey) privateKey);
            byte[] priv = HexStringConvert.parseHexStr2Byte(privateKeyHex);
            // 使用sm2签名算法
            byte[] signature = EcPublicKeyHexEncoder.sign("1234567812345678".getBytes(), priv, toBeSign);
            if (signature == null) {
                throw new SeSealException("sm2签名错误");
            }
            // The SM2 signer's raw result is rewritten as DER, and verifySESeal undoes this with
            // derToRaw before checking.
            sign = Sm2Signatures.rawToDer(signature);
        } else {
            String algorithmName = getAlgorithmName(algorithmId);
            // The provider comes from BouncyCastleProviders, so the mapped algorithm name must be
            // one that this provider offers.
            Signature signEngine = Signature.getInstance(algorithmName, BouncyCastleProviders.getProvider());
            signEngine.initSign(privateKey);
            signEngine.update(toBeSign);
            sign = signEngine.sign();
        }
        if (sign == null) {
            throw new SeSealException("签名错误");
        }

        return sign;
    }


    /**
     * 验章<br>
     *     注：国密时，签名算法需符合标准，若不符合，则无法校验
     * @param seal 电子印章结构体
     * @return true 若已成功验证
     * @throws SeSealException 电子印章不可用时抛出
     */
    public static boolean verifySESeal(SESeal seal) throws SeSealException, IOException, CertificateException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Objects.requireNonNull(seal, "SESeal null");
        if(seal.getSealInfo() == null || seal.getSignInfo() == null){
            throw new SeSealException("sealInfo null or signInfo null");
        }

        SignInfo signInfo = seal.getSignInfo();
        String algorithm = signInfo.getSignatureAlgorithm();
        byte[] signature = signInfo.getSignData();
        byte[] doc = dataBeforeDegist(seal);
        Certificate cert = seal.getSignInfo().getCert();
        // 国密处理
        boolean isPass = false;
        // The algorithm is read from the seal itself, so the same OID test as in signing picks the
        // branch.
        if (SealConstant.SM2_SIGNATURE_ALGORITHMID.equals(algorithm)) {
            // 转换可读签名格式
            byte[] sign = Sm2Signatures.derToRaw(signature);

            // SM2 verification takes the certificate's public key as hex from CerUtil and decodes
            // it to bytes. The other branch hands the whole certificate to initVerify instead.
            String hexPub = CerUtil.getPublicKeyHex(cert.getEncoded());
            byte[] pub = HexStringConvert.parseHexStr2Byte(hexPub);
            isPass = EcPublicKeyHexEncoder.verify("1234567812345678".getBytes(), pub, doc, sign);
        } else {
            String algorithmName = getAlgorithmName(algorithm);
            Signature sig = Signature.getInstance(algorithmName, BouncyCastleProviders.getProvider());
            sig.initVerify(cert);
            sig.update(doc);
            isPass = sig.verify(signature);
        }


        if(!isPass){
            throw new SeSealException("电子印章签名值校验失败");
        }

        // Dates are checked only after the signature passes, and both bounds are inclusive. With
        // validStart at 1000 ms, validEnd at 2000 ms and now at 2000 ms, v1 and v2 are both true
        // and the seal is accepted.
        SESPropertyInfo ps = seal.getSealInfo().getProperty();
        long now = System.currentTimeMillis();
        boolean v1 = ps.getValidStart().getTime() <= now;
        boolean v2 = now <= ps.getValidEnd().getTime();
        if(!(v1 && v2)){
            throw new SeSealException("电子印章未到有效期或者已过有效期");
        }
        return true;
    }

    /**
     * Parses the bytes and runs the full check. Every exception becomes false, including a
     * SeSealException for a bad signature or an out-of-range period.
     */
    public static boolean verifySESeal(byte[] seSealBytes) {
        try {
            SESeal seSeal = SESeal.getInstance(seSealBytes);
            return verifySESeal(seSeal);
        } catch (Exception e) {
            return false;
        }
    }
}
