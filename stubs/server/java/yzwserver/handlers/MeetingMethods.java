// Stand-in server methods of the meetings part: voice/video and common meetings, minutes, rooms, sign-in.
package yzwserver.handlers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import yzwserver.YzwServer;

/**
 * Table "meetings": one record a meeting, meetingType "0" common, "1" voice, "2" video. Voice/video
 * meetings keep title, planStartTime, planDuration and status ("0" not started, "1" going on, "2"
 * ended, "3" cancelled); common meetings keep meetingContent, startDate, endDate, meetingRoomId,
 * meetingSign, cancelled. users: [{userId, userName, deptId, deptName, join ("1" accepted, "2"
 * refused, "3" unanswered), signDate}]. Tables "rooms", "meetingRecords" (minutes), "meetingOps"
 * (what was done to a meeting).
 * Yzw1530 (recent receivers, which CommonMeetingEditActivity saves) is MainMethods' one.
 */
public class MeetingMethods {

    static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static void register(YzwServer s) {
        s.method("Yzw1912", c -> {
            JSONObject r = new JSONObject();
            r.put("notStartedCount", String.valueOf(mine(s, c, m -> "0".equals(state(m))).size()));
            r.put("processingCount", String.valueOf(mine(s, c, m -> "1".equals(state(m))).size()));
            return r;
        });
        s.method("Yzw1913", c -> {
            JSONObject r = new JSONObject();
            r.put("count", String.valueOf(mine(s, c, m -> signWindow(m) && member(m, c.userId()).getString("signDate") == null).size()));
            return r;
        });
        s.method("Yzw1911", c -> {
            String uid = c.userId(), kw = c.str("keywords"), st = c.str("state"), type = c.str("meetingType");
            String ms = c.str("meetingState"), cu = c.str("createUser"), js = c.str("joinState");
            JSONArray list = new JSONArray();
            for (JSONObject m : mine(s, c, m -> (type.isEmpty() || "3".equals(type) || type.equals(m.getString("meetingType")))
                    && (ms.isEmpty() || "4".equals(ms) || ms.equals(state(m)))
                    && (cu.isEmpty() || "2".equals(cu) || "0".equals(cu) == uid.equals(m.getString("createUserId")))
                    && (js.isEmpty() || "0".equals(js) || js.equals(join(m, uid)))
                    && (!"1".equals(st) || ("0".equals(state(m)) || "1".equals(state(m))) && !"2".equals(join(m, uid)))
                    && (!"2".equals(st) || "2".equals(join(m, uid)))
                    && (kw.isEmpty() || title(m).contains(kw)))) {
                JSONObject e = new JSONObject(true);
                e.put("id", m.getString("id"));
                e.put("meetingType", m.getString("meetingType"));
                e.put("meetingContent", title(m));
                e.put("meetingDate", date(m));
                e.put("meetingAddress", m.getString("meetingAddress"));
                e.put("meetingState", state(m));
                e.put("surplusTime", surplus(m));
                e.put("joinState", join(m, uid));
                e.put("createUserId", m.getString("createUserId"));
                e.put("createUserName", m.getString("createUserName"));
                e.put("readStatus", "1".equals(member(m, uid).getString("read")) ? "1" : "0");
                list.add(e);
            }
            return page(c, list);
        });
        // Voice/video meetings: book, start now (status "1") or edit (id given: the userList joins).
        s.method("Yzw1602", c -> {
            JSONObject m = c.str("id").isEmpty() ? null : meeting(s, c.str("id"));
            if (m == null) {
                m = new JSONObject(true);
                m.put("id", s.newId());
                m.put("meetingType", c.str("type"));
                m.put("createUserId", c.userId().isEmpty() ? c.str("createUserId") : c.userId());
                m.put("createUserName", c.str("createUserName"));
                m.put("createDate", LocalDateTime.now().format(MIN));
                m.put("users", new JSONArray());
                addUser(s, m, m.getString("createUserId"), "1");
                s.table("meetings").add(m);
            }
            m.put("title", c.str("title"));
            m.put("status", c.str("status"));
            m.put("planStartTime", "1".equals(c.str("status")) ? LocalDateTime.now().format(MIN) : c.str("planStartTime"));
            m.put("planDuration", c.str("planDuration"));
            for (Object u : c.args.getJSONArray("userList")) {
                addUser(s, m, ((JSONObject) u).getString("userId"), "1".equals(c.str("status")) ? "1" : "3");
            }
            return m.getString("id");
        });
        s.method("Yzw1604", c -> {
            JSONObject m = meeting(s, c.str("id")), vo = new JSONObject(true);
            for (String k : new String[]{"id", "title", "createUserId", "createUserName", "planStartTime", "planDuration", "status"}) {
                vo.put(k, m.getString(k));
            }
            vo.put("type", m.getString("meetingType"));
            vo.put("startDate", m.getString("planStartTime"));
            vo.put("surplus_time", surplus(m));
            vo.put("meetingUserVOList", people(m, "1"));
            vo.put("rejectUserList", people(m, "2"));
            vo.put("noanswerUserList", people(m, "3"));
            vo.put("allUserVOList", people(m, null));
            vo.put("acceptUserCount", String.valueOf(people(m, "1").size()));
            vo.put("rejectUserCount", String.valueOf(people(m, "2").size()));
            vo.put("noanswerUserCount", String.valueOf(people(m, "3").size()));
            vo.put("meetingSummaryList", records(s, m.getString("id")));
            vo.put("meetingTask", new JSONArray());
            JSONObject r = new JSONObject();
            r.put("meetingVO", vo);
            return r;
        });
        s.method("Yzw1609", c -> {
            JSONObject m = meeting(s, c.str("id"));
            m.put("status", c.str("status"));
            if ("1".equals(c.str("status"))) {
                m.put("planStartTime", LocalDateTime.now().format(MIN));
            }
            return null;
        });
        s.method("Yzw1603", c -> {
            String tab = c.str("tabCode"), kind = tab.length() == 5 ? tab.substring(2, 3) : "";
            JSONArray list = new JSONArray();
            for (JSONObject m : mine(s, c, m -> kind.equals(m.getString("meetingType")) && tab.endsWith("1") == "0".equals(state(m))
                    && tab.endsWith("3") == "3".equals(state(m)))) {
                JSONObject e = new JSONObject(true);
                e.put("id", m.getString("id"));
                e.put("title", m.getString("title"));
                StringBuilder names = new StringBuilder();
                for (Object u : people(m, null)) {
                    names.append(names.length() == 0 ? "" : ",").append(((JSONObject) u).getString("userName"));
                }
                e.put("joinUsers", names.toString());
                e.put("startDate", m.getString("planStartTime"));
                e.put("status", m.getString("status"));
                e.put("surplus_time", surplus(m));
                list.add(e);
            }
            JSONArray r = new JSONArray();
            r.add(page(c, list));
            return r;
        });
        // Minutes: lists, add, detail, delete (the same records for both kinds of meeting).
        s.method("Yzw2316", c -> records(s, c.str("id")));
        s.method("Yzw1620", c -> records(s, c.str("id")));
        s.method("Yzw1605", c -> addRecord(s, c).getString("id"));
        s.method("Yzw1622", c -> {
            JSONObject rec = addRecord(s, c), r = new JSONObject(true);
            r.put("id", rec.getString("id"));
            r.put("createDate", rec.getString("createDate"));
            return r;
        });
        s.method("Yzw1608", c -> {
            JSONObject r = new JSONObject();
            r.put("meetingSummaryVO", recordDetail(s, c.str("id")));
            return r;
        });
        s.method("Yzw1621", c -> recordDetail(s, c.str("id")));
        s.method("Yzw1607", c -> deleteRecord(s, c));
        s.method("Yzw1623", c -> deleteRecord(s, c));
        s.method("Yzw048", c -> {
            String type = c.str("imgType");
            JSONObject f = s.putFile(YzwServer.withType(c.str("imgName"), type), Base64.getMimeDecoder().decode(c.str("imgBase64Str")));
            JSONObject r = new JSONObject(true);
            r.put("id", f.getString("attachmentId"));
            r.put("originalfilename", c.str("imgName"));
            r.put("type", type);
            return r;
        });
        // Rooms and bookings.
        s.method("Yzw2201", c -> page(c, new JSONArray(new ArrayList<>(s.table("rooms")))));
        s.method("Yzw2202", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject room : s.table("rooms")) {
                JSONObject e = (JSONObject) room.clone();
                e.put("normalMeetingList", bookings(s, room.getString("id"), c.str("date")));
                list.add(e);
            }
            return page(c, list);
        });
        s.method("Yzw2203", c -> room(s, c.str("meetingRoomId")));
        s.method("Yzw2206", c -> {
            JSONObject r = new JSONObject();
            r.put("list", bookings(s, c.str("meetingRoomId"), c.str("date")));
            return r;
        });
        s.method("Yzw2204", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject m : s.table("meetings")) {
                String st = state(m);
                if (m.getString("meetingRoomId") != null && !m.getString("meetingRoomId").isEmpty() && c.userId().equals(m.getString("createUserId"))
                        && "0".equals(c.str("status")) == ("0".equals(st) || "1".equals(st))) {
                    JSONObject e = new JSONObject(true);
                    e.put("id", m.getString("id"));
                    e.put("meetingContent", m.getString("meetingContent"));
                    e.put("meetingAddress", room(s, m.getString("meetingRoomId")).getString("name"));
                    e.put("startDate", m.getString("startDate"));
                    e.put("endDate", m.getString("endDate"));
                    e.put("status", "3".equals(st) ? "2" : "0".equals(c.str("status")) ? "0" : "1");
                    list.add(e);
                }
            }
            return page(c, list);
        });
        s.method("Yzw2205", c -> {
            JSONObject m = meeting(s, c.str("id")), room = room(s, m.getString("meetingRoomId")), r = new JSONObject(true);
            r.put("meetingContent", m.getString("meetingContent"));
            r.put("meetingDate", date(m));
            r.put("meetingAddress", room.getString("address"));
            r.put("meetingRoomName", room.getString("name"));
            r.put("meetingRoomId", room.getString("id"));
            r.put("meetingRequire", m.getString("meetingRequire"));
            r.put("roomDeptName", room.getString("deptName"));
            r.put("rates", room.getString("rates"));
            r.put("note", room.getString("note"));
            r.put("createUserName", m.getString("createUserName"));
            r.put("mobile", user(s, m.getString("createUserId")).getString("mobilePhone"));
            r.put("deptNames", user(s, m.getString("createUserId")).getString("deptName"));
            return r;
        });
        // Common meetings: create, detail, attend, people, cancel, operation records, sign-in.
        s.method("Yzw1611", c -> {
            LocalDateTime from = time(c.str("startDate")), to = time(c.str("endDate"));
            if (from == null || to == null || !to.isAfter(from)) {
                throw new YzwServer.Fail("1001", "会议时间不正确");
            }
            for (JSONObject b : s.table("meetings")) {
                if (!c.str("meetingRoomId").isEmpty() && c.str("meetingRoomId").equals(b.getString("meetingRoomId")) && !"3".equals(state(b))
                        && from.isBefore(time(b.getString("endDate"))) && to.isAfter(time(b.getString("startDate")))) {
                    throw new YzwServer.Fail("1002", "该时段会议室已被预约");
                }
            }
            JSONObject m = new JSONObject(true);
            m.put("id", s.newId());
            m.put("meetingType", "0");
            for (String k : new String[]{"meetingContent", "meetingAddress", "meetingRoomId", "startDate", "endDate", "attachmentIds", "meetingSign", "meetingRequire"}) {
                m.put(k, c.str(k));
            }
            m.put("createUserId", c.userId());
            m.put("createUserName", c.str("currentUserName"));
            m.put("createDate", LocalDateTime.now().format(MIN));
            m.put("users", new JSONArray());
            addUser(s, m, c.userId(), "1");
            for (Object u : c.args.getJSONArray("userList")) {
                addUser(s, m, ((JSONObject) u).getString("userId"), "3");
            }
            s.table("meetings").add(m);
            op(s, m, c.str("currentUserName") + "发起了会议");
            return m.getString("id");
        });
        s.method("Yzw1614", c -> {
            JSONObject m = meeting(s, c.str("id")), me = member(m, c.userId()), d = new JSONObject(true);
            me.put("read", "1");
            for (String k : new String[]{"id", "meetingContent", "meetingAddress", "meetingRoomId", "startDate", "endDate", "meetingSign", "meetingRequire", "createUserId", "createUserName", "createDate"}) {
                d.put(k, m.getString(k));
            }
            JSONObject creator = user(s, m.getString("createUserId"));
            d.put("createUserImage", creator.getString("userImg"));
            d.put("deptNames", creator.getString("deptName"));
            d.put("meetingRoomName", room(s, m.getString("meetingRoomId")).getString("name"));
            d.put("meetingDate", date(m));
            d.put("receiveUserCount", String.valueOf(people(m, null).size()));
            d.put("attendCount", String.valueOf(people(m, "1").size()));
            d.put("signStatus", "0".equals(m.getString("meetingSign")) ? "0" : "1");
            d.put("userSignStatus", me.getString("signDate") == null ? "0" : "1");
            d.put("attendType", attendType(me.getString("join")));
            String st = state(m);
            d.put("meetingtype", "3".equals(st) ? "2" : "2".equals(st) ? "1" : "0");
            d.put("meetingState", st);
            JSONArray files = new JSONArray();
            for (String id : m.getString("attachmentIds").split(",")) {
                JSONObject f = s.find("files", "attachmentId", id);
                if (f != null) {
                    JSONObject a = (JSONObject) f.clone();
                    a.put("id", id);
                    files.add(a);
                }
            }
            d.put("attachmentList", files);
            d.put("meetingTask", new JSONArray());
            return d;
        });
        s.method("Yzw1624", c -> {
            JSONObject m = meeting(s, c.str("id"));
            member(m, c.userId()).put("join", "0".equals(c.str("attendType")) ? "1" : "2");
            op(s, m, user(s, c.userId()).getString("name") + ("0".equals(c.str("attendType")) ? "确认参会" : "不参加会议"));
            return null;
        });
        s.method("Yzw1616", c -> {
            JSONObject m = meeting(s, c.str("id"));
            for (Object u : c.args.getJSONArray("userList")) {
                addUser(s, m, ((JSONObject) u).getString("userId"), "3");
            }
            op(s, m, c.str("currentUserName") + "添加了参会人");
            return null;
        });
        s.method("Yzw1615", c -> {
            JSONObject m = meeting(s, c.str("id"));
            if (!c.userId().equals(m.getString("createUserId"))) {
                throw new YzwServer.Fail("1003", "只有发起人可以取消会议");
            }
            m.put("cancelled", "1");
            op(s, m, c.str("currentUserName") + "取消了会议");
            return null;
        });
        s.method("Yzw1619", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : s.table("meetingOps")) {
                if (c.str("id").equals(o.getString("meetingId"))) {
                    list.add(o);
                }
            }
            return list;
        });
        s.method("Yzw1617", c -> {
            JSONArray list = new JSONArray();
            for (Object o : meeting(s, c.str("id")).getJSONArray("users")) {
                JSONObject u = (JSONObject) o, e = new JSONObject(true);
                if (c.str("attendType").isEmpty() || c.str("attendType").equals(attendType(u.getString("join")))) {
                    e.put("userId", u.getString("userId"));
                    e.put("userName", u.getString("userName"));
                    e.put("userImage", u.getString("userImg"));
                    e.put("deptId", u.getString("deptId"));
                    e.put("deptName", u.getString("deptName"));
                    e.put("attendType", attendType(u.getString("join")));
                    e.put("readStatus", "1".equals(u.getString("read")) ? "1" : "0");
                    list.add(e);
                }
            }
            return page(c, list);
        });
        s.method("Yzw1618", c -> {
            JSONArray list = new JSONArray();
            for (Object o : meeting(s, c.str("id")).getJSONArray("users")) {
                JSONObject u = (JSONObject) o, e = new JSONObject(true);
                if ("1".equals(c.str("signStatus")) == (u.getString("signDate") != null)) {
                    e.put("userId", u.getString("userId"));
                    e.put("userName", u.getString("userName"));
                    e.put("userImage", u.getString("userImg"));
                    e.put("deptName", u.getString("deptName"));
                    e.put("signStatus", u.getString("signDate") == null ? "0" : "1");
                    e.put("signDate", u.getString("signDate"));
                    list.add(e);
                }
            }
            return page(c, list);
        });
        // A PNG of the QR code of the text the scanner reads ("yzw_normalMeeting?<id>").
        s.method("Yzw1625", c -> {
            JSONObject m = meeting(s, c.str("id")), r = new JSONObject();
            r.put("qrCode", s.putFile("qrcode.png", qrPng("yzw_normalMeeting?" + m.getString("id"))).getString("fileUrl"));
            return r;
        });
        s.method("Yzw1626", c -> {
            JSONObject m = meeting(s, c.str("id")), me = member(m, c.userId()), r = new JSONObject(true);
            String st = state(m);
            r.put("meetingDate", date(m));
            if ("3".equals(st) || "2".equals(st)) {
                r.put("resultStatus", "3".equals(st) ? "1" : "2");
                r.put("notice", "3".equals(st) ? "会议已取消" : "会议已结束");
            } else if (!signWindow(m)) {
                r.put("resultStatus", "3");
                r.put("notice", "签到未开始?请在签到时间内扫码");
            } else if (me.getString("signDate") != null) {
                r.put("resultStatus", "5");
                r.put("notice", "您已签到");
            } else {
                me.put("signDate", LocalDateTime.now().format(MIN));
                op(s, m, c.str("currentUserName") + "签到");
                r.put("resultStatus", "4");
                r.put("notice", "签到成功");
            }
            r.put("signTime", me.getString("signDate"));
            r.put("isStart", "1".equals(st) ? "1" : "0");
            r.put("isShowButton", "1");
            return r;
        });
        // Old common-meeting list: meetingtype "0" not ended, "1" ended, "2" cancelled.
        s.method("Yzw1610", c -> {
            String uid = c.userId(), send = c.str("sendType"), att = c.str("attendType"), kw = c.str("keywords");
            JSONArray list = new JSONArray();
            for (JSONObject m : mine(s, c, m -> "0".equals(m.getString("meetingType"))
                    && c.str("meetingtype").equals("3".equals(state(m)) ? "2" : "2".equals(state(m)) ? "1" : "0")
                    && (send.isEmpty() || "0".equals(send) == uid.equals(m.getString("createUserId")))
                    && (att.isEmpty() || att.equals(attendType(join(m, uid)))) && title(m).contains(kw))) {
                JSONObject e = new JSONObject(true);
                for (String k : new String[]{"id", "meetingContent", "meetingAddress", "createUserId", "createUserName", "createDate"}) {
                    e.put(k, m.getString(k));
                }
                e.put("meetingDate", date(m));
                e.put("attendType", attendType(join(m, uid)));
                e.put("readStatus", "1".equals(member(m, uid).getString("read")) ? "1" : "0");
                list.add(e);
            }
            return page(c, list);
        });
    }

    static JSONObject meeting(YzwServer s, String id) {
        JSONObject m = s.find("meetings", "id", id);
        if (m == null) {
            throw new YzwServer.Fail("1001", "会议不存在");
        }
        return m;
    }

    static JSONObject user(YzwServer s, String id) {
        JSONObject u = s.find("users", "userId", id);
        return u == null ? new JSONObject() : u;
    }

    static JSONObject room(YzwServer s, String id) {
        JSONObject r = s.find("rooms", "id", id);
        return r == null ? new JSONObject() : r;
    }

    /** The caller's record in the meeting (empty when not invited). */
    static JSONObject member(JSONObject m, String uid) {
        for (Object o : m.getJSONArray("users")) {
            if (uid.equals(((JSONObject) o).getString("userId"))) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    static String join(JSONObject m, String uid) {
        return member(m, uid).getString("join");
    }

    /** join "1"/"2"/"3" as the common meeting screens read it: "0" confirmed, "1" not attending, "2" no answer. */
    static String attendType(String join) {
        return "1".equals(join) ? "0" : "2".equals(join) ? "1" : "2";
    }

    static void addUser(YzwServer s, JSONObject m, String uid, String join) {
        if (member(m, uid).isEmpty()) {
            JSONObject u = user(s, uid), e = new JSONObject(true);
            e.put("userId", uid);
            e.put("userName", u.getString("name"));
            e.put("userImg", u.getString("userImg"));
            e.put("deptId", u.getString("deptId"));
            e.put("deptName", u.getString("deptName"));
            e.put("join", join);
            m.getJSONArray("users").add(e);
        }
    }

    /** The meetings the caller created or was invited to that match. */
    static List<JSONObject> mine(YzwServer s, YzwServer.Call c, Predicate<JSONObject> match) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s.table("meetings")) {
            if (!member(m, c.userId()).isEmpty() && match.test(m)) {
                list.add(m);
            }
        }
        return list;
    }

    static JSONArray people(JSONObject m, String join) {
        JSONArray list = new JSONArray();
        for (Object o : m.getJSONArray("users")) {
            if (join == null || join.equals(((JSONObject) o).getString("join"))) {
                list.add(((JSONObject) o).clone());
            }
        }
        return list;
    }

    static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text.substring(0, 16), MIN);
        } catch (Exception e) {
            return null;
        }
    }

    static String title(JSONObject m) {
        return "0".equals(m.getString("meetingType")) ? m.getString("meetingContent") : m.getString("title");
    }

    static String date(JSONObject m) {
        return "0".equals(m.getString("meetingType")) ? m.getString("startDate") + " - " + m.getString("endDate").substring(11) : m.getString("planStartTime");
    }

    /** Minutes until a voice/video meeting's planned start. */
    static String surplus(JSONObject m) {
        LocalDateTime t = time("0".equals(m.getString("meetingType")) ? m.getString("startDate") : m.getString("planStartTime"));
        return t == null ? "" : String.valueOf(Duration.between(LocalDateTime.now(), t).toMinutes());
    }

    /** "0" not started, "1" going on, "2" ended, "3" cancelled; common meetings by their hours. */
    static String state(JSONObject m) {
        if (!"0".equals(m.getString("meetingType"))) {
            return m.getString("status");
        }
        LocalDateTime now = LocalDateTime.now();
        return "1".equals(m.getString("cancelled")) ? "3" : now.isBefore(time(m.getString("startDate"))) ? "0"
                : now.isBefore(time(m.getString("endDate"))) ? "1" : "2";
    }

    /** Sign-in is open from 15 ("1") or 30 ("2") minutes before the start to the end. */
    static boolean signWindow(JSONObject m) {
        String sign = m.getString("meetingSign");
        if (!"0".equals(m.getString("meetingType")) || sign == null || "0".equals(sign) || "3".equals(state(m))) {
            return false;
        }
        LocalDateTime now = LocalDateTime.now();
        return now.isAfter(time(m.getString("startDate")).minusMinutes("1".equals(sign) ? 15 : 30)) && now.isBefore(time(m.getString("endDate")));
    }

    static JSONObject page(YzwServer.Call c, JSONArray list) {
        int no = c.str("pageNo").isEmpty() ? 1 : Integer.parseInt(c.str("pageNo"));
        int size = c.str("pageSize").isEmpty() ? list.size() : Integer.parseInt(c.str("pageSize"));
        JSONObject r = new JSONObject(true);
        r.put("count", String.valueOf(list.size()));
        r.put("list", new JSONArray(list.subList(Math.min(list.size(), (no - 1) * size), Math.min(list.size(), no * size))));
        return r;
    }

    static JSONArray bookings(YzwServer s, String roomId, String day) {
        JSONArray list = new JSONArray();
        for (JSONObject m : s.table("meetings")) {
            if (roomId.equals(m.getString("meetingRoomId")) && !"3".equals(state(m)) && m.getString("startDate").startsWith(day)) {
                JSONObject e = new JSONObject(true);
                e.put("date", day);
                for (String k : new String[]{"startDate", "endDate", "meetingContent", "createUserId", "createUserName"}) {
                    e.put(k, m.getString(k));
                }
                e.put("mobile", user(s, m.getString("createUserId")).getString("mobilePhone"));
                list.add(e);
            }
        }
        return list;
    }

    static void op(YzwServer s, JSONObject m, String content) {
        JSONObject o = new JSONObject(true);
        o.put("meetingId", m.getString("id"));
        o.put("content", content);
        o.put("handleTime", LocalDateTime.now().format(MIN));
        s.table("meetingOps").add(o);
    }

    static JSONArray records(YzwServer s, String meetingId) {
        JSONArray list = new JSONArray();
        for (JSONObject r : s.table("meetingRecords")) {
            if (meetingId.equals(r.getString("meetingId"))) {
                list.add(r);
            }
        }
        return list;
    }

    static JSONObject addRecord(YzwServer s, YzwServer.Call c) {
        JSONObject m = meeting(s, c.str("meetingId")), r = new JSONObject(true);
        r.put("id", s.newId());
        r.put("meetingId", m.getString("id"));
        r.put("title", c.str("title"));
        r.put("content", c.str("content"));
        r.put("attachmentIds", c.str("attachmentIds"));
        r.put("createUserId", c.userId());
        r.put("createDate", LocalDateTime.now().format(MIN));
        r.put("lastUpdateUserName", user(s, c.userId()).getString("name"));
        s.table("meetingRecords").add(r);
        op(s, m, r.getString("lastUpdateUserName") + "添加了会议记录");
        return r;
    }

    /** A PNG of the QR code of text, black on white, 300 pixels a side. */
    private static byte[] qrPng(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < bits.getWidth(); x++) {
            for (int y = 0; y < bits.getHeight(); y++) {
                image.setRGB(x, y, bits.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static JSONObject recordDetail(YzwServer s, String id) {
        JSONObject r = s.find("meetingRecords", "id", id);
        if (r == null) {
            throw new YzwServer.Fail("1001", "会议记录不存在");
        }
        JSONObject d = (JSONObject) r.clone();
        JSONArray files = new JSONArray();
        for (String fid : r.getString("attachmentIds").split(",")) {
            JSONObject f = s.find("files", "attachmentId", fid), a = new JSONObject(true);
            if (f != null) {
                a.put("attachmentId", fid);
                a.put("originalFileName", f.getString("originalfilename"));
                a.put("type", f.getString("type"));
                files.add(a);
            }
        }
        d.put("meetingSummaryAttachmentVOList", files);
        return d;
    }

    static Object deleteRecord(YzwServer s, YzwServer.Call c) {
        JSONObject r = s.find("meetingRecords", "id", c.str("id"));
        if (r == null || !c.userId().equals(r.getString("createUserId"))) {
            throw new YzwServer.Fail("1004", "只能删除自己的会议记录");
        }
        s.table("meetingRecords").remove(r);
        op(s, meeting(s, r.getString("meetingId")), c.str("currentUserName") + "删除了会议记录");
        return null;
    }
}
