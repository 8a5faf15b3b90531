// Stand-in for the Telecom CA service (CISS, an identity service): the /skf/sdk/* endpoints the card jobs reach.
package yzwserver.handlers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

import yzwserver.YzwServer;

/**
 * Each request is {keyId, key, params}: key is the request's SM4 key under the service's SM2 key
 * (table cissKeys), params the JSON of the fields, SM4-CBC under it; signature is the SM4-CBC of the
 * SM3 of the other fields' values in key order, under the app's key (table cissApps). The reply is
 * {statusCode, returnObj}, returnObj SM4-CBC under the request's key when the status is 200.
 * A user's card (table cissCards, by the SDK's unionUserId): phone, uKeyId, containerId, pinStatus, resetAllowed.
 */
public class CaTelMethods {
    private static final byte[] IV = Hex.decode("92F326B9F1DDB7F55BB29460E4AD27DA");

    public static void register(YzwServer s) {
        Map<String, Function<JSONObject, Object>> api = new HashMap<>();
        Function<JSONObject, JSONObject> card = p -> {
            JSONObject c = s.find("cissCards", "unionUserId", p.getString("unionUserId"));
            if (c == null) {
                throw new YzwServer.Fail("404", "no card");
            }
            return c;
        };
        api.put("getPhoneNumber", p -> new JSONObject().fluentPut("phoneNumber", card.apply(p).getString("phone")));
        // The PIN's state as the card last showed it (15: locked).
        api.put("uKeyPinStatusNotify", p -> {
            card.apply(p).put("pinStatus", p.getString("pinStatus"));
            return new JSONObject();
        });
        // The APDU that opens the card's secure channel: SM3 of the host's random, the counter and the card's random;
        // for a PIN reset (resetUKeyPin) only once a reset is accepted (Yzw2319, applyResetUKeyPin).
        Function<JSONObject, JSONObject> channel = p -> {
            JSONObject c = card.apply(p);
            byte[] digest = sm3(Hex.decode(p.getString("selfRandom") + p.getString("counter") + p.getString("cardRandom")));
            return new JSONObject().fluentPut("uKeyId", c.get("uKeyId")).fluentPut("containerId", c.get("containerId"))
                    .fluentPut("apdu", "8482000010" + Hex.toHexString(digest, 0, 16).toUpperCase());
        };
        api.put("buildSecureChannel", channel::apply);
        api.put("resetUKeyPin", p -> {
            if (card.apply(p).remove("resetAllowed") == null) {
                throw new YzwServer.Fail("403", "no reset request accepted");
            }
            return channel.apply(p);
        });
        api.put("applyResetUKeyPin", p -> {
            card.apply(p).put("resetAllowed", true);
            return new JSONObject();
        });
        // The card's UKey and its container (none before a certificate is applied for).
        api.put("getUKeyInfoList", p -> {
            JSONObject c = card.apply(p);
            JSONObject container = new JSONObject().fluentPut("uKeyId", c.get("uKeyId")).fluentPut("containerId", c.get("containerId"));
            JSONObject ukey = new JSONObject().fluentPut("uKeyId", c.get("uKeyId"))
                    .fluentPut("ukeyContainerInfo", c.get("containerId") == null ? new JSONArray() : new JSONArray().fluentAdd(container));
            return new JSONObject().fluentPut("updateCertFlag", "0").fluentPut("uKeyList", new JSONArray().fluentAdd(ukey));
        });
        // Yzw2319 {appId, param}: a Telecom user's request to reset the card PIN; param is the JSON of userName,
        // phoneNumber, idType, idCode, timestamp and signature (of those values in key order with appId), SM4-CBC under
        // the app's key (table cissResetApps). Accepted (statusCode 200) for the user of that name, number and id
        // card, whose card may then be reset; else 403.
        s.method("Yzw2319", c -> {
            try {
                byte[] key = Hex.decode(s.find("cissResetApps", "appId", c.str("appId")).getString("sm4Key"));
                JSONObject p = JSON.parseObject(new String(sm4(Cipher.DECRYPT_MODE, key,
                        Base64.getMimeDecoder().decode(URLDecoder.decode(c.str("param"), "UTF-8"))), StandardCharsets.UTF_8));
                JSONObject user = s.find("users", "mobilePhone", p.getString("phoneNumber"));
                String text = c.str("appId") + p.getString("idCode") + p.getString("idType") + p.getString("phoneNumber")
                        + p.getString("timestamp") + p.getString("userName");
                boolean ok = sign(text, key).equals(p.getString("signature").replaceAll("\\s", "")) && user != null
                        && user.getString("name").equals(p.getString("userName")) && user.getString("idCard").equals(p.getString("idCode"));
                JSONObject userCard = s.find("cissCards", "phone", p.getString("phoneNumber"));
                if (ok && userCard != null) {
                    userCard.put("resetAllowed", true);
                }
                return new JSONObject().fluentPut("statusCode", ok ? 200 : 403);
            } catch (Exception e) {
                throw new YzwServer.Fail("0001", String.valueOf(e));
            }
        });
        s.route("/skf/sdk/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/skf/sdk/".length());
            JSONObject reply = new JSONObject(true);
            try {
                JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject k = s.find("cissKeys", "keyId", body.getString("keyId"));
                SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
                X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
                sm2.init(false, new ECPrivateKeyParameters(new BigInteger(k.getString("privateKey"), 16),
                        new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH())));
                byte[] wrapped = Base64.getDecoder().decode(URLDecoder.decode(body.getString("key"), "UTF-8"));
                byte[] key = sm2.processBlock(wrapped, 0, wrapped.length);
                JSONObject p = JSON.parseObject(new String(sm4(Cipher.DECRYPT_MODE, key,
                        Base64.getDecoder().decode(URLDecoder.decode(body.getString("params"), "UTF-8"))), StandardCharsets.UTF_8));
                s.log("ciss " + name + " " + p);
                JSONObject app = s.find("cissApps", "appId", p.getString("appId"));
                if (app == null || !signature(p, app.getString("appKey")).equals(p.getString("signature"))) {
                    throw new YzwServer.Fail("401", "signature");
                }
                Function<JSONObject, Object> f = api.get(name);
                if (f == null) {
                    throw new YzwServer.Fail("404", name);
                }
                Object out = f.apply(p);
                reply.put("statusCode", 200);
                reply.put("returnObj", URLEncoder.encode(Base64.getEncoder().encodeToString(
                        sm4(Cipher.ENCRYPT_MODE, key, JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8))), "UTF-8"));
            } catch (YzwServer.Fail e) {
                reply.put("statusCode", Integer.parseInt(e.code));
                reply.put("returnObj", e.getMessage());
            } catch (Exception e) {
                s.log("ciss " + name + " " + e);
                reply.put("statusCode", 500);
                reply.put("returnObj", String.valueOf(e));
            }
            byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }

    /** An X.509 certificate for the SM2 public key (04 || x || y) of cn, issued under the service's key. */
    public static byte[] issue(YzwServer s, byte[] publicKey, String cn) throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec("sm2p256v1");
        KeyFactory f = KeyFactory.getInstance("EC", "BC");
        PrivateKey ca = f.generatePrivate(new ECPrivateKeySpec(new BigInteger(s.table("cissKeys").get(0).getString("privateKey"), 16), spec));
        PublicKey pub = f.generatePublic(new ECPublicKeySpec(spec.getCurve().decodePoint(publicKey), spec));
        Date now = new Date();
        return new JcaX509v3CertificateBuilder(new X500Name("CN=CISS CA"), BigInteger.valueOf(now.getTime()), now,
                new Date(now.getTime() + 365L * 86400000), new X500Name("CN=" + cn), pub)
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider("BC").build(ca)).getEncoded();
    }

    private static String signature(JSONObject p, String appKey) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(p).entrySet()) {
            if (!"signature".equals(e.getKey()) && e.getValue() != null && !"".equals(e.getValue().toString())) {
                b.append(e.getValue());
            }
        }
        return sign(b.toString(), Hex.decode(appKey));
    }

    /** The SM4-CBC (Base64) of the SM3 of text. */
    private static String sign(String text, byte[] key) throws Exception {
        return Base64.getEncoder().encodeToString(sm4(Cipher.ENCRYPT_MODE, key, sm3(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static byte[] sm3(byte[] in) {
        byte[] digest = new byte[32];
        SM3Digest sm3 = new SM3Digest();
        sm3.update(in, 0, in.length);
        sm3.doFinal(digest, 0);
        return digest;
    }

    private static byte[] sm4(int mode, byte[] key, byte[] data) throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        Cipher c = Cipher.getInstance("SM4/CBC/PKCS7Padding", "BC");
        c.init(mode, new SecretKeySpec(key, "SM4"), new IvParameterSpec(IV));
        return c.doFinal(data);
    }
}
