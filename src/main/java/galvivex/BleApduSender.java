/*
 * Adapts a DeviceSession to ApduSender: transmit forwards the request string, getStatus selects a
 * device with the MAC address, name and channel stored by setConnectionParams, and close resets
 * the transport. Call setConnectionParams before getStatus, or it passes null names and channel 0.
 */
package galvivex;

public class BleApduSender implements ApduSender {
    private DeviceSession transport;
    private String macAddress;
    private String deviceName;
    private int channelId;

    public BleApduSender(DeviceSession transport) {
        this.transport = transport;
    }

    @Override
    public String getAddress() {
        // The address reported is the transport's session string, the same value getVersion
        // returns.
        return getVersion();
    }

    @Override
    public String transmit(String data) throws Exception {
        return transport.request(data);
    }

    public void setConnectionParams(String macAddress, String deviceName, int channelId) {
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.channelId = channelId;
    }

    @Override
    public int getStatus() {
        AppLog.logDebug("APDUSender", "Ble connectDevice");
        AppLog.logDebug("ble mac:", String.valueOf(macAddress));
        return transport.select(macAddress, deviceName, channelId);
    }

    @Override
    public String getVersion() {
        return transport.getSession();
    }

    @Override
    public void close() {
        transport.reset();
    }
}
