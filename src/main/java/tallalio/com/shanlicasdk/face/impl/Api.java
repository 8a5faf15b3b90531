package tallalio.com.shanlicasdk.face.impl;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import tallalio.com.shanlicasdk.card.Card;
import tallalio.com.shanlicasdk.card.LogiinCardTool;
import tallalio.com.shanlicasdk.card.RestartPwdTool;
import tallalio.com.shanlicasdk.face.CallBack;
import tallalio.com.shanlicasdk.face.GetMobileCallBack;
import tallalio.com.shanlicasdk.face.SendMessage;
import tallalio.com.shanlicasdk.okhttp.HttpUtil;

/**
 * Entry of the CA SIM jobs for China Mobile (10086) and China Unicom (10010) cards.
 */
public class Api {
    /**
     * The CA service's address; the setting "yzw.server" (scheme, host and port, as ConstantsConfig
     * reads it) moves it to that server, same path.
     */
    private String url = System.getProperty("yzw.server", "https://ca.app.example") + "/shanlica";

    private static String getImsi(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** The carrier code of a SIM by its IMSI: 10086, 10010, or 0 for any other. */
    private static int carrier(String imsi) {
        if (imsi.matches("4600[02478].*")) {
            return 10086;
        }
        return imsi.matches("4600[169].*") ? 10010 : 0;
    }

    /**
     * The SIM's number from the CA service: 10001 found (result.mobile), 10002 no SIM, 10003 not a
     * China Mobile or Unicom SIM, 10004 lookup failed, 10005 no number for this SIM.
     */
    public void getMobile(Activity activity, final GetMobileCallBack callBack) {
        String imsi = getImsi(activity);
        if (imsi.isEmpty()) {
            callBack.onResult(result("10002", "未检测到SIM卡", null));
        } else if (carrier(imsi) == 0) {
            callBack.onResult(result("10003", "非移动、联通SIM卡", null));
        } else {
            new HttpUtil().getMoblieBySim(url, imsi, new SendMessage() {
                @Override
                public void onSend(Object obj) {
                    String s = (String) obj;
                    if ("error".equals(s)) {
                        callBack.onResult(result("10004", "获取手机号码失败", null));
                    } else if (s.isEmpty()) {
                        callBack.onResult(result("10005", "未查询到手机号码", null));
                    } else {
                        callBack.onResult(result("10001", "成功", s));
                    }
                }
            });
        }
    }

    private static String result(String code, String msg, String mobile) {
        try {
            JSONObject o = new JSONObject().put("resultCode", code).put("resultMsg", msg);
            if (mobile != null) {
                o.put("result", new JSONObject().put("mobile", mobile));
            }
            return o.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * CA check of the SIM for phone: the card must be the carrier's and belong to phone (-6, -4), then
     * LogiinCardTool asks for the PIN and has the card sign the server's challenge. doMessage is logged on success.
     */
    public void yzwAPI(final Activity activity, final String phone, int carrierCode, final String doMessage,
                       final CallBack call) {
        final String imsi = getImsi(activity);
        if (!imsi.isEmpty() && carrier(imsi) != carrierCode) {
            call.onResult(-6, "", -1, "", "");
            return;
        }
        new HttpUtil(url, phone, imsi, new SendMessage() {
            @Override
            public void onSend(Object obj) {
                Card card = card((String) obj, phone, call);
                if (card != Card.NONE) {
                    new LogiinCardTool(activity, card, call, url, phone, imsi, doMessage).init();
                }
            }
        }).getCardMessageByphone();
    }

    /**
     * Resets the card's PIN after the CA service allows it: RestartPwdTool asks for the new password
     * twice, then makes a new key pair and certificate on the card.
     */
    public void cz(final Activity activity, final String phone, int carrierCode, final CallBack call) {
        final String imsi = getImsi(activity);
        if (!imsi.isEmpty() && carrier(imsi) != carrierCode) {
            call.onResult(-6, "", -1, "", "");
            return;
        }
        new HttpUtil(url, phone, imsi, new SendMessage() {
            @Override
            public void onSend(Object obj) {
                Card card = card((String) obj, phone, call);
                if (card != Card.NONE) {
                    new RestartPwdTool(activity, card, call, url, imsi).init();
                }
            }
        }).cz();
    }

    /**
     * The reply {success, message}: the card's phone when success, else no card (null). Card.NONE when the
     * result is already reported: -11 no reply or an unreadable one, -4 the card is another number's.
     */
    private static Card card(String response, String phone, CallBack call) {
        if (response.isEmpty()) {
            call.onResult(-11, "", -1, "", "");
            return Card.NONE;
        }
        try {
            JSONObject re = new JSONObject(response);
            if (!re.getBoolean("success")) {
                return null;
            }
            if (!phone.equals(re.getString("message"))) {
                call.onResult(-4, "", -1, "", "");
                return Card.NONE;
            }
            return new Card(phone);
        } catch (JSONException e) {
            call.onResult(-11, "", -1, "", "");
            return Card.NONE;
        }
    }
}
