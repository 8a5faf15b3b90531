/*
 * Walks the app's log-in, registration, password, gesture, fingerprint, face, QR and
 * account-setting flows screen by screen under Robolectric. Each flow opens activities, types into
 * fields, clicks, and follows the intent each screen starts, via open, next and follow. It then
 * checks the server's tables and the session held by the YzwApplication singleton. Helpers for
 * dialogs, toasts and SMS codes wait through ServerRule.await, because server replies arrive
 * asynchronously. Some tests change server rows directly so a screen sees a new state. Camera
 * shadows and an in-memory AndroidKeyStore provider supply device parts the flows need that
 * Robolectric does not.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.face_detect.FaceDetectManagerActivity;
import com.telvivo.yzw.face_detect.FaceDetectVerifyActivity;
import com.telvivo.yzw.face_detect.FaceRegistResultActivity;
import com.telvivo.yzw.lockpattern.activity.CreateGestureActivity;
import com.telvivo.yzw.lockpattern.activity.GestureLoginActivity;
import com.telvivo.yzw.lockpattern.activity.GestureVerifyActivity;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.login_register.AccountSetActivity;
import com.telvivo.yzw.ui.activity.login_register.CASettingActivity;
import com.telvivo.yzw.ui.activity.login_register.CertificationActivity;
import com.telvivo.yzw.ui.activity.login_register.ChangeDeviceNameActivity;
import com.telvivo.yzw.ui.activity.login_register.ChangeMobliePhoneStep1Activity;
import com.telvivo.yzw.ui.activity.login_register.ChangeMobliePhoneStep2Activity;
import com.telvivo.yzw.ui.activity.login_register.CheckIdCardActivity;
import com.telvivo.yzw.ui.activity.login_register.DeviceManagerActivity;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintManagerActivity;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintVerifyActivity;
import com.telvivo.yzw.ui.activity.login_register.FindPwdActivity;
import com.telvivo.yzw.ui.activity.login_register.GestureSetActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.ui.activity.login_register.MineSetActivity;
import com.telvivo.yzw.ui.activity.login_register.MinzuListActivity;
import com.telvivo.yzw.ui.activity.login_register.PersonalSetActivity;
import com.telvivo.yzw.ui.activity.login_register.PrivacyActivity;
import com.telvivo.yzw.ui.activity.login_register.QuickConfirmActivity;
import com.telvivo.yzw.ui.activity.login_register.QuickLoginActivity;
import com.telvivo.yzw.ui.activity.login_register.RegisterActivity;
import com.telvivo.yzw.ui.activity.login_register.RegisterNextActivity;
import com.telvivo.yzw.ui.activity.login_register.RegisterNoticeStep1Activity;
import com.telvivo.yzw.ui.activity.login_register.SetBackgrounTimeActivity;
import com.telvivo.yzw.ui.activity.login_register.SetPasswordActivity;
import com.telvivo.yzw.ui.widget.zxing.activity.ResultActivity;
import com.telvivo.yzw.utils.SHA1;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.zxinglibrary.HmsScanKitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGeneratorSpi;
import javax.imageio.ImageIO;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Log-in, registration and account security, each job from the screen that starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Each test gets its own server with its seed users; the tests read and change its tables
     * directly.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The singleton is shared with every screen, so a session saved by one screen is what the next
     * screen and the assertions read.
     */
    private final YzwApplication app = YzwApplication.getInstance();

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume, so views are bound and
        // listeners are set before the test touches them.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next screen from starts, checked to be c. */
    private Intent next(Activity from, Class<?> c) throws Exception {
        // The start may only follow a server reply, hence the wait; peek leaves the intent queued,
        // and the get below removes it so the next call waits for a later start.
        server.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so a start of any other screen fails the test right away.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T follow(Activity from, Class<T> c) throws Exception {
        // The intent the previous screen started is reused, so its action and extras reach the new
        // screen.
        return open(c, next(from, c));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks id, then runs what the click posted (ButterKnife ends its click debounce, a static flag, so). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void toast(String text) throws Exception {
        // Waits only on the latest toast's text, so a toast with the same text left from earlier
        // would pass at once; toasts are reset where that could happen.
        server.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses button of the dialog that comes up. */
    private void dialog(int button) throws Exception {
        // Waits until a dialog is actually showing, not merely created.
        server.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Resetting before the click means the next call waits for a new dialog instead of finding
        // this one again.
        ShadowDialog.reset();
        dialog.findViewById(button).performClick();
    }

    /** The SMS code the server sent to phone (as its log shows it). */
    private String sms(String phone) throws Exception {
        // The code is read from the server's smsCodes record for that phone once one exists.
        server.await(() -> server.get().find("smsCodes", "phone", phone) != null);
        return server.get().find("smsCodes", "phone", phone).getString("code");
    }

    private JSONObject user(String phone) {
        // Returns the server's live row, so changes the server makes later show in it.
        return server.get().find("users", "mobilePhone", phone);
    }

    private LoginActivity logIn(String phone, String password) {
        // Each call opens a fresh log-in screen and returns it, so the caller can follow where it
        // goes.
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.telphone_et, phone);
        type(login, R.id.register_et, password);
        click(login, R.id.quick_button);
        return login;
    }

    @Test
    public void passwordLogInOpensMainWrongPasswordShowsTheServersMessageUnknownNumberGoesToRegistration() throws Exception {
        // Wrong password for a seed user: the server's message is shown as a toast.
        logIn("13800000001", "Wrong123");
        toast("密码错误，请重新输入");

        // An unknown number brings up a dialog whose OK leads to registration with the number
        // already filled in.
        LoginActivity login = logIn("13900000009", "Abc12345");
        dialog(R.id.btn_ok2);
        assertEquals("13900000009", ((TextView) follow(login, RegisterActivity.class).findViewById(R.id.telphone_et)).getText().toString());

        // A correct log-in starts MainActivity with action show_fingerprint, saves the user and
        // department in the session and writes a caHistory record.
        login = logIn("13800000001", "Abc12345");
        assertEquals("show_fingerprint", next(login, MainActivity.class).getAction());
        assertEquals("u1", app.getUserId_2());
        assertEquals("办公室", app.getDeptName());
        assertEquals("用户登录", server.get().table("caHistory").get(0).getString("handleModule"));
    }

    @Test
    public void smsCodeLogIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.telphone_et, "13800000002");
        // The quick-login link opens the SMS-code screen for the typed number.
        click(login, R.id.tv_quicklogin);
        QuickLoginActivity quick = follow(login, QuickLoginActivity.class);
        click(quick, R.id.send_verify);
        // Sending a code first asks for confirmation; only then does the server record it.
        dialog(R.id.confirm_button);
        type(quick, R.id.register_et, sms("13800000002"));
        click(quick, R.id.quick_button);
        next(quick, MainActivity.class);
        assertEquals("u2", app.getUserId_2());
    }

    /** From the SMS code screen of action (findpwd or modifypass) through the id card check to a new password. */
    private void newPassword(QuickLoginActivity quick, String phone, String password) throws Exception {
        // The code that arrived is entered and submitted to reach the identity check.
        type(quick, R.id.register_et, sms(phone));
        click(quick, R.id.quick_button);
        CheckIdCardActivity check = follow(quick, CheckIdCardActivity.class);
        type(check, R.id.name_et, "张明");
        // A number differing from the seed user's is rejected with a mismatch toast before the
        // matching one is tried.
        type(check, R.id.idcard_et, "110101199001010099");
        click(check, R.id.find_button);
        toast("姓名或身份证号码与账号不符");
        type(check, R.id.idcard_et, "110101199001010011");
        click(check, R.id.find_button);
        FindPwdActivity find = follow(check, FindPwdActivity.class);
        type(find, R.id.password_et, password);
        type(find, R.id.again_et, password);
        click(find, R.id.find_button);
        next(find, CommonJumpHtmlActivity.class);
        // The server's users row must now hold the new password.
        assertEquals(password, user(phone).getString("password"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndIdCardThenLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.telphone_et, "13800000001");
        click(login, R.id.tv_findPassword);
        QuickLoginActivity quick = follow(login, QuickLoginActivity.class);
        click(quick, R.id.send_verify);
        dialog(R.id.confirm_button);
        newPassword(quick, "13800000001", "New1234!x");
        // The new password must log in all the way to MainActivity.
        next(logIn("13800000001", "New1234!x"), MainActivity.class);
    }

    @Test
    public void passwordIsChangedFromAccountSettings() throws Exception {
        // The session is saved directly instead of logging in; signedIn below does the same.
        app.saveUserId("u1");
        app.saveName("张明");
        app.saveMobilePhone("13800000001");
        app.saveIsCAUser("0");
        AccountSetActivity account = open(AccountSetActivity.class, new Intent());
        click(account, R.id.account_settings_icon_password);
        QuickLoginActivity quick = follow(account, QuickLoginActivity.class);
        // On this path the phone field is disabled because the number comes from the session.
        assertFalse(quick.findViewById(R.id.telphone_et).isEnabled());
        // Unlike the log-in path, sending the code here is not confirmed in a dialog before
        // newPassword reads it.
        click(quick, R.id.send_verify);
        newPassword(quick, "13800000001", "Chg1234!x");
    }

    @Test
    public void registrationWithNationAndSmsCodeThenLogInAfterTheRealNameCheck() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.ll_regist);
        RegisterNoticeStep1Activity notice = follow(login, RegisterNoticeStep1Activity.class);
        // Declining on the notice screen leads to an HTML page, not straight to registration.
        click(notice, R.id.button_no);
        CommonJumpHtmlActivity pending = follow(notice, CommonJumpHtmlActivity.class);
        // Calls the page's bridge as its script would, reporting a click on complete_click, which
        // moves on to RegisterActivity.
        pending.webView.exec("CommonJumpComponents", "appClick", "", "[\"complete_click\"]");
        RegisterActivity register = follow(pending, RegisterActivity.class);
        type(register, R.id.telphone_et, "13800000001");
        // An already registered number starts a screen with action isAuth_1; the intent is taken
        // off the queue so the later follow does not see it.
        click(register, R.id.regist_button);
        server.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("isAuth_1", shadowOf(register).getNextStartedActivity().getAction());
        type(register, R.id.telphone_et, "13900000009");
        click(register, R.id.regist_button);
        SetPasswordActivity set = follow(register, SetPasswordActivity.class);
        type(set, R.id.name_et, "赵敏");
        // The identity number ends in a lowercase x; the server row is checked below to hold it
        // uppercase.
        type(set, R.id.idcard_et, "11010119950505005x");
        type(set, R.id.register_et, "Reg1234!x");
        click(set, R.id.rl_minzu);
        Intent pick = next(set, MinzuListActivity.class);
        MinzuListActivity minzu = open(MinzuListActivity.class, pick);
        ListView list = minzu.findViewById(R.id.lv_minzu);
        // Picks the third list entry.
        list.performItemClick(null, 2, 2);
        // Hands the picker's own result intent back to the password screen, as if the picker had
        // returned it.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, shadowOf(minzu).getResultIntent());
        click(set, R.id.regist_button);
        dialog(R.id.confirm_button);
        RegisterNextActivity nextStep = follow(set, RegisterNextActivity.class);
        type(nextStep, R.id.register_et, sms("13900000009"));
        click(nextStep, R.id.find_button);
        next(nextStep, CommonJumpHtmlActivity.class);
        JSONObject u = user("13900000009");
        assertEquals("赵敏", u.getString("name"));
        assertEquals("11010119950505005X", u.getString("idCard"));
        // The nation saved for the user is the code the picker returned, whatever entry position 2
        // held.
        assertEquals(shadowOf(minzu).getResultIntent().getStringExtra("minzu_code"), u.getString("nation"));

        logIn("13900000009", "Reg1234!x");
        // Before the real-name check passes, log-in ends in a dialog instead of MainActivity.
        server.await(() -> ShadowDialog.getLatestDialog() != null);
        // the real-name page (H5) completes the check on the server
        u.put("isAuth", "1");
        next(logIn("13900000009", "Reg1234!x"), MainActivity.class);
        assertEquals(u.getString("userId"), app.getUserId_2());
    }

    @Test
    public void registrationCodeIsSentAgainOnceTheCountdownEnds() throws Exception {
        RegisterNextActivity nextStep = open(RegisterNextActivity.class, new Intent().putExtra("telphone", "13900000009"));
        // Advancing the main looper by 61 seconds runs the countdown out, so the button label
        // changes back.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", text(nextStep, R.id.send_verify));
        click(nextStep, R.id.send_verify);
        // A second code must reach the server after the countdown.
        sms("13900000009");
    }

    /** The session LoginActivity saves for seed user u1. */
    private void signedIn() {
        app.saveUserId("u1");
        app.saveName("张明");
        app.saveMobilePhone("13800000001");
        app.saveIsCAUser("0");
    }

    /** Draws the pattern of cell indexes (0-8) on the lock view of a. */
    private static void draw(Activity a, int... cells) {
        View view = a.findViewById(R.id.lockPatternView);
        // Fixes the view to 300×300 pixels, so each of the 3×3 cells is 100 pixels square whatever
        // the screen size.
        view.layout(0, 0, 300, 300);
        int action = MotionEvent.ACTION_DOWN;
        for (int cell : cells) {
            // Touches the centre of each cell: column is cell % 3, row is cell / 3; cell 5 gives
            // column 2, row 1, so x 250, y 150. The first touch is DOWN and the rest MOVE.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell % 3 * 100 + 50, cell / 3 * 100 + 50, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // Lifting the finger ends the pattern and makes the screen check it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gestureLockIsSetTwiceVerifiedOnReturnAndClosed() throws Exception {
        signedIn();
        GestureSetActivity settings = open(GestureSetActivity.class, new Intent());
        // Switching the gesture on asks for confirmation, then opens the drawing screen.
        click(settings, R.id.checkbox_gesture);
        dialog(R.id.confirm_button);
        CreateGestureActivity create = follow(settings, CreateGestureActivity.class);
        // A three-cell pattern is refused with a message asking for at least four points.
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.messageTv));
        // The same pattern is drawn twice, the second time as confirmation.
        draw(create, 0, 1, 2, 5);
        draw(create, 0, 1, 2, 5);
        server.await(create::isFinishing);
        String saved = server.get().find("users", "userId", "u1").getString("gesturePassword");
        // The server stores the uppercased SHA1.Encrypt of the cell digits in drawing order,
        // "0125" here.
        assertEquals(SHA1.Encrypt("0125", "SHA-1").toUpperCase(), saved);
        assertEquals(saved, app.getGesturePassword());

        // back after the lock time: the screen asks for the gesture
        app.startTiem = System.currentTimeMillis() - app.getSetBackTime() - 1000;
        GestureVerifyActivity verify = follow(open(AccountSetActivity.class, new Intent()), GestureVerifyActivity.class);
        draw(verify, 0, 3, 6, 7);
        // A wrong pattern reports five tries left.
        assertEquals("密码错误，还可以再输入5次", text(verify, R.id.messageTv));
        draw(verify, 0, 1, 2, 5);
        assertTrue(verify.isFinishing());

        // change: the old pattern, then a new one twice
        click(settings, R.id.account_settings_gesture_password);
        GestureLoginActivity change = follow(settings, GestureLoginActivity.class);
        draw(change, 0, 1, 2, 5);
        create = follow(change, CreateGestureActivity.class);
        draw(create, 3, 4, 5, 8);
        draw(create, 3, 4, 5, 8);
        server.await(create::isFinishing);
        assertEquals(SHA1.Encrypt("3458", "SHA-1").toUpperCase(), server.get().find("users", "userId", "u1").getString("gesturePassword"));

        // forgotten when changing it: the id-card check clears it, then a new one is set
        click(settings, R.id.account_settings_gesture_password);
        change = follow(settings, GestureLoginActivity.class);
        // The forgot button leads, after confirmation, to the identity check instead of the old
        // pattern.
        click(change, R.id.forgetGestureBtn);
        dialog(R.id.confirm_button);
        CheckIdCardActivity check = follow(change, CheckIdCardActivity.class);
        type(check, R.id.name_et, "张明");
        type(check, R.id.idcard_et, "110101199001010011");
        click(check, R.id.find_button);
        create = follow(check, CreateGestureActivity.class);
        // Passing the identity check has already cleared the stored pattern before a new one is
        // drawn.
        assertEquals("", server.get().find("users", "userId", "u1").getString("gesturePassword"));
        draw(create, 0, 1, 2, 5);
        draw(create, 0, 1, 2, 5);
        server.await(create::isFinishing);

        // Unchecking the switch asks for the pattern; once it is drawn, both the server and the
        // session hold an empty pattern.
        click(settings, R.id.checkbox_gesture);
        GestureLoginActivity close = follow(settings, GestureLoginActivity.class);
        draw(close, 0, 1, 2, 5);
        server.await(close::isFinishing);
        assertEquals("", server.get().find("users", "userId", "u1").getString("gesturePassword"));
        assertEquals("", app.getGesturePassword());
    }

    @Test
    public void gestureTriesLeftStayWhenTheScreenIsOpenedAgain() {
        signedIn();
        // Stores the pattern locally so the screens can check drawings without a prior setup flow.
        app.saveGesturePassword(SHA1.Encrypt("0125", "SHA-1").toUpperCase());
        GestureLoginActivity change = open(GestureLoginActivity.class, new Intent("changeGesture"));
        draw(change, 0, 3, 6, 7);
        change = open(GestureLoginActivity.class, new Intent("changeGesture"));
        draw(change, 0, 3, 6, 7);
        // Two wrong tries across two instances of the change screen leave four, so the count
        // outlives the screen.
        assertEquals("密码错误，还可以再输入4次", text(change, R.id.messageTv));
        GestureVerifyActivity verify = open(GestureVerifyActivity.class, new Intent("verifyGesture"));
        draw(verify, 0, 3, 6, 7);
        // The verify screen continues the same count, leaving three.
        assertEquals("密码错误，还可以再输入3次", text(verify, R.id.messageTv));
        draw(verify, 0, 1, 2, 5);
        verify = open(GestureVerifyActivity.class, new Intent("verifyGesture"));
        draw(verify, 0, 3, 6, 7);
        // The correct pattern drawn before reopening reset the count, so one wrong try again
        // leaves five.
        assertEquals("密码错误，还可以再输入5次", text(verify, R.id.messageTv));
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogIn() throws Exception {
        signedIn();
        MineSetActivity mine = open(MineSetActivity.class, new Intent());
        click(mine, R.id.quick_button);
        // Log-out needs confirming with the dialog's right button.
        dialog(R.id.right_btn);
        next(mine, LoginActivity.class);
        // The session's user id is cleared after the screen change, hence the wait.
        server.await(() -> "".equals(app.getUserId_2()));
        assertEquals("0", server.get().find("users", "userId", "u1").getString("online"));
    }

    @Test
    public void accountSettingsPrivacyLockTimeDeviceAndMobileNumberReachTheServer() throws Exception {
        signedIn();
        // The live row, so each later check reads what the server last wrote.
        JSONObject u1 = server.get().find("users", "userId", "u1");
        PrivacyActivity privacy = open(PrivacyActivity.class, new Intent());
        CheckBox joinGroups = privacy.findViewById(R.id.msg_status);
        // The switch first takes its state from the server, where it starts checked.
        server.await(joinGroups::isChecked);
        joinGroups.performClick();
        server.await(() -> "0".equals(u1.getString("joinGroupStatus")));

        SetBackgrounTimeActivity lock = open(SetBackgrounTimeActivity.class, new Intent());
        // Picking five minutes saves "5" on the server and 300000 ms (5 × 60000) in the session.
        click(lock, R.id.rl_time_five_miniute);
        server.await(lock::isFinishing);
        assertEquals("5", u1.getString("lockTime"));
        assertEquals(300000, app.getSetBackTime());

        // A device row for u1 is added directly so the device screen has one to show.
        JSONObject device = new JSONObject();
        device.put("id", "7");
        device.put("userId", "u1");
        device.put("deviceName", "Pixel");
        server.get().table("devices").add(device);
        DeviceManagerActivity devices = open(DeviceManagerActivity.class, new Intent());
        server.await(() -> "Pixel".equals(text(devices, R.id.tv_device_name)));
        click(devices, R.id.rl_device_name);
        ChangeDeviceNameActivity rename = follow(devices, ChangeDeviceNameActivity.class);
        type(rename, R.id.et_groupname, "办公手机");
        click(rename, R.id.right_function_text_1);
        server.await(() -> "办公手机".equals(device.getString("deviceName")));
        // Unbinding the only device ends the session and returns to log-in, leaving the devices
        // table empty.
        click(devices, R.id.unbind_button);
        dialog(R.id.confirm_button);
        next(devices, LoginActivity.class);
        assertTrue(server.get().table("devices").isEmpty());

        // The unbind ended the session, so it is restored before the phone change.
        signedIn();
        ChangeMobliePhoneStep1Activity step1 = open(ChangeMobliePhoneStep1Activity.class, new Intent());
        click(step1, R.id.savebtn);
        dialog(R.id.btn_ok);
        server.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_dialog_confirmphoneguardpswd)).setText("Abc12345");
        ask.findViewById(R.id.btn_dialog_resolve_confirmphoneguardpswd).performClick();
        ChangeMobliePhoneStep2Activity step2 = follow(step1, ChangeMobliePhoneStep2Activity.class);
        type(step2, R.id.telphone_et, "13800000002");
        click(step2, R.id.send_verify);
        // A number that another user already has is refused with a toast.
        toast("该用户已存在，不能被绑定.");
        type(step2, R.id.telphone_et, "13700000007");
        click(step2, R.id.send_verify);
        dialog(R.id.confirm_button);
        type(step2, R.id.register_et, sms("13700000007"));
        click(step2, R.id.quick_button);
        next(step2, CommonJumpHtmlActivity.class);
        assertEquals("13700000007", u1.getString("mobilePhone"));

        // Marks the user as a CA user, so account settings offers the CA manager.
        app.saveIsCAUser("1");
        org.robolectric.android.controller.ActivityController<AccountSetActivity> account = Robolectric.buildActivity(AccountSetActivity.class).setup();
        click(account.get(), R.id.account_settings_ca_manager);
        click(follow(account.get(), CASettingActivity.class), R.id.rl_range_depart_area);
        // Pausing and resuming makes the account screen read the setting again, which now shows
        // the chosen range.
        account.pause().resume();
        assertEquals("每天一次", text(account.get(), R.id.tv_ca_label));

        // avatar: a picture from the album, cropped, uploaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PersonalSetActivity personal = open(PersonalSetActivity.class, new Intent());
        click(personal, R.id.rl_message_setting);
        // The avatar row opens a popup; choosing the album starts a picker.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_photo).performClick();
        server.await(() -> shadowOf(personal).peekNextStartedActivity() != null);
        // Returns an album image address, after which the screen starts a crop.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(personal).getNextStartedActivity();
        // Copies a real PNG to the crop's output path so there is a file to upload.
        Files.copy(new File("src/main/res/mipmap-xxhdpi/ic_web_upload.png").toPath(), new File(crop.<Uri>getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Ending the crop with an 8×8 bitmap triggers the upload; the server then stores a
        // download address as the user image.
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        toast("修改头像成功");
        assertTrue(u1.getString("userImg").contains("/file/download?fileId="));
        assertEquals(u1.getString("userImg"), app.getUserImg());
    }

    /** Gives the scanner's stand-in view the text of a code. */
    static void scan(Activity scanner, String code) {
        // The scanner's rim holds, two levels down, a box whose first child is a text field for
        // the code and whose second submits it.
        ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) scanner.findViewById(R.id.rim)).getChildAt(0)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(code);
        box.getChildAt(1).performClick();
    }

    @Test
    public void qrLogInIsScannedAndConfirmedAndItsCodeIsThenUsed() throws Exception {
        signedIn();
        JSONObject qr = new JSONObject();
        qr.put("qrId", "q1");
        qr.put("status", "0");
        // Two QR log-ins wait in status "0"; scanning sets "1", confirming "2" and going back "3".
        server.get().table("qrLogins").add(qr);
        JSONObject other = new JSONObject();
        other.put("qrId", "q2");
        other.put("status", "0");
        server.get().table("qrLogins").add(other);
        // A plain activity to start the scanner from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.jumpSaomaQuickly(home);
        HmsScanKitActivity scanner = follow(home, HmsScanKitActivity.class);
        scan(scanner, "{\"qrId\":\"q1\",\"loginSource\":\"2\"}");
        ResultActivity result = follow(scanner, ResultActivity.class);
        assertEquals("1", qr.getString("status"));
        click(result, R.id.btn_login);
        server.await(() -> "2".equals(qr.getString("status")));
        toast("扫码登录成功");

        JumpHelper.jumpSaomaQuickly(home);
        scanner = follow(home, HmsScanKitActivity.class);
        scan(scanner, "{\"qrId\":\"q2\",\"loginSource\":\"2\"}");
        click(follow(scanner, ResultActivity.class), R.id.back_tv);
        server.await(() -> "3".equals(other.getString("status")));

        JumpHelper.jumpSaomaQuickly(home);
        scanner = follow(home, HmsScanKitActivity.class);
        // Scanning q1 again after it was used shows a dialog that the code has expired.
        scan(scanner, "{\"qrId\":\"q1\",\"loginSource\":\"2\"}");
        server.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("二维码已失效，请刷新后重新扫码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void pushedPcLogInIsAcceptedOrRefused() throws Exception {
        signedIn();
        JSONObject first = new JSONObject();
        first.put("userId", "u1");
        first.put("status", "0");
        // A pending PC log-in for u1 that the confirm screen picks up.
        server.get().table("pcLogins").add(first);
        QuickConfirmActivity confirm = open(QuickConfirmActivity.class, new Intent());
        click(confirm, R.id.btn_login);
        server.await(confirm::isFinishing);
        assertEquals("2", first.getString("status"));

        JSONObject second = new JSONObject();
        // Copies the first row's fields and sets its status back to "0" as a new request.
        second.putAll(first);
        second.put("status", "0");
        server.get().table("pcLogins").add(second);
        // Leaving the screen with Back refuses the request, setting status "3".
        open(QuickConfirmActivity.class, new Intent()).onBackPressed();
        server.await(() -> "3".equals(second.getString("status")));
    }

    private static String js(Activity page) {
        // Reads the last script the certification page's web view evaluated, where the page's
        // callbacks are answered.
        return shadowOf(((CertificationActivity) page).webView).getLastEvaluatedJavascript();
    }

    @Test
    public void realNamePageGetsTheAlipayAuthCodeAndTheUploadedIdCardPhoto() throws Exception {
        Intent pending = new Intent();
        pending.putExtra("jumpUrl", "certification/pending");
        pending.putExtra("action", "go_smrz2");
        pending.putExtra("mobilePhone", "13800000001");
        pending.putExtra("userId", "u1");
        CommonJumpHtmlActivity wait = open(CommonJumpHtmlActivity.class, pending);
        // Reporting complete_click from the pending page moves on to the certification screen.
        wait.webView.exec("CommonJumpComponents", "appClick", "", "[\"complete_click\"]");
        CertificationActivity page = follow(wait, CertificationActivity.class);

        // The page asks for an auth code with callback authBack; after the dialog is confirmed,
        // the page must be called as authBack('<word characters>').
        page.webView.exec("CertificationComponents", "appClick", "authBack", "[\"alipay_auth\"]");
        dialog(R.id.confirm_button);
        server.await(() -> js(page) != null && js(page).matches("authBack\\('\\w+'\\)"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and granted camera and storage permissions are needed before the photo
        // popup can be used.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(page.getCacheDir(), "idcard.png");
        Files.copy(new File("src/main/res/mipmap-xxhdpi/ic_web_upload.png").toPath(), photo.toPath());
        // the front, then the back: each stored under a name of its own
        String[] names = new String[2];
        for (int side = 0; side < 2; side++) {
            // Each upload request names photoBack as the callback that receives the result.
            page.webView.exec("CertificationComponents", "appClick", "photoBack", "[\"idCard_upload\"]");
            shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_photo).performClick();
            Intent pick = shadowOf(page).getNextStartedActivity();
            // Clearing toasts makes the wait below match this upload's toast, not the previous
            // side's.
            ShadowToast.reset();
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            toast("图片上传成功！");
            // Strips "photoBack(" and the closing parenthesis to parse the JSON argument.
            JSONObject answer = JSONObject.parseObject(js(page).substring("photoBack(".length(), js(page).length() - 1));
            names[side] = answer.getString("imgName");
            assertTrue(names[side].endsWith(".png"));
            assertTrue(answer.getString("imgBase64Str").startsWith("data:image/png;base64,"));
        }
        // The two sides must be stored under different names.
        assertFalse(names[0].equals(names[1]));
    }

    /** The device's key store, which Robolectric lacks: AES keys generated for an alias and kept in memory. */
    public static class DeviceKeyStore extends Provider {
        /**
         * Static, so keys made by the Generator are what the Store returns, and they stay for the
         * rest of the JVM run.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", "1", "test key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private String alias;
            protected void engineInit(SecureRandom random) { }
            protected void engineInit(int keySize, SecureRandom random) { }
            /**
             * Only this form records an alias; the other init forms leave it null.
             */
            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
            /**
             * Makes a random 16-byte (128-bit) AES key and files it under the alias from init.
             */
            protected SecretKey engineGenerateKey() {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                SecretKey secret = new SecretKeySpec(key, "AES");
                KEYS.put(alias, secret);
                return secret;
            }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * No password check; any alias stored earlier is returned, otherwise null.
             */
            public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            public Certificate[] engineGetCertificateChain(String alias) { return null; }
            public Certificate engineGetCertificate(String alias) { return null; }
            public Date engineGetCreationDate(String alias) { return null; }
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            public int engineSize() { return KEYS.size(); }
            public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            public boolean engineIsCertificateEntry(String alias) { return false; }
            public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Loading and storing do nothing; keys exist only in KEYS.
             */
            public void engineStore(OutputStream stream, char[] password) { }
            public void engineLoad(InputStream stream, char[] password) { }
        }
    }

    @Test
    public void fingerprintIsSwitchedOnVerifiedAtTheNextStartOrReplacedByTheGesture() throws Exception {
        // addProvider ignores a provider whose name is already installed, so any existing
        // AndroidKeyStore is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
        // Fingerprint feature, a secure lock screen, detected hardware and one enrolled finger are
        // the conditions for offering the fingerprint.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        // Gives the user a gesture, so the other ways to verify include the gesture.
        server.get().find("users", "userId", "u1").put("gesturePassword", SHA1.Encrypt("0125", "SHA-1").toUpperCase());
        next(logIn("13800000001", "Abc12345"), MainActivity.class);

        AccountSetActivity account = open(AccountSetActivity.class, new Intent());
        click(account, R.id.account_settings_finger_manager);
        FingerPrintManagerActivity manager = follow(account, FingerPrintManagerActivity.class);
        click(manager, R.id.checkbox_fingerprint);
        // Completes the authentication the switch started.
        finger.authenticationSucceeds();
        toast("设置成功");
        assertEquals("on", app.getString("fingerprint", ""));

        // the next start (a new process: not verified yet) asks for the fingerprint: a wrong finger is told, the right one opens
        app.isFingerprintVerifyed = false;
        MainActivity main = open(MainActivity.class, new Intent("show_fingerprint"));
        FingerPrintVerifyActivity verify = follow(main, FingerPrintVerifyActivity.class);
        finger.authenticationFails();
        // A failed finger shows its message in the dialog title, and the screen waits for another
        // try.
        server.await(() -> "指纹不匹配".equals(((TextView) verify.dialog.findViewById(R.id.title_text)).getText().toString()));
        finger.authenticationSucceeds();
        server.await(verify::isFinishing);

        FingerPrintVerifyActivity again = open(FingerPrintVerifyActivity.class, new Intent());
        click(again, R.id.other_verify_txt);
        ListView ways = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // The first alternative offered is the gesture while no face is registered.
        assertEquals("手势验证", ways.getAdapter().getItem(0));
        ways.performItemClick(null, 0, 0);
        assertEquals("verifyGesture", next(again, GestureVerifyActivity.class).getAction());
        // With a face registered, the face check takes the first place instead.
        app.saveUserFaceDetect("1");
        FingerPrintVerifyActivity face = open(FingerPrintVerifyActivity.class, new Intent());
        click(face, R.id.other_verify_txt);
        ways = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertEquals("人脸验证", ways.getAdapter().getItem(0));
        ways.performItemClick(null, 0, 0);
        assertEquals("0", next(face, FaceDetectVerifyActivity.class).getStringExtra("fromType"));
    }

    /** Robolectric's camera, which takes an empty picture, with a lens: it hands over a 640x480 JPEG photo. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            jpeg.onPictureTaken(photo.toByteArray(), camera);
        }
    }

    /** The system creates the preview surface of face, then the user presses the shutter. */
    private static void photo(Activity face) {
        // Robolectric never creates the preview surface on its own, so each callback is told it
        // exists before the shutter is pressed.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) face.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        click(face, R.id.btn_take_photo);
    }

    @Test
    @Config(shadows = PhotoCamera.class)
    public void faceIsRegisteredFromAccountSettingsAndAskedForAtTheNextLogIn() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera at id 0 for the face screen to open.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        next(logIn("13800000001", "Abc12345"), MainActivity.class);
        AccountSetActivity account = open(AccountSetActivity.class, new Intent());
        click(account, R.id.account_settings_face);
        FaceDetectManagerActivity manager = follow(account, FaceDetectManagerActivity.class);
        click(manager, R.id.checkbox_face);
        FaceDetectVerifyActivity register = follow(manager, FaceDetectVerifyActivity.class);
        photo(register);
        next(register, FaceRegistResultActivity.class);
        assertTrue(server.get().find("users", "userId", "u1").containsKey("faceImg"));

        // log out (coming from the screen just left, not from the background) and in again: the main screen asks for the face
        app.startTiem = System.currentTimeMillis();
        MineSetActivity mine = open(MineSetActivity.class, new Intent());
        click(mine, R.id.quick_button);
        dialog(R.id.right_btn);
        next(mine, LoginActivity.class);
        MainActivity main = follow(logIn("13800000001", "Abc12345"), MainActivity.class);
        // After log-in with a registered face, MainActivity asks for the face with fromType "0".
        Intent ask = next(main, FaceDetectVerifyActivity.class);
        assertEquals("0", ask.getStringExtra("fromType"));
        FaceDetectVerifyActivity verify = open(FaceDetectVerifyActivity.class, ask);
        photo(verify);
        toast("验证成功！");
        assertTrue(verify.isFinishing());
    }

    /** A front camera that rejects the screen's parameters; once released it fails each call, as Android's does. */
    @Implements(Camera.class)
    public static class NoPreviewCamera extends ShadowCamera {
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Every parameter change fails, so the preview never gets set up.
            throw new RuntimeException("setParameters failed");
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Before release, the picture is silently never delivered; after release each call
            // fails.
            if (isReleased()) {
                throw new RuntimeException("Method called after release()");
            }
        }
    }

    /** A phone with a front camera, which the app may use, opens the face screen to register a face. */
    private FaceDetectVerifyActivity registration() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // fromType "1" opens the screen to register a face.
        return open(FaceDetectVerifyActivity.class, new Intent().putExtra("fromType", "1"));
    }

    @Test
    @Config(shadows = NoPreviewCamera.class)
    public void faceScreenWhoseCameraRejectsItsParametersTakesNoPhoto() throws Exception {
        FaceDetectVerifyActivity register = registration();
        photo(register);
        // With no usable camera, no progress dialog is showing.
        assertFalse(register.pDialog.isShow());
    }

    @Test
    public void facePhotoThatCannotBeReadLetsTheUserTakeAnother() throws Exception {
        FaceDetectVerifyActivity register = registration();
        // Robolectric's camera takes an empty picture, from which Android decodes no image
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        photo(register);
        assertFalse(register.pDialog.isShow());
        // After the failure the preview runs again, ready for another photo.
        assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(register, "camera")).isPreviewing());
        TextView notice = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_notice);
        assertEquals("图像检测失败，请重试！", notice.getText().toString());
    }

    @Test
    @Config(shadows = PhotoCamera.class)
    public void facePhotoWhoseReplyComesWhileTheScreenIsAwayIsStillRegistered() throws Exception {
        next(logIn("13800000001", "Abc12345"), MainActivity.class);
        FaceDetectVerifyActivity register = registration();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) register.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Clicked without idling the looper, so the surface is destroyed before any work the click
        // posted has run.
        register.findViewById(R.id.btn_take_photo).performClick();
        // the user locks the phone before the server answers
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Registration still completes and shows the result screen.
        next(register, FaceRegistResultActivity.class);
    }
}
