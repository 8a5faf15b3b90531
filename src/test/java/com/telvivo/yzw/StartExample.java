package com.telvivo.yzw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The start, as the host does it: the server replacement runs (ServerRule), Robolectric creates the
 * application from the manifest, the manifest's launcher is started and what each screen shows is printed;
 * then the user goes on: agrees to the privacy terms, allows the permissions, swipes the guide and presses
 * its button. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Rule
    public ServerRule server = new ServerRule();

    /** Starts the manifest's launcher activity with intent (null: as the home screen does); its version check has gone out. */
    static ActivityController<? extends Activity> launch(ServerRule server, Intent intent) throws Exception {
        System.setProperty("yzw.server", server.get().url());
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("the launcher is not in the build yet", e);
            return null;
        }
        // as in a new process: CAManager's card lookup client would keep the address of an earlier server
        ReflectionHelpers.setStaticField(Class.forName("com.telvivo.yzw.ca.CAManager"), "sInstace", null);
        if (intent == null) {
            intent = main;
        }
        intent.setComponent(main.getComponent());
        int calls = server.get().log.size();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        await(() -> server.get().log.size() > calls);
        return controller;
    }

    /** The host starts the activity that activity asked for. */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Runs the main looper, its clock going on, until done (the app's delays are 200 and 500 ms). */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue("not within 10 s", done.getAsBoolean());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The visible texts of the screen, the guide's page and the screen it opened, if any. */
    static String show(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName() + ":");
        show(activity.getWindow().getDecorView(), text);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            text.append("\n  -> opens ").append(next.getComponent().getShortClassName()).append(next.getAction() == null ? "" : " (" + next.getAction() + ")");
        }
        return text.toString();
    }

    private static void show(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            text.append("\n  [guide page ").append(pager.getCurrentItem() + 1).append(" of ").append(pager.getAdapter().getCount()).append("]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(view instanceof android.widget.Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The user allows what the screen asked for in the system's permission dialog. */
    static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    @Test
    public void start() throws Exception {
        Activity splash = launch(server, null).get();
        await(() -> splash.findViewById(R.id.privacyRl).getVisibility() == View.VISIBLE);
        System.out.println(show(splash));
        System.out.println("> the user agrees");
        splash.findViewById(R.id.agreeTv).performClick();
        idle(300);
        System.out.println(show(splash));
        System.out.println("> the user allows the permissions");
        allowPermissions(splash);
        await(() -> !server.get().table("deviceReports").isEmpty());
        System.out.println("server got the device report: " + server.get().table("deviceReports").get(0));
        ViewPager pager = splash.findViewById(R.id.pager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            System.out.println("> the user swipes the guide");
            pager.setCurrentItem(page);
            idle(1000);
            System.out.println(show(splash));
        }
        System.out.println("> the user presses the guide's button");
        splash.findViewById(R.id.btnHome).performClick();
        idle(600);
        System.out.println(show(splash));
    }
}
