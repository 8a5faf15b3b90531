package galvivex;

import android.content.Context;

/**
 * A PIN pad: startReader shows it and reports to the listener; release closes it.
 */
public interface ReaderController {
    void startReader(Context context, Listener listener, String title, boolean showCancelBtn);

    void release();
}
