// Stand-in for the Telecom CA SIM card (a device) behind ApduSender: answers MiroVelCardDriver's APDUs with SM2 key pairs, PIN and files of its own.
package galvivex;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

/**
 * The driver's headed commands (select, data objects, PIN, random, keys, containers) are read by
 * their header; CardCommands' commands come without one, so they are read by their form and by the
 * key or file the last one-byte command named: a one-byte command names a key, file or container, a
 * position (and length) reads that file, a position, length and data writes it, a hash of 16, 20 or
 * 32 bytes is kept and signed by the empty command that follows, a length and SM2 cipher text is
 * decrypted, a key, operation and length run SM4 with an imported key, a length, id and name add a
 * container or a file; otherwise the empty command lists the containers.
 */
public class SoftCard implements ApduSender {
    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

    public String serial = "0102030405060708", mac = "A1B2C3D4E5F6", iccid, imsi, uKeyId = "YZW.UKEY";
    /** The PIN and the tries left (0: locked). */
    public String pin;
    public int tries = 6;
    public boolean present = true;
    /** Containers by index (1 to 8), private keys and files by key or file id. */
    public final Map<Integer, String> containers = new TreeMap<>();
    public final Map<Integer, BigInteger> keys = new HashMap<>();
    public final Map<Integer, byte[]> files = new HashMap<>(), symKeys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private byte[] challenge = new byte[16], hash;
    private int sel;
    private String channel;
    private boolean secure;

    public SoftCard(String iccid, String imsi, String pin) {
        this.iccid = iccid;
        this.imsi = imsi;
        this.pin = pin;
    }

    /** Container index named name with its signing and encryption certificates (key ids 2 * index - 1, 2 * index). */
    public void issue(int index, String name, byte[] signCert, byte[] encCert) {
        containers.put(index, name);
        files.put(2 * index - 1, withLength(signCert));
        files.put(2 * index, withLength(encCert));
    }

    private static byte[] withLength(byte[] data) {
        byte[] f = new byte[data.length + 2];
        f[0] = (byte) (data.length >> 8);
        f[1] = (byte) data.length;
        System.arraycopy(data, 0, f, 2, data.length);
        return f;
    }

    /** The SM2 public key (04 || x || y) of key id, a new pair if it has none. */
    public byte[] publicKey(int id) {
        if (!keys.containsKey(id)) {
            keys.put(id, new BigInteger(256, random).mod(SM2.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE));
        }
        return SM2.getG().multiply(keys.get(id)).normalize().getEncoded(false);
    }

    public String getAddress() {
        return "soft-card";
    }

    public int getStatus() {
        return present ? 0 : 1;
    }

    public String getVersion() {
        return "SoftCard";
    }

    public void close() {
    }

    public String transmit(String apdu) throws Exception {
        String a = apdu.toUpperCase();
        if (!present) {
            throw new java.io.IOException("no card");
        }
        String head = a.length() >= 4 ? a.substring(0, 4) : "";
        String d = a.length() > 10 ? a.substring(10) : "";
        switch (head) {
            // Any select succeeds here, whatever it names, while a card following ISO 7816-4
            // answers a file or application it lacks with 6A82.
            case "00A4":
                return "9000";
            case "80CA": {
                String tag = a.substring(6, 8);
                if (a.startsWith("80CA2F")) { // the applications: 61 { 4F aid }
                    String aid = Hex.toHexString(uKeyId.getBytes()).toUpperCase();
                    return String.format("61%02X4F%02X", aid.length() / 2 + 2, aid.length() / 2) + aid + "9000";
                }
                switch (tag) {
                    case "A2": return "A208" + serial + "9000";
                    case "A6": return "A60C000000000000" + mac + "9000";
                    case "A1": return "A108" + Hex.toHexString("SoftCard".getBytes()).toUpperCase() + "9000";
                    case "A4": return "A404" + Hex.toHexString("FMSH".getBytes()).toUpperCase() + "9000";
                    case "21": return "0000000000000000000100009000";
                    default: return "6A88";
                }
            }
            case "80AC":
                return "010201" + rand(32) + "9000";
            case "80C8":
                return "000000000000" + mac + "9000";
            case "00C5":
                return "01000100" + swap(iccid) + "08" + swap("9" + imsi) + "9000";
            case "8050": { // secure channel: the host's random in, the counter and the card's random out
                String cardRandom = rand(6);
                channel = d + "0001" + cardRandom;
                secure = false;
                return "000000000000000000000000" + "0001" + cardRandom + "9000";
            }
            case "8482": // the CA service's answer: SM3 of the host random, counter and card random
                secure = channel != null && d.equals(Hex.toHexString(Arrays.copyOf(sm3(Hex.decode(channel)), 16)).toUpperCase());
                return secure ? "9000" : "6982";
            case "0084":
                random.nextBytes(challenge);
                return Hex.toHexString(challenge).toUpperCase() + "9000";
            case "0020": { // verify: SM4(SM3(PIN)[0..16], challenge)
                if (tries == 0) {
                    return "6988";
                }
                byte[] k = Arrays.copyOf(sm3(pin.getBytes()), 16);
                if (Arrays.equals(sm4(true, k, challenge), Hex.decode(d))) {
                    tries = 6;
                    return "9000";
                }
                tries--;
                return tries == 0 ? "6988" : "63C" + tries;
            }
            case "80F4": { // P1 P2 00 00 / 01 00: unblock with a new PIN; 00 01: change, SM4 under the old PIN
                if (a.startsWith("01", 6)) {
                    byte[] plain = sm4(false, Hex.decode(padPin(a.startsWith("00", 4) ? pin : "123456")), Hex.decode(d));
                    if (a.startsWith("01", 4)) {
                        return "9000";
                    }
                    if (!Arrays.equals(Arrays.copyOf(plain, 16), Hex.decode(padPin(pin)))) {
                        return "6982";
                    }
                    pin = unpad(Arrays.copyOfRange(plain, 16, 32));
                    return "9000";
                }
                if (!secure) {
                    return "6982";
                }
                pin = unpad(Hex.decode(a.substring(14)));
                tries = 6;
                return "9000";
            }
            case "00C9": {
                int id = Integer.parseInt(a.substring(6, 8), 16);
                return Hex.toHexString(publicKey(id)).toUpperCase().substring(2) + "9000";
            }
            case "80D4": { // symmetric key P1 from file 1F, SM2 cipher text under key id P2
                SM2Engine e = new SM2Engine(SM2Engine.Mode.C1C3C2);
                e.init(false, new ECPrivateKeyParameters(keys.get(Integer.parseInt(a.substring(6, 8), 16)), DOMAIN));
                byte[] c = files.get(0x1F);
                symKeys.put(Integer.parseInt(a.substring(4, 6), 16) & 0x3F, e.processBlock(c, 0, c.length));
                return "9000";
            }
            case "0047":
                keys.remove(Integer.parseInt(a.substring(6, 8), 16));
                publicKey(Integer.parseInt(a.substring(6, 8), 16));
                return "9000";
            case "00C3": {
                StringBuilder s = new StringBuilder();
                for (int i : containers.keySet()) {
                    s.append(String.format("%02X", i));
                }
                return s + "9000";
            }
            case "00C2": {
                StringBuilder s = new StringBuilder();
                for (int id : keys.keySet()) {
                    s.append(String.format("%02X020100", id));
                }
                return s + "9000";
            }
            default:
                return headless(a);
        }
    }

    private String headless(String a) throws Exception {
        int n = a.length() / 2;
        byte[] b = Hex.decode(a);
        if (n == 0) {
            if (hash != null) {
                byte[] s = sign(keys.get(sel), hash);
                hash = null;
                return Hex.toHexString(s).toUpperCase() + "9000";
            }
            StringBuilder s = new StringBuilder();
            for (int i : containers.keySet()) {
                s.append(String.format("%02X", i));
            }
            return s + "9000";
        }
        if (n == 1) {
            sel = b[0] & 0xff;
            String name = containers.get(sel);
            return (name == null ? "" : Hex.toHexString(name.getBytes()).toUpperCase()) + "9000";
        }
        int pos = (b[0] & 0xff) << 8 | (b[1] & 0xff);
        if (n == 2 || n == 3) {
            byte[] f = files.getOrDefault(sel, new byte[0]);
            int len = n == 2 ? 240 : b[2] & 0xff;
            byte[] out = Arrays.copyOfRange(f, Math.min(pos, f.length), Math.min(pos + len, f.length));
            return Hex.toHexString(out).toUpperCase() + "9000";
        }
        if ((pos == 0 || (pos - 2) % 240 == 0) && (n == 242 || (b[2] & 0xff) == n - 3)) {
            byte[] data = Arrays.copyOfRange(b, n == 242 ? 2 : 3, n);
            byte[] f = files.getOrDefault(sel, new byte[0]);
            f = Arrays.copyOf(f, Math.max(f.length, pos + data.length));
            System.arraycopy(data, 0, f, pos, data.length);
            files.put(sel, f);
            return "9000";
        }
        if (n == 16 || n == 20 || n == 32) {
            hash = b;
            return "9000";
        }
        if ((b[0] & 0xff) == n - 1 && n > 97) {
            SM2Engine e = new SM2Engine(SM2Engine.Mode.C1C3C2);
            e.init(false, new ECPrivateKeyParameters(keys.get(sel), DOMAIN));
            return Hex.toHexString(e.processBlock(b, 1, n - 1)).toUpperCase() + "9000";
        }
        if ((b[0] & 0xff) == n - 1) {
            containers.put(b[1] & 0xff, new String(b, 2, n - 2));
            return "9000";
        }
        if ((b[1] & 0xff) <= 3 && (b[2] & 0xff) == n - 3 && symKeys.containsKey(b[0] & 0x3F)) { // SM4 (bit 8: encrypt, 7: CBC)
            boolean cbc = (b[0] & 0x40) != 0;
            byte[] in = Arrays.copyOfRange(b, cbc ? 19 : 3, n), iv = cbc ? Arrays.copyOfRange(b, 3, 19) : new byte[16];
            byte[] key = symKeys.get(b[0] & 0x3F), out = new byte[in.length];
            SM4Engine e = new SM4Engine();
            e.init((b[0] & 0x80) != 0, new KeyParameter(key));
            for (int i = 0; i < in.length; i += 16) {
                byte[] block = Arrays.copyOfRange(in, i, i + 16);
                if ((b[0] & 0x80) != 0) {
                    for (int j = 0; j < 16; j++) block[j] ^= iv[j];
                    e.processBlock(block, 0, out, i);
                    iv = Arrays.copyOfRange(out, i, i + 16);
                } else {
                    e.processBlock(block, 0, out, i);
                    for (int j = 0; j < 16; j++) out[i + j] ^= iv[j];
                    iv = block;
                }
            }
            return Hex.toHexString(out).toUpperCase() + "9000";
        }
        if ((b[0] & 0xff) == n && n >= 7 && b[1] == b[4]) { // a new file
            files.putIfAbsent(b[1] & 0xff, new byte[0]);
            return "9000";
        }
        return "6D00";
    }

    /** SM2 signature r || s of a hash e. */
    byte[] sign(BigInteger d, byte[] e) {
        BigInteger n = SM2.getN(), r, s;
        do {
            BigInteger k = new BigInteger(256, random).mod(n);
            ECPoint p = SM2.getG().multiply(k).normalize();
            r = new BigInteger(1, e).add(p.getAffineXCoord().toBigInteger()).mod(n);
            s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
        } while (r.signum() == 0 || s.signum() == 0);
        byte[] out = new byte[64];
        byte[] rb = r.toByteArray(), sb = s.toByteArray();
        System.arraycopy(rb, Math.max(0, rb.length - 32), out, 32 - Math.min(32, rb.length), Math.min(32, rb.length));
        System.arraycopy(sb, Math.max(0, sb.length - 32), out, 64 - Math.min(32, sb.length), Math.min(32, sb.length));
        return out;
    }

    private String rand(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return Hex.toHexString(b).toUpperCase();
    }

    private static String swap(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 1 < s.length(); i += 2) {
            b.append(s.charAt(i + 1)).append(s.charAt(i));
        }
        return b.toString();
    }

    private static String padPin(String p) {
        StringBuilder s = new StringBuilder(Hex.toHexString(p.getBytes()).toUpperCase());
        while (s.length() < 32) {
            s.append("FF");
        }
        return s.toString();
    }

    private static String unpad(byte[] p) {
        int n = 0;
        while (n < p.length && p[n] != (byte) 0xff) {
            n++;
        }
        return new String(p, 0, n);
    }

    static byte[] sm3(byte[] in) {
        SM3Digest d = new SM3Digest();
        d.update(in, 0, in.length);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    private static byte[] sm4(boolean enc, byte[] key, byte[] in) {
        SM4Engine e = new SM4Engine();
        e.init(enc, new KeyParameter(key));
        byte[] out = new byte[in.length / 16 * 16];
        for (int i = 0; i < out.length; i += 16) {
            e.processBlock(in, i, out, i);
        }
        return out;
    }
}
