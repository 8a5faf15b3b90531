/*
 * Keeps an Android Context through a weak reference so holding it does not keep the Context alive;
 * getContext returns null once it has been collected.
 */
package galvivex;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder {

    private WeakReference<Context> contextRef;

    public ContextHolder(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        if (null == contextRef) {
            return null;
        } else {
            return contextRef.get();
        }
    }
}
