package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.rongyun_im.ConversationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The messaging jobs, each from the screen the program opens for it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final YzwApplication app = YzwApplication.getInstance();

    /** Signs in as the log-in screens do: the user's fields saved on the application. */
    private void login(String userId) {
        JSONObject u = server.get().find("users", "userId", userId);
        app.saveUserId(userId);
        app.saveName(u.getString("name"));
        app.saveMobilePhone(u.getString("mobilePhone"));
        app.saveUserImg(u.getString("userImg"));
        app.saveImToken(u.getString("imToken"));
        app.saveDeptId(u.getString("deptId"));
        app.saveDeptName(u.getString("deptName"));
        app.saveUserInitial(u.getString("userInitial"));
        RongIMClient.connect(u.getString("imToken"), null);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static Button button(Activity a, String text) {
        for (Button b : views(a.getWindow().getDecorView(), Button.class)) {
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private ConversationActivity chat(String type, String targetId, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.telvivo.yzw/conversation/" + type + "?targetId=" + targetId + "&title=" + title));
        return open(ConversationActivity.class, intent);
    }

    private List<Message> messages(String user, Conversation.ConversationType type, String targetId) {
        RongIMClient.connect(user, null);
        List<Message> list = RongIMClient.getInstance().getMessages(type, targetId);
        RongIMClient.connect(app.getImToken(), null);
        return list;
    }

    private void send(ConversationActivity chat, String text) {
        views(chat.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        button(chat, "发送").performClick();
    }

    @Test
    public void chatInAGroupReachesItsMembersAndAPrivateMessageIsReported() throws Exception {
        login("u1");
        ConversationActivity group = chat("group", "g1", "办公室群");
        send(group, "大家好");
        assertEquals("大家好", ((TextMessage) messages("u3", Conversation.ConversationType.GROUP, "g1").get(0).getContent()).getContent());
        ConversationActivity single = chat("private", "u2", "李华");
        send(single, "你好");
        server.await(() -> server.get().find("messageReports", "userId", "u2") != null);
        assertEquals("u1", server.get().find("messageReports", "userId", "u2").getString("fromUserId"));
    }

    @Test
    public void createAGroupOfThreeAndChatInIt() throws Exception {
        login("u1");
        Intent intent = new Intent(app, com.telvivo.yzw.ui.activity.rongyun_im.CreateGroupChatActivity.class)
                .putExtra("group_info", "[{\"userId\":\"u2\",\"userName\":\"李华\"},{\"userId\":\"u3\",\"userName\":\"王芳\"}]");
        Activity create = open(com.telvivo.yzw.ui.activity.rongyun_im.CreateGroupChatActivity.class, intent);
        create.findViewById(R.id.quick_button).performClick();
        server.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        Uri uri = shadowOf(create).getNextStartedActivity().getData();
        assertEquals(3, server.get().table("groupMembers").stream().filter(m -> uri.getQueryParameter("targetId").equals(m.getString("groupId"))).count());
        send(chat("group", uri.getQueryParameter("targetId"), "g"), "开工");
        assertEquals(2, messages("u2", Conversation.ConversationType.GROUP, uri.getQueryParameter("targetId")).size());
    }

    @Test
    public void joinAGroupFromAnInvitationCard() throws Exception {
        login("u2");
        Intent intent = new Intent(app, com.telvivo.yzw.ui.activity.rongim.GroupJoinPageActivity.class)
                .putExtra("groupId", "g2").putExtra("inviterName", "王芳").putExtra("extra", "{\"infoCode\":\"inv1\"}");
        Activity join = open(com.telvivo.yzw.ui.activity.rongim.GroupJoinPageActivity.class, intent);
        server.await(() -> join.findViewById(R.id.joinBtn).isShown());
        join.findViewById(R.id.joinBtn).performClick();
        server.await(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals("g2", shadowOf(join).getNextStartedActivity().getData().getQueryParameter("targetId"));
        assertEquals("Add", ((io.rong.message.GroupNotificationMessage) messages("u3", Conversation.ConversationType.GROUP, "g2").get(0).getContent()).getOperation());
    }

    @Test
    public void aClickedPushOpensTheScreenItNames() {
        login("u1");
        Intent push = new Intent(io.rong.push.notification.PushMessageReceiver.MESSAGE_CLICKED).setPackage(app.getPackageName())
                .putExtra("message", new io.rong.push.notification.PushNotificationMessage("private", "u1", "10000000001", "RC:TxtMsg", "问题帖子", "{\"markId\":\"m7\"}"));
        // as the system does for a receiver of the manifest: a new instance for each broadcast
        new com.telvivo.yzw.receiver.RongYunPushReceiver().onReceive(app, push);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(com.telvivo.yzw.ui.activity.SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m7", next.getStringExtra("Messageid"));
    }
}
