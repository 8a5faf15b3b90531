package galvivex;

import com.mirovel.sec.libciss.ciss.CISSObjectListener;

/**
 * Holds the app's CISSObjectListener (set through setObjectListener) and tells it when the PIN pad
 * opens (1) and closes (2).
 */
public class CissObjectListenerWrapper implements CardObjectCallback {
    private volatile CISSObjectListener listener;

    @Override
    public void onProgress(int progress) {
        CISSObjectListener l = listener;
        if (l != null) {
            l.onPinListener(progress, "");
        }
    }

    @Override
    public void onObject(CISSObjectListener cissObject) {
        listener = cissObject;
    }
}
