/*
 * Drives the card flows that log in, sign a web log-in, reset the pin or lock the card from the
 * screens that start them, against the server rule's tables and a SoftCard set as IF9.transciver.
 * setUp seeds the card, a phone identity and a matching simCards row before each test. Tests then
 * launch or open activities, answer each password window through enter and follow the started
 * screens through next. Results are checked on the card's pin and on server rows, and rows written
 * after a screen switch are awaited.
 */
package com.telvivo.yzw;

import static com.telvivo.yzw.StartExample.await;
import static com.telvivo.yzw.StartExample.launch;
import static com.telvivo.yzw.StartExample.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.MILEVIA.smartcardsdk.IF9;
import com.MILEVIA.smartcardsdk.SoftCard;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.caTest.CaTestActivity;
import com.telvivo.yzw.ui.activity.login_register.CAQuickLoginActivity;
import com.telvivo.yzw.ui.activity.login_register.CaAlertActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.PreferencesUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Mobile/Unicom card jobs from the screens that start them, against the CA servers' stand-in and the soft card. */
@RunWith(RobolectricTestRunner.class)
public class SimCaTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Static and built only once, so the same card carries over to the class's later tests; setUp
     * restores its pin because the reset tests leave 654321 on it.
     */
    private static SoftCard card;
    private AlertDialog entered;
    private final YzwApplication app = YzwApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        if (card == null) {
            card = new SoftCard("98860012345678901234", "123456", "13800000002");
        }
        // The pin is kept as its digits padded with F, the form the reset tests check with
        // startsWith.
        card.pin = "123456FFFFFFFFFFFFFFFFFFFFFFFFFF";
        IF9.transciver = card;
        // Besides the address ServerRule gives ConstantsConfig, code reading the yzw.server
        // property also gets this test's server.
        System.setProperty("yzw.server", server.get().url());
        // Cleared so CAManager is built again with this test's server address rather than one kept
        // from an earlier test.
        ReflectionHelpers.setStaticField(CAManager.class, "sInstace", null);
        // Phone-state permission, subscriber id and a ready SIM let the app read the IMSI; the row
        // added below maps that IMSI to 13800000002, the card's number and the phone saved by
        // signedIn.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        JSONObject sim = new JSONObject();
        sim.put("imsi", "460001234567890");
        sim.put("mobile", "13800000002");
        server.get().table("simCards").add(sim);
    }

    /** Types pin into the card's password window that comes up next and confirms it. */
    private void enter(String pin) throws Exception {
        // Waits for a dialog other than the one last typed into, so consecutive calls each answer
        // a new window; while entered is still null, the first showing dialog counts.
        server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != entered && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = entered = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The next screen from starts, checked to be c. */
    private Intent next(Activity from, Class<?> c) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Consumed after the peek, so a later call on the same activity sees the screen started
        // after it; a wrong class fails with both names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The session of seed user u2, a China Mobile number. */
    private void signedIn() {
        app.saveUserId("u2");
        app.saveName("李华");
        app.saveMobilePhone("13800000002");
        // Mobile type 2 is the value under which the card checks in these tests go ahead; the CA
        // test switches to 3 to see the refusal.
        app.saveMobileType("2");
        app.saveIsCAUser("0");
        app.saveGestureYindao("1");
    }

    @Test
    public void oneTapSimLogInFromTheStartCountsDownAWrongPinThenSignsTheChallenge() throws Exception {
        // Privacy agreed and version_code 381 stored, so the launch goes straight to routing, and
        // with no stored user it goes by the SIM to quick log-in.
        DefaultPreference.putBoolean(app, "KEY_USER_HAVE_DONE_PRIVACY", true);
        PreferencesUtil pre = new PreferencesUtil(app, "yzw_telvivo");
        pre.save("version_code", "381");
        pre.commit();
        Activity splash = launch(server, null).get();
        Activity quick = open(next(splash, CAQuickLoginActivity.class)).get();
        // The number from the simCards row, shown with its middle four digits masked: 13800000002
        // becomes 138****0002.
        assertEquals("138****0002", ((TextView) quick.findViewById(R.id.phoneTv)).getText().toString());
        quick.findViewById(R.id.loginBtn).performClick();
        // A wrong pin first, which the card counts down and the app answers with a retry toast;
        // the right pin then signs the challenge.
        enter("111111");
        enter("123456");
        assertEquals("show_fingerprint", next(quick, MainActivity.class).getAction());
        // Read after MainActivity has started, so the wrong-pin toast is still the latest and no
        // toast followed the successful signing.
        assertEquals("密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("u2", app.getUserId_2());
        // No challenge is left in the server's table once it is signed.
        assertTrue(server.get().table("caChallenges").isEmpty());
        // The history row is written after the screen switch, so it is awaited before its status
        // is read.
        await(() -> server.get().find("caHistory", "handleModule", "CA用户登录") != null);
        assertEquals("1", server.get().find("caHistory", "handleModule", "CA用户登录").getString("handleStatus"));
    }

    @Test
    public void passwordLogInOfACaUserResetsThePinFirstWhenTheServerAsks() throws Exception {
        // The server's row is changed in place, flagging u2 as a CA user whose pin must be reset.
        JSONObject u2 = server.get().find("users", "userId", "u2");
        u2.put("isCAUser", "1");
        u2.put("isReset", "1");
        // bound to another device: refused; bound to this one: the chain goes on
        JSONObject device = new JSONObject();
        device.put("userId", "u2");
        device.put("newDeviceId", "another-device");
        server.get().table("devices").add(device);
        Activity login = open(new Intent(app, LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.telphone_et)).setText("13800000002");
        ((EditText) login.findViewById(R.id.register_et)).setText("Abc12345");
        login.findViewById(R.id.quick_button).performClick();
        // Awaited by its text, since the refusal comes back from the server after the click.
        await(() -> "登录失败，非绑定的设备无法登录易政网。请使用绑定的设备重试，或联系管理员。".equals(ShadowToast.getTextOfLatestToast()));
        // The same object sits in the devices table, so rebinding it to this device's id changes
        // what the server sees on the second try.
        device.put("newDeviceId", com.telvivo.yzw.utils.PackageUtil.getDeviceId(app));
        login.findViewById(R.id.quick_button).performClick();
        // Three windows in a row each get 654321; afterwards the card holds it and the server has
        // cleared the reset flag.
        enter("654321");
        enter("654321");
        enter("654321");
        next(login, MainActivity.class);
        assertTrue(card.pin.startsWith("654321F"));
        assertEquals("0", u2.getString("isReset"));
        // The caLogs row is found by the pin sent as pwd, and state 1 is what the server recorded
        // for this reset.
        assertEquals("1", server.get().find("caLogs", "pwd", "654321").getString("state"));
    }

    @Test
    public void aPinResetLeftWithoutANewPinKeepsTheServersResetFlag() throws Exception {
        JSONObject u2 = server.get().find("users", "userId", "u2");
        u2.put("isCAUser", "1");
        u2.put("isReset", "1");
        JSONObject device = new JSONObject();
        device.put("userId", "u2");
        device.put("newDeviceId", com.telvivo.yzw.utils.PackageUtil.getDeviceId(app));
        server.get().table("devices").add(device);
        Activity login = open(new Intent(app, LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.telphone_et)).setText("13800000002");
        ((EditText) login.findViewById(R.id.register_et)).setText("Abc12345");
        login.findViewById(R.id.quick_button).performClick();
        // An empty entry leaves the reset without a new pin; the next window takes the card's
        // current pin and the log-in still reaches MainActivity.
        enter("");
        enter("123456");
        next(login, MainActivity.class);
        // Neither the card's pin nor the server's isReset flag changed.
        assertTrue(card.pin.startsWith("123456F"));
        assertEquals("1", u2.getString("isReset"));
    }

    @Test
    public void caQrSigningFromANotificationReportsTheResult() throws Exception {
        signedIn();
        JSONObject qr = new JSONObject();
        qr.put("caQrId", "q1");
        qr.put("status", "1");
        // The QR row starts at status 1, and signing in CaAlertActivity turns it into 2.
        server.get().table("caQrLogins").add(qr);
        // The notification intent carries the QR id, which makes MainActivity start
        // CaAlertActivity.
        Activity main = open(new Intent(app, MainActivity.class).setAction("from_notification").putExtra("caQrId", "q1")).get();
        Activity alert = open(next(main, CaAlertActivity.class)).get();
        enter("123456");
        // The alert screen finishes by itself after the pin is taken; the row and toast are read
        // only after that.
        await(alert::isFinishing);
        assertEquals("2", qr.getString("status"));
        assertEquals("易政网web端登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPinResetPushedByTheServerRunsInTheCaAlertScreen() throws Exception {
        signedIn();
        app.saveImToken("u2");
        JSONObject u2 = server.get().find("users", "userId", "u2");
        u2.put("isReset", "1");
        Activity main = open(new Intent(app, MainActivity.class).setAction("show_fingerprint")).get();
        // the app in front, as the system's task list shows it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
        TextMessage text = TextMessage.obtain("请重置CA密码");
        // The reset request travels in the message's JSON extra as resetPin 1, sent in a system
        // conversation to u2.
        text.setExtra("{\"resetPin\":\"1\"}");
        RongIMClient.sendFromServer("10000000005", Message.obtain("u2", Conversation.ConversationType.SYSTEM, text));
        Activity alert = open(next(main, CaAlertActivity.class)).get();
        // Two windows here, against three in the log-in reset, each given 654321.
        enter("654321");
        enter("654321");
        await(alert::isFinishing);
        assertTrue(card.pin.startsWith("654321F"));
        // The server's flag is cleared after the screen has closed, so it is awaited rather than
        // read at once.
        await(() -> "0".equals(u2.getString("isReset")));
    }

    @Test
    public void caTestScreenRefusesACardOfAnotherCarrierOrNumberThenLocksItAfterFiveWrongPins() throws Exception {
        signedIn();
        // Mobile type 3 makes the check take the other carrier's path, which rejects this card and
        // leaves the retry button visible.
        app.saveMobileType("3");
        CaTestActivity test = (CaTestActivity) open(new Intent(app, CaTestActivity.class)).get();
        TextView msg = test.findViewById(R.id.checking_result_msg);
        await(() -> msg.getText().toString().equals("联通CA提示：当前手机卡不是CA-手机卡"));
        View retry = test.findViewById(R.id.checking_result_small_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Right type but a stored phone different from the card's 13800000002, so the retry ends
        // in the mismatch message.
        app.saveMobileType("2");
        app.saveMobilePhone("13900000009");
        retry.performClick();
        await(() -> msg.getText().toString().equals("移动CA提示：登录手机号码与手机卡不匹配"));
        app.saveMobilePhone("13800000002");
        retry.performClick();
        // Pins 111110 to 111114, each wrong and each in a new window; the fifth locks the card.
        for (int i = 0; i < 5; i++) {
            enter("11111" + i);
        }
        await(() -> msg.getText().toString().equals("移动CA提示：当前手机卡已被锁定，请联系管理员"));
        assertEquals(test.getString(R.string.ca_label_toast_2), ((TextView) test.findViewById(R.id.checking_result_toast)).getText().toString());
        // Once the card is locked, retry is hidden instead of offered again, and the server logs
        // state -2 for the card's phone.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals("-2", server.get().find("caLogs", "phone", "13800000002").getString("state"));
    }
}
