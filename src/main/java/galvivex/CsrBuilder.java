/*
 * Builds an SM2 PKCS#10 certificate request in two steps that share the field cert. sendCommand
 * builds the request info from a subject and raw public key, DER-encodes it and returns the hash
 * to be signed. sendRaw then wraps a signature over that hash, together with the stored request
 * info, into a DER-encoded request. sendRaw therefore depends on an earlier sendCommand on the
 * same instance, and a new sendCommand replaces the stored info.
 */
package galvivex;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.interfaces.ECPublicKey;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * PKCS#10证书请求构建器（SM2）
 */
public class CsrBuilder implements ChannelTransport {

    /**
     * Keeps the request info from the last sendCommand so that sendRaw embeds the same info that
     * was hashed.
     */
    private CertificationRequestInfo cert;

    @Override
    public byte[] sendCommand(String subject, int keyStorePos, byte[] sm2PublicKeyHexBytes) throws IOException {

        cert = buildRequestInfo(subject, keyStorePos, sm2PublicKeyHexBytes);


        // These exact DER bytes are hashed with the public key, so the info later placed in the
        // request must encode identically.
        byte[] certRequestInfoBytes = Asn1Encoder.encodeDer(cert);
        String sm2PublicKeyHex = HexStringConvert.parseByte2HexStr(sm2PublicKeyHexBytes);

        // 由证书请求信息和公钥生成待签名数据
        byte[] sm3ZA = Sm2ZaHash.hashWithPublicKey(certRequestInfoBytes, sm2PublicKeyHex);
        return sm3ZA;
    }

    @Override
    public byte[] sendRaw(byte[] signature) throws IOException {

        // 64字节的签名值先转换格式
        if (signature.length == 64) {
            // Signatures of any other length are wrapped unchanged.
            signature = EcPublicKeyHexEncoder.toUncompressed(signature);
        }
        DERBitString signatureValueString = new DERBitString(signature);

        // SM2签名算法标识
        ASN1ObjectIdentifier algorithmIdentifier = new ASN1ObjectIdentifier("1.2.156.10197.1.501");
        AlgorithmIdentifier signatureAlgorithm = new AlgorithmIdentifier(algorithmIdentifier);

        // ASN.1封装：证书请求 = 证书请求信息 + 签名算法 + 签名值
        CertificationRequest csrASN1 = new CertificationRequest(cert, signatureAlgorithm, signatureValueString);

        // DER编码
        byte[] csrDer = Asn1Encoder.encodeDer(csrASN1);

        return csrDer;
    }

    /**
     * 证书请求信息
     *
     * @param subject          证书主体
     * @param keyStorePos      未使用
     * @param publicKeyHexByte 公钥字节
     * @return 请求信息对象。
     */
    public CertificationRequestInfo buildRequestInfo(String subject, int keyStorePos, byte[] publicKeyHexByte) {

        // 证书主体
        X500Name subjectName = new X500Name(subject);

        // decodePublicKey takes hex, so the raw key bytes are converted first. keyStorePos plays
        // no part in the result.
        String publicKeyHex = HexStringConvert.parseByte2HexStr(publicKeyHexByte);
        ECPublicKey key = (ECPublicKey) EcPublicKeyHexEncoder.decodePublicKey(publicKeyHex);
        // The key's encoding is parsed twice: once as SubjectPublicKeyInfo to read its algorithm
        // OID, and once as a plain sequence to take the key bit string at index 1.
        SubjectPublicKeyInfo source_info = SubjectPublicKeyInfo.getInstance(key.getEncoded());

        ASN1Sequence asn1Sequence = ASN1Sequence.getInstance(key.getEncoded());
        asn1Sequence.getObjects();

        // The algorithm OID from the decoded key is rewrapped in SmAlgorithmIdentifier.
        SmAlgorithmIdentifier oid = new SmAlgorithmIdentifier(source_info.getAlgorithm().getAlgorithm());

        ASN1Encodable k = asn1Sequence.getObjectAt(1);

        byte[] value = ((DERBitString) k).getBytes();

        // Pairs that identifier with the bare key bytes pulled from the bit string.
        SubjectPublicKeyInfo subjectPublicKey = new SubjectPublicKeyInfo(oid, value);

        // ASN.1封装：证书请求信息 = 证书主体 + 公钥 + 属性列表（空）
        CertificationRequestInfo info = new CertificationRequestInfo(subjectName, subjectPublicKey, null);
        return info;
    }

}
