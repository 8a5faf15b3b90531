/*
 * Drives the app's messaging work under Robolectric, screen by screen. Each test signs a user in
 * on the application, opens activities through ActivityControllers, and feeds messages in through
 * the messaging client's server-side send. It then checks what the screens show, start and
 * broadcast, and what the rule's server tables hold. Per-test state is the list of opened
 * controllers, which are destroyed after each test, and the `request` intent, which `next` records
 * and `back` replays as the child's result. Because the app finishes much of its work off the main
 * thread, the tests wait with server.await instead of asserting at once.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.lockpattern.activity.GestureVerifyActivity;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.login_register.AccountSetActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.ChangeGroupHolderActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.ChangeGroupNameActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.ConversationActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.CreateGroupChatActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.DeleteGroupMemberActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.GroupSettingActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.MutiSearchActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.MyGroupListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.rong.calllib.RongCallClient;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The messaging jobs, each from the screen the program opens for it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

    /**
     * Gives each test its own server. get() exposes that server's tables (users, groups,
     * groupMembers, files and the others read below), route() adds an HTTP handler, and await()
     * blocks until a condition holds.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The single application instance. login writes the user's fields to it, and broadcasts,
     * started activities and system services are all read back through its shadow.
     */
    private final YzwApplication app = YzwApplication.getInstance();

    /** Each test meets a fresh messaging server, as it meets a fresh app server (no stored messages, no call), and a fresh kit for its application (heads-up manager, long-press actions, no screen of another test listening to its events). */
    @Before
    public void freshMessagingServer() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(RongIMClient.getInstance(), "store")).clear();
        // Ends any call an earlier test left, so the call test's wait for getCallSession() to be
        // non-null is not met by an old session.
        RongCallClient.getInstance().hangUpCall();
        // Nulls the heads-up manager's static singleton field, so the instance this test uses is
        // not the one an earlier test filled.
        ReflectionHelpers.setStaticField(com.mingle.headsUp.HeadsUpManager.class, "instance", null);
        // The app's long-press actions are registered on this shared list. Clearing it keeps an
        // earlier test's registrations out of the dialog that longPress reads by label.
        io.rong.imkit.RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().clear();
        // Empties both subscriber maps of the default event bus, so a screen registered in an
        // earlier test receives nothing posted in this one.
        for (String subscribers : new String[]{"subscriptionsByEventType", "typesBySubscriber"}) {
            ((java.util.Map<?, ?>) ReflectionHelpers.getField(io.rong.eventbus.EventBus.getDefault(), subscribers)).clear();
        }
    }

    /** Signs in as the log-in screens do: the user's fields saved on the application. */
    private void login(String userId) {
        // Reads the user's row from the users table by userId. Each field is then saved on the
        // application under the setter the screens read back.
        JSONObject u = server.get().find("users", "userId", userId);
        app.saveUserId(userId);
        app.saveName(u.getString("name"));
        app.saveMobilePhone(u.getString("mobilePhone"));
        app.saveUserImg(u.getString("userImg"));
        // The saved token is what messages() reconnects with after it has read another user's
        // store.
        app.saveImToken(u.getString("imToken"));
        app.saveDeptId(u.getString("deptId"));
        app.saveDeptName(u.getString("deptName"));
        app.saveUserInitial(u.getString("userInitial"));
        // Connects the messaging client as this user with a null callback, so later sends go out
        // from this user.
        RongIMClient.connect(u.getString("imToken"), null);
        // Puts the main screen on top of the running task, so code that checks which screen is in
        // front treats the app as foreground.
        inFront(new android.content.ComponentName(app, MainActivity.class));
    }

    /** The system's running task: top is the screen in front (the app's, or another app's). */
    private void inFront(android.content.ComponentName top) {
        // A single task whose top is the given component. setTasks replaces the shadow's whole
        // task list, so each call overrides the one before.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }

    /**
     * Depth-first, root before children, children in index order. Callers rely on this order:
     * get(0) of the result is the first match in the tree, and texts() joins in the same order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // Only a ViewGroup has children. A leaf view adds itself or nothing.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Matches the label exactly on the whole decor view, returning the first match in tree order.
     * A missing label fails the test with that label in the message.
     */
    private static Button button(Activity a, String text) {
        for (Button b : views(a.getWindow().getDecorView(), Button.class)) {
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Every controller that open() builds, so closeScreens can bring each one down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screens opened are closed after each test, so none stays listening to the messaging kit's events. */
    @After
    public void closeScreens() {
        // Drives each screen through pause, stop and destroy, the order Android uses, whether or
        // not the screen already finished itself.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() runs create, start, post-create, resume and makes the window visible. The controller
     * is recorded first, so closeScreens sees it even if a later step of the test fails.
     */
    private <T extends Activity> T open(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        opened.add(controller);
        T a = controller.get();
        // Runs work the screen posted to the main looper while starting, so callers see the state
        // after its first frame.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private ConversationActivity chat(String type, String targetId, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.telvivo.yzw/conversation/" + type + "?targetId=" + targetId + "&title=" + title));
        return open(ConversationActivity.class, intent);
    }

    /**
     * Connects as another user by passing that user's id, reads that user's stored messages for
     * the conversation, then reconnects with the signed-in user's saved token. The order matters:
     * without the reconnect, later sends would go out as the other user.
     */
    private List<Message> messages(String user, Conversation.ConversationType type, String targetId) {
        RongIMClient.connect(user, null);
        // Tests treat index 0 of this list as the earliest message and the last index as the
        // newest.
        List<Message> list = RongIMClient.getInstance().getMessages(type, targetId);
        RongIMClient.connect(app.getImToken(), null);
        return list;
    }

    private void send(ConversationActivity chat, String text) {
        // The first EditText in tree order is the chat's input box. The click on the send button
        // then sends its text.
        views(chat.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        button(chat, "发送").performClick();
    }

    /** The main screen as a logged-in user reaches it. */
    private MainActivity main(String userId) {
        // login also marks the main screen as in front, so the screen opened here counts as the
        // foreground one.
        login(userId);
        // These two values are saved before open, so they are in place when setup() runs the
        // screen's create and resume.
        app.saveIsCAUser("0");
        app.saveGestureYindao("1");
        return open(MainActivity.class, new Intent("show_fingerprint"));
    }

    /**
     * Delivers a text message as the server would, from `from` to `to` in a conversation of the
     * given type. extra carries the JSON that system messages hold, or null for plain chat.
     * Passing the signed-in user as `from` makes a message the user sent.
     */
    private static void post(String from, Conversation.ConversationType type, String to, String text, String extra) {
        TextMessage m = TextMessage.obtain(text);
        m.setExtra(extra);
        RongIMClient.sendFromServer(from, Message.obtain(to, type, m));
        // Lets the app's receive handlers, broadcasts and screen updates run before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the window at an exact 1080 by 1920. A ListView creates its row
        // views only during layout, so without this getChildCount() stays 0 and no row can be
        // clicked or read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Joins the text of every TextView below root in tree order, each followed by '|'. This
     * includes Buttons and EditTexts, and empty views add a bare '|'. A row showing a message,
     * then an unread count of 1, yields "...message|1|...". That is the shape the assertions
     * match.
     */
    private static String texts(View root) {
        StringBuilder b = new StringBuilder();
        for (TextView t : views(root, TextView.class)) {
            b.append(t.getText()).append('|');
        }
        return b.toString();
    }

    /**
     * The conversation list tab: one chat arrives before sign-in and three after it, and the check
     * is which of them become rows and where a row click leads.
     */
    @Test
    public void conversationListShowsTheChatsHidesMeetingNoticesAndOpensOne() {
        // a chat of the account whose chats are not kept, come while the app was not connected
        RongIMClient.getInstance().logout();
        // Sent while the client is logged out, so it arrives before the app connects. Row counting
        // and the conversation-list check below show it never becomes a conversation.
        post("10000000002", Conversation.ConversationType.PRIVATE, "u1", "验证码已发送", null);
        MainActivity main = main("u1");
        ((android.widget.RadioButton) main.findViewById(R.id.foot_bar_ding)).setChecked(true);
        // Runs the fragment switch that checking the tab starts, so the fragment tagged "dingding"
        // exists before it is looked up.
        ShadowLooper.idleMainLooper();
        post("u2", Conversation.ConversationType.PRIVATE, "u1", "下午三点开会", null);
        // A system message whose extra holds a meetingId. It must not become a row.
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "会议即将开始", "{\"meetingId\":\"m1\",\"meetType\":\"normalMeet\"}");
        post("10000000004", Conversation.ConversationType.SYSTEM, "u1", "系统维护通知", null);
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("dingding").getView();
        layout(main);
        // Only two rows remain: the private chat, and the system notice whose extra is null.
        assertEquals(2, list.getChildCount());
        String rows = texts(list);
        // The private chat's row shows its text directly followed by an unread count of 1.
        assertTrue(rows, rows.contains("下午三点开会|1|") && rows.contains("系统维护通知") && !rows.contains("会议即将开始"));
        // In tree order, a TextView holding a two-digit hour and minute comes right before the
        // private chat's text, so the row shows the arrival time.
        assertTrue(rows, rows.matches(".*\\|\\d\\d:\\d\\d\\|下午三点开会.*"));
        assertTrue(RongIMClient.getInstance().getConversationList().stream().noneMatch(c -> "10000000002".equals(c.getTargetId())));
        // Rows are joined in child order, so whichever text appears earlier in the string belongs
        // to child 0.
        View row = list.getChildAt(rows.indexOf("下午三点开会") < rows.indexOf("系统维护通知") ? 0 : 1);
        // The position passed is the row's index among the children, which matches the adapter
        // position since the list is not scrolled. The id is 0.
        list.performItemClick(row, list.indexOfChild(row), 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("u2", chat.getData().getQueryParameter("targetId"));
    }

    /**
     * A system notice whose text has a colon-separated prefix and also contains a clock time.
     */
    @Test
    public void aSystemNoticeWithAClockTimeShowsWholeInTheConversationList() {
        MainActivity main = main("u1");
        ((android.widget.RadioButton) main.findViewById(R.id.foot_bar_ding)).setChecked(true);
        ShadowLooper.idleMainLooper();
        post("10000000004", Conversation.ConversationType.SYSTEM, "u1", "会议通知:明天09:30开会", null);
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("dingding").getView();
        layout(main);
        String rows = texts(list);
        // The row must hold exactly the part after the first colon, with a separator on both
        // sides. Splitting again at the time's colon, or keeping the prefix, fails this.
        assertTrue(rows, rows.contains("|明天09:30开会|"));
    }

    private Intent broadcast(String action) {
        // Scans from the newest broadcast back, so with several broadcasts of one action the
        // latest is returned. If none was sent, the test fails naming the action.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private String nextStarted() {
        // Takes the next started intent off the application's queue; each call consumes one. The
        // result is the class name relative to the package, e.g.
        // ".ui.activity.meeting.MeetingAlertActivity", or null when nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * One received message and then one system message of each kind. The checks are their alerts,
     * badge, stored rows, started screens, notification, and the forced log-out.
     */
    @Test
    public void aReceivedMessageAlertsAndTheSystemMessagesDoTheirWork() throws Exception {
        // Allows overlay windows, so the heads-up view can be added as a window that the
        // WindowManagerGlobal check below finds.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = main("u1");
        post("u2", Conversation.ConversationType.PRIVATE, "u1", "收到请回复", null);
        assertEquals("u2", broadcast("com.telvivo.yzw.alert.private.headsup").getStringExtra("senderId"));
        // WindowManagerGlobal's mViews holds the root view of every window added, including
        // overlays. The heads-up is found among them by its text.
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        assertTrue(windows.stream().anyMatch(w -> texts(w).contains("收到请回复")));
        // One unread message, so the badge broadcast carries a count of 1; -1 would mean the extra
        // is missing.
        assertEquals(1, broadcast("android.intent.action.BADGE_COUNT_UPDATE").getIntExtra("badge_count", -1));
        assertEquals("1", ((TextView) main.findViewById(R.id.seal_num)).getText().toString());
        post("u2", Conversation.ConversationType.GROUP, "g1", "大家看群公告", null);
        assertEquals("g1", broadcast("com.telvivo.yzw.alert.group.headsup").getStringExtra("targetId"));
        // removed from a group, and a message of the account whose chats are not kept: both conversations go;
        // others removed from a group, one's id holding the user's: that group stays
        RongIMClient.sendFromServer("u3", Message.obtain("g2", Conversation.ConversationType.GROUP, io.rong.message.GroupNotificationMessage.obtain("u3", "Kicked", "u1", "王芳将张明移出了群组")));
        // The target list is comma-separated, and the signed-in id is only a prefix of one entry.
        // A plain substring test would drop g1 and make the list check below fail.
        RongIMClient.sendFromServer("u3", Message.obtain("g1", Conversation.ConversationType.GROUP, io.rong.message.GroupNotificationMessage.obtain("u3", "Kicked", "u12,u4", "王芳将两人移出了群组")));
        post("10000000002", Conversation.ConversationType.PRIVATE, "u1", "验证码已发送", null);
        // Sorted target ids, so the order the client keeps does not matter. g2 and the unkept
        // account's chat are gone, and only g1 and u2 remain.
        assertEquals(java.util.Arrays.asList("g1", "u2"), RongIMClient.getInstance().getConversationList().stream().map(Conversation::getTargetId).sorted().collect(java.util.stream.Collectors.toList()));
        // a notice: a heads-up, and a row of the local message store
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "请查收通知", "{\"msgId\":\"n7\",\"title\":\"通知\",\"mark\":\"0\",\"time\":\"2026-12-15 09:00\"}");
        // The heads-up broadcast carries the notice as a serializable object whose msgId comes
        // from the extra.
        assertEquals("n7", ((com.telvivo.yzw.bean.HeadsUpMsg) broadcast("com.telvivo.yzw.alert.headsup").getSerializableExtra("msgInfo")).getMsgId());
        // The local message store is a per-user SQLite file named "<userId>.db". Its msg_info row
        // is keyed by the extra's msgId and keeps the message text as msgTitle, not the extra's
        // title field.
        try (android.database.Cursor row = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("u1.db").getPath(), null, 0)
                .rawQuery("select msgTitle from msg_info where id = ?", new String[]{"n7"})) {
            assertTrue(row.moveToFirst() && "请查收通知".equals(row.getString(0)));
        }
        // A meeting notice with surplus_time in its extra starts the meeting alert screen straight
        // away.
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "会议即将开始", "{\"meetingId\":\"m1\",\"surplus_time\":\"3\",\"title\":\"周例会\"}");
        assertEquals(".ui.activity.meeting.MeetingAlertActivity", nextStarted());
        // The extra's role value is saved on the application as it stands: "2" in, "2" read back.
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "角色变更", "{\"key_work_changeRole\":\"2\"}");
        assertEquals("2", app.getKeyworkRole());
        // A message from this sender with caQrId makes a broadcast carrying the id and starts two
        // screens. nextStarted consumes them in start order, the alert first and the confirm
        // screen second.
        post("10000000005", Conversation.ConversationType.SYSTEM, "u1", "扫码认证", "{\"caQrId\":\"qr9\",\"isQuickLogin\":\"1\"}");
        assertEquals("qr9", broadcast("com.telvivo.yzw.show.ca.alert").getStringExtra("caQrId"));
        assertEquals(".ui.activity.login_register.CaAlertActivity", nextStarted());
        assertEquals(".ui.activity.login_register.QuickConfirmActivity", nextStarted());
        // the app behind another: a notice becomes a notification that opens the app at it
        inFront(new android.content.ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        // The same kind of notice as n7, sent while another app's screen is on top.
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "请查收公文", "{\"msgId\":\"n8\",\"mark\":\"0\"}");
        // Notifications are listed in posting order, so the last one is the notice just sent.
        List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("请查收公文", shown.get(shown.size() - 1).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // Tapping the notification sends the intent saved in its PendingIntent, which carries the
        // notice id under "Messageid".
        assertEquals("n8", shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent().getStringExtra("Messageid"));
        // Back in front, so the forced log-out below is handled by the open main screen.
        inFront(new android.content.ComponentName(app, MainActivity.class));
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "您已在另一台设备登录", "{\"forceOffline\":\"您已在另一台设备登录\"}");
        assertEquals("您已在另一台设备登录", broadcast("com.telvivo.yzw.force.offline").getStringExtra("forceOffline"));
        // The main screen starts the log-in screen with the message, then finishes.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("您已在另一台设备登录", login.getStringExtra("forceOfflineMsg"));
        assertTrue(main.isFinishing());
        // Waits for the log-out's last visible effect: the application's second user-id field
        // reading empty.
        server.await(() -> "".equals(app.getUserId_2()));
    }

    /**
     * A forced log-out that arrives while the gesture check screen is in front.
     */
    @Test
    public void aForcedLogOutReachesTheGestureScreenInFrontOnlyFromThisApp() throws Exception {
        // Saves a gesture password as the upper-cased hex of its SHA-1 hash, the form this helper
        // produces, so a gesture lock is set.
        app.saveGesturePassword(com.telvivo.yzw.utils.SHA1.Encrypt("0125", "SHA-1").toUpperCase());
        main("u1");
        // Moves the recorded start time back by the back-time plus one second. With a back-time of
        // 60000 ms, startTiem becomes now minus 61000, so the app counts as away long enough for
        // the lock.
        app.startTiem = System.currentTimeMillis() - app.getSetBackTime() - 1000;
        // Opening the account screen starts the gesture check, and next opens that screen with the
        // intent it was started with.
        GestureVerifyActivity verify = next(open(AccountSetActivity.class, new Intent()), GestureVerifyActivity.class);
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "您已在另一台设备登录", "{\"forceOffline\":\"您已在另一台设备登录\"}");
        // The verify screen starts the log-in screen from its own receiver, so the test waits
        // until it has started something.
        server.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals("您已在另一台设备登录", shadowOf(verify).getNextStartedActivity().getStringExtra("forceOfflineMsg"));
        // Of all registered receivers, exactly one listens for the force-offline show action. Its
        // flags, masked to RECEIVER_NOT_EXPORTED, must equal that flag, so broadcasts from other
        // apps do not reach it.
        assertEquals(java.util.Collections.singletonList(android.content.Context.RECEIVER_NOT_EXPORTED), shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("com.telvivo.yzw.show.force.offline")).map(w -> w.flags & android.content.Context.RECEIVER_NOT_EXPORTED).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * The intent last taken by next, or set by hand before receiveResult. back replays it as the
     * requestCode's source, so it must belong to the child whose result is handed back.
     */
    private Intent request;

    /** The screen from started next, opened with the intent that started it. */
    private <T extends Activity> T next(Activity from, Class<T> c) {
        // Consumes the next intent `from` started and keeps it, so back can later answer that same
        // start.
        request = shadowOf(from).getNextStartedActivity();
        // a rong:// uri reaches the chat screen through the manifest's intent filter
        assertEquals(c.getName(), request.getComponent() != null ? request.getComponent().getClassName() : ConversationActivity.class.getName());
        // Opening with the very intent the app built means the child reads the extras and data the
        // parent put there.
        return open(c, request);
    }

    /** child's result handed back to the parent that started it. */
    private void back(Activity parent, Activity child) {
        // Hands the child's result code and result intent to the parent for the recorded request.
        // Then it idles, so the parent's onActivityResult work and the updates it posts are done.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Clicks view id in the newest window (dialog or popup) holding it. */
    private static void tap(int id) {
        // Windows are listed in the order they were added. Scanning from the end finds the newest
        // dialog or popup holding the id before any older window that holds the same id.
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(id) != null) {
                windows.get(i).findViewById(id).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no window holds " + id);
    }

    /** The settings grid's cell named text. */
    private static void cell(Activity settings, String text) {
        // The settings and create screens show member tiles and the add and delete tiles in this
        // grid.
        android.widget.GridView grid = settings.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each tile is built fresh from the adapter with no convertView. Its click listener is
            // set by the adapter, so clicking the detached view still runs it.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (texts(cell).contains(text)) {
                // The click is on the tile's image, not on the cell itself.
                cell.findViewById(R.id.iv_avatar).performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    /** Writes a small picture at path, as the camera, the crop screen or a screenshot does. */
    private static android.graphics.Bitmap picture(String path) throws Exception {
        // An 8 by 8 bitmap written as JPEG at quality 90. Missing parent directories are made
        // first. The bitmap is returned as well, for the crop result's "data" extra.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        new java.io.File(path).getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(path)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return b;
    }

    /** The device's media store takes a picture named name; its row. */
    private Uri mediaPicture(String name) throws Exception {
        // Inserts a media store row with a name, a JPEG mime type and an added time in seconds
        // (currentTimeMillis / 1000). Then it reads back the _data path the provider gave the row
        // and writes a real picture there, so readers of the content uri find a file.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_display_name", name);
        row.put("mime_type", "image/jpeg");
        row.put("date_added", System.currentTimeMillis() / 1000);
        Uri uri = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (android.database.Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            picture(c.getString(0));
        }
        return uri;
    }

    /** Sets the screen's avatar as the user does: a picture of the gallery, cut square by the system's crop screen. */
    private void avatar(Activity screen) throws Exception {
        // Both permissions and a mounted external storage are in place before the picture choice
        // opens.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowLooper.idleMainLooper(); // a screen's buttons take no second click before the next frame
        // Opens the avatar popup, whose choose-from-gallery item tap() finds in the newest window.
        screen.findViewById(R.id.iv_group).performClick();
        tap(R.id.select_photo);
        // Answers the gallery pick with the new media row's uri. The screen then starts the system
        // crop with it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(mediaPicture("合影.jpg")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // Writes the square picture at the crop's output path, as the crop screen would, and also
        // returns it in "data".
        android.graphics.Bitmap square = picture(((Uri) crop.getParcelableExtra("output")).getPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        // The upload is done when the files table holds a jpg. Any jpg satisfies this, and each
        // test here calls avatar only once.
        server.await(() -> server.get().find("files", "type", "jpg") != null);
    }

    /**
     * True when some groupMembers row pairs the two ids. Used both in assertions and as an await
     * condition.
     */
    private boolean member(String groupId, String userId) {
        synchronized (server.get()) { // the server changes its tables inside its own lock
            return server.get().table("groupMembers").stream().anyMatch(m -> groupId.equals(m.getString("groupId")) && userId.equals(m.getString("userId")));
        }
    }

    /**
     * The group settings screen, from the group chat: top and mute switches, clear history,
     * avatar, rename, remove and add members, member list, owner transfer, quit, and dissolve by
     * the owner.
     */
    @Test
    public void groupSettingsRenameMembersOwnerTopMuteClearQuitAndDissolve() throws Exception {
        login("u1");
        ConversationActivity chat = chat("group", "g1", "办公室群");
        post("u2", Conversation.ConversationType.GROUP, "g1", "周五聚餐", null);
        // The chat's title-bar icon opens the group settings for this chat.
        chat.findViewById(R.id.right_function_image_1).performClick();
        Activity settings = next(chat, GroupSettingActivity.class);
        // The member grid gets its adapter once the group's data is loaded.
        server.await(() -> ((android.widget.GridView) settings.findViewById(R.id.gridview)).getAdapter() != null);
        ((android.widget.CheckBox) settings.findViewById(R.id.sw_discu_top)).setChecked(true);
        ((android.widget.CheckBox) settings.findViewById(R.id.sw_discu_notfaction)).setChecked(true);
        // The only group conversation is g1, so index 0 is it.
        Conversation g1 = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).get(0);
        assertTrue(g1.isTop() && g1.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
        settings.findViewById(R.id.rl_clear_record).performClick();
        // The clear-history item asks for confirmation, and rl_clear is the confirm item in that
        // newest window.
        tap(R.id.rl_clear);
        assertEquals(0, RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "g1").size());

        avatar(settings);
        // The group's image url must end in "=" followed by the uploaded file's attachmentId, i.e.
        // the avatar points at the upload just made.
        assertTrue(server.get().find("groups", "id", "g1").getString("image").endsWith("=" + server.get().find("files", "type", "jpg").getString("attachmentId")));

        settings.findViewById(R.id.rl_group_name).performClick();
        Activity rename = next(settings, ChangeGroupNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_groupname)).setText("综合办公室");
        rename.findViewById(R.id.right_function_text_1).performClick();
        // The rename screen finishes after the server answers. Only then are its result code and
        // intent final for back to pass on.
        server.await(rename::isFinishing);
        back(settings, rename);
        assertEquals("综合办公室", server.get().find("groups", "id", "g1").getString("name"));
        assertEquals("综合办公室", ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());
        // The open chat's title changes through posted work, which this idle runs.
        ShadowLooper.idleMainLooper();
        assertEquals("综合办公室", ((TextView) chat.findViewById(R.id.title_tv)).getText().toString());

        cell(settings, "删除成员");
        Activity delete = next(settings, DeleteGroupMemberActivity.class);
        ListView rows = delete.findViewById(R.id.delete_listview);
        layout(delete);
        // The list has two rows, and the one whose text holds the member's name is taken, wherever
        // the adapter put it.
        View wang = rows.getChildAt(texts(rows.getChildAt(0)).contains("王芳") ? 0 : 1);
        rows.performItemClick(wang, rows.indexOfChild(wang), 0);
        delete.findViewById(R.id.btn_delete).performClick();
        // The confirm dialog comes from the delete screen. ShadowDialog gives the latest dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        server.await(delete::isFinishing);
        back(settings, delete);
        // After removal the member is gone from the table, and the settings count text shows two
        // people.
        assertTrue(!member("g1", "u3") && "2人".equals(((TextView) settings.findViewById(R.id.tv_groupCount)).getText().toString()));

        cell(settings, "添加成员");
        // The add tile starts the organisation web page. Its answer is given here directly as the
        // page's result for this request.
        request = shadowOf(settings).getNextStartedActivity();
        // the organisation page (web) answers with the picked people
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("group_info", "[{\"userId\":\"u3\",\"userName\":\"王芳\",\"userInitial\":\"W\",\"joinGroupStatus\":\"0\"}]"));
        // Adding goes through the server, so the test waits until the table has the member again.
        server.await(() -> member("g1", "u3"));
        settings.findViewById(R.id.rl_group_count).performClick();
        Activity all = next(settings, com.telvivo.yzw.ui.activity.rongyun_im.GroupMemberListActivity.class);
        ListView everyone = all.findViewById(R.id.listview);
        layout(all);
        // The regex requires the three names in list order, the re-added member last.
        assertTrue(texts(everyone), texts(everyone).matches(".*张明.*李华.*王芳.*"));
        // Position 2, the third row, is the re-added member. The click opens that person's contact
        // page by jumpUrl.
        everyone.performItemClick(everyone.getChildAt(2), 2, 0);
        assertEquals("contact/detail/u3", shadowOf(all).getNextStartedActivity().getStringExtra("jumpUrl"));

        settings.findViewById(R.id.rl_zhuanrang).performClick();
        Activity holder = next(settings, ChangeGroupHolderActivity.class);
        ListView people = holder.findViewById(R.id.listview);
        layout(holder);
        // Same name-based row choice as in the delete screen, this time for the new owner.
        View li = people.getChildAt(texts(people.getChildAt(0)).contains("李华") ? 0 : 1);
        people.performItemClick(li, people.indexOfChild(li), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        server.await(holder::isFinishing);
        back(settings, holder);
        // The transfer is checked on the server's groups row: the owner id becomes the picked
        // member's.
        assertEquals("u2", server.get().find("groups", "id", "g1").getString("groupHolderId"));

        // The quit button asks for confirmation in a window that tap() finds. The user then leaves
        // g1 on the server, and settings finishes.
        settings.findViewById(R.id.quick_button).performClick();
        tap(R.id.rl_clear);
        server.await(() -> !member("g1", "u1"));
        server.await(settings::isFinishing);

        // Signs in as the owner of g2, whose settings are opened directly by groupId.
        login("u3");
        Activity own = open(GroupSettingActivity.class, new Intent().putExtra("groupId", "g2"));
        server.await(() -> ((android.widget.GridView) own.findViewById(R.id.gridview)).getAdapter() != null);
        own.findViewById(R.id.quick_button).performClick();
        tap(R.id.rl_clear);
        // Dissolving sets the group's status to "0", the same value the invitation test sets to
        // make a group count as dissolved.
        server.await(() -> "0".equals(server.get().find("groups", "id", "g2").getString("status")));
        // The other member receives a group notification whose operation is "Dismiss".
        assertEquals("Dismiss", ((io.rong.message.GroupNotificationMessage) messages("u1", Conversation.ConversationType.GROUP, "g2").get(0).getContent()).getOperation());
        // the chat of a group left: no settings, and its conversation goes
        login("u1");
        // The signed-in user is no longer a member of g1 after the quit above.
        ConversationActivity left = chat("group", "g1", "综合办公室");
        // The settings icon is hidden once the app learns the user is not a member, so the test
        // waits for it.
        server.await(() -> left.findViewById(R.id.right_function_image_1).getVisibility() == View.GONE);
        assertTrue(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).stream().noneMatch(c -> "g1".equals(c.getTargetId())));
    }

    /**
     * Chat-history search from the conversation tab. It finds messages in four chats, opens one,
     * lists them all on the next page, then finds a person and a group by name.
     */
    @Test
    public void searchFindsChatHistoryAndOpensTheChat() throws Exception {
        MainActivity main = main("u1");
        // With the signed-in user as sender, this is a message the user sent to u2.
        post("u1", Conversation.ConversationType.PRIVATE, "u2", "预算表发你了", null);
        post("u2", Conversation.ConversationType.GROUP, "g1", "预算会议改到周三", null);
        // A second g1 message without the word, so g1 counts once.
        post("u2", Conversation.ConversationType.GROUP, "g1", "收到", null);
        post("u1", Conversation.ConversationType.PRIVATE, "u3", "预算已批", null);
        post("u3", Conversation.ConversationType.GROUP, "g2", "预算周五截止", null);
        ((android.widget.RadioButton) main.findViewById(R.id.foot_bar_ding)).setChecked(true);
        main.findViewById(R.id.right_function_image_1).performClick();
        // The conversation tab's search icon starts the search screen.
        MutiSearchActivity search = next(main, MutiSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("预算");
        search.findViewById(R.id.search_tv).performClick();
        ListView records = search.findViewById(R.id.record_list_view);
        // four chats hold it: three shown, all four on the next page
        server.await(() -> records.getAdapter().getCount() == 4);
        layout(search);
        // Clicks the list's second child. The started chat only needs a path starting with
        // /conversation/, whichever chat it is.
        records.performItemClick(records.getChildAt(1), 1, 0);
        assertTrue(shadowOf(search).getNextStartedActivity().getData().getPath().startsWith("/conversation/"));
        search.findViewById(R.id.record_load_more).performClick();
        Activity more = next(search, com.telvivo.yzw.ui.activity.rongyun_im.MutiSearchListActivity.class);
        ListView all = more.findViewById(R.id.search_list_view);
        // The full list's adapter holds six entries once loaded.
        server.await(() -> all.getAdapter().getCount() == 6);
        layout(more);
        String rows = texts(all);
        // Each result row shows the chat's name followed by a "contains:" prefix and the matching
        // text.
        assertTrue(rows, rows.contains("李华|包含：预算表发你了") && rows.contains("办公室群|包含：预算会议改到周三") && rows.contains("王芳|包含：预算已批"));
        // Starts from child 1 and moves down until the row naming the g2 group is found.
        int row = 1;
        while (!texts(all.getChildAt(row)).contains("信息中心群")) {
            row++;
        }
        all.performItemClick(all.getChildAt(row), row, 0);
        // The clicked row opens that group's chat, by targetId.
        assertEquals("g2", shadowOf(more).getNextStartedActivity().getData().getQueryParameter("targetId"));

        // a person and a group found by name
        ((EditText) search.findViewById(R.id.et_search)).setText("李华");
        search.findViewById(R.id.search_tv).performClick();
        ListView people = search.findViewById(R.id.contact_list_view);
        ListView groups = search.findViewById(R.id.group_list_view);
        // Both lists are filled from the server, so the test waits until each holds two entries.
        server.await(() -> people.getAdapter().getCount() == 2 && groups.getAdapter().getCount() == 2);
        layout(search);
        // Child 1 of each list is clicked. The started chat's targetId shows which person or group
        // was found.
        people.performItemClick(people.getChildAt(1), 1, 0);
        assertEquals("u2", shadowOf(search).getNextStartedActivity().getData().getQueryParameter("targetId"));
        groups.performItemClick(groups.getChildAt(1), 1, 0);
        assertEquals("g1", shadowOf(search).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    /**
     * The group list web page: a group picked there opens its chat, and the page closes.
     */
    @Test
    public void myGroupsPageOpensTheChosenGroupChat() {
        login("u1");
        // nothing in the app starts this page; it is opened as a page link would
        MyGroupListActivity page = open(MyGroupListActivity.class, new Intent());
        // as the page calls it: mobileX.exec(component, action, service, args)
        page.webView.exec("groupListComponents", "appClick", "", "[\"chatGroupJump\",\"{\\\"id\\\":\\\"g1\\\",\\\"name\\\":\\\"办公室群\\\"}\"]");
        // The args string is a JSON array: the first item names the action, and the second is the
        // group's JSON written as a string. The page answers by starting the chat uri and
        // finishing.
        Uri uri = shadowOf(page).getNextStartedActivity().getData();
        assertEquals("/conversation/group", uri.getPath());
        assertEquals("g1", uri.getQueryParameter("targetId"));
        assertTrue(page.isFinishing());
    }

    /** Another app sends to the launcher screen; the share screen it opens (over the main screen). */
    private Activity fromAnotherApp(Intent send) throws Exception {
        // The start screen handles the send intent and starts further screens, the main screen
        // among them.
        Activity splash = open(com.telvivo.yzw.ui.activity.SplashActivity.class, send);
        // A one-element array, since the lambda can only assign into an effectively final holder.
        Intent[] share = new Intent[1];
        // Idles the looper 100 ms per try and consumes each started intent, keeping the share
        // screen's. Other started intents are dropped, so only the share screen is opened.
        server.await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null && CommonShareActivity.class.getName().equals(next.getComponent().getClassName())) {
                share[0] = next;
            }
            return share[0] != null;
        });
        return open(CommonShareActivity.class, share[0]);
    }

    /** Picks the recent chat named name on the share screen and confirms; the chat it opens, after its one-second send. */
    private ConversationActivity shareTo(Activity share, String name) throws Exception {
        // Recent chats are loaded before the adapter is set, so the test waits for it and lays out
        // to build the rows.
        ListView recent = share.findViewById(R.id.recent_list);
        server.await(() -> recent.getAdapter() != null);
        layout(share);
        // Clicks every row whose text holds the name, without stopping at the first.
        for (int i = 0; i < recent.getChildCount(); i++) {
            if (texts(recent.getChildAt(i)).contains(name)) {
                recent.performItemClick(recent.getChildAt(i), i, 0);
            }
        }
        // The send confirm dialog. Confirming sends, and then the chat is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        server.await(() -> shadowOf(share).peekNextStartedActivity() != null);
        ConversationActivity chat = next(share, ConversationActivity.class);
        // The chat sends after one second, so 1100 ms of idle time covers it.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return chat;
    }

    /**
     * The newest message of the conversation as seen by user `to`, as the client's summary text,
     * e.g. "[图片]" for a picture. So lastSent("u2", PRIVATE, "u1") reads u2's chat with u1.
     */
    private String lastSent(String to, Conversation.ConversationType type, String target) {
        List<Message> list = messages(to, type, target);
        return RongIM.getInstance().getContentSummary(list.get(list.size() - 1).getContent()).toString();
    }

    /**
     * Sharing into a chat from outside the app, from the document viewer, and through the
     * long-press actions.
     */
    @Test
    public void shareIntoAChatFromAnotherAppADocumentAndALongPressedMessage() throws Exception {
        MainActivity main = main("u1");
        ConversationActivity chat = chat("private", "u2", "李华");
        post("u2", Conversation.ConversationType.PRIVATE, "u1", "请转发会议纪要", null);
        // shareTo finds the recent chat by its title, so the test waits until the private
        // conversation has it.
        server.await(() -> "李华".equals(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).get(0).getConversationTitle()));

        // another app sends text, a picture, a file and a web page's link to the launcher screen
        com.telvivo.yzw.utils.DefaultPreference.putBoolean(app, "KEY_USER_HAVE_DONE_PRIVACY", true);
        // The privacy flag and this saved value are written before the start screen opens, since
        // fromAnotherApp waits for that screen to reach the share screen.
        com.telvivo.yzw.utils.PreferencesUtil guideSeen = new com.telvivo.yzw.utils.PreferencesUtil(app, "yzw_telvivo");
        guideSeen.save("version_code", "381");
        guideSeen.commit();
        shareTo(fromAnotherApp(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "周末加班安排")), "李华");
        assertEquals("周末加班安排", lastSent("u2", Conversation.ConversationType.PRIVATE, "u1"));
        shareTo(fromAnotherApp(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, mediaPicture("现场.jpg"))), "李华");
        // A picture is uploaded before it is sent, so the test waits for its summary instead of
        // asserting at once.
        server.await(() -> "[图片]".equals(lastSent("u2", Conversation.ConversationType.PRIVATE, "u1")));
        java.io.File pdf = new java.io.File(app.getExternalFilesDir(null), "预算.pdf");
        java.nio.file.Files.write(pdf.toPath(), "pdf".getBytes("UTF-8"));
        shareTo(fromAnotherApp(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))), "李华");
        // The file summary starts with a file tag and the name; anything after the name is not
        // checked.
        assertTrue(lastSent("u2", Conversation.ConversationType.PRIVATE, "u1").startsWith("[文件] 预算.pdf"));
        // Serves an HTML page whose title and description the app reads when the shared text holds
        // a link.
        server.get().route("/news/", page -> {
            byte[] html = "<html><head><title>防汛通知</title><meta name=\"description\" content=\"今晚有暴雨\"></head></html>".getBytes("UTF-8");
            page.sendResponseHeaders(200, html.length);
            page.getResponseBody().write(html);
            page.close();
        });
        // The shared text has a word before the link. The message sent is a card titled with the
        // page's title.
        shareTo(fromAnotherApp(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看看 " + server.get().url() + "/news/1")), "李华");
        assertEquals("防汛通知", lastSent("u2", Conversation.ConversationType.PRIVATE, "u1"));
        // Tapping the card's body opens the linked url in the app's web screen.
        assertEquals(server.get().url() + "/news/1", tapMessage(chat, "防汛通知", 1).getStringExtra("html_url"));

        // a document's "share to chat"
        JSONObject file = server.get().putFile("通知.doc", "text".getBytes("UTF-8"));
        // The document viewer opened by attachment id, name and type, as a file's page does.
        Activity doc = open(com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity.class, new Intent().putExtra("fileId", file.getString("attachmentId"))
                .putExtra("fileName", "通知.doc").putExtra("fileType", "doc"));
        // The viewer loads the attachment's details into this field first. Sharing needs them.
        server.await(() -> ReflectionHelpers.getField(doc, "fileMarkAtta") != null);
        doc.findViewById(R.id.ll_shareto_msg).performClick();
        shareTo(next(doc, CommonShareActivity.class), "李华");
        assertTrue(lastSent("u2", Conversation.ConversationType.PRIVATE, "u1").startsWith("[文件] 通知.doc"));
        // The server records the share as a file operation whose handleContent names the private
        // chat.
        server.await(() -> server.get().find("fileOperations", "handleContent", "单聊：李华") != null);

        // a long-pressed message: 转发
        longPress(chat, "请转发会议纪要", "转发");
        // The forward action starts the share screen through the main screen, so next reads main's
        // started intents, not the chat's.
        shareTo(next(main, CommonShareActivity.class), "李华");
        List<Message> got = messages("u2", Conversation.ConversationType.PRIVATE, "u1");
        // The forwarded copy is sent by the signed-in user, not by the original sender.
        assertEquals("u1", got.get(got.size() - 1).getSenderUserId());
        assertEquals("请转发会议纪要", lastSent("u2", Conversation.ConversationType.PRIVATE, "u1"));
        // the other long-press actions: a file saved to My Documents, a message made a reminder
        longPress(chat, "通知.doc", "存至我的文档");
        // find returns null until the save lands, hence the null check before reading the name.
        server.await(() -> "通知.doc".equals(server.get().find("myDocuments", "userId", "u1") == null ? null : server.get().find("myDocuments", "userId", "u1").getString("name")));
        longPress(chat, "请转发会议纪要", "催一下");
        // The reminder action starts a screen, through main, carrying the message text as
        // markContent.
        assertEquals("请转发会议纪要", shadowOf(main).getNextStartedActivity().getStringExtra("markContent"));
    }

    /** Long-presses the chat's message showing text and picks the action named action. */
    private void longPress(Activity chat, String text, String action) {
        // Rows exist only after layout. The first ListView in the window is the message list.
        layout(chat);
        ListView list = views(chat.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                ((ViewGroup) list.getChildAt(i)).getChildAt(1).performLongClick();
                android.app.AlertDialog actions = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
                // The action dialog's items are matched by label, and the item at that label's
                // index is clicked.
                shadowOf(actions).clickOnItem(java.util.Arrays.asList(shadowOf(actions).getItems()).indexOf(action));
                return;
            }
        }
        throw new AssertionError("no message " + text);
    }

    /**
     * Calls from the app: a video call from a group chat rings the other members, and a voice
     * meeting and a repeated past meeting call the people picked.
     */
    @Test
    public void aVideoCallFromAGroupChatAndAVoiceMeetingRingTheirMembers() throws Exception {
        login("u1");
        ConversationActivity group = chat("group", "g1", "办公室群");
        button(group, "+").performClick();
        button(group, "视频通话").performClick();
        // The call starts after the group's members are fetched, so the test waits for a session
        // to exist.
        server.await(() -> RongCallClient.getInstance().getCallSession() != null);
        io.rong.calllib.RongCallSession call = RongCallClient.getInstance().getCallSession();
        assertEquals(io.rong.calllib.RongCallCommon.CallMediaType.VIDEO, call.getMediaType());
        assertTrue(call.getParticipants().containsAll(java.util.Arrays.asList("u2", "u3")));
        // An active time of 0: the call is placed but nobody has answered.
        assertEquals(0, call.getActiveTime());

        // a voice meeting from the meeting centre calls the people picked on the organisation page
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        Activity centre = open(com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity.class, new Intent());
        // The meeting centre's phone entry opens a choice window, and label1 in its newest window
        // goes on to the organisation page.
        centre.findViewById(R.id.meeting_phone).performClick();
        ShadowLooper.idleMainLooper();
        tap(R.id.label1);
        com.telvivo.yzw.common.CommonJumpHtmlActivity page = next(centre, com.telvivo.yzw.common.CommonJumpHtmlActivity.class);
        page.webView.exec("CommonJumpComponents", "appClick", "", new com.alibaba.fastjson.JSONArray(java.util.Arrays.asList("submit",
                "[{\"userId\":\"u2\",\"userName\":\"李华\"},{\"userId\":\"u3\",\"userName\":\"王芳\"}]")).toJSONString());
        // The video session from above stays current until the meeting's call replaces it. So the
        // wait is for the media type to turn audio, not for any session.
        server.await(() -> RongCallClient.getInstance().getCallSession().getMediaType() == io.rong.calllib.RongCallCommon.CallMediaType.AUDIO);
        call = RongCallClient.getInstance().getCallSession();
        // The call's target is the meeting the server created under that title.
        assertEquals(server.get().find("meetings", "title", "张明召开的会议").getString("id"), call.getTargetId());
        assertEquals(java.util.Arrays.asList("u2", "u3"), call.getParticipants());

        // a past meeting held again as a video meeting calls its people
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity past = open(com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity.class, new Intent().putExtra("meetingId", "m3"));
        // The detail loads from the server, so the test waits for the title to show.
        server.await(() -> past.tv_title_name.getText().toString().equals("项目评审"));
        ReflectionHelpers.<View>getField(past, "title_bar").findViewById(R.id.right_function_image_2).performClick();
        // The title bar's second icon opens a popup whose change-attend item offers to hold the
        // meeting again.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.detail_ll_change_attend).performClick();
        ShadowLooper.idleMainLooper();
        tap(R.id.label1);
        // Only the past meeting's other attendee is called, and the check is on the exact list.
        server.await(() -> RongCallClient.getInstance().getCallSession().getParticipants().equals(java.util.Arrays.asList("u2")));
        assertEquals(io.rong.calllib.RongCallCommon.CallMediaType.VIDEO, RongCallClient.getInstance().getCallSession().getMediaType());
    }

    /**
     * Joining a video meeting from a chat's "+" panel binds the user's meeting account, and an
     * invitation card is sent into the chat.
     */
    @Test
    public void joinAZoomMeetingFromAChatAndSendItsInvitation() throws Exception {
        login("u1");
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        ConversationActivity single = chat("private", "u2", "李华");
        button(single, "+").performClick();
        button(single, "接入会议").performClick();
        Activity zoom = next(single, com.telvivo.yzw.ability.zoom.InitAuthSDKActivity.class);
        // The auth screen finishes by itself once binding and SDK start are done.
        server.await(zoom::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(zoom).getResultCode());
        assertEquals("u1", server.get().table("zoomBindings").get(0).getString("userId"));
        assertTrue(us.zoom.sdk.ZoomSDK.getInstance().isInitialized());
        // Handing the auth screen's result back to the chat is what sends the invitation.
        back(single, zoom);
        // The first message u2 sees from u1 is the invitation card, a share-message entity.
        com.telvivo.yzw.bean.ShareMessageEntity invite = (com.telvivo.yzw.bean.ShareMessageEntity) messages("u2", Conversation.ConversationType.PRIVATE, "u1").get(0).getContent();
        assertEquals("张明邀请您加入视频会议", invite.getTitle());
        assertTrue(invite.getLinkUrl().startsWith("https://zoom.example/j/"));
        // the meeting centre's Zoom button opens the same screen
        Activity centre = open(com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity.class, new Intent());
        centre.findViewById(R.id.zoom_video).performClick();
        // The same auth screen, started from the meeting centre.
        Activity again = next(centre, com.telvivo.yzw.ability.zoom.InitAuthSDKActivity.class);
        // the Zoom account is bound already: joined without binding it again
        server.await(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Still one binding row after the second join, so nothing was bound again.
        assertEquals(1, server.get().table("zoomBindings").size());
    }

    /** Clicks the chat's message row showing text: its sender's name (part 0) or its body (part 1); the screen it starts. */
    private Intent tapMessage(Activity chat, String text, int part) {
        // part selects the row child to click: 0 is the sender part, 1 the message body. Returns
        // what the click started, or null if it started nothing.
        layout(chat);
        ListView list = views(chat.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                ((ViewGroup) list.getChildAt(i)).getChildAt(part).performClick();
                return shadowOf(chat).getNextStartedActivity();
            }
        }
        throw new AssertionError("no message " + text);
    }

    /**
     * Chatting: text in a group and privately, then pictures, a local file, a document, a task
     * card, a link and a screenshot notice. The recipient then sees the pictures loaded from the
     * server.
     */
    @Test
    public void chatInAGroupAndPrivatelyWithPicturesFilesCardsAndScreenshotNotices() throws Exception {
        login("u1");
        ConversationActivity group = chat("group", "g1", "办公室群");
        send(group, "大家好");
        // A group member reads the first message of g1 as the same text.
        assertEquals("大家好", ((TextMessage) messages("u3", Conversation.ConversationType.GROUP, "g1").get(0).getContent()).getContent());
        ConversationActivity single = chat("private", "u2", "李华");
        send(single, "你好");
        // Sending privately also files a report row on the server for the recipient, with the
        // sender as fromUserId.
        server.await(() -> server.get().find("messageReports", "userId", "u2") != null);
        assertEquals("u1", server.get().find("messageReports", "userId", "u2").getString("fromUserId"));
        // Tapping the sender part of one's own message opens one's own contact page.
        assertEquals("contact/detail/u1", tapMessage(single, "你好", 0).getStringExtra("jumpUrl"));

        // the "+" panel: two pictures from the system's picker, uploaded to the server; one it can't read is refused
        button(single, "+").performClick();
        // Three picks: two real media rows, and a content uri with no row behind it between them.
        Uri[] picked = {mediaPicture("会场.jpg"), Uri.parse("content://media/external/images/media/404"), mediaPicture("签到表.jpg")};
        for (int i = 0; i < picked.length; i++) {
            button(single, "图片").performClick();
            shadowOf(single).receiveResult(shadowOf(single).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked[i]));
            // The chat already holds the text message. After pick 0 there are 2 messages, after
            // the refused pick 1 still 2, and after pick 2 there are 3.
            int sent = i < 2 ? 2 : 3;
            server.await(() -> RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u2").size() == sent);
        }
        // a local file, as the chooser answers (OfficeTest drives the chooser)
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        java.io.File doc = new java.io.File(app.getCacheDir(), "方案.doc");
        java.nio.file.Files.write(doc.toPath(), "方案".getBytes("UTF-8"));
        button(single, "本地文件").performClick();
        // The local file chooser is answered directly, with the JSON list it returns under
        // "value".
        request = shadowOf(single).getNextStartedActivity();
        assertEquals(com.telvivo.yzw.ui.activity.attachChoose.LocalFileChooseActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(single).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("value", "[{\"name\":\"方案.doc\",\"path\":\"" + doc + "\",\"size\":6,\"selected\":true}]"));
        // The file upload and send raise the count from 3 to 4.
        server.await(() -> RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u2").size() == 4);
        // a document of My Documents and a task card, as their pages submit them
        JSONObject mine = server.get().putFile("制度.pdf", "pdf".getBytes("UTF-8"));
        button(single, "我的文档").performClick();
        com.telvivo.yzw.common.CommonJumpHtmlActivity page = next(single, com.telvivo.yzw.common.CommonJumpHtmlActivity.class);
        // next stored the page's start intent in request, which shows the page was asked for a
        // single document.
        assertEquals("document/select/?limit=1", request.getStringExtra("jumpUrl"));
        page.webView.exec("CommonJumpComponents", "appClick", "", new com.alibaba.fastjson.JSONArray(java.util.Arrays.asList("submit", "[{\"id\":\"" + mine.getString("attachmentId")
                + "\",\"originalfilename\":\"制度\",\"type\":\"pdf\",\"size\":3,\"shortName\":\"制度\",\"docUrl\":\"" + mine.getString("fileUrl") + "\"}]")).toJSONString());
        // Handing the page's result back to the chat sends the chosen document.
        back(single, page);
        button(single, "任务").performClick();
        page = next(single, com.telvivo.yzw.common.CommonJumpHtmlActivity.class);
        // A task card's fields as the task page submits them. linkUrl is what a tap on the card
        // opens.
        page.webView.exec("CommonJumpComponents", "appClick", "", new com.alibaba.fastjson.JSONArray(java.util.Arrays.asList("submit",
                "{\"title\":\"季度总结\",\"content\":\"请周五前提交\",\"linkUrl\":\"task/detail/t1\",\"iconUrl\":\"\",\"type\":\"1\",\"extra\":\"{}\"}")).toJSONString());
        back(single, page);
        send(single, "纪要见 https://example.org/notes");
        // a screenshot taken while the chat is open lands in the device's media store
        app.getContentResolver().notifyChange(mediaPicture("Screenshot_1.jpg"), null);
        // The media store change reaches the chat's observer through the looper, which then sends
        // the screenshot notice.
        ShadowLooper.idleMainLooper();

        List<String> got = new ArrayList<>();
        for (Message m : messages("u2", Conversation.ConversationType.PRIVATE, "u1")) {
            got.add(RongIM.getInstance().getContentSummary(m.getContent()).toString());
        }
        // All eight summaries in send order, as the recipient sees them. The refused picture is
        // absent and the screenshot notice is last.
        assertEquals(java.util.Arrays.asList("你好", "[图片]", "[图片]", "[文件] 方案.doc", "[文件] 制度.pdf", "季度总结", "纪要见 https://example.org/notes", "张明进行了截屏"), got);
        // Tapping the document opens the viewer with the document's attachment id.
        assertEquals(mine.getString("attachmentId"), tapMessage(single, "制度.pdf", 1).getStringExtra("fileId"));
        assertEquals("task/detail/t1", tapMessage(single, "季度总结", 1).getStringExtra("jumpUrl"));
        assertEquals("https://example.org/notes", tapMessage(single, "纪要见", 1).getStringExtra("html_url"));

        // signed in as the other, the chat shows both pictures, loaded from the server
        login("u2");
        // Signed in as the recipient, so the chat shows the two pictures received.
        ConversationActivity other = chat("private", "u1", "张明");
        layout(other);
        ListView rows = views(other.getWindow().getDecorView(), ListView.class).get(0);
        // Rows 1 and 2 are the two pictures, after the text in row 0. Child 1 of each is the
        // image, which waits until a bitmap is loaded.
        for (int row = 1; row <= 2; row++) {
            android.widget.ImageView picture = (android.widget.ImageView) ((ViewGroup) rows.getChildAt(row)).getChildAt(1);
            server.await(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        }
        // Messages 1 and 2 of the list are the pictures. Their media urls point at the server's
        // download path.
        for (Message m : RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u1").subList(1, 3)) {
            assertTrue(((io.rong.message.ImageMessage) m.getContent()).getMediaUrl().toString().startsWith(server.get().url() + "/web/file/download/"));
        }
    }

    /**
     * A file message sent without an extra, as another client may send it.
     */
    @Test
    public void aFileFromAnotherClientWithoutAnExtraIsTappedAndTheChatStays() {
        main("u1");
        io.rong.message.FileMessage file = io.rong.message.FileMessage.obtain(Uri.parse("https://example.org/files/议程.pdf"));
        RongIMClient.sendFromServer("u2", Message.obtain("u1", Conversation.ConversationType.PRIVATE, file));
        ShadowLooper.idleMainLooper();
        ConversationActivity single = chat("private", "u2", "李华");
        // The tap starts nothing, and the chat screen keeps running.
        assertEquals(null, tapMessage(single, "议程.pdf", 1));
        assertTrue(!single.isFinishing());
    }

    /**
     * Creating a group from the conversation tab's menu: too few people is refused, a third is
     * added, an avatar is set, and the new group's chat works.
     */
    @Test
    public void createAGroupOfThreeWithAnAvatarAndChatInIt() throws Exception {
        MainActivity main = main("u1");
        ((android.widget.RadioButton) main.findViewById(R.id.foot_bar_ding)).setChecked(true);
        main.findViewById(R.id.right_function_image_2).performClick();
        // The menu popup's item opens the organisation web page to pick people.
        tap(R.id.tv_allread);
        com.telvivo.yzw.common.CommonJumpHtmlActivity people = next(main, com.telvivo.yzw.common.CommonJumpHtmlActivity.class);
        // the organisation page submits the people picked: one is too few
        people.webView.exec("CommonJumpComponents", "appClick", "", new com.alibaba.fastjson.JSONArray(java.util.Arrays.asList("submit",
                "[{\"userId\":\"u2\",\"userName\":\"李华\"}]")).toJSONString());
        // The page itself starts the create screen with the one person picked.
        Activity create = next(people, CreateGroupChatActivity.class);
        create.findViewById(R.id.quick_button).performClick();
        // The signed-in user plus one picked person is 2, below the minimum of 3, so a toast
        // refuses.
        assertEquals("群组至少需要有3人！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the add tile: the page, given those picked, answers with the new choice
        cell(create, "添加成员");
        request = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("group_info",
                "[{\"userId\":\"u2\",\"userName\":\"李华\"},{\"userId\":\"u3\",\"userName\":\"王芳\"}]"));
        // The signed-in user plus the two picked people shows a count of 3.
        assertEquals("3人", ((TextView) create.findViewById(R.id.tv_groupCount)).getText().toString());
        avatar(create);
        // The avatar's uploaded url is kept in headUrl. Creating waits until it is filled, so the
        // group gets the image.
        server.await(() -> !"".equals(ReflectionHelpers.getField(create, "headUrl")));
        create.findViewById(R.id.quick_button).performClick();
        server.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        // Creating starts the new group's chat, and its targetId is the new group's id, used for
        // every check below.
        Uri uri = shadowOf(create).getNextStartedActivity().getData();
        assertTrue(server.get().find("groups", "id", uri.getQueryParameter("targetId")).getString("image").endsWith("=" + server.get().find("files", "type", "jpg").getString("attachmentId")));
        // All three people are members of the new group on the server.
        assertEquals(3, server.get().table("groupMembers").stream().filter(m -> uri.getQueryParameter("targetId").equals(m.getString("groupId"))).count());
        send(chat("group", uri.getQueryParameter("targetId"), "g"), "开工");
        assertEquals(2, messages("u2", Conversation.ConversationType.GROUP, uri.getQueryParameter("targetId")).size());
    }

    @Test
    public void joinAGroupFromAnInvitationCard() throws Exception {
        // Signed in as the invited user.
        main("u2");
        // the invitation card, as the messaging server delivers it from the inviter
        com.telvivo.yzw.bean.rongmessage.InviteMessageEntity card = new com.telvivo.yzw.bean.rongmessage.InviteMessageEntity();
        // The card names the inviter, the group and its title and text. The extra carries an
        // invitation code.
        card.setInviterId("u3");
        card.setInviterName("王芳");
        card.setGroupId("g2");
        card.setGroupName("信息中心群");
        card.setmTitle("邀请你加入群聊");
        card.setmContent("王芳邀请你加入信息中心群");
        card.setExtra("{\"infoCode\":\"inv1\"}");
        RongIMClient.sendFromServer("u3", Message.obtain("u2", Conversation.ConversationType.PRIVATE, card));
        ShadowLooper.idleMainLooper();
        // A received invitation raises a heads-up broadcast carrying the group id.
        assertEquals("g2", broadcast("com.telvivo.yzw.alert.invite.headsup").getStringExtra("groupId"));
        ConversationActivity chat = chat("private", "u3", "王芳");
        // Tapping the card's body starts the join page, and that started intent is used to open
        // it.
        Activity join = open(com.telvivo.yzw.ui.activity.rongim.GroupJoinPageActivity.class, tapMessage(chat, "王芳邀请你加入信息中心群", 1));
        // The join page loads the group's state from the server before showing the button that
        // fits it.
        server.await(() -> join.findViewById(R.id.joinBtn).isShown());
        join.findViewById(R.id.joinBtn).performClick();
        server.await(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals("g2", shadowOf(join).getNextStartedActivity().getData().getQueryParameter("targetId"));
        // Joining sends a group notification with the "Add" operation, which the inviter sees in
        // g2.
        assertEquals("Add", ((io.rong.message.GroupNotificationMessage) messages("u3", Conversation.ConversationType.GROUP, "g2").get(0).getContent()).getOperation());
        // the card once more: already joined, and once the group is gone: dissolved
        Activity again = open(com.telvivo.yzw.ui.activity.rongim.GroupJoinPageActivity.class, tapMessage(chat, "王芳邀请你加入信息中心群", 1));
        // Opened again from the same card after joining, the page shows the already-joined view.
        server.await(() -> again.findViewById(R.id.hadJoinedRl).isShown());
        // Changing the group's status to "0" on the server makes it dissolved, and the third
        // opening shows that view.
        server.get().find("groups", "id", "g2").put("status", "0");
        Activity gone = open(com.telvivo.yzw.ui.activity.rongim.GroupJoinPageActivity.class, tapMessage(chat, "王芳邀请你加入信息中心群", 1));
        server.await(() -> gone.findViewById(R.id.dissolutionRl).isShown());
    }

    /**
     * Two invitation banners from two inviters: tapping the earlier one opens its own group, not
     * the later one.
     */
    @Test
    public void anEarlierInvitationBannerOpensItsOwnGroup() {
        // Overlay windows are allowed, so both banners are added as windows that can be searched.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        main("u2");
        for (String[] from : new String[][]{{"u3", "王芳", "g2"}, {"u1", "张明", "g3"}}) {
            com.telvivo.yzw.bean.rongmessage.InviteMessageEntity card = new com.telvivo.yzw.bean.rongmessage.InviteMessageEntity();
            card.setInviterId(from[0]);
            card.setInviterName(from[1]);
            card.setGroupId(from[2]);
            RongIMClient.sendFromServer(from[0], Message.obtain("u2", Conversation.ConversationType.PRIVATE, card));
            ShadowLooper.idleMainLooper();
        }
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        // The banner window whose text names the first inviter is the one clicked.
        windows.stream().filter(w -> texts(w).contains("王芳邀请你加入群聊")).findFirst().get().performClick();
        assertEquals("g2", shadowOf(app).getNextStartedActivity().getStringExtra("groupId"));
    }

    /** A push notice arrives (action MESSAGE_ARRIVED) or is tapped (MESSAGE_CLICKED); the screen it opens. */
    private String push(String action, String data, String extra) {
        // A push intent for this package, with the notice's data wrapped in a push notification
        // message under the "message" extra.
        Intent push = new Intent(action).setPackage(app.getPackageName())
                .putExtra("message", new io.rong.push.notification.PushNotificationMessage("private", "u1", "10000000001", "RC:TxtMsg", "通知", data));
        // as the system does for a receiver of the manifest: a new instance for each broadcast
        new com.telvivo.yzw.receiver.RongYunPushReceiver().onReceive(app, push);
        // Returns the started screen's class name relative to the package and the value of the
        // asked extra, joined by a space, e.g. ".ui.activity.SplashActivity m7", or null when
        // nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    /**
     * Notices that arrive while no screen is open and no task is running become notifications, and
     * the meeting's details are kept on the application.
     */
    @Test
    public void aMeetingNoticeWithNoScreenOpenStaysANotificationThatNamesTheMeeting() {
        // Finishing the main screen and then emptying the task list leaves no screen in front.
        main("u1").finish();
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.emptyList());
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "会议即将开始", "{\"meetingId\":\"m2\",\"createUserId\":\"u2\",\"planStartTime\":\"2026-12-17 10:00\",\"surplus_time\":\"8\",\"title\":\"周例会\"}");
        post("10000000001", Conversation.ConversationType.SYSTEM, "u1", "请查收公文", "{\"msgId\":\"n8\",\"mark\":\"0\"}");
        List<String> shown = new ArrayList<>();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.add(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        }
        assertTrue(shown.contains("会议即将开始") && shown.contains("请查收公文"));
        // The meeting notice's id is kept on the application's meeting info.
        assertEquals("m2", app.getMni().getMeetingId());
    }

    /**
     * A tapped push opens the screen the push's data names: with the app in front, with the app
     * behind another, and with a push that only arrives.
     */
    @Test
    public void aClickedPushOpensTheScreenItNames() {
        login("u1");
        String clicked = io.rong.push.notification.PushMessageReceiver.MESSAGE_CLICKED;
        // A push carrying markId opens the start screen with that id as "Messageid".
        assertEquals(".ui.activity.SplashActivity m7", push(clicked, "{\"markId\":\"m7\"}", "Messageid"));
        // the app in front: a notice opens its detail, a meeting notice the meeting, a page link the page
        assertEquals(".ui.activity.message.MessageDetailActivity n1", push(clicked, "{\"msgId\":\"n1\",\"mark\":\"\"}", "Messageid"));
        // Opening a notice's detail also broadcasts its id as read.
        assertEquals("n1", broadcast("com.telvivo.yzw.setMessage.read").getStringExtra("msgId"));
        // A mark of "3" with jump_params holding meetId opens that meeting's detail.
        assertEquals(".ui.activity.meeting.MeetingDetailActivity m3", push(clicked, "{\"msgId\":\"n2\",\"mark\":\"3\",\"jump_params\":{\"meetId\":\"m3\"}}", "meetingId"));
        // jump_params given as a string is a page path, opened under the app's base address.
        assertEquals(".common.CommonHtmlActivity " + com.telvivo.yzw.common.ConstantsConfig.NEW_ADDRESS + "notice/9", push(clicked, "{\"jump_params\":\"notice/9\"}", "html_url"));
        assertEquals(".ui.activity.SplashActivity qr1", push(clicked, "{\"caQrId\":\"qr1\"}", "caQrId"));
        // A push with only a meetingId opens the start screen with no Messageid.
        assertEquals(".ui.activity.SplashActivity null", push(clicked, "{\"meetingId\":\"m1\"}", "Messageid"));
        // behind another app a notice opens the start screen, which goes on to it
        inFront(new android.content.ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        // With another app in front, the notice opens the start screen with the id. The jump kept
        // on the application tells it where to go next.
        assertEquals(".ui.activity.SplashActivity n4", push(clicked, "{\"msgId\":\"n4\",\"mark\":\"1\",\"jump_params\":\"notice/4\"}", "Messageid"));
        assertEquals("msg_detail", app.getJumpUid());
        int unread = app.getSavedUnreadCount();
        // An arriving push starts no screen but adds one to the saved unread count.
        assertEquals(null, push(io.rong.push.notification.PushMessageReceiver.MESSAGE_ARRIVED, "{}", null));
        assertEquals(unread + 1, app.getSavedUnreadCount());
    }
}
