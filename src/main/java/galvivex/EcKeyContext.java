/*
 * Holds one process-wide SM2 setup: the sm2p256v1 curve and domain, and a key pair generator
 * seeded with a SecureRandom once at class load. computeZ hashes a user id together with the curve
 * parameters and a public key into the 32-byte SM3 value that SM2 signing uses. Other classes
 * reach the curve and domain through getInstance.
 */
package galvivex;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.security.SecureRandom;

/**
 * The SM2 curve (sm2p256v1), a key pair generator on it, and the Z value of GM/T 0003.
 */
public class EcKeyContext {
    /**
     * Created eagerly when the class loads, so every caller shares the same curve, domain and
     * generator.
     */
    private static final EcKeyContext INSTANCE = new EcKeyContext();

    public final ECCurve curve;
    public final ECDomainParameters domain;
    public final ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();

    private EcKeyContext() {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        curve = x9.getCurve();
        domain = new ECDomainParameters(curve, x9.getG(), x9.getN(), x9.getH());
        keyPairGenerator.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
    }

    public static EcKeyContext getInstance() {
        return INSTANCE;
    }

    public AsymmetricCipherKeyPair generateKeyPair() {
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * SM3(ENTL || ID || a || b || xG || yG || xA || yA).
     */
    public byte[] computeZ(byte[] userId, ECPoint publicKey) {
        Sm3Digest sm3 = new Sm3Digest();
        // ENTL is the id length in bits, written as two bytes; a 16-byte id gives 128, bytes 0x00
        // and 0x80. Only the low 16 bits are kept.
        int entl = userId.length * 8;
        sm3.update((byte) (entl >> 8));
        sm3.update((byte) entl);
        sm3.updateRange(userId, 0, userId.length);
        // Affine coordinates need normalized points; each coordinate encodes to 32 bytes on this
        // curve.
        ECPoint g = domain.getG().normalize();
        ECPoint p = publicKey.normalize();
        byte[][] parts = {curve.getA().getEncoded(), curve.getB().getEncoded(),
                g.getAffineXCoord().getEncoded(), g.getAffineYCoord().getEncoded(),
                p.getAffineXCoord().getEncoded(), p.getAffineYCoord().getEncoded()};
        for (byte[] part : parts) {
            sm3.updateRange(part, 0, part.length);
        }
        byte[] z = new byte[32];
        sm3.doFinal(z, 0);
        return z;
    }
}
