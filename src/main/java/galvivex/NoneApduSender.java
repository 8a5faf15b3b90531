/*
 * Channel with no card connection behind it: a lazily created singleton whose transmit and
 * getStatus log and then throw IllegalArgumentException, while getAddress and getVersion both
 * return None and close only logs.
 */
package galvivex;

public final class NoneApduSender implements ApduSender {
    private NoneApduSender() {
    }

    public static NoneApduSender getInstance() {
        return Holder2.INSTANCE;
    }

    @Override
    public String getAddress() {
        return getVersion();
    }

    @Override
    public String transmit(String apdu) throws Exception {
        AppLog.logDebug("NoneAPDUSender", "sendAPDU");
        throw new IllegalArgumentException("非法的机卡通道, 请先进行机卡连接!");
    }

    @Override
    public int getStatus() {
        AppLog.logDebug("NoneAPDUSender", "connectDevice");
        throw new IllegalArgumentException("非法的机卡通道, 请先进行机卡连接!");
    }


    @Override
    public String getVersion() {
        return "None";
    }

    @Override
    public void close() {
        AppLog.logDebug("NoneAPDUSender", "close");
    }

    /**
     * The holder class creates INSTANCE on the first getInstance call, under the JVM's
     * class-initialization guarantees.
     */
    private static class Holder2 {
        private static final NoneApduSender INSTANCE = new NoneApduSender();
    }
}
