/*
 * Sends APDU commands to a secure element through the Open Mobile API, kept as a single
 * process-wide instance. Creating the instance starts binding the SE service; getStatus, via
 * connect and reconnect, then opens a session on the first reader whose name starts with sim, usim
 * or uicc, returning 0 once a session or channel is open and 1 while another attempt is needed.
 * transmit turns each SELECT-by-AID command into a fresh logical channel and sends every other
 * command on the current channel, all as uppercase hex strings. session, channel and the reader
 * texts are shared across these calls; transmit, getStatus and close are synchronized on the
 * instance.
 */
package galvivex;

import android.content.Context;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 *    OMA发送Apdu
 */
public class OmaApduSender implements ApduSender {

    /**
     * Set by connectSeService and read by the connection checks; volatile so a value written on
     * one thread is seen by callers on another.
     */
    private volatile SEService seService;

    /**
     * Holds the application context weakly so reconnect can start binding again later without
     * keeping the context alive.
     */
    private WeakReference<Context> contextRef;
    private Session session = null;
    private Channel channel = null;

    /**
     * Reader summary from the last scan, written by logReaders and cleared at the start of each
     * scan; getAddress returns "" while it is empty.
     */
    private String readersInfo = "";
    /**
     * Name of the reader whose session opened in the last scan; stays "" when none succeeded.
     */
    private String readerName = "";
    /**
     * Receives onReady when the service binding completes, if a listener is still held then.
     */
    private WeakReference<ApduSenderFacade.SessionListener> listenerRef;

    /**
     * Lazily created singleton; volatile for the double-checked locking in getInstance.
     */
    private static volatile OmaApduSender instance = null;

    /**
     * Only the application context is kept; binding starts here unless already connected and
     * completes later through the service callback.
     */
    private OmaApduSender(Context context) {
        contextRef = new WeakReference<Context>(context.getApplicationContext());
        if (seService != null) {
            AppLog.logDebug("OMAAPDUSender", "before start connectMiroVel oma service, isconnected?" + seService.isConnected());
        }
        if (!isServiceConnected()) {
            connectSeService(context);
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static OmaApduSender getInstance(Context context) {
        if (instance == null) {
            synchronized (OmaApduSender.class) {
                if (instance == null) {
                    instance = new OmaApduSender(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds one line such as "SE readers 数量:2, 名称为:A, B" and stores it in readersInfo through the
     * assignment inside the log call.
     */
    private void logReaders(Reader[] readers) {
        if (readers == null) {
            AppLog.logWarning("OMAAPDUSender", "readers null");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < readers.length; i++) {
            if (i == 0) {
                sb.append("SE readers 数量:").append(readers.length).append(", 名称为:").append(readers[i].getName());
            } else {
                sb.append(", ").append(readers[i].getName());
            }
        }
        AppLog.logInfo("OMAAPDUSender", readersInfo = sb.toString());
    }

    /**
     * 打开指定AID的逻辑通道
     *
     * @param aid 要选择的AID
     * @return 选择AID的返回值
     */

    private String selectAid(String aid) throws NullPointerException, IOException, SecurityException, NoSuchElementException, UnsupportedOperationException {

        // Tries to open a session first; reconnect can still fail, which leaves session null or
        // closed.
        if (!isSessionOpen()) { //session未开启
            reconnect();
        }

        if (session == null) {
            AppLog.logError("OMAAPDUSender", "mSession null");
        }

        // Closes every channel of the session and the remembered channel, so at most one logical
        // channel is open once the new one is opened.
        if (isSessionOpen()) {
            session.closeChannels();
            AppLog.logDebug("OMAAPDUSender", "after closeChannels");
        }
        if (channel != null && !channel.isClosed()) {
            channel.close();
        }

        // The AID hex is parsed to bytes, and the select response of the new channel, as hex,
        // becomes this method's return value.
        Channel channelNow = session.openLogicalChannel(HexStringConvert.parseHexStr2Byte(aid));
        AppLog.logDebug("OMAAPDUSender", "after openLogicalChannel");
        // When no channel opens, the session is closed as well, so the next call goes through
        // reconnect again, and "6900" is returned in place of a select response.
        if (channelNow == null) {
            AppLog.logError("OMAAPDUSender", "channel null");
            if (isSessionOpen()) {
                session.close();
            }

            return "6900";
        }

        // Later non-SELECT commands are sent on this channel.
        channel = channelNow;
        return HexStringConvert.parseByte2HexStr(channel.getSelectResponse());
    }

    private void connectSeService(final Context context) {
        try {
            AppLog.logDebug("OMAAPDUSender", "start connectMiroVel oma service");

            // The callback fires once binding completes, and isServiceConnected stays false until
            // then; an error while creating the service is logged and swallowed, leaving seService
            // as it was.
            this.seService = new SEService(context.getApplicationContext(), new SEService.CallBack() {
                @Override
                public void serviceConnected(SEService service) {
                    AppLog.logDebug("OMAAPDUSender", "oma serviceConnected");
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onReady();
                    }
                }
            });
        } catch (Throwable e) {
            AppLog.logError("OMAAPDUSender", e.getMessage(), e);
        }
    }

    private String transmitCommand(String command) throws IOException {
        String apduSend;
        // A null or empty command returns "" without contacting the card.
        if (command == null || command.length() < 1) {
            apduSend = "";
        } else {
            apduSend = command.toUpperCase();

            // SELECT 命令改为打开对应AID的逻辑通道
            if (apduSend.startsWith("00A404")) {
                // For "00A40400051122334455", Lc is "05" (characters 8 and 9), so hexLen is 10 and
                // the AID is characters 10 to 19, "1122334455"; anything after the AID is ignored.
                String lc = apduSend.substring(8, 10);
                //按照字节来
                byte[] b = HexStringConvert.parseHexStr2Byte(lc);

                int hexLen = b[0] * 2;
                String aid = apduSend.substring(10, 10 + hexLen);
                byte[] bytes = HexStringConvert.parseHexStr2Byte(aid);

                // Re-encoding the parsed bytes normalizes the AID text; a null parse result
                // becomes an empty AID.
                String selectAid = HexStringConvert.parseByte2HexStr(bytes == null ? new byte[]{} : bytes);
                AppLog.logDebug("OMAAPDUSender", "AID=" + selectAid);
                apduSend = selectAid(selectAid);
            } else {
                apduSend = transmitRaw(apduSend);
            }
        }
        return apduSend;
    }

    /**
     * Returns 0 when a session or channel is usable and 1 otherwise, including while the service
     * is still binding; the 100 ms pause happens before every attempt.
     */
    private int reconnect() {
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }

        try {
            AppLog.logDebug("OMAAPDUSender", "mSeService=" + seService);
            if (seService != null) {
                AppLog.logDebug("OMAAPDUSender", "mSeService.isConnected()=" + seService.isConnected());
            } else {
                AppLog.logWarning("OMAAPDUSender", "mSeService null");
            }

            // When not yet bound, it starts binding if none is in progress and returns 1 without
            // waiting for the callback.
            if (!isServiceConnected()) {
                if (seService == null && contextRef != null && contextRef.get() != null) {
                    connectSeService(contextRef.get());
                }
                return 1;
            }
            // An open channel or session is reused as-is, so a connected instance does not rescan
            // readers.
            if (isChannelOpen() || isSessionOpen()) {
                AppLog.logDebug("OMAAPDUSender", "channel opened, link success!");
                return 0;
            }
            // Cleared before the scan so getAddress describes only this attempt.
            readersInfo = "";
            readerName = "";
            Reader[] mReaders = seService.getReaders();
            if (mReaders.length < 1) {
                AppLog.logDebug("OMAAPDUSender", "reader.length < 1");
            }

            logReaders(mReaders);
            StringBuilder sbReader = new StringBuilder();

            for (int i = 0; i < mReaders.length; i++) {

                sbReader.setLength(0);
                sbReader.append("reader'name :")
                        .append(mReaders[i].getName())
                        .append(" at index:")
                        .append(i);
                AppLog.logDebug("OMAAPDUSender", sbReader.toString());

                Reader reader = mReaders[i];
                // Names match on their prefix, case-insensitively: "SIM1" or "uicc0" are tried,
                // "eSE1" is skipped.
                if (!reader.getName().regionMatches(true, 0, "sim", 0, 3)
                        && !reader.getName().regionMatches(true, 0, "usim", 0, 4)
                        && !reader.getName().regionMatches(true, 0, "uicc", 0, 4)) {
                    AppLog.logInfo("OMAAPDUSender", mReaders[i].getName() + " 名称不符合要求, 跳过");
                } else {
                    AppLog.logWarning("OMAAPDUSender", mReaders[i].getName() + " 尝试打开oma通道");
                    try {
                        // The first reader whose session opens wins; an exception from one reader
                        // is logged and the loop moves on to the next.
                        session = reader.openSession();

                        AppLog.logDebug("OMAAPDUSender", mReaders[i].getName() + " openSession 结果:" + String.valueOf(session));
                        if (isSessionOpen()) {
                            AppLog.logDebug("OMAAPDUSender", mReaders[i].getName() + " mSession opened, link success!");
                            readerName = mReaders[i].getName();
                            return 0;
                        }
                    } catch (Throwable e) {
                        AppLog.logError("OMAAPDUSender", e.getMessage(), e);
                    }
                }
            }
            // Reached when no reader qualifies or every session failed; control falls through to
            // return 1.
            AppLog.logError("OMAAPDUSender", "所有 Reader 都尝试过了, 都打开 session 失败!");
        } catch (Exception e) {
            // Any other failure, such as getReaders throwing, closes the current channel and the
            // method then returns 1.
            AppLog.logError("OMAAPDUSender", e.getMessage(), e);
            closeChannel();
        }

        return 1;
    }

    private String transmitRaw(final String dataString) throws IOException {
        byte[] data = HexStringConvert.parseHexStr2Byte(dataString);

        // Uses the channel opened by the last SELECT; no reconnect is attempted here.
        byte[] out = channel.transmit(data);

        return HexStringConvert.parseByte2HexStr(out);
    }

    @Override
    public String getAddress() {
        // Empty until a reader scan has run.
        if (ParamsEmptyChecker.isEmpty(readersInfo)) {
            return "";
        }

        return String.format(Locale.getDefault(),
                "%s\n本次连接使用的 Reader 名称为: %s", readersInfo, readerName);
    }

    /**
     * Synchronized so that SELECT handling and channel replacement never interleave between
     * callers; exceptions reach the caller unchanged.
     */
    @Override
    public synchronized String transmit(String command)
            throws NullPointerException, IOException, SecurityException, NoSuchElementException, UnsupportedOperationException {
        try {
            return transmitCommand(command);

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public synchronized int getStatus() {
        //返回1, 表示还需要重新连接; 如果返回0, 表示成功了!
        return connect();
    }

    @Override
    public String getVersion() {
        return "OMA";
    }

    /**
     * Closes only the logical channel; the session and service binding stay open for reuse.
     */
    @Override
    public synchronized void close() {
        closeChannel();
    }

    public int connect() {
        return reconnect();
    }

    public boolean isChannelOpen() {
        if (channel == null) {
            AppLog.logWarning("OMAAPDUSender", "mChannel null");
            return false;
        }
        boolean yes = !channel.isClosed();
        AppLog.logDebug("OMAAPDUSender", "channelOpened:" + yes);
        return yes;
    }

    public boolean isServiceConnected() {
        if (seService == null) {
            return false;
        }
        return seService.isConnected();
    }

    public boolean isSessionOpen() {
        if (session == null) {
            AppLog.logWarning("OMAAPDUSender", "mSession null");
            return false;
        }
        boolean yes = !session.isClosed();
        AppLog.logDebug("OMAAPDUSender", "sessionOpened:" + yes);
        return yes;
    }

    /**
     * channel is set to null only after close returns normally; an exception from close is logged
     * instead.
     */
    public void closeChannel() {
        try {
            if (channel != null) {
                channel.close();
                channel = null;
                AppLog.logDebug("OMAAPDUSender", "close Channel");
            }
        } catch (Exception e) {
            AppLog.logError("OMAAPDUSender", e.getMessage(), e);
        }
    }
}
