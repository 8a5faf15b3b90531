/*
 * Defines a Binder IPC contract with four calls: register a scan-result callback, start, stop and
 * release. The nested stub decodes incoming transactions by code and forwards each one to the
 * abstract methods a service implements. The nested proxy is what asInterface hands out when the
 * binder lives in another process; it packs each call into a Parcel headed by the interface token
 * and sends it with the matching code. Both sides depend on the same descriptor string and the
 * same code numbers (1 start, 2 release, 3 registerCallback, 4 stop), so changing either on one
 * side only breaks the link.
 */
package galvivex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CissService extends IInterface {
    void registerCallback(ScanResultCallback callback) throws RemoteException;
    void start() throws RemoteException;
    void stop() throws RemoteException;
    void release() throws RemoteException;

    /**
     * The service side subclasses this. Registering itself under the descriptor in the constructor
     * is what lets queryLocalInterface find it for callers in the same process.
     */
    public abstract static class CissServiceStub extends Binder implements CissService {
        public CissServiceStub() {
            attachInterface(this, "com.mirovel.sec.libciss.service.ICISSService");
        }

        /**
         * Returns null for a null binder, and the stub itself when the binder is local and
         * implements this interface. Otherwise it wraps the binder in a new proxy, so same-process
         * callers skip parceling entirely.
         */
        public static CissService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.mirovel.sec.libciss.service.ICISSService");
            if (iInterface != null && iInterface instanceof CissService) {
                return (CissService) iInterface;
            }
            return new CissServiceProxy(obj);
        }

        /**
         * This is the fallback the proxy uses when a transaction is not handled remotely; it stays
         * null unless something assigns the static field.
         */
        public static CissService getDefaultImpl() {
            return CissServiceProxy.defaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION answers with the descriptor and
            // skips enforceInterface, so callers can identify the interface before using it.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Each recognized code checks the caller's interface token first. enforceInterface
                // throws a SecurityException when the token does not match the descriptor, so the
                // target method is never invoked for a mismatched caller.
                if (code != 1) {
                    if (code != 2) {
                        if (code != 3) {
                            if (code != 4) {
                                // Unknown codes go to Binder's default handling, which covers the
                                // system transaction codes and otherwise returns false.
                                return super.onTransact(code, data, reply, flags);
                            }
                            data.enforceInterface("com.mirovel.sec.libciss.service.ICISSService");
                            CissServiceStub.this.stop();
                            // writeNoException marks a normal return, so the proxy's readException
                            // finds no error to rethrow.
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface("com.mirovel.sec.libciss.service.ICISSService");
                        CissServiceStub.this.registerCallback(ScanResultCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface("com.mirovel.sec.libciss.service.ICISSService");
                    CissServiceStub.this.release();
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface("com.mirovel.sec.libciss.service.ICISSService");
                CissServiceStub.this.start();
                reply.writeNoException();
                return true;
            }
            reply.writeString("com.mirovel.sec.libciss.service.ICISSService");
            return true;
        }

        private static class CissServiceProxy implements CissService {
            /**
             * This field is shared by all proxies and is consulted only when transact returns
             * false.
             */
            public static CissService defaultImpl;
            private IBinder remote;

            CissServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // galvivex.CissService
            public void registerCallback(ScanResultCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.mirovel.sec.libciss.service.ICISSService");
                    // A null callback is sent as a null binder rather than failing on the client
                    // side.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // transact returning false means the remote did not handle the code. Only
                    // then, and only if a default implementation is set, is the call redirected
                    // there. In every other case readException rethrows any exception the remote
                    // wrote into the reply.
                    if (this.remote.transact(3, _data, _reply, 0) || CissServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        CissServiceStub.getDefaultImpl().registerCallback(callback);
                    }
                } finally {
                    // Both parcels come from a pool and are returned in finally, even when
                    // transact or readException throws; a recycled parcel must not be used again.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // galvivex.CissService
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.mirovel.sec.libciss.service.ICISSService");
                    if (this.remote.transact(1, _data, _reply, 0) || CissServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        CissServiceStub.getDefaultImpl().start();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so callers can pass it on or compare
                // binder identity.
                return this.remote;
            }

            @Override // galvivex.CissService
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.mirovel.sec.libciss.service.ICISSService");
                    if (this.remote.transact(4, _data, _reply, 0) || CissServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        CissServiceStub.getDefaultImpl().stop();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // galvivex.CissService
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.mirovel.sec.libciss.service.ICISSService");
                    if (this.remote.transact(2, _data, _reply, 0) || CissServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        CissServiceStub.getDefaultImpl().release();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
