// Stand-in server methods of log-in, registration and account security (users, SMS codes, devices, QR log-ins).
package yzwserver.handlers;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import yzwserver.YzwServer;

/**
 * Tables: users (seed), smsCodes (YzwServer.sendSms), devices {id, userId, deviceId, newDeviceId, deviceName,
 * deviceType, bindDate}, caHistory (Yzw1801), qrLogins {qrId, loginSource, status 0 new / 1 scanned / 2 confirmed /
 * 3 cancelled, userId}, pcLogins {userId, status 0 waiting / 2 accepted / 3 refused}, caLogins {userId},
 * caQrLogins {caQrId, status}. A user's isAuth: "1" real-name checked (the default), "2" registered only.
 */
public class LoginMethods {

    public static void register(YzwServer s) {
        // log-in with password; 1003 unknown number, 1004 not real-name checked (result: the user id)
        s.method("Yzw1403", c -> {
            JSONObject u = known(s, c.str("mobilePhone"));
            if (!u.getString("password").equals(c.str("password"))) {
                throw new YzwServer.Fail("1001", "密码错误，请重新输入");
            }
            return login(u, c.str("devicetoken"));
        });
        s.method("Yzw2048", c -> reply("userImg", known(s, c.str("mobilePhone")).getString("userImg")));
        // one-tap log-in: the number comes from the SIM card, which the CA step checks
        s.method("Yzw2046", c -> login(known(s, c.str("mobilePhone")), c.str("devicetoken")));
        s.method("Yzw1418", c -> reply("isYzwUser", s.find("users", "mobilePhone", c.str("mobilePhone")) == null ? "0" : "1"));
        s.method("Yzw1402", c -> {
            s.sendSms(c.str("mobilePhone"));
            return reply("mobilePhone", c.str("mobilePhone"));
        });
        s.method("Yzw001", c -> {
            JSONObject u = known(s, c.str("mobilePhone"));
            code(s, c.str("mobilePhone"), c.str("yzm"), true);
            return login(u, c.str("devicetoken"));
        });
        s.method("Yzw1407", c -> code(s, c.str("mobilePhone"), c.str("yzm"), false));
        s.method("Yzw1408", c -> {
            JSONObject u = s.find("users", "mobilePhone", c.str("mobilePhone"));
            if (u == null || !u.getString("name").equals(c.str("name")) || !u.getString("idCard").equalsIgnoreCase(c.str("idcard"))) {
                throw new YzwServer.Fail("1001", "姓名或身份证号码与账号不符");
            }
            return null;
        });
        s.method("Yzw1406", c -> {
            JSONObject u = user(s, c.str("mobilePhone"));
            code(s, c.str("mobilePhone"), c.str("yzm"), true);
            return set(u, "password", c.str("password"));
        });
        // registration: isAuth 0 unknown number, 1 real-name checked account, 2 registered only
        s.method("Yzw1410", c -> {
            JSONObject u = s.find("users", "mobilePhone", c.str("mobilePhone"));
            JSONObject r = reply("isAuth", u == null ? "0" : auth(u));
            r.put("userId", u == null ? "" : u.getString("userId"));
            return r;
        });
        // the identity service's name and id card check: an id card stands for one person only
        s.method("Yzw1426", c -> {
            JSONObject u = s.find("users", "idCard", c.str("idcard"));
            if (u != null && !u.getString("name").equals(c.str("name"))) {
                throw new YzwServer.Fail("1001", "姓名与身份证号码不一致");
            }
            return null;
        });
        s.method("Yzw1427", c -> {
            code(s, c.str("mobilePhone"), c.str("yzm"), true);
            if (s.find("users", "mobilePhone", c.str("mobilePhone")) != null) {
                throw new YzwServer.Fail("1001", "该手机号已注册");
            }
            JSONObject u = new JSONObject(true);
            String id = "u" + s.newId();
            while (s.find("users", "userId", id) != null) {
                id = "u" + s.newId();
            }
            for (String k : new String[]{"name", "mobilePhone", "password", "nation", "sex", "registSource"}) {
                u.put(k, c.str(k));
            }
            u.put("userId", id);
            u.put("idCard", c.str("idcard"));
            u.put("userImg", "");
            u.put("imToken", id);
            u.put("authority", "1");
            u.put("isCAUser", "0");
            u.put("isReset", "0");
            u.put("isAuth", "2");
            s.table("users").add(u);
            return reply("userId", id);
        });
        s.method("Yzw1419", c -> {
            String name = "idcard" + s.newId() + "." + c.str("imgType");
            file(s, c, name);
            return reply("imgName", name);
        });
        s.method("Yzw1420", c -> set(me(c), "gesturePassword", c.str("gesturePassword")));
        s.method("Yzw1138", c -> set(me(c), "faceImg", file(s, c, "face.jpg").getString("attachmentId")));
        // the face service compares with the registered photo; here a registered photo is enough
        s.method("Yzw1139", c -> {
            if (me(c).getString("faceImg") == null) {
                throw new YzwServer.Fail("1001", "尚未录入人脸");
            }
            return null;
        });
        s.method("Yzw0101", c -> set(me(c), "online", "0"));
        s.method("Yzw2060", c -> set(me(c), "joinGroupStatus", c.str("joinGroupStatus")));
        s.method("Yzw2061", c -> reply("joinGroupStatus", me(c).getString("joinGroupStatus") == null ? "1" : me(c).getString("joinGroupStatus")));
        s.method("Yzw1804", c -> reply("caDevice", device(s, c.userId())));
        s.method("Yzw1806", c -> {
            s.table("devices").removeIf(d -> c.userId().equals(d.getString("userId")));
            return null;
        });
        s.method("Yzw1807", c -> {
            JSONObject d = s.find("devices", "id", c.str("id"));
            if (d == null) {
                throw new YzwServer.Fail("1001", "设备不存在");
            }
            return set(d, "deviceName", c.str("deviceName"));
        });
        s.method("Yzw1808", c -> reply("bindDeviceStatus", device(s, c.str("userId")) == null ? "0" : "1"));
        s.method("Yzw1810", c -> reply("caDevice", device(s, c.str("userId"))));
        s.method("Yzw1404", c -> {
            if (!user(s, c.str("mobilePhone")).getString("password").equals(c.str("password"))) {
                throw new YzwServer.Fail("1001", "密码错误");
            }
            return null;
        });
        // a new number may be bound (isAuth 1) only when no account has it
        s.method("Yzw2214", c -> reply("isAuth", s.find("users", "mobilePhone", c.str("mobilePhone")) == null ? "1" : "0"));
        s.method("Yzw1405", c -> {
            code(s, c.str("newPhone"), c.str("yzm"), true);
            if (s.find("users", "mobilePhone", c.str("newPhone")) != null) {
                throw new YzwServer.Fail("1001", "该手机号已被使用");
            }
            return set(user(s, c.str("oldPhone")), "mobilePhone", c.str("newPhone"));
        });
        s.method("Yzw1707", c -> set(me(c), "lockTime", c.str("lockTime")));
        s.method("Yzw047", c -> {
            String url = s.url() + "/file/download?fileId=" + file(s, c, "avatar.jpg").getString("attachmentId");
            set(s.find("users", "userId", c.str("userId")), "userImg", url);
            return url;
        });
        s.method("Yzw1801", c -> {
            JSONObject h = new JSONObject(true);
            h.putAll(c.args);
            h.put("time", now());
            s.table("caHistory").add(h);
            return null;
        });
        s.method("Yzw1536", c -> set(s.find("users", "userId", c.str("userId")), "isReset", "0"));
        s.method("Yzw1534", c -> set(me(c), "isReset", "0"));
        s.method("Yzw1809", c -> {
            JSONObject r = reply("guideCode", "g" + s.newId());
            r.put("kfptUrl", s.url() + "/kfpt");
            return r;
        });
        // scan (1), confirm (2) or cancel (3) a web log-in's QR code
        s.method("Yzw1706", c -> {
            JSONObject qr = s.find("qrLogins", "qrId", c.str("qrId"));
            String from = "1".equals(c.str("action")) ? "0" : "1";
            if (qr == null || !from.equals(qr.getString("status")) || !"0".equals(from) && !c.userId().equals(qr.getString("userId"))) {
                throw new YzwServer.Fail("1001", "二维码已失效，请刷新后重新扫码");
            }
            qr.put("userId", c.userId());
            return set(qr, "status", c.str("action"));
        });
        // accept (2) or refuse (3) the PC log-in waiting for the user
        s.method("Yzw2039", c -> {
            for (JSONObject p : s.table("pcLogins")) {
                if (c.str("userId").equals(p.getString("userId")) && "0".equals(p.getString("status"))) {
                    return set(p, "status", c.str("action"));
                }
            }
            throw new YzwServer.Fail("1001", "登录请求已失效");
        });
        s.method("Yzw2040", c -> reply("caLoginFlag", s.find("caLogins", "userId", c.str("userId")) == null ? "0" : "1"));
        s.method("Yzw2041", c -> {
            s.table("caLogins").add(reply("userId", c.str("userId")));
            return null;
        });
        s.method("Yzw1802", c -> {
            JSONObject qr = s.find("caQrLogins", "caQrId", c.str("caQrId"));
            if (qr == null) {
                throw new YzwServer.Fail("1001", "二维码已失效");
            }
            return set(qr, "status", c.str("action"));
        });
    }

    private static JSONObject reply(String key, Object value) {
        JSONObject r = new JSONObject(true);
        r.put(key, value);
        return r;
    }

    private static String auth(JSONObject u) {
        return u.getString("isAuth") == null ? "1" : u.getString("isAuth");
    }

    /** The user of the number, else 1003; a registered-only account answers 1004 with its id. */
    private static JSONObject known(YzwServer s, String phone) {
        JSONObject u = user(s, phone);
        if ("2".equals(auth(u))) {
            throw new YzwServer.Fail("1004", "您的账号尚未完成实名认证，请重新实名认证", u.getString("userId"));
        }
        return u;
    }

    private static JSONObject user(YzwServer s, String phone) {
        JSONObject u = s.find("users", "mobilePhone", phone);
        if (u == null) {
            throw new YzwServer.Fail("1003", "该手机号尚未注册易政网，请先注册");
        }
        return u;
    }

    /** Sets key of record to value; the reply carries nothing. */
    private static Object set(JSONObject record, String key, Object value) {
        record.put(key, value);
        return null;
    }

    /** The caller's user record (currentUserId). */
    private static JSONObject me(YzwServer.Call c) {
        JSONObject u = c.server.find("users", "userId", c.userId());
        if (u == null) {
            throw new YzwServer.Fail("1002", "用户不存在，请重新登录");
        }
        return u;
    }

    /** Marks the user on line on deviceToken; the reply is the user's record without secrets. */
    private static JSONObject login(JSONObject u, String deviceToken) {
        u.put("online", "1");
        u.put("devicetoken", deviceToken);
        JSONObject info = new JSONObject(true);
        info.putAll(u);
        info.remove("password");
        info.remove("faceImg");
        return info;
    }

    /** Checks the newest code sent to phone; a used code is dropped. */
    private static Object code(YzwServer s, String phone, String code, boolean use) {
        List<JSONObject> codes = s.table("smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (phone.equals(codes.get(i).getString("phone"))) {
                if (!codes.get(i).getString("code").equals(code)) {
                    break;
                }
                if (use) {
                    codes.remove(i);
                }
                return null;
            }
        }
        throw new YzwServer.Fail("1001", "验证码错误或已失效");
    }

    private static JSONObject device(YzwServer s, String userId) {
        return s.find("devices", "userId", userId);
    }

    /** Stores the call's imgBase64Str as a file named name. */
    private static JSONObject file(YzwServer s, YzwServer.Call c, String name) {
        String data = c.str("imgBase64Str");
        return s.putFile(name, Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
