/*
 * Drives a smart card through hex command strings and offers device queries, PIN handling,
 * container and key management, certificates and files, symmetric cipher calls, OTP codes, and
 * installing and deleting applications through the MiroVelLiteService interface. Every exchange
 * goes through one logging wrapper around the given sender. Most methods follow one pattern: build
 * a hex command, transmit it, check the status word, strip it, and read fields at fixed hex
 * offsets. Exceptions other than MiroVelCardException are wrapped as code 999999. Two fields link
 * calls: selectedAid, set by the three select methods, and containerIndex, set by openContainer
 * and read by the key pair, certificate, public key, signing, hashing and symmetric cipher
 * methods, so openContainer must run before those. Files and certificates share one layout: a
 * two-byte big-endian length at offset 0, then the content at offset 2.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.card.entity.ActivateInit;
import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.ciss.utils.Ints;
import com.mirovel.sec.libciss.ciss.utils.StringUtils;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.CovertUtil;
import tech.mirovel.dove.util.ICCIDSwap;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.StringAppend;
import tech.mirovel.dove.util.StringSegmentReader;

/**
 * Instances keep the selected application and the open container between calls, so what a later
 * call reads or writes depends on which select or open method ran last.
 */
public final class MiroVelCardDriver implements MiroVelLiteService {

    /**
     * Built by turning the hex bytes into a String with the platform default charset.
     * openMainSecureElement stores it in selectedAid after selecting the same hex id, so
     * enumContainerId reports this value as uDunId while that element is selected.
     */
    private static final String DEFAULT_AID =
            new String(HexStringConvert.parseHexStr2Byte("A1A1F01C0000F0000000000002"));

    /**
     * Every command passes through this logging wrapper around the raw sender given to the
     * constructor. getChannel returns the wrapper, not the raw sender.
     */
    private ApduSender transport;
    /**
     * Id of the last application selected with a success status; it starts empty and changes only
     * after a select succeeds. getVersion compares it with the default application's text id, and
     * enumContainerId copies it into each entry.
     */
    private String selectedAid = "";
    /**
     * Index from the last openContainer call, 0 until one succeeds. The odd and even key ids of a
     * container are derived from it with encodeOddHex and encodeEvenHex.
     */
    private byte containerIndex = 0;
    /**
     * Replaced by the algFlag given to createUDun, but only once that call has sent all its
     * commands successfully.
     */
    private int keyAlgorithm = 5;
    /**
     * Records which tag, A2 or FB, answered the serial query in getDevInfo or
     * getDevInfoForActivator; if neither answers, it keeps its previous value.
     */
    private String serialFileTag = "";

    public MiroVelCardDriver(Context context, ApduSender raw) {
        this.transport = new LoggingApduSender(raw);
    }

    @Override
    public String getSessionKey() {
        return "SKFJavaCardSDK";
    }

    @Override
    public ApduSender getChannel() {
        return transport;
    }

    @Override
    public UKInfo getDevInfo() throws MiroVelCardException {
        try {
            openMainSecureElement();
            // Tag A2 is queried first; FB is tried only when A2 does not return success.
            String response = transport.transmit("80ca00a200");
            boolean sn = CardUtil.isSuccessStatus(response);
            if (sn) {
                serialFileTag = "A2";
            }
            if (!sn) {
                response = transport.transmit("80ca00FB00");
                sn = CardUtil.isSuccessStatus(response);
                if (sn) {
                    serialFileTag = "FB";
                }
            }
            if (!sn) {
                throw new MiroVelCardException(300006);
            }
            // Skips the first two body bytes and keeps the next eight, hex chars 4 to 19. A body
            // shorter than 20 hex chars throws StringIndexOutOfBoundsException, which surfaces as
            // 999999.
            String serial = CardUtil.stripStatusWord(response).substring(4, 20);
            String mac = "";
            String macResp = transport.transmit("80CA00A600");
            if (ParamsEmptyChecker.isEmpty(macResp)) {
                CardUtil.checkStatusWord(macResp);
            }
            String macStripped = CardUtil.stripStatusWord(macResp);
            // The MAC is six bytes at body hex chars 16 to 28 and is formatted as colon-separated
            // pairs. When the body is empty or one byte, mac stays empty and readMacAddress is
            // tried later instead.
            if (!ParamsEmptyChecker.isEmpty(macStripped) && macStripped.length() > 2) {
                String rawMac = macStripped.substring(16, 28);
                mac = formatMac(rawMac);
            }
            UKInfo info = new UKInfo();
            // appletVersion and chipVersion are placeholders: readCardInfo overwrites them from
            // its response, unless that exchange fails with an exception other than
            // MiroVelCardException, which is only logged.
            info.appletVersion = "0100";
            info.chipVersion = "0100";
            info.syncFlag = "01";
            info.isSupportSM2 = "01";
            info.isSupportRSA1024 = "01";
            info.isSupportRSA2048 = "01";
            info.totalSpace = "01CC";
            info.manufacturerId = "02";
            info.operatorId = "00";
            info.serialNumber = serial;
            // Activation state and card data are read from the default application, so it is
            // selected only after the serial and MAC queries on the main element are done.
            openDefaultUDun();
            String d = transport.transmit("80AC000000");
            // Success is judged from the status word alone; the body is checked only when the
            // status is success.
            boolean isActiveCode = CardUtil.isSuccessStatus(CardUtil.getStatusWord(d));
            // A first body byte of 00 is what activateInit reports as not activated. Here it stops
            // the call with 300005 before the MAC and card data are filled.
            if (isActiveCode && CardUtil.stripStatusWord(d).startsWith("00")) {
                throw new MiroVelCardException(300005, ErrorMessageTable.getErrorMessage(300005));
            }
            // A MAC from tag A6 wins. Otherwise readMacAddress is tried, and if it fails the
            // failure is only logged and macV4 stays unset.
            if (ParamsEmptyChecker.isEmpty(mac)) {
                fillMacAddress(info);
            } else {
                info.macV4 = mac;
            }
            readCardInfo(info);
            return info;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public UKInfo getDevInfoForActivator() {
        UKInfo info = new UKInfo();
        try {
            openMainSecureElement();
            String response = transport.transmit("80ca00a200");
            boolean sn = CardUtil.isSuccessStatus(response);
            if (sn) {
                serialFileTag = "A2";
            }
            if (!sn) {
                response = transport.transmit("80ca00FB00");
                sn = CardUtil.isSuccessStatus(response);
                if (sn) {
                    serialFileTag = "FB";
                }
            }
            String snResult = CardUtil.stripStatusWord(response);
            String mac = "";
            // The serial and MAC are read only when the serial body reaches 20 hex chars, which
            // also keeps substring(4, 20) in range. A failed serial query with a short body skips
            // both.
            if (snResult.length() >= 20) {
                info.serialNumber = snResult.substring(4, 20);
                String d = transport.transmit("80CA00A600");
                if (ParamsEmptyChecker.isEmpty(d)) {
                    CardUtil.checkStatusWord(d);
                }
                String macStripped = CardUtil.stripStatusWord(d);
                if (!ParamsEmptyChecker.isEmpty(macStripped) && macStripped.length() > 2) {
                    String rawMac = macStripped.substring(16, 28);
                    mac = formatMac(rawMac);
                }
            }
            // Unlike getDevInfo, the defaults are set after the serial read. An exception during
            // that read therefore leaves them unset in the returned info.
            info.appletVersion = "0100";
            info.chipVersion = "0100";
            info.syncFlag = "01";
            info.isSupportSM2 = "01";
            info.isSupportRSA1024 = "01";
            info.isSupportRSA2048 = "01";
            info.totalSpace = "01CC";
            info.manufacturerId = "02";
            info.operatorId = "00";
            openDefaultUDun();
            if (ParamsEmptyChecker.isEmpty(mac)) {
                fillMacAddress(info);
            } else {
                info.macV4 = mac;
            }
            readCardInfo(info);
        } catch (Exception e) {
            AppLog.logWarningException(getSessionKey(), e.getMessage(), e);
        }
        return info;
    }

    /**
     * Parses one 00C5 response: ICCID from body hex chars 8 to 28, IMSI from 30 to 46 when
     * present, applet version from chars 0 to 4 and chip version from 4 to 8. MiroVelCardException
     * propagates, including the 999999 that readIccid and readImsi wrap around their own failures.
     * Other exceptions are logged, and the fields keep their earlier values.
     */
    private void readCardInfo(UKInfo info) throws MiroVelCardException {
        try {
            String response = transport.transmit("00C5000000");
            CardUtil.checkStatusWord(response);
            info.iccid = readIccid(response);
            info.imsi = readImsi(response);
            String stripped = CardUtil.stripStatusWord(response);
            info.appletVersion = stripped.substring(0, 4);
            info.chipVersion = stripped.substring(4, 8);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            AppLog.logWarningException(getSessionKey(), e.getMessage(), e);
        }
    }

    /**
     * Appends 80 and then 00 bytes until the hex holds whole 8-byte blocks, adding a full block
     * when it already does. Example: 10 bytes gives paddingLen 8 - 2 = 6, so 80 plus five 00 bytes
     * makes 16 bytes; 16 bytes gives paddingLen 8, so 80 plus seven 00 bytes. Assumes sb holds an
     * even number of hex chars.
     */
    private void padIso9797(StringBuilder sb) {
        int byteCount = sb.length() / 2;
        int paddingLen = 8 - (byteCount % 8);
        sb.append("80");
        for (int i = 0; i < paddingLen - 1; i++) {
            sb.append("00");
        }
    }

    /**
     * Pads to the next multiple of 16 bytes, and each pad byte holds the pad count. Example: 20
     * bytes gives paddingLen 16 - 4 = 12, so twelve 0C bytes are added for 32 bytes. A length
     * already a multiple of 16 would gain sixteen 10 bytes, which is why decryptBySymmetricKey
     * calls this only when the length is not a multiple of 16.
     */
    private byte[] padToBlock(byte[] data) {
        String hexStr = HexStringConvert.parseByte2HexStr(data);
        StringBuilder sb = new StringBuilder();
        sb.append(hexStr);
        int paddingLen = 16 - data.length % 16;
        String padDataStr = HexStringConvert.parseByte2HexStr((byte) paddingLen);
        for (int i = 0; i < paddingLen; i++) {
            sb.append(padDataStr);
        }
        return HexStringConvert.parseHexStr2Byte(sb.toString());
    }

    /**
     * Lets device-info reads go on when the 80C8 query fails: the exception is logged and macV4
     * keeps its previous value.
     */
    private void fillMacAddress(UKInfo info) {
        try {
            info.macV4 = readMacAddress();
        } catch (Exception e) {
            AppLog.logWarningException(getSessionKey(), e.getMessage(), e);
        }
    }

    /**
     * Returns the primary response on success, and otherwise the fallback response whatever its
     * status. Callers must test the result themselves, as getSkfDevInfo does.
     */
    private String queryWithFallback(String primaryTag, String fallbackTag) throws Exception {
        String result = transport.transmit("80ca00" + primaryTag + "00");
        if (CardUtil.isSuccessStatus(result)) {
            return result;
        }
        return transport.transmit("80ca00" + fallbackTag + "00");
    }

    /**
     * Twelve hex chars become six upper-case pairs joined by colons, so a1b2c3d4e5f6 gives
     * A1:B2:C3:D4:E5:F6. Any other non-empty length is only upper-cased, and empty input yields an
     * empty string.
     */
    private String formatMac(String raw) {
        String result;
        if (ParamsEmptyChecker.isEmpty(raw)) {
            result = "";
        } else if (raw.length() != 12) {
            result = raw.toUpperCase();
        } else {
            StringBuilder macBuilder = new StringBuilder();
            for (int i = 0; i < raw.length(); i += 2) {
                if (i != 0) {
                    macBuilder.append(":");
                }
                macBuilder.append(raw.charAt(i));
                macBuilder.append(raw.charAt(i + 1));
            }
            result = macBuilder.toString().toUpperCase();
        }
        return result;
    }

    /**
     * Hex-encodes the text's bytes in the default charset and appends FF bytes up to 32 hex chars,
     * which is 16 bytes. Example: 123456 is 6 bytes, or 12 hex chars, plus ten FF bytes. Text
     * longer than 16 bytes comes back unpadded and longer than 32 chars, so the fixed Lc values in
     * the callers assume at most 16 bytes.
     */
    private static String padPinHex(String pin) {
        StringBuilder sb = new StringBuilder();
        sb.append(HexStringConvert.parseByte2HexStr(pin.getBytes()));
        int len = sb.length();
        if (len != 32) {
            while (sb.length() < 32) {
                sb.append("FF");
            }
        }
        return sb.toString();
    }

    @Override
    public int resetAdminPin(String newPin) throws MiroVelCardException {
        try {
            String paddedPin = padPinHex(newPin);
            String apdu = "80F40100120606" + paddedPin;
            String response = transport.transmit(apdu);
            CardUtil.checkStatusWord(response);
            return 1;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public int resetPin(String newPin) throws MiroVelCardException {
        try {
            String paddedPin = padPinHex(newPin);
            String apdu = "80F40000120606" + paddedPin;
            String response = transport.transmit(apdu);
            CardUtil.checkStatusWord(response);
            return 1;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Encrypts the old and new padded PINs, 32 bytes together, with Sm4CipherUtils under the
     * padded old PIN. It sends the first 64 hex chars, matching Lc 0x20 = 32 bytes, with P1 00 and
     * P2 01. createUDun uses this to replace an application's initial PIN.
     */
    public int changePin(String oldPin, String newPin) throws MiroVelCardException {
        try {
            String paddedOld = padPinHex(oldPin);
            String paddedNew = padPinHex(newPin);
            String ct = Sm4CipherUtils.encryptToHex(paddedOld + paddedNew, paddedOld).substring(0, 64);
            String apdu = "80F4000120" + ct;
            String response = transport.transmit(apdu);
            CardUtil.checkStatusWord(response);
            return 1;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Same construction as changePin, but the padded challenge takes the old PIN's place as both
     * key and first half, and P1 is 01. getVersion calls it with fixed values before generating a
     * key pair on the default application.
     */
    public int verifyPinWithChallenge(String challenge, String pin) throws MiroVelCardException {
        try {
            String paddedChallenge = padPinHex(challenge);
            String paddedPin = padPinHex(pin);
            String ct = Sm4CipherUtils.encryptToHex(paddedChallenge + paddedPin, paddedChallenge).substring(0, 64);
            String apdu = "80F4010120" + ct;
            String response = transport.transmit(apdu);
            CardUtil.checkStatusWord(response);
            return 1;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public String getVersion() throws MiroVelCardException {
        try {
            String response = transport.transmit("00C900" + HexStringConvert.parseByte2HexStr((byte) 0x10));
            if (CardUtil.isSuccessStatus(CardUtil.getStatusWord(response))) {
                return CardUtil.stripStatusWord(response);
            }
            // The fixed verify runs only when the default application is the selected one; other
            // applications go straight to key generation.
            if ("FMSH.DC.APP".equals(selectedAid)) {
                verifyPinWithChallenge("123456", "123456");
            }
            // No key pair yet: generate it, then read the public key again
            CardUtil.checkStatusWord(transport.transmit("004710" + HexStringConvert.parseByte2HexStr((byte) 0x10) + "020200"));
            String retry = transport.transmit("00C900" + HexStringConvert.parseByte2HexStr((byte) 0x10));
            CardUtil.checkStatusWord(retry);
            return CardUtil.stripStatusWord(retry);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public PinVerifyResult verifyPin(String pin, int pinType) throws MiroVelCardException {
        if (pinType == 0) {
            return checkPinLegacy(pin);
        } else if (1 == pinType) {
            return verifyPinNoType(pin);
        } else {
            throw new IllegalArgumentException("pinType 不正确:" + pinType);
        }
    }

    @Override
    public String getRandom(int length) throws MiroVelCardException {
        return readRandom(length);
    }

    /**
     * Always asks the card for 16 bytes, Le 0x10, and returns the first length bytes as hex, so 8
     * gives 16 hex chars and 16 gives 32. Other lengths are rejected with 500001 before anything
     * is sent.
     */
    public String readRandom(int length) throws MiroVelCardException {
        String result;
        if (length != 8 && length != 16) {
            throw new MiroVelCardException(500001, "参数错误");
        }
        try {
            String response = transport.transmit("0084000010");
            CardUtil.checkStatusWord(response);
            result = CardUtil.stripStatusWord(response).substring(0, length * 2);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
        return result;
    }

    @Override
    public PinVerifyResult verifyPinNoType(String pin) throws MiroVelCardException {
        PinVerifyResult resp;
        if (ParamsEmptyChecker.isEmpty(pin)) {
            throw new MiroVelCardException(500001, "参数错误");
        }
        try {
            PinVerifyResult pinResult = new PinVerifyResult();
            String hexPin = HexStringConvert.parseByte2HexStr(pin.getBytes());
            String sm3Part = HexStringConvert.parseByte2HexStr(Sm3Digest.digest(HexStringConvert.parseHexStr2Byte(hexPin))).substring(0, 32);
            String random16 = getRandom(16);
            String encrypted = Sm4CipherUtils.encryptToHex(random16, sm3Part).substring(0, 32);
            String response = transport.transmit("0020010010" + encrypted);
            String sw = CardUtil.getStatusWord(response);
            if (CardUtil.isSuccessStatus(sw)) {
                pinResult.position = 0;
                return pinResult;
            }
            // Every failure sets position 1. A 6988 status changes it to 3 and a 6987 status to 4,
            // both with count 0. For a 63Cx status, count is taken from the last status digit.
            pinResult.position = 1;
            if ("63C".equalsIgnoreCase(sw.substring(0, 3))) {
                pinResult.count = Ints.toInt(sw.substring(3), 10) + 1;
            } else if ("6988".equals(sw)) {
                pinResult.count = 0;
                pinResult.position = 3;
            } else if ("6987".equals(sw)) {
                pinResult.count = 0;
                pinResult.position = 4;
            }
            resp = pinResult;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
        return resp;
    }

    /**
     * Same challenge encryption as verifyPinNoType, but VERIFY uses P1 00. A 6987 status is not
     * singled out and leaves position at 1.
     */
    public PinVerifyResult checkPinLegacy(String pin) throws MiroVelCardException {
        PinVerifyResult resp;
        if (ParamsEmptyChecker.isEmpty(pin)) {
            throw new MiroVelCardException(500001, "参数错误");
        }
        try {
            PinVerifyResult pinResult = new PinVerifyResult();
            String hexPin = HexStringConvert.parseByte2HexStr(pin.getBytes());
            String sm3Part = HexStringConvert.parseByte2HexStr(Sm3Digest.digest(HexStringConvert.parseHexStr2Byte(hexPin))).substring(0, 32);
            String random16 = getRandom(16);
            String encrypted = Sm4CipherUtils.encryptToHex(random16, sm3Part).substring(0, 32);
            String response = transport.transmit("0020000010" + encrypted);
            String sw = CardUtil.getStatusWord(response);
            if (CardUtil.isSuccessStatus(sw)) {
                pinResult.position = 0;
                return pinResult;
            }
            pinResult.position = 1;
            if ("63C".equalsIgnoreCase(sw.substring(0, 3))) {
                pinResult.count = Ints.toInt(sw.substring(3), 10) + 1;
            } else if ("6988".equals(sw)) {
                pinResult.count = 0;
                pinResult.position = 3;
            }
            resp = pinResult;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
        return resp;
    }

    @Override
    public String getOtp(byte[] data1, byte[] data2, String otauthTime, int length) throws MiroVelCardException {
        int totalLen = 0;
        if (data1 != null && data1.length != 8) {
            throw new MiroVelCardException(500004, "T长度错误！");
        }
        if (data2 != null) {
            if (data2.length != 4) {
                throw new MiroVelCardException(500004, "C长度错误！");
            }
            totalLen = 0 + 4;
        }
        if (data1 != null) {
            totalLen += 8;
        }
        if (otauthTime != null) {
            if (otauthTime.length() < 4) {
                throw new MiroVelCardException(500004, "Q长度错误！");
            }
            totalLen += otauthTime.length();
        }
        if (totalLen == 0) {
            throw new MiroVelCardException(500004, "参数错误！");
        }
        if (length < 6) {
            throw new MiroVelCardException(500004, "N长度不得小于6");
        }
        // Rounds the total up to whole 16-byte blocks, at least one. Example: 8 + 4 + a 6-char
        // time gives 18, and (17 / 16 + 1) * 16 = 32. Unused tail bytes stay zero.
        int padLen = ((totalLen - 1) / 16 + 1) * 16;
        byte[] xorBlock = new byte[padLen];
        int offset = 0;
        if (data1 != null) {
            System.arraycopy(data1, 0, xorBlock, 0, 8);
            offset = 0 + 8;
        }
        if (data2 != null) {
            System.arraycopy(data2, 0, xorBlock, offset, 4);
            offset += 4;
        }
        if (otauthTime != null) {
            byte[] qBytes = otauthTime.getBytes(StandardCharsets.UTF_8);
            // The parts are laid out in the fixed order data1, data2, time, each placed directly
            // after the previous part that is present.
            System.arraycopy(qBytes, 0, xorBlock, offset, otauthTime.length());
        }
        byte[] s = new byte[16];
        try {
            byte[] K = HexStringConvert.parseHexStr2Byte("00000000000000000000000000000000");
            CardCommands commands = new CardCommands(transport);
            byte[] resultResp = commands.symmetricCrypt(0, (byte) 32, true, 2, K, xorBlock);
            // Only the final 16 bytes of the card's reply are used; any earlier bytes are ignored.
            System.arraycopy(resultResp, resultResp.length - 16, s, 0, 16);
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
        // Sum of the four big-endian 32-bit words of S, taken as an unsigned 32-bit value
        int word1 = (s[0] & 0xff) << 24 | (s[1] & 0xff) << 16 | (s[2] & 0xff) << 8 | s[3] & 0xff;
        int word2 = (s[4] & 0xff) << 24 | (s[5] & 0xff) << 16 | (s[6] & 0xff) << 8 | s[7] & 0xff;
        int word3 = (s[8] & 0xff) << 24 | (s[9] & 0xff) << 16 | (s[10] & 0xff) << 8 | s[11] & 0xff;
        int word4 = (s[12] & 0xff) << 24 | (s[13] & 0xff) << 16 | (s[14] & 0xff) << 8 | s[15] & 0xff;
        long I = (word1 + word2 + word3 + word4) % 4294967296L;
        // The int sum can wrap negative, and % keeps the sign, so a negative value is moved into 0
        // to 2^32 - 1 before reduction by 10^length. Example: length 6 and an unsigned sum of
        // 4294004321 give 4294004321 % 1000000 = 4321.
        long j = (I < 0L ? I + 4294967296L : I) % (long) Math.pow(10.0d, (double) length);
        String text = Long.toString(j);
        StringBuilder sb = new StringBuilder();
        int i = text.length();
        // Pads on the left with zeros so the code always has exactly length digits; 4321 with
        // length 6 becomes 004321.
        while (i < length) {
            sb.append('0');
            i++;
        }
        sb.append(text);
        return sb.toString();
    }

    @Override
    public void importOtpKey(String keyHex) throws MiroVelCardException {
        try {
            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyHex);
            CardCommands commands = new CardCommands(transport);
            commands.writeData("1F", keyBytes, 0);
            String deviceKeyHex = StringAppend.joinDirect("80D4", HexStringConvert.parseByte2HexStr((byte) 0x60), HexStringConvert.parseByte2HexStr((byte) 0x10));
            String deviceKeyResp = transport.transmit(deviceKeyHex);
            CardUtil.checkStatusWord(deviceKeyResp);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void openContainer(String containerId) throws MiroVelCardException {
        if (ParamsEmptyChecker.isEmpty(containerId)) {
            throw new MiroVelCardException(300001, "非法的ContainerId");
        }
        try {
            CardCommands commands = new CardCommands(transport);
            containerIndex = commands.findKeyIndex(containerId);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void genSignKeyPair(int algFlag) throws MiroVelCardException {
        try {
            String createResp;
            String idHex = CardCommands.encodeOddHex(containerIndex);
            String alg = "";
            String useCount = "";
            if (algFlag == 1) {
                alg = "00";
                useCount = "0400";
            } else if (algFlag == 2) {
                alg = "00";
                useCount = "0800";
            } else if (algFlag == 3) {
                alg = "10";
                useCount = "0200";
            }
            createResp = StringAppend.joinDirect("0047", alg, idHex, "02", useCount);
            CardUtil.checkStatusWord(transport.transmit(createResp));
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void importCertificate(boolean isSign, byte[] certData) throws MiroVelCardException {
        try {
            String keyId;
            if (isSign) {
                keyId = CardCommands.encodeOddHex(containerIndex);
            } else {
                keyId = CardCommands.encodeEvenHex(containerIndex);
            }
            byte[] lenBytes = new byte[2];
            lenBytes[0] = (byte) ((certData.length / 256) & 0xff);
            lenBytes[1] = (byte) (certData.length & 0xff);
            CardCommands commands = new CardCommands(transport);
            commands.writeData(keyId, certData, 2);
            commands.writeData(keyId, lenBytes, 0);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public byte[] exportCertificate(boolean isSign) throws MiroVelCardException {
        try {
            String keyId;
            if (isSign) {
                keyId = CardCommands.encodeOddHex(containerIndex);
            } else {
                keyId = CardCommands.encodeEvenHex(containerIndex);
            }
            CardCommands commands = new CardCommands(transport);
            byte[] lenBytes = commands.readData(keyId, 0, 2);
            int length = ((lenBytes[0] & 255) * 256) + (lenBytes[1] & 255);
            if (length == 0) {
                throw new MiroVelCardException(300003, "证书不存在");
            }
            return commands.readData(keyId, 2, length);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void deleteContainer(String containerId) throws MiroVelCardException {
        if (ParamsEmptyChecker.isEmpty(containerId)) {
            throw new MiroVelCardException(300001, "非法的ContainerId");
        }
        try {
            CardCommands commands = new CardCommands(transport);
            byte keyIndex = commands.findKeyIndex(containerId);
            commands.clearKeyPair(keyIndex);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public List<ContainerIdInfo> enumContainerId() throws MiroVelCardException {
        try {
            List<ContainerIdInfo> arrayList = new ArrayList<>();
            String p1 = transport.transmit("00C3000000");
            CardUtil.checkStatusWord(p1);
            String idList = CardUtil.stripStatusWord(p1);
            if (ParamsEmptyChecker.isEmpty(idList)) {
                return arrayList;
            }
            byte[] bK = HexStringConvert.parseHexStr2Byte(idList);
            String p2 = transport.transmit("00C2000000");
            CardUtil.checkStatusWord(p2);
            String mdList = CardUtil.stripStatusWord(p2);
            byte[] bM = HexStringConvert.parseHexStr2Byte(mdList);
            int K = idList.length() / 2;
            int M = mdList.length() / 2;
            CardCommands commands = new CardCommands(transport);
            for (int n = 0; n < K; n++) {
                ContainerIdInfo idInfo = new ContainerIdInfo();
                // Every entry takes whatever application id was selected last, not one read from
                // the card.
                idInfo.uDunId = selectedAid;
                byte currentId = bK[n];
                idInfo.containerId = commands.readKeyName(currentId);
                // Each key record is 4 bytes: key id, algorithm type, key length (2 bytes)
                for (int index = 0; index < M; index += 4) {
                    byte keyId = bM[index];
                    // Record type 1 with length 128 gives algFlag 1, and with length 256 gives 2;
                    // record type 2 gives 3. When both pairs exist, the later matching record
                    // decides algFlag.
                    if (keyId == currentId * 2) {
                        idInfo.hasEncKeypair = true;
                        if (bM[index + 1] == 1) {
                            if (128 == (bM[index + 2] & 0xff) * 256 + (bM[index + 3] & 0xff)) {
                                idInfo.algFlag = 1;
                            } else if (256 == bM[index + 2] * 256 + bM[index + 3]) {
                                idInfo.algFlag = 2;
                            }
                        } else if (bM[index + 1] == 2) {
                            idInfo.algFlag = 3;
                        }
                    }
                    if (keyId == currentId * 2 - 1) {
                        idInfo.hasSignKeypair = true;
                        if (bM[index + 1] == 1) {
                            if (128 == (bM[index + 2] & 0xff) * 256 + (bM[index + 3] & 0xff)) {
                                idInfo.algFlag = 1;
                            } else if (256 == bM[index + 2] * 256 + bM[index + 3]) {
                                idInfo.algFlag = 2;
                            }
                        } else if (bM[index + 1] == 2) {
                            idInfo.algFlag = 3;
                        }
                    }
                }
                arrayList.add(idInfo);
            }
            return arrayList;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void importSymmetricKey(int algType, String symKeyCipher) throws MiroVelCardException {
        try {
            CardCommands commands = new CardCommands(transport);
            byte[] cipherBytes = HexStringConvert.parseHexStr2Byte(symKeyCipher);
            commands.writeData("1F", cipherBytes, 0);
            int scanFormat = CardCommands.computeOffset(containerIndex, algType);
            String offsetHex;
            if (algType == 2) {
                offsetHex = HexStringConvert.parseByte2HexStr((byte) scanFormat);
            } else if (algType == 3) {
                offsetHex = HexStringConvert.parseByte2HexStr((byte) (scanFormat + 64));
            } else {
                throw new MiroVelCardException(500001, "不支持该对称算法类型:" + algType);
            }
            String result = StringAppend.joinDirect("80D4", offsetHex, CardCommands.encodeOddHex(containerIndex));
            String resp = transport.transmit(result);
            CardUtil.checkStatusWord(resp);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void importEncryptKeyPair(PathComposer keyInfo) throws MiroVelCardException {
        try {
            String symmetricAlgFlag;
            int symmetricFlag = keyInfo.priority;
            if (1 == symmetricFlag) {
                symmetricAlgFlag = "31";
            } else if (2 == symmetricFlag) {
                symmetricAlgFlag = "32";
            } else if (3 == symmetricFlag) {
                symmetricAlgFlag = "33";
            } else {
                throw new MiroVelCardException(500001, "symmetricAlgFlag错误");
            }
            String symKeyCipher = keyInfo.prefix;
            // Lengths are byte counts of the hex strings, so a 32-char prefix gives 16.
            String symKeyCipherLen = HexConverter.intToHex(symKeyCipher.length() / 2);
            String asymmetricAlgFlag;
            int asymFlag = keyInfo.mode;
            if (1 == asymFlag || 2 == asymFlag) {
                asymmetricAlgFlag = "40";
            } else if (3 == asymFlag || 4 == asymFlag) {
                asymmetricAlgFlag = "50";
            } else {
                throw new MiroVelCardException(500001, "asymmetricAlgFlag错误");
            }
            String content = keyInfo.composePath();
            byte[] rsaKeyByte = HexStringConvert.parseHexStr2Byte(StringAppend.joinDirect(symmetricAlgFlag, symKeyCipherLen,
                    symKeyCipher, asymmetricAlgFlag, HexConverter.intToHex(content.length() / 2), content));
            CardCommands commands = new CardCommands(transport);
            commands.writeData("1F", rsaKeyByte, 0);
            String result = StringAppend.joinDirect("0048", CardCommands.encodeEvenHex(containerIndex), CardCommands.encodeOddHex(containerIndex));
            String resp = transport.transmit(result);
            CardUtil.checkStatusWord(resp);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public byte[] exportPublicKey(boolean isSign) throws MiroVelCardException {
        try {
            String id;
            if (isSign) {
                id = CardCommands.encodeOddHex(containerIndex);
            } else {
                id = CardCommands.encodeEvenHex(containerIndex);
            }
            String result = transport.transmit("00C900" + id + "00");
            CardUtil.checkStatusWord(result);
            result = CardUtil.stripStatusWord(result);
            return HexStringConvert.parseHexStr2Byte(result);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public byte[] signHash(int algFlag, int p1, byte[] data) throws MiroVelCardException {
        try {
            CardCommands commands = new CardCommands(transport);
            commands.sendKeyCommand(3, containerIndex, true, p1);
            commands.writeKeyValue(p1, data);
            return commands.transmit(3, null);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public byte[] computeHash(int p1, byte[] data) throws MiroVelCardException {
        try {
            new CardCommands(transport).sendKeyCommand(3, containerIndex, true, p1);
            String resp = "";
            // Sends the data in chained 224-byte blocks; only the last block ends the chain
            for (int offset = 0; offset < data.length; offset += 224) {
                if (data.length - offset > 224) {
                    String chunkLen = HexStringConvert.parseByte2HexStr((byte) 0xE0);
                    // Lc E2, which is 226, covers the 224 data bytes plus the 81 tag and its
                    // length byte.
                    String apdu = StringAppend.joinDirect("002A9081", HexStringConvert.parseByte2HexStr((byte) 0xE2), "81",
                            chunkLen, HexStringConvert.parseByte2HexStr(Arrays.copyOfRange(data, offset, offset + 224)));
                    resp = transport.transmit(apdu);
                    CardUtil.checkStatusWord(resp);
                } else {
                    String chunkLen = HexStringConvert.parseByte2HexStr((byte) (data.length - offset));
                    String apdu = StringAppend.joinDirect("002A9080",
                            HexStringConvert.parseByte2HexStr((byte) (data.length - offset + 2)), "81", chunkLen,
                            HexStringConvert.parseByte2HexStr(Arrays.copyOfRange(data, offset, data.length)));
                    resp = transport.transmit(apdu);
                    CardUtil.checkStatusWord(resp);
                    // Pushes offset past the end so the loop stops after the final block.
                    offset += 224;
                }
            }
            return HexStringConvert.parseHexStr2Byte(CardUtil.stripStatusWord(resp));
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public byte[] encryptBySymmetricKey(int algFlag, int p1, byte[] IV, byte[] plainData) throws MiroVelCardException {
        try {
            if (plainData.length % 16 != 0) {
                throw new MiroVelCardException(500001, "数据长度错误:" + (plainData.length / 2));
            }
            byte[] result = new byte[plainData.length];
            byte rp1 = CardCommands.computeOffset(containerIndex, algFlag);
            CardCommands commands = new CardCommands(transport);
            int written;
            if (plainData.length <= 224) {
                byte[] resp = commands.symmetricCrypt(0, rp1, false, p1, IV, plainData);
                System.arraycopy(resp, 0, result, 0, resp.length);
                written = resp.length;
            } else {
                byte[] resp = commands.symmetricCrypt(1, rp1, false, p1, IV, Arrays.copyOfRange(plainData, 0, 224));
                System.arraycopy(resp, 0, result, 0, resp.length);
                written = resp.length;
                int offset = 224;
                while (offset < plainData.length) {
                    if (plainData.length - offset > 224) {
                        byte[] resp2 = commands.symmetricCrypt(2, rp1, false, p1, IV, Arrays.copyOfRange(plainData, offset, offset + 224));
                        System.arraycopy(resp2, 0, result, written, resp2.length);
                        written += resp2.length;
                        offset += 224;
                    } else {
                        byte[] resp3 = commands.symmetricCrypt(3, rp1, false, p1, IV, Arrays.copyOfRange(plainData, offset, plainData.length));
                        System.arraycopy(resp3, 0, result, written, resp3.length);
                        written += resp3.length;
                        offset = plainData.length;
                    }
                }
            }
            // Trims the result to the bytes the card returned, which may be fewer than the input
            // length.
            return Arrays.copyOfRange(result, 0, written);
        } catch (MiroVelCardException e) {
            // Code 4221320 is raised again as status 6A83 with its message; any other card error
            // passes through unchanged.
            if (e.getCode() == 4221320) {
                throw new MiroVelCardException("6A83", ErrorMessages.getMessage("6A83"));
            }
            throw e;
        } catch (Exception e2) {
            throw new MiroVelCardException(999999, e2);
        }
    }

    @Override
    public byte[] decryptBySymmetricKey(int keyType, int p1, byte[] IV, byte[] data) throws MiroVelCardException {
        try {
            if (data.length % 16 != 0) {
                data = padToBlock(data);
            }
            byte[] result = new byte[data.length];
            byte rp1 = CardCommands.computeOffset(containerIndex, keyType);
            CardCommands commands = new CardCommands(transport);
            int written;
            if (data.length <= 224) {
                byte[] resp = commands.symmetricCrypt(0, rp1, true, p1, IV, data);
                System.arraycopy(resp, 0, result, 0, resp.length);
                written = resp.length;
            } else {
                byte[] resp = commands.symmetricCrypt(1, rp1, true, p1, IV, Arrays.copyOfRange(data, 0, 224));
                System.arraycopy(resp, 0, result, 0, resp.length);
                written = resp.length;
                int offset = 224;
                while (offset < data.length) {
                    if (data.length - offset > 224) {
                        byte[] resp2 = commands.symmetricCrypt(2, rp1, true, p1, IV, Arrays.copyOfRange(data, offset, offset + 224));
                        System.arraycopy(resp2, 0, result, written, resp2.length);
                        written += resp2.length;
                        offset += 224;
                        continue;
                    }
                    byte[] resp3 = commands.symmetricCrypt(3, rp1, true, p1, IV, Arrays.copyOfRange(data, offset, data.length));
                    System.arraycopy(resp3, 0, result, written, resp3.length);
                    offset = data.length;
                    written += resp3.length;
                }
            }
            return Arrays.copyOfRange(result, 0, written);
        } catch (MiroVelCardException e) {
            if (e.getCode() == 4221320) {
                throw new MiroVelCardException("6A83", ErrorMessages.getMessage("6A83"));
            }
            throw e;
        } catch (Exception e2) {
            throw new MiroVelCardException(999999, e2);
        }
    }

    @Override
    public byte[] exportCertificateHash(boolean isSign) throws MiroVelCardException {
        try {
            String keyId;
            if (isSign) {
                keyId = CardCommands.encodeOddHex(containerIndex);
            } else {
                keyId = CardCommands.encodeEvenHex(containerIndex);
            }
            CardCommands commands = new CardCommands(transport);
            byte[] lenBytes = commands.readData(keyId, 0, 2);
            int length = ((lenBytes[0] & 255) * 256) + (lenBytes[1] & 255);
            if (length == 0) {
                throw new MiroVelCardException(300003, "证书不存在");
            } else if (length < 226) {
                return new byte[0];
            } else {
                int i = length - 224;
                return commands.readData(keyId, i + 2, 224);
            }
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void createContainer(String containerId, String pin) throws MiroVelCardException {
        if (ParamsEmptyChecker.isEmpty(containerId)) {
            throw new MiroVelCardException(300001, "非法的ContainerId");
        }
        try {
            CardCommands commands = new CardCommands(transport);
            commands.addNamedKey(containerId);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public BuildSecChannelInitResult buildSecChannelInit() throws MiroVelCardException {
        try {
            BuildSecChannelInitResult secChannelInitResult = new BuildSecChannelInitResult();
            FdwSecChannelHelper fdwSecChannelHelper = new FdwSecChannelHelper();
            String commandHex = fdwSecChannelHelper.buildChallengeApdu();
            String resp = transport.transmit(commandHex);
            CardUtil.checkStatusWord(resp);
            fdwSecChannelHelper.parseResponse(resp);
            secChannelInitResult.selfRandom = fdwSecChannelHelper.getHostRandom();
            secChannelInitResult.cardRandom = fdwSecChannelHelper.getCardRandom();
            secChannelInitResult.counter = fdwSecChannelHelper.getCounter();
            return secChannelInitResult;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public List<String> enumUDunId() throws MiroVelCardException {
        try {
            openMainSecureElement();
            String p1 = transport.transmit("80CA2F0000");
            boolean success = CardUtil.isSuccessStatus(CardUtil.getStatusWord(p1));
            if (!success) {
                p1 = transport.transmit("80CA2F00025C00");
                CardUtil.checkStatusWord(p1);
            }
            List<String> arrayList = new ArrayList<>();
            TlvParser tlvParser = new TlvParser();
            String contentStripped = CardUtil.stripStatusWord(p1);
            for (String element : tlvParser.splitTlvs(contentStripped)) {
                String extractedValue = tlvParser.extractValue(tlvParser.extractValue(element));
                if (!extractedValue.equals("A1A1F01C0000F0000000000002")
                        && !extractedValue.equals("464D53482E44432E415050")
                        && !extractedValue.equals("A00000015141435C00")) {
                    String added = new String(HexStringConvert.parseHexStr2Byte(extractedValue));
                    arrayList.add(added);
                }
            }
            return arrayList;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public List<String> getContainerNames() throws MiroVelCardException {
        try {
            openMainSecureElement();
            String p1 = transport.transmit("80CA2F0000");
            boolean success = CardUtil.isSuccessStatus(CardUtil.getStatusWord(p1));
            if (!success) {
                p1 = transport.transmit("80CA2F00025C00");
                CardUtil.checkStatusWord(p1);
            }
            List<String> arrayList = new ArrayList<>();
            TlvParser tlvParser = new TlvParser();
            String contentStripped = CardUtil.stripStatusWord(p1);
            for (String element : tlvParser.splitTlvs(contentStripped)) {
                String extractedValue = tlvParser.extractValue(tlvParser.extractValue(element));
                if (!extractedValue.equals("A1A1F01C0000F0000000000002")
                        && !extractedValue.equals("A00000015141435C00")) {
                    String added = new String(HexStringConvert.parseHexStr2Byte(extractedValue));
                    arrayList.add(added);
                }
            }
            return arrayList;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void buildSecChannel(String apduHex) throws MiroVelCardException {
        if (ParamsEmptyChecker.isEmpty(apduHex)) {
            throw new MiroVelCardException(500001, "参数错误");
        }
        try {
            String resp = transport.transmit(apduHex);
            CardUtil.checkStatusWord(resp);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public String transmitApdu(String apduHex) throws MiroVelCardException {
        String resp;
        if (ParamsEmptyChecker.isEmpty(apduHex)) {
            throw new MiroVelCardException(500001, "参数错误");
        }
        try {
            resp = transport.transmit(apduHex);
            CardUtil.checkStatusWord(resp);
            return resp;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void openMainSecureElement() throws MiroVelCardException {
        try {
            String resp = transport.transmit("00A404000DA1A1F01C0000F0000000000002");
            CardUtil.checkStatusWord(resp);
            selectedAid = DEFAULT_AID;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void openDefaultUDun() throws MiroVelCardException {
        try {
            String resp = transport.transmit("00A404000B464D53482E44432E415050");
            CardUtil.checkStatusWord(resp);
            selectedAid = "FMSH.DC.APP";
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void openUDun(String aid) throws MiroVelCardException {
        if (ParamsEmptyChecker.isEmpty(aid)) {
            throw new MiroVelCardException(500006, "U盾ID不能为空");
        }
        try {
            String aidInner = HexStringConvert.parseByte2HexStr(aid.getBytes());
            String resp = transport.transmit("00A40400" + HexStringConvert.parseByte2HexStr((byte) aid.length()) + aidInner);
            CardUtil.checkStatusWord(resp);
            selectedAid = aid;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void createUDun(String aid, String appName, String macKeyStr, int algFlag, ContainerAuth auth) throws MiroVelCardException {
        try {
            // aid must be 5 to 16 chars, and macKeyStr, used as the PIN, must be 6 to 16 chars. An
            // empty aid, key or MAC key fails with 500001.
            if (ParamsEmptyChecker.isEmpty(aid, auth.key, auth.macKey)) {
                throw new MiroVelCardException(500001, "入参不能为空");
            } else if (aid.length() < 5 || aid.length() > 16) {
                throw new MiroVelCardException(500001, "UDunId长度错误");
            } else if (macKeyStr.length() < 6 || macKeyStr.length() > 16) {
                throw new MiroVelCardException(500001, "UserPIN长度错误");
            } else {
                String aidInner = HexStringConvert.parseByte2HexStr(aid.getBytes());
                // The MAC chaining value is the first 8 bytes of the MAC key, encrypted with
                // DesHexCipher under auth.key.
                String decIV = auth.macKey.substring(0, 16);
                String encIV = DesHexCipher.encryptHex(auth.key, decIV);
                StringBuilder sbMac = new StringBuilder();
                sbMac.append("84E60C00");
                // Lc is aid length + 35: the 27 fixed data bytes around the aid (8 + 12 + 1 + 2 +
                // 4) plus 8 for the MAC appended to the command.
                sbMac.append(HexStringConvert.parseByte2HexStr((byte) (aid.length() + 35)));
                sbMac.append("07464D53482E4443");
                sbMac.append("0B464D53482E44432E415050");
                sbMac.append(HexStringConvert.parseByte2HexStr((byte) aid.length()));
                sbMac.append(aidInner);
                sbMac.append("0100");
                sbMac.append("02C90000");
                // Captured before padding: the padded form only feeds the MAC, while the card
                // receives the unpadded command followed by the MAC.
                String macInputStr = sbMac.toString();
                padIso9797(sbMac);
                AppLog.logDebug(getSessionKey(), "cmac数据源:" + sbMac.toString());
                String sVs = DesMac.calculateDesMac(sbMac.toString(), auth.macKey, encIV);
                String resp = transport.transmit(macInputStr + sVs);
                CardUtil.checkStatusWord(resp);
                openUDun(aid);
                // Assumes the new application's PIN is still 123456, the old-PIN value passed
                // here. This must run after openUDun so it reaches the new application.
                changePin("123456", macKeyStr);
                String macKeyPadded = padPinHex(macKeyStr);
                String algHex = HexStringConvert.parseByte2HexStr((byte) algFlag);
                // Lc 0x12 covers the two algFlag bytes plus the 16-byte padded PIN. algFlag is cut
                // to one byte by the cast.
                String header = StringAppend.joinDirect("80F4010012", algHex, algHex, macKeyPadded);
                resp = transport.transmit(header);
                CardUtil.checkStatusWord(resp);
                keyAlgorithm = algFlag;
            }
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void deleteUDun(String aid, ContainerAuth auth) throws MiroVelCardException {
        try {
            // Returns without sending anything when aid is the default application's text id, or
            // equals this hex string compared case-insensitively.
            if ("FMSH.DC.APP".equals(aid) || "464D53482E44432E415050".equalsIgnoreCase(aid)) {
                AppLog.logWarning(getSessionKey(), "默认aid, 不执行删除操作");
                return;
            }
            // Builds the delete command from tag 4F, the id length and the id bytes. Lc, aid
            // length + 10, covers the tag and length bytes plus 8 for the MAC. As in createUDun,
            // the MAC is computed over the padded command, but only the unpadded command plus the
            // MAC is sent.
            String aidInner = HexStringConvert.parseByte2HexStr(aid.getBytes());
            String decIV = auth.macKey.substring(0, 16);
            String encIV = DesHexCipher.encryptHex(auth.key, decIV);
            StringBuilder sb = new StringBuilder();
            sb.append("84E40000");
            sb.append(HexStringConvert.parseByte2HexStr((byte) (aid.length() + 10)));
            sb.append("4F");
            sb.append(HexStringConvert.parseByte2HexStr((byte) aid.length()));
            sb.append(aidInner);
            String macInputStr = sb.toString();
            padIso9797(sb);
            String sVs = DesMac.calculateDesMac(sb.toString(), auth.macKey, encIV);
            String resp = transport.transmit(macInputStr + sVs);
            CardUtil.checkStatusWord(resp);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public void writeNormalFile(String parentId, String fileName, byte[] data) throws MiroVelCardException {
        try {
            CardCommands commands = new CardCommands(transport);
            String[] orig = commands.listKeyNames();
            AppLog.logDebug(getSessionKey(), "枚举文件结果====>" + Arrays.toString(orig));
            boolean isExist = false;
            if (!ParamsEmptyChecker.isEmpty(orig)) {
                for (String item : orig) {
                    if (fileName.equals(item)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                AppLog.logDebug(getSessionKey(), "开始创建文件...");
                commands.sendTaggedCommand(parentId, fileName, CovertUtil.intTo4HexStr(data.length + 1024), "00", "00");
            }
            byte[] dataLength = new byte[2];
            dataLength[0] = (byte) ((data.length / 256) & 0xff);
            dataLength[1] = (byte) (data.length & 0xff);
            commands.writeData(fileName, data, 2);
            commands.writeData(fileName, dataLength, 0);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public byte[] readNormalFile(String parentId) throws MiroVelCardException {
        try {
            CardCommands commands = new CardCommands(transport);
            byte[] lenBytes = commands.readData(parentId, 0, 2);
            int length = ((lenBytes[0] & 255) * 256) + (lenBytes[1] & 255);
            if (length == 0) {
                throw new MiroVelCardException(300003, "文件不存在");
            }
            return commands.readData(parentId, 2, length);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public String connectDev() throws MiroVelCardException {
        int result = transport.getStatus();
        if (result == 0) {
            return String.valueOf(result);
        }
        throw new MiroVelCardException(400001, "连接设备失败");
    }

    @Override
    public byte[] privateKeyDecrypt(int keyFlag, byte[] source, boolean isSign) throws MiroVelCardException {
        int K = keyFlag == 3 ? 7 : 5;
        try {
            CardCommands commands = new CardCommands(transport);
            commands.sendKeyCommand(2, containerIndex, isSign, K);
            return commands.transmit(2, source);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * The ICCID is body hex chars 8 to 28, 20 chars, reordered by ICCIDSwap. A bad status or a
     * short body is wrapped as 999999, which readCardInfo passes on instead of logging.
     */
    private String readIccid(String strText) throws MiroVelCardException {
        try {
            CardUtil.checkStatusWord(strText);
            String iccidCipher = CardUtil.stripStatusWord(strText).substring(8, 28);
            return ICCIDSwap.swap(iccidCipher);
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * IMSI is body hex chars 30 to 45, swapped, with the first char dropped. Returns "" when the
     * body is shorter than 46 chars.
     */
    public String readImsi(String strText) throws MiroVelCardException {
        try {
            CardUtil.checkStatusWord(strText);
            if (CardUtil.stripStatusWord(strText).length() >= 46) {
                String imsiCipher = CardUtil.stripStatusWord(strText).substring(30, 46);
                return ICCIDSwap.swap(imsiCipher).substring(1);
            }
            return "";
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Queries 80C8, takes body hex chars 12 to 24, which is six bytes, and formats them as a MAC.
     * A failing status becomes an exception that carries that status word and its message.
     */
    public String readMacAddress() throws MiroVelCardException {
        String mac;
        try {
            String resp = transport.transmit("80C8000000");
            String sw = CardUtil.getStatusWord(resp);
            String data = CardUtil.stripStatusWord(resp);
            if (!CardUtil.isSuccessStatus(sw)) {
                throw new MiroVelCardException(sw, ErrorMessages.getMessage(sw));
            }
            mac = formatMac(data.substring(12, 24));
            return mac;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public ActivateInit activateInit() throws MiroVelCardException {
        try {
            ActivateInit activateInit = new ActivateInit();
            String resp = transport.transmit("80AC000000");
            if (!CardUtil.isSuccessStatus(resp)) {
                throw new MiroVelCardException(300008);
            }
            StringSegmentReader sb = new StringSegmentReader(CardUtil.stripStatusWord(resp));
            if ("00".equals(sb.readStr(2))) {
                activateInit.isActivate = false;
            } else {
                activateInit.isActivate = true;
            }
            activateInit.manufacturerId = sb.readStr(2);
            activateInit.keyVersion = sb.readStr(2);
            activateInit.random = sb.readStr(64);
            return activateInit;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    @Override
    public SKFDevinfo getSkfDevInfo() throws MiroVelCardException {
        try {
            SKFDevinfo devinfo = new SKFDevinfo();
            openMainSecureElement();
            String p1 = queryWithFallback("A2", "FB");
            if (!CardUtil.isSuccessStatus(p1)) {
                throw new MiroVelCardException(300006);
            }
            String serial = CardUtil.stripStatusWord(p1).substring(4, 20);
            String p2 = queryWithFallback("A1", "FA");
            if (!CardUtil.isSuccessStatus(p2)) {
                throw new MiroVelCardException(300007);
            }
            String label = CardUtil.stripStatusWord(p2).substring(4);
            String p3 = queryWithFallback("A4", "FD");
            if (!CardUtil.isSuccessStatus(p3)) {
                throw new MiroVelCardException(300007);
            }
            String vendor = CardUtil.stripStatusWord(p3).substring(4);
            devinfo.SerialNumber = serial;
            // The label and manufacturer bytes are decoded as UTF-8 with trailing zero bytes
            // dropped.
            devinfo.Label = StringUtils.newStringNoTailZero(HexStringConvert.parseHexStr2Byte(label), StandardCharsets.UTF_8);
            devinfo.Manufacturer = StringUtils.newStringNoTailZero(HexStringConvert.parseHexStr2Byte(vendor), StandardCharsets.UTF_8);
            devinfo.Issuer = "XinMi";
            devinfo.Version.major = 3;
            devinfo.Version.minor = 3;
            devinfo.HWVerison.major = 1;
            devinfo.HWVerison.minor = 0;
            devinfo.FirmwareVersion.major = 1;
            devinfo.FirmwareVersion.minor = 0;
            devinfo.AlgSymCap = 1283L;
            devinfo.AlgAsymCap = 134912L;
            devinfo.AlgHashCap = 1L;
            devinfo.DevAuthAlgId = 1025L;
            devinfo.TotalSpace = 1048576L;
            String respInner = transport.transmit("80CAFF2100");
            CardUtil.checkStatusWord(respInner);
            String stripped = CardUtil.stripStatusWord(respInner);
            // Free space is body hex chars 16 to 24, a 4-byte big-endian value. Integer.parseInt
            // rejects values above 7FFFFFFF, and that failure surfaces as 999999.
            devinfo.FreeSpace = Integer.parseInt(stripped.substring(16, 24), 16);
            devinfo.MaxECCBufferSize = 65536L;
            devinfo.MaxBufferSize = 65536L;
            return devinfo;
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }
}
