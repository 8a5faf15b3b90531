// Stand-in server methods of the main screen: start-up checks, home dashboard, app grid and menu, search, mine tab, reminders list, module launcher, web containers.
package yzwserver.handlers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import yzwserver.YzwServer;
import yzwserver.YzwServer.Call;

public class MainMethods {

    public static void register(YzwServer s) {
        // Start-up (MainActivity)
        s.method("Yzw1424", c -> {
            JSONObject notice = first(s.table("systemNotices"), n -> "1".equals(n.getString("status"))
                    && !s.table("noticeChecks").stream().anyMatch(k -> k.getString("id").equals(n.getString("id")) && k.getString("userId").equals(c.userId())));
            return notice == null ? obj("status", "0") : obj("status", "1", "noticeMsg", notice.getString("noticeMsg"), "id", notice.getString("id"));
        });
        s.method("Yzw1423", c -> {
            s.table("noticeChecks").add(obj("id", c.str("id"), "userId", c.userId()));
            return null;
        });
        s.method("Yzw1152", c -> page(sorted(filter(s.table("messages"), m -> m.getString("userId").equals(c.userId())), "pushTime", true), c));
        s.method("Yzw071", c -> obj("imToken", user(s, c.str("userId")).getString("imToken")));
        s.method("Yzw1501", c -> obj("unReadMarkCount", String.valueOf(filter(s.table("marks"),
                m -> has(m, "receiverIds", c.userId()) && !has(m, "readIds", c.userId()) && !has(m, "deletedIds", c.userId())).size())));
        s.method("Yzw1803", c -> obj("bindDeviceStatus", s.find("devices", "userId", c.userId()) == null ? "0" : "1"));
        s.method("Yzw1805", c -> {
            JSONObject device = c.str("id").isEmpty() ? null : s.find("devices", "id", c.str("id"));
            if (device == null) {
                device = obj("id", s.newId(), "bindDate", now());
                s.table("devices").add(device);
            }
            device.putAll(obj("userId", c.str("userId"), "newDeviceId", c.str("newDeviceId"), "deviceName", c.str("deviceName"), "deviceType", c.str("deviceType")));
            return null;
        });
        s.method("Yzw2023", c -> obj("CAActivateStatus", "1".equals(user(s, c.userId()).getString("caActivateStatus")) ? "1" : "0"));
        s.route("/h5/", ex -> {
            byte[] zip = bundle(s, ex.getRequestURI().getPath().replaceAll(".*/dist-(.*)\\.zip", "$1"));
            ex.sendResponseHeaders(zip == null ? 404 : 200, zip == null ? -1 : zip.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(zip == null ? new byte[0] : zip);
            }
        });
        s.method("Yzw2031", c -> {
            JSONObject newest = s.table("htmlBundles").stream().max((a, b) -> FoundationMethods.compare(a.getString("version"), b.getString("version"))).orElse(null);
            if (newest == null || FoundationMethods.compare(newest.getString("version"), c.str("version")) <= 0) {
                return obj("isUpdate", "0");
            }
            String version = newest.getString("version");
            return obj("isUpdate", "1", "newVersion", version, "fileUrl", s.url() + "/h5/dist-" + version + ".zip", "fileMD5", newest.containsKey("fileMD5") ? newest.getString("fileMD5") : md5(bundle(s, version)));
        });

        // Home dashboard (MainFragment1)
        s.method("Yzw2065", c -> obj("homePageList", homeIcons(s, c.userId())));
        s.method("Yzw1713", c -> sorted(filter(s.table("importantNotices"), n -> n.getString("deptIds").isEmpty()
                || has(n, "deptIds", user(s, c.userId()).getString("deptId"))), "time", true));
        s.method("Yzw2000", c -> {
            List<JSONObject> docs = sorted(pending(s, c.userId()), "docTime", "dx".equals(c.str("order")));
            return obj("count", docs.size(), "list", page(docs, c), "person", obj("personId", c.userId()));
        });
        s.method("Yzw1533", c -> {
            LocalDate today = LocalDate.now();
            List<JSONObject> done = filter(s.table("todoDocs"), d -> d.getString("userId").equals(c.userId()) && "1".equals(d.getString("done")));
            int[] week = new int[7];
            for (int i = 0; i < 7; i++) {
                String day = today.minusDays(6 - i).toString();
                week[i] = filter(done, d -> d.getString("doneTime").startsWith(day)).size();
            }
            String monday = today.with(DayOfWeek.MONDAY).toString();
            int weekDone = filter(done, d -> d.getString("doneTime").compareTo(monday) >= 0).size();
            long below = s.table("users").stream().filter(u -> filter(s.table("todoDocs"), d -> d.getString("userId").equals(u.getString("userId"))
                    && "1".equals(d.getString("done")) && d.getString("doneTime").compareTo(monday) >= 0).size() < weekDone).count();
            return obj("yqsl", String.valueOf(filter(pending(s, c.userId()), d -> d.getString("limitTime").compareTo(today.toString()) < 0).size()),
                    "bzblsl", String.valueOf(weekDone), "bzpm", String.valueOf(below * 100 / s.table("users").size()),
                    "jrblsl", String.valueOf(week[6]), "jrblqs", week[6] < week[5] ? "3" : "1",
                    "jrblqsbl", String.valueOf(week[5] == 0 ? week[6] * 100 : Math.abs(week[6] - week[5]) * 100 / week[5]),
                    "qrnwcqk", Arrays.stream(week).mapToObj(String::valueOf).collect(Collectors.joining(",")));
        });
        s.method("Yzw1708", c -> {
            List<JSONObject> meetings = sorted(filter(s.table("homeMeetings"), m -> has(m, "userIds", c.userId()) && !has(m, "ignoredBy", c.userId())), "startDate", false);
            return obj("count", meetings.size(), "list", page(meetings, c));
        });
        s.method("Yzw1709", c -> {
            JSONObject meeting = s.find("homeMeetings", "id", c.str("id"));
            if (meeting == null) {
                throw new YzwServer.Fail("1001", "该事项不存在");
            }
            meeting.put("ignoredBy", meeting.getString("ignoredBy") + "," + c.userId());
            return null;
        });
        s.method("Yzw2213", c -> {
            List<JSONObject> items = sorted(filter(s.table("duchaItems"), d -> d.getString("userId").equals(c.userId())), "ntdate", true);
            return obj("total", String.valueOf(items.size()), "list", page(items, c));
        });

        // App grid and home menu (HomePagerFragment, MainEditActivity)
        s.method("Yzw044", c -> obj("imageList", s.table("banners").stream().map(b -> obj("id", b.getString("id"),
                "url", b.getString("url").startsWith("/") ? s.url() + b.getString("url") : b.getString("url"),
                "dataUrl", b.getString("dataUrl"), "dataUrlType", b.getString("dataUrlType"))).collect(Collectors.toList())));
        s.method("Yzw2066", c -> {
            JSONArray sections = new JSONArray();
            for (String group : s.table("apps").stream().map(a -> a.getString("group")).distinct().collect(Collectors.toList())) {
                sections.add(obj("name", group, "data", filter(s.table("apps"), a -> group.equals(a.getString("group"))).stream().map(MainMethods::icon).collect(Collectors.toList())));
            }
            return obj("resultList", sections);
        });
        s.method("Yzw2064", c -> {
            JSONObject menu = s.find("homeMenus", "userId", c.userId());
            if (menu == null) {
                s.table("homeMenus").add(menu = obj("userId", c.userId()));
            }
            menu.put("iconIds", c.str("iconIds"));
            return null;
        });

        // Search (AllSearchActivity)
        s.method("Yzw2216", c -> {
            String key = c.str("keyWord");
            String tab = c.str("tabCode");
            JSONArray tabs = new JSONArray();
            addTab(tabs, tab, "80101", "联系人", c, filter(s.table("users"), u -> u.getString("name").contains(key) || u.getString("mobilePhone").contains(key)).stream()
                    .map(u -> obj("id", u.getString("userId"), "ucUserId", u.getString("userId"), "name", u.getString("name"), "image", u.getString("userImg"),
                            "mobile", u.getString("mobilePhone"), "telephone", "", "deptName", u.getString("deptName"), "dwName", "", "isActivate", "1")).collect(Collectors.toList()));
            addTab(tabs, tab, "80201", "群组", c, filter(s.table("groups"), g -> String.valueOf(g.getString("name")).contains(key)).stream()
                    .map(g -> obj("groupId", g.getString("id"), "groupName", g.getString("name"), "groupUserName", "", "image", g.getString("image"))).collect(Collectors.toList()));
            addTab(tabs, tab, "80301", "应用", c, filter(s.table("apps"), a -> a.getString("name").contains(key)).stream().map(MainMethods::icon).collect(Collectors.toList()));
            addTab(tabs, tab, "80403", "消息小助手", c, filter(s.table("messages"), m -> m.getString("userId").equals(c.userId())
                    && (m.getString("msgTitle").contains(key) || m.getString("content").contains(key))));
            return obj("data", tabs);
        });
        s.method("Yzw2215", c -> {
            JSONArray rows = c.args.getJSONArray("data");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject who = "0".equals(row.getString("type")) ? user(s, row.getString("id")) : s.find("groups", "id", row.getString("id"));
                row.put("name", who == null ? "" : who.getString("name"));
                row.put("image", who == null ? "" : who.getString(who.containsKey("userId") ? "userImg" : "image"));
            }
            return obj("data", rows == null ? new JSONArray() : rows);
        });
        s.method("Yzw0803", c -> {
            JSONObject me = user(s, c.userId());
            JSONObject other = user(s, c.str("userId"));
            return obj("workRangeAuth", "1".equals(me.getString("lev")) || me.getString("deptId").equals(other.getString("deptId")) ? "1" : "0");
        });

        // Mine tab and reminders tab
        s.method("Yzw070", c -> {
            JSONObject u = (JSONObject) user(s, c.str("userId")).clone();
            u.remove("password");
            return u;
        });
        s.method("Yzw1712", c -> {
            List<JSONObject> tasks = filter(s.table("marks"), m -> has(m, "receiverIds", c.userId()) && !has(m, "deletedIds", c.userId()));
            List<JSONObject> docs = filter(s.table("todoDocs"), d -> d.getString("userId").equals(c.userId()));
            List<JSONObject> praises = filter(s.table("praises"), p -> p.getString("userId").equals(c.userId()));
            return obj("myAllTaskCount", String.valueOf(tasks.size()), "myPendTaskCount", String.valueOf(filter(tasks, m -> !has(m, "readIds", c.userId())).size()),
                    "myAllDocCount", String.valueOf(docs.size()), "myPendDocCount", String.valueOf(pending(s, c.userId()).size()),
                    "myAllPraiseCount", String.valueOf(praises.size()),
                    "myMonthPraiseCount", String.valueOf(filter(praises, p -> p.getString("date").startsWith(LocalDate.now().toString().substring(0, 7))).size()));
        });
        s.method("Yzw1502", c -> {
            String me = c.userId();
            String type = c.str("type");
            List<JSONObject> list = filter(s.table("marks"), m -> {
                boolean sent = me.equals(m.getString("sendUserId"));
                boolean received = has(m, "receiverIds", me);
                boolean deleted = has(m, "deletedIds", me);
                boolean shown = "3".equals(type) ? deleted : !deleted && ("1".equals(type) ? sent : "2".equals(type) ? received : sent || received);
                return shown && m.getString("content").contains(c.str("keywords"))
                        && (c.str("readStatus").isEmpty() || c.str("readStatus").equals(readStatus(m, me)));
            });
            return obj("markList", page(sorted(list, "sendTime", true), c).stream().map(m -> obj("id", m.getString("id"), "content", m.getString("content"),
                    "sendUserName", m.getString("sendUserName"), "sendTime", m.getString("sendTime"), "readStatus", readStatus(m, me))).collect(Collectors.toList()));
        });
        s.method("Yzw1506", c -> {
            JSONObject mark = s.find("marks", "id", c.str("id"));
            if (mark == null) {
                throw new YzwServer.Fail("1001", "提醒不存在");
            }
            String others = Arrays.stream(mark.getString("deletedIds").split(",")).filter(id -> !id.isEmpty() && !id.equals(c.userId())).collect(Collectors.joining(","));
            mark.put("deletedIds", "2".equals(c.str("handleType")) ? others : others + "," + c.userId());
            return null;
        });

        // Module launcher (JumpHelper)
        s.method("Yzw2067", c -> {
            JSONObject app = s.find("apps", "eventId", c.str("eventId"));
            return obj("hasPermission", app != null && (app.getString("levs").isEmpty() || has(app, "levs", user(s, c.userId()).getString("lev"))) ? "1" : "0");
        });
        s.method("Yzw2027", c -> {
            JSONObject app = s.find("apps", "eventId", c.str("eventId"));
            if (app == null || app.getString("jumpUrl") == null) {
                throw new YzwServer.Fail("1001", "未配置该模块地址");
            }
            return obj("jumpUrl", app.getString("jumpUrl").startsWith("/") ? s.url() + app.getString("jumpUrl") : app.getString("jumpUrl"),
                    "isShowWebNaviagtionBar", app.getString("isShowWebNaviagtionBar"));
        });
        s.method("Yzw2028", c -> {
            JSONObject token = obj("token", UUID.randomUUID().toString().replace("-", ""), "userId", c.userId(), "module", c.str("model_name"));
            s.table("tokens").add(token);
            return obj("token", token.getString("token"));
        });

        // Web containers, departments, services
        s.method("Yzw1531", c -> obj("list", filter(s.table("recentGroups"), g -> g.getString("userId").equals(c.userId()) && g.getString("type").equals(c.str("type"))).stream()
                .map(g -> obj("id", g.getString("id"), "userName", g.getString("userName"), "count", g.getJSONArray("list").size())).collect(Collectors.toList())));
        s.method("Yzw1532", c -> {
            JSONObject group = s.find("recentGroups", "id", c.str("id"));
            if (group == null) {
                throw new YzwServer.Fail("1001", "常用组不存在");
            }
            return obj("list", group.getJSONArray("list").stream().map(o -> {
                JSONObject m = (JSONObject) o;
                JSONObject u = s.find("users", "userId", m.getString("userId"));
                return obj("userId", m.getString("userId"), "userName", m.getString("userName"), "userImage", u == null ? "" : u.getString("userImg"),
                        "deptId", m.getString("deptId"), "deptName", m.getString("deptName"));
            }).collect(Collectors.toList()));
        });
        s.method("Yzw1530", c -> {
            JSONArray list = c.args.getJSONArray("list");
            if (list == null || list.isEmpty()) {
                throw new YzwServer.Fail("1001", "请选择人员");
            }
            s.table("recentGroups").add(obj("id", s.newId(), "userId", c.userId(), "type", c.str("type"), "list", list,
                    "userName", list.stream().map(o -> ((JSONObject) o).getString("userName")).collect(Collectors.joining("、"))));
            return null;
        });
        s.method("Yzw1553", c -> obj("iconList", filter(s.table("roleIcons"), r -> r.getString("code").equals(c.str("code")) && r.getString("iconCode").equals(c.str("iconCode"))
                && (r.getString("levs").isEmpty() || has(r, "levs", user(s, c.userId()).getString("lev"))))));
        s.method("Yzw0515", c -> {
            JSONObject file = s.find("files", "attachmentId", c.str("attachmentId"));
            if (file == null) {
                throw new YzwServer.Fail("1001", "附件不存在");
            }
            // the app sends the upload's originalfilename (without the type); a document's name carries it, as Yzw0502 stores it
            s.table("myDocuments").add(obj("id", s.newId(), "userId", c.userId(), "folderId", c.str("folderId"), "attachmentId", c.str("attachmentId"),
                    "name", YzwServer.withType(c.str("attachmentName"), file.getString("type")), "size", c.str("size"), "createTime", now()));
            return null;
        });
        s.method("Yzw1151", c -> notify(s, c, c.str("page")));
        s.method("Yzw1159", c -> notify(s, c, c.str("url")));
    }

    /** A message to each user named in userId (comma-separated): the comment mention, kept where Yzw1152 lists it. */
    private static Object notify(YzwServer s, Call c, String link) {
        for (String id : c.str("userId").split(",")) {
            if (s.find("users", "userId", id) != null) {
                s.table("messages").add(obj("id", s.newId(), "userId", id, "msgTitle", c.str("title"), "content", link, "modelName", "评论",
                        "msgTypeCode", "comment", "isRead", "0", "pushTime", now(), "time", now().substring(11, 16)));
            }
        }
        return null;
    }

    private static void addTab(JSONArray tabs, String wanted, String code, String name, Call c, List<JSONObject> rows) {
        if (wanted.isEmpty() || wanted.equals(code)) {
            tabs.add(obj("tabCode", code, "tabName", name, "count", rows.size(), "list", page(rows, c)));
        }
    }

    private static JSONObject icon(JSONObject app) {
        return obj("eventId", app.getString("eventId"), "iconId", app.getString("iconId"), "name", app.getString("name"),
                "icon", app.getString("icon"), "type", app.getString("type"), "isFix", app.getString("isFix"));
    }

    /** The user's home icons in the order saved with Yzw2064, else the apps marked for home. */
    private static List<JSONObject> homeIcons(YzwServer s, String userId) {
        JSONObject menu = s.find("homeMenus", "userId", userId);
        if (menu == null) {
            return filter(s.table("apps"), a -> "1".equals(a.getString("home"))).stream().map(MainMethods::icon).collect(Collectors.toList());
        }
        List<JSONObject> icons = new ArrayList<>();
        for (String id : menu.getString("iconIds").split(",")) {
            JSONObject app = s.find("apps", "eventId", id);
            if (app != null) {
                icons.add(icon(app));
            }
        }
        return icons;
    }

    private static List<JSONObject> pending(YzwServer s, String userId) {
        return filter(s.table("todoDocs"), d -> d.getString("userId").equals(userId) && !"1".equals(d.getString("done")));
    }

    private static String readStatus(JSONObject mark, String userId) {
        return userId.equals(mark.getString("sendUserId")) || has(mark, "readIds", userId) ? "1" : "0";
    }

    /** The zip of a bundle version: dist/index.html with the record's page. */
    private static byte[] bundle(YzwServer s, String version) throws java.io.IOException {
        JSONObject record = s.find("htmlBundles", "version", version);
        if (record == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("dist/index.html");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(record.getString("index").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static JSONObject user(YzwServer s, String userId) {
        JSONObject u = s.find("users", "userId", userId);
        if (u == null) {
            throw new YzwServer.Fail("1001", "用户不存在");
        }
        return u;
    }

    private static boolean has(JSONObject record, String key, String id) {
        return Arrays.asList(String.valueOf(record.getString(key)).split(",")).contains(id);
    }

    private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private static JSONObject first(List<JSONObject> list, Predicate<JSONObject> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    private static List<JSONObject> sorted(List<JSONObject> list, String key, boolean newestFirst) {
        Comparator<JSONObject> order = Comparator.comparing(r -> String.valueOf(r.getString(key)));
        return list.stream().sorted(newestFirst ? order.reversed() : order).collect(Collectors.toList());
    }

    /** The page pageNo (from 1) of pageSize rows; all rows when no page is asked. */
    private static List<JSONObject> page(List<JSONObject> list, Call c) {
        int size = c.str("pageSize").isEmpty() ? list.size() : Integer.parseInt(c.str("pageSize"));
        int from = c.str("pageNo").isEmpty() ? 0 : (Integer.parseInt(c.str("pageNo")) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
