/*
 * Serves BLE scanning over the binder. registerCallback stores a remote callback and starts a
 * scan, the single ScanCallback forwards each result's device name, address and RSSI to it, and
 * release stops scanning and drops the callback. start and stop look up the system LE scanner on
 * each call and do nothing when it is unavailable.
 */
package galvivex;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.RemoteException;

/**
 * The scan service's binder: runs a BLE scan and hands each result to the registered callback.
 */
public class BluetoothScanStub extends CissService.CissServiceStub {
    private final Context context;
    private ScanResultCallback callback;
    /**
     * One instance is kept because stopScan has to receive the same callback object that startScan
     * was given.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            try {
                // The field is read once, so a release that clears it between the check and the
                // call cannot cause a NullPointerException.
                ScanResultCallback current = callback;
                if (current != null) {
                    current.onScanResult(result.getDevice().getName(), result.getDevice().getAddress(), result.getRssi());
                }
            } catch (RemoteException e) {
                AppLog.logException("BluetoothScanStub", e.getMessage(), e);
            }
        }
    };

    public BluetoothScanStub(Context context) {
        this.context = context;
    }

    private BluetoothLeScanner getScanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the Bluetooth service or the adapter is missing.
        return manager == null || manager.getAdapter() == null ? null : manager.getAdapter().getBluetoothLeScanner();
    }

    @Override
    public void registerCallback(ScanResultCallback callback) throws RemoteException {
        this.callback = callback;
        start();
    }

    @Override
    public void start() throws RemoteException {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
    }

    @Override
    public void stop() throws RemoteException {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    @Override
    public void release() throws RemoteException {
        stop();
        callback = null;
    }
}
