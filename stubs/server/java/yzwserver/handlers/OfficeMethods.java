// Stand-in server methods of the office work: schedules, sign-in, health check-in, reminders, documents, reports, bulletins, key work, FAQ, feedback, notices.
package yzwserver.handlers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import yzwserver.YzwServer;
import yzwserver.YzwServer.Call;
import yzwserver.YzwServer.Fail;

public class OfficeMethods {

    static final String DAY = "yyyy-MM-dd", MINUTE = "yyyy-MM-dd HH:mm", SECOND = "yyyy-MM-dd HH:mm:ss";

    public static void register(YzwServer s) {
        // ---- leader schedule ----
        // Yzw1140 {yearMonth yyyy-MM, leaderId}: the days of that month with a schedule the caller may see.
        s.method("Yzw1140", c -> {
            List<String> days = new ArrayList<>();
            for (JSONObject e : schedules(s, c)) {
                for (String d : spanDays(e)) {
                    if (d.startsWith(c.str("yearMonth")) && !days.contains(d)) {
                        days.add(d);
                    }
                }
            }
            days.sort(null);
            return obj("list", days);
        });
        // Yzw1141 {yearMonth yyyy-MM-dd, leaderId}: that day's entries, by start time.
        s.method("Yzw1141", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject e : schedules(s, c)) {
                if (spanDays(e).contains(c.str("yearMonth"))) {
                    list.add(pick(e, "id", "content", "startTime", "endTime"));
                }
            }
            list.sort((a, b) -> ((JSONObject) a).getString("startTime").compareTo(((JSONObject) b).getString("startTime")));
            return obj("list", list);
        });
        // Yzw1142 {id}: the detail; 1003 when it is gone.
        s.method("Yzw1142", c -> {
            JSONObject e = s.find("schedules", "id", c.str("id"));
            if (e == null) {
                throw new Fail("1003", "此日程已被删除");
            }
            JSONObject leader = user(s, e.getString("leaderId"));
            JSONObject d = pick(e, "leaderId", "leaderName", "content", "address", "startTime", "endTime", "userId", "userName", "rangeType", "deptIds", "userIds");
            d.put("leaderIcon", leader.getString("userImg"));
            d.put("leaderDeptName", leader.getString("deptName"));
            d.put("hasPermissions", mayEdit(s, c.userId(), e.getString("leaderId")) ? "1" : "0");
            d.put("attachmentList", attachments(s, e.getString("attachmentIds")));
            return d;
        });
        // Yzw1143 {content, address, leaderId, leaderName, startTime, endTime, rangeType, deptIds, userIds, attachmentIds}: a new entry.
        s.method("Yzw1143", c -> {
            JSONObject e = new JSONObject(true);
            e.put("id", s.newId());
            e.put("userId", c.userId());
            e.put("userName", user(s, c.userId()).getString("name"));
            s.table("schedules").add(saveSchedule(s, c, e));
            return e.getString("id");
        });
        // Yzw1149 {id, ...as Yzw1143}: the entry changed.
        s.method("Yzw1149", c -> saveSchedule(s, c, schedule(s, c)).getString("id"));
        // Yzw1150 {id}: the entry deleted.
        s.method("Yzw1150", c -> {
            JSONObject e = schedule(s, c);
            if (!mayEdit(s, c.userId(), e.getString("leaderId"))) {
                throw new Fail("0001", "无权删除该日程");
            }
            s.table("schedules").remove(e);
            return null;
        });
        // Yzw1144 {leaderId, leaderName, userList[{userId, userName, deptId, deptName}]}: the leader's assistants replaced (by the leader or an admin).
        s.method("Yzw1144", c -> {
            JSONObject me = s.find("users", "userId", c.userId());
            if (!c.userId().equals(c.str("leaderId")) && (me == null || !Arrays.asList("1", "2", "5").contains(me.getString("sysRole")))) {
                throw new Fail("0001", "只有管理员可以为其他领导配置秘书");
            }
            s.table("scheduleAssistants").removeIf(a -> a.getString("leaderId").equals(c.str("leaderId")));
            for (JSONObject u : list(c, "userList")) {
                JSONObject a = pick(u, "userId", "userName", "deptId", "deptName");
                a.put("leaderId", c.str("leaderId"));
                a.put("leaderName", c.str("leaderName"));
                s.table("scheduleAssistants").add(a);
            }
            return null;
        });
        // Yzw1145 {leaderId}: the leader's assistants.
        s.method("Yzw1145", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : where(s, "scheduleAssistants", "leaderId", c.str("leaderId"))) {
                JSONObject u = pick(a, "userId", "userName", "deptId", "deptName");
                u.put("userImg", user(s, a.getString("userId")).getString("userImg"));
                list.add(u);
            }
            return obj("list", list);
        });
        // Yzw1146: the leaders whose schedule the caller keeps.
        s.method("Yzw1146", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : where(s, "scheduleAssistants", "userId", c.userId())) {
                list.add(pick(a, "leaderId", "leaderName"));
            }
            return obj("list", list);
        });
        // Yzw2004: the caller's frequent contacts.
        s.method("Yzw2004", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject f : where(s, "frequentContacts", "ownerId", c.userId())) {
                JSONObject u = user(s, f.getString("userId"));
                JSONObject g = obj("userId", f.getString("userId"), "userName", u.getString("name"), "userImg", u.getString("userImg"),
                        "deptId", u.getString("deptId"), "departmentId", u.getString("deptId"), "deptName", u.getString("deptName"));
                list.add(g);
            }
            return obj("linkmanList", list);
        });
        // Yzw2005 {userList[{userId, ...}]}: the caller's frequent contacts replaced.
        s.method("Yzw2005", c -> {
            s.table("frequentContacts").removeIf(f -> f.getString("ownerId").equals(c.userId()));
            for (JSONObject u : list(c, "userList")) {
                s.table("frequentContacts").add(obj("ownerId", c.userId(), "userId", u.getString("userId")));
            }
            return null;
        });

        // ---- field sign-in ----
        // Yzw056: the server's clock.
        s.method("Yzw056", c -> obj("sysTime", now(SECOND)));
        // Yzw057 {userId, longitude, latitude, address, note}: a sign-in at the server's time.
        s.method("Yzw057", c -> {
            JSONObject r = sent(c, "longitude", "latitude", "address", "note");
            r.put("userId", c.userId());
            r.put("signTime", now(SECOND));
            s.table("signIns").add(r);
            return r;
        });
        // Yzw058 {time yyyy-MM, userId}: the month's count and the count of each day, latest first.
        s.method("Yzw058", c -> {
            Map<String, Integer> days = new LinkedHashMap<>();
            int total = 0;
            for (JSONObject r : where(s, "signIns", "userId", c.str("userId"))) {
                if (r.getString("signTime").startsWith(c.str("time"))) {
                    days.merge(r.getString("signTime").substring(0, 10), 1, Integer::sum);
                    total++;
                }
            }
            JSONArray list = new JSONArray();
            days.keySet().stream().sorted((a, b) -> b.compareTo(a)).forEach(d -> list.add(obj("signDate", d, "dayTotal", String.valueOf(days.get(d)))));
            return obj("monthTotal", String.valueOf(total), "tSignYMVOList", list);
        });
        // Yzw059 {date yyyy-MM-dd, userId}: that day's sign-ins.
        s.method("Yzw059", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : where(s, "signIns", "userId", c.str("userId"))) {
                if (r.getString("signTime").startsWith(c.str("date"))) {
                    list.add(r);
                }
            }
            return list;
        });

        // ---- daily health check-in ----
        // Yzw2309 {dateTime yyyy-MM-dd, health 1/0}: the caller's check-in for that day (a later day makes it a make-up).
        // No screen of the code names the check-in's number: 2307, 2308 (records) and 2311 (a department's lists) are the family's; 2309 is the next free.
        s.method("Yzw2309", c -> {
            String day = c.str("dateTime");
            if (day.compareTo(now(DAY)) > 0) {
                throw new Fail("0001", "不能提前打卡");
            }
            if (health(s, c.userId(), day) != null) {
                throw new Fail("0001", "该日已打卡");
            }
            JSONObject r = obj("userId", c.userId(), "dateTime", day, "health", c.str("health"), "signDate", now(DAY));
            s.table("healthSigns").add(r);
            return r;
        });
        // Yzw2307 {startDate, endDate}: each day: health and isPatch (1 on the day, 0 made up, 2 none).
        s.method("Yzw2307", c -> {
            JSONArray data = new JSONArray();
            Calendar day = cal(c.str("startDate"));
            for (Calendar end = cal(c.str("endDate")); !day.after(end); day.add(Calendar.DATE, 1)) {
                String d = format(day.getTime(), DAY);
                JSONObject r = health(s, c.userId(), d);
                data.add(obj("dateTime", d, "health", r == null ? "" : r.getString("health"),
                        "isPatch", r == null ? "2" : d.equals(r.getString("signDate")) ? "1" : "0"));
            }
            return obj("data", data);
        });
        // Yzw2308: the caller's days checked in, all and in a row up to today (or yesterday).
        s.method("Yzw2308", c -> {
            Calendar day = Calendar.getInstance();
            if (health(s, c.userId(), format(day.getTime(), DAY)) == null) {
                day.add(Calendar.DATE, -1);
            }
            int run = 0;
            for (; health(s, c.userId(), format(day.getTime(), DAY)) != null; day.add(Calendar.DATE, -1)) {
                run++;
            }
            return obj("CumulativeCount", String.valueOf(where(s, "healthSigns", "userId", c.userId()).size()), "ContinuousCount", String.valueOf(run));
        });
        // Yzw2311 {deptId, type 1 checked in / 0 not, pageNo, pageSize}: the department's people for today.
        s.method("Yzw2311", c -> {
            List<JSONObject> people = new ArrayList<>();
            for (JSONObject u : s.table("users")) {
                boolean signed = health(s, u.getString("userId"), now(DAY)) != null;
                if ((c.str("deptId").isEmpty() || c.str("deptId").equals(u.getString("deptId"))) && signed == "1".equals(c.str("type"))) {
                    people.add(obj("userId", u.getString("userId"), "userName", u.getString("name"), "userImage", u.getString("userImg"),
                            "deptId", u.getString("deptId"), "deptName", u.getString("deptName")));
                }
            }
            return obj("list", page(c, people), "count", String.valueOf(people.size()));
        });

        // ---- reminders (records of "marks": receiverIds, readIds, deletedIds joined by commas) ----
        // Yzw1503 {content, remindType, sendType, sendTime, attachmentIds, from, userList}: a new reminder; its id.
        s.method("Yzw1503", c -> {
            JSONObject m = sent(c, "content", "remindType", "sendType", "attachmentIds");
            m.put("id", s.newId());
            m.put("sendUserId", c.userId());
            m.put("sendUserName", user(s, c.userId()).getString("name"));
            m.put("sendTime", "1".equals(c.str("sendType")) && !c.str("sendTime").isEmpty() ? c.str("sendTime") : now(SECOND));
            m.put("from", c.args.get("from") instanceof JSONObject ? c.args.getJSONObject("from") : null);
            List<String> to = new ArrayList<>();
            for (JSONObject u : list(c, "userList")) {
                to.add(user(s, u.getString("userId")).getString("userId"));
            }
            m.put("receiverIds", String.join(",", to));
            m.put("readIds", "");
            m.put("deletedIds", "");
            m.put("readTimes", new JSONObject());
            s.table("marks").add(m);
            return m.getString("id");
        });
        // Yzw1504 {id}: the reminder; a receiver who opens it has read it.
        s.method("Yzw1504", c -> {
            JSONObject m = mark(s, c);
            if (ids(m.getString("receiverIds")).contains(c.userId()) && !ids(m.getString("readIds")).contains(c.userId())) {
                m.put("readIds", m.getString("readIds") + "," + c.userId());
                if (m.getJSONObject("readTimes") == null) {
                    m.put("readTimes", new JSONObject());
                }
                m.getJSONObject("readTimes").put(c.userId(), now(MINUTE));
            }
            JSONArray receivers = markUsers(s, m);
            JSONObject d = pick(m, "id", "content", "remindType", "sendType");
            d.put("createUserId", m.getString("sendUserId"));
            d.put("createUserName", m.getString("sendUserName"));
            d.put("createUserImage", user(s, m.getString("sendUserId")).getString("userImg"));
            d.put("sendTimeStr", m.getString("sendTime"));
            d.put("isRemove", ids(m.getString("deletedIds")).contains(c.userId()) ? "1" : "0");
            d.put("markFrom", m.get("from"));
            d.put("markUserVOList", receivers);
            d.put("receiveUserCount", String.valueOf(receivers.size()));
            d.put("receiveUserUnReadCount", String.valueOf(unread(receivers)));
            d.put("markAttachmentVOList", attachments(s, m.getString("attachmentIds")));
            d.put("userInGroupStauts", "1");
            return obj("mark", d);
        });
        // Yzw1505 {id, readStatus 0/1 or none}: the reminder's receivers.
        s.method("Yzw1505", c -> {
            List<JSONObject> users = new ArrayList<>();
            for (Object o : markUsers(s, mark(s, c))) {
                if (c.str("readStatus").isEmpty() || c.str("readStatus").equals(((JSONObject) o).getString("readStatus"))) {
                    users.add((JSONObject) o);
                }
            }
            return obj("markUserList", page(c, users));
        });
        // Yzw1514: the caller's recent receiver groups (the receivers of the caller's last reminders).
        s.method("Yzw1514", c -> {
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<>();
            List<JSONObject> marks = where(s, "marks", "sendUserId", c.userId());
            for (int i = marks.size() - 1; i >= 0 && list.size() < 5; i--) {
                List<String> names = new ArrayList<>();
                for (String id : ids(marks.get(i).getString("receiverIds"))) {
                    names.add(user(s, id).getString("name"));
                }
                if (!names.isEmpty() && !seen.contains(marks.get(i).getString("receiverIds"))) {
                    seen.add(marks.get(i).getString("receiverIds"));
                    list.add(obj("id", marks.get(i).getString("id"), "userName", String.join("、", names), "count", String.valueOf(names.size())));
                }
            }
            return obj("list", list);
        });

        // ---- documents ----
        // Yzw1715 {attachmentId}: where to preview the file, and its size.
        s.method("Yzw1715", c -> {
            JSONObject f = file(s, c.str("attachmentId"));
            return obj("fileUrl", f.getString("fileUrl"), "fileSize", f.getString("size"));
        });
        // Yzw1516 {attachmentId}: the file's details; isSaveToMyAtt 1 when it is in the caller's documents.
        s.method("Yzw1516", c -> {
            JSONObject f = file(s, c.str("attachmentId"));
            JSONObject d = pick(f, "originalfilename", "type", "size");
            d.put("docUrl", f.getString("fileUrl"));
            d.put("shortName", f.getString("originalfilename"));
            d.put("isSaveToMyAtt", myDoc(s, c.userId(), f.getString("attachmentId"), null) != null ? "1" : "0");
            return d;
        });
        // Yzw1515 {attachmentId, type 2 stored on the device, handleUser, handleModule, handleContent, clientType}: logged; downloads counted.
        s.method("Yzw1515", c -> {
            JSONObject op = sent(c, "attachmentId", "type", "handleUser", "handleModule", "handleContent", "clientType");
            op.put("userId", c.userId());
            op.put("time", now(SECOND));
            s.table("fileOperations").add(op);
            if ("2".equals(c.str("type"))) {
                JSONObject f = file(s, c.str("attachmentId"));
                f.put("downCount", String.valueOf(f.getIntValue("downCount") + 1));
            }
            return null;
        });
        // Yzw021 {userId}: a download token for the caller.
        s.method("Yzw021", c -> {
            JSONObject t = obj("userId", c.userId(), "token", java.util.UUID.randomUUID().toString().replace("-", ""),
                    "fileToken", java.util.UUID.randomUUID().toString().replace("-", ""));
            s.table("fileTokens").add(t);
            return pick(t, "token", "fileToken");
        });
        // Yzw0503 {originalFileName}: "" when My Documents holds no such name, else the free name it would get.
        s.method("Yzw0503", c -> obj("newDocName", freeName(s, c.userId(), c.str("originalFileName"))));
        // Yzw0502 {id}: the file saved to the caller's documents (under a free name on a clash).
        s.method("Yzw0502", c -> {
            JSONObject f = file(s, c.str("id"));
            if (myDoc(s, c.userId(), f.getString("attachmentId"), null) != null) {
                throw new Fail("0001", "该文件已在我的文档中");
            }
            String name = f.getString("originalfilename");
            String free = freeName(s, c.userId(), name);
            JSONObject d = obj("id", s.newId(), "userId", c.userId(), "folderId", "", "attachmentId", f.getString("attachmentId"),
                    "name", (free.isEmpty() ? name : free) + "." + f.getString("type"), "size", f.getString("size"), "createTime", now(SECOND));
            s.table("myDocuments").add(d);
            return d;
        });

        // ---- daily reports (1541-1546) and department bulletins (1547-1552) ----
        papers(s, "dailies", 1541);
        papers(s, "bulletins", 1547);
        // The reports' readers: the code names 1552 only (bulletins); the report family sits 6 below the bulletins' (1541-1545 as 1547-1551).
        s.method("Yzw1546", c -> readers(s, "dailies", c));
        s.method("Yzw1552", c -> readers(s, "bulletins", c));

        // ---- yearly key work ----
        // Yzw1521: per department, its tasks done and all.
        s.method("Yzw1521", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject d : s.table("departments")) {
                List<JSONObject> works = where(s, "keyworks", "deptId", d.getString("deptId"));
                if (!works.isEmpty()) {
                    String last = works.stream().map(w -> w.getString("lastUpdateTime")).max(String::compareTo).get();
                    long done = works.stream().filter(w -> "3".equals(w.getString("handleStatus"))).count();
                    list.add(obj("deptId", d.getString("deptId"), "deptName", d.getString("deptName"), "finishNum", String.valueOf(done),
                            "allNum", String.valueOf(works.size()), "lastUpdateTime", last));
                }
            }
            return obj("list", list);
        });
        // Yzw1522 {deptId, type 0 open / 1 done, taskStatus, overplusDate, endStatus, endDate, keywords}: the department's tasks.
        s.method("Yzw1522", c -> {
            List<JSONObject> works = new ArrayList<>();
            for (JSONObject w : where(s, "keyworks", "deptId", c.str("deptId"))) {
                boolean done = "3".equals(w.getString("handleStatus"));
                if (done == "1".equals(c.str("type")) && w.getString("content").contains(c.str("keywords"))
                        && anyOf(c.str(done ? "endStatus" : "taskStatus"), w.getString(done ? "timeStatus" : "handleStatus"))
                        && within(c.str(done ? "endDate" : "overplusDate"), w.getString(done ? "finishTime" : "lastTime"), done)) {
                    works.add(w);
                }
            }
            return obj("list", page(c, works), "count", String.valueOf(works.size()));
        });

        // ---- FAQ and feedback ----
        // Yzw2001 {keywords}: the questions whose title or text holds the keywords.
        s.method("Yzw2001", c -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject q : s.table("questions")) {
                if (q.getString("title").contains(c.str("keywords")) || q.getString("listContent").contains(c.str("keywords"))) {
                    found.add(q);
                }
            }
            return obj("list", page(c, found));
        });
        // Yzw2006: the support contact.
        s.method("Yzw2006", c -> {
            JSONObject service = s.table("customerService").get(0);
            return obj("userId", service.getString("userId"), "userName", user(s, service.getString("userId")).getString("name"),
                    "customServiceMobole", service.getString("mobile"));
        });
        // Yzw2003 {content, attachmentIds}: the caller's feedback.
        s.method("Yzw2003", c -> {
            if (c.str("content").isEmpty()) {
                throw new Fail("0001", "请输入反馈内容");
            }
            JSONObject f = sent(c, "content", "attachmentIds");
            f.put("id", s.newId());
            f.put("userId", c.userId());
            f.put("createTime", now(SECOND));
            s.table("feedbacks").add(f);
            return f.getString("id");
        });

        // ---- notices ----
        // Yzw1513: the caller's work notices, latest first.
        s.method("Yzw1513", c -> page(c, latest(where(s, "workNotices", "userId", c.userId()))));
        // Yzw1554 {id}: the work notice, now read.
        s.method("Yzw1554", c -> {
            JSONObject n = s.find("workNotices", "id", c.str("id"));
            if (n == null) {
                throw new Fail("0001", "该通知不存在");
            }
            n.put("isRead", "1");
            return n;
        });
        // Yzw1555 {userId, msgTitle}: the user's pushed messages whose title holds msgTitle, latest first.
        s.method("Yzw1555", c -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : where(s, "messages", "userId", c.str("userId"))) {
                if (m.getString("msgTitle").contains(c.str("msgTitle"))) {
                    found.add(m);
                }
            }
            return page(c, latest(found));
        });
        // Yzw032 {userId}: the message types; subTag 1 where the user is subscribed.
        s.method("Yzw032", c -> {
            List<String> off = unsubscribed(s, c.str("userId"));
            JSONArray list = new JSONArray();
            for (JSONObject t : s.table("messageTypes")) {
                list.add(obj("msgTypeCode", t.getString("msgTypeCode"), "msgTypeName", t.getString("msgTypeName"),
                        "subTag", off.contains(t.getString("msgTypeCode")) ? "0" : "1"));
            }
            return list;
        });
        // Yzw036 {userId, belongSystem, unSubTypeCodes}: the types the user turned off.
        s.method("Yzw036", c -> {
            s.table("messageSubscriptions").removeIf(r -> r.getString("userId").equals(c.str("userId")));
            s.table("messageSubscriptions").add(obj("userId", c.str("userId"), "unSubTypeCodes", c.str("unSubTypeCodes")));
            return obj();
        });

        // Yzw2022: the caller has passed the certificate test (Yzw2023 reads it back).
        s.method("Yzw2022", c -> {
            JSONObject u = s.find("users", "userId", c.userId());
            if (u == null) {
                throw new Fail("0001", "用户不存在");
            }
            u.put("caActivateStatus", "1");
            return null;
        });
    }

    /** A paper family (daily reports or bulletins) under base+0 list, +1 add, +2 modify, +3 delete, +4 detail. */
    static void papers(YzwServer s, String table, int base) {
        // list {type 0 received / 1 sent, readStatus, keywords}
        s.method("Yzw" + base, c -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : latest(s.table(table))) {
                JSONObject me = receiver(p, c.userId());
                boolean sent = p.getString("createUserId").equals(c.userId());
                if (("1".equals(c.str("type")) ? sent : me != null) && p.getString("content").contains(c.str("keywords"))
                        && (c.str("readStatus").isEmpty() || me != null && c.str("readStatus").equals(me.getString("readStatus")))) {
                    JSONObject item = pick(p, "id", "content", "createUserName", "deptNames", "createTime");
                    item.put("readStatus", me == null ? "" : me.getString("readStatus"));
                    found.add(item);
                }
            }
            return obj("list", page(c, found), "count", String.valueOf(found.size()));
        });
        // add {content, userList, attachmentIds, ...}: its id
        s.method("Yzw" + (base + 1), c -> {
            if (c.str("content").trim().isEmpty()) {
                throw new Fail("0001", "内容不能为空");
            }
            JSONObject me = user(s, c.userId());
            JSONObject p = sent(c, "content", "attachmentIds", "longitude", "latitude", "address");
            p.put("id", s.newId());
            p.put("createUserId", c.userId());
            p.put("createUserName", me.getString("name"));
            p.put("deptNames", me.getString("deptName"));
            p.put("createTime", now(MINUTE));
            List<String> to = new ArrayList<>();
            for (JSONObject u : list(c, "userList")) {
                to.add(u.getString("userId"));
            }
            p.put("receivers", receivers(s, to));
            s.table(table).add(p);
            return p.getString("id");
        });
        // modify {id, content, attachmentIds}
        s.method("Yzw" + (base + 2), c -> {
            JSONObject p = own(s, table, c);
            p.put("content", c.str("content"));
            p.put("attachmentIds", c.str("attachmentIds"));
            p.put("lastUpdateTime", now(MINUTE));
            return null;
        });
        // delete {id}
        s.method("Yzw" + (base + 3), c -> {
            s.table(table).remove(own(s, table, c));
            return null;
        });
        // detail {id}: "" when it is gone; a receiver who opens it has read it
        s.method("Yzw" + (base + 4), c -> {
            JSONObject p = s.find(table, "id", c.str("id"));
            if (p == null) {
                return null;
            }
            JSONArray receivers = p.getJSONArray("receivers");
            read(receivers, c.userId(), "readTime");
            JSONObject d = pick(p, "content", "createTime", "createUserId", "createUserName", "deptNames", "lastUpdateTime");
            d.put("createUserImage", user(s, p.getString("createUserId")).getString("userImg"));
            d.put("receiveUserCount", String.valueOf(receivers.size()));
            d.put("receiveUserUnReadCount", String.valueOf(unread(receivers)));
            d.put("dailyAttachmentVOList", attachments(s, p.getString("attachmentIds")).toJSONString());
            d.put("dailyReceiveVOList", receivers.toJSONString());
            return d;
        });
    }

    /** Readers {id, readStatus}: the paper's receivers of that status. */
    static Object readers(YzwServer s, String table, Call c) {
        JSONObject p = s.find(table, "id", c.str("id"));
        JSONArray list = new JSONArray();
        for (Object o : p == null ? new JSONArray() : p.getJSONArray("receivers")) {
            JSONObject r = (JSONObject) o;
            if (c.str("readStatus").isEmpty() || c.str("readStatus").equals(r.getString("readStatus"))) {
                list.add(pick(r, "userId", "userName", "userImage", "readTime", "readStatus"));
            }
        }
        return obj("list", list);
    }

    /** The paper, when the caller wrote it. */
    static JSONObject own(YzwServer s, String table, Call c) {
        JSONObject p = s.find(table, "id", c.str("id"));
        if (p == null) {
            throw new Fail("0001", "该记录已删除");
        }
        if (!p.getString("createUserId").equals(c.userId())) {
            throw new Fail("0001", "只能修改自己发出的内容");
        }
        return p;
    }

    // ---- schedules ----

    /** The leader's entries the caller may see. */
    static List<JSONObject> schedules(YzwServer s, Call c) {
        List<JSONObject> found = new ArrayList<>();
        JSONObject viewer = user(s, c.userId());
        for (JSONObject e : where(s, "schedules", "leaderId", c.str("leaderId"))) {
            String range = e.getString("rangeType");
            if (mayEdit(s, c.userId(), e.getString("leaderId")) || c.userId().equals(e.getString("userId")) || "1".equals(range)
                    || "2".equals(range) && ids(e.getString("deptIds")).contains(viewer.getString("deptId"))
                    || "3".equals(range) && ids(e.getString("userIds")).contains(c.userId())) {
                found.add(e);
            }
        }
        return found;
    }

    /** The leader and the leader's assistants may change the leader's schedule. */
    static boolean mayEdit(YzwServer s, String userId, String leaderId) {
        if (userId.equals(leaderId)) {
            return true;
        }
        for (JSONObject a : where(s, "scheduleAssistants", "leaderId", leaderId)) {
            if (userId.equals(a.getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject schedule(YzwServer s, Call c) {
        JSONObject e = s.find("schedules", "id", c.str("id"));
        if (e == null) {
            throw new Fail("1003", "此日程已被删除");
        }
        return e;
    }

    /** Checks and copies the sent fields into e. */
    static JSONObject saveSchedule(YzwServer s, Call c, JSONObject e) {
        if (!mayEdit(s, c.userId(), c.str("leaderId")) || e.containsKey("leaderId") && !mayEdit(s, c.userId(), e.getString("leaderId"))) {
            throw new Fail("0001", "无权维护该领导的日程");
        }
        if (c.str("endTime").compareTo(c.str("startTime")) < 0) {
            throw new Fail("1002", "结束时间不能早于开始时间");
        }
        e.putAll(sent(c, "content", "address", "leaderId", "leaderName", "startTime", "endTime", "rangeType", "deptIds", "userIds", "attachmentIds"));
        return e;
    }

    /** The days (yyyy-MM-dd) an entry spans. */
    static List<String> spanDays(JSONObject e) {
        List<String> days = new ArrayList<>();
        Calendar day = cal(e.getString("startTime").substring(0, 10));
        for (Calendar end = cal(e.getString("endTime").substring(0, 10)); !day.after(end); day.add(Calendar.DATE, 1)) {
            days.add(format(day.getTime(), DAY));
        }
        return days;
    }

    // ---- reminders, papers ----

    static JSONObject mark(YzwServer s, Call c) {
        JSONObject m = s.find("marks", "id", c.str("id"));
        if (m == null) {
            throw new Fail("0001", "该催一下已被删除");
        }
        return m;
    }

    /** The reminder's receivers: the user's card, readStatus and receiveTime. */
    static JSONArray markUsers(YzwServer s, JSONObject m) {
        JSONArray list = receivers(s, ids(m.getString("receiverIds")));
        for (Object o : list) {
            JSONObject r = (JSONObject) o;
            if (ids(m.getString("readIds")).contains(r.getString("userId"))) {
                r.put("readStatus", "1");
                r.put("receiveTime", m.getJSONObject("readTimes") == null ? "" : m.getJSONObject("readTimes").getString(r.getString("userId")));
            }
        }
        return list;
    }

    /** The receivers as stored: the user's card, unread. */
    static JSONArray receivers(YzwServer s, List<String> picked) {
        JSONArray list = new JSONArray();
        for (String id : picked) {
            JSONObject u = user(s, id);
            list.add(obj("userId", id, "userName", u.getString("name"), "userImage", u.getString("userImg"),
                    "departmentId", u.getString("deptId"), "deptId", u.getString("deptId"), "deptName", u.getString("deptName"),
                    "userInitial", u.getString("userInitial"), "readStatus", "0", "receiveTime", "", "readTime", ""));
        }
        return list;
    }

    static JSONObject receiver(JSONObject paper, String userId) {
        for (Object o : paper.getJSONArray("receivers")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The receiver userId, if unread, has now read it (time under timeKey). */
    static void read(JSONArray receivers, String userId, String timeKey) {
        for (Object o : receivers) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("userId")) && !"1".equals(r.getString("readStatus"))) {
                r.put("readStatus", "1");
                r.put(timeKey, now(MINUTE));
            }
        }
    }

    static int unread(JSONArray receivers) {
        int n = 0;
        for (Object o : receivers) {
            n += "1".equals(((JSONObject) o).getString("readStatus")) ? 0 : 1;
        }
        return n;
    }

    // ---- files ----

    static JSONObject file(YzwServer s, String id) {
        JSONObject f = s.find("files", "attachmentId", id);
        if (f == null) {
            throw new Fail("0001", "文件不存在");
        }
        return f;
    }

    /** The stored files of the comma-joined ids, as the attachment lists read them. */
    static JSONArray attachments(YzwServer s, String ids) {
        JSONArray list = new JSONArray();
        for (String id : ids(ids)) {
            JSONObject f = s.find("files", "attachmentId", id);
            if (f != null) {
                JSONObject a = pick(f, "attachmentId", "originalfilename", "type", "size", "fileUrl");
                a.put("id", id);
                a.put("downCount", f.getString("downCount") == null ? "0" : f.getString("downCount"));
                list.add(a);
            }
        }
        return list;
    }

    static JSONObject myDoc(YzwServer s, String userId, String attachmentId, String docName) {
        for (JSONObject d : where(s, "myDocuments", "userId", userId)) {
            if (attachmentId != null ? attachmentId.equals(d.getString("attachmentId")) : docName.equals(d.getString("name").replaceAll("\\.[^.]*$", ""))) {
                return d;
            }
        }
        return null;
    }

    /** "" when the user's documents hold no such name, else name(n) with the first free n. */
    static String freeName(YzwServer s, String userId, String name) {
        if (myDoc(s, userId, null, name) == null) {
            return "";
        }
        int n = 1;
        while (myDoc(s, userId, null, name + "(" + n + ")") != null) {
            n++;
        }
        return name + "(" + n + ")";
    }

    // ---- health, key work, notices ----

    static JSONObject health(YzwServer s, String userId, String day) {
        for (JSONObject r : where(s, "healthSigns", "userId", userId)) {
            if (day.equals(r.getString("dateTime"))) {
                return r;
            }
        }
        return null;
    }

    /** A filter of comma-joined values: empty passes all. */
    static boolean anyOf(String values, String value) {
        return values.isEmpty() || ids(values).contains(value);
    }

    /** Range 1: within 7 days, 2: within 15 (ahead for open tasks, back for done ones); else all. */
    static boolean within(String range, String date, boolean past) {
        int days = "1".equals(range) ? 7 : "2".equals(range) ? 15 : -1;
        if (days < 0) {
            return true;
        }
        long diff = (cal(date.substring(0, 10)).getTimeInMillis() - cal(now(DAY)).getTimeInMillis()) / 86400000L * (past ? -1 : 1);
        return diff >= 0 && diff <= days;
    }

    static List<String> unsubscribed(YzwServer s, String userId) {
        JSONObject r = s.find("messageSubscriptions", "userId", userId);
        return r == null ? new ArrayList<>() : ids(r.getString("unSubTypeCodes"));
    }

    static List<JSONObject> latest(List<JSONObject> records) {
        List<JSONObject> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> String.valueOf(b.getOrDefault("pushTime", b.get("createTime"))).compareTo(String.valueOf(a.getOrDefault("pushTime", a.get("createTime")))));
        return sorted;
    }

    // ---- records ----

    /** The user's card as the screens read it; a blank card for an unknown id. */
    static JSONObject user(YzwServer s, String id) {
        JSONObject u = s.find("users", "userId", id);
        if (u == null) {
            throw new Fail("0001", "用户不存在");
        }
        JSONObject card = pick(u, "userId", "name", "userImg", "deptId", "deptName", "position", "mobilePhone", "userInitial");
        card.put("deptIds", u.getString("deptId"));
        card.put("deptNames", u.getString("deptName"));
        card.put("dwNames", u.getString("deptName"));
        return card;
    }

    static List<JSONObject> where(YzwServer s, String table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : s.table(table)) {
            if (value.equals(r.getString(key))) {
                found.add(r);
            }
        }
        return found;
    }

    /** The objects of the list sent under key (in args or params). */
    static List<JSONObject> list(Call c, String key) {
        Object v = c.args.containsKey(key) ? c.args.get(key) : c.params.get(key);
        JSONArray a = v instanceof JSONArray ? (JSONArray) v : v instanceof String && ((String) v).startsWith("[") ? JSON.parseArray((String) v) : new JSONArray();
        List<JSONObject> list = new ArrayList<>();
        for (Object o : a) {
            list.add((JSONObject) o);
        }
        return list;
    }

    /** The page pageNo (from 1) of pageSize records. */
    static JSONArray page(Call c, List<JSONObject> records) {
        int no = c.str("pageNo").isEmpty() ? 1 : Integer.parseInt(c.str("pageNo"));
        int size = c.str("pageSize").isEmpty() ? records.size() : Integer.parseInt(c.str("pageSize"));
        JSONArray page = new JSONArray();
        page.addAll(records.subList(Math.min(records.size(), (no - 1) * size), Math.min(records.size(), no * size)));
        return page;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.get(key) == null ? "" : from.get(key));
        }
        return to;
    }

    /** The values sent under keys, "" where none. */
    static JSONObject sent(Call c, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, c.str(key));
        }
        return to;
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : (joined == null ? "" : joined).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static String now(String pattern) {
        return format(new Date(), pattern);
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The day of a yyyy-M-d date (padded or not). */
    static Calendar cal(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
            return c;
        } catch (Exception e) {
            throw new Fail("0001", "日期格式错误: " + date);
        }
    }
}
