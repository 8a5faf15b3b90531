/*
 * Runs a password-reset flow for a card reached over NFC. init checks the card and builds an
 * NFCTool for it. open then collects a password through chained OpenWin windows, allowing up to
 * seven attempts. initCard passes the accepted password to the NFC layer and records the outcome
 * with HttpUtil. The steps run as nested asynchronous callbacks, so the fields firstPassword,
 * is_true and nfc carry state from one step to the next, and init must run first because initCard
 * relies on the nfc it creates. Results go to the caller through the CallBack given to the
 * constructor: negative codes for failures, 1 for success.
 */
package tallalio.com.shanlicasdk.card;

import android.app.Activity;

import tallalio.com.shanlicasdk.OpenWin;
import tallalio.com.shanlicasdk.face.CallBack;
import tallalio.com.shanlicasdk.face.SendMessage;
import tallalio.com.shanlicasdk.nfc.NFCTool;
import tallalio.com.shanlicasdk.okhttp.HttpUtil;
import tallalio.com.shanlicasdk.wight.MyDialog;

/**
 * 重置密码
 */

public class RestartPwdTool {
    /**
     * Application identifier passed unchanged to the NFCTool constructor in init. It is static, so
     * every instance uses the same value.
     */
    private static String AID = "6170706C65742E63746170703031";
    /**
     * Becomes true once any second-stage window returns "1". Nothing in this class resets it, so
     * once it is true, every later check in the chain takes the initCard branch.
     */
    private boolean is_true = false;
    private boolean is_conn = false;
    /**
     * Holds the text from the most recent first-stage window. Each retry overwrites it, so
     * initCard always receives the password from the attempt that was accepted, not an earlier
     * rejected one.
     */
    private String firstPassword;
    /**
     * Supplies the phone number used in every HttpUtil log and in the success result. A null card
     * is rejected in init before any other work.
     */
    private Card card;
    private CallBack call;
    private Activity context;
    /**
     * Assigned only in init and read only in initCard. Because open is reached only after a
     * successful assignment, initCard always sees a constructed NFCTool.
     */
    private NFCTool nfc;
    /**
     * url and imsi are not used by the flow itself; they are only forwarded to each HttpUtil
     * created in initCard.
     */
    private String url;
    private String imsi;
    /**
     * Built in the constructor and shown then dismissed in init. Nothing else in this class
     * touches it.
     */
    private MyDialog myDialog;

    /**
     * Only stores its arguments and builds the dialog. No NFC or window work starts until init is
     * called, so a caller can construct this object early and start the flow later.
     */
    public RestartPwdTool(Activity context, Card card, CallBack call, String url, String imsi) {
        this.call = call;
        this.card = card;
        this.context = context;
        this.url = url;
        this.imsi = imsi;
        myDialog = MyDialog.showDialog(context);
    }

    /**
     * Shared handler given to every HttpUtil created in initCard. It maps the first element of the
     * String[] reply to a CallBack code and passes the second element through as the last
     * argument. Example: {"1", x} becomes onResult(1, phone, 1, "CMCC", x), and {"0", x} becomes
     * onResult(-9, "", -1, "", x).
     */
    private SendMessage back = new SendMessage() {
        @Override
        public void onSend(Object result) {
            // The cast requires a String array. The "0" and "1" branches also read s[1], so those
            // replies need at least two elements. A first element other than "", "0" or "1"
            // matches no branch, and the caller is not notified.
            String[] s = (String[]) result;
            // An empty status gives -11 and drops s[1], unlike the other two branches, which
            // forward it.
            if (s[0].isEmpty()) {
                call.onResult(-11, "", -1, "", "");
            } else if ("0".equals(s[0])) {
                call.onResult(-9, "", -1, "", s[1]);
            } else if ("1".equals(s[0])) {
                call.onResult(1, card.getPhone(), 1, "CMCC", s[1]);
            }
        }
    };


    /**
     * Entry point for the whole flow. The checks run in order: a null card ends with -1 before
     * anything else, and a failure in the NFCTool constructor ends with -9. The password windows
     * therefore open only when nfc holds a constructed tool.
     */
    public void init() {
        if (card == null) {
            call.onResult(-1, "", -1, "", "");
            return;
        }
        try {
            // Construction happens before any window opens, so a reader or card problem is
            // reported without asking the user for a password.
            nfc = new NFCTool(context, AID, card);
        } catch (Exception e) {
            e.printStackTrace();
            // -9 is also the code back uses when HttpUtil replies with status "0". The caller
            // cannot tell these two cases apart by code alone.
            call.onResult(-9, "", -1, "", "");
            return;
        }
        // The dialog is shown and then dismissed at once, before the window chain starts. Any
        // exception thrown while dismissing it or while starting open is only printed, and no
        // CallBack result follows.
        myDialog.show();
        try {
            myDialog.dismiss();
            open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    第一步，打开弹窗
    private void open() {
        // Each attempt is a pair of windows. openNewWin(1, ...) yields the typed password, then
        // openNewWin(firstPassword, ...) yields a status, and only "1" counts as accepted. An
        // empty string from either window ends the flow with -10. Any other status opens the next
        // pair, nested seven deep. Example: statuses "0", "0", "1" reach initCard with the
        // password typed on the third attempt.
        OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
            @Override
            public void onSend(Object result) {
                // The result is cast straight to String. The isEmpty check below treats an empty
                // entry as the user backing out, not as a wrong password.
                firstPassword = (String) result;
                if (firstPassword.isEmpty()) {
                    call.onResult(-10, "", -1, "", "");
                    return;
                }

                // The second window is given the password just typed, and its reply decides
                // whether this attempt is accepted or the user is asked again.
                OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                    @Override
                    public void onSend(Object result) {
                        String a = (String) result;
                        if (a.isEmpty()) {
                            call.onResult(-10, "", -1, "", "");
                            return;
                        }
                        // Only the exact string "1" sets is_true. Any other non-empty reply, such
                        // as "0", counts as a failed attempt and leads to the retry branch.
                        if ("1".equals(a)) {
                            is_true = true;
                        }
                        if (!is_true) {
//                                    用户密码输入错误，则再从第一步打开弹窗，最多输入七次,输入第二次密码
                            OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                @Override
                                public void onSend(Object result) {
                                    // Overwrites the rejected password, so only the latest entry
                                    // can reach initCard.
                                    firstPassword = (String) result;
                                    if (firstPassword.isEmpty()) {
                                        call.onResult(-10, "", -1, "", "");
                                        return;
                                    }

                                    OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                        @Override
                                        public void onSend(Object result) {
                                            String a = (String) result;
                                            if (a.isEmpty()) {
                                                call.onResult(-10, "", -1, "", "");
                                                return;
                                            }
                                            if ("1".equals(a)) {
                                                is_true = true;
                                            }
                                            if (!is_true) {
//                                    用户密码输入错误，则再从第一步打开弹窗
                                                OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                    @Override
                                                    public void onSend(Object result) {
                                                        firstPassword = (String) result;
                                                        if (firstPassword.isEmpty()) {
                                                            call.onResult(-10, "", -1, "", "");
                                                            return;
                                                        }

                                                        OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                            @Override
                                                            public void onSend(Object result) {
                                                                String a = (String) result;
                                                                if (a.isEmpty()) {
                                                                    call.onResult(-10, "", -1, "", "");
                                                                    return;
                                                                }
                                                                if ("1".equals(a)) {
                                                                    is_true = true;
                                                                }
                                                                if (!is_true) {
//                                    用户密码输入错误，则再从第一步打开弹窗
                                                                    OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                        @Override
                                                                        public void onSend(Object result) {
                                                                            firstPassword = (String) result;
                                                                            if (firstPassword.isEmpty()) {
                                                                                call.onResult(-10, "", -1, "", "");
                                                                                return;
                                                                            }

                                                                            OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                @Override
                                                                                public void onSend(Object result) {
                                                                                    String a = (String) result;
                                                                                    if (a.isEmpty()) {
                                                                                        call.onResult(-10, "", -1, "", "");
                                                                                        return;
                                                                                    }
                                                                                    if ("1".equals(a)) {
                                                                                        is_true = true;
                                                                                    }
                                                                                    if (!is_true) {
//                                    用户密码输入错误，则再从第一步打开弹窗
                                                                                        OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                                            @Override
                                                                                            public void onSend(Object result) {
                                                                                                firstPassword = (String) result;
                                                                                                if (firstPassword.isEmpty()) {
                                                                                                    call.onResult(-10, "", -1, "", "");
                                                                                                    return;
                                                                                                }

                                                                                                OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                                    @Override
                                                                                                    public void onSend(Object result) {
                                                                                                        String a = (String) result;
                                                                                                        if (a.isEmpty()) {
                                                                                                            call.onResult(-10, "", -1, "", "");
                                                                                                            return;
                                                                                                        }
                                                                                                        if ("1".equals(a)) {
                                                                                                            is_true = true;
                                                                                                        }
                                                                                                        if (!is_true) {
//                                    用户密码输入错误，则再从第一步打开弹窗
                                                                                                            OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                                                                @Override
                                                                                                                public void onSend(Object result) {
                                                                                                                    firstPassword = (String) result;
                                                                                                                    if (firstPassword.isEmpty()) {
                                                                                                                        call.onResult(-10, "", -1, "", "");
                                                                                                                        return;
                                                                                                                    }

                                                                                                                    OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                                                        @Override
                                                                                                                        public void onSend(Object result) {
                                                                                                                            String a = (String) result;
                                                                                                                            if (a.isEmpty()) {
                                                                                                                                call.onResult(-10, "", -1, "", "");
                                                                                                                                return;
                                                                                                                            }
                                                                                                                            if ("1".equals(a)) {
                                                                                                                                is_true = true;
                                                                                                                            }
                                                                                                                            if (!is_true) {
//                                    用户密码输入错误，则再从第一步打开弹窗
                                                                                                                                OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                                                                                    @Override
                                                                                                                                    public void onSend(Object result) {
                                                                                                                                        firstPassword = (String) result;
                                                                                                                                        if (firstPassword.isEmpty()) {
                                                                                                                                            call.onResult(-10, "", -1, "", "");
                                                                                                                                            return;
                                                                                                                                        }

                                                                                                                                        OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                                                                            @Override
                                                                                                                                            public void onSend(Object result) {
                                                                                                                                                String a = (String) result;
                                                                                                                                                if (a.isEmpty()) {
                                                                                                                                                    call.onResult(-10, "", -1, "", "");
                                                                                                                                                    return;
                                                                                                                                                }
                                                                                                                                                if ("1".equals(a)) {
                                                                                                                                                    is_true = true;
                                                                                                                                                }
                                                                                                                                                // After seven replies that were not "1", the flow
                                                                                                                                                // stops with -10, the same code as an empty window
                                                                                                                                                // reply. A caller needs more than the code to tell a
                                                                                                                                                // cancelled entry from exhausted attempts.
                                                                                                                                                if (!is_true) {
                                                                                                                                                    call.onResult(-10, "", -1, "", "");
                                                                                                                                                } else {
//                                    连接NFC卡设备
                                                                                                                                                    initCard(firstPassword);
                                                                                                                                                }

                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            } else {
//                                    连接NFC卡设备
                                                                                                                                initCard(firstPassword);
                                                                                                                            }

                                                                                                                        }
                                                                                                                    });
                                                                                                                }
                                                                                                            });
                                                                                                        } else {
//                                    连接NFC卡设备
                                                                                                            initCard(firstPassword);
                                                                                                        }

                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        });
                                                                                    } else {
//                                    连接NFC卡设备
                                                                                        initCard(firstPassword);
                                                                                    }

                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                } else {
//                                    连接NFC卡设备
                                                                    initCard(firstPassword);
                                                                }

                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
//                                    连接NFC卡设备
                                                initCard(firstPassword);
                                            }

                                        }
                                    });
                                }
                            });
                        } else {
//                                    连接NFC卡设备
                            initCard(firstPassword);
                        }

                    }
                });
            }
        });


    }

    //    第二步，使用输入的密码对卡进行连接
    private void initCard(String password) {
        // Hands the accepted password to nfc.initCard and turns its answer into an HttpUtil log
        // request. The CallBack is never called directly here; the caller hears the outcome only
        // through back. An empty NFC answer and a thrown exception both log the connection-failure
        // message with status "0" and no password. A non-empty answer logs status "1" together
        // with the password.
        try {
            nfc.initCard(password, new SendMessage() {
                @Override
                public void onSend(Object result) {
                    // The answer is cast to String, and only its emptiness is checked. The content
                    // of a non-empty answer is not passed on.
                    if (((String) result).isEmpty()) {
                        // Failure path. The status "0" and empty password go to HttpUtil, and if
                        // its reply carries "0", back reports -9.
                        new HttpUtil(url, card.getPhone(), imsi, "调用重置密码接口,NFC连接失败", "0", "", back).logs();
                    } else {
                        // Success path. This is the only HttpUtil call that carries the password,
                        // and a "1" reply leads back to report 1 with the card's phone number.
                        new HttpUtil(url, card.getPhone(), imsi, "调用重置密码接口,下载证书 ", "1", password, back).logs();
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by nfc.initCard arrive here, and they take the
            // same failure log as an empty NFC answer. An exception raised later inside the
            // callback is not caught by this block.
            new HttpUtil(url, card.getPhone(), imsi, "调用重置密码接口,NFC连接失败", "0", "", back).logs();
            e.printStackTrace();
        }
    }
}
