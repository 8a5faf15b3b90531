/*
 * Sends hex-encoded APDUs to an NFC card over IsoDep. getStatus connects using the intent held by
 * NFCManager and reports 0 when connected and 1 otherwise. transmit converts each hex command to
 * bytes, exchanges it with the tag and returns the hex reply. close drops the connection but keeps
 * the tag, so a later getStatus can connect again.
 */
package galvivex;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.mirovel.sec.libciss.channel.nfc.NFCManager;

import tech.mirovel.dove.security.HexStringConvert;

public class NfcApduSender implements ApduSender {

    private NfcAdapter adapter;
    private IsoDep tag;

    public NfcApduSender(Context context) {
        adapter = NfcAdapter.getDefaultAdapter(context);
    }

    public int connectTag(Intent intent) {
        // Only tag-discovery intents are used; any other intent leaves the current tag as is and
        // just reports its state.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {//通过Intent获取Tag信息
            Tag tagRaw = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tagRaw != null) {

                // An already connected tag is kept and reported as 0, even if the intent carries a
                // different tag.
                if (tag == null || !tag.isConnected()) {
                    try {
                        tag = IsoDep.get(tagRaw);//获取IsoDep 对象
                        tag.connect();//建立连接
                    } catch (Exception e) {
                        AppLog.logException("NFCAPDUSender", e.getMessage(), e);
                    }
                } else {
                    return 0;
                }

            }
        }

        return tag == null ? 1 : (!tag.isConnected() ? 1 : 0);
    }

    @Override
    public String getAddress() {
        return getVersion();
    }

    @Override
    public String transmit(String apdu) throws Exception {
        byte[] apduBytes = HexStringConvert.parseHexStr2Byte(apdu);
        return HexStringConvert.parseByte2HexStr(tag.transceive(apduBytes));
    }

    @Override
    public int getStatus() {
        AppLog.logDebug("APDUSender", "NFCAPDUSender connectDevice");
        return connectTag(NFCManager.getIntent());
    }


    @Override
    public String getVersion() {
        return "NFC";
    }

    @Override
    public void close() {
        if (tag != null && tag.isConnected()) {
            try {
                tag.close();
            } catch (Exception e) {
                AppLog.logException("NFCAPDUSender", "NFC_CLOSE_Exception...", e);
            }
        }
    }


}
