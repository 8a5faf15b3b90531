/*
 * Adapts a Bluetooth card channel and an authentication session to the DeviceSession interface.
 * The constructor links the two shared instances, select connects on demand and then
 * authenticates, request sends data through the session, and reset closes the channel.
 */
package galvivex;

import android.content.Context;

public class BleChannel implements DeviceSession {
    private CardChannel connection;
    private BleAuthSession sender;

    public BleChannel(Context ctx) {
        this.connection = BluetoothChannel.getInstance(ctx);
        this.sender = BleAuthSession.getInstance();
        this.sender.setChannel(this.connection);
    }

    @Override
    public int select(String address, String method, int params) {
        // An already connected channel skips the slot lookup. Otherwise any nonzero code from
        // findSlot is returned unchanged, and no authentication is attempted.
        if (!isConnected()) {
            int code = this.connection.findSlot(address);
            if (code != 0) {
                return code;
            }
        }
        // A new random key is generated on every select call, including calls made while already
        // connected.
        String key = RandomDigitsGenerator.randomDigits();
        return this.sender.authenticate(method, params, key);
    }

    @Override
    public String getSession() {
        return "Ble4";
    }

    @Override
    public String request(String outlet) {
        return this.sender.transmit(outlet, 2);
    }

    @Override
    public void reset() {
        this.connection.close();
    }

    public boolean isConnected() {
        return this.connection.isConnected();
    }
}
