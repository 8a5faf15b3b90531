/*
 * A ProgressDialog preset with a please-wait message; showDialog only builds it, so the caller
 * must still call show.
 */
package tallalio.com.shanlicasdk.wight;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog of the card jobs.
 */
public class MyDialog extends ProgressDialog {

    public MyDialog(Context context) {
        super(context);
        setMessage("请稍候...");
    }

    public static MyDialog showDialog(Context context) {
        return new MyDialog(context);
    }
}
