/*
 * Runs the app's CA flows against ServerRule's server and a SoftCard. setUp issues two
 * certificates to the card and installs it as ApduSenderFacade.card, which is where the card
 * commands go. The server's tables (cissCards, caHistory, users, caQrLogins) hold the rows the
 * flows read and write. Flows run off the main thread, so tests wait with server.await and answer
 * PIN pads through pin, type and sdk, which find each key by its digit's icon. Results arrive in
 * three ways: CACallback into a one-slot array, error codes on a CISSProgressListener, or new rows
 * in the tables. recorded reads those rows, and signedByTheCard verifies their P7 signatures with
 * Bouncy Castle's SM2 and SM3.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.app.AlertDialog;
import android.app.Dialog;

import com.mirovel.sec.libciss.R;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.CISSSDKYZW;
import com.mirovel.sec.libciss.ciss.impl.CISSSDKYZWImpl;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.login_register.CaAlertActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;

import com.alibaba.fastjson.JSONObject;

import galvivex.ApduSenderFacade;
import galvivex.BluetoothLeManager;
import galvivex.EcPublicKeyHexEncoder;
import galvivex.MiroVelCardDriver;
import galvivex.MiroVelCardException;
import galvivex.SoftCard;

import yzwserver.handlers.CaTelMethods;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Telecom card jobs from the screens that start them (log-in, OA centre, CA alert), their error codes through CAManager and the SDK calls of CISSSDKYZW, against the CA service's stand-in and the soft card. */
@RunWith(RobolectricTestRunner.class)
public class CaTelTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Curve parameters used to turn the card's public key bytes back into a point when checking
     * signatures.
     */
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private SoftCard card;
    private Activity activity;
    /**
     * One slot, so the anonymous callback can hand its result out from another thread. Tests set
     * it back to null before each CAManager call, so each await sees only the new result.
     */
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
        // The first value is the ICCID that getMirovelInfo reports later. The third is the PIN
        // that the tests type and that card.pin holds.
        card = new SoftCard("89860312345678901234", "460031234567890", "123456");
        // Container 1 gets two certificates from the server, one for each of the card's key pairs;
        // signedByTheCard checks signatures against key 1.
        card.issue(1, "c1", CaTelMethods.issue(server.get(), card.publicKey(1), "13300000003"),
                CaTelMethods.issue(server.get(), card.publicKey(2), "13300000003"));
        // A static field, so each card driver the SDK creates reaches this card.
        ApduSenderFacade.card = card;
        // The service row links the phone number to container c1. Clearing this table later makes
        // the service answer 404 for the container.
        server.get().table("cissCards").add(new JSONObject().fluentPut("unionUserId", "043070DA264FB74A97DD2CED106E33F8")
                .fluentPut("phone", "13300000003").fluentPut("uKeyId", "YZW.UKEY").fluentPut("containerId", "c1"));
        Thread.sleep(1000); // the SDK takes a new address only a second after the application's init
        // initCiss runs after the pause, so the SDK picks up the test server's address.
        YzwApplication.getInstance().initCiss();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Marks the SIM as ready, so flows that check the SIM state go on to the card.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** Types pin on the card SDK's six-digit PIN pad (its keys are shuffled: each is found by its digit's icon). */
    private void pin(String pin) throws Exception {
        // Keeps the dialog that was already on screen, so the wait ends only when a new pad shows
        // and an old pad is never typed into again.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        type(ShadowAlertDialog.getLatestAlertDialog(), pin);
    }

    private void type(Dialog dialog, String pin) {
        // Looks up keys from the root view, so every key of the pad layout is found.
        View pad = dialog.findViewById(R.id.ivNum0).getRootView();
        int[] keys = {R.id.ivNum0, R.id.ivNum1, R.id.ivNum2, R.id.ivNum3, R.id.ivNum4, R.id.ivNum5, R.id.ivNum6, R.id.ivNum7, R.id.ivNum8, R.id.ivNum9};
        int[] icons = {R.mipmap.xunfei_0, R.mipmap.xunfei_1, R.mipmap.xunfei_2, R.mipmap.xunfei_3, R.mipmap.xunfei_4, R.mipmap.xunfei_5,
                R.mipmap.xunfei_6, R.mipmap.xunfei_7, R.mipmap.xunfei_8, R.mipmap.xunfei_9};
        for (char c : pin.toCharArray()) {
            for (int key : keys) {
                ImageView v = pad.findViewById(key);
                // c - '0' turns the digit into an index into icons; for '3' the index is 3, and
                // the key whose drawable came from xunfei_3 is clicked. A character other than a
                // digit would index outside the array.
                if (shadowOf(v.getDrawable()).getCreatedFromResId() == icons[c - '0']) {
                    v.performClick();
                    break;
                }
            }
        }
    }

    /** Checks that caHash is a P7 signature over text by the card's key (the SDK signs the SM3 digest of the text). */
    private void signedByTheCard(String caHash, String text) {
        // Walks the PKCS#7 ContentInfo: element 1 is the tagged SignedData, and SignedData's
        // element 4 is the signerInfos set, whose first SignerInfo is taken. Element 4 of that
        // SignerInfo is read as the signature. These positions hold only when SignedData carries
        // certificates and SignerInfo has no signed attributes.
        ASN1Sequence signerInfo = ASN1Sequence.getInstance(((ASN1Set) ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(
                ASN1Sequence.getInstance(Base64.decode(caHash, 0)).getObjectAt(1)).getObject()).getObjectAt(4)).getObjectAt(0));
        SM2Signer verifier = new SM2Signer();
        // Rebuilds the card's signing key from publicKey(1), the key the signature must match.
        verifier.init(false, new ECPublicKeyParameters(SM2.getCurve().decodePoint(card.publicKey(1)), new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN())));
        SM3Digest sm3 = new SM3Digest();
        byte[] digest = new byte[32], data = text.getBytes();
        sm3.update(data, 0, data.length);
        sm3.doFinal(digest, 0);
        // The verifier is fed the 32-byte SM3 digest rather than the text, because the SDK signs
        // the digest.
        verifier.update(digest, 0, 32);
        assertTrue(verifier.verifySignature(ASN1OctetString.getInstance(signerInfo.getObjectAt(4)).getOctets()));
    }

    /** Seed user u3 (a China Telecom number, a CA user) logs in with the password; the log-in screen opens the main screen once it has done. */
    private LoginActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.telvivo.yzw.R.id.telphone_et)).setText("13300000003");
        ((EditText) login.findViewById(com.telvivo.yzw.R.id.register_et)).setText("Abc12345");
        login.findViewById(com.telvivo.yzw.R.id.quick_button).performClick();
        return login;
    }

    private void opened(Activity from, String screen) throws Exception {
        // peek waits without using up the intent; getNextStartedActivity then takes it for the
        // check.
        server.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen, shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The CA record the screen sends after it has moved on. */
    private JSONObject recorded(String module) throws Exception {
        // The caHistory row appears only after the screen has moved on, so it is polled by its
        // handleModule value.
        server.await(() -> server.get().find("caHistory", "handleModule", module) != null);
        return server.get().find("caHistory", "handleModule", module);
    }

    @Test
    public void passwordLogInOfATelecomCaUserSignsTheLogInWithTheCard() throws Exception {
        LoginActivity login = logIn();
        // This pad is for the log-in signature. The main screen opens only after the card has
        // signed.
        pin("123456");
        opened(login, MainActivity.class.getName());
        JSONObject history = recorded("CA用户登录");
        // handleStatus "1" marks a successful CA step.
        assertEquals("1", history.getString("handleStatus"));
        signedByTheCard(history.getString("caHash"), "王芳登录");
    }

    @Test
    public void passwordLogInResetsALockedPinFirstWhenTheServerAsks() throws Exception {
        // isReset "1" on the user's row makes log-in reset the PIN first; the flow sets it back to
        // "0", as checked at the end.
        server.get().find("users", "userId", "u3").put("isReset", "1");
        YzwApplication app = YzwApplication.getInstance(); // the user's last session on this device
        app.saveName("王芳");
        app.saveMobilePhone("13300000003");
        // The reset is checked against the saved id card; another test shows that a wrong one
        // makes the service refuse.
        app.saveIdCard("110101199303030033");
        card.tries = 0; // locked
        LoginActivity login = logIn();
        pin("271828"); // the new PIN twice, then the log-in's signature
        pin("271828");
        pin("271828");
        opened(login, MainActivity.class.getName());
        assertEquals("271828", card.pin);
        // The reset sets the card's remaining tries back to 6.
        assertEquals(6, card.tries);
        assertEquals("0", server.get().find("users", "userId", "u3").getString("isReset"));
    }

    @Test
    public void oaCentreOfATelecomUserVerifiesWithTheCardOncePerDay() throws Exception {
        YzwApplication app = YzwApplication.getInstance();
        app.saveUserId("u3");
        app.saveName("王芳");
        app.saveMobilePhone("13300000003");
        app.saveMobileType("1");
        app.saveIsCAUser("1");
        app.saveGestureYindao("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("show_fingerprint")).setup().get();
        ((RadioButton) main.findViewById(com.telvivo.yzw.R.id.main_footbar_user)).setChecked(true);
        main.findViewById(com.telvivo.yzw.R.id.ll_my_oa).performClick();
        pin("123456");
        server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The screen started by the OA entry receives MY_OA_ADDRESS_NEW as html_url.
        assertEquals(ConstantsConfig.MY_OA_ADDRESS_NEW, shadowOf(main).getNextStartedActivity().getStringExtra("html_url"));
        JSONObject history = recorded("公文");
        assertEquals("1", history.getString("handleStatus"));
        signedByTheCard(history.getString("caHash"), "王芳OA验证");
        // With no card present, the second click still starts a screen. That only works if the
        // same-day check skips the card.
        card.present = false; // verified today: no card needed
        main.findViewById(com.telvivo.yzw.R.id.ll_my_oa).performClick();
        // The first started intent was already taken at the earlier check, so this wait sees only
        // the one from the second click.
        server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** Runs call off the main thread as the app does, typing the card's PIN on every PIN pad that shows meanwhile. */
    private <T> T sdk(Callable<T> call) throws Exception {
        // The call runs in a FutureTask on its own thread, because on the main thread the SDK
        // refuses with 90050.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // pad[0] holds the last pad typed into, so each pad gets the PIN once. A new showing
        // dialog that has ivNum0 counts as a new pad.
        Dialog[] pad = {null};
        server.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != pad[0] && d.isShowing() && d.findViewById(R.id.ivNum0) != null) {
                pad[0] = d;
                // card.pin is read when each pad shows, so after a PIN change the new PIN is
                // typed.
                type(d, card.pin);
            }
            // The wait runs until the call is done. task.get then returns its value, or throws the
            // call's exception wrapped in ExecutionException.
            return task.isDone();
        });
        return task.get();
    }

    @Test
    public void caAlertSignsAWebLogInForATelecomUser() throws Exception {
        YzwApplication app = YzwApplication.getInstance();
        app.saveUserId("u3");
        app.saveName("王芳");
        app.saveMobilePhone("13300000003");
        app.saveMobileType("1");
        // Row q1 is the web log-in waiting for a signature; after signing its status must be "2".
        server.get().table("caQrLogins").add(new JSONObject().fluentPut("caQrId", "q1"));
        CaAlertActivity alert = Robolectric.buildActivity(CaAlertActivity.class, new Intent().putExtra("caQrId", "q1")).setup().get();
        pin("123456");
        // The alert screen finishes once the signed log-in has been sent.
        server.await(alert::isFinishing);
        assertEquals("2", server.get().find("caQrLogins", "caQrId", "q1").getString("status"));
        assertEquals("易政网web端登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkCardCallsRunThroughTheCardAndTheService() throws Exception {
        CISSSDKYZW sdk = new CISSSDKYZWImpl(activity);
        int[] error = {0};
        CISSProgressListener l = new CISSProgressListener() {
            public void onProgressListenNormal(String m) {
            }

            public void onProgressListenError(int code, String m) {
                error[0] = code;
            }
        };
        // Called on the main thread, the call returns an empty string and reports 90050 instead of
        // reaching the card.
        assertEquals("", sdk.getPhoneNumber(activity, l)); // refused on the main thread
        assertEquals(90050, error[0]);
        // The error is reset, so the final check proves that no later call reported one.
        error[0] = 0;
        // Every later call in this test runs after this OMA connection.
        assertTrue(sdk(() -> sdk.connectMiroVel(activity, ConnectConfig.newBuilder().useOMA().build(), l)));
        assertEquals("89860312345678901234", sdk(() -> sdk.getMirovelInfo(activity, l)).iccid);
        assertEquals("SoftCard", sdk(() -> sdk.getSKFDevinfo(activity, l)).Label);
        assertEquals("13300000003", sdk(() -> sdk.getPhoneNumber(activity, l)));
        byte[] signCert = sdk(() -> sdk.readCer(activity, true, l)), encCert = sdk(() -> sdk.readCer(activity, false, l));
        // readCer returns two bytes fewer than the card's file 1 holds.
        assertEquals(card.files.get(1).length - 2, signCert.length);
        // signatures with the PIN pad and with a PIN: raw (r || s), P1 (DER) and P7
        assertEquals(64, sdk(() -> sdk.privSign(activity, "abc".getBytes(), 0, 1, l)).length);
        assertEquals(0x30, sdk(() -> sdk.privSignP1(activity, "abc".getBytes(), 0, 1, l))[0]);
        assertEquals(64, sdk(() -> sdk.privSignWithPIN(activity, "abc".getBytes(), 0, "123456", l)).length);
        assertEquals(0x30, sdk(() -> sdk.privSignP1WithPIN(activity, "abc".getBytes(), 0, "123456", l))[0]);
        assertEquals(0x30, sdk(() -> sdk.privSignP7WithPIN(activity, "abc".getBytes(), 0, "123456", true, l))[0]);
        // encryption to the card's key, opened by the card
        byte[] cipher = sdk(() -> sdk.pubKeyEncrypt(activity, false, "secret".getBytes(), l));
        assertEquals("secret", new String(sdk(() -> sdk.priKeyDecrypt(activity, cipher, false, 1, l))));
        assertEquals("secret", new String(sdk(() -> sdk.priKeyDecryptWithPIN(activity, cipher, false, "123456", l))));
        // The envelope is made for encCert, the certificate read with false above.
        byte[] envelope = sdk(() -> sdk.p7EnvelopEncrypt(activity, "secret".getBytes(), encCert, l));
        assertEquals("secret", new String(sdk(() -> sdk.p7EnvelopDecrypt(activity, false, envelope, l))));
        assertEquals("secret", new String(sdk(() -> sdk.p7EnvelopDecryptWithPIN(activity, false, envelope, "123456", l))));
        // the CTID file, the OTP key's parameters
        assertTrue(sdk(() -> sdk.writeCTID(activity, "ctid".getBytes(), l)));
        assertEquals("ctid", new String(sdk(() -> sdk.readCTID(activity, l))));
        OTPKeyParam otp = sdk(() -> sdk.getOTPKeyParam(activity, l));
        assertEquals("0102030405060708", otp.serialNumber);
        // The 32 hex characters decode to 16 bytes. EcPublicKeyHexEncoder combines them with the
        // card's OTP public key, and the same otpKey is imported both locally and over the net.
        String otpKey = Hex.toHexString(EcPublicKeyHexEncoder.encode(Hex.decode(otp.publicKey), Hex.decode("00112233445566778899AABBCCDDEEFF")));
        assertTrue(sdk(() -> sdk.importOTPKey(activity, otpKey, l)));
        // The 6 passed in is the length the regex checks: exactly six digits.
        assertTrue(sdk(() -> sdk.getOTP(activity, 30, null, null, 6, l)).matches("\\d{6}"));
        // The net call must return the same public key the card reported locally.
        assertEquals(otp.publicKey, sdk(() -> sdk.getOTPKeyParamNet(activity, "token", l)).publicKey);
        assertTrue(sdk(() -> sdk.importOTPKeyNet(activity, otpKey, l)));
        assertTrue(sdk(() -> sdk.getOTPNet(activity, 30, null, null, 6, l)).matches("\\d{6}"));
        assertEquals(0, error[0]);
    }

    @Test
    public void sdkSignsReportTheServiceErrorWhenTheServiceKnowsNoContainer() throws Exception {
        int[] error = {0};
        CISSProgressListener l = new CISSProgressListener() {
            public void onProgressListenError(int code, String m) {
                error[0] = code;
            }

            public void onProgressListenNormal(String m) {
            }
        };
        CISSSDKYZW sdk = new CISSSDKYZWImpl(activity);
        assertTrue(sdk(() -> sdk.connectMiroVel(activity, ConnectConfig.newBuilder().useOMA().build(), l)));
        // With no container row the service answers 404. Both signing calls then return an empty
        // array and report 90404 rather than throwing.
        server.get().table("cissCards").clear(); // the service answers 404 for the card's container
        assertEquals(0, sdk(() -> sdk.privSignP1WithPIN(activity, "abc".getBytes(), 0, "123456", l)).length);
        assertEquals(90404, error[0]);
        error[0] = 0;
        assertEquals(0, sdk(() -> sdk.privSignP1(activity, "abc".getBytes(), 0, 1, l)).length);
        assertEquals(90404, error[0]);
    }

    @Test
    public void sdkPinCallsChangeAndResetTheCardPin() throws Exception {
        CISSSDKYZW sdk = new CISSSDKYZWImpl(activity);
        CISSProgressListener l = new CISSProgressListener() {
            public void onProgressListenNormal(String m) {
            }

            public void onProgressListenError(int code, String m) {
            }
        };
        assertTrue(sdk(() -> sdk.connectMiroVel(activity, ConnectConfig.newBuilder().useOMA().build(), l)));
        assertTrue(sdk(() -> sdk.modifyPinWithPIN(activity, "123456", "135790", l)));
        assertEquals("135790", card.pin);
        // sdk types card.pin on every pad, so here the old PIN and the new PIN are the same value.
        assertTrue(sdk(() -> sdk.modifyPin(activity, l))); // on the PIN pad: the old PIN, then the new one twice
        // A reset is refused until applyResetUKeyPin has been accepted. Each reset needs its own
        // apply, which is why it is called again before resetDefaultPin.
        assertFalse(sdk(() -> sdk.resetWithPin(activity, "246802", l))); // not before the service accepts a reset
        assertTrue(sdk(() -> sdk.applyResetUKeyPin(activity, l)));
        assertTrue(sdk(() -> sdk.resetWithPin(activity, "246802", l)));
        assertEquals("246802", card.pin);
        assertTrue(sdk(() -> sdk.applyResetUKeyPin(activity, l)));
        assertTrue(sdk(() -> sdk.resetDefaultPin(activity, l)));
        // resetDefaultPin sets the PIN back to "123456".
        assertEquals("123456", card.pin);
    }

    @Test
    public void caJobsReportARefusedResetAnotherNumberALockedPinAndAMissingCard() throws Exception {
        YzwApplication app = YzwApplication.getInstance();
        app.saveName("王芳");
        app.saveMobilePhone("13300000003");
        app.saveIdCard("110101199303030000"); // not this user's id card: the service refuses the reset
        CAManager.getInstace().resetPassword(activity, "13300000003", "1", callback);
        server.await(() -> result[0] != null);
        // "0001" is the code for the service's refusal of the reset.
        assertEquals("0001", result[0].getResultCode());
        result[0] = null;
        CAManager.getInstace().caVerify(activity, "login", "13300000009", "1", callback);
        server.await(() -> result[0] != null);
        // The number differs from the card's number, so verification stops with 90055.
        assertEquals("90055", result[0].getResultCode());
        result[0] = null;
        // With one try left, the wrong PIN locks the card.
        card.tries = 1;
        CAManager.getInstace().caVerify(activity, "login", "13300000003", "1", callback);
        pin("111111");
        // The callback and the service's pinStatus "15" arrive separately, so the wait needs both.
        server.await(() -> result[0] != null && "15".equals(server.get().table("cissCards").get(0).getString("pinStatus")));
        assertEquals("700003", result[0].getResultCode());
        assertEquals("电信CA提示：PIN已锁定", result[0].getResultMsg());
        result[0] = null;
        card.present = false;
        CAManager.getInstace().caVerify(activity, "login", "13300000003", "1", callback);
        server.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("电信CA提示：无法连接到SIM卡，请重试", ShadowToast.getTextOfLatestToast());
        // With no card present, only a toast is shown and the callback is never called.
        assertEquals(null, result[0]);
    }

    @Test
    public void aNewContainerOnACardWithAllEightInUseIsRefusedBeforeTheCardChanges() throws Exception {
        // setUp already fills container 1, so this loop brings the count to eight.
        for (int i = 2; i <= 8; i++) {
            card.containers.put(i, "c" + i);
        }
        try {
            new MiroVelCardDriver(activity, card).createContainer("c9", "0100");
            fail();
        } catch (MiroVelCardException e) {
            assertEquals(500001, e.getCode());
        }
        assertEquals(8, card.containers.size());
    }

    /** A command of three pieces to a Bluetooth card whose gatt acknowledges each write after 60 ms and refuses another write meanwhile: each piece goes once the previous one is acknowledged. */
    @Test
    public void aBluetoothCommandSendsEachPieceOnceThePreviousWriteIsAcknowledged() throws Exception {
        String serviceUuid = "49535343-FE7D-4AE5-8FA9-9FAFD205E455", writeUuid = "49535343-8841-43F4-A8D4-ECBE34729BB3";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothLeManager ble = BluetoothLeManager.getInstance();
        ble.connect(activity, device, connected -> {
        });
        // connect opened a gatt for the device; the first one is the manager's.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(writeUuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(service);
        gatt.discoverServices();
        // Keeps the manager's own callback, so acknowledgements can be passed on to it after the
        // delay.
        BluetoothGattCallback manager = shadowGatt.getGattCallback();
        List<String> written = new ArrayList<>();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(Hex.toHexString(c.getValue()).toUpperCase());
                // Marks the gatt busy until the acknowledgement, so a write sent too early fails
                // instead of being recorded.
                shadowGatt.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
                new Thread(() -> {
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                    }
                    // Writes succeed again before the manager hears of the acknowledgement, so the
                    // next piece it sends goes through.
                    shadowGatt.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
                    manager.onCharacteristicWrite(g, c, status);
                }).start();
            }
        });
        String cmd = "80E0000028" + "0123456789ABCDEF".repeat(5) + "00"; // 46 bytes: pieces of 20, 20 and 6
        assertTrue(ble.sendData(serviceUuid, writeUuid, cmd, value -> {
        }));
        // sendData must have sent all pieces by the time it returns. Their recorded hex joined in
        // order must equal cmd, so a lost, repeated or reordered piece fails the test.
        assertEquals(cmd, String.join("", written));
    }
}
