/*
 * Callback interface that hands a found BluetoothDeviceFake to onMirovelFound.
 */
package com.mirovel.sec.libciss.ble;

public interface OnMirovelFoundListener {
    void onMirovelFound(BluetoothDeviceFake bluetoothDeviceFake);
}
