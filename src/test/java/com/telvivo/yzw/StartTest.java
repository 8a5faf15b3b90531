/*
 * Starts the launcher activity as the host does, against the server rule, and checks where the
 * start leads: update dialogs from the appVersion row, the privacy panel, the guide and its device
 * report, and routing by stored user, SIM, notification or share intent. Each test seeds
 * preferences or server rows first. It then launches through StartExample.launch, which waits for
 * the first server call, and follows started screens through next, which consumes each intent in
 * order. The last test moves the application's start time back to see the gesture lock appear only
 * after enough time in the background.
 */
package com.telvivo.yzw;

import static com.telvivo.yzw.StartExample.allowPermissions;
import static com.telvivo.yzw.StartExample.await;
import static com.telvivo.yzw.StartExample.idle;
import static com.telvivo.yzw.StartExample.launch;
import static com.telvivo.yzw.StartExample.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule server = new ServerRule();

    private YzwApplication app;

    @Before
    public void setUp() {
        // Read in each test's setUp, after Robolectric has created that test's application.
        app = YzwApplication.getInstance();
    }

    /** A returning user: privacy agreed, the guide of this version seen, user (if any) stored. */
    private void returning(String userId) {
        // Privacy agreed and version_code 381 stored, the value the guide's button writes, so the
        // launch skips both the privacy panel and the guide.
        DefaultPreference.putBoolean(app, "KEY_USER_HAVE_DONE_PRIVACY", true);
        PreferencesUtil pre = new PreferencesUtil(app, "yzw_telvivo");
        pre.save("version_code", "381");
        pre.commit();
        app.saveUserId(userId);
    }

    /**
     * Waits for the next started intent and consumes it, so calls in a row return the screens in
     * the order the activity started them.
     */
    private Intent next(Activity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private JSONObject offer(String flag) {
        // Edits the first appVersion row in place: version 1.24.0, above the 1.23.8 the app
        // reports, and a download URL the server serves with the bytes APK.
        JSONObject release = server.get().table("appVersion").get(0);
        release.put("version", "1.24.0");
        release.put("updateFlag", flag);
        release.put("updateMessage", "新版本：修复问题");
        release.put("clientDownloadUrl", server.get().putFile("yzw.apk", "APK".getBytes()).getString("fileUrl"));
        // Install permission is granted by default; the forbidden-install test turns it off after
        // calling offer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        return release;
    }

    @Test
    public void suggestedUpdateOffersLaterAndUpdate() throws Exception {
        // Flag 1 makes a suggested update, shown with both buttons.
        offer("1");
        Activity splash = launch(server, null).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：修复问题", shadowOf(dialog).getMessage().toString());
        assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Later closes the dialog; after a 10 ms idle the privacy panel is still not visible.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(!dialog.isShowing() && splash.findViewById(R.id.privacyRl).getVisibility() != View.VISIBLE);
    }

    @Test
    public void forcedUpdateDownloadsIntoTheCacheAndHandsItToTheInstaller() throws Exception {
        // Flag 2 makes a forced update, so the later button is hidden.
        offer("2");
        Activity splash = launch(server, null).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // System.exit would end the test JVM; this manager allows every permission check but turns
        // an exit into a SecurityException, and the previous manager is put back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Either the installer intent appears or the exit throws; both paths reach the checks
            // below.
            await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        } catch (SecurityException quit) {
            // UpdateUtil quits once the installer has the file
        } finally {
            System.setSecurityManager(before);
        }
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is stored in the external cache dir as yzw.apk, holding exactly the served
        // bytes.
        File apk = new File(splash.getExternalCacheDir(), "yzw.apk");
        assertEquals("APK", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void updateIsOfferedAgainWhenInstallingStaysForbidden() throws Exception {
        offer("2");
        // Turned off after offer, so the splash first sends the user to the unknown-sources
        // settings screen.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Activity splash = launch(server, null).get();
        Intent settings = next(splash);
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Coming back from settings while installing is still forbidden brings the same update
        // dialog back.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本：修复问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void privacyPanelLinksDisagreeAndAgree() throws Exception {
        ActivityController<? extends Activity> controller = launch(server, null);
        Activity splash = controller.get();
        await(() -> splash.findViewById(R.id.privacyRl).getVisibility() == View.VISIBLE);
        // The privacy link opens the privacy screen, whose html_four link asks for a bundled html
        // page; the asset must exist for that page to load.
        splash.findViewById(R.id.privacyTv).performClick();
        Activity privacy = open(next(splash)).get();
        privacy.findViewById(R.id.html_four).performClick();
        Intent page = next(privacy);
        assertEquals("file:///android_asset/html/智慧城市附件四 隐私政策摘要.html", page.getStringExtra("html"));
        assertNotNull(app.getAssets().open("html/智慧城市附件四 隐私政策摘要.html"));
        // Disagree opens a dialog: btn_cancel finishes the splash, while btn_ok on a fresh launch
        // hides the panel and stores the privacy flag as true.
        splash.findViewById(R.id.disagreeTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancel stored nothing, so a second launch shows the panel again.
        Activity second = launch(server, null).get();
        await(() -> second.findViewById(R.id.privacyRl).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.disagreeTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, second.findViewById(R.id.privacyRl).getVisibility());
        assertTrue(DefaultPreference.getBoolean(app, "KEY_USER_HAVE_DONE_PRIVACY", false));
    }

    @Test
    public void guideReportsTheDeviceAndItsButtonStoresTheVersion() throws Exception {
        Activity splash = launch(server, null).get();
        await(() -> splash.findViewById(R.id.privacyRl).getVisibility() == View.VISIBLE);
        // The 300 ms of looper time lets the panel's delayed steps run before the guide is read.
        splash.findViewById(R.id.agreeTv).performClick();
        idle(300);
        ViewPager pager = splash.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The device report is awaited after the permissions are allowed.
        allowPermissions(splash);
        await(() -> !server.get().table("deviceReports").isEmpty());
        assertEquals("1.23.8.03.381", server.get().table("deviceReports").get(0).getString("app_version"));
        // Index 2 is the last of the three pages, where btnHome shows; 1000 ms of looper time lets
        // the page change settle.
        pager.setCurrentItem(2);
        idle(1000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnHome).getVisibility());
        splash.findViewById(R.id.btnHome).performClick();
        idle(600);
        // Pressing it stores version_code 381, the value returning() writes, and with no user
        // stored it opens LoginActivity.
        assertEquals("381", new PreferencesUtil(app, "yzw_telvivo").getValue("version_code"));
        assertEquals("com.telvivo.yzw.ui.activity.login_register.LoginActivity", next(splash).getComponent().getClassName());
    }

    @Test
    public void routeToQuickLoginBySimOrToMainForAStoredUser() throws Exception {
        // Routing by SIM: the subscriber id matches the simCards row, so the splash opens quick
        // log-in with that row's mobile as the phone extra.
        returning("");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        JSONObject card = new JSONObject();
        card.put("imsi", "460001234567890");
        card.put("mobile", "13800000001");
        server.get().table("simCards").add(card);
        Activity splash = launch(server, null).get();
        Intent quick = next(splash);
        assertEquals("com.telvivo.yzw.ui.activity.login_register.CAQuickLoginActivity", quick.getComponent().getClassName());
        assertEquals("13800000001", quick.getStringExtra("phone"));
        // A stored user id on a second launch sends the start straight to MainActivity with the
        // show_fingerprint action instead.
        app.saveUserId("u1");
        Activity again = launch(server, null).get();
        Intent main = next(again);
        assertEquals("com.telvivo.yzw.ui.activity.MainActivity", main.getComponent().getClassName());
        assertEquals("show_fingerprint", main.getAction());
    }

    @Test
    public void fromNotificationMarksTheNoticeRead() throws Exception {
        returning("u1");
        JSONObject message = new JSONObject();
        message.put("id", "m1");
        message.put("msgTitle", "会议通知");
        message.put("isRead", "0");
        server.get().table("messages").add(message);
        // MainActivity gets the notification's action and extras; the read mark reaches the server
        // although the test never opens MainActivity, so it is awaited.
        app.setJumpUid("msg_detail");
        Intent notice = new Intent("from_notification").putExtra("Messageid", "m1").putExtra("mark", "1");
        Intent main = next(launch(server, notice).get());
        assertEquals("from_notification", main.getAction());
        assertEquals("m1", main.getStringExtra("Messageid"));
        assertEquals("1", main.getStringExtra("mark"));
        await(() -> "1".equals(message.getString("isRead")));
    }

    @Test
    public void sharesReachTheShareScreen() throws Exception {
        returning("u1");
        String page = server.get().putFile("news.html", ("<html><head><title>要闻</title>"
                + "<meta name=\"description\" content=\"今日要闻摘要\"></head></html>").getBytes("UTF-8")).getString("fileUrl");
        // A text share holding a page URL: MainActivity starts first, then the share screen with
        // the title and description taken from the page's head.
        Activity splash = launch(server, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看看 " + page)).get();
        assertEquals("com.telvivo.yzw.ui.activity.MainActivity", next(splash).getComponent().getClassName());
        Intent share = next(splash);
        assertEquals("html", share.getStringExtra("type"));
        assertEquals("要闻", share.getStringExtra("title"));
        assertEquals("今日要闻摘要", share.getStringExtra("content"));
        File pdf = new File(app.getCacheDir(), "plan.pdf");
        new FileOutputStream(pdf).close();
        // A file share of an empty PDF in the cache dir: here the share screen comes first with
        // the file's path, then MainActivity.
        splash = launch(server, new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))).get();
        share = next(splash);
        assertEquals("com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity", share.getComponent().getClassName());
        assertEquals(pdf.getPath(), share.getStringExtra("filePath"));
        assertEquals("com.telvivo.yzw.ui.activity.MainActivity", next(splash).getComponent().getClassName());
    }

    @Test
    public void lockScreenOpensOnlyAfterTheBackgroundTime() throws Exception {
        // Gesture lock armed for a stored user; no privacy flag is set, so the splash shows the
        // privacy panel and the test moves on to the privacy screen.
        app.saveUserId("u1");
        app.saveGesturePassword("0124");
        app.saveBackgroudTime("1");
        app.setShowGesture(true);
        ActivityController<? extends Activity> splash = launch(server, null);
        await(() -> splash.get().findViewById(R.id.privacyRl).getVisibility() == View.VISIBLE);
        splash.get().findViewById(R.id.privacyTv).performClick();
        Intent privacyIntent = next(splash.get());
        // The splash is paused before the privacy screen resumes, as when one activity covers
        // another.
        splash.pause();
        ActivityController<? extends Activity> privacy = open(privacyIntent);
        assertNull(shadowOf(privacy.get()).peekNextStartedActivity());
        privacy.pause();
        // startTiem pushed back 30 s while paused: resuming opens nothing.
        app.startTiem -= 30000;
        privacy.resume();
        assertNull(shadowOf(privacy.get()).peekNextStartedActivity());
        privacy.pause();
        // Another 61 s, 91 s in all: resuming now starts GestureVerifyActivity with the
        // verifyGesture action.
        app.startTiem -= 61000;
        privacy.resume();
        Intent lock = shadowOf(privacy.get()).getNextStartedActivity();
        assertEquals("com.telvivo.yzw.lockpattern.activity.GestureVerifyActivity", lock.getComponent().getClassName());
        assertEquals("verifyGesture", lock.getAction());
    }
}
