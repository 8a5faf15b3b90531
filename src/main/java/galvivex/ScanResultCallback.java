/*
 * Defines a Binder interface that delivers a scan result (name, MAC and signal strength) across
 * processes. Stub is the receiving side: it unpacks transactions in onTransact and calls
 * onScanResult. Proxy is the sending side and packs the same three values into a Parcel.
 * asInterface chooses between the two, and both sides must use the same descriptor and the same
 * field order.
 */
package galvivex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ScanResultCallback extends IInterface {
    void onScanResult(String name, String mac, int rssi) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ScanResultCallback {
        /**
         * Interface token that Proxy writes and that enforceInterface checks. Both ends must use
         * the identical string.
         */
        private static final String DESCRIPTOR = "com.mirovel.sec.libciss.service.IScanResultCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from the same process returns the local Stub directly, a remote binder is
         * wrapped in a new Proxy, and null yields null.
         */
        public static ScanResultCallback asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof ScanResultCallback) ? (ScanResultCallback) iin
                        : new ScanResultCallback.Stub.Proxy(iBinder);
            }
        }

        public static ScanResultCallback getDefaultImpl() {
            return ScanResultCallback.Stub.Proxy.defaultImpl;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers interface queries with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onScanResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order name, mac, rssi must mirror the write order in
                    // Proxy.onScanResult.
                    String name = data.readString();
                    String mac = data.readString();
                    int rssi = data.readInt();
                    this.onScanResult(name, mac, rssi);
                    // Records success in the reply, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ScanResultCallback {

            /**
             * Local fallback used when transact reports the code as unhandled. It stays null until
             * assigned.
             */
            public static ScanResultCallback defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onScanResult(String name, String mac, int rssi) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(mac);
                    data.writeInt(rssi);
                    // Flags 0 make a blocking call that waits for the reply.
                    boolean handled = this.remote.transact(Stub.TRANSACTION_onScanResult, data, reply, 0);
                    // If the remote side did not handle the code and a default implementation is
                    // set, the call is served locally instead.
                    if (!handled && ScanResultCallback.Stub.getDefaultImpl() != null) {
                        ScanResultCallback.Stub.getDefaultImpl().onScanResult(name, mac, rssi);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                    return;
                } finally {
                    // Parcels taken from obtain are returned to the pool on every path, including
                    // when an exception is thrown.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        /**
         * The first code available to application transactions, and the value onTransact
         * dispatches on.
         */
        static final int TRANSACTION_onScanResult = IBinder.FIRST_CALL_TRANSACTION;
    }
}
