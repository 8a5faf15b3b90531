/*
 * Checks the server's group, invitation and meeting-service rules by sending requests through the
 * same HttpUtil and OkHttpManager entry points the screens use, against the ServerRule
 * replacement. call switches the saved user id, packs alternating key/value arguments into a map
 * and blocks in server.await until the main-looper Handler has received a SoapResult. zoom does
 * the same for the AppCallBack-based meeting calls. last connects to RongIMClient as one user,
 * reads the group conversation, logs out, and returns the operation of the newest group
 * notification. The invitation test relies on group g2 and code inv1 already being known to the
 * server, because neither is created here.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.ZoomBindResult;
import com.telvivo.yzw.bean.ZoomInitResult;
import com.telvivo.yzw.bean.ZoomL1Result;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.GroupNotificationMessage;

/** The rules the group screens rest on, called as the screens call them (HttpUtil.requestWithArgs). */
@RunWith(RobolectricTestRunner.class)
public class MessagingServerTest {

    /**
     * A fresh ServerRule per test method; every request and table lookup below goes through it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Saves user as the application's user id before sending, so consecutive calls in one test can
     * act as u1, u2 or u3 in turn.
     */
    private SoapResult call(String user, String method, Object... keyValues) throws Exception {
        YzwApplication.getInstance().saveUserId(user);
        Map<String, Object> args = new HashMap<>();
        // Reads keyValues in pairs, key at even index and value after it: ("groupId", id,
        // "userId", "u3") gives two entries. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Written from the Handler callback on the main looper and read by the await condition.
        AtomicReference<SoapResult> reply = new AtomicReference<>();
        // compareAndSet(null, …) keeps only the first message delivered, so a later message cannot
        // replace the reply being checked; its boolean becomes the callback's handled flag.
        HttpUtil.requestWithArgs(YzwApplication.getInstance(), method, args,
                new Handler(Looper.getMainLooper(), msg -> reply.compareAndSet(null, (SoapResult) msg.obj)), 1, SysCode.REQUEST_POST);
        // Blocks until the Handler has stored a reply; the SoapResult is returned as delivered,
        // including a failure result code.
        server.await(() -> reply.get() != null);
        return reply.get();
    }

    /**
     * Connects as user, reads the group's messages, then logs out, so the next call can connect as
     * someone else.
     */
    private static String last(String user, String groupId) {
        RongIMClient.connect(user, null);
        java.util.List<io.rong.imlib.model.Message> messages = RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, groupId);
        RongIMClient.getInstance().logout();
        // An empty conversation yields "" so the assertion reports a mismatch instead of failing
        // on an index; otherwise the newest message's content must be a GroupNotificationMessage,
        // or the cast throws.
        return messages.isEmpty() ? "" : ((GroupNotificationMessage) messages.get(messages.size() - 1).getContent()).getOperation();
    }

    @Test
    public void aGroupIsCreatedForItsMembersWhoAreToldWhenRemovedOrDissolved() throws Exception {
        // Starts with no Rong session connected, before any member is looked up.
        RongIMClient.getInstance().logout();
        // The result of Yzw1201 is used as the new group's id; the members u1, u2 and u3 are
        // passed as a parsed JSON array.
        String id = call("u1", "Yzw1201", "name", "项目组", "image", "",
                "users", JSON.parseArray("[{\"userId\":\"u1\"},{\"userId\":\"u2\"},{\"userId\":\"u3\"}]")).getResult();
        assertEquals("Create", last("u3", id));
        // Yzw1204 answers with the group as JSON text; number "3" counts the three users given at
        // creation.
        assertEquals("3", JSON.parseObject(call("u3", "Yzw1204", "id", id).getResult()).getString("number"));

        // u1 calls Yzw1207 on the group with u3's id and name; afterwards u3's last notification
        // is "Kicked" and quitGroup reads "0".
        call("u1", "Yzw1207", "groupId", id, "userIds", "u3", "userNames", "王芳");
        assertEquals("Kicked", last("u3", id));
        assertEquals("0", JSON.parseObject(call("u3", "Yzw1204", "id", id).getResult()).getString("quitGroup"));
        // After u3's removal, Yzw1211 for u3 answers with result code "0001" rather than a group.
        assertEquals("0001", call("u1", "Yzw1211", "groupId", id, "userId", "u3").getResultCode());

        // u1 calls Yzw1209; the remaining member u2 is then told "Dismiss" and the group's status
        // reads "0".
        call("u1", "Yzw1209", "groupId", id);
        assertEquals("Dismiss", last("u2", id));
        JSONObject group = JSON.parseObject(call("u2", "Yzw1204", "id", id).getResult());
        assertEquals("0", group.getString("status"));
    }

    @Test
    public void anInvitationLetsOneJoinOnceAndOnlyIntoALiveGroup() throws Exception {
        // Yzw2063 with an unknown code answers state 1; with inv1 it answers 0.
        assertEquals(1, JSON.parseObject(call("u2", "Yzw2063", "groupId", "g2", "infoCode", "nope").getResult()).getIntValue("state"));
        assertEquals(0, JSON.parseObject(call("u2", "Yzw2063", "groupId", "g2", "infoCode", "inv1").getResult()).getIntValue("state"));
        // The first Yzw2062 with inv1 answers 0 and a repeat of the same call answers 5, so one
        // code admits u2 only once.
        assertEquals(0, JSON.parseObject(call("u2", "Yzw2062", "groupId", "g2", "infoCode", "inv1").getResult()).getIntValue("state"));
        assertEquals(5, JSON.parseObject(call("u2", "Yzw2062", "groupId", "g2", "infoCode", "inv1").getResult()).getIntValue("state"));
        // u3 calls Yzw1209 on g2; after that even the valid code inv1 answers state 2 from
        // Yzw2063.
        call("u3", "Yzw1209", "groupId", "g2");
        assertEquals(2, JSON.parseObject(call("u2", "Yzw2063", "groupId", "g2", "infoCode", "inv1").getResult()).getIntValue("state"));
    }

    /**
     * request receives the callback and starts the call; only onSuccess is overridden, so a reply
     * that never reaches onSuccess leaves reply empty and the outcome is up to server.await.
     */
    private <T> T zoom(java.util.function.Consumer<AppCallBack<T>> request) throws Exception {
        AtomicReference<T> reply = new AtomicReference<>();
        request.accept(new AppCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                reply.set(result);
            }
        });
        // Polls until onSuccess has stored a result; a null result would never end this wait.
        server.await(() -> reply.get() != null);
        return reply.get();
    }

    /**
     * Needs a token from the meeting call before the user and bind calls, because both later calls
     * send it.
     */
    @Test
    public void theMeetingServiceKnowsCallersByTokenAndBindsTheirZoomAccountOnce() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("userId", "u2");
        OkHttpManager http = OkHttpManager.getInstace();
        // The explicit type witness is needed here because the result is used directly for
        // getRetcode and there is no assignment to infer T from; with the caller key "bad" the
        // retcode is "1".
        assertEquals("1", this.<ZoomL1Result>zoom(cb -> http.doPostZoom(ConstantsConfig.getServerAddress("/zoom/meeting"), "bad", args, cb)).getRetcode());
        // With the caller key "u2" the reply carries a biz token, which the following calls pass
        // on.
        ZoomL1Result meeting = zoom(cb -> http.doPostZoom(ConstantsConfig.getServerAddress("/zoom/meeting"), "u2", args, cb));
        String token = meeting.getBiz().getToken();
        String user = ConstantsConfig.getServerAddress("/zoom/user?userId=u2");
        // Before binding, the user lookup reports bind "0"; bindZoom answers retcode "0"; the same
        // lookup then reports bind "1".
        assertEquals("0", this.<ZoomInitResult>zoom(cb -> http.getZoom(user, token, cb)).getBiz().getBind());
        assertEquals("0", this.<ZoomBindResult>zoom(cb -> http.bindZoom(ConstantsConfig.getServerAddress("/zoom/bind"), token, args, cb)).getRetcode());
        assertEquals("1", this.<ZoomInitResult>zoom(cb -> http.getZoom(user, token, cb)).getBiz().getBind());
    }
}
