/*
 * Wraps another ApduSender. transmit logs the outgoing APDU, delegates, then logs the reply, and
 * every other method delegates unchanged.
 */
package galvivex;

/**
 * An ApduSender that logs every APDU sent and every response, then does what the wrapped channel does.
 */
public class LoggingApduSender implements ApduSender {
    private static final String TAG = "APDU";
    private final ApduSender channel;

    public LoggingApduSender(ApduSender channel) {
        this.channel = channel;
    }

    @Override
    public String getAddress() {
        return channel.getAddress();
    }

    @Override
    public String transmit(String apdu) throws Exception {
        AppLog.logDebug(TAG, "send:" + apdu);
        // If the wrapped transmit throws, the send line is logged but no recv line, and the
        // exception propagates.
        String response = channel.transmit(apdu);
        AppLog.logDebug(TAG, "recv:" + response);
        return response;
    }

    @Override
    public int getStatus() {
        return channel.getStatus();
    }

    @Override
    public String getVersion() {
        return channel.getVersion();
    }

    @Override
    public void close() {
        channel.close();
    }
}
