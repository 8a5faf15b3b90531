/*
 * Starts the CISSService from the caller's own application package when constructed, then binds to
 * it on request and hands the connected CissService to a callback. The service and bound fields
 * are shared between the connection callbacks, which set them, and unbind, which clears them.
 * getService returns null until a connection arrives after bind, and again after a disconnect or
 * unbind.
 */
package galvivex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mirovel.sec.libciss.service.CISSService;

public class CissServiceWrapper {

    private static final String serviceClassName = CISSService.class.getName();
    private CissService service = null;
    private boolean bound = false;
    private ConnectionCallback<CissService> connectionCallback;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            AppLog.logDebug("ICISSServiceWrapper", "onServiceConnected");
            bound = true;
            try {
                service = CissService.CissServiceStub.asInterface(boundService);

                if (connectionCallback != null) {
                    connectionCallback.onResult(service);
                }
            } catch (Exception e) {
                AppLog.logException("ICISSServiceWrapper", e.getMessage(), e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only service is cleared; bound stays true, so a later unbind still releases the
            // binding.
            AppLog.logDebug("ICISSServiceWrapper", "onServiceDisconnected");
            service = null;
        }
    };

    public CissServiceWrapper(Context context) {

        Intent service = new Intent();
        // The component pairs the caller's package name with the CISSService class name, so the
        // service must live in the caller's own application.
        service.setComponent(new ComponentName(context.getPackageName(), serviceClassName));
        context.startService(service);
    }

    public CissService getService() {
        return service;
    }

    public void unbind(Context context) {
        try {
            // Skipped until a connection has arrived since the last unbind: MirovelScanner's listener
            // scan unbinds right after bind and gets its results through the connection that
            // arrives later.
            if (this.bound) {
                context.unbindService(this.serviceConnection);
            }
        } catch (Exception e) {
            AppLog.logException("ICISSServiceWrapper", e.getMessage(), e);
        }

        // Cleared even when unbindService threw, so getService returns null after any unbind.
        this.service = null;
        this.bound = false;

    }

    public void bind(Context context, ConnectionCallback<CissService> connectionCallback) {

        // Each bind replaces the stored callback, and every later connection goes to the callback
        // from the most recent bind.
        this.connectionCallback = connectionCallback;
        Intent service = new Intent();
        service.setComponent(new ComponentName(context.getPackageName(), serviceClassName));
        context.bindService(service, this.serviceConnection, Context.BIND_AUTO_CREATE);

    }

}
