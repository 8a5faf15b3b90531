/*
 * Runs APDU exchanges with a card reader over Bluetooth LE through the BluetoothLeManager
 * singleton. findSlot stores the address and connects via connectDevice. connectDevice waits up to
 * 30 seconds for the connect callback and enables notifications on the read characteristic once
 * connected. transmit sends a command through exchangeApdu, which writes to the write
 * characteristic and joins the response chunks its callback collects. An empty reply makes
 * transmit reconnect to the address from the latest findSlot call and resend once.
 */
package galvivex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class BluetoothChannel implements CardChannel {

    private static volatile BluetoothChannel instance;


    private final String tag = "BluetoothChannel4";
    private static BluetoothAdapter adapter;
    private ContextHolder bleHelper;
    private BluetoothLeManager miroVel;
    private String lastAddress="";

    /**
     * Double-checked locking on the volatile field creates one shared channel. Only the first call
     * uses its Context; later arguments are ignored.
     */
    public static BluetoothChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothChannel.class) {
                if (instance == null) {
                    instance = new BluetoothChannel(context);
                }
            }
        }
        return instance;
    }

    private BluetoothChannel(Context context) {
        bleHelper = new ContextHolder(context);
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    private String serviceUuid = "49535343-FE7D-4AE5-8FA9-9FAFD205E455";
    private String readUuid = "49535343-1E4D-4BD9-BA61-23C647249616";
    private String writeUuid = "49535343-8841-43F4-A8D4-ECBE34729BB3";

    /**
     * Returns 0 at once if BluetoothLeManager already reports a connection, without enabling
     * notifications again. Otherwise the loop makes times attempts, which is one as written.
     * status is written from the callback, so it lives in a holder instead of a local int. A
     * result of 0 or 1 returns at once. If no callback arrives, status stays 2, the loop sleeps 2
     * seconds and the method returns 2.
     */
    public int connectDevice(BluetoothDevice device) {

        miroVel = BluetoothLeManager.getInstance();
        if (miroVel.isConnected()) {
            return 0;
        }

        // 0: 已连接, 1: 连接失败, 2: 未回调
        IntHolder status = new IntHolder(2);

        int times = 1;
        int connectState = 1;

        for (int i = 0; i < times; i++) {
            CountDownLatch latch = new CountDownLatch(1);

            miroVel.connect(bleHelper.getContext(), device, new BoolCallback() {
                @Override
                public void onResult(boolean aBoolean) {
                    AppLog.logDebug(tag, "是否连上:" + aBoolean);
                    status.value = aBoolean ? 0 : 1;
                    latch.countDown();
                }
            });
            try {
                // A timeout or an interrupt both fall through with whatever status the callback
                // has set, which may still be 2.
                latch.await(30L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }

            connectState = status.value;
            AppLog.logDebug(tag, "remoteServerConnect status:" + connectState);
            if (connectState == 0) {
                // Notifications on the read characteristic are switched on only after a successful
                // connect.
                miroVel.enableNotification(serviceUuid, readUuid);
            }

            if (connectState != 2) {
                return connectState;
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ignore) {
            }

        }

        return connectState;
    }


    /**
     * The address is stored first so transmit can reconnect to it later. Cancelling discovery is
     * attempted, and a failure there is only logged. Returns 1 when no device object comes back,
     * otherwise connectDevice's 0/1/2 code.
     */
    @Override
    public int findSlot(String address) {
        this.lastAddress=address;
        try {
            adapter.cancelDiscovery();
        } catch (Exception e) {
            AppLog.logException(tag, e.getMessage() , e);
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null) {
            AppLog.logDebug(tag, "postDelayed Device not found.  Unable to connectMiroVel.");
            return 1;
        } else {
            return connectDevice(device);
        }
    }

    /**
     * Asks the manager singleton directly, so this works even before connectDevice has set
     * miroVel.
     */
    @Override
    public boolean isConnected() {
        return BluetoothLeManager.getInstance().isConnected();
    }


    /**
     * Sends once. An empty result triggers findSlot on the last address, a 500 ms pause and one
     * resend, whose result is returned even if it is also empty. This method is synchronized
     * together with exchangeApdu, so only one exchange runs at a time on the instance.
     */
    @Override
    public synchronized String transmit(String apdu) throws Exception {
        AppLog.logDebug(tag, "apdu:" + apdu);
        String result = exchangeApdu(apdu);
        if(ParamsEmptyChecker.isEmpty(result)){
            AppLog.logDebug(tag,"重新发送:"+apdu);
        findSlot(lastAddress);
            Thread.sleep(500);
            result =  exchangeApdu(apdu);

        }


        AppLog.logDebug(tag, "result:" + result);
        return result;
    }


    /**
     * Returns "" when sendData reports failure or the link drops while waiting, and any chunks
     * already received are then dropped. Otherwise returns every non-empty chunk, joined in
     * arrival order.
     */
    public synchronized String exchangeApdu(String apdu) throws Exception {
        final List<String> responses = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch latch = new CountDownLatch(1);
        StringCallback callback=new StringCallback() {
            @Override
            public void onResult(String s) {
                if (!ParamsEmptyChecker.isEmpty(s)) {
                    responses.add(s);
                    // Only a chunk ending in "32" releases the latch; other chunks just
                    // accumulate. The list keeps arrival order, including repeated chunks.
                    if (s.endsWith("32")) {
                        latch.countDown();
                    }
                }
            }
        };
        if (!BluetoothLeManager.getInstance().sendData(serviceUuid,writeUuid,apdu,callback)) {
            return "";
        }

        // Polls for up to count rounds of at most 5 seconds each. A round in which the chunk count
        // grew bumps stopCount. Otherwise the loop stops once i - stopCount exceeds stopThread,
        // which is the eighth round overall without new data. Example: with no reply, stopCount
        // stays 0 and the loop breaks at i = 7 after eight waits, about 40 seconds. Once a "32"
        // chunk releases the latch, later awaits return at once.
        int length = 0;
        int stopCount = 0;
        int count = 24;
        int stopThread = 6;
        // 等待分包响应，数据不再增加时提前结束
        for (int i = 0; i < count; i++) {
            if (!isConnected()) {
                return "";
            }
            latch.await(5L, TimeUnit.SECONDS);

            if (responses.size() > length) {
                length = responses.size();
                stopCount++;
                continue;
            }
            if (i - stopCount > stopThread) {
                break;
            }
        }
        StringBuilder r = new StringBuilder();
        // Iterating a synchronizedList needs the list's own lock, because the callback may still
        // be adding chunks.
        synchronized (responses) {
            for (String s : responses) {
                r.append(s);
            }
        }

        return r.toString();
    }


    /**
     * Closes only the manager obtained in connectDevice. Before any connect attempt miroVel is
     * null and nothing happens.
     */
    @Override
    public void close() {
        if (miroVel != null) {
            miroVel.close();
        }
    }

}
