/*
 * Drives a smart card through the IF9 card library. It opens the device, authenticates with a key
 * derived from the card's ICCID, sets a padded PIN and generates a key pair. It then fetches a
 * certificate for the public key and writes that certificate back to the card. Later calls read
 * the certificate and public key back under a PIN, and sign hashes. The wbkey field is shared
 * state: initCard replaces it with the derived key before getMac reads it, so the MAC depends on
 * initCard having run first.
 */
package tallalio.com.shanlicasdk.nfc;

import android.app.Activity;
import android.util.Base64;

import com.MILEVIA.smartcardsdk.IF9;
import com.MILEVIA.smartcardsdk.IF9Wrapper;
import com.MILEVIA.smartcardsdk.Utils;

import tallalio.com.shanlicasdk.SM4.SM4Utils;
import tallalio.com.shanlicasdk.Util.SM4;
import tallalio.com.shanlicasdk.card.Card;
import tallalio.com.shanlicasdk.card.Cert;
import tallalio.com.shanlicasdk.face.SendMessage;

public class NFCTool {
    /**
     * Card device handle, taken from a library singleton for the given context and index; the
     * wrapper built on it issues the higher-level card commands.
     */
    private  IF9 smartCardManager = null;
    private Activity context;

    private IF9Wrapper if9Wrapper = null;
    /**
     * Session key read by getMac; initCard overwrites it with getKey()'s result before any MAC is
     * computed.
     */
    private String wbkey = "3F4A0A4A5ED04E574F68587666FA1316";
    private Card card = null;
    /**
     * Master key under which getKey encrypts the ICCID-based value to produce the per-card key.
     */
    private static String rootKey = "404142434445464748494A4B4C4D4E4F" ;
    private static NFCTool nfc = null;

    public NFCTool(Activity context,String index, Card card) {
        this.context = context;
        smartCardManager = IF9.getInstance(context,index);
        if9Wrapper = IF9Wrapper.getInstance(smartCardManager);
        this.card = card;
    }

    /**
     * Takes the ICCID after its first six characters, prefixes "00", and appends the bitwise
     * complement of each resulting byte. The whole hex string is then SM4-encrypted under rootKey.
     * For a trimmed value "00AB" the string before encryption is "00ABFF54". This needs an open
     * device connection, and an ICCID of at least six characters; otherwise substring throws.
     */
    private String  getKey() throws Exception {
        String ICCID = if9Wrapper.Card_ICCID();
        String iccid = "00"+ICCID.substring(6,ICCID.length());
        byte[] bicc = Utils.hexStringToBytes(iccid);
        byte[] biccxor = new byte[bicc.length];
        for (int i = 0; i < bicc.length; i++) {
            biccxor[i] = (byte) (~bicc[i]);
        }
        String t = iccid + Utils.Bytes2HexString(biccxor);
        return SM4.sms4(rootKey, t);
    }



    public void initCard(final String password, final SendMessage back) throws Exception {
        // Any nonzero connect code ends setup at once, with "" sent to back and no close() call.
        int connectResult = smartCardManager.ConnectDev();
        if (0 != connectResult) {
            System.out.println(".."+connectResult);
            back.onSend("");
            return;
        }
        final String pin;
        String publick;
        try {
            wbkey = getKey();

            // Challenge-response step: the card's random value, padded with sixteen zero
            // characters, is SM4-encrypted under the derived key and passed to UseAuth. A result
            // of 1 aborts setup.
            String random = if9Wrapper.CardRandom()+"0000000000000000";
            random = SM4.sms4(wbkey,random);
            int result = if9Wrapper.UseAuth(Utils.hexStringToBytes(random), 1);
            System.out.println(".."+result);
            if (result == 1){
                close();
                back.onSend("");
                return;
            }
            pin = paddpin(password);
            // A CreateUapp result of 1 is not final on its own. The code then sets the PIN via
            // resetPIN with a MAC computed from it, and aborts only if that also returns 1.
            result = if9Wrapper.CreateUapp(pin);

            if (result == 1){
                String mc = getMac(pin);
                result = if9Wrapper.resetPIN(pin,mc);
                if (result == 1){
                    close();
                    back.onSend("");
                    return;
                }
            }
            if (result == 1){
                close();
                back.onSend("");
                return;
            }

            // The card answers "6982" here on failure; any other value is taken as the public key
            // and sent out through Cert to obtain a certificate.
            publick = if9Wrapper.CreateKeyPair(pin);

            System.out.println(".."+publick);
            if ("6982".equals(publick)){
                close();
                back.onSend("");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
            back.onSend("");
            return;
        }

        // Certificate issuance is asynchronous. back receives "1" only after the returned Base64
        // certificate has been imported. It receives "" on an empty reply, an import result of 1,
        // or an exception, and the device is closed in every case.
        Cert cert = new Cert();

        cert.setName(card.getPhone());
        cert.getCet(publick, new SendMessage() {
            @Override
            public void onSend(Object cert) {
                String s = (String) cert;
                if (s.isEmpty()){
                    close();
                    back.onSend("");
                    return;
                }
                try {
                    int i = importCert(s, pin);

                    if (i == 1){
                        close();
                        back.onSend("");
                        return;
                    }

                    close();
                    back.onSend("1");
                } catch (Exception e) {
                    close();
                    back.onSend("");
                    e.printStackTrace();
                }

            }
        });

    }



    /**
     * Decodes the Base64 certificate text to bytes and hands it to the card with the padded PIN.
     * The card's result code is returned unchanged, and initCard treats 1 as failure.
     */
    private int importCert(String cert, String pin) throws Exception {
        byte[] cart ;

        cart = Base64.decode(cert,Base64.DEFAULT);

        return if9Wrapper.ImportCert(false, cart, pin);

    }



    /**
     * Closes the application, then the container, then disconnects. If one step throws, the later
     * steps are skipped and false is returned.
     */
    public boolean close(){

        try {
            //关闭模块
            smartCardManager.CloseApplication();
            smartCardManager.CloseContainer();
            smartCardManager.DisConnectDev();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public boolean connect() throws Exception {

        try {
            // True only when ConnectDev reports 0.
            return 0 == smartCardManager.ConnectDev();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Builds 64 hex characters: an 8-character header, the 32-character padded PIN and a
     * 24-character trailer. It encrypts them with SM4-CBC under wbkey and a zero IV, then takes
     * the last 32 hex characters of the output (its final 16-byte block). The first 8 of those, 4
     * bytes, are returned as the MAC. Expects a pin already padded by paddpin.
     */
    private String getMac(String pin) {
        String mac;
        String plaintxt = "00000001"+pin+"000000018000000000000000";
        SM4Utils sm4 = new SM4Utils();
        sm4.setHexString(true);
        sm4.setIv("00000000000000000000000000000000");
        sm4.setSecretKey(wbkey);
        byte[] arr = sm4.encryptData_CBC(plaintxt);
        mac = Utils.Bytes2HexString(arr);

        int index = mac.length();
        mac = mac.substring(index - 32, index);
        mac = mac.substring(0, 8);
        return mac;
    }

    /**
     * Right-pads with "F" to 32 characters; for "123456" it appends 26 of them. A PIN of 32 or
     * more characters is returned unchanged.
     */
    private String paddpin(String pin){
        int a = 32 - pin.length();
        for (int i = 0; i < a; i++) {
            pin = pin+"F";
        }
        return pin;
    }



    /**
     * Connects itself and pads the PIN. It returns {"-1"} when the device cannot be connected or
     * certificate export throws. It returns {"-2"} when the card answers "6982" or public key
     * export throws. Otherwise it returns {"1", public key hex, certificate}.
     */
    public String[] checkPassword(int bFlag, String pin) {

        int rest=0;
        try {

            rest = smartCardManager.ConnectDev();
            if (0 != rest) {
                return new String[]{-1 + ""};

            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return new String[]{-1 + ""};
        }

        pin = paddpin(pin);

        String result = "";

        try {
            result = if9Wrapper.ExportCert(true, pin);
        }catch (Exception e){
            e.printStackTrace();
            close();
            return new String[]{-1+""};
        }

        if ("6982".equals(result)){
            close();
            return new String[]{-2+""};
        }
        String publicKey;
        try {
            // bFlag is set to 1 here, so ExportPubKey always receives true, whatever the caller
            // passed.
            bFlag = 1;
            publicKey = Utils.Bytes2HexString(if9Wrapper.ExportPubKey(bFlag == 1 ? true : false, pin));
        }catch (Exception e){
            e.printStackTrace();
            close();
            return new String[]{-2+""};
        }

        if ("6982".equals(publicKey)){
            close();
            return new String[]{-2+""};
        }
        return new String[]{1+"",publicKey,result};

    }



    /**
     * Converts the hex hash to bytes, signs it on the card with the given PIN, and returns the
     * signature as hex. It returns "-1" on an exception and "-2" on status "6982". It does not
     * connect the device itself, so a connection must already be open, for example from connect().
     * It closes the device on every path.
     */
    public String getSigndata(String backdata, String password) {

        String signData = "";

        try {
            byte[] bbackdata = Utils.hexStringToBytes(backdata);
            signData = Utils.Bytes2HexString(if9Wrapper.CardSignHash(0, bbackdata,password));
        } catch (Exception e) {
            e.printStackTrace();

            close();
            return "-1";
        }

        if ("6982".equals(signData)){
            close();
            return "-2";
        }

        close();
        return signData;
    }
}
