// Stand-in for the OMAPI secure-element service (a device library): this device has no secure element, so it lists no readers.
package org.simalliance.openmobileapi;

import android.content.Context;

public class SEService {

    public interface CallBack {
        void serviceConnected(SEService service);
    }

    public SEService(Context context, CallBack listener) {
        listener.serviceConnected(this);
    }

    public boolean isConnected() {
        return true;
    }

    public Reader[] getReaders() {
        return new Reader[0];
    }
}
