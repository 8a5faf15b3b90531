/*
 * Robolectric tests that walk the meeting screens end to end against the data held by the
 * `ServerRule`. Each test logs a user in, opens screens with `open`, drives their views, and waits
 * with `server.await` until a view or a stored row changes. Helpers build the screen intents, feed
 * picker results through `onActivityResult`, lay out lists so their rows exist, and format times
 * relative to now. Tests read and change rows through `server.get()` before or after driving a
 * screen, so that stored data is the state shared between a test and the screens.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.github.dfqin.grantor.PermissionActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvivo.yzw.ability.zoom.InitAuthSDKActivity;
import com.telvivo.yzw.bean.MeetingNoticeInfo;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.MeetingCallSelectMemberActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeeingQrCodeSignActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingDetailActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingEditActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingQrcodeActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingRoomActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingRoomPlanActivity;
import com.telvivo.yzw.ui.activity.meeting.AddMeetingRecordActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingAlertActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingRecordDetailActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingListActivity2;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingSearchActivity;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.zxinglibrary.HmsScanKitActivity;

import io.rong.calllib.RongCallCommon;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Runs on the Robolectric runner, so the Android framework classes the screens use work inside a
 * plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    /**
     * The rule owns the data the screens load and save. Tests reach it only through `get`, `find`,
     * `table` and `await`.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Application singleton whose saved user id, name and start time the screens read as the
     * logged-in user.
     */
    private final YzwApplication app = YzwApplication.getInstance();

    /**
     * Logs in as `u1` before every test, so the defaults are the creator's view. A test that needs
     * another user calls the two-argument form again.
     */
    @Before
    public void logIn() {
        logIn("u1", "张明");
    }

    /**
     * Saves the id and name and stamps `startTiem` with the current time.
     */
    private void logIn(String userId, String name) {
        app.saveUserId(userId);
        app.saveName(name);
        app.startTiem = System.currentTimeMillis();
    }

    /**
     * `setClass` points the intent at `screen` even when it was captured from another screen's
     * `startActivity`. `setup()` then drives the activity through create, start and resume before
     * it is returned.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /**
     * Casts the view to `TextView`, so it throws if the id names any other kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Calls the protected `onActivityResult` by reflection with `RESULT_OK` and the picked data as
     * a JSON string under "value". This imitates a member picker returning, for example, request
     * 102 with a one-user array.
     */
    private static void onResult(Activity a, int request, String value) {
        ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, request),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().putExtra("value", value)));
    }

    /** Row position of a laid-out list. */
    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself, and without a layout pass no view holders
        // exist. The list is forced to 480×2000 pixels so the first rows are bound. A position
        // outside the laid-out rows yields a null holder and a `NullPointerException`.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The hours a room row marks as booked. */
    private static List<String> bookedHours(View row) {
        // Scans the direct children of the row and casts only the selected ones to `TextView`. For
        // a 09:00–11:00 booking it returns "9" and "10".
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View slot = ((ViewGroup) row).getChildAt(i);
            if (slot.isSelected()) {
                hours.add(((TextView) slot).getText().toString());
            }
        }
        return hours;
    }

    private JSONObject meeting(String id) {
        // Returns the first row in "meetings" whose "id" equals the argument. Changes to it affect
        // what the screens load afterwards.
        return server.get().find("meetings", "id", id);
    }

    private List<JSONObject> meetings() {
        // Returns the live table list. Adding to it creates meetings that screens opened later are
        // expected to load.
        return server.get().table("meetings");
    }

    private static String at(long offsetMinutes) {
        // Formats the time `offsetMinutes` from now as "yyyy-MM-dd HH:mm". For example, `at(120)`
        // is two hours ahead. The multiplication is done in `long` because the parameter is
        // `long`.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offsetMinutes * 60000));
    }

    @Test
    public void centreCountsMyMeetingsAndOpensTheList() throws Exception {
        MeetingActivity centre = open(MeetingActivity.class, new Intent());
        // Waits until the header reports two meetings not yet started and none in progress.
        server.await(() -> text(centre, R.id.meeting_un_attend_text).equals("未开始 2 个，进行中 0 个"));
        centre.findViewById(R.id.meeting_all_area).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MeetingListActivity2.class.getName(), next.getComponent().getClassName());
        // Tapping the "all" area opens the list with type "0", the same type the list test below
        // uses to show every kind.
        assertEquals("0", next.getStringExtra("type"));
    }

    @Test
    public void zoomEntryAsksForMicrophoneAndCameraThenOpensTheJoin() throws Exception {
        MeetingActivity centre = open(MeetingActivity.class, new Intent());
        centre.findViewById(R.id.zoom_video).performClick();
        // `PermissionActivity` is started from the application context, so its intent is taken
        // from the application's shadow rather than the centre's.
        Activity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // The request must ask for the microphone first and then the camera, in that order.
        assertEquals(Arrays.asList("android.permission.RECORD_AUDIO", "android.permission.CAMERA"), Arrays.asList(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Granting both permissions in the shadow and then reporting both as granted lets the
        // library call back the centre, which then starts the Zoom join screen.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(InitAuthSDKActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myMeetingsListsAllKindsAndOpensABookedVoiceMeeting() throws Exception {
        MeetingListActivity2 screen = open(MeetingListActivity2.class, new Intent().putExtra("type", "0"));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Type "0" lists three meetings from the stored data.
        server.await(() -> list.getAdapter().getItemCount() == 3);
        // Row 1 is `m2`. Tapping it opens the order screen in its "unstart_meeting" mode for that
        // id.
        clickRow(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("unstart_meeting", next.getAction());
        assertEquals("m2", next.getStringExtra("meetingId"));
    }

    @Test
    public void searchFromTheListFindsAMeetingByAWordOfItsTitle() throws Exception {
        MeetingListActivity2 toAttend = open(MeetingListActivity2.class, new Intent().putExtra("type", "1"));
        toAttend.findViewById(R.id.right_function_image_2).performClick();
        // The search icon's intent is replayed through `open`, so the search screen starts with
        // whatever extras the list passed.
        MeetingSearchActivity search = open(MeetingSearchActivity.class, shadowOf(toAttend).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.et_search)).setText("例会");
        search.findViewById(R.id.search_tv).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        server.await(() -> list.getAdapter().getItemCount() == 1);
        // The word is only part of the title, so the single match shows the full title.
        assertEquals("周例会", ((TextView) row(list, 0).findViewById(R.id.adpter_meeting_content)).getText().toString());
    }

    @Test
    public void bookAVoiceMeetingThenCancelIt() throws Exception {
        MeetingOrderActivity book = open(MeetingOrderActivity.class, new Intent("from_commonJump").putExtra("type", "audio"));
        // Request 102 returns one picked member, `u2`, before submitting.
        onResult(book, 102, "[{\"userId\":\"u2\",\"userName\":\"李华\"}]");
        book.findViewById(R.id.btn_submit).performClick();
        server.await(book::isFinishing);
        // The newly booked meeting is expected to be the last row in the table.
        JSONObject booked = meetings().get(meetings().size() - 1);
        assertEquals("1", booked.getString("meetingType"));
        assertEquals("张明召开的会议", booked.getString("title"));
        assertEquals("0", booked.getString("status"));
        // After one member is picked, two users are stored on the meeting.
        assertEquals(2, booked.getJSONArray("users").size());

        MeetingOrderActivity edit = open(MeetingOrderActivity.class, new Intent("unstart_meeting").putExtra("meetingId", booked.getString("id")));
        View cancel = edit.findViewById(R.id.right_function_text_1);
        // The cancel action is shown only once the screen has loaded the meeting, so the test
        // waits before tapping it.
        server.await(() -> cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        // `booked` is the stored row itself, so the condition sees the status change to "3" made
        // by the cancel request.
        server.await(() -> "3".equals(booked.getString("status")));
    }

    @Test
    public void meetingDetailShowsMinutesAndTakesNewOnes() throws Exception {
        MeetingDetailActivity detail = open(MeetingDetailActivity.class, new Intent().putExtra("meetingId", "m3"));
        // Waits for both the title and the now-visible minutes section, since they arrive with the
        // loaded meeting.
        server.await(() -> detail.tv_title_name.getText().toString().equals("项目评审")
                && detail.findViewById(R.id.detail_list_meeting_record).getVisibility() == View.VISIBLE);

        MeetingRecordDetailActivity minutes = open(MeetingRecordDetailActivity.class, new Intent().putExtra("meetingRecordId", "mr1"));
        server.await(() -> minutes.tv_title.getText().toString().equals("评审纪要"));

        AddMeetingRecordActivity add = open(AddMeetingRecordActivity.class, new Intent().putExtra("meetingId", "m3"));
        add.et_title.setText("补充纪要");
        add.et_content.setText("下周复审。");
        add.findViewById(R.id.btn_submit).performClick();
        server.await(add::isFinishing);
        JSONObject record = server.get().find("meetingRecords", "title", "补充纪要");
        assertEquals("m3", record.getString("meetingId"));
        // The screen returns the new record's id in its result intent, and it must match the id
        // the server stored.
        assertEquals(shadowOf(add).getResultIntent().getStringExtra("meetingRecordId"), record.getString("id"));
    }

    @Test
    public void meetingNoticeOpensTheAlertWhoseButtonStartsTheMeeting() throws Exception {
        MeetingNoticeInfo notice = new MeetingNoticeInfo();
        notice.setMeetingId("m2");
        notice.setCreateUserId("u1");
        notice.setTitle("周例会");
        notice.setBtnString("立即召开");
        Bundle extras = new Bundle();
        extras.putSerializable("extra_meeting", notice);
        // The broadcast carries a `MeetingNoticeInfo` under "extra_meeting" and is expected to
        // make the application start the alert screen.
        app.sendBroadcast(new Intent("com.telvivo.yzw.noticeMeeting").putExtras(extras));
        // Runs the queued receiver on the main looper. Without this, no activity has been started
        // yet.
        ShadowLooper.idleMainLooper();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetingAlertActivity.class.getName(), alert.getComponent().getClassName());

        // The microphone is granted up front so starting the meeting needs no permission round
        // trip.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // Moves `m2` to start in two minutes before the alert opens.
        meeting("m2").put("planStartTime", at(2));
        MeetingAlertActivity screen = open(MeetingAlertActivity.class, alert);
        // Advances the main looper one second so the popup the alert schedules is shown before its
        // button is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        server.await(() -> "1".equals(meeting("m2").getString("status")));
    }

    @Test
    public void roomsShowTheDaysBookingsAndOpenARoomsPlan() throws Exception {
        // Keeps "yyyy-MM-dd " including the trailing space, so appending "09:00" gives a full
        // date-time.
        String today = at(0).substring(0, 11);
        String[][] bookings = {{"r1", "09:00", "11:00"}, {"r2", "14:00", "15:30"}};
        for (String[] booking : bookings) {
            // A round trip through JSON text makes an independent copy of `m1`, so changing the
            // copy leaves `m1` untouched.
            JSONObject m = JSON.parseObject(meeting("m1").toJSONString());
            m.put("id", "b" + booking[0]);
            m.put("meetingRoomId", booking[0]);
            m.put("startDate", today + booking[1]);
            m.put("endDate", today + booking[2]);
            meetings().add(m);
        }
        CommonMeetingRoomActivity rooms = open(CommonMeetingRoomActivity.class, new Intent());
        RecyclerView list = rooms.findViewById(R.id.meetingRoomCyc);
        // Waits for the adapter to exist and hold two rooms, `r1` and `r2`, in that order.
        server.await(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // The end hour is not marked. For example, 09:00–11:00 marks 9 and 10, and 14:00–15:30
        // marks 14 and 15.
        assertEquals(Arrays.asList("9", "10"), bookedHours(row(list, 0)));
        assertEquals(Arrays.asList("14", "15"), bookedHours(row(list, 1)));
        clickRow(list, 0);
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(CommonMeetingRoomPlanActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a room row passes that room's id to its plan screen.
        assertEquals("r1", next.getStringExtra("meetingRoomId"));
    }

    @Test
    public void aRoomsPlanFollowsTheDayAMonthChipOrSwipeSelects() throws Exception {
        // Picks the first day of next month, which always lies on a different calendar page from
        // today.
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.add(java.util.Calendar.MONTH, 1);
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // The pattern ends in a space so the times can be appended directly.
        String day = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(first.getTime());
        JSONObject m = JSON.parseObject(meeting("m1").toJSONString());
        m.put("id", "b1");
        m.put("startDate", day + "09:00");
        m.put("endDate", day + "11:00");
        meetings().add(m);
        CommonMeetingRoomPlanActivity plan = open(CommonMeetingRoomPlanActivity.class, new Intent().putExtra("meetingRoomId", "r1"));
        ViewGroup content = plan.findViewById(R.id.contentRl);
        androidx.viewpager.widget.ViewPager months = ((com.haibin.calendarview.CalendarView) plan.findViewById(R.id.calendarView)).getMonthViewPager();
        // Remembers today's page so the swipe back returns to it.
        int page = months.getCurrentItem();
        // a swipe to the next month shows its first day's booking, a swipe back today's grid without it
        months.setCurrentItem(page + 1);
        // Two children in the content area means the plan drew the booking on top of its base
        // grid. One child means the day has no booking.
        server.await(() -> content.getChildCount() == 2);
        months.setCurrentItem(page);
        server.await(() -> content.getChildCount() == 1);
        // Expanding shows the month chips. The chip at position 1 is expected to select the booked
        // day again.
        plan.findViewById(R.id.expand).performClick();
        clickRow(plan.findViewById(R.id.mothCyc), 1);
        server.await(() -> content.getChildCount() == 2);
    }

    @Test
    public void createACommonMeetingInAFreeSlotOnly() throws Exception {
        // Mimics arriving from a room plan with room `r2` and a slot two to three hours ahead.
        // Each round copies this intent so neither round changes it.
        Intent fromPlan = new Intent().putExtra("isFromMeetingRoom", true).putExtra("meetingRoomId", "r2")
                .putExtra("meetingAddress", "第二会议室").putExtra("chooseMeetingSTime", at(120)).putExtra("chooseMeetingETime", at(180));
        // The first round books the slot. The second round books the same slot and must be refused
        // with the "already booked" toast.
        for (int round = 0; round < 2; round++) {
            CommonMeetingEditActivity edit = open(CommonMeetingEditActivity.class, new Intent(fromPlan));
            ((TextView) edit.findViewById(R.id.et_content)).setText("季度总结会");
            // Picks a reminder option before submitting.
            edit.findViewById(R.id.fifteenTv).performClick();
            // Request 27 returns one attendee with a department.
            onResult(edit, 27, "[{\"userId\":\"u2\",\"userName\":\"李华\",\"departmentId\":\"d1\",\"deptName\":\"办公室\"}]");
            edit.findViewById(R.id.btn_submit).performClick();
            if (round == 0) {
                server.await(edit::isFinishing);
            } else {
                server.await(() -> "该时段会议室已被预约".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        JSONObject created = server.get().find("meetings", "meetingContent", "季度总结会");
        assertEquals("r2", created.getString("meetingRoomId"));
        assertEquals("1", created.getString("meetingSign"));
        assertEquals(2, created.getJSONArray("users").size());
        // Creating the meeting also saves a recent group of type "4".
        assertEquals("4", server.get().table("recentGroups").get(0).getString("type"));
        // The refused second attempt must not have stored a second meeting.
        assertEquals(1, meetings().stream().filter(m -> "季度总结会".equals(m.getString("meetingContent"))).count());
    }

    @Test
    public void inviteeConfirmsACommonMeeting() throws Exception {
        // Logs in as the invitee `u2`, so the detail screen shows the attend controls.
        logIn("u2", "李华");
        CommonMeetingDetailActivity detail = open(CommonMeetingDetailActivity.class, new Intent().putExtra("id", "m1"));
        server.await(() -> detail.findViewById(R.id.detail_tv_attend_change_area).getVisibility() == View.VISIBLE);
        assertEquals("未响应", text(detail, R.id.detail_tv_attend_status));
        detail.findViewById(R.id.detail_btn_attend_join).performClick();
        server.await(() -> text(detail, R.id.detail_tv_attend_status).equals("已确认"));
        // The confirmed "join" flag is written on the user at index 1 of `m1`.
        assertEquals("1", meeting("m1").getJSONArray("users").getJSONObject(1).getString("join"));
    }

    @Test
    public void scanSignsInOnceWithinTheSignTime() throws Exception {
        JSONObject now = JSON.parseObject(meeting("m1").toJSONString());
        now.put("id", "m9");
        // `m9` starts in ten minutes, which the test treats as inside the sign-in time, while `m1`
        // is not.
        now.put("startDate", at(10));
        now.put("endDate", at(70));
        meetings().add(now);
        // the creator shows the sign-in code from the meeting's menu: a QR image of the text the scanner reads
        CommonMeetingDetailActivity detail = open(CommonMeetingDetailActivity.class, new Intent().putExtra("id", "m9"));
        server.await(() -> !text(detail, R.id.detail_tv_conent).isEmpty());
        detail.findViewById(R.id.right_function_image_2).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.detail_ll_sign_qr_code).performClick();
        Activity qr = Robolectric.buildActivity(CommonMeetingQrcodeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ImageView image = qr.findViewById(R.id.qr_code_iv_image);
        // the screen's image request, done; the image it loaded is the code of the sign-in text
        DrawableImageViewTarget shown = new DrawableImageViewTarget(image);
        server.await(() -> shown.getRequest() != null && shown.getRequest().isComplete() && image.getDrawable() instanceof BitmapDrawable);
        // The request's `model` field holds the image address. The image is fetched and decoded
        // with ZXing to check the text it encodes.
        BufferedImage png = ImageIO.read(new URL(ReflectionHelpers.getField(shown.getRequest(), "model").toString()));
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText();
        assertEquals("yzw_normalMeeting?m9", code);
        // Scanning twice expects success first and then the "already signed in" message.
        String[] expected = {"签到成功", "您已签到"};
        for (String message : expected) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // Each pass starts the scanner from a fresh activity and follows the started intents
            // from scanner to sign-in screen.
            JumpHelper.jumpSaomaQuickly(home);
            Activity scanner = Robolectric.buildActivity(HmsScanKitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // `LoginTest.scan` feeds the decoded text to the scanner as if a camera had read it.
            LoginTest.scan(scanner, code);
            Activity sign = Robolectric.buildActivity(CommonMeeingQrCodeSignActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
            server.await(() -> text(sign, R.id.qr_code_sign_tv_message).equals(message));
        }
        // The first successful scan stores a `signDate` on the user at index 0.
        assertTrue(meeting("m9").getJSONArray("users").getJSONObject(0).containsKey("signDate"));
        CommonMeeingQrCodeSignActivity early = open(CommonMeeingQrCodeSignActivity.class, new Intent().putExtra("id", "m1"));
        // Opening sign-in for `m1` directly shows that sign-in has not started.
        server.await(() -> text(early, R.id.qr_code_sign_tv_message).equals("签到未开始"));
    }

    @Test
    public void centreShowsTheMeetingsWaitingForSignIn() throws Exception {
        JSONObject now = JSON.parseObject(meeting("m1").toJSONString());
        now.put("id", "m9");
        now.put("startDate", at(10));
        now.put("endDate", at(70));
        meetings().add(now);
        MeetingActivity centre = open(MeetingActivity.class, new Intent());
        // With `m9` starting in ten minutes, the centre shows the sign-in count and a link to sign
        // in.
        server.await(() -> text(centre, R.id.sign_in_text).equals("已签到 1 人，去签到"));
    }

    @Test
    public void callAddsEveryPickedMemberToTheMeeting() throws Exception {
        // Removes the user at index 1 from `m2` before the pick.
        meeting("m2").getJSONArray("users").remove(1);
        MeetingCallSelectMemberActivity pick = open(MeetingCallSelectMemberActivity.class, new Intent().putExtra("meetingId", "m2")
                .putExtra("mediaType", RongCallCommon.CallMediaType.AUDIO.getValue())
                .putStringArrayListExtra("invitedMembers", new ArrayList<>(Arrays.asList("u1"))));
        RecyclerView list = pick.findViewById(R.id.cyc);
        // One invited member, `u1`, is already listed before the picker returns.
        server.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // Request 102 returns two more members, `u2` and `u3`.
        onResult(pick, 102, "[{\"userId\":\"u2\",\"userName\":\"李华\"},{\"userId\":\"u3\",\"userName\":\"王芳\"}]");
        pick.findViewById(R.id.rc_btn_ok).performClick();
        server.await(pick::isFinishing);
        // After confirming, `m2` holds three users.
        assertEquals(3, meeting("m2").getJSONArray("users").size());
    }
}
