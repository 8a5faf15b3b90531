/*
 * Holds the Android Context and progress listener for check parameters through weak references, so
 * keeping the parameters does not stop either object from being garbage-collected.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.Checkable;

import java.lang.ref.WeakReference;

/**
 * Parameters for check usecases which need Android Context and interaction listener
 */
public abstract class ContextAwareCheckable implements Checkable {
    private WeakReference<Context> context;
    private WeakReference<CISSProgressListener> progressListener;

    public Context getContext() {
        // setContext must be called first, since a null field throws here; either getter returns
        // null once its referent has been collected.
        return context.get();
    }

    public CISSProgressListener getProgressListener() {
        return progressListener == null ? null : progressListener.get();
    }

    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void setProgressListener(CISSProgressListener progressListener) {
        this.progressListener = new WeakReference<>(progressListener);
    }
}
