/*
 * Initialises a SIM card over NFC after the user supplies a password that passes a check. init
 * binds an NFCTool to the card and a fixed applet AID, then open chains OpenWin windows that ask
 * for a password and check it, allowing up to seven tries. After a passing check, initCard hands
 * the password to the NFC tool and reports the NFC outcome through HttpUtil, together with url,
 * the card's phone and imsi. The reply to that report arrives in back, which turns it into the
 * final call.onResult; earlier failures call onResult directly with codes -1, -9 or -10.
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
 * One instance serves one card and one caller; its fields are the state shared by the nested
 * anonymous callbacks in open, back and initCard, which all run later than init itself.
 */
public class InitCardTool {
    /**
     * Checked for null only in init; its phone is sent with every HttpUtil report and returned to
     * the caller on success.
     */
    private Card card;
    private String url;
    private CallBack call;
    /**
     * Applet identifier as a hex string, handed unchanged to the NFCTool constructor; it is
     * static, so every instance uses the same value.
     */
    private static String AID = "6170706C65742E63746170703031";
    /**
     * Set only in init; initCard dereferences it, which is sound because open, the only caller of
     * initCard, runs only after this field was assigned without an exception.
     */
    private NFCTool nfc;
    /**
     * Used both to build the NFC tool and dialog and to obtain the OpenWin instance for every
     * prompt window.
     */
    private Activity context;
    private MyDialog myDialog;
    /**
     * Not read here except to pass it through to each HttpUtil report.
     */
    private String imsi;
    /**
     * Overwritten by the password window at the start of each round, so when a check passes it
     * holds that round's password, which becomes the certificate password for initCard.
     */
    private String firstPassword;
    /**
     * is_true turns true once a check window answers exactly "1"; no method here sets it back to
     * false.
     */
    private boolean is_true = false,is_conn = false;

    /**
     * Stores the arguments without checking them, so a null card is accepted here and reported
     * only when init runs; the dialog is created at construction, before init is called.
     */
    public InitCardTool(Activity context, Card card, CallBack call, String url, String imsi) {
        this.call = call;
        this.card = card;
        this.context = context;
        this.url = url;
        this.imsi = imsi;
        this.myDialog = MyDialog.showDialog(context);
    }

    /**
     * Starts the flow and returns at once; the outcome comes back later through call.onResult, not
     * through a return value.
     */
    public void init() {
        // With no card the flow stops with code -1, before any NFC or window work.
        if(card == null){
            call.onResult(-1,"",-1,"","");
            return;
        }
        try {
            // Any exception while building the NFC tool is printed and reported as -9, and the
            // flow stops, so open never runs without an NFC tool.
            nfc = new NFCTool(context, AID, card);
        } catch (Exception e) {
            e.printStackTrace();
            call.onResult(-9,"",-1,"","");
            return;
        }
        // The dialog is shown and then dismissed straight away before the prompts open; an
        // exception from dismiss or from open is only printed, and the caller receives no onResult
        // for it.
        myDialog.show();
        try {
            myDialog.dismiss();
            open();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each round opens two windows in turn: the window opened with 1 yields a password, and the
     * window opened with that password yields a check result. Each round is nested inside the
     * previous reply, so windows never overlap. An empty string from either window ends the flow
     * with -10. A reply of "1" sends that round's password to initCard, and any other non-empty
     * reply starts the next round, up to seven rounds in all.
     */
    private void open(){
        OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
            @Override
            public void onSend(Object obj) {
                firstPassword = ((String) obj);
                // An empty password from the prompt is taken as giving up and ends the flow with
                // -10 without a check.
                if(firstPassword.isEmpty()){
                    call.onResult(-10,"",-1,"","");
                    return;
                }
                // The password just entered is the argument of the check window; its reply alone
                // decides whether this round passes.
                OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                    @Override
                    public void onSend(Object obj) {
                        String open_back = (String) obj;
                        if(open_back.isEmpty()){
                            call.onResult(-10,"",-1,"","");
                            return;
                        }else if("1".equals(open_back)){
                            is_true = true;
                        }
                        if(!is_true){
                            // Second round, identical to the first: a fresh password prompt whose
                            // value replaces firstPassword, then a check of it.
                            OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                @Override
                                public void onSend(Object obj) {
                                    firstPassword = ( String)obj;
                                    if(firstPassword.isEmpty()){
                                        call.onResult(-10,"",-1,"","");
                                        return;
                                    }
                                    OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                        @Override
                                        public void onSend(Object obj) {
                                            String open_back =  (String)obj;
                                            if(open_back.isEmpty()){
                                                call.onResult(-10,"",-1,"","");
                                                return;
                                            }else if("1".equals(open_back)){
                                                is_true = true;
                                            }
                                            if(!is_true){
                                                // Third round; each later round repeats the same
                                                // prompt, check and branch one level deeper.
                                                OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                    @Override
                                                    public void onSend(Object obj) {
                                                        firstPassword = ( String)obj;
                                                        if(firstPassword.isEmpty()){
                                                            call.onResult(-10,"",-1,"","");
                                                            return;
                                                        }
                                                        OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                            @Override
                                                            public void onSend(Object obj) {
                                                                String open_back =  (String)obj;
                                                                if(open_back.isEmpty()){
                                                                    call.onResult(-10,"",-1,"","");
                                                                    return;
                                                                }else if("1".equals(open_back)){
                                                                    is_true = true;
                                                                }
                                                                if(!is_true){
                                                                    // Fourth round.
                                                                    OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                        @Override
                                                                        public void onSend(Object obj) {
                                                                            firstPassword = ( String)obj;
                                                                            if(firstPassword.isEmpty()){
                                                                                call.onResult(-10,"",-1,"","");
                                                                                return;
                                                                            }
                                                                            OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                @Override
                                                                                public void onSend(Object obj) {
                                                                                    String open_back =  (String)obj;
                                                                                    if(open_back.isEmpty()){
                                                                                        call.onResult(-10,"",-1,"","");
                                                                                        return;
                                                                                    }else if("1".equals(open_back)){
                                                                                        is_true = true;
                                                                                    }
                                                                                    if(!is_true){
                                                                                        // Fifth round.
                                                                                        OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                                            @Override
                                                                                            public void onSend(Object obj) {
                                                                                                firstPassword = ( String)obj;
                                                                                                if(firstPassword.isEmpty()){
                                                                                                    call.onResult(-10,"",-1,"","");
                                                                                                    return;
                                                                                                }
                                                                                                OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                                    @Override
                                                                                                    public void onSend(Object obj) {
                                                                                                        String open_back =  (String)obj;
                                                                                                        if(open_back.isEmpty()){
                                                                                                            call.onResult(-10,"",-1,"","");
                                                                                                            return;
                                                                                                        }else if("1".equals(open_back)){
                                                                                                            is_true = true;
                                                                                                        }
                                                                                                        if(!is_true){
                                                                                                            // Sixth round.
                                                                                                            OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                                                                @Override
                                                                                                                public void onSend(Object obj) {
                                                                                                                    firstPassword = ( String)obj;
                                                                                                                    if(firstPassword.isEmpty()){
                                                                                                                        call.onResult(-10,"",-1,"","");
                                                                                                                        return;
                                                                                                                    }
                                                                                                                    OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                                                        @Override
                                                                                                                        public void onSend(Object obj) {
                                                                                                                            String open_back =  (String)obj;
                                                                                                                            if(open_back.isEmpty()){
                                                                                                                                call.onResult(-10,"",-1,"","");
                                                                                                                                return;
                                                                                                                            }else if("1".equals(open_back)){
                                                                                                                                is_true = true;
                                                                                                                            }
                                                                                                                            if(!is_true){
                                                                                                                                // Seventh and last round; nothing follows it, so
                                                                                                                                // this is the final attempt.
                                                                                                                                OpenWin.getInstance(context).openNewWin(1, new SendMessage() {
                                                                                                                                    @Override
                                                                                                                                    public void onSend(Object obj) {
                                                                                                                                        firstPassword = ( String)obj;
                                                                                                                                        if(firstPassword.isEmpty()){
                                                                                                                                            call.onResult(-10,"",-1,"","");
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                        OpenWin.getInstance(context).openNewWin(firstPassword, new SendMessage() {
                                                                                                                                            @Override
                                                                                                                                            public void onSend(Object obj) {
                                                                                                                                                String open_back =  (String)obj;
                                                                                                                                                if(open_back.isEmpty()){
                                                                                                                                                    call.onResult(-10,"",-1,"","");
                                                                                                                                                    return;
                                                                                                                                                }else if("1".equals(open_back)){
                                                                                                                                                    is_true = true;
                                                                                                                                                }
                                                                                                                                                // A failed seventh check is not retried and ends
                                                                                                                                                // with -10, the same code as an empty entry, so the
                                                                                                                                                // caller gets one code for both giving up and
                                                                                                                                                // running out of tries.
                                                                                                                                                if(!is_true){
                                                                                                                                                    call.onResult(-10,"",-1,"","");
                                                                                                                                                }else{
                                                                                                                                                    // Reached only when the seventh check answered "1";
                                                                                                                                                    // firstPassword then holds the password entered in
                                                                                                                                                    // this last round.
                                                                                                                                                    initCard(firstPassword);
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }else{
                                                                                                                                initCard(firstPassword);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    });
                                                                                                                }
                                                                                                            });
                                                                                                        }else{
                                                                                                            initCard(firstPassword);
                                                                                                        }
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        });
                                                                                    }else{
                                                                                        initCard(firstPassword);
                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                }else{
                                                                    initCard(firstPassword);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }else{
                                                initCard(firstPassword);
                                            }
                                        }
                                    });
                                }
                            });
                        }else{
                            // First round passed: initCard runs with the password entered in that
                            // round, and no further windows open.
                            initCard(firstPassword);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles the reply to the HttpUtil report that initCard makes: obj is a String array whose
     * element 0 is a status and whose element 1 is passed through as the last argument of onResult
     * in both the "0" and the "1" case.
     */
    private SendMessage back = new SendMessage() {
        @Override
        public void onSend(Object obj) {
            // result[0]: "1" success, "0" failure
            String[] result = (String[])obj;
            String str = result[0];
            // An empty status is reported as -11 and nothing from element 1 is passed on.
            if(str.isEmpty()){
                call.onResult(-11,"",-1,"","");
                return;
            }
            // Status "0" reuses code -9, the same code init gives when the NFC tool cannot be
            // built; a status other than empty, "0" or "1" produces no onResult call at all.
            if("0".equals(str)){
                call.onResult(-9,"",-1,"",result[1]);
            }else if("1".equals(str)){
                // Success: code 1 with the card's phone, a fixed 1, a fixed carrier name string
                // and element 1 of the reply.
                call.onResult(1,card.getPhone(),1,"CMCC",result[1]);
            }
        }
    };

    /**
     * Asks the NFC tool to initialise the card with certPwd, then builds an HttpUtil report of the
     * outcome with back as its handler and calls logs on it. The caller's final result therefore
     * comes through back and not from this method directly.
     */
    private void initCard(String certPwd) {
        System.out.println(123);
        try {
            // The NFC tool answers through this callback with a String; an empty one is treated as
            // a failed NFC step.
            nfc.initCard(certPwd, new SendMessage() {
                @Override
                public void onSend(Object obj) {
                    String result = (String)obj;
                    if(result.isEmpty()){
                        // The failure report carries status "0" and an empty password, with a
                        // message saying the NFC connection failed during the SIM init call.
                        new HttpUtil(url,card.getPhone(),imsi,"调用初始化SIM卡接口,NFC连接失败","0","",back).logs();
                        return;
                    }
                    // The success report carries status "1" and the certificate password itself,
                    // with a message about downloading the certificate.
                    new HttpUtil(url,card.getPhone(),imsi,"调用初始化SIM卡接口,下载证书 ","1",certPwd,back).logs();
                }
            });
        } catch (Exception e) {
            // An exception thrown by nfc.initCard itself is reported exactly like an empty NFC
            // reply, with status "0" and no password, so both failures reach back the same way.
            new HttpUtil(url,card.getPhone(),imsi,"调用初始化SIM卡接口,NFC连接失败","0","",back).logs();
            e.printStackTrace();
        }

    }
}
