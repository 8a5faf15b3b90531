/*
 * Drives the office screens under Robolectric as a user would: log in by copying a seed user's
 * fields into YzwApplication, open a module through JumpHelper, the home banner or a main tab,
 * type and click in views, and then check the rows that the ServerRule replacement stored. Most
 * steps follow one pattern: a click starts an activity, next or opened pulls the started Intent
 * from the shadow and builds that screen, and server.await polls until an asynchronous reply has
 * reached the views or the tables. Results of picker screens are handed back with receiveResult,
 * because Robolectric does not pass them between activities itself. Reflection reaches private
 * popups, upload lists and calendar views that have no accessor.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MILEVIA.smartcardsdk.IF9;
import com.MILEVIA.smartcardsdk.SoftCard;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.caTest.CaTestActivity;
import com.telvivo.yzw.ui.activity.contact.ContactDetailActivity;
import com.telvivo.yzw.ui.activity.picture.PicturePreviewActivity;
import com.telvivo.yzw.ui.activity.daily_paper.DailyPaperListActivity;
import com.telvivo.yzw.ui.activity.attachChoose.LocalFileChooseActivity;
import com.telvivo.yzw.ui.activity.dept_bulletin.DeptBullentinDetailActivity;
import com.telvivo.yzw.ui.activity.dept_bulletin.DeptBulletinListActivity;
import com.telvivo.yzw.ui.activity.feedback.FeedbackEditActivity;
import com.telvivo.yzw.ui.activity.feedback.QuestionListActivity;
import com.telvivo.yzw.ui.activity.keywork_year.KeyworkHomeActivity;
import com.telvivo.yzw.ui.activity.keywork_year.KeyworkListActivity;
import com.telvivo.yzw.ui.activity.mark.MarkAddActivity;
import com.telvivo.yzw.ui.activity.mark.MarkDetailActivity;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.activity.message.MessageDetailActivity;
import com.telvivo.yzw.ui.activity.message.WorkNoticeListActivity;
import com.telvivo.yzw.ui.activity.schedule.ScheduleActivity;
import com.telvivo.yzw.ui.activity.schedule.ScheduleDetailActivity;
import com.telvivo.yzw.ui.activity.schedule.ScheduleEditActivity;
import com.telvivo.yzw.ui.activity.signin.LocationActivity;
import com.telvivo.yzw.ui.activity.signin.SignHealthActivity;
import com.telvivo.yzw.ui.activity.signin.SignInDayCountActivity;
import com.telvivo.yzw.ui.activity.signin.SignInMainActivity;
import com.telvivo.yzw.ui.activity.signin.SignInRecordHomeActivity;
import com.telvivo.yzw.utils.jumputil.JumpHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The office jobs, each from the screen the program opens for it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfficeTest {

    /**
     * Gives each test its own server replacement; its tables, file store and request log are read
     * through server.get().
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * yyyy-MM-dd strings computed once when the class loads, matching the date prefix of the seed
     * rows and of the server's stored dates.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * 86400000 ms is 24 hours after the current moment, formatted the same way as TODAY.
     */
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));

    /** Logs the seed user in as the log-in screen does. */
    private YzwApplication login(String userId) {
        // The seed user's row must exist; a missing user leaves u null and the first getString
        // throws.
        JSONObject u = server.get().find("users", "userId", userId);
        YzwApplication app = YzwApplication.getInstance();
        app.saveUserId(userId);
        app.saveName(u.getString("name"));
        app.saveDeptId(u.getString("deptId"));
        app.saveDeptName(u.getString("deptName"));
        app.savePosition(u.getString("position"));
        app.saveMobilePhone(u.getString("mobilePhone"));
        app.saveSysRole(u.getString("sysRole"));
        app.saveKeyworkRole(u.getString("keyworkRole"));
        app.saveLev(u.getString("lev"));
        // startTiem is set to the current time along with the profile fields.
        app.startTiem = System.currentTimeMillis();
        // Returned so callers can store extra preferences, such as preset receivers, on the same
        // application.
        return app;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so views and initial
     * requests exist when this returns.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the module eventId as the work grid does (JumpHelper asks the server for the right first). */
    private <T extends Activity> T jump(String eventId, Class<T> type) throws Exception {
        // Registers the module eventId with an empty levs field before the jump; the row is
        // written in fastjson's lenient single-quoted form.
        server.get().table("apps").add(JSONObject.parseObject("{eventId:'" + eventId + "',levs:''}"));
        // A bare host activity stands in for the work grid, so the only intents it starts come
        // from JumpHelper.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        // JumpHelper is a singleton, so mLastClickTime carries over between jumps and tests; it is
        // reset to 0 before each one.
        ReflectionHelpers.setField(JumpHelper.getInstance(), "mLastClickTime", 0L);
        JumpHelper.getInstance().checkAndJump(grid, eventId, "", "", "1");
        // peek leaves the intent queued; next then consumes it and any earlier ones.
        server.await(() -> shadowOf(grid).peekNextStartedActivity() != null);
        return next(grid, type);
    }

    /** The schedule's menu entry "create". */
    private ScheduleEditActivity newSchedule() throws Exception {
        // The schedule module is opened as the work grid opens it, then its add icon shows the
        // popup held in mMenuView.
        ScheduleActivity schedule = jump("zw_17_286", ScheduleActivity.class);
        schedule.findViewById(R.id.schedule_iv_add).performClick();
        ((android.widget.PopupWindow) ReflectionHelpers.getField(schedule, "mMenuView")).getContentView().findViewById(R.id.menu_add_schedule).performClick();
        // The create entry starts ScheduleEditActivity from the schedule screen, which next
        // builds.
        return next(schedule, ScheduleEditActivity.class);
    }

    /** Starts the screen of type that a has opened (passing over the others it opened). */
    private static <T extends Activity> T next(Activity a, Class<T> type) {
        Intent next;
        // Consumes started intents until one names type; implicit intents with no component and
        // other screens are discarded, e.g. a screen that started a service intent and then
        // MarkAddActivity yields MarkAddActivity. When the queue empties, getNextStartedActivity
        // returns null and the loop throws NullPointerException.
        while ((next = shadowOf(a).getNextStartedActivity()).getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
        }
        // Builds a new instance of the matching screen from its intent, so extras set by the
        // opener reach it.
        return start(type, next);
    }

    /** The screen type opened from the home page's banner, which names it by class (a screen no other screen opens). */
    private <T extends Activity> T banner(Class<T> type) throws Exception {
        // Clears the banner table and adds one entry, so the home page's first banner page is the
        // one that names type by class in its jump_name.
        server.get().table("banners").clear();
        server.get().table("banners").add(JSONObject.parseObject("{id:'b9',url:'/static/banner1.png',dataUrlType:'2',dataUrl:'{\"jump_name\":\"" + type.getName() + "\"}'}"));
        // The home tab is selected so that the banner is loaded and shown.
        MainActivity main = main(R.id.foot_bar_home);
        // The condition both finds the first banner page and clicks it; performClick is true only
        // when a click listener ran, so the wait ends with the first handled click.
        server.await(() -> {
            android.view.ViewGroup pages = main.findViewById(R.id.banner) == null ? null : (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
            return pages != null && pages.getChildCount() > 0 && pages.getChildAt(0).performClick();
        });
        // The banner's click starts the screen named in jump_name; next skips anything else the
        // main screen started.
        return next(main, type);
    }

    /** The main screen on tab, as the start opens it for the logged-in user. */
    private static MainActivity main(int tab) {
        // Starts the main screen with the "show_fingerprint" action; callers may add extras, as
        // the CA test does.
        MainActivity main = start(MainActivity.class, new Intent("show_fingerprint"));
        ((android.widget.RadioButton) main.findViewById(tab)).setChecked(true);
        // Runs the work posted by the tab change, so the tab's content is in place on return.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void reminderGoesToThePickedReceivers() throws Exception {
        // u1 writes the reminder; the receiver is picked from the earlier reminder added below.
        login("u1");
        MainActivity main = main(R.id.foot_bar_mark);
        main.findViewById(R.id.create_button).performClick();
        MarkAddActivity activity = next(main, MarkAddActivity.class);
        ((EditText) activity.findViewById(R.id.et_content)).setText("请交材料");
        // The receivers: the group of the latest earlier reminder, picked from the recent ones.
        server.get().table("marks").add(JSONObject.parseObject("{id:'m0',content:'旧',sendUserId:'u1',sendUserName:'张明',sendTime:'" + TODAY + " 08:00',receiverIds:'u2',readIds:'',deletedIds:''}"));
        activity.onAddReceiverClick();
        // Kept without consuming it, so the picker's result can be handed back to this same
        // request later.
        Intent picking = shadowOf(activity).peekNextStartedActivity();
        com.telvivo.yzw.ui.activity.mark.MarkReceiverActivity receivers = next(activity, com.telvivo.yzw.ui.activity.mark.MarkReceiverActivity.class);
        ListView recent = receivers.findViewById(R.id.recenter_list_view);
        // The recent list fills only after the server's answer, hence the wait before clicking its
        // first row.
        server.await(() -> recent.getAdapter().getCount() > 0);
        shadowOf(recent).performItemClick(0);
        // Picking a recent group hides the recent list; its hiding shows the pick has been
        // applied.
        server.await(() -> recent.getVisibility() != android.view.View.VISIBLE);
        receivers.findViewById(R.id.right_function_text_1).performClick();
        // The picker's result intent, set when its confirm text was clicked, is delivered to the
        // editor as RESULT_OK.
        shadowOf(activity).receiveResult(picking, Activity.RESULT_OK, shadowOf(receivers).getResultIntent());
        // By SMS, at 09:30 tomorrow, with a picture.
        ((android.widget.RadioButton) activity.findViewById(R.id.rb_remind_sms)).setChecked(true);
        ((android.widget.CheckBox) activity.findViewById(R.id.sb_time_at)).setChecked(true);
        // Lets the checkbox and radio listeners run before the time row is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_time_send).performClick();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 1);
        // Calendar.MONTH is 0-based, as DatePickerDialog.updateDate expects, so the values are
        // passed through unchanged.
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE));
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time picker, which must be shown before getLatestDialog
        // returns it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9 and 30 are hour and minute; the stored send time is later expected to end in " 09:30".
        time.updateTime(9, 30);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Granted before the picture is added and the attachment sheet is opened, so the picture
        // can be listed and picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // Puts one picture into the media store, which the chooser's first tab lists.
        devicePicture();
        Intent pick = sheet(activity, R.id.ll_add, R.id.attach_choose_local);
        LocalFileChooseActivity chooser = start(LocalFileChooseActivity.class, pick);
        // Picks the first entry on tab page 0, which is the picture just added.
        pickFirst(chooser, 0);
        chooser.findViewById(R.id.btn_confirm).performClick();
        // The chooser finishes after confirming; only then is its result intent complete.
        server.await(chooser::isFinishing);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The screen shows the attachment once the upload's answer came back.
        server.await(() -> activity.findViewById(R.id.rl_tv_atta_add).getVisibility() == android.view.View.GONE);
        activity.findViewById(R.id.btn_submit).performClick();
        server.await(activity::isFinishing);
        // The reminder row is found by its typed content, then checked for receiver, sender, type,
        // time and attachment.
        JSONObject mark = server.get().find("marks", "content", "请交材料");
        assertEquals("u2", mark.getString("receiverIds"));
        assertEquals("u1", mark.getString("sendUserId"));
        // remindType "1" is what the SMS radio button produces.
        assertEquals("1", mark.getString("remindType"));
        // The expected time uses the same Calendar that filled the date picker, so it is
        // tomorrow's date followed by 09:30.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 09:30", mark.getString("sendTime"));
        // The attachment id must be the one the server assigned to the uploaded png file.
        assertEquals(server.get().find("files", "type", "png").getString("attachmentId"), mark.getString("attachmentIds"));
        // Switches to the receiver u2 before opening the reminder's detail screen.
        login("u2");
        MarkDetailActivity detail = start(MarkDetailActivity.class, new Intent().putExtra("MARKID", mark.getString("id")));
        server.await(() -> "请交材料".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));
        // readIds is read from the mark object found earlier, without looking it up again; after
        // u2 opened the detail, it contains u2.
        assertTrue(mark.getString("readIds").contains("u2"));
        // Its readers: none unread, u2 read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.findViewById(R.id.ll_receiver).performClick();
        com.telvivo.yzw.ui.activity.mark.MarkReaderActivity readers = next(detail, com.telvivo.yzw.ui.activity.mark.MarkReaderActivity.class);
        ((android.view.ViewGroup) readers.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        server.await(() -> {
            androidx.fragment.app.Fragment read = readers.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SECOND");
            // Exactly one reader, u2, is expected in that list.
            return read != null && read.getView() != null && ((ListView) read.getView().findViewById(R.id.listview)).getAdapter().getCount() == 1;
        });
        // Done with it: deleted from the receiver's list, then restored.
        for (String action : new String[]{"delete", "restore"}) {
            MarkDetailActivity shown = start(MarkDetailActivity.class, new Intent().putExtra("MARKID", mark.getString("id")));
            // The detail builds addPopupWindow only once its data has loaded, so the menu is
            // waited for rather than read at once.
            server.await(() -> ReflectionHelpers.getField(shown, "addPopupWindow") != null);
            android.widget.PopupWindow menu = ReflectionHelpers.getField(shown, "addPopupWindow");
            menu.getContentView().findViewById("delete".equals(action) ? R.id.tv_delete : R.id.tv_restore).performClick();
            // right_btn confirms the dialog that the menu entry opens; the screen then finishes.
            ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
            server.await(shown::isFinishing);
            // true for the delete pass and false for the restore pass.
            assertEquals("delete".equals(action), mark.getString("deletedIds").contains("u2"));
        }
    }

    @Test
    public void reminderIsSentWithoutTheAttachmentRemovedFromIt() throws Exception {
        // u1 sends a reminder whose only attachment is removed before sending.
        login("u1");
        MainActivity main = main(R.id.foot_bar_mark);
        main.findViewById(R.id.create_button).performClick();
        MarkAddActivity activity = next(main, MarkAddActivity.class);
        ((EditText) activity.findViewById(R.id.et_content)).setText("请阅附件");
        activity.onAddReceiverClick();
        // The receiver picker's result is given directly as a JSON list holding u2, without
        // running the picker.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("value", "[{\"userId\":\"u2\",\"userName\":\"李华\"}]"));
        // putFile registers a document on the server and returns its row, whose attachmentId is
        // then offered as the My Documents pick.
        JSONObject doc = server.get().putFile("附表.pdf", "pdf".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Intent docs = sheet(activity, R.id.ll_add, R.id.attach_choose_my_doc);
        // Stands in for the My Documents screen's answer: a JSON list with the file's id, name,
        // type and size.
        shadowOf(activity).receiveResult(docs, Activity.RESULT_OK, new Intent().putExtra("value",
                "[{\"id\":\"" + doc.getString("attachmentId") + "\",\"originalfilename\":\"附表\",\"type\":\"pdf\",\"size\":\"3\"}]"));
        // Removes the attachment just added; the looper is idled so the removal is applied before
        // submitting.
        activity.findViewById(R.id.tv_mark_atta_delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_submit).performClick();
        server.await(activity::isFinishing);
        // The stored reminder carries an empty attachmentIds value.
        assertEquals("", server.get().find("marks", "content", "请阅附件").getString("attachmentIds"));
    }

    /** Starts the screen that a opened last. */
    private static Activity opened(Activity a) throws Exception {
        // Takes the next started intent, whatever screen it names, and builds that screen by its
        // class name; asSubclass throws if the class is not an Activity, and an empty queue throws
        // NullPointerException.
        Intent next = shadowOf(a).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The writer's side of a paper (daily report or bulletin) from its list: added for u2 with a document of My Documents,
     * listed as sent, opened with its attachment and unread reader, modified and deleted. */
    private void paperIsWrittenModifiedAndDeleted(Activity list, String table) throws Exception {
        // The list's add image starts the editor for a result.
        list.findViewById(R.id.right_function_image_2).performClick();
        // The for-result intent is kept so the list can be told later that the paper was added.
        Intent adding = shadowOf(list).peekNextStartedActivityForResult().intent;
        // The editor is a FragmentActivity, which sheet needs to find its dialog fragment.
        androidx.fragment.app.FragmentActivity add = (androidx.fragment.app.FragmentActivity) opened(list);
        ((EditText) add.findViewById(R.id.et_content)).setText("初稿");
        JSONObject doc = server.get().putFile("附表.pdf", "pdf".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // rl_add opens the attachment sheet on this editor; its My Documents button returns the
        // intent answered next.
        Intent docs = sheet(add, R.id.rl_add, R.id.attach_choose_my_doc);
        shadowOf(add).receiveResult(docs, Activity.RESULT_OK, new Intent().putExtra("value",
                "[{\"id\":\"" + doc.getString("attachmentId") + "\",\"originalfilename\":\"附表\",\"type\":\"pdf\",\"size\":\"3\"}]"));
        // mDataUpload holds the editor's attachments; one entry shows the chosen document was
        // taken in.
        server.await(() -> ((List<?>) ReflectionHelpers.getField(add, "mDataUpload")).size() == 1);
        // The dialog shown before submitting is remembered so the wait below can tell a newly
        // shown dialog from it.
        Dialog home = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btn_submit).performClick();
        server.await(() -> ShadowDialog.getLatestDialog() != home && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog opened by submit completes the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        JSONObject paper = server.get().find(table, "content", "初稿");
        // The receiver u2 comes from the preference the calling test stored (daily_receive or
        // dept_receive), not from a picker.
        assertEquals("u2", paper.getJSONArray("receivers").getJSONObject(0).getString("userId"));
        assertEquals(doc.getString("attachmentId"), paper.getString("attachmentIds"));
        // Answers the list's add request, then its second tab is selected to show the sent papers.
        shadowOf(list).receiveResult(adding, Activity.RESULT_OK, null);
        ((android.view.ViewGroup) list.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        ListView sent = list.findViewById(R.id.all_list_view);
        // One sent paper is expected, the one just written.
        server.await(() -> sent.getAdapter().getCount() == 1);
        // The detail is taken from what the editor started after the save, not from the list.
        Activity detail = opened(add);
        // The attachment list may have no adapter until the detail's data arrives, so both are
        // checked.
        server.await(() -> ((ListView) detail.findViewById(R.id.attach_list)).getAdapter() != null && ((ListView) detail.findViewById(R.id.attach_list)).getAdapter().getCount() == 1);
        // Opens the read-status screen, whose list should show the one receiver who has not read
        // it.
        detail.findViewById(R.id.ll_daily_add).performClick();
        ListView unread = opened(detail).findViewById(R.id.all_list_view);
        server.await(() -> unread.getAdapter().getCount() == 1);
        // The detail's menu; its restore entry opens the edit screen checked below.
        android.widget.PopupWindow menu = ReflectionHelpers.getField(detail, "addPopupWindow");
        menu.getContentView().findViewById(R.id.tv_restore).performClick();
        Activity modify = opened(detail);
        ((EditText) modify.findViewById(R.id.et_content)).setText("定稿");
        modify.findViewById(R.id.btn_submit).performClick();
        server.await(modify::isFinishing);
        // Read from the same row object found after adding, which now holds the edited content.
        assertEquals("定稿", paper.getString("content"));
        // The same menu is reused for delete; after confirming, the detail finishes and no row
        // with that id remains.
        menu.getContentView().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        server.await(detail::isFinishing);
        assertEquals(null, server.get().find(table, "id", paper.getString("id")));
    }

    @Test
    public void dailyReportsAreFilteredBySender() throws Exception {
        // Only the request is checked here: the wait ends when the log shows a Yzw1541 call
        // carrying the sender name.
        login("u1");
        DailyPaperListActivity list = banner(DailyPaperListActivity.class);
        list.findViewById(R.id.right_function_image_1).performClick();
        // fjfw is the list's filter popup, built when the right image was clicked.
        android.widget.PopupWindow filter = ReflectionHelpers.getField(list, "fjfw");
        ((EditText) filter.getContentView().findViewById(R.id.et_keywords)).setText("李华");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        server.await(() -> server.get().log.stream().anyMatch(l -> l.contains("Yzw1541") && l.contains("李华")));
    }

    @Test
    public void dailyReportIsWrittenModifiedAndDeleted() throws Exception {
        YzwApplication app = login("u1");
        // Presets the receivers the daily report editor starts with; the shared helper expects u2
        // among them.
        app.setString("daily_receive", "[{\"userId\":\"u2\",\"userName\":\"李华\",\"departmentId\":\"d1\",\"deptName\":\"办公室\"}]");
        paperIsWrittenModifiedAndDeleted(banner(DailyPaperListActivity.class), "dailies");
    }

    @Test
    public void bulletinIsWrittenAndListedForItsReceiverAndReadWhenOpened() throws Exception {
        YzwApplication app = login("u1");
        // The bulletin editor's preset receivers, under its own key.
        app.setString("dept_receive", "[{\"userId\":\"u2\",\"userName\":\"李华\",\"departmentId\":\"d1\",\"deptName\":\"办公室\"}]");
        paperIsWrittenModifiedAndDeleted(jump("zw_16_286", DeptBulletinListActivity.class), "bulletins");
        // Switches to u2 and adds a bulletin b1 from u1 with u2 unread ("0"), then opens the list
        // from u2's side.
        login("u2");
        server.get().table("bulletins").add(JSONObject.parseObject("{id:'b1',content:'本周工作简报',createUserId:'u1',createUserName:'张明',deptNames:'办公室',"
                + "createTime:'" + TODAY + " 08:00',attachmentIds:'',receivers:[{userId:'u2',userName:'李华',readStatus:'0'}]}"));
        DeptBulletinListActivity activity = jump("zw_16_286", DeptBulletinListActivity.class);
        ListView list = activity.findViewById(R.id.all_list_view);
        // The adapter exists only after the list's reply arrives, so both the adapter and its
        // single row are awaited.
        server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The list hands the bulletin's id to the detail under the extra daily_id.
        assertEquals("b1", next.getStringExtra("daily_id"));
        start(DeptBullentinDetailActivity.class, next);
        // The receivers array is taken before the wait; the wait ends once the server has set u2's
        // readStatus in it to "1".
        JSONArray receivers = server.get().find("bulletins", "id", "b1").getJSONArray("receivers");
        server.await(() -> "1".equals(receivers.getJSONObject(0).getString("readStatus")));
    }

    @Test
    public void scheduleShowsTheLeadersDayAndOpensAnEntry() throws Exception {
        login("u1");
        // One entry for leader u1 tomorrow from 09:00 to 10:00, so only scrolling the calendar to
        // tomorrow lists it.
        server.get().table("schedules").add(JSONObject.parseObject("{id:'s1',leaderId:'u1',leaderName:'张明',content:'会见来访',address:'一楼',"
                + "startTime:'" + TOMORROW + " 09:00',endTime:'" + TOMORROW + " 10:00',rangeType:'1',userId:'u1',userName:'张明',attachmentIds:''}"));
        ScheduleActivity activity = jump("zw_17_286", ScheduleActivity.class);
        // Splits TOMORROW into year, month and day; month is parsed from the string as 1 to 12,
        // which scrollToCalendar takes directly.
        String[] day = TOMORROW.split("-");
        ((com.haibin.calendarview.CalendarView) ReflectionHelpers.getField(activity, "mCalendarView")).scrollToCalendar(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]));
        ListView list = activity.findViewById(R.id.listview);
        server.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A tap on the entry must start its detail screen.
        assertEquals(ScheduleDetailActivity.class.getName(), next.getComponent().getClassName());
        ScheduleDetailActivity detail = start(ScheduleDetailActivity.class, next);
        server.await(() -> "会见来访".equals(((TextView) detail.findViewById(R.id.tv_conent)).getText().toString()));
        // The month marks its day.
        assertTrue(ReflectionHelpers.<java.util.Map<?, ?>>getField(ReflectionHelpers.getField(activity, "mCalendarView"), "mSchemeDates").containsKey(TOMORROW.replace("-", "")));
        // Edited, then deleted, from the detail's menu.
        detail.findViewById(R.id.right_function_image_2).performClick();
        // mMenuView is the detail's popup; the same instance serves modify and, later, delete.
        android.widget.PopupWindow menu = ReflectionHelpers.getField(detail, "mMenuView");
        menu.getContentView().findViewById(R.id.menu_modify).performClick();
        ScheduleEditActivity edit = next(detail, ScheduleEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("会见来宾");
        edit.findViewById(R.id.btn_submit).performClick();
        server.await(edit::isFinishing);
        // The edit is saved on the server row s1.
        assertEquals("会见来宾", server.get().find("schedules", "id", "s1").getString("content"));
        menu.getContentView().findViewById(R.id.menu_delete).performClick();
        // right_btn confirms the delete dialog; the wait ends when s1 is gone from the table.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        server.await(() -> server.get().find("schedules", "id", "s1") == null);
        // The leader's assistant is set up from the schedule's menu.
        activity.findViewById(R.id.schedule_iv_add).performClick();
        ((android.widget.PopupWindow) ReflectionHelpers.getField(activity, "mMenuView")).getContentView().findViewById(R.id.menu_config_secretary).performClick();
        // The assistant screen opens from the schedule screen's own menu, which is still the
        // activity used above.
        com.telvivo.yzw.ui.activity.schedule.ScheduleConfigActivity config = next(activity, com.telvivo.yzw.ui.activity.schedule.ScheduleConfigActivity.class);
        config.onAddReceiverClick();
        // The person picker's result is supplied directly with u2 in the value JSON.
        shadowOf(config).receiveResult(shadowOf(config).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("value", "[{\"userId\":\"u2\",\"userName\":\"李华\",\"departmentId\":\"d1\",\"deptName\":\"办公室\"}]"));
        config.findViewById(R.id.btn_submit).performClick();
        server.await(() -> server.get().find("scheduleAssistants", "userId", "u2") != null);
        // The assistant row links u2 to the logged-in leader u1.
        assertEquals("u1", server.get().find("scheduleAssistants", "userId", "u2").getString("leaderId"));
        // The screen's own reply (toast "配置成功", finish) is waited for too: left pending, Volley delivered
        // it on the shared main looper during the next test, whose ShadowToast then failed.
        server.await(config::isFinishing);
    }

    @Test
    public void deletedScheduleEntrySaysSo() throws Exception {
        // s9 is not in the schedules table, so the detail's request finds no entry.
        login("u1");
        ScheduleDetailActivity detail = start(ScheduleDetailActivity.class, new Intent().putExtra("id", "s9"));
        TextView label = detail.findViewById(R.id.common_label_emptyview);
        server.await(() -> "此日程已被删除".equals(label.getText().toString()));
        // The empty label is shown with the deleted message.
        assertEquals(android.view.View.VISIBLE, label.getVisibility());
    }

    @Test
    public void scheduleIsCreatedVisibleToThePickedPeople() throws Exception {
        login("u1");
        // Starts from the schedule menu's create entry.
        ScheduleEditActivity activity = newSchedule();
        ((EditText) activity.findViewById(R.id.et_content)).setText("调研");
        activity.findViewById(R.id.cnv_open_range).performClick();
        // Kept so the open-range result can be returned to this editor.
        Intent ranging = shadowOf(activity).peekNextStartedActivity();
        com.telvivo.yzw.ui.activity.schedule.OpenRangeActivity range = next(activity, com.telvivo.yzw.ui.activity.schedule.OpenRangeActivity.class);
        // Choosing the people area and its setting row starts the person picker, whose result is
        // supplied directly.
        range.findViewById(R.id.rl_range_people_area).performClick();
        range.findViewById(R.id.tv_range_people_setting).performClick();
        shadowOf(range).receiveResult(shadowOf(range).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("value", "[{\"userId\":\"u2\",\"userName\":\"李华\"}]"));
        // The confirm text sets OpenRangeActivity's result intent, which is then delivered to the
        // editor.
        range.findViewById(R.id.right_function_text_1).performClick();
        shadowOf(activity).receiveResult(ranging, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        activity.findViewById(R.id.btn_submit).performClick();
        server.await(activity::isFinishing);
        JSONObject schedule = server.get().find("schedules", "content", "调研");
        // rangeType "3" is what choosing listed people produces, with u2 as the only listed user.
        assertEquals("3", schedule.getString("rangeType"));
        assertEquals("u2", schedule.getString("userIds"));
    }

    @Test
    public void leaderSheetSurvivesTheScreenTurning() throws Exception {
        login("u1");
        // The controller is kept so the activity can be recreated as on a configuration change.
        org.robolectric.android.controller.ActivityController<ScheduleActivity> schedule = Robolectric.buildActivity(ScheduleActivity.class).setup();
        schedule.get().findViewById(R.id.rl_bottom_area).performClick();
        // Lets the bottom area's click commit the fragment tagged contactChoose before recreation.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        schedule.recreate();
        // After recreate, the restored fragment is looked up by the same tag on the new activity
        // and must reach resumed.
        server.await(() -> schedule.get().getSupportFragmentManager().findFragmentByTag("contactChoose").isResumed());
    }

    @Test
    public void healthCheckInIsCountedInTheRecords() throws Exception {
        login("u1");
        // The health check-in module is opened as the work grid opens it.
        SignHealthActivity activity = jump("zw_24_286", SignHealthActivity.class);
        activity.findViewById(R.id.btn_sign).performClick();
        // The button's request writes a healthSigns row; its dateTime is today's date.
        server.await(() -> !server.get().table("healthSigns").isEmpty());
        assertEquals(TODAY, server.get().table("healthSigns").get(0).getString("dateTime"));
        // ljTv shows the day count, "1天" after today's check-in.
        server.await(() -> "1天".equals(((TextView) activity.findViewById(R.id.ljTv)).getText().toString()));
        // Yesterday's day on the record calendar, tapped, opens the make-up check-in.
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Yesterday, the day the make-up check-in is made for.
        day.add(java.util.Calendar.DATE, -1);
        // The second fragment of the screen holds the record calendar in mCalendarView.
        Object calendar = ReflectionHelpers.getField(ReflectionHelpers.<List<?>>getField(activity, "fragments").get(1), "mCalendarView");
        // Builds the calendar library's day object for yesterday through its static of method,
        // then finds that day's cell with cellOf, all by reflection.
        Object yesterday = ReflectionHelpers.callInstanceMethod(calendar, "cellOf", ReflectionHelpers.ClassParameter.from(com.haibin.calendarview.Calendar.class,
                ReflectionHelpers.callStaticMethod(com.haibin.calendarview.Calendar.class, "of", ReflectionHelpers.ClassParameter.from(java.util.Calendar.class, day), ReflectionHelpers.ClassParameter.from(boolean.class, true))));
        // Calls the calendar's day-click handler with that cell, as a tap does; it starts the
        // make-up screen.
        ReflectionHelpers.callInstanceMethod(calendar, "onDayClicked", ReflectionHelpers.ClassParameter.from(com.haibin.calendarview.Calendar.class, yesterday));
        com.telvivo.yzw.ui.activity.signin.SignSingleActivity makeUp = next(activity, com.telvivo.yzw.ui.activity.signin.SignSingleActivity.class);
        makeUp.findViewById(R.id.btn_sign).performClick();
        server.await(makeUp::isFinishing);
        // The make-up row keeps the day it is for in dateTime and the day it was made in signDate.
        assertEquals(TODAY, server.get().find("healthSigns", "dateTime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())).getString("signDate"));
        // Both ljTv and lxTv must show "2天" after the make-up day is added.
        server.await(() -> "2天".equals(((TextView) activity.findViewById(R.id.ljTv)).getText().toString()) && "2天".equals(((TextView) activity.findViewById(R.id.lxTv)).getText().toString()));
        // The department's people: signed (u1) and not yet (u2, u3).
        com.telvivo.yzw.ui.activity.signin.SignHealthDetailActivity lists = banner(com.telvivo.yzw.ui.activity.signin.SignHealthDetailActivity.class);
        // fragments holds the signed tab at index 0 and the not-yet tab at index 1; each has a
        // quick adapter whose data is counted.
        List<?> tabs = ReflectionHelpers.getField(lists, "fragments");
        server.await(() -> ReflectionHelpers.<com.chad.library.adapter.base.BaseQuickAdapter<?, ?>>getField(tabs.get(0), "adapter").getData().size() == 1
                && ReflectionHelpers.<com.chad.library.adapter.base.BaseQuickAdapter<?, ?>>getField(tabs.get(1), "adapter").getData().size() == 2);
    }

    @Test
    public void documentIsSavedToMyDocumentsUnderAFreeName() throws Exception {
        login("u1");
        // The file the reminder carries; myDocuments already holds a document of the same name for
        // u1.
        JSONObject file = server.get().putFile("通知.doc", "text".getBytes("UTF-8"));
        server.get().table("myDocuments").add(JSONObject.parseObject("{userId:'u1',attachmentId:'x',name:'通知.doc'}"));
        // Reminder m9 from u2 to u1 whose attachment is the file just registered.
        server.get().table("marks").add(JSONObject.parseObject("{id:'m9',content:'请阅',sendUserId:'u2',sendUserName:'李华',sendTime:'" + TODAY
                + " 08:00',receiverIds:'u1',readIds:'',deletedIds:'',attachmentIds:'" + file.getString("attachmentId") + "'}"));
        MarkDetailActivity reminder = start(MarkDetailActivity.class, new Intent().putExtra("MARKID", "m9"));
        server.await(() -> "请阅".equals(((TextView) reminder.findViewById(R.id.tv_content)).getText().toString()));
        // Tapping the attachment row opens the file display screen.
        reminder.findViewById(R.id.ll_tv_mark_atta).performClick();
        MarkFileDispActivity activity = next(reminder, MarkFileDispActivity.class);
        // Waits for the display screen's Yzw1516 request to appear at the start of a log line
        // before using its buttons.
        server.await(() -> server.get().log.stream().anyMatch(l -> l.startsWith("call Yzw1516")));
        activity.findViewById(R.id.ll_save_mydoc).performClick();
        server.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Because 通知.doc is already in u1's documents, the confirm dialog proposes 通知(1).
        assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains("通知(1)"));
        dialog.findViewById(R.id.confirm_button).performClick();
        // Confirming stores the copy under 通知(1).doc.
        server.await(() -> server.get().find("myDocuments", "name", "通知(1).doc") != null);
        // The office file is shown in the web view; opened elsewhere once downloaded, and shared.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.common_webview).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app fixed its folders on the card of the run's first test: the device's card is that one.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(com.telvivo.yzw.common.ConstantsConfig.ATTACH_PATH).getParentFile().getParentFile().toPath());
        // FileProvider caches its path roots in the static sCache; clearing it makes them be read
        // again for the card set above.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // Opening in another app starts a chooser that wraps an ACTION_VIEW intent with the Word
        // MIME type.
        activity.findViewById(R.id.ll_openin_otherapp).performClick();
        server.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent viewer = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/msword", viewer.getType());
        activity.findViewById(R.id.ll_shareto_msg).performClick();
        // Sharing to a message starts CommonShareActivity.
        assertEquals(com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A picture and a PDF in the viewer, and the copy the H5 pages open by address (office files at that address).
        for (String name : new String[]{"合影.png", "制度.pdf"}) {
            JSONObject f = server.get().putFile(name, "x".getBytes("UTF-8"));
            MarkFileDispActivity shown = start(MarkFileDispActivity.class, new Intent().putExtra("fileId", f.getString("attachmentId"))
                    .putExtra("fileName", f.getString("originalfilename")).putExtra("fileType", f.getString("type")));
            server.await(() -> shown.findViewById(name.endsWith("png") ? R.id.iv_preview : R.id.pdfview).getVisibility() == android.view.View.VISIBLE);
        }
        // XtFileDispActivity is given the address directly; its web view is the first child of
        // common_webview.
        com.telvivo.yzw.ui.activity.mark.XtFileDispActivity xt = start(com.telvivo.yzw.ui.activity.mark.XtFileDispActivity.class, new Intent().putExtra("url", server.get().url() + "/xt/方案.doc"));
        WebView page = (WebView) ((android.view.ViewGroup) xt.findViewById(R.id.common_webview)).getChildAt(0);
        // The loaded address is exactly the one passed in, unchanged.
        assertEquals(server.get().url() + "/xt/方案.doc", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentWithItsUploadedPicture() throws Exception {
        login("u1");
        // The feedback entry is on the user tab of the main screen.
        MainActivity main = main(R.id.main_footbar_user);
        main.findViewById(R.id.ll_feedback).performClick();
        FeedbackEditActivity activity = next(main, FeedbackEditActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A picture is placed in the media store for the picker to list.
        devicePicture();
        // RecyclerView has children only after a layout pass, so the window is measured and laid
        // out by hand before the add slot is clicked.
        layout(activity);
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.media_image_add).performClick();
        // The add slot asks the chooser for pictures only, at most 9.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("justPictures", false));
        assertEquals(9, pick.getIntExtra("maxChoose", 0));
        LocalFileChooseActivity pictures = start(LocalFileChooseActivity.class, pick);
        // The chooser's picture grid is the RecyclerView inside its container.
        androidx.recyclerview.widget.RecyclerView list = pictures.findViewById(R.id.container).findViewById(R.id.recyclerview);
        // Lays out again on every poll, because the grid's items arrive after the chooser's load
        // and need a pass to become children.
        server.await(() -> {
            layout(pictures);
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        pictures.findViewById(R.id.btn_confirm).performClick();
        server.await(pictures::isFinishing);
        // The chooser's result is delivered to the feedback screen, which then uploads the
        // picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());
        // The uploaded picture fills the slot and a new empty one follows, once the upload's answer came back.
        server.await(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("列表刷新慢");
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting stores one feedbacks row; its attachmentIds are then compared with the
        // uploaded file's id.
        server.await(() -> !server.get().table("feedbacks").isEmpty());
        // Every uploaded slot sends its id; the trailing empty "add" slot sends none.
        assertEquals(server.get().find("files", "type", "png").getString("attachmentId"),
                server.get().table("feedbacks").get(0).getString("attachmentIds"));
    }

    @Test
    public void feedbackTypedWithABlockedSymbolKeepsTheLetterAfterIt() throws Exception {
        login("u1");
        MainActivity main = main(R.id.main_footbar_user);
        main.findViewById(R.id.ll_feedback).performClick();
        FeedbackEditActivity activity = next(main, FeedbackEditActivity.class);
        // The input method's composing text: a blocked symbol, then a letter.
        ((EditText) activity.findViewById(R.id.edit_content)).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).setComposingText("\u2615慢", 1);
        activity.findViewById(R.id.btn_submit).performClick();
        server.await(() -> !server.get().table("feedbacks").isEmpty());
        // Only the letter reaches the stored content.
        assertEquals("慢", server.get().table("feedbacks").get(0).getString("content"));
    }

    @Test
    public void workNoticeOpensAndIsRead() throws Exception {
        login("u1");
        // The conversation list's row of the work-notice sender, tapped.
        io.rong.imlib.model.Conversation notices = new io.rong.imlib.model.Conversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "10000000006");
        io.rong.imlib.model.Message latest = io.rong.imlib.model.Message.obtain("10000000006", io.rong.imlib.model.Conversation.ConversationType.PRIVATE, null);
        latest.setSenderUserId("10000000006");
        notices.setLatest(latest);
        Activity chats = Robolectric.buildActivity(Activity.class).setup().get();
        // Calls the registered conversation-list listener directly with the bare host activity, so
        // the screen it starts is read from that activity.
        io.rong.imkit.RongIM.getConversationListBehaviorListener().onConversationClick(chats, null, io.rong.imkit.model.UIConversation.obtain(notices));
        WorkNoticeListActivity activity = next(chats, WorkNoticeListActivity.class);
        ListView list = activity.findViewById(R.id.worknotice_list_view);
        // Two notices are listed once the reply has arrived.
        server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        start(MessageDetailActivity.class, next);
        // Opening the first listed notice marks wn2 as read on the server.
        server.await(() -> "1".equals(server.get().find("workNotices", "id", "wn2").getString("isRead")));
        // Pushed messages searched by title.
        com.telvivo.yzw.ui.activity.message.MessageSearchActivity search = banner(com.telvivo.yzw.ui.activity.message.MessageSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("待办");
        search.findViewById(R.id.search_tv).performClick();
        ListView found = search.findViewById(R.id.message_list_view);
        // One pushed message matches the title keyword.
        server.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // The subscriptions: document messages turned off in the settings of the user's page.
        MainActivity main = main(R.id.main_footbar_user);
        main.findViewById(R.id.ll_setting).performClick();
        // Settings open from the user tab and message settings from there.
        Activity set = next(main, com.telvivo.yzw.ui.activity.login_register.MineSetActivity.class);
        set.findViewById(R.id.rl_message_setting).performClick();
        com.telvivo.yzw.ui.activity.message.MessageSettingActivity settings = next(set, com.telvivo.yzw.ui.activity.message.MessageSettingActivity.class);
        androidx.recyclerview.widget.RecyclerView types = settings.findViewById(R.id.recyclerview_msg_assistant);
        // The four message types are rows of the RecyclerView, present only after a layout pass.
        server.await(() -> {
            layout(settings);
            return types.getChildCount() == 4;
        });
        // Toggles the first type's status, then the confirm text saves the subscription.
        types.getChildAt(0).findViewById(R.id.msg_status).performClick();
        settings.findViewById(R.id.right_function_text_1).performClick();
        server.await(() -> server.get().find("messageSubscriptions", "userId", "u1") != null);
        // The saved list of unsubscribed type codes for u1 must equal this value.
        assertEquals("yzw_dbgw,readToReceiver", server.get().find("messageSubscriptions", "userId", "u1").getString("unSubTypeCodes"));
    }

    @Test
    public void workNoticesArrivingAfterAnEmptyListAreShownOnRefresh() throws Exception {
        login("u1");
        // Copies the seed notices before clearing the table, so they can be put back after the
        // empty list is shown.
        List<JSONObject> notices = new java.util.ArrayList<>(server.get().table("workNotices"));
        server.get().table("workNotices").clear();
        WorkNoticeListActivity activity = start(WorkNoticeListActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.worknotice_list_view);
        // An empty reply hides the list.
        server.await(() -> list.getVisibility() == android.view.View.GONE);
        server.get().table("workNotices").addAll(notices);
        // Calls the refresh handler directly, as a pull on refreshLayout would.
        activity.onBGARefreshLayoutBeginRefreshing(activity.findViewById(R.id.refreshLayout));
        server.await(() -> list.getAdapter().getCount() == 2);
        // After refresh the list is shown again and the no-data view hidden.
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void faqListsTheQuestions() throws Exception {
        login("u1");
        // The FAQ entry is in the feedback area of the user tab.
        MainActivity main = main(R.id.main_footbar_user);
        main.findViewById(R.id.feed_back_area).performClick();
        QuestionListActivity activity = next(main, QuestionListActivity.class);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Three questions are listed once loaded.
        server.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Searched by keyword.
        activity.findViewById(R.id.right_function_image_2).performClick();
        com.telvivo.yzw.ui.activity.feedback.QuestionSearchActivity search = next(activity, com.telvivo.yzw.ui.activity.feedback.QuestionSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("密码");
        search.findViewById(R.id.search_tv).performClick();
        androidx.recyclerview.widget.RecyclerView found = search.findViewById(R.id.recyclerview);
        // One question matches the keyword 密码.
        server.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // Support: a chat with the support user, or a call from the feedback screen.
        activity.findViewById(R.id.contact_service).performClick();
        // The support entry opens a Rong private conversation URI with u3 as target and the
        // encoded name 王芳 as title.
        assertEquals("rong://" + activity.getPackageName() + "/conversation/private?targetId=u3&title=" + android.net.Uri.encode("王芳"),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // CALL_PHONE is granted so that the phone row starts a dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.question_feedback).performClick();
        FeedbackEditActivity feedback = next(activity, FeedbackEditActivity.class);
        // The phone number is filled from a server answer, hence the wait before the phone row is
        // clicked.
        server.await(() -> ((TextView) feedback.findViewById(R.id.tv_phone_num)).length() > 0);
        feedback.findViewById(R.id.ll_phone).performClick();
        // The dial intent carries the support phone number as a tel URI.
        assertEquals("tel:13300000003", shadowOf(feedback).getNextStartedActivity().getData().toString());
    }

    @Test
    public void keyWorkDepartmentsOpenTheirOpenTasks() throws Exception {
        login("u1");
        KeyworkHomeActivity activity = banner(KeyworkHomeActivity.class);
        ListView departments = activity.findViewById(R.id.lv_home);
        // Two departments are listed.
        server.await(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 2);
        shadowOf(departments).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Tapping the first department passes its id d1 to the task list.
        assertEquals("d1", next.getStringExtra("deptId"));
        KeyworkListActivity tasks = start(KeyworkListActivity.class, next);
        ListView list = tasks.findViewById(R.id.all_list_view);
        server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // An item opens its H5 page; the filter by keyword leaves none.
        shadowOf(list).performItemClick(0);
        // The task row opens its H5 page with this relative jump address.
        assertEquals("yearMajor/detail/kw1", shadowOf(tasks).getNextStartedActivity().getStringExtra("jumpUrl"));
        tasks.findViewById(R.id.right_function_image_2).performClick();
        // fjfw is the task list's filter popup.
        android.widget.PopupWindow filter = ReflectionHelpers.getField(tasks, "fjfw");
        ((EditText) filter.getContentView().findViewById(R.id.et_keywords)).setText("归档");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        // The filter request must carry the keyword in a logged Yzw1522 call, and the list must
        // end with no rows.
        server.await(() -> server.get().log.stream().anyMatch(l -> l.contains("Yzw1522") && l.contains("归档")) && list.getAdapter().getCount() == 0);
    }

    /** The device's geocoder: one place beside any point. */
    @Implements(android.location.Geocoder.class)
    public static class Places {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores max and answers one address at the exact point asked, with feature name 市政府 and
         * first address line 人民路1号.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName("市政府");
            a.setAddressLine(0, "人民路1号");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = Places.class)
    public void fieldSignInTakesThePlaceAndNoteAndIsCountedByMonthAndDay() throws Exception {
        login("u1");
        // Location and storage permissions are granted before the sign-in module starts asking for
        // a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.33);
        fix.setLongitude(118.38);
        fix.setTime(System.currentTimeMillis());
        // The location manager's shadow is given a GPS fix with the current time, which the
        // sign-in screens then receive.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        SignInMainActivity main = jump("zw_22_286", SignInMainActivity.class);
        // tv_currentTime fills once the clock is running, so the module is ready for the sign-in
        // click.
        server.await(() -> ((TextView) main.findViewById(R.id.tv_currentTime)).length() > 0);
        main.findViewById(R.id.ll_signin).performClick();
        LocationActivity place = next(main, LocationActivity.class);
        // The place screen's list holds the single geocoder place, and its address text is the
        // address line.
        server.await(() -> place.poi_list.getAdapter() != null && place.poi_list.getAdapter().getCount() == 1);
        assertEquals("人民路1号", place.tv_address.getText().toString());
        shadowOf(place.poi_list).performItemClick(0);
        place.rightButton.performClick();
        // Choosing the place and confirming adds the feature name in brackets to the address.
        server.await(() -> place.tv_address.getText().toString().endsWith("(市政府)"));
        place.et_common.setText("走访企业");
        place.btn_submit.performClick();
        server.await(() -> !server.get().table("signIns").isEmpty());
        // The sign-in row is found by the combined address and carries the typed note.
        assertEquals("走访企业", server.get().find("signIns", "address", "人民路1号(市政府)").getString("note"));
        main.findViewById(R.id.ll_btn).performClick();
        // The record screen lists one day, and that day lists one sign-in.
        SignInRecordHomeActivity month = next(main, SignInRecordHomeActivity.class);
        ListView days = month.findViewById(R.id.lv_count);
        server.await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
        shadowOf(days).performItemClick(0);
        ListView signs = next(month, SignInDayCountActivity.class).findViewById(R.id.lv_count);
        server.await(() -> signs.getAdapter() != null && signs.getAdapter().getCount() == 1);
    }

    @Test
    public void signInClockStartsAgainAtTheServerTimeAfterAPause() throws Exception {
        login("u1");
        // The controller is kept so the screen can be paused and resumed.
        org.robolectric.android.controller.ActivityController<SignInMainActivity> sign = Robolectric.buildActivity(SignInMainActivity.class).setup();
        TextView clock = sign.get().findViewById(R.id.tv_currentTime);
        server.await(() -> clock.length() > 0);
        // Moves the main looper's clock on by 10 minutes; the device's wall clock read by
        // LocalTime.now does not move with it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        sign.pause().resume(); // e.g. a permission dialog over it
        // After resume, nowTime is set again from the server time.
        server.await(() -> !"".equals(ReflectionHelpers.getField(sign.get(), "nowTime")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Seconds between the shown time and now; the distance is taken round midnight, so
        // 23:59:30 against 00:00:10 gives 86360 and min(86360, 40) = 40.
        int off = Math.abs(java.time.LocalTime.parse(clock.getText()).toSecondOfDay() - java.time.LocalTime.now().toSecondOfDay());
        // The shown clock must be within two minutes of now.
        assertTrue(clock.getText() + " shown", Math.min(off, 86400 - off) < 120);
    }

    /** A picture of the device's media store, its file written. */
    private static File devicePicture() throws Exception {
        // A media-store row with name, MIME type and size 4, the size of the bytes written below.
        android.content.ContentValues media = new android.content.ContentValues();
        media.put("_display_name", "现场.png");
        media.put("mime_type", "image/png");
        media.put("_size", 4L);
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File picture;
        // Inserts the row and reads back its _data path, the file location the store assigned.
        try (android.database.Cursor row = resolver.query(resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media), new String[]{"_data"}, null, null, null)) {
            row.moveToFirst();
            picture = new File(row.getString(0));
        }
        // The store gives only the path, so the folders and file are created here.
        picture.getParentFile().mkdirs();
        // Writes exactly four bytes, matching the _size of 4 in the row.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return picture;
    }

    /** Opens the attachment sheet (AttachChooseView) and clicks its button id; the screen that opens. */
    private static Intent sheet(androidx.fragment.app.FragmentActivity a, int button, int id) throws Exception {
        Thread.sleep(1100); // the sheet takes no second tap within a second
        a.findViewById(button).performClick();
        // Runs the click's posted work so the attachChoose dialog fragment is shown before its
        // button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("attachChoose")).getDialog().findViewById(id).performClick();
        // Consumes and returns the intent the button started, so the caller can deliver its
        // result.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Picks the first file of the chooser's tab page. */
    private void pickFirst(LocalFileChooseActivity chooser, int page) throws Exception {
        ((androidx.viewpager.widget.ViewPager) chooser.findViewById(R.id.view_pager)).setCurrentItem(page);
        // A one-element array lets the await lambda hand the found list back, since a local it
        // captures must be effectively final.
        androidx.recyclerview.widget.RecyclerView[] list = new androidx.recyclerview.widget.RecyclerView[1];
        server.await(() -> {
            layout(chooser);
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which
            // finds the fragment of the chosen page.
            androidx.fragment.app.Fragment tab = chooser.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
            list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerview);
            // The page's list counts only after it has children; layout runs on every poll for
            // that.
            return list[0] != null && list[0].getChildCount() > 0;
        });
        list[0].getChildAt(0).performClick();
    }

    private static void layout(Activity a) {
        // Measures and lays out the whole window at 1080 by 1920, as a screen would, so
        // RecyclerViews create their child views.
        android.view.View root = a.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void attachmentsFromLocalFilesCameraAndMyDocumentsAreUploadedAndSent() throws Exception {
        login("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // The device: a picture in its media store, a document on its card.
        File picture = devicePicture();
        // Marks the card mounted and writes 方案.doc at its root, which the chooser's documents tab
        // lists.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.nio.file.Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "方案.doc").toPath(), "方案".getBytes("UTF-8"));
        ScheduleEditActivity add = newSchedule();
        // Local files: a picture and a document, at most 9.
        Intent pick = sheet(add, R.id.cnv_add_attach, R.id.attach_choose_local);
        // Local file choosing allows at most 9 files.
        assertEquals(9, pick.getIntExtra("maxChoose", 0));
        LocalFileChooseActivity chooser = start(LocalFileChooseActivity.class, pick);
        // Picks the first entry on both tab pages, a picture and a document, so two attachments
        // come back.
        pickFirst(chooser, 0);
        pickFirst(chooser, 1);
        chooser.findViewById(R.id.btn_confirm).performClick();
        server.await(chooser::isFinishing);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The camera writes its picture where it is told (FileProvider keeps the roots of an earlier test's device).
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        Intent camera = sheet(add, R.id.cnv_add_attach, R.id.attach_choose_capture);
        // Writes the picture's bytes to mTempPicPath of the file controller, the file the camera
        // was told to fill, before the camera's result arrives.
        java.nio.file.Files.write(new File((String) ReflectionHelpers.getField(ReflectionHelpers.getField(add, "mMultiFileChooseController"), "mTempPicPath")).toPath(),
                java.nio.file.Files.readAllBytes(picture.toPath()));
        // The camera answers with an empty intent; the screen takes the file from its own path.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        java.util.List<?> attached = ReflectionHelpers.getField(add, "mDataUpload");
        // Two chosen files plus the camera picture make three uploads.
        server.await(() -> attached.size() == 3);
        // My Documents answers with the chosen document.
        JSONObject mine = server.get().putFile("制度.pdf", "pdf".getBytes("UTF-8"));
        Intent docs = sheet(add, R.id.cnv_add_attach, R.id.attach_choose_my_doc);
        shadowOf(add).receiveResult(docs, Activity.RESULT_OK, new Intent().putExtra("value",
                "[{\"id\":\"" + mine.getString("attachmentId") + "\",\"originalfilename\":\"制度\",\"type\":\"pdf\",\"size\":\"3\"}]"));
        // The My Documents choice makes four attachments.
        server.await(() -> attached.size() == 4);
        ((EditText) add.findViewById(R.id.et_content)).setText("附件齐全");
        add.findViewById(R.id.btn_submit).performClick();
        server.await(() -> server.get().find("schedules", "content", "附件齐全") != null);
        // Four comma-separated attachment ids are stored on the schedule.
        assertEquals(4, server.get().find("schedules", "content", "附件齐全").getString("attachmentIds").split(",").length);
    }

    @Test
    public void caTestOpenedByTheStartSignsWithTheSimCardAndIsRecorded() throws Exception {
        // u2's profile gets mobile type "2" and CA user flag "0" before the start screen opens.
        YzwApplication app = login("u2");
        app.saveMobileType("2");
        app.saveIsCAUser("0");
        // The device: a Mobile CA SIM card of the user's number.
        IF9.transciver = new SoftCard("98860012345678901235", "123456", "13800000002");
        // Points the yzw.server system property at the server replacement's address.
        System.setProperty("yzw.server", server.get().url());
        // Clears the static CAManager instance so none left from an earlier test is used.
        ReflectionHelpers.setStaticField(CAManager.class, "sInstace", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber id and ready SIM state match the simCards row added next.
        shadowOf(tm).setSubscriberId("460001234567891");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        server.get().table("simCards").add(JSONObject.parseObject("{imsi:'460001234567891',mobile:'13800000002'}"));
        // The showCaTest extra on the start intent makes the main screen open CaTestActivity.
        MainActivity main = start(MainActivity.class, new Intent("show_fingerprint").putExtra("showCaTest", true));
        CaTestActivity test = next(main, CaTestActivity.class);
        // Advances the main looper by two seconds for the posted steps before the PIN dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The PIN dialog is the alert dialog whose view is an EditText.
        server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        android.app.AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(pin).getView()).setText("123456");
        pin.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The result text shows success, and the server then records u2's CA activation status as
        // "1".
        server.await(() -> "恭喜您，验证成功！".equals(((TextView) test.findViewById(R.id.checking_result)).getText().toString()));
        server.await(() -> "1".equals(server.get().find("users", "userId", "u2").getString("caActivateStatus")));
    }

    @Test
    public void picturePreviewSavesTheShownPictureUnderItsId() throws Exception {
        login("u1");
        // Six bytes registered as a png; the preview is given its fileUrl with fileId p1.
        JSONObject photo = server.get().putFile("合影.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 0});
        PicturePreviewActivity preview = start(PicturePreviewActivity.class, new Intent().putExtra("data",
                "{index:0,srcList:[{src:'" + photo.getString("fileUrl") + "',fileId:'p1'}]}"));
        // The download button saves the shown picture and reports the folder in a toast.
        preview.findViewById(R.id.downloadTv).performClick();
        server.await(() -> "图片已保存至/yzw/imgs文件夹".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The saved file is named by fileId, p1.png under yzw/imgs, not by the original file name.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "yzw/imgs/p1.png").exists());
    }

    @Test
    public void contactDetailWithoutNumbersSaysSoOnCall() throws Exception {
        login("u1");
        // The contact screen is opened through the banner with no extras, so it has no numbers.
        ContactDetailActivity contact = banner(ContactDetailActivity.class);
        contact.findViewById(R.id.phoneRl).performClick();
        // The toast is read right after the click, with no wait.
        assertEquals("无有效联系方式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
