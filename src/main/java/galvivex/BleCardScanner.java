/*
 * Finds a nearby card over Bluetooth LE through a bound CISS service and reads its card info.
 * scanForDevice binds CissServiceWrapper and registers a scan callback that keeps devices with
 * qualifying names, keyed by name. It then waits until the first match is found or 5 s pass, stops
 * the scan and picks one device, preferring names starting with AF4. getCardInfo discards the
 * result of one scan, then runs up to two more scans until one finds a device, and hands that
 * device's MAC address to BleMacCardProvider.
 */
package galvivex;

import android.content.Context;
import android.os.RemoteException;

import com.mirovel.sec.libciss.ble.BluetoothDeviceFake;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class BleCardScanner implements CardInfoProvider {

    private ContextHolder scannerHolder;

    public BleCardScanner(Context context) {
        this.scannerHolder = new ContextHolder(context);
    }

    // 验证设备名称是否有效
    private boolean isDeviceNameValid(String deviceName) {
        // Case-insensitive rules: either "IOS_" plus 4 characters (8 in total, e.g. "ios_1a2b") or
        // "AF4" plus 16 characters (19 in total).
        String upperCaseName = deviceName.toUpperCase(Locale.ROOT);
        if (upperCaseName.startsWith("IOS_") && upperCaseName.length() == 8) {
            return true;
        }
        return upperCaseName.startsWith("AF4") && upperCaseName.length() == 19;
    }

    private Context getAppContext() {
        return this.scannerHolder.getContext().getApplicationContext();
    }

    // 扫描 BLE 设备
    private BluetoothDeviceFake scanForDevice() {
        int timeoutMs = 5000;
        // Math.max(1, 0) is 1, so the latch opens on the first accepted device.
        int countDownCount = Math.max(1, 1 - 1);
        CountDownLatch latch = new CountDownLatch(countDownCount);
        // Concurrent because the callback writes from a binder thread while this thread reads. The
        // keys are kept sorted by name, which decides the fallback choice below.
        Map<String, BluetoothDeviceFake> deviceMap = new ConcurrentSkipListMap<>();

        AppLog.logDebug("BleByScan", "开始扫描周围的蓝牙设备");
        CissServiceWrapper serviceWrapper = new CissServiceWrapper(getAppContext());

        // 绑定服务并注册设备发现回调
        serviceWrapper.bind(getAppContext(), new ConnectionCallback<CissService>() {
            @Override
            public void onResult(CissService service) {
                try {
                    ScanResultCallback.Stub callback = new ScanResultCallback.Stub() {
                        @Override
                        public void onScanResult(String deviceName, String deviceAddress, int rssi) throws RemoteException {
                            AppLog.logDebug("BleByScan", String.format(Locale.US, "扫描到蓝牙设备 deviceName:%s, address:%s, rssi:%d", deviceName, deviceAddress, rssi));
                            BluetoothDeviceFake device = new BluetoothDeviceFake(deviceName, deviceAddress, rssi);
                            String miroVelName = device.getName();
                            if (ParamsEmptyChecker.isEmpty(miroVelName)) {
                                return;
                            }
                            // Duplicate names are ignored, so only the first sighting is stored
                            // and counts the latch down.
                            if (isDeviceNameValid(miroVelName) && deviceMap.get(miroVelName) == null) {
                                deviceMap.put(miroVelName, device);
                                latch.countDown();
                            }
                        }
                    };
                    serviceWrapper.getService().registerCallback(callback);
                } catch (Exception e) {
                    // A failed registration is only logged; the wait below then runs for the full
                    // 5 s.
                    AppLog.logException("BleByScan", e.getMessage(), e);
                }
            }
        });

        // 等待设备扫描结果或超时
        try {
            // Returns after the first match or after 5000 ms; an interrupt is swallowed and the
            // method goes on with what it has.
            latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // 忽略中断异常
        } catch (Throwable th) {
            // Any other throwable still stops the service before it is rethrown.
            try {
                serviceWrapper.getService().stop();
            } catch (Exception e) {
                // 忽略停止服务异常
            }
            throw th;
        }

        try {
            // Stops the scan after waiting; errors here are ignored.
            serviceWrapper.getService().stop();
        } catch (Exception e2) {
            // 忽略停止服务异常
        }

        if (deviceMap.size() == 0) {
            AppLog.logError("BleByScan", "没有扫描到可用的蓝牙设备");
            return null;
        }

        // 选择需要的卡设备（偏好 AF4 开头的设备）
        Iterator<String> keys = deviceMap.keySet().iterator();
        String miroVelName = "";
        BluetoothDeviceFake bluetoothDeviceFake = null;

        while (keys.hasNext()) {
            String nameKey = keys.next();
            miroVelName = nameKey;
            BluetoothDeviceFake device = deviceMap.get(nameKey);
            // This prefix check is case-sensitive, unlike isDeviceNameValid, so a lower-case
            // "af4..." name is not preferred.
            if (device.getName().startsWith("AF4")) {
                AppLog.logDebug("BleByScan", "扫描后选择蓝牙设备:" + device.getName());
                bluetoothDeviceFake = device;
                break;
            }
        }

        // With no AF4 match, miroVelName holds the last key in sorted order; for IOS_0001 and
        // IOS_0002 it picks IOS_0002.
        if (bluetoothDeviceFake == null) {
            AppLog.logDebug("BleByScan", "扫描后选择蓝牙设备:" + miroVelName);
            bluetoothDeviceFake = deviceMap.get(miroVelName);
        }

        return bluetoothDeviceFake;
    }

    @Override
    public CardInfo getCardInfo() throws CISSFailure {
        AppLog.logDebug("BleByScan", "connect BleByScan");
        // The result of this first scan is discarded; with the loop below, up to three scans of 5
        // s each can run.
        scanForDevice();

        BluetoothDeviceFake device = null;
        for (int attempt = 0; attempt < 2; attempt++) {
            device = scanForDevice();
            if (device != null) {
                break;
            }
        }

        if (device == null) {
            AppLog.logError("BleByScan", "没有扫描到可用的蓝牙设备, 流程结束");
            // A failed scan yields null rather than an exception.
            return null;
        }

        String macAddress = device.address;

        BleMacCardProvider provider = new BleMacCardProvider(macAddress);
        return provider.getCardInfo();
    }
}
