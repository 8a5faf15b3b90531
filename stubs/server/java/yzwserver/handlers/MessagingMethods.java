// Stand-in server methods of messaging: groups and their members, invitations, contact and group search, the sent-message report, and the Zoom meeting service.
package yzwserver.handlers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import yzwserver.YzwServer;

public class MessagingMethods {

    /** Group ids stay unique in the process, as the messaging client's store outlives one server (tests). */
    private static final java.util.concurrent.atomic.AtomicInteger GROUPS = new java.util.concurrent.atomic.AtomicInteger();

    public static void register(YzwServer s) {
        directory(s);
        // Yzw1204 {id}: the group as GroupInfo; quitGroup "0" when the caller is not (or no longer) a member.
        s.method("Yzw1204", call -> {
            JSONObject g = group(s, call.str("id"));
            JSONObject info = new JSONObject(true);
            info.putAll(g);
            info.put("number", String.valueOf(members(s, g.getString("id")).size()));
            info.put("quitGroup", member(s, g.getString("id"), call.userId()) == null ? "0" : "1");
            return info;
        });
        // Yzw1203 {groupId}: {list: GroupMemberInfo...} in joining order.
        s.method("Yzw1203", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject m : members(s, group(s, call.str("groupId")).getString("id"))) {
                JSONObject u = user(s, m.getString("userId"));
                JSONObject info = new JSONObject(true);
                info.put("userId", m.getString("userId"));
                info.put("userName", u.getString("name"));
                info.put("userImage", u.getString("userImg"));
                info.put("userInitial", u.getString("userInitial"));
                info.put("deptId", u.getString("deptId"));
                info.put("deptName", u.getString("deptName"));
                info.put("joinGroupStatus", "0");
                info.put("sortStr", m.getString("sortStr"));
                list.add(info);
            }
            JSONObject result = new JSONObject();
            result.put("list", list);
            return result;
        });
        // Yzw0704 {type, userList: [{userId, userName}]}: the caller's contact history of that type.
        s.method("Yzw0704", call -> {
            for (Object o : call.args.getJSONArray("userList")) {
                JSONObject c = (JSONObject) o;
                s.table("contactHistory").removeIf(h -> call.userId().equals(h.getString("ownerId"))
                        && call.str("type").equals(h.getString("type")) && c.getString("userId").equals(h.getString("userId")));
                JSONObject h = new JSONObject(true);
                h.put("ownerId", call.userId());
                h.put("type", call.str("type"));
                h.putAll(c);
                h.put("time", System.currentTimeMillis());
                s.table("contactHistory").add(h);
            }
            return null;
        });
        // Yzw1210 {groupId, imgBase64Str, imgName, imgType}: stores the avatar; {image: its address}; a known group takes it.
        s.method("Yzw1210", call -> {
            JSONObject file = s.putFile(call.str("imgName") + "." + call.str("imgType"), Base64.getMimeDecoder().decode(call.str("imgBase64Str")));
            String image = s.url() + "/web/file/download?fileId=" + file.getString("attachmentId");
            if (!call.str("groupId").isEmpty()) {
                group(s, call.str("groupId")).put("image", image);
            }
            JSONObject result = new JSONObject();
            result.put("image", image);
            return result;
        });
        // Yzw1201 {name, image, users: GroupUserBean...}: a new group held by the caller; the group id.
        s.method("Yzw1201", call -> {
            JSONObject g = new JSONObject(true);
            g.put("id", "group" + GROUPS.incrementAndGet());
            g.put("name", call.str("name"));
            g.put("image", call.str("image"));
            g.put("createUserId", call.userId());
            g.put("groupHolderId", call.userId());
            g.put("status", "1");
            s.table("groups").add(g);
            List<String> ids = new ArrayList<>();
            ids.add(call.userId());
            ids.addAll(userIds(call.args.getJSONArray("users")));
            add(s, g.getString("id"), ids);
            notice(call, g.getString("id"), "Create", ids, name(call) + "创建了群组");
            return g.getString("id");
        });
        // Yzw1206 {groupId, users: GroupUserBean...}: adds the users not yet in the group.
        s.method("Yzw1206", call -> {
            String id = group(s, call.str("groupId")).getString("id");
            List<String> added = add(s, id, userIds(call.args.getJSONArray("users")));
            notice(call, id, "Add", added, name(call) + "邀请" + names(s, added) + "加入了群组");
            return null;
        });
        // Yzw1207 {groupId, userIds "a,b"}: removes those members; they are told first (Kicked).
        s.method("Yzw1207", call -> {
            String id = group(s, call.str("groupId")).getString("id");
            List<String> ids = java.util.Arrays.asList(call.str("userIds").split(","));
            notice(call, id, "Kicked", ids, name(call) + "将" + names(s, ids) + "移出了群组");
            s.table("groupMembers").removeIf(m -> id.equals(m.getString("groupId")) && ids.contains(m.getString("userId")));
            return null;
        });
        // Yzw1208 {groupId}: the caller leaves the group.
        s.method("Yzw1208", call -> {
            String id = group(s, call.str("groupId")).getString("id");
            s.table("groupMembers").removeIf(m -> id.equals(m.getString("groupId")) && call.userId().equals(m.getString("userId")));
            return null;
        });
        // Yzw1209 {groupId}: dissolves the group (status "0"); the members are told first (Dismiss).
        s.method("Yzw1209", call -> {
            JSONObject g = group(s, call.str("groupId"));
            List<String> ids = new ArrayList<>();
            for (JSONObject m : members(s, g.getString("id"))) {
                ids.add(m.getString("userId"));
            }
            notice(call, g.getString("id"), "Dismiss", ids, name(call) + "解散了群组");
            g.put("status", "0");
            return null;
        });
        // Yzw1205 {id, name}: renames the group.
        s.method("Yzw1205", call -> {
            group(s, call.str("id")).put("name", call.str("name"));
            return null;
        });
        // Yzw1211 {groupId, userId}: hands the group to that member.
        s.method("Yzw1211", call -> {
            JSONObject g = group(s, call.str("groupId"));
            if (member(s, g.getString("id"), call.str("userId")) == null) {
                throw new YzwServer.Fail("0001", "该用户不是群成员");
            }
            g.put("groupHolderId", call.str("userId"));
            return null;
        });
        // Yzw2063 {groupId, infoCode}: {state}: 0 may join, 5 already a member, 2 dissolved, 3 no such group, 1 no such invitation.
        s.method("Yzw2063", call -> state(s, call));
        // Yzw2062 {groupId, infoCode, user}: joins when the invitation allows it; {state} as Yzw2063.
        s.method("Yzw2062", call -> {
            JSONObject state = state(s, call);
            if (state.getIntValue("state") == 0) {
                List<String> ids = new ArrayList<>();
                ids.add(call.userId());
                add(s, call.str("groupId"), ids);
                notice(call, call.str("groupId"), "Add", ids, name(call) + "加入了群组");
            }
            return state;
        });
        // Yzw2068 {keywords} pageNo, pageSize: {userList: SearchDetailResult...} of users whose name, phone or post holds the words.
        s.method("Yzw2068", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject u : s.table("users")) {
                if ((u.getString("name") + " " + u.getString("mobilePhone") + " " + u.getString("position")).contains(call.str("keywords"))) {
                    list.add(hit(u.getString("userId"), "0", u.getString("name"), u.getString("deptName") + "," + u.getString("position"), u.getString("userImg")));
                }
            }
            JSONObject result = new JSONObject();
            result.put("userList", page(call, list));
            return result;
        });
        // Yzw0806 {searchString} pageNo, pageSize: {groupList: ...} of the caller's groups whose name or members' names hold it.
        s.method("Yzw0806", call -> {
            String q = call.str("searchString");
            JSONArray list = new JSONArray();
            for (JSONObject g : s.table("groups")) {
                if (!"1".equals(g.getString("status")) || member(s, g.getString("id"), call.userId()) == null) {
                    continue;
                }
                List<String> found = new ArrayList<>();
                for (JSONObject m : members(s, g.getString("id"))) {
                    if (user(s, m.getString("userId")).getString("name").contains(q)) {
                        found.add(user(s, m.getString("userId")).getString("name"));
                    }
                }
                if (g.getString("name").contains(q) || !found.isEmpty()) {
                    list.add(hit(g.getString("id"), "1", g.getString("name"), g.getString("name").contains(q) ? "" : String.join("、", found), g.getString("image")));
                }
            }
            JSONObject result = new JSONObject();
            result.put("groupList", page(call, list));
            return result;
        });
        // Yzw1710 {userId, groupId}: a private message was sent to userId; kept as the pair's last contact.
        s.method("Yzw1710", call -> {
            JSONObject r = new JSONObject(true);
            r.put("fromUserId", call.userId());
            r.put("userId", call.str("userId"));
            r.put("groupId", call.str("groupId"));
            r.put("time", System.currentTimeMillis());
            s.table("messageReports").add(r);
            return null;
        });
        // The Zoom meeting service, beside the gateway (ConstantsConfig.getServerAddress("/zoom/...")).
        s.route("/web/zoom/", exchange -> zoom(s, exchange));
    }

    /** The messaging server's view of users and groups follows the app server's records. */
    private static void directory(YzwServer s) {
        try {
            RongIMClient.getInstance().setDirectory(new RongIMClient.Directory() {
                @Override
                public String userIdOfToken(String token) {
                    JSONObject u = s.find("users", "imToken", token);
                    return u == null ? null : u.getString("userId");
                }

                @Override
                public List<String> groupMembers(String groupId) {
                    List<String> ids = new ArrayList<>();
                    JSONObject g = s.find("groups", "id", groupId);
                    for (JSONObject m : g == null || !"1".equals(g.getString("status")) ? new ArrayList<JSONObject>() : members(s, groupId)) {
                        ids.add(m.getString("userId"));
                    }
                    return ids;
                }

                @Override
                public String uploadAddress() {
                    return s.url() + "/file/upload";
                }
            });
        } catch (LinkageError e) {
            // run on its own (no Android classes): no messaging client in this process
        }
    }

    /** Sends a group notice (RC:GrpNtf) from the caller to the group's present members. */
    private static void notice(YzwServer.Call call, String groupId, String operation, List<String> ids, String text) {
        try {
            RongIMClient.sendFromServer(call.userId(), Message.obtain(groupId, Conversation.ConversationType.GROUP,
                    GroupNotificationMessage.obtain(call.userId(), operation, String.join(",", ids), text)));
        } catch (LinkageError e) {
            // run on its own: no messaging client in this process
        } catch (RuntimeException e) {
            // the receiving app failed on the notice: its fault, not the server's (they are apart in use)
            call.server.log("notice " + operation + " to group " + groupId + ": receiver failed: " + e);
        }
    }

    private static String name(YzwServer.Call call) {
        JSONObject u = call.server.find("users", "userId", call.userId());
        return u == null ? call.str("currentUserName") : u.getString("name");
    }

    private static String names(YzwServer s, List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            names.add(user(s, id).getString("name"));
        }
        return String.join("、", names);
    }

    private static JSONObject group(YzwServer s, String id) {
        JSONObject g = s.find("groups", "id", id);
        if (g == null) {
            throw new YzwServer.Fail("0001", "群组不存在");
        }
        return g;
    }

    private static JSONObject user(YzwServer s, String id) {
        JSONObject u = s.find("users", "userId", id);
        if (u == null) {
            throw new YzwServer.Fail("0001", "用户不存在");
        }
        return u;
    }

    private static List<JSONObject> members(YzwServer s, String groupId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s.table("groupMembers")) {
            if (groupId.equals(m.getString("groupId"))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Integer.compare(a.getIntValue("sortStr"), b.getIntValue("sortStr")));
        return list;
    }

    private static JSONObject member(YzwServer s, String groupId, String userId) {
        for (JSONObject m : members(s, groupId)) {
            if (userId.equals(m.getString("userId"))) {
                return m;
            }
        }
        return null;
    }

    private static List<String> userIds(JSONArray users) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; users != null && i < users.size(); i++) {
            ids.add(users.getJSONObject(i).getString("userId"));
        }
        return ids;
    }

    /** Adds the known users that are not yet members, numbered after the last; gives their ids. */
    private static List<String> add(YzwServer s, String groupId, List<String> ids) {
        List<JSONObject> present = members(s, groupId);
        int sort = present.isEmpty() ? 0 : present.get(present.size() - 1).getIntValue("sortStr");
        List<String> added = new ArrayList<>();
        for (String id : ids) {
            if (!added.contains(id) && member(s, groupId, id) == null && user(s, id) != null) {
                JSONObject m = new JSONObject(true);
                m.put("groupId", groupId);
                m.put("userId", id);
                m.put("sortStr", String.valueOf(++sort));
                s.table("groupMembers").add(m);
                added.add(id);
            }
        }
        return added;
    }

    private static JSONObject state(YzwServer s, YzwServer.Call call) {
        JSONObject g = s.find("groups", "id", call.str("groupId"));
        JSONObject invite = s.find("groupInvites", "infoCode", call.str("infoCode"));
        int state = g == null ? 3 : !"1".equals(g.getString("status")) ? 2
                : member(s, g.getString("id"), call.userId()) != null ? 5
                : invite == null || !g.getString("id").equals(invite.getString("groupId")) ? 1 : 0;
        JSONObject result = new JSONObject();
        result.put("state", state);
        return result;
    }

    private static JSONObject hit(String id, String type, String content, String containContent, String headUrl) {
        JSONObject h = new JSONObject(true);
        h.put("id", id);
        h.put("type", type);
        h.put("content", content);
        h.put("containContent", containContent);
        h.put("headUrl", headUrl == null ? "" : headUrl);
        return h;
    }

    private static List<Object> page(YzwServer.Call call, JSONArray list) {
        int size = call.str("pageSize").isEmpty() ? list.size() : Integer.parseInt(call.str("pageSize"));
        int from = call.str("pageNo").isEmpty() ? 0 : (Integer.parseInt(call.str("pageNo")) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /**
     * POST meeting (Bearer imToken): a new meeting and a session token; GET user?userId= (Bearer session token):
     * whether the user's Zoom account is bound; POST bind: binds it. Replies {retcode, desc, biz}.
     */
    private static void zoom(YzwServer s, HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
        JSONObject reply = new JSONObject(true);
        JSONObject biz = new JSONObject(true);
        JSONObject user;
        synchronized (s) {
            if (path.endsWith("/meeting")) {
                user = s.find("users", "imToken", auth);
                JSONObject account = s.table("zoomAccounts").get(0);
                int number = 100000000 + new SecureRandom().nextInt(900000000);
                if (user != null) {
                    String token = Long.toHexString(new SecureRandom().nextLong());
                    JSONObject session = new JSONObject(true);
                    session.put("token", token);
                    session.put("userId", user.getString("userId"));
                    s.table("zoomSessions").add(session);
                    biz.putAll(account);
                    biz.put("meeting_node_url", account.getString("meeting_node_url") + number);
                    biz.put("connectMeetingId", number);
                    biz.put("onShowMeetingId", number);
                    biz.put("token", token);
                    biz.put("pmi", String.valueOf(number));
                    biz.put("zoommeetingpassword", String.format("%06d", new SecureRandom().nextInt(1000000)));
                    biz.put("password", biz.getString("zoommeetingpassword"));
                }
            } else {
                JSONObject session = s.find("zoomSessions", "token", auth);
                user = session == null ? null : s.find("users", "userId", session.getString("userId"));
                if (user != null && path.endsWith("/bind") && s.find("zoomBindings", "userId", user.getString("userId")) == null) {
                    JSONObject binding = new JSONObject(true);
                    binding.put("userId", user.getString("userId"));
                    s.table("zoomBindings").add(binding);
                }
                biz.put("bind", user != null && s.find("zoomBindings", "userId", user.getString("userId")) != null ? "1" : "0");
            }
        }
        reply.put("retcode", user == null ? "1" : "0");
        reply.put("desc", user == null ? "身份验证失败" : "");
        reply.put("biz", user == null ? null : biz);
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        s.log("zoom " + path + " -> " + reply.getString("retcode"));
    }
}
