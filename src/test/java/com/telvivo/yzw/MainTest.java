/*
 * Robolectric tests drive the app's main screen, and the screens and services it opens, against a
 * local test server supplied by ServerRule. The tests seed its tables before an activity starts
 * and read them back afterwards to check what the app sent. Each test first stores a signed-in
 * user in YzwApplication through signIn, then builds MainActivity (or another activity or service)
 * and polls with server.await until asynchronous replies have changed the views. The helpers
 * window, layout and row find views inside shown dialogs, force a fixed 1080 by 1920 layout so
 * list rows exist, and pick a list row by its text. Clicks are checked through the intents
 * Robolectric records for started activities and services, through toasts, and through the rows
 * the server stored.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's jobs, from MainActivity as a logged-in user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * JUnit makes a new test instance, and so a new ServerRule, for every test method.
     * server.get() exposes the rule's tables, request log and routes, and server.await polls a
     * condition.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Every test shares this one application object. signIn writes the user's profile into it, and
     * several tests read its state directly, such as the IM token and the isRefresh flags.
     */
    private final YzwApplication app = YzwApplication.getInstance();

    /**
     * The default department name is the one stored for user u1 in most tests.
     */
    private MainActivity main() {
        return main("办公室");
    }

    /**
     * The user must be stored before MainActivity is built, because its start-up calls read the
     * profile. setup() takes the activity through create, start, resume and visible.
     */
    private MainActivity main(String deptName) {
        signIn(deptName);
        return Robolectric.buildActivity(MainActivity.class, new Intent("show_fingerprint")).setup().get();
    }

    private void signIn(String deptName) {
        // a fresh process: the launcher's double-click guard holds no click of an earlier test
        org.robolectric.util.ReflectionHelpers.setStaticField(com.telvivo.yzw.utils.jumputil.JumpHelper.class, "instance", null);
        // The tests look up server rows by user id u1, so this id ties the app's requests to the
        // seeded tables.
        app.saveUserId("u1");
        app.saveName("张明");
        app.saveMobilePhone("13800000001");
        app.saveDeptId("d1");
        app.saveDeptName(deptName);
        // The user starts as a non-CA user. tabsSwitchAndTheStartUpCallsReachTheServer later
        // switches this to "1" to bring up the device-binding dialog on the next start.
        app.saveIsCAUser("0");
        app.saveGestureYindao("1");
    }

    /** The shown window (dialog or popup) holding view id. */
    private static View window(int id) {
        // Reads the private mViews list of WindowManagerGlobal through reflection. It holds the
        // root view of each attached window, including dialogs and popups that sit outside the
        // activity's own hierarchy.
        java.util.List<View> views = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        // The first root that contains the id is returned. The result is null while no such window
        // is attached, so callers that expect a dialog to appear later poll this inside
        // server.await.
        for (View root : views) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndTheStartUpCallsReachTheServer() throws Exception {
        MainActivity main = main();
        TextView badge = main.findViewById(R.id.mark_num);
        // The badge only becomes visible once the server's reply has been handled. Its count of 1
        // comes from the seeded data.
        server.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // A one-element array lets the lambda store the window it found, because a lambda can only
        // capture effectively final locals.
        View[] box = new View[1];
        server.await(() -> (box[0] = window(R.id.et_msg)) != null);
        // The notice dialog shows the message text the test server holds for the startup notice.
        assertEquals("系统将于周六22:00至24:00维护升级。", ((EditText) box[0].findViewById(R.id.et_msg)).getText().toString());
        ((CheckBox) box[0].findViewById(R.id.list_checkbox)).setChecked(true);
        // Cancelling with the checkbox ticked must still report to the server, which records the
        // check as a row in noticeChecks.
        box[0].findViewById(R.id.btn_cancel).performClick();
        server.await(() -> !server.get().table("noticeChecks").isEmpty());
        // Selects every footer tab in turn and ends on foot_bar_main. Idling the main looper after
        // each selection runs the posted fragment transactions before the next tab is chosen.
        for (int tab : new int[]{R.id.foot_bar_ding, R.id.foot_bar_mark, R.id.foot_bar_home, R.id.main_footbar_user, R.id.foot_bar_main}) {
            ((RadioButton) main.findViewById(tab)).setChecked(true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The main tab's fragment is registered under the tag "MainFragement", spelled exactly as
        // the lookup needs it.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("MainFragement"));

        // no IM token was stored: the app asks for it (Yzw071) and the next start connects with it
        assertEquals(io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT, io.rong.imkit.RongIM.getInstance().getCurrentConnectionStatus());
        // The token the test server returns is compared here, and in this setup it equals the user
        // id u1.
        server.await(() -> "u1".equals(app.getImToken()));
        // a CA user without a bound device binds this one
        app.saveIsCAUser("1");
        // Building a second MainActivity simulates the next start, which now finds a stored token.
        // Because isCAUser is "1", this start also asks the user to bind the device.
        Robolectric.buildActivity(MainActivity.class, new Intent("show_fingerprint")).setup();
        assertEquals("u1", io.rong.imkit.RongIM.getInstance().getCurrentUserId());
        // The binding dialog is found through its tv_content view, and btn_ok confirms it.
        server.await(() -> (box[0] = window(R.id.tv_content)) != null);
        box[0].findViewById(R.id.btn_ok).performClick();
        server.await(() -> "登录设备绑定成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The server's devices row for u1 must hold the same device id that PackageUtil reports,
        // which shows the binding sent this device.
        assertEquals(com.telvivo.yzw.utils.PackageUtil.getDeviceId(main), server.get().find("devices", "userId", "u1").getString("newDeviceId"));
        // the device manager shows when it was bound
        TextView bound = Robolectric.buildActivity(com.telvivo.yzw.ui.activity.login_register.DeviceManagerActivity.class).setup().get().findViewById(R.id.tv_device_time);
        // Waits until the bound time is rendered as yyyy-MM-dd HH:mm:ss, for example 2024-01-05
        // 09:30:00.
        server.await(() -> bound.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void homeDashboardListsTheMeetingAndIgnoringItReloads() throws Exception {
        MainActivity main = main();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.meeting_recyclerview);
        // The meeting list fills only after the server answers, so this waits until the adapter
        // has at least one item.
        server.await(() -> list.getAdapter().getItemCount() > 0);
        View root = main.getWindow().getDecorView();
        // Measuring at exactly 1080 by 1920 and laying out makes the RecyclerViews bind rows to
        // child views, so the title view below can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals("年度工作总结会", ((TextView) main.findViewById(R.id.home_meeting_list_title)).getText().toString());
        // the notices, the to-do documents newest first and, turned, oldest first; a quick icon opens its module
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        server.await(() -> {
            main.findViewById(R.id.important_notice_area_content).findViewsWithText(found, "关于做好年末安全生产工作的通知", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        main.findViewById(R.id.important_notice_area).performClick();
        // getNextStartedActivity consumes the recorded intent. The notice area opens a page
        // addressed by the jumpUrl extra.
        assertEquals("list/Yzw1714", shadowOf(main).getNextStartedActivity().getStringExtra("jumpUrl"));
        androidx.recyclerview.widget.RecyclerView docs = main.findViewById(R.id.work_recyclerview);
        // The layout is repeated on every poll, so rows that arrive from a later reply are bound
        // before the child count is read.
        server.await(() -> {
            layout(main);
            return docs.getChildCount() == 2;
        });
        assertEquals("关于报送信息化项目计划的函", ((TextView) docs.getChildAt(0).findViewById(R.id.home_work_list_title)).getText().toString());
        // orderIv flips the sort order. The wait ends when the first row shows the other document,
        // the one that comes first in the reversed order.
        main.findViewById(R.id.orderIv).performClick();
        server.await(() -> {
            layout(main);
            return "关于印发年度工作要点的通知".equals(((TextView) docs.getChildAt(0).findViewById(R.id.home_work_list_title)).getText().toString());
        });
        ((View) row(main.findViewById(R.id.addCyc), R.id.nameTv, "会议").getParent()).performClick();
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity reads the same intent.
        server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // both documents done today: the reload shows the week's bar chart instead of the list
        for (com.alibaba.fastjson.JSONObject doc : server.get().table("todoDocs")) {
            doc.put("done", "1");
            doc.put("doneTime", java.time.LocalDate.now() + " 09:00:00");
        }
        main.findViewById(R.id.home_meeting_ignore).performClick();
        // The server records the ignore by adding u1 to the meeting's ignoredBy field.
        server.await(() -> server.get().find("homeMeetings", "id", "m1").getString("ignoredBy").contains("u1"));
        // the dashboard reloads 300 ms after the reply (a delayed message: the clock is moved on)
        server.await(() -> {
            // Each poll moves the main looper clock on by 100 ms, so the 300 ms delayed reload
            // fires after three polls at most.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // After the reload, the ignored meeting is gone, so the list is empty and the whole
            // meeting area is hidden.
            return list.getAdapter().getItemCount() == 0 && main.findViewById(R.id.meeting_area).getVisibility() == View.GONE;
        });
        // The empty state counts the two documents marked done today above.
        server.await(() -> "2".equals(((TextView) main.findViewById(R.id.work_empty_today_done)).getText().toString()));
        com.github.mikephil.charting.charts.BarChart chart = main.findViewById(R.id.work_empty_recent_task_done);
        // Entry index 6 of the first data set must hold 2, matching the two documents whose
        // doneTime is today.
        assertEquals(2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);
    }

    /** Lays out the screen of a (the lists draw their rows). */
    private static void layout(android.app.Activity a) {
        // The screen is measured at an exact 1080 by 1920 size and laid out, so RecyclerViews and
        // ListViews create the child views for their visible rows.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The view id in a whose rows hold text. */
    private static View row(android.view.ViewGroup list, int id, String text) {
        // Only the direct children of list are scanned, that is, the rows currently laid out.
        // Callers therefore call layout first, and they get null when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case. For
            // example, "报表" matches both "报表10" and "报表已更新，请查阅", so callers pass text that picks
            // one row.
            item.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // A row counts only if it both holds the text and has a view with the given id. That
            // view is returned, not the row itself.
            if (!found.isEmpty() && item.findViewById(id) != null) {
                return item.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void editedHomeMenuIsSavedAndTheHomeReadsItBack() throws Exception {
        MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.foot_bar_home)).setChecked(true);
        // The home fragment's views exist only after the tab switch has run, so the edit button is
        // looked up by polling.
        server.await(() -> main.findViewById(R.id.editRl) != null);
        main.findViewById(R.id.editRl).performClick();
        // Robolectric records the start request but does not launch the activity, so the recorded
        // intent is used to build MainEditActivity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        com.telvivo.yzw.ui.activity.mainEdit.MainEditActivity edit = Robolectric.buildActivity(com.telvivo.yzw.ui.activity.mainEdit.MainEditActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView icons = edit.findViewById(R.id.iconCyc);
        // Both lists fill from server data. The wait needs the 日程 icon among the unchosen icons
        // (noDragLl) and 督查督办 among the chosen ones (dragLl).
        server.await(() -> {
            layout(edit);
            return row(icons, R.id.noDragLl, "日程") != null && row(edit.findViewById(R.id.chooseCyc), R.id.dragLl, "督查督办") != null;
        });
        row(icons, R.id.noDragLl, "日程").performClick();
        // The screen is laid out again after the first tap, so the chosen list's rows are bound
        // before the second lookup.
        layout(edit);
        row(edit.findViewById(R.id.chooseCyc), R.id.dragLl, "督查督办").performClick();
        // Records how long the request log is before saving, so that only the calls made after the
        // tap are checked below.
        int calls = server.get().log.size();
        edit.findViewById(R.id.done_tv).performClick();
        server.await(() -> server.get().find("homeMenus", "userId", "u1") != null);
        // The server stores the saved menu as a comma-joined string of icon ids for u1.
        assertEquals("zw_03_286,zw_17_286", server.get().find("homeMenus", "userId", "u1").getString("iconIds"));
        server.await(edit::isFinishing);
        // The sublist of calls made since the save is turned into one string and searched for the
        // method name Yzw2065, which shows the home screen reloaded its menu.
        server.await(() -> String.valueOf(server.get().log.subList(calls, server.get().log.size())).contains("Yzw2065"));
    }

    @Test
    public void workGridShowsBannersAndSectionsAndAnIconOpensItsModule() throws Exception {
        MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.foot_bar_home)).setChecked(true);
        // The banner widget's first child is the ViewPager that holds one child view per page.
        androidx.viewpager.widget.ViewPager banner = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        androidx.recyclerview.widget.RecyclerView grid = main.findViewById(R.id.app_gridView);
        server.await(() -> {
            layout(main);
            // The wait needs exactly one banner page, the 第三方应用 section title, and the 会议 tile.
            // This shows that both banners and grid sections came from the server.
            return banner.getChildCount() == 1 && row(grid, R.id.titleTv, "第三方应用") != null && row(grid, R.id.contentRl, "会议") != null;
        });
        // Tapping the banner opens a page described by the jumpUrl and jumpData extras, here a
        // notice with id n1.
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("notice/detail", page.getStringExtra("jumpUrl"));
        assertEquals("n1", page.getStringExtra("jumpData"));
        // A tile tap may first wait for a server reply, so the started activity is awaited with
        // peek before it is read.
        row(grid, R.id.contentRl, "会议").performClick();
        server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheUserAndCountsAndOpensItsPages() throws Exception {
        // The server's department for u1 is changed, and signIn stores an empty name. The
        // department shown must therefore come from the server's reply, not from the stored
        // profile.
        server.get().find("users", "userId", "u1").put("deptName", "综合办公室");
        MainActivity main = main("");
        ((RadioButton) main.findViewById(R.id.main_footbar_user)).setChecked(true);
        TextView dept = main.findViewById(R.id.tv_deptName);
        TextView praise = main.findViewById(R.id.tv_shouji);
        // Both texts arrive from separate server replies, so both are awaited together.
        server.await(() -> "综合办公室".equals(dept.getText().toString()) && praise.getText().toString().startsWith("本月1"));
        assertEquals("张明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("本月1  |  总计1", praise.getText().toString());
        // The four counts are joined into one string so a single assertion checks all of them:
        // undone and total tasks, then undone and total OA items.
        assertEquals("1/1/2/2", ((TextView) main.findViewById(R.id.tv_undo_task)).getText() + "/" + ((TextView) main.findViewById(R.id.tv_all_task)).getText()
                + "/" + ((TextView) main.findViewById(R.id.tv_undo_oa)).getText() + "/" + ((TextView) main.findViewById(R.id.tv_all_oa)).getText());
        // ids and pages are parallel arrays. Clicking ids[i] must start pages[i].
        int[] ids = {R.id.ll_setting, R.id.feed_back_area, R.id.ll_feedback};
        Class<?>[] pages = {com.telvivo.yzw.ui.activity.login_register.MineSetActivity.class, com.telvivo.yzw.ui.activity.feedback.QuestionListActivity.class,
                com.telvivo.yzw.ui.activity.feedback.FeedbackEditActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the OA centre: CA verified today, the CA configuration (ca_status=1) opens the new OA list
        com.telvivo.yzw.utils.DefaultPreference.putString(main, "KEY_CA_VERIFY_DAY", com.telvivo.yzw.utils.TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
        main.findViewById(R.id.ll_my_oa).performClick();
        server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The OA entry opens a web page whose html_url extra must be the new OA address constant.
        assertEquals(com.telvivo.yzw.common.ConstantsConfig.MY_OA_ADDRESS_NEW, shadowOf(main).getNextStartedActivity().getStringExtra("html_url"));
    }

    @Test
    public void mineTabLoadsTheUsersPictureFromTheServer() throws Exception {
        // An AtomicBoolean is used because the server's handler runs on another thread than the
        // polling test.
        java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
        // Requests under /head/ are only recorded, then answered with 404. The length -1 sends no
        // body.
        server.get().route("/head/", exchange -> {
            asked.set(true);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // The picture URL points at the test server and carries a query string. The loader must
        // still request the /head/ path.
        app.saveUserImg(server.get().url() + "/head/u1?v=1");
        MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.main_footbar_user)).setChecked(true);
        // Laying out on each poll gives the picture view a size, so its load can start. The test
        // passes once any request for the picture reaches the server.
        server.await(() -> {
            layout(main);
            return asked.get();
        });
    }

    @Test
    public void remindersTabListsFiltersBySearchAndReadStatusAndDeletes() throws Exception {
        MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.foot_bar_mark)).setChecked(true);
        android.widget.ListView list = main.findViewById(R.id.all_list_view);
        // Both seeded reminders must be shown in the all-reminders list before the filter is
        // applied.
        server.await(() -> {
            layout(main);
            return row(list, R.id.mark_content_tv, "请准备周五会议材料") != null && row(list, R.id.mark_content_tv, "报表已更新，请查阅") != null;
        });
        main.findViewById(R.id.right_function_image_1).performClick();
        // The filter popup is read straight away without polling, so it must be attached by the
        // time the click returns.
        View filter = window(R.id.et_keywords);
        ((EditText) filter.findViewById(R.id.et_keywords)).setText("报表");
        ((RadioButton) filter.findViewById(R.id.rb_unread)).setChecked(true);
        filter.findViewById(R.id.btn_confirm).performClick();
        // The wait ends when the meeting reminder has gone and the report reminder remains,
        // proving the search and the read status were both applied.
        server.await(() -> {
            layout(main);
            return row(list, R.id.mark_content_tv, "请准备周五会议材料") == null && row(list, R.id.mark_content_tv, "报表已更新，请查阅") != null;
        });
        View mark = row(list, R.id.mark_content_tv, "报表已更新，请查阅");
        // The list's long-click listener is called directly, with the row's adapter position, to
        // open the delete popup for that row.
        list.getOnItemLongClickListener().onItemLongClick(list, mark, list.getPositionForView(mark), 0);
        window(R.id.tv_delete).findViewById(R.id.tv_delete).performClick();
        // The server marks a reminder deleted for a user by adding the user's id to its
        // deletedIds.
        server.await(() -> server.get().find("marks", "id", "k2").getString("deletedIds").contains("u1"));
    }

    @Test
    public void filteredRemindersLoadTheirNextPageFilteredAfterADelete() throws Exception {
        // Adds 21 unread reminders to u1, n10 to n30, each with the keyword 报表 and a send time
        // from 08:10 to 08:30. With the seeded report reminder, the filter has 22 matches.
        for (int i = 10; i < 31; i++) {
            server.get().table("marks").add(com.alibaba.fastjson.JSON.parseObject("{\"id\":\"n" + i + "\",\"content\":\"报表" + i + "\",\"sendUserId\":\"u2\",\"sendUserName\":\"李华\","
                    + "\"sendTime\":\"2026-12-15 08:" + i + ":00\",\"receiverIds\":\"u1\",\"readIds\":\"\",\"deletedIds\":\"\"}"));
        }
        MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.foot_bar_mark)).setChecked(true);
        android.widget.ListView list = main.findViewById(R.id.all_list_view);
        // Waits until all four reminder tabs have finished loading, so the filter below does not
        // race with the initial load.
        server.await(() -> !app.isRefreshAll && !app.isRefreshSend && !app.isRefreshReceive && !app.isRefreshRubbish);
        main.findViewById(R.id.right_function_image_1).performClick();
        ((EditText) window(R.id.et_keywords).findViewById(R.id.et_keywords)).setText("报表");
        window(R.id.et_keywords).findViewById(R.id.btn_confirm).performClick();
        // The filtered reload has finished once isRefreshAll is false again.
        server.await(() -> !app.isRefreshAll);
        layout(main);
        // "报表30" is the only text among the added reminders that contains this string, so exactly
        // one row is picked.
        View mark = row(list, R.id.mark_content_tv, "报表30");
        list.getOnItemLongClickListener().onItemLongClick(list, mark, list.getPositionForView(mark), 0);
        window(R.id.tv_delete).findViewById(R.id.tv_delete).performClick();
        // After the delete, every tab reloads. The wait also requires the server to have stored
        // the delete for n30.
        server.await(() -> !app.isRefreshAll && !app.isRefreshSend && !app.isRefreshReceive && !app.isRefreshRubbish
                && server.get().find("marks", "id", "n30").getString("deletedIds").contains("u1"));
        // the filter's second page holds the last match, and no reminder without the keyword
        ((cn.bingoogolapple.refreshlayout.BGARefreshLayout) list.getParent()).beginLoadingMore();
        // Loading more must still send the keyword. The page holds the report reminder, as the
        // comment above states.
        server.await(() -> {
            layout(main);
            return !app.isRefreshAll && row(list, R.id.mark_content_tv, "报表已更新，请查阅") != null;
        });
        // A next page loaded without the filter would bring back the meeting reminder, which has
        // no keyword.
        assertEquals(null, row(list, R.id.mark_content_tv, "请准备周五会议材料"));
    }

    @Test
    public void reloadedRemindersKeepTheShownTabForDeletes() throws Exception {
        MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.foot_bar_mark)).setChecked(true);
        android.widget.ListView list = main.findViewById(R.id.all_list_view);
        // all four tabs loaded
        server.await(() -> !app.isRefreshAll && !app.isRefreshSend && !app.isRefreshReceive && !app.isRefreshRubbish);
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        // Finds the tab labelled 我发出的 inside the tab layout tl_1 and clicks it.
        main.findViewById(R.id.tl_1).findViewsWithText(tab, "我发出的", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        // another screen added or deleted a reminder: every tab reloads while "我发出的" stays shown
        main.sendBroadcast(new Intent("broadcast_refresh_mark_list"));
        // Idling runs the broadcast receiver, which starts the reload of every tab.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The wait needs all four loads finished and the meeting reminder shown in the sent list.
        server.await(() -> {
            layout(main);
            return !app.isRefreshAll && !app.isRefreshSend && !app.isRefreshReceive && !app.isRefreshRubbish && row(list, R.id.mark_content_tv, "请准备周五会议材料") != null;
        });
        View mark = row(list, R.id.mark_content_tv, "请准备周五会议材料");
        list.getOnItemLongClickListener().onItemLongClick(list, mark, list.getPositionForView(mark), 0);
        window(R.id.tv_delete).findViewById(R.id.tv_delete).performClick();
        // k1 is the reminder shown in the sent tab, and its deletion is stored for u1.
        server.await(() -> server.get().find("marks", "id", "k1").getString("deletedIds").contains("u1"));
        // k2 stays untouched, which shows the delete used the row from the shown tab and not a row
        // from another tab's reload.
        assertEquals("", server.get().find("marks", "id", "k2").getString("deletedIds"));
    }

    @Test
    public void chooseDepartmentsFromARecentGroupAndReturnThePick() throws Exception {
        // Seeds one recent group of type "8" for u1 whose list holds two departments, d1 and d2.
        server.get().table("recentGroups").add(com.alibaba.fastjson.JSON.parseObject("{\"id\":\"g1\",\"userId\":\"u1\",\"type\":\"8\",\"userName\":\"办公室、信息中心\",\"list\":"
                + "[{\"userId\":\"d1\",\"userName\":\"办公室\"},{\"userId\":\"d2\",\"userName\":\"信息中心\"}]}"));
        // Only the profile is needed here: OpenRangeActivity is built without MainActivity.
        signIn("办公室");
        com.telvivo.yzw.ui.activity.schedule.OpenRangeActivity range = Robolectric.setupActivity(com.telvivo.yzw.ui.activity.schedule.OpenRangeActivity.class);
        range.findViewById(R.id.rl_range_depart_area).performClick();
        range.findViewById(R.id.tv_range_depart_setting).performClick();
        // The department chooser's intent is kept, because receiveResult below matches the result
        // to this request.
        Intent pick = shadowOf(range).getNextStartedActivity();
        com.telvivo.yzw.common.CommonChooseDeptActivity choose = Robolectric.buildActivity(com.telvivo.yzw.common.CommonChooseDeptActivity.class, pick).setup().get();
        android.widget.ListView recent = choose.findViewById(R.id.recenter_list_view);
        android.widget.ListView all = choose.findViewById(R.id.receiver_list_view);
        // The recent list must be visible and hold the one seeded group.
        server.await(() -> recent.getVisibility() == View.VISIBLE && recent.getAdapter().getCount() == 1);
        // performItemClick with a null view taps position 0 through the list's item-click
        // listener.
        recent.performItemClick(null, 0, 0);
        // Opening the group shows its two departments in the full list.
        server.await(() -> all.getVisibility() == View.VISIBLE && all.getAdapter().getCount() == 2);
        // Taps the first department. The result below must then hold exactly one department, 信息中心.
        all.performItemClick(null, 0, 0);
        choose.findViewById(R.id.right_function_text_1).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Robolectric does not return results between activities, so the chooser's result intent
        // is handed to OpenRangeActivity by hand.
        shadowOf(range).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        range.findViewById(R.id.right_function_text_1).performClick();
        // The range is returned as a JSON string in the data extra, and its dept field is itself a
        // JSON array string.
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(shadowOf(range).getResultIntent().getStringExtra("data"));
        com.alibaba.fastjson.JSONArray depts = com.alibaba.fastjson.JSON.parseArray(data.getString("dept"));
        assertEquals(1, depts.size());
        assertEquals("信息中心", depts.getJSONObject(0).getString("deptName"));
    }

    /** The next service intent of action that the app started, run by a CommonService. */
    private static Intent startedService(String action) throws Exception {
        // The application's shadow records every startService call, in order.
        org.robolectric.shadows.ShadowApplication shadow = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent intent;
        do {
            // Polls up to 500 times, idling the main looper and sleeping 10 ms each time, which is
            // about five seconds. It stops as soon as a service start has been recorded.
            for (int i = 0; i < 500 && shadow.peekNextStartedService() == null; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            intent = shadow.getNextStartedService();
            // Fails the test when no service start arrives in time.
            assertNotNull(intent);
        } while (!action.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void homePermissionsAndLocationComeThroughCommonService() throws Exception {
        MainActivity main = main();
        View taskArea = main.findViewById(R.id.ll_task_oa_area);
        // The task and OA area stays hidden until the home permissions have been loaded.
        assertEquals(View.GONE, taskArea.getVisibility());
        // Robolectric does not run the service that was requested, so CommonService is built with
        // the recorded intent and started with flags 0 and start id 1.
        org.robolectric.android.controller.ServiceController<com.telvivo.yzw.service.CommonService> service
                = Robolectric.buildService(com.telvivo.yzw.service.CommonService.class, startedService("ACTION_QUERY_HOME_PERMISSIONS")).create().startCommand(0, 1);
        server.await(() -> taskArea.getVisibility() == View.VISIBLE);
        // The fine location permission is granted before the location request starts, and a GPS
        // fix at 39.9, 116.4 with the current time is injected.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(main.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
        com.telvivo.yzw.utils.AppUtils.startLocation(main);
        // The same service instance receives the location intent, with start id 2.
        service.withIntent(startedService("ACTION_APP_START_LOCATION")).startCommand(0, 2);
        // The coordinates are saved as strings in DefaultPreference.
        server.await(() -> "39.9".equals(com.telvivo.yzw.utils.DefaultPreference.getString(main, "ADDRESS_INFO_LATITUDE")));
        assertEquals("116.4", com.telvivo.yzw.utils.DefaultPreference.getString(main, "ADDRESS_INFO_LONGITUDE"));
    }

    /** What the upload service reports: its events and the progress of each file. */
    public static class UploadEvents implements com.telvivo.yzw.service.FileUploadService.FileUploadListener {
        /**
         * A synchronized list is used because events and progress reports may come from the upload
         * worker thread. Entries are stored in arrival order: "start", boxed progress values, and
         * "success".
         */
        public final java.util.List<Object> seen = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

        @org.greenrobot.eventbus.Subscribe
        public void on(com.telvivo.yzw.service.event.FileUploadStartEvent e) {
            seen.add("start");
        }

        @org.greenrobot.eventbus.Subscribe
        public void on(com.telvivo.yzw.service.event.FileUploadSuccessEvent e) {
            seen.add("success");
        }

        @Override
        public void updateUploadInfo(com.telvivo.yzw.bean.UploadFileEntity file) {
            // The progress is stored as a boxed value; the test later compares it with 100.
            seen.add(file.getProgress());
        }
    }

    @Test
    public void backgroundUploadIsRecordedInMyDocumentsWithProgressEvents() throws Exception {
        signIn("办公室");
        java.io.File doc = new java.io.File(app.getFilesDir(), "周报.txt");
        // Writes a 3000-byte file of zeros. The server record below must report this size.
        java.nio.file.Files.write(doc.toPath(), new byte[3000]);
        UploadEvents events = new UploadEvents();
        // EventBus delivers the start and success events to the subscriber methods, and the
        // listener set on the service receives the progress updates.
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        com.telvivo.yzw.service.FileUploadService service = Robolectric.buildService(com.telvivo.yzw.service.FileUploadService.class).create().get();
        service.setFileUploadListener(events);
        // The target folder f1 and a JSON array with the file's name and path tell the service
        // what to upload.
        service.onStartCommand(new Intent("ACTION_ADD_UPLOAD_FILES").putExtra("KEY_UPLOAD_FILES_TARGET_DIR", "f1")
                .putExtra("KEY_UPLOAD_FILES_INFO", "[{\"name\":\"周报.txt\",\"path\":\"" + doc.getPath() + "\"}]"), 0, 1);
        server.await(() -> {
            // Each poll advances the main looper by 100 ms, so posted or delayed work of the
            // service can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return events.seen.contains("success");
        });
        // The default EventBus is static, so the subscriber is removed to keep it from receiving
        // events from later tests.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        assertEquals("start", events.seen.get(0));
        // The entry before the last one, which is "success", must be a progress of 100.
        assertEquals(100, events.seen.get(events.seen.size() - 2));
        com.alibaba.fastjson.JSONObject record = server.get().find("myDocuments", "userId", "u1");
        assertEquals("周报.txt/f1/3000", record.getString("name") + "/" + record.getString("folderId") + "/" + record.getString("size"));
    }

    @Test
    public void aFailedUploadIsNotSentAgainWhenMoreFilesAreAdded() throws Exception {
        java.util.List<String> sent = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        // The upload endpoint is routed to a handler that answers every request with 500, so every
        // upload fails. For each request it records week.txt if the body contains that name, and
        // month.txt otherwise.
        server.get().route(java.net.URI.create(com.telvivo.yzw.common.ConstantsConfig.FILE_UPLOAD).getPath(), exchange -> {
            sent.add(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("week.txt") ? "week.txt" : "month.txt");
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        com.telvivo.yzw.service.FileUploadService service = Robolectric.buildService(com.telvivo.yzw.service.FileUploadService.class).create().get();
        // The files are added one after the other. Each add waits until its own request has
        // reached the server.
        for (String name : new String[]{"week.txt", "month.txt"}) {
            java.io.File doc = new java.io.File(app.getFilesDir(), name);
            java.nio.file.Files.write(doc.toPath(), new byte[300]);
            service.onStartCommand(new Intent("ACTION_ADD_UPLOAD_FILES").putExtra("KEY_UPLOAD_FILES_TARGET_DIR", "f2")
                    .putExtra("KEY_UPLOAD_FILES_INFO", "[{\"name\":\"" + name + "\",\"path\":\"" + doc.getPath() + "\"}]"), 0, 1);
            server.await(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return sent.contains(name);
            });
        }
        // The upload data holder is a singleton, so its list is cleared to keep the failed entries
        // out of later tests.
        com.telvivo.yzw.ui.activity.attachChoose.data.FileUploadDataHolder.getInstance().getUploadFileData().clear();
        // Exactly one request per file, in order, shows that adding month.txt did not send
        // week.txt again.
        assertEquals(java.util.Arrays.asList("week.txt", "month.txt"), sent);
    }

    @Test
    public void uploadServiceEndsItsWorkerThreadWhenDestroyed() throws Exception {
        // Takes a snapshot of the threads that exist before the service is created, so only a new
        // uploadThread is taken as the worker.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ServiceController<com.telvivo.yzw.service.FileUploadService> service
                = Robolectric.buildService(com.telvivo.yzw.service.FileUploadService.class).create();
        Thread worker = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("uploadThread".equals(t.getName()) && !before.contains(t)) {
                worker = t;
            }
        }
        assertNotNull(worker);
        service.destroy();
        // Waits up to five seconds for the worker to end before checking it.
        worker.join(5000);
        assertEquals(false, worker.isAlive());
    }

    @Test
    public void moduleWithoutPermissionSaysSo() throws Exception {
        // The levs field of the app with event id third_xtzx_286 is set to "2" before the screen
        // loads the grid.
        server.get().find("apps", "eventId", "third_xtzx_286").put("levs", "2");
        MainActivity main = main();
        ((RadioButton) main.findViewById(R.id.foot_bar_home)).setChecked(true);
        androidx.recyclerview.widget.RecyclerView grid = main.findViewById(R.id.app_gridView);
        server.await(() -> {
            layout(main);
            return row(grid, R.id.contentRl, "协同系统") != null;
        });
        row(grid, R.id.contentRl, "协同系统").performClick();
        server.await(() -> "您无权访问该模块，请联系管理员开通该功能".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Only a toast appears, so no activity was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDecisionAppOpensItsOwnServicePage() throws Exception {
        signIn("办公室");
        for (String[] icon : new String[][]{{"jjyx", "经济运行"}, {"zhfx", "综合分析"}}) {
            // Adds two role icons under code fx, with event ids jjyx and zhfx and empty levs.
            server.get().table("roleIcons").add(new com.alibaba.fastjson.JSONObject().fluentPut("code", "fx").fluentPut("iconCode", "FxRoleIcon")
                    .fluentPut("eventId", icon[0]).fluentPut("name", icon[1]).fluentPut("levs", ""));
        }
        // The server answers the method Yzw041 with a URL built from the request's page parameter.
        server.get().method("Yzw041", c -> "http://pages.example/" + c.str("page"));
        com.telvivo.yzw.ui.activity.JueceActivity juece = Robolectric.buildActivity(com.telvivo.yzw.ui.activity.JueceActivity.class).setup().get();
        android.widget.GridView grid = juece.findViewById(R.id.juece_gridView);
        server.await(() -> grid.getAdapter().getCount() == 2);
        // Grid position 0 holds the jjyx icon, which asks for page economic. Position 1 holds
        // zhfx, which asks for page zhfx.
        for (String page : new String[]{"economic", "zhfx"}) {
            grid.performItemClick(null, page.equals("economic") ? 0 : 1, 0);
            server.await(() -> shadowOf(juece).peekNextStartedActivity() != null);
            assertEquals("http://pages.example/" + page, shadowOf(juece).getNextStartedActivity().getStringExtra("html_url"));
        }
    }

    @Test
    public void searchAllFindsAColleague() throws Exception {
        MainActivity main = main();
        server.await(() -> main.findViewById(R.id.searchRl) != null);
        main.findViewById(R.id.searchRl).performClick();
        com.telvivo.yzw.ui.activity.search.AllSearchActivity search = Robolectric.buildActivity(com.telvivo.yzw.ui.activity.search.AllSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("李华");
        search.findViewById(R.id.search_tv).performClick();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        server.await(() -> {
            layout(search);
            found.clear();
            search.getWindow().getDecorView().findViewsWithText(found, "李华", View.FIND_VIEWS_WITH_TEXT);
            // The search field itself contains the name and also counts as a match, so more than
            // one matching view means at least one result is shown.
            return found.size() > 1;
        });
        android.view.ViewGroup results = search.findViewById(R.id.cyc);
        // The phone icon of the colleague's row starts a tel: intent with the colleague's number.
        row(results, R.id.phoneIv, "李华").performClick();
        server.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("tel:13800000002", shadowOf(search).getNextStartedActivity().getDataString());
        row(results, R.id.msgIv, "李华").performClick();
        // The message icon opens a chat whose data URI names the colleague, u2.
        assertTrue(shadowOf(search).getNextStartedActivity().getDataString().contains("u2"));

        // one keyword finds a group and a chat record (a message the user sent); each opens its conversation
        io.rong.imlib.RongIMClient.connect("u1", null);
        // The message is delivered from the server side to u1's client, so the local chat history
        // contains the keyword.
        io.rong.imlib.RongIMClient.sendFromServer("u1", io.rong.imlib.model.Message.obtain("u2", io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                io.rong.message.TextMessage.obtain("请转发办公室群的通知")));
        ((EditText) search.findViewById(R.id.et_search)).setText("办公室群");
        search.findViewById(R.id.search_tv).performClick();
        server.await(() -> {
            layout(search);
            // Both the group and the chat with the colleague must appear among the results.
            return row(results, R.id.tv_friendname, "办公室群") != null && row(results, R.id.tv_friendname, "李华") != null;
        });
        for (String name : new String[]{"办公室群", "李华"}) {
            View item = row(results, R.id.tv_friendname, name);
            // Climbs to the direct child of the results list, which is the row that handles the
            // click.
            while (item.getParent() != results) {
                item = (View) item.getParent();
            }
            item.performClick();
            // The opened conversation URI names the target: a private chat with u2 or the group
            // g1.
            assertTrue(shadowOf(search).getNextStartedActivity().getDataString().contains(name.equals("李华") ? "private?targetId=u2" : "group?targetId=g1"));
        }
    }

    @Test
    public void chatSearchAnsweredAfterTheScreenClosedShowsNothingFound() throws Exception {
        MainActivity main = main();
        server.await(() -> main.findViewById(R.id.searchRl) != null);
        main.findViewById(R.id.searchRl).performClick();
        org.robolectric.android.controller.ActivityController<com.telvivo.yzw.ui.activity.search.AllSearchActivity> search =
                Robolectric.buildActivity(com.telvivo.yzw.ui.activity.search.AllSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Connects the IM client as u1 so that a chat with u9 exists before the search.
        io.rong.imlib.RongIMClient.connect("u1", null);
        // a chat with a colleague the server no longer knows: it answers with an error, so nothing is found
        io.rong.imlib.RongIMClient.sendFromServer("u1", io.rong.imlib.model.Message.obtain("u9", io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                io.rong.message.TextMessage.obtain("请转发通知")));
        ((androidx.viewpager.widget.ViewPager) search.get().findViewById(R.id.vp_content)).setCurrentItem(5);
        ((EditText) search.get().findViewById(R.id.et_search)).setText("通知");
        search.get().findViewById(R.id.search_tv).performClick();
        // the user leaves before the server answers
        search.pause().stop().destroy();
        // Reads the sixth entry of the private fragments list and its tv_notice view through
        // reflection, because the activity has already been destroyed.
        TextView notice = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getField(search.get(), "fragments").get(5), "tv_notice");
        // The notice text must still be updated after the screen has closed, telling that nothing
        // matched the keyword.
        server.await(() -> notice.getText().toString().contains("通知"));
    }

    @Test
    public void searchScreenCloses() throws Exception {
        // The test has no assertion: it passes when the screen can be created and taken through
        // pause, stop and destroy without an exception.
        MainActivity main = main();
        server.await(() -> main.findViewById(R.id.searchRl) != null);
        main.findViewById(R.id.searchRl).performClick();
        // its six result pages are all created, and each lets its view go when the screen closes
        Robolectric.buildActivity(com.telvivo.yzw.ui.activity.search.AllSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
    }
}
