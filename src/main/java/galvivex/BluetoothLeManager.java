/*
 * Sends hex-encoded commands to a Bluetooth LE device over GATT and hands notifications back as
 * hex strings, through one process-wide instance. connect opens the link. The GATT callback then
 * starts service discovery, reports readiness to a weakly held BoolCallback, and forwards
 * characteristic changes to the StringCallback from the latest send. sendData splits a command
 * into chunks of up to 40 hex characters and writes them one at a time, pacing each write with a
 * latch that onCharacteristicWrite counts down. Both sending and enableNotification look
 * characteristics up only among discovered services.
 */
package galvivex;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

public class BluetoothLeManager {
    /**
     * Double-checked locking singleton. volatile makes other threads see a fully built instance.
     */
    private static volatile BluetoothLeManager instance;
    /**
     * Current GATT link. connect replaces it, and every lookup and write uses it. It is null until
     * the first connect.
     */
    private BluetoothGatt gatt;
    /**
     * Becomes true once discovery has been requested after connecting, and false on disconnect or
     * reconnect. isConnected reads it from other threads.
     */
    private volatile boolean connected = false;
    /**
     * Receives each notified value as hex text. Each writeAllChunks call replaces it.
     */
    private StringCallback dataListener;
    /**
     * Held weakly, so the manager does not keep the caller's listener alive. A collected listener
     * is skipped without notice.
     */
    private WeakReference<BoolCallback> connectionListener;
    /**
     * Counted down by onCharacteristicWrite: the gatt refuses a new write while one is pending, so
     * writeAllChunks waits on it before the next chunk.
     */
    private volatile CountDownLatch writeAck;
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // If conversion throws, this logs a warning and returns an empty string instead of
        // propagating the exception.
        private String readHexValue(BluetoothGattCharacteristic characteristic) {
            String hex = "";
            try {
                hex = HexStringConvert.parseByte2HexStr(characteristic.getValue());
            } catch (Exception e) {
                AppLog.logWarning("BluetoothLEUtil", "read data exp:" + e.getMessage());
            }
            return hex;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String value = readHexValue(characteristic);
            logMessage("BluetoothLEUtil", "onCharacteristicChanged:" + value);
            // With no data listener set, the notified value is dropped.
            if (dataListener != null) {
                dataListener.onResult(value);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logMessage("BluetoothLEUtil", "onCharacteristicRead ");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The field is read once into a local because writeAllChunks may swap in a new latch
            // at any time. The latch is released before the status is checked, so the sender moves
            // on even when the write failed or was refused.
            CountDownLatch ack = writeAck;
            if (ack != null) {
                ack.countDown();
            }
            String msg;
            switch (status) {
                case BluetoothGatt.GATT_FAILURE: {
                    msg = "write data failed";
                    break;
                }
                case BluetoothGatt.GATT_SUCCESS: {
                    msg = "write data success";
                    break;
                }
                case BluetoothGatt.GATT_WRITE_NOT_PERMITTED: {
                    msg = "write not permitted";
                    break;
                }
                default:
                    return;
            }
            logMessage("BluetoothLEUtil", msg);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String msg = "";
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                msg = "Connected to GATT server.";
                AppLog.logInfo("BluetoothLEUtil", msg);
                // Waits 600 ms on the callback thread before starting discovery, and ignores
                // interrupts.
                try {
                    Thread.sleep(600L);
                } catch (InterruptedException e) {
                }
                msg = "Attempting to start service discovery:" + gatt.discoverServices();
                AppLog.logInfo("BluetoothLEUtil", msg);
                // This is set once discovery is requested, before any services are known.
                // Readiness to send is signalled only from onServicesDiscovered.
                connected = true;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                msg = "Disconnected from GATT server.";
                AppLog.logInfo("BluetoothLEUtil", msg);
                // The closed object stays in the gatt field until connect replaces it, so sending
                // again needs a fresh connect.
                gatt.close();
                connected = false;
                notifyConnectionChanged(false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt btGatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                AppLog.logWarning("BluetoothLEUtil", "onServicesDiscovered");
                btGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                List<BluetoothGattService> services = btGatt.getServices();
                for (int i = 0; i < services.size(); i++) {
                    BluetoothGattService service = services.get(i);
                    logMessage("BluetoothLEUtil", "service:" + service.getUuid().toString());
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (int j = 0; j < characteristics.size(); j++) {
                        BluetoothGattCharacteristic characteristic = characteristics.get(j);
                        readHexValue(characteristic);
                        // Characteristics with the notify property are switched to the default
                        // write-with-response type.
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            logMessage("BluetoothLEUtil", "write found:"+characteristic.getUuid().toString());
                            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        }
                    }
                }
                // Readiness is reported only after every characteristic has been walked. A failed
                // discovery reports false instead.
                notifyConnectionChanged(true);
            } else {
                AppLog.logWarning("BluetoothLEUtil", "onServicesDiscovered received: " + status);
                notifyConnectionChanged(false);
            }
        }
    };

    private BluetoothLeManager() {
    }

    private static void disconnectGatt(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        gatt.disconnect();
    }

    private void notifyConnectionChanged(boolean isChanged) {
        if (connectionListener == null) {
            return;
        }
        BoolCallback listener = connectionListener.get();
        if (listener == null) {
            return;
        }
        listener.onResult(isChanged);
    }

    /**
     * Cuts the string into pieces of at most 40 characters. For example, a length of 90 gives size
     * 3 and pieces of 40, 40 and 10. When the length is an exact multiple of 40, the extra final
     * pass has an empty range and is skipped, so a length of 80 gives two pieces and an empty
     * input gives none.
     */
    private List<String> splitIntoChunks(String input) {
        int i = 0;
        List<String> result = new ArrayList<>();
        int size = (input.length() / 40) + 1;
        while (i < size) {
            int start = i * 40;
            int end = Math.min(input.length(), start + 40);
            if (end - start > 0) {
                result.add(input.substring(start, end));
            }
            i++;
        }
        return result;
    }

    private boolean writeChunk(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt, String chunk) {
        // Empty chunks and chunks longer than 40 characters are rejected. A valid chunk is decoded
        // from hex into bytes, and false comes back if either setValue or writeCharacteristic
        // refuses.
        if (ParamsEmptyChecker.isEmpty(chunk) || chunk.length() >= 41) {
            AppLog.logError("BluetoothLEUtil", "data length wrong:" + chunk);
            return false;
        }
        if (characteristic.setValue(HexStringConvert.parseHexStr2Byte(chunk)) && gatt.writeCharacteristic(characteristic)) {
            logMessage("BluetoothLEUtil", "send data OK," + chunk);
            return true;
        }
        AppLog.logWarning("BluetoothLEUtil", "send data fail:" + chunk);
        return false;
    }

    // Debug logging is disabled.
    private static void logMessage(String tag, String message) {
    }

    /**
     * Searches all discovered services in order and returns the first characteristic with that
     * UUID, or null. Before discovery the list is empty, which also gives null. A malformed UUID
     * string throws IllegalArgumentException.
     */
    private BluetoothGattCharacteristic findCharacteristic(String service, String characteristic) {
        UUID characteristicUuid = UUID.fromString(characteristic);
        List<BluetoothGattService> services = gatt.getServices();
        if (services == null) {
            return null;
        }
        BluetoothGattCharacteristic targetCharacteristic = null;
        for (BluetoothGattService svc : services) {
            targetCharacteristic = svc.getCharacteristic(characteristicUuid);
            if (targetCharacteristic != null) {
                break;
            }
        }
        return targetCharacteristic;
    }

    public static BluetoothLeManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothLeManager.class) {
                if (instance == null) {
                    instance = new BluetoothLeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only requests a disconnect. The link is closed later, in onConnectionStateChange, when the
     * disconnected state arrives.
     */
    public void close() {
        logMessage("BluetoothLEUtil", "close");
        disconnectGatt(gatt);
    }

    /**
     * Disconnects and closes any previous link first, so only one GATT connection is held at a
     * time. autoConnect is false, so this makes a direct connection attempt.
     */
    public void connect(Context context, BluetoothDevice device, BoolCallback callback) {
        this.connectionListener = new WeakReference<>(callback);
        BluetoothGatt previous = gatt;
        if (previous != null) {
            previous.disconnect();
            previous.close();
            connected = false;
        }
        gatt = device.connectGatt(context, false, gattCallback);
    }

    private boolean writeAllChunks(String service, String characteristic, String cmd, StringCallback callback) {
        // The listener is stored before the lookup, so replies go to this callback even if the
        // characteristic is then not found.
        this.dataListener = callback;
        BluetoothGattCharacteristic btGattCharacteristic = findCharacteristic(service, characteristic);
        if (btGattCharacteristic == null) {
            return false;
        }
        List<String> cmds = splitIntoChunks(cmd);
        // Stops at the first chunk that fails. After each successful chunk it waits up to 1 s for
        // the write's acknowledgement, and interrupts are swallowed.
        for (String chunk : cmds) {
            // A fresh latch for each chunk, published before the write so that this chunk's
            // acknowledgement cannot release an older latch.
            CountDownLatch ack = new CountDownLatch(1);
            writeAck = ack;
            boolean sendOk = writeChunk(btGattCharacteristic, gatt, chunk);
            if (!sendOk) {
                return sendOk;
            }
            try {
                // A timeout is not treated as a failure; the loop moves on to the next chunk.
                ack.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    /**
     * Tries the whole command at most twice and sleeps 1 s after each failed attempt, the last one
     * included. A retry resends every chunk from the start, even chunks already written. False is
     * returned only when both attempts fail.
     */
    public boolean sendData(String service, String characteristic, String cmd, StringCallback callback) {
        logMessage("BluetoothLEUtil", "sendData:" + cmd);
        int loop = 0;
        boolean success = false;
        while (loop < 2) {
            success = writeAllChunks(service, characteristic, cmd, callback);
            if (success) {
                break;
            }
            loop++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        return success;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Writes the enable value to the configuration descriptor and turns on local delivery to
     * onCharacteristicChanged. Any exception, a malformed UUID included, gives false.
     */
    public boolean enableNotification(String serviceUuid, String characteristicUuid) {
        try {
            UUID.fromString(characteristicUuid);
            BluetoothGattCharacteristic persistentData = findCharacteristic(serviceUuid,characteristicUuid);
            if (persistentData == null) {
                return false;
            }
            List<BluetoothGattDescriptor> descriptors = persistentData.getDescriptors();
            // Only the client characteristic configuration descriptor gets the notification-enable
            // value.
            for (BluetoothGattDescriptor descriptor : descriptors) {
                if (descriptor != null && CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            // Local notification delivery is switched on after the descriptor write is queued.
            // The return value reflects only this call.
            return gatt.setCharacteristicNotification(persistentData, true);
        } catch (Exception e) {
            AppLog.logException("BluetoothLEUtil", e.getMessage(), e);
            return false;
        }
    }
}
