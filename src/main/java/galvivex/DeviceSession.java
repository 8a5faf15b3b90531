/*
 * Declares a device session: reset, APDU request, channel selection with a timeout, and session
 * string.
 */
package galvivex;

public interface DeviceSession {

    void reset();

    String request(String apduReq) throws Exception;

    int select(String channelAddress,String channelVersion, int timeoutSeconds);

    String getSession();
}
