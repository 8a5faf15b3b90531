package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.MILEVIA.smartcardsdk.IF9;
import com.MILEVIA.smartcardsdk.SoftCard;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Mobile/Unicom card jobs through CAManager, against the CA servers' stand-in and the soft card. */
@RunWith(RobolectricTestRunner.class)
public class SimCaTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static SoftCard card;
    private Activity activity;
    private final SoapResult[] result = new SoapResult[1];
    private final CACallback callback = new CACallback() {
        public void onStart() {
        }

        public void onCompleted(SoapResult r) {
            result[0] = r;
        }
    };

    @Before
    public void setUp() throws Exception {
        if (card == null) {
            card = new SoftCard("98860012345678901234", "123456", "13800000001");
        }
        card.pin = "123456FFFFFFFFFFFFFFFFFFFFFFFFFF";
        IF9.transciver = card;
        System.setProperty("yzw.server", server.get().url());
        ReflectionHelpers.setStaticField(CAManager.class, "sInstace", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        JSONObject sim = new JSONObject();
        sim.put("imsi", "460001234567890");
        sim.put("mobile", "13800000001");
        server.get().table("simCards").add(sim);
    }

    private void enter(String pin) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void verifyCountsDownAWrongPinThenSignsTheServerChallenge() throws Exception {
        CAManager.getInstace().caVerify(activity, "login", "13800000001", "2", callback);
        enter("111111");
        enter("123456");
        server.await(() -> result[0] != null);
        assertEquals("密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", result[0].getResultCode());
        assertTrue(server.get().table("caChallenges").isEmpty());
    }

    @Test
    public void fiveWrongPinsLockTheCard() throws Exception {
        CAManager.getInstace().caVerify(activity, "login", "13800000001", "2", callback);
        for (int i = 0; i < 5; i++) {
            enter("11111" + i);
        }
        server.await(() -> result[0] != null);
        assertEquals("-3", result[0].getResultCode());
        assertEquals("-2", server.get().find("caLogs", "phone", "13800000001").getString("state"));
    }

    @Test
    public void verifyRejectsASimOfAnotherCarrierOrNumber() throws Exception {
        CAManager.getInstace().caVerify(activity, "login", "13800000001", "3", callback);
        server.await(() -> result[0] != null);
        assertEquals("-6", result[0].getResultCode());
        result[0] = null;
        CAManager.getInstace().caVerify(activity, "login", "13900000009", "2", callback);
        server.await(() -> result[0] != null);
        assertEquals("-4", result[0].getResultCode());
        assertEquals("移动CA提示：登录手机号码与手机卡不匹配", result[0].getResultMsg());
    }

    @Test
    public void resetSetsTheNewPinOnTheCard() throws Exception {
        CAManager.getInstace().resetPassword(activity, "13800000001", "2", callback);
        enter("654321");
        enter("654321");
        server.await(() -> result[0] != null);
        assertEquals("0000", result[0].getResultCode());
        assertTrue(card.pin.startsWith("654321F"));
        assertTrue(server.get().table("caLogs").size() > 0);
    }
}
