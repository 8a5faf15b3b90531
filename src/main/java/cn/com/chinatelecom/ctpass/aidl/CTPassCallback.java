/*
 * Defines a Binder callback that carries an int code and a result string across processes. A Stub
 * receives calls and a Proxy sends them. asInterface hands back the local Stub when the binder
 * lives in this process and wraps it in a Proxy otherwise. Proxy.callBack writes the interface
 * token, then the int, then the string. Stub.onTransact checks the token and reads the values in
 * that same order before calling the implementation, so both sides must keep this order.
 */
package cn.com.chinatelecom.ctpass.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CTPassCallback extends IInterface {

    abstract class Stub extends Binder implements CTPassCallback {

        /**
         * Interface token written by the proxy and checked by enforceInterface; if the two sides
         * differ, the incoming transaction is rejected.
         */
        private static final String DESCRIPTOR = "cn.com.chinatelecom.ctpass.aidl.CTPassCallback";

        static final int TRANSACTION_callBack = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CTPassCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This finds the object registered by attachInterface in the constructor only when the
            // binder is local, so same-process callers skip parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CTPassCallback))) {
                return ((CTPassCallback) iin);
            }
            return new Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_callBack: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.callBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }


        private static class Proxy implements CTPassCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            public void callBack(int code, String _result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(_result);
                    mRemote.transact(Stub.TRANSACTION_callBack, _data, _reply, 0);
                    // Flags 0 make the transaction synchronous, so an exception reported by the
                    // remote side through the reply is rethrown here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void callBack(int code, String _result) throws RemoteException;

}
