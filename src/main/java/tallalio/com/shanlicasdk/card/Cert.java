/*
 * Issues an X.509 v3 certificate for an SM2 public key given in hex, signed with SM3withSM2 by an
 * issuer key pair that is generated on the first call and kept in a static field. The subject is
 * "CN=" followed by the name set through setName, so setName must be called first or the subject
 * reads CN=null. The result reaches the caller only through SendMessage.
 */
package tallalio.com.shanlicasdk.card;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Hex;

import tallalio.com.shanlicasdk.face.SendMessage;

/**
 * Stand-in for the CA's certificate service (an identity service): issues the signing certificate for
 * a card's new SM2 public key, under an issuer key of its own.
 */
public class Cert {
    private static KeyPair issuer;
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * publicKey: hex of the uncompressed point (04 X Y, or X Y). Sends the certificate in Base64, "" on failure.
     */
    public void getCet(String publicKey, SendMessage back) {
        String cert = "";
        try {
            // Registers this library's BouncyCastleProvider when whatever is registered as "BC" is
            // another class or absent, so the "BC" lookups below resolve to it.
            if (!(Security.getProvider("BC") instanceof BouncyCastleProvider)) {
                Security.removeProvider("BC");
                Security.addProvider(new BouncyCastleProvider());
            }
            // There is one issuer key per process, so certificates from different runs are signed
            // by different keys.
            if (issuer == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "BC");
                g.initialize(new ECGenParameterSpec("sm2p256v1"));
                issuer = g.generateKeyPair();
            }
            // 128 hex characters are a bare X and Y of 32 bytes each; the 04 prefix makes the
            // 130-character uncompressed encoding that decodePoint expects.
            if (publicKey.length() == 128) {
                publicKey = "04" + publicKey;
            }
            ECNamedCurveParameterSpec sm2 = ECNamedCurveTable.getParameterSpec("sm2p256v1");
            PublicKey key = KeyFactory.getInstance("EC", "BC").generatePublic(
                    new ECPublicKeySpec(sm2.getCurve().decodePoint(Hex.decode(publicKey)), sm2));
            // The serial is the current time in milliseconds. Validity is 365 days: 365L *
            // 86400000 = 31,536,000,000 ms, which needs the long literal because it exceeds the
            // int range.
            JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name("CN=SIM CA"),
                    BigInteger.valueOf(System.currentTimeMillis()), new Date(),
                    new Date(System.currentTimeMillis() + 365L * 86400000), new X500Name("CN=" + name), key);
            byte[] der = b.build(new JcaContentSignerBuilder("SM3withSM2").setProvider("BC").build(issuer.getPrivate()))
                    .getEncoded();
            cert = Base64.encodeToString(der, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs once whatever happened above; cert is still "" when any step threw.
        back.onSend(cert);
    }
}
