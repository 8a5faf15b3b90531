/*
 * Picks the executor for card work: non-serial work goes to JobExecutor and serial work to
 * CardSerialExecutor.
 */
package galvivex;

public class CardChannelFactory {
    public static TaskExecutor createDefaultChannel() {
        return new DirectExecutor();
    }

    public static TaskExecutor createChannel(boolean isCardSerial) {
        if (isCardSerial) {
            // Callers already on the card serial thread get a DirectExecutor and continue on that
            // thread.
            if ("mirovel_card_serial".equals(Thread.currentThread().getName())) {
                AppLog.logDebug("", "当前是卡线程,继续在当前线程执行");
                return new DirectExecutor();
            } else {
                return CardSerialExecutor.getInstance();
            }
        } else {
            return JobExecutor.getInstance();
        }
    }
}
