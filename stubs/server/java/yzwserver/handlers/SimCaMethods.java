// Stand-in for the Mobile/Unicom CA servers (identity services): card lookup, PIN reset, challenge and signature check, logs.
package yzwserver.handlers;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.util.encoders.Hex;

import yzwserver.YzwServer;

/**
 * Registers form-posted pages under /shanlica/ on the given server, each answering JSON {success,
 * message}. Card lookups by imsi read the "simCards" table. vsign.jsp keeps a random hex challenge
 * per key and content, then removes it on the next call and reports whether signdata is a valid
 * SM3withSM2 signature over it. The log pages add the form, with a new log_id, to "caLogs".
 */
public class SimCaMethods {

    public static void register(YzwServer s) {
        // api_phone.jsp / api_resetPass.jsp {imsi, phone}: {success, message: the number of the card of that imsi}.
        Function<Map<String, String>, JSONObject> card = f -> {
            JSONObject c = s.find("simCards", "imsi", f.get("imsi"));
            return reply(c != null, c == null ? "no card" : c.getString("mobile"));
        };
        route(s, "api_phone.jsp", card);
        route(s, "api_resetPass.jsp", card);
        // vsign.jsp {content, publickey, cert, signdata, type}: type 1 gives a challenge (hex) kept for that key and
        // content; type 2 answers "1" when signdata is the key's SM3withSM2 signature over that challenge, else "0".
        route(s, "vsign.jsp", f -> {
            String key = f.get("publickey") + "|" + f.get("content");
            if ("1".equals(f.get("type"))) {
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                JSONObject challenge = new JSONObject();
                challenge.put("key", key);
                challenge.put("data", Hex.toHexString(random));
                s.table("caChallenges").add(challenge);
                return reply(true, challenge.getString("data"));
            }
            JSONObject challenge = s.find("caChallenges", "key", key);
            if (challenge == null) {
                return reply(false, "no challenge");
            }
            s.table("caChallenges").remove(challenge);
            return reply(true, verify(f.get("publickey"), challenge.getString("data"), f.get("signdata")) ? "1" : "0");
        });
        // api_log.jsp {imsi, phone, content} / api_logs.jsp {.., state, pwd}: kept in "caLogs", {props: {log_id}}.
        Function<Map<String, String>, JSONObject> log = f -> {
            JSONObject record = new JSONObject(true);
            record.putAll(f);
            record.put("log_id", s.newId());
            s.table("caLogs").add(record);
            JSONObject r = reply(true, "");
            r.put("props", "{\"log_id\":\"" + record.getString("log_id") + "\"}");
            return r;
        };
        route(s, "api_log.jsp", log);
        route(s, "api_logs.jsp", log);
    }

    private static JSONObject reply(boolean success, String message) {
        JSONObject r = new JSONObject(true);
        r.put("success", success);
        r.put("message", message);
        return r;
    }

    private static boolean verify(String publicKey, String data, String sign) {
        try {
            if (Security.getProvider("BC") == null) {
                Security.addProvider(new BouncyCastleProvider());
            }
            X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
            ECParameterSpec sm2 = new ECParameterSpec(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
            String point = publicKey.length() == 128 ? "04" + publicKey : publicKey;
            Signature s = Signature.getInstance("SM3withSM2", "BC");
            s.initVerify(KeyFactory.getInstance("EC", "BC").generatePublic(new ECPublicKeySpec(sm2.getCurve().decodePoint(Hex.decode(point)), sm2)));
            s.update(Hex.decode(data));
            return s.verify(Hex.decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static void route(YzwServer s, String page, Function<Map<String, String>, JSONObject> handler) {
        s.route("/shanlica/" + page, exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            s.log(page + " " + form);
            byte[] out = handler.apply(form).toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }
}
