/*
 * Sends hex-string APDUs to a SIM or UICC secure element through Android's OMAPI. The singleton
 * starts binding SEService when it is created. The bind completes asynchronously on seExecutor,
 * where onConnected clears the binding flag and calls the listener's onReady if a listener is set.
 * transmit passes a SELECT by AID (00A404) to openLogicalChannel, which connects a reader session
 * if none is open, closes the session's channels and opens a fresh logical channel, returning its
 * select response; other non-empty commands go over that channel. getStatus runs connectReader,
 * which returns 0 once a channel or session is open and 1 otherwise, so callers poll it until the
 * service has bound.
 */
package galvivex;

import android.content.Context;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * ApduSender over the Android OMAPI SEService. A process-wide singleton holding one session and one
 * logical channel at a time. transmit, getStatus and close are synchronized on the instance.
 */
public class AndroidOmaApduSender implements ApduSender {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile AndroidOmaApduSender instance;

    /**
     * Replaced on every bind; bindService shuts the previous instance down first.
     */
    private volatile SEService seService;
    /**
     * True from the start of a bind until onConnected or a bind failure; connectReader reads it so
     * it does not start a second bind while one is pending.
     */
    private volatile boolean binding;
    /**
     * SEService delivers its onConnected callback on this single thread, not on the caller's
     * thread.
     */
    private final ExecutorService seExecutor = Executors.newSingleThreadExecutor();
    
    private Session session;
    private Channel channel;
    /**
     * Built by logReaders and cleared at the start of each reader scan; getAddress returns ""
     * while it is empty.
     */
    private String readersInfo = "";
    private String connectedReaderName = "";
    /**
     * Weak reference, so onConnected calls onReady only while the listener is still reachable.
     */
    private WeakReference<ApduSenderFacade.SessionListener> listener;
    /**
     * Held weakly so connectReader can rebind later without keeping the context alive.
     */
    private WeakReference<Context> appContext = null;

    /**
     * The context is used only by the first call that creates the instance; later calls ignore
     * their argument.
     */
    public static AndroidOmaApduSender getInstance(Context context) {
        if (instance == null) {
            synchronized (AndroidOmaApduSender.class) {
                if (instance == null) {
                    instance = new AndroidOmaApduSender(context);
                }
            }
        }
        return instance;
    }

    private AndroidOmaApduSender(Context context) {
        appContext = new WeakReference<>(context.getApplicationContext());
        // seService is still null at this point, so the check is false and a bind always starts;
        // the service is not ready when the constructor returns.
        if (!isServiceConnected()) {
            bindService(context);
        }
    }

    // 记录所有读卡器名称
    private void logReaders(Reader[] readers) {
        // On null input readersInfo keeps its value, which connectReader has already reset to "".
        if (readers == null) {
            AppLog.logWarning("AndroidAPDUSender", "readers null");
            return;
        }

        // Two readers named SIM1 and eSE1 produce the count 2 followed by "SIM1, eSE1".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < readers.length; i++) {
            String temp = (i == 0 ? "SE readers 数量:" + readers.length + ", 名称为:" : ", ") +
                          readers[i].getName();
            sb.append(temp);
        }
        readersInfo = sb.toString();
        AppLog.logInfo("AndroidAPDUSender", readersInfo);
    }

    // 打开逻辑通道
    private String openLogicalChannel(String aid) throws NullPointerException, IOException, SecurityException, NoSuchElementException, UnsupportedOperationException {
        // connectReader's result is not checked; the following steps test the session again
        // themselves.
        if (!isSessionOpen()) {
            connectReader();
        }

        if (session == null) {
            AppLog.logError("AndroidAPDUSender", "mSession null");
        }

        // Closing every channel of the session first keeps at most one logical channel open per
        // session.
        if (isSessionOpen()) {
            session.closeChannels();
            AppLog.logDebug("AndroidAPDUSender", "after closeChannels");
        }

        if (channel != null && channel.isOpen()) {
            channel.close();
        }

        // OMAPI selects the applet with this AID while it opens the channel. If no session was
        // opened, session is null here and a NullPointerException is thrown, which the method
        // declares.
        Channel newChannel = session.openLogicalChannel(HexStringConvert.parseHexStr2Byte(aid));
        AppLog.logDebug("AndroidAPDUSender", "after openLogicalChannel");

        // On a null channel the session is closed and "6900" is returned in place of a select
        // response; the channel field keeps its previous value.
        if (newChannel == null) {
            AppLog.logError("AndroidAPDUSender", "channel null");
            if (isSessionOpen()) {
                session.close();
            }
            return "6900";
        }

        channel = newChannel;
        // For a SELECT command, the hex of this select response is what transmit returns.
        return HexStringConvert.parseByte2HexStr(newChannel.getSelectResponse());
    }

    // 绑定 OMA 服务
    private void bindService(Context context) {
        try {
            AppLog.logDebug("AndroidAPDUSender", "start connectMiroVel oma service");
            
            if (seService != null) {
                seService.shutdown();
            }
            // Set before the SEService constructor runs, so connectReader sees the pending bind at
            // once.
            binding = true;
            
            seService = new SEService(context.getApplicationContext(), 
                seExecutor, 
                new SEService.OnConnectedListener() {
                    @Override
                    public void onConnected() {
                        binding = false;
                        AppLog.logDebug("AndroidAPDUSender", "android oma serviceConnected");
                        if (listener != null && listener.get() != null) {
                            listener.get().onReady();
                        }
                    }
                });
        } catch (Throwable throwable) {
            // Clearing the flag on failure lets a later connectReader start a new bind.
            binding = false;
            AppLog.logException("AndroidAPDUSender", throwable.getMessage(), throwable);
        }
    }

    // 传输命令
    private String transmitCommand(String command) throws IOException {
        // A null or empty command returns "" without touching the card.
        if (command == null || command.length() < 1) {
            return "";
        }

        // Upper-casing makes the SELECT prefix check case-insensitive.
        String cmdUpper = command.toUpperCase();
        if (cmdUpper.startsWith("00A404")) {
            // Characters 8 to 10 hold the length byte. For "00A4040008A000000151000000" the length
            // is 08, so the AID is the 16 characters from index 10, "A000000151000000". Any bytes
            // after the AID are not sent, since opening the channel does its own SELECT.
            int aidLen = HexStringConvert.parseHexStr2Byte(cmdUpper.substring(8, 10))[0];
            byte[] aidBytes = HexStringConvert.parseHexStr2Byte(cmdUpper.substring(10, 10 + aidLen * 2));
            // A null parse result is turned into an empty AID string.
            String aid = HexStringConvert.parseByte2HexStr(aidBytes == null ? new byte[0] : aidBytes);
            AppLog.logDebug("AndroidAPDUSender", "AID=" + aid);
            return openLogicalChannel(aid);
        }
        
        // Uses the channel opened by an earlier SELECT, so a SELECT has to come first.
        return transmitRaw(cmdUpper);
    }

    // 连接读卡器
    private int connectReader() {
        // 1 means not connected and 0 means connected; every failure path returns 1.
        int result = 1;

        try {
            // A 100 ms pause before every attempt; an interrupt is ignored.
            Thread.sleep(100);
        } catch (Exception e) {
            // ignore
        }

        try {
            AppLog.logDebug("AndroidAPDUSender", "mSeService=" + seService);

            if (seService != null) {
                AppLog.logDebug("AndroidAPDUSender", "mSeService.isConnected()=" + seService.isConnected());
            } else {
                AppLog.logWarning("AndroidAPDUSender", "mSeService null");
            }

            // Starts a fresh bind unless one is pending and returns 1 at once; the caller has to
            // retry after the service connects.
            if (!isServiceConnected()) {
                // A new bind needs the application context to still be reachable; otherwise
                // nothing is started.
                if (!binding && appContext != null && appContext.get() != null) {
                    bindService(appContext.get());
                }
                return result;
            }

            // 检查通道是否已经打开，避免重复连接
            if (isChannelOpen()) {
                AppLog.logDebug("AndroidAPDUSender", "channel opened, link success!");
                // An open channel counts as connected without touching the session or the readers.
                return 0;
            }

            // 清空读卡器信息
            readersInfo = "";
            connectedReaderName = "";
            Reader[] readers = seService.getReaders();

            // An empty reader list is only logged; the loop is skipped and the method ends with
            // the failure log and 1.
            if (readers.length < 1) {
                AppLog.logDebug("AndroidAPDUSender", "reader.length < 1");
            }

            logReaders(readers);

            for (int i = 0; i < readers.length; i++) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.setLength(0);
                stringBuilder.append("reader'name :").append(readers[i].getName()).append(" at index:").append(i);
                AppLog.logDebug("AndroidAPDUSender", stringBuilder.toString());

                Reader reader = readers[i];

                // Case-insensitive name-prefix filter: a reader named "SIM1" or "uicc0" is tried,
                // while "eSE1" is skipped.
                if (!reader.getName().regionMatches(true, 0, "sim", 0, 3) &&
                    !reader.getName().regionMatches(true, 0, "usim", 0, 4) &&
                    !reader.getName().regionMatches(true, 0, "uicc", 0, 4)) {
                    AppLog.logInfo("AndroidAPDUSender", readers[i].getName() + " 名称不符合" +
                                    "要求, 跳过");
                } else {
                    AppLog.logWarning("AndroidAPDUSender", readers[i].getName() + " 尝试打开oma通道");
                    try {
                        // Any earlier session is closed before a new one is opened on this reader.
                        if (isSessionOpen()) {
                            session.close();
                        }
                        session = reader.openSession();
                        AppLog.logDebug("AndroidAPDUSender", readers[i].getName() + " " + "openSession " + "结果:" + session);

                        // The first reader that yields an open session wins, and its name is kept
                        // for getAddress.
                        if (isSessionOpen()) {
                            AppLog.logDebug("AndroidAPDUSender", readers[i].getName() + " " + "mSession opened" +
                                             ", link success!");
                            connectedReaderName = readers[i].getName();
                            return 0;
                        }
                    } catch (Throwable e) {
                        // A failure on one reader is logged and the loop moves on to the next
                        // reader.
                        AppLog.logError("AndroidAPDUSender", e.getMessage(), e);
                    }
                }
            }

            AppLog.logError("AndroidAPDUSender", "所有 " + "Reader" + " 都尝试过了" + ", " + "都打开 " +
                             "session " + "失败!");
            
        } catch (Exception e) {
            // Any other exception, such as one from getReaders, closes the channel, and 1 is
            // returned.
            AppLog.logError("AndroidAPDUSender", e.getMessage(), e);
            closeChannel();
        }

        return result;
    }

    // 原始传输
    private String transmitRaw(String hexCommand) throws IOException {
        // The OMAPI response, status word included, is returned as hex.
        byte[] response = channel.transmit(HexStringConvert.parseHexStr2Byte(hexCommand));
        return HexStringConvert.parseByte2HexStr(response);
    }

    // 实现 ApduSender 接口方法
    @Override
    public String getAddress() {
        // The result is empty until a reader scan has listed readers; after that it holds the
        // reader list and the name of the reader in use.
        return ParamsEmptyChecker.isEmpty(readersInfo) ? "" : String.format(Locale.getDefault(),
                "%s\n本次连接使用的 Reader 名称为: %s", readersInfo, connectedReaderName);
    }

    @Override
    public synchronized String transmit(String command) throws NullPointerException, IOException, SecurityException, NoSuchElementException, UnsupportedOperationException {
        try {
            return transmitCommand(command);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public synchronized int getStatus() {
        // May start a bind as a side effect; returns 0 or 1 as connectReader does.
        return reconnect();
    }

    @Override
    public String getVersion() {
        return "OMA-Android";
    }

    @Override
    public synchronized void close() {
        // Only the channel is closed; the session and the service binding stay up.
        closeChannel();
    }

    // 重连
    public int reconnect() {
        return connectReader();
    }

    // 检查通道状态
    public boolean isChannelOpen() {
        if (channel == null) {
            AppLog.logWarning("AndroidAPDUSender", "mChannel null");
            return false;
        }
        boolean opened = channel.isOpen();
        AppLog.logDebug("AndroidAPDUSender", "channelOpened:" + opened);
        return opened;
    }

    // 检查服务状态
    public boolean isServiceConnected() {
        if (seService == null) {
            return false;
        }
        // Stays false while a bind is pending, until SEService reports a connection.
        return seService.isConnected();
    }

    // 检查会话状态
    public boolean isSessionOpen() {
        if (session == null) {
            AppLog.logWarning("AndroidAPDUSender", "mSession null");
            return false;
        }
        // Counts as open whenever a session exists and OMAPI does not report it closed.
        boolean opened = !session.isClosed();
        AppLog.logDebug("AndroidAPDUSender", "sessionOpened:" + opened);
        return opened;
    }

    // 关闭通道
    public void closeChannel() {
        try {
            if (channel != null) {
                // The field is cleared only after a successful close; a close error is logged and
                // the reference is kept.
                channel.close();
                channel = null;
                AppLog.logDebug("AndroidAPDUSender", "close Channel");
            }
        } catch (Exception e) {
            AppLog.logError("AndroidAPDUSender", e.getMessage(), e);
        }
    }
}
