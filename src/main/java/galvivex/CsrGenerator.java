/*
 * Builds a PKCS#10 certificate signing request in two steps around an outside signer. sendCommand
 * builds the request info from a subject name and an RSA modulus and returns its SHA-1 or SHA-256
 * digest. sendRaw then wraps the signature over that digest into a DER-encoded
 * CertificationRequest. Both steps share requestInfo and signAlgorithmType, so sendRaw must follow
 * sendCommand on the same instance, and a second sendCommand replaces the request that sendRaw
 * will wrap.
 */
package galvivex;

import java.io.IOException;

import com.mirovel.sec.libciss.simkeylite.AlgFlag;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import tech.mirovel.dove.security.HexStringConvert;

public class CsrGenerator implements ChannelTransport {

    private int signAlgorithmType;
    private CertificationRequestInfo requestInfo;

    private ASN1ObjectIdentifier signatureAlgorithmOid() {
        // AlgFlag.HASH_SHA1 selects sha1WithRSAEncryption; any other value falls to
        // sha256WithRSAEncryption, the same split sendCommand uses when choosing the digest.
        if (signAlgorithmType == AlgFlag.HASH_SHA1) {//sha1WithRSAEncryption
            return new ASN1ObjectIdentifier("1.2.840.113549.1.1.5");
        } else {//sha256WithRSAEncryption
            return new ASN1ObjectIdentifier("1.2.840.113549.1.1.11");
        }
    }

    @Override
    public byte[] sendCommand(String appid, int algorithmType, byte[] modulus) throws Exception {
        signAlgorithmType = algorithmType;

        // Stored so that sendRaw can put the exact request that was hashed into the final CSR.
        requestInfo = buildRequestInfo(appid, algorithmType, modulus);
        byte[] reqData = Asn1Encoder.encodeDer(requestInfo);

        byte[] hash = HashUtil.digest(reqData, algorithmType == AlgFlag.HASH_SHA1 ? HashUtil.sha1Algorithm : HashUtil.sha256Algorithm);
        return hash;
    }

    @Override
    public byte[] sendRaw(byte[] signature) throws IOException {
        // The whole signature becomes the bit string, with no unused bits.
        DERBitString bitSign = new DERBitString(signature);
        ASN1ObjectIdentifier algOid = signatureAlgorithmOid();
        AlgorithmIdentifier algId = new AlgorithmIdentifier(algOid);
        CertificationRequest csr = new CertificationRequest(requestInfo, algId, bitSign);
        return Asn1Encoder.encodeDer(csr);
    }

    /**
     * csrInfo is parsed as an X.500 distinguished name such as "CN=x,O=y"; the modulus bytes go to
     * RsaUtils as a hex string, and the request carries no attributes.
     */
    public CertificationRequestInfo buildRequestInfo(String csrInfo, int algorithmType, byte[] modulus) throws Exception {
        X500Name x500Name = new X500Name(csrInfo);
        SubjectPublicKeyInfo subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(
                RsaUtils.buildPublicKey(HexStringConvert.parseByte2HexStr(modulus)).getEncoded());
        CertificationRequestInfo requestInfo = new CertificationRequestInfo(x500Name, subjectPublicKeyInfo, null);
        return requestInfo;
    }
}
