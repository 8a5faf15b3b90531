// Stand-in for the security SIM card (a device): answers IF9's APDUs with an SM2 key pair, PIN and certificate of its own.
package com.MILEVIA.smartcardsdk;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class SoftCard implements IApduTransciver {
    public String iccid;
    public String pin;
    public boolean app = true, container = true;
    public KeyPair keyPair;
    public byte[] cert;
    private boolean pinOk;
    private byte[] out = new byte[0];
    private int outPos;
    private ByteArrayOutputStream in = new ByteArrayOutputStream();

    /** An issued card: application and container, the PIN (hex digits) and a key pair with a certificate for name. */
    public SoftCard(String iccid, String pin, String name) throws Exception {
        this.iccid = iccid;
        this.pin = pad(pin);
        genKey();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name("CN=" + name), BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 365L * 86400000), new X500Name("CN=" + name), keyPair.getPublic());
        cert = b.build(new JcaContentSignerBuilder("SM3withSM2").setProvider("BC").build(keyPair.getPrivate())).getEncoded();
    }

    private void genKey() throws Exception {
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "BC");
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        keyPair = g.generateKeyPair();
    }

    private static String pad(String p) {
        StringBuilder s = new StringBuilder(p.toUpperCase());
        while (s.length() < 32) s.append('F');
        return s.toString();
    }

    private byte[] publicKey() {
        ECPublicKey k = (ECPublicKey) keyPair.getPublic();
        return Utils.hexStringToBytes(String.format("04%064X%064X", k.getW().getAffineX(), k.getW().getAffineY()));
    }

    public boolean isAvailable() {
        return true;
    }

    public int connectToCard() {
        return 0;
    }

    public int closeChannel() {
        pinOk = false;
        return 0;
    }

    public byte[] sendAPDU(String apduStr) throws Exception {
        String a = apduStr.toUpperCase();
        String ins = a.substring(2, 4);
        int p1 = Integer.parseInt(a.substring(4, 6), 16);
        String d = a.length() > 10 ? a.substring(10) : "";
        byte[] data = Utils.hexStringToBytes(d);
        switch (ins) {
            case "01": case "02": case "04": case "12": case "18": case "30":
                return ok(null);
            case "05": // verify PIN
                // A wrong PIN only answers 6982 here: no retry count is kept or returned, and the
                // PIN never blocks, unlike a real card, which counts failed tries and locks the
                // PIN after too many.
                pinOk = app && d.equals(pin);
                return pinOk ? ok(null) : sw("6982");
            case "07": // change PIN
                if (!d.substring(0, 32).equals(pin)) return sw("6982");
                pin = d.substring(32);
                return ok(null);
            case "08": // reset (P1 1: admin PIN and MAC) or unblock (P1 0: unblock PIN, new PIN)
                pin = p1 == 1 ? d.substring(8, 40) : pad(d.substring(48));
                return ok(null);
            case "09":
                if (app) return sw("6A80");
                app = true;
                pin = d.substring(4, 36);
                return ok(null);
            case "11":
                return app ? ok(null) : sw("6A82");
            case "15":
                container = true;
                return ok(null);
            case "17":
                return container ? ok(null) : sw("6A82");
            case "19": // import certificate, in packets; the first holds a two-byte length
                return packet(p1, a, data, () -> {
                    byte[] c = in.toByteArray();
                    cert = Arrays.copyOfRange(c, 2, 2 + ((c[0] & 0xff) << 8 | (c[1] & 0xff)));
                });
            case "20": // export certificate, in responses of 256 bytes after a two-byte length
                if ((p1 & 0x80) != 0) {
                    if (cert == null) return sw("6A82");
                    start(cert);
                }
                return next();
            case "22": // new signing key pair
                if (!pinOk) return sw("6982");
                genKey();
                cert = null;
                return ok(publicKey());
            case "24":
                return ok(publicKey());
            case "25": { // sign: key id "1000", then the data
                if (!pinOk) return sw("6982");
                Signature s = Signature.getInstance("SM3withSM2", "BC");
                s.initSign(keyPair.getPrivate());
                s.update(data, 2, data.length - 2);
                return ok(s.sign());
            }
            case "26": // decrypt: packets of key id, algorithm, length and cipher text, then P1 C0/40 reads
                if ((p1 & 0x40) != 0) {
                    return next();
                }
                return packet(p1, a, data, () -> {
                    byte[] c = in.toByteArray();
                    Cipher ci = Cipher.getInstance("SM2", "BC");
                    ci.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                    start(ci.doFinal(c, 5, (c[3] & 0xff) << 8 | (c[4] & 0xff)));
                });
            case "28":
                return ok(Utils.hexStringToBytes(iccid));
            case "29": {
                byte[] r = new byte[8];
                new SecureRandom().nextBytes(r);
                return ok(r);
            }
            default:
                return sw("6D00");
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private byte[] packet(int p1, String a, byte[] data, Step last) throws Exception {
        if (a.startsWith("00", 6)) {
            in.reset();
        }
        in.write(data);
        if ((p1 & 0x80) != 0) {
            last.run();
            in.reset();
        }
        return ok(null);
    }

    private void start(byte[] body) {
        out = new byte[body.length + 2];
        out[0] = (byte) (body.length >> 8);
        out[1] = (byte) body.length;
        System.arraycopy(body, 0, out, 2, body.length);
        outPos = 0;
    }

    private byte[] next() {
        int n = Math.min(256, out.length - outPos);
        byte[] r = Arrays.copyOfRange(out, outPos, outPos + n);
        outPos += n;
        return ok(r);
    }

    private static byte[] ok(byte[] r) {
        return Utils.hexStringToBytes((r == null ? "" : Utils.Bytes2HexString(r)) + "9000");
    }

    private static byte[] sw(String s) {
        return Utils.hexStringToBytes(s);
    }
}
