/*
 * Android bound service that gives each binding client a BluetoothScanStub built for this service,
 * calls start() on it when clients unbind, and calls release() on it when the service is
 * destroyed.
 */
package com.mirovel.sec.libciss.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import galvivex.BluetoothScanStub;

public class CISSService extends Service {
    private BluetoothScanStub binder = null;

    @Override
    public IBinder onBind(Intent intent) {
        // A new stub is made on every bind and replaces the stored one, so later unbind and
        // destroy calls act on the latest stub.
        binder = new BluetoothScanStub(this);
        return binder;
    }

    @Override
    public void onDestroy() {
        try {
            if (binder != null) {
                binder.release();
            }
        } catch (RemoteException e) {
            //ignore
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            if (binder != null) {
                binder.start();
            }
        } catch (RemoteException e) {
            //ignore
        }
        return super.onUnbind(intent);
    }
}
