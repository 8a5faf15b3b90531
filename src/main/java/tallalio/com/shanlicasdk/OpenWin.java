/*
 * Asks for numeric passwords in modal AlertDialogs on the given Context and reports each entry
 * through a SendMessage callback. Both public methods go through open, which sends the typed text
 * on OK, and the confirm variant turns that text into a match flag. getInstance returns a new
 * instance on each call, so nothing is shared between windows.
 */
package tallalio.com.shanlicasdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import tallalio.com.shanlicasdk.face.SendMessage;

/**
 * The password windows of the card jobs. Each sends "" when closed without an entry.
 */
public class OpenWin {
    private Context context;

    private OpenWin(Context context) {
        this.context = context;
    }

    public static OpenWin getInstance(Context context) {
        return new OpenWin(context);
    }

    /**
     * type 0: the card PIN; type 1: a new password. Sends the text entered.
     */
    public void openNewWin(int type, final SendMessage back) {
        // Any type other than 0, not only 1, gets the new-password title.
        open(type == 0 ? "请输入PIN码" : "请输入新密码", new SendMessage() {
            @Override
            public void onSend(Object obj) {
                back.onSend(obj);
            }
        });
    }

    /**
     * Asks for the password again: sends "1" when it matches firstPassword, "0" when not.
     */
    public void openNewWin(final String firstPassword, final SendMessage back) {
        open("请再次输入密码", new SendMessage() {
            @Override
            public void onSend(Object obj) {
                String s = (String) obj;
                // An empty entry stays "" rather than counting as a mismatch. With firstPassword
                // "1234", typing "1234" sends "1" and typing "1243" sends "0".
                back.onSend(s.isEmpty() ? "" : s.equals(firstPassword) ? "1" : "0");
            }
        });
    }

    private void open(String title, final SendMessage back) {
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The dialog is not cancelable, so the back key or a touch outside cannot close it without
        // sending a result.
        new AlertDialog.Builder(context).setTitle(title).setView(editText).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        back.onSend(editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        back.onSend("");
                    }
                }).show();
    }
}
