/*
 * Finds nearby devices whose Bluetooth names fit two naming families. It binds to a CissService
 * through CissServiceWrapper and registers a ScanResultCallback that receives each result.
 * Accepted devices go into a static name-keyed map shared by all scans, so earlier results stay
 * until a scan with useCache false clears it. The public scanMiroVel starts a thread that replays
 * or clears that cache, then scans and passes Ble4 results to the listener. The blocking variant
 * waits on a latch for the first new device, then picks one device from the whole map.
 */
package com.mirovel.sec.libciss.service.scanner;

import android.content.Context;
import android.os.RemoteException;

import com.mirovel.sec.libciss.ble.BluetoothDeviceFake;
import com.mirovel.sec.libciss.ble.OnMirovelFoundListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import galvivex.AppLog;
import galvivex.CissService;
import galvivex.CissServiceWrapper;
import galvivex.ConnectionCallback;
import galvivex.ScanResultCallback;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * SimKey扫描
 */
public final class MirovelScanner {
    private static final String TAG = "MirovelScanner";
    /**
     * Insertion order matters for the device choice after a scan; every access is synchronized on
     * this map because scan callbacks may run on threads other than the caller's.
     */
    private static final Map<String, BluetoothDeviceFake> devicenameMacMap = new LinkedHashMap<>();

    private MirovelScanner() {
    }

    private static boolean deviceNameFilt(String name) {
        return isMirovelBle3(name) || isMirovelBle4(name);
    }

    /**
     * Copies the values under the map lock, so callers can iterate the list while scans keep
     * adding entries.
     */
    public static List<BluetoothDeviceFake> getCacheDevices() {
        List<BluetoothDeviceFake> devices = new ArrayList<>();
        synchronized (devicenameMacMap) {
            for (Map.Entry<String, BluetoothDeviceFake> en : devicenameMacMap.entrySet()) {
                devices.add(en.getValue());
            }
        }
        return devices;
    }

    /**
     * Upper-casing with Locale.ROOT makes the match case-insensitive; name must not be null.
     * Accepted forms are "ANDROID_" plus four more characters (12 in all) or any 19-character name
     * starting with "AF3".
     */
    public static boolean isMirovelBle3(String name) {
        name = name.toUpperCase(Locale.ROOT);

        if (name.startsWith("ANDROID_") && name.length() == 12) {
            return true;
        }

        if (name.startsWith("AF3") && name.length() == 19) {
            return true;
        }

        return false;
    }

    /**
     * Same rule for the second family: "IOS_" plus four characters (8 in all) or 19 characters
     * starting with "AF4"; "ios_ab12" becomes "IOS_AB12" and passes.
     */
    public static boolean isMirovelBle4(String name) {
        name = name.toUpperCase(Locale.ROOT);

        if (name.startsWith("IOS_") && name.length() == 8) {
            return true;
        }

        if (name.startsWith("AF4") && name.length() == 19) {
            return true;
        }

        return false;
    }

    private static void onMirovelFound(OnMirovelFoundListener listener, BluetoothDeviceFake device) {
        if (listener != null) {
            listener.onMirovelFound(device);
        }
    }

    /**
     * Synchronized static, so this method and the listener variant share the class lock and only
     * one scan binds at a time.
     */
    private synchronized static BluetoothDeviceFake scanFDWMiroVel(Context context) {
        // Evaluates to 1, so the latch opens on the first accepted name not already in the map.
        int minimumFound = Math.max(1, 0);
        final CountDownLatch countDownLatch = new CountDownLatch(minimumFound);

        AppLog.logDebug(TAG, "开始扫描周围的蓝牙设备");

        Context appContext = context.getApplicationContext();
        final CissServiceWrapper cissServiceWrapper = new CissServiceWrapper(appContext);
        try {
            cissServiceWrapper.bind(appContext, new ConnectionCallback<CissService>() {
                @Override
                public void onResult(CissService cissService) {
                    try {
                        ScanResultCallback.Stub callback = new ScanResultCallback.Stub() {
                            @Override
                            public void onScanResult(String deviceName, String address, int rssi) throws RemoteException {
                                AppLog.logDebug(TAG, String.format(Locale.US, "扫描到蓝牙设备 deviceName:%s, address:%s, rssi:%d", deviceName, address, rssi));

                                BluetoothDeviceFake bluetoothDevice = new BluetoothDeviceFake(deviceName, address, rssi);

                                String realName = bluetoothDevice.getName();
                                // Nameless results are dropped here, before the name tests, which
                                // upper-case the name.
                                if (ParamsEmptyChecker.isEmpty(realName)) { // 这个通常是一个错误 BLE设备没有名字?
                                    return;
                                }

                                synchronized (devicenameMacMap) {
                                    // A name already stored, from this scan or an earlier one,
                                    // neither replaces the device nor counts down, so repeated
                                    // advertisements of one device open the latch at most once.
                                    if (MirovelScanner.deviceNameFilt(realName) && devicenameMacMap.get(realName) == null) {
                                        devicenameMacMap.put(realName, bluetoothDevice);
                                        countDownLatch.countDown();
                                    }
                                }
                            }
                        };
                        cissServiceWrapper.getService().registerCallback(callback);
                    } catch (Exception e) {
                        AppLog.logException(TAG, e.getMessage(), e);
                    }
                }
            });
            // The connection and its scan results arrive later, so the scan waits up to 5000 ms for
            // a first new device before it unbinds.
            countDownLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            AppLog.logException(TAG, e.getMessage(), e);
        } finally {
            // Runs whether the wait ended with a device, the timeout or an interrupt.
            cissServiceWrapper.unbind(appContext);
        }

        synchronized (devicenameMacMap) {
            // The map also holds devices from earlier scans, so a scan that found nothing new can
            // still return a cached device.
            if (devicenameMacMap.size() == 0) {
                AppLog.logError(TAG, "没有扫描到可用的蓝牙设备");
                return null;
            }

            BluetoothDeviceFake bluetoothDeviceFake = null;
            String lastName = "";
            // Walks in insertion order and takes the first Ble4 name. Keys "ANDROID_1A2B" then
            // "IOS_3C4D" give IOS_3C4D; keys "ANDROID_1A2B" then a 19-character AF3 name give the
            // AF3 device, because lastName ends on the last key.
            for (String key : devicenameMacMap.keySet()) {
                lastName = key;
                BluetoothDeviceFake deviceFake = devicenameMacMap.get(key);
                if (isMirovelBle4(deviceFake.getName())) {
                    AppLog.logDebug(TAG, "扫描后选择蓝牙设备:" + deviceFake.getName());
                    bluetoothDeviceFake = deviceFake;
                    break;
                }
            }

            if (bluetoothDeviceFake == null) {
                AppLog.logDebug(TAG, "扫描后选择蓝牙设备:" + lastName);
                bluetoothDeviceFake = devicenameMacMap.get(lastName);
            }
            return bluetoothDeviceFake;
        }
    }

    /**
     * No latch here: the call does not wait for results, and each Ble4 result goes to the listener
     * as it arrives.
     */
    private synchronized static void scanFDWMiroVel(Context context, final OnMirovelFoundListener listener) {
        AppLog.logDebug(TAG, "开始扫描周围的蓝牙设备");

        Context appContext = context.getApplicationContext();
        final CissServiceWrapper cissServiceWrapper = new CissServiceWrapper(appContext);
        try {
            cissServiceWrapper.bind(appContext, new ConnectionCallback<CissService>() {
                @Override
                public void onResult(CissService cissService) {
                    try {
                        ScanResultCallback.Stub callback = new ScanResultCallback.Stub() {
                            @Override
                            public void onScanResult(String deviceName, String address, int rssi) throws RemoteException {
                                AppLog.logDebug(TAG, String.format(Locale.US, "扫描到蓝牙设备 deviceName:%s, address:%s, rssi:%d", deviceName, address, rssi));

                                BluetoothDeviceFake bluetoothDevice = new BluetoothDeviceFake(deviceName, address, rssi);

                                String realName = bluetoothDevice.getName();
                                if (ParamsEmptyChecker.isEmpty(realName)) { // 这个通常是一个错误 BLE设备没有名字?
                                    return;
                                }

                                synchronized (devicenameMacMap) {
                                    if (MirovelScanner.deviceNameFilt(realName) && devicenameMacMap.get(realName) == null) {
                                        devicenameMacMap.put(realName, bluetoothDevice);
                                    }
                                }

                                // The listener gets every Ble4 result, including repeats of a
                                // cached name, while Ble3 names are only stored in the map.
                                if (isMirovelBle4(realName)) {
                                    onMirovelFound(listener, bluetoothDevice);
                                }
                            }
                        };
                        cissServiceWrapper.getService().registerCallback(callback);
                    } catch (Exception e) {
                        AppLog.logException(TAG, e.getMessage(), e);
                    }
                }
            });
        } finally {
            cissServiceWrapper.unbind(appContext);
        }
    }

    /**
     * Runs the blocking scan at most twice and stops at the first non-null device.
     */
    private static BluetoothDeviceFake scanMiroVel(Context context) {
        final int MAX_COUNT = 2;

        BluetoothDeviceFake deviceFake = null;
        for (int i = 0; i < MAX_COUNT; ++i) {
            deviceFake = scanFDWMiroVel(context);
            if (deviceFake != null) {
                break;
            }
        }
        if (deviceFake == null) {
            AppLog.logError(TAG, "没有扫描到可用的蓝牙设备, 流程结束");
        }

        return deviceFake;
    }

    public static void scanMiroVel(final Context context, final OnMirovelFoundListener listener) {
        scanMiroVel(context, listener, true);
    }

    public static void scanMiroVel(final Context context, final OnMirovelFoundListener listener, boolean useCache) {
        // The caller returns at once; the listener is then called from this thread or from the
        // scan callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanMiroVelCurrentThread(context, listener, useCache);
            }
        }).start();
    }

    public static void scanMiroVelCurrentThread(Context context, OnMirovelFoundListener listener, boolean useCache) {
        // With the cache on, stored devices of both families are replayed to the listener before
        // scanning; with it off the map is emptied, so only this scan's results are kept.
        if (useCache) {
            for (BluetoothDeviceFake deviceFake : getCacheDevices()) {
                onMirovelFound(listener, deviceFake);
            }
        } else {
            synchronized (devicenameMacMap) {
                devicenameMacMap.clear();
            }
        }
        scanFDWMiroVel(context, listener);
    }
}
