/*
 * Runs a card-based login. It first checks the card and opens an NFCTool for it, then asks for a
 * PIN through OpenWin and checks that PIN on the card with NFCTool.checkPassword. A correct PIN
 * starts a two-round exchange with the server through HttpUtil.vsign: the first round returns a
 * value, the card signs it with the PIN, and the second round submits that signature. Every
 * outcome goes to the CallBack given at construction. Results from the NFC and server steps are
 * sent only after an HttpUtil log request returns a non-empty reply, and that reply becomes the
 * last argument. init must be called to start the flow.
 */
package tallalio.com.shanlicasdk.card;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import tallalio.com.shanlicasdk.OpenWin;
import tallalio.com.shanlicasdk.face.CallBack;
import tallalio.com.shanlicasdk.face.SendMessage;
import tallalio.com.shanlicasdk.nfc.NFCTool;
import tallalio.com.shanlicasdk.okhttp.HttpUtil;
import tallalio.com.shanlicasdk.wight.MyDialog;

/**
 * 登陆
 */
public class LogiinCardTool {
    private BluetoothDevice blueDevice;
    private boolean is_connection = false;
    private BluetoothAdapter mBluetoothAdapter;
    private MyDialog myDialog;
    private CallBack call;
    private Card card;
    private Activity context;
    private String url;
    private String phone;
    private String certincard;
    private String imsi;
    private String doMessage;
    private NFCTool nfc;
    /**
     * Hex application identifier passed unchanged to the NFCTool built in init. It is static, so
     * every instance shares it.
     */
    private static String AID = "6170706C65742E63746170703031";

    /**
     * Stores the inputs for the later steps. url and imsi are reused in every HttpUtil log
     * request, and doMessage is the text logged when the login succeeds. The card is not touched
     * until init is called.
     */
    public LogiinCardTool(Activity context, Card card, CallBack call, String url, String phone, String imsi,
                          String doMessage) {
        this.call = call;
        this.card = card;
        this.context = context;
        this.url = url;
        this.phone = phone;
        this.imsi = imsi;
        this.doMessage = doMessage;
        // The dialog is made as soon as the tool is built, before init runs.
        this.myDialog = MyDialog.showDialog(context);
    }

    /**
     * Starts the flow: it checks the card, builds the NFC channel and then opens the first PIN
     * window. Each early exit reports through call and returns, so open is reached only with a
     * non-null card and a built NFCTool.
     */
    public void init() {
        if (card == null) {
            // A missing card is reported as code -1, with empty strings and -1 as the third
            // argument, and no card or network access takes place.
            this.call.onResult(-1, "", -1, "", "");
            return;
        }
        try {
            // If the NFCTool constructor throws, the flow stops with code -9. The return below
            // keeps open from running while nfc is still unset.
            nfc = new NFCTool(context, AID, card);
        } catch (Exception e) {

            e.printStackTrace();
            call.onResult(-9, "", -1, "", "");
            return;

        }
        // open runs only after nfc is in place, because every PIN handler below calls it.
        open();
    }

    /**
     * Shows PIN window 0 and handles its answer, with the same handler nested five levels deep,
     * one level per allowed entry. At each level an empty PIN gives -10. A first element of "1"
     * goes to login, "-1" logs an NFC failure and gives -9, and "-2" shows a toast and opens the
     * next window. Any other first element ends the flow with no callback. Trace: wrong, wrong,
     * then right opens windows one to three, and login runs from the third.
     */
    private void open() {
        OpenWin.getInstance(context).openNewWin(0, new SendMessage() {
            @Override
            public void onSend(Object obj) {
                String PIN = (String) obj;
                // An empty entry ends the flow with -10 before the card is asked, so it does not
                // use up an attempt.
                if (PIN.isEmpty()) {
                    call.onResult(-10, "", -1, "", "");
                    return;
                }
                // The first element of the returned array is the status. On "1", login reads
                // elements 1 and 2 as the public key and certificate, so a successful check must
                // return at least three elements.
                String[] recive = nfc.checkPassword(1, PIN);
                if ("1".equals(recive[0])) {
                    //成功
                    login(recive, PIN);
                } else if ("-1".equals(recive[0])) {
                    //NFC连接失败
                    new HttpUtil(url, card.getPhone(), imsi, "调用登录接口,NFC连接失败").log(new SendMessage() {
                        @Override
                        public void onSend(Object obj) {
                            // The reply to the log request becomes the message of the -9 result.
                            // An empty reply means the callback is never called.
                            String message = (String) obj;
                            if (!message.isEmpty()) {
                                call.onResult(-9, "", -1, "", message);
                            }

                        }
                    });

                } else if ("-2".equals(recive[0])) {
                    //密码错误
                    //提示 密码错误请重新输入
                    Toast.makeText(context, "密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    // Second entry, opened after the toast. The PIN and recive variables here
                    // shadow the outer ones, so each level checks only the newest entry.
                    OpenWin.getInstance(context).openNewWin(0, new SendMessage() {
                        @Override
                        public void onSend(Object obj) {
                            String PIN = (String) obj;
                            if (PIN.isEmpty()) {
                                call.onResult(-10, "", -1, "", "");
                                return;
                            }
                            String[] recive = nfc.checkPassword(1, PIN);
                            if ("1".equals(recive[0])) {
                                //成功
                                login(recive, PIN);
                            } else if ("-1".equals(recive[0])) {
                                //NFC连接失败
                                new HttpUtil(url, card.getPhone(), imsi, "调用登录接口,NFC连接失败").log(new SendMessage() {
                                    @Override
                                    public void onSend(Object obj) {
                                        String message = (String) obj;
                                        if (!message.isEmpty()) {
                                            call.onResult(-9, "", -1, "", message);
                                        }

                                    }
                                });

                            } else if ("-2".equals(recive[0])) {
                                //密码错误
                                //提示 密码错误请重新输入
                                Toast.makeText(context, "密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                                // Third entry, handled the same way as the level above.
                                OpenWin.getInstance(context).openNewWin(0, new SendMessage() {
                                    @Override
                                    public void onSend(Object obj) {
                                        String PIN = (String) obj;
                                        if (PIN.isEmpty()) {
                                            call.onResult(-10, "", -1, "", "");
                                            return;
                                        }
                                        String[] recive = nfc.checkPassword(1, PIN);
                                        if ("1".equals(recive[0])) {
                                            //成功
                                            login(recive, PIN);
                                        } else if ("-1".equals(recive[0])) {
                                            //NFC连接失败
                                            new HttpUtil(url, card.getPhone(), imsi, "调用登录接口,NFC连接失败").log(new SendMessage() {
                                                @Override
                                                public void onSend(Object obj) {
                                                    String message = (String) obj;
                                                    if (!message.isEmpty()) {
                                                        call.onResult(-9, "", -1, "", message);
                                                    }

                                                }
                                            });

                                        } else if ("-2".equals(recive[0])) {
                                            //密码错误
                                            //提示 密码错误请重新输入
                                            Toast.makeText(context, "密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                                            // Fourth entry. A wrong PIN here leads to the fifth
                                            // and last window.
                                            OpenWin.getInstance(context).openNewWin(0, new SendMessage() {
                                                @Override
                                                public void onSend(Object obj) {
                                                    String PIN = (String) obj;
                                                    if (PIN.isEmpty()) {
                                                        call.onResult(-10, "", -1, "", "");
                                                        return;
                                                    }
                                                    String[] recive = nfc.checkPassword(1, PIN);
                                                    if ("1".equals(recive[0])) {
                                                        //成功
                                                        login(recive, PIN);
                                                    } else if ("-1".equals(recive[0])) {
                                                        //NFC连接失败
                                                        new HttpUtil(url, card.getPhone(), imsi, "调用登录接口,NFC连接失败").log(new SendMessage() {
                                                            @Override
                                                            public void onSend(Object obj) {
                                                                String message = (String) obj;
                                                                if (!message.isEmpty()) {
                                                                    call.onResult(-9, "", -1, "", message);
                                                                }

                                                            }
                                                        });

                                                    } else if ("-2".equals(recive[0])) {
                                                        //密码错误
                                                        //提示 密码错误请重新输入
                                                        Toast.makeText(context, "密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                                                        // Fifth and last entry. Here a "-2" no longer shows
                                                        // a toast or opens another window; it sends the lock
                                                        // report below instead.
                                                        OpenWin.getInstance(context).openNewWin(0, new SendMessage() {
                                                            @Override
                                                            public void onSend(Object obj) {
                                                                String PIN = (String) obj;
                                                                if (PIN.isEmpty()) {
                                                                    call.onResult(-10, "", -1, "", "");
                                                                    return;
                                                                }
                                                                String[] recive = nfc.checkPassword(1, PIN);
                                                                if ("1".equals(recive[0])) {
                                                                    //成功
                                                                    login(recive, PIN);
                                                                } else if ("-1".equals(recive[0])) {
                                                                    //NFC连接失败
                                                                    new HttpUtil(url, card.getPhone(), imsi, "调用登录接口,NFC连接失败").log(new SendMessage() {
                                                                        @Override
                                                                        public void onSend(Object obj) {
                                                                            String message = (String) obj;
                                                                            if (!message.isEmpty()) {
                                                                                call.onResult(-9, "", -1, "", message);
                                                                            }

                                                                        }
                                                                    });

                                                                } else if ("-2".equals(recive[0])) {
                                                                    // Sends a log request with status "-2" whose text
                                                                    // reports five wrong entries and a locked account.
                                                                    // The reply goes to back, which turns it into code
                                                                    // -3 rather than -9.
                                                                    new HttpUtil(url, card.getPhone(), imsi, "连续错误5次，账号已锁定，请联系单位管理员", "-2", "", back).logs();

                                                                    //锁住
                                                                }
                                                            }
                                                        });

                                                    }
                                                }
                                            });

                                        }
                                    }
                                });

                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Runs the server half of the login once the card has accepted the PIN. The first vsign call,
     * marked "1" with empty sign data, fetches a value. The card signs that value with the same
     * PIN, and a second vsign call marked "2" sends the signature along with the same time, key
     * and certificate. Only a reply of exactly "1" counts as success.
     */
    private void login(String[] recive, String PIN) {

        // One timestamp, in year-month-day hour:minute:second form, is taken here and sent in both
        // rounds, so both requests carry the same time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Elements 1 and 2 of the checkPassword result; element 0 held the "1" status that led
        // here.
        String publickey = recive[1];
        String cert = recive[2];
        new HttpUtil().vsign(url, time, publickey, cert, "", "1", new SendMessage() {
            @Override
            public void onSend(Object obj) {
                String value = (String) obj;
                // An empty reply is taken as a network failure: it is logged and reported as -11.
                // The return keeps the card from signing anything.
                if (value.isEmpty()) {

                    new HttpUtil(url, card.getPhone(), imsi, "网络连接失败").log(new SendMessage() {
                        @Override
                        public void onSend(Object obj) {
                            String message = (String) obj;
                            if (!message.isEmpty()) {
                                call.onResult(-11, "", -1, "", message);
                            }

                        }
                    });
                    return;
                }
                // getSigndata reuses the PIN that checkPassword already accepted, so no second
                // prompt is shown.
                String signdata = nfc.getSigndata(value, PIN);
                // The second round must follow the first, because its sign data is the card's
                // signature over the first round's reply.
                new HttpUtil().vsign(url, time, publickey, cert, signdata, "2", new SendMessage() {
                    @Override
                    public void onSend(Object obj) {
                        String result = (String) obj;
                        // Same network-failure handling as the first round, ending in -11.
                        if (result.isEmpty()) {

                            new HttpUtil(url, card.getPhone(), imsi, "网络连接失败").log(new SendMessage() {
                                @Override
                                public void onSend(Object obj) {
                                    String message = (String) obj;
                                    if (!message.isEmpty()) {
                                        call.onResult(-11, "", -1, "", message);
                                    }

                                }
                            });
                            return;
                        }
                        // On success, doMessage is logged and code 1 is reported with the card's
                        // phone number, 1 as the third argument, the fixed string CMCC and the log
                        // reply as the message.
                        if ("1".equals(result)) {
                            new HttpUtil(url, card.getPhone(), imsi, doMessage).log(new SendMessage() {
                                @Override
                                public void onSend(Object obj) {
                                    String info = (String) obj;
                                    if (!info.isEmpty()) {
                                        call.onResult(1, card.getPhone(), 1, "CMCC", info);
                                    }

                                }
                            });
                        } else {
                            // Any non-empty reply other than "1" is treated as a failed CA check,
                            // logged and reported as -9.
                            new HttpUtil(url, card.getPhone(), imsi, "调用登录接口失败，CA验证未通过").log(new SendMessage() {
                                @Override
                                public void onSend(Object obj) {
                                    String message = (String) obj;
                                    if (!message.isEmpty()) {
                                        call.onResult(-9, "", -1, "", message);
                                    }

                                }
                            });
                        }

                    }
                });

            }
        });

    }
    /**
     * Receives the reply to the lock report sent after the fifth wrong PIN. The object is cast to
     * a String array and its first element decides the result.
     */
    private SendMessage back = new SendMessage() {
        @Override
        public void onSend(Object obj) {
            String[] recive = (String[])obj;
            String result = recive[0];
            // An empty first element gives -11. "-2" gives -3 with the phone number, -2 as the
            // third argument, CMCC, and element 1 as the message. Any other value produces no
            // callback.
            if(result.isEmpty()){
                call.onResult(-11,"",-1,"","");
                return;
            }else if("-2".equals(result)){
                //锁住

                call.onResult(-3,card.getPhone(),-2,"CMCC",recive[1]);
            }


        }
    };

}
