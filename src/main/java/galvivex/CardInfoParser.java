/*
 * Turns a card string into a CardInfo with two MAC-style addresses and a connection PIN.
 * parseCardInfo strips colons, asks isFlipped whether the 00/01 marker ends or starts the string,
 * builds the two twelve-digit hex strings and passes them to deriveConnectPin. That method
 * encrypts a 16-byte block built from their shared five-byte core under a 24-byte triple-DES key.
 * Any exception, such as input shorter than ten characters, makes parseCardInfo return null.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.StringUtils;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.StringAppend;

public class CardInfoParser {

    /**
     * 解析字符串得到卡片信息，出错时返回null
     */
    public static CardInfo parseCardInfo(String _cardInfo) {
        CardInfo cardInfo = null;
        try {
            // 去掉字符串中的:
            String formatCardInfo = _cardInfo.replace(":", "");

            // 判断是否需要反转
            boolean bFlipped = isFlipped(formatCardInfo);
            // Unflipped example: "AA:BB:CC:DD:EE:00" becomes "AABBCCDDEE00", so macBody is
            // "AABBCCDDEE" and the two strings are "AABBCCDDEE00" and "AABBCCDDEE01"; flipped
            // input "00AABBCCDDEE" gives the same macBody with "00" and "01" as prefixes instead.
            String macBody = formatCardInfo.substring(0, 10);
            if (bFlipped) {
                macBody = formatCardInfo.substring(2);
            }
            String btMac3Ori = StringAppend.joinDirect(macBody, "00");
            String btMac4Ori = StringAppend.joinDirect(macBody, "01");
            if (bFlipped) {
                btMac3Ori = StringAppend.joinDirect("00", macBody);
                btMac4Ori = StringAppend.joinDirect("01", macBody);
            }
            cardInfo = new CardInfo();
            cardInfo.initConnectPin = deriveConnectPin(btMac3Ori, btMac4Ori);
            cardInfo.bluetoothMac3 = StringUtils.addColonForMacaddress(btMac3Ori);
            cardInfo.bluetoothMac4 = StringUtils.addColonForMacaddress(btMac4Ori);
            cardInfo.manufacturer = "02";
            cardInfo.cardType = "";
        } catch (Exception e) {
            AppLog.logException("", e.getMessage(), e);
            return null;
        }

        return cardInfo;
    }

    // 计算连接密码
    private static String deriveConnectPin(String btMac3St, String btMac4St) throws Exception {
        String end3str = btMac3St.substring(2);
        String end4str = btMac4St.substring(2);
        // In the flipped case both strings match after their two-digit prefix, so each is reversed
        // character by character to move the prefix to the end; "00123456789A" becomes
        // "A98765432100", which leaves the core nibble-reversed.
        if (end3str.equals(end4str)) {
            // 反转动作
            btMac3St = new StringBuilder(btMac3St).reverse().toString();
            btMac4St = new StringBuilder(btMac4St).reverse().toString();

        }
        // Dropping the last two characters leaves the five-byte core, and if the two cores differ
        // the PIN is the empty string.
        btMac3St = btMac3St.substring(0, btMac3St.length() - 2);
        btMac4St = btMac4St.substring(0, btMac4St.length() - 2);

        if (!btMac3St.equalsIgnoreCase(btMac4St)) {
            return "";
        }
        String btMac2Origin = btMac3St;
        byte[] btMac2Hex = HexStringConvert.parseHexStr2Byte(btMac2Origin.replace(":", ""));
        // 转换一下字节
        String appCsn = "000000000001";
        byte[] appCsnBytes = HexStringConvert.parseHexStr2Byte(appCsn);

        // 转换
        byte[] invertMacby2 = invertBytes(btMac2Hex);
        String invertMac2 = HexStringConvert.parseByte2HexStr(invertMacby2);
        String macApp = HexStringConvert.parseByte2HexStr(btMac2Hex);
        // The block is the core (5 bytes), the six-byte appCsn value, then the bitwise complement
        // of the core (5 bytes), 16 bytes in all, a whole number of 8-byte blocks as ECB with
        // NoPadding requires.
        String des1KeyText = StringAppend.joinDirect(macApp, HexStringConvert.parseByte2HexStr(appCsnBytes), invertMac2);

        byte[] des1Key = HexStringConvert.parseHexStr2Byte(des1KeyText);

        byte[] keyforpin = HexStringConvert.parseHexStr2Byte("YOUR_PIN_DERIVATION_KEY_HEX");
        byte[] desKeyValue = expandDesKey(keyforpin);
        byte[] out = new DesEdeCipher("desede/ECB/NoPadding").encrypt(desKeyValue, des1Key);
        return HexStringConvert.parseByte2HexStr(out);
    }

    /**
     * 取反
     */
    private static byte[] invertBytes(byte[] btMac2Hex) {
        byte[] btInvertMacs = new byte[btMac2Hex.length];

        for (int i = 0; i < btMac2Hex.length; ++i) {
            // Masking with 0xFF gives the unsigned value before complementing, so 0x3C becomes
            // 0xC3.
            int a = 0x00FF & btMac2Hex[i];
            btInvertMacs[i] = (byte) (~a & 0xFF);
        }
        return btInvertMacs;
    }

    /**
     * 判断是否需要反转
     */
    private static boolean isFlipped(String _cardInfo) {
        // "AABBCCDDEE00" ends in "00" and is not flipped, while "00AABBCCDDEE" ends in "EE" and
        // is.
        if (!_cardInfo.endsWith("00") && !_cardInfo.endsWith("01")) {
            return true;
        }
        return false;
    }

    // 16字节密钥扩展为24字节：追加前8字节
    private static byte[] expandDesKey(byte[] desKey) {
        String my16 = HexStringConvert.parseByte2HexStr(desKey);
        // A 16-byte key is 32 hex characters, and appending its first 16 characters gives 48, that
        // is K1 K2 K1 as 24 bytes.
        String my24 = StringAppend.joinDirect(my16, my16.substring(0, 16));
        desKey = HexStringConvert.parseHexStr2Byte(my24);
        return desKey;
    }

}
