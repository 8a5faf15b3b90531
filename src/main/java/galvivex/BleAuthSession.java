/*
 * Runs a framed, optionally encrypted command exchange with a card over a CardChannel, through one
 * shared instance. authenticate reads a random value and an algorithm byte from the card and picks
 * mode 0 (no encryption), 1 (CipherUtils) or 2 (SM4Utils2). For modes 1 and 2 it runs a key check
 * that stores the session key. transmitRaw prefixes each command with the frame number and a type
 * byte, encrypts types 2 and 4, appends a CRC, escapes the result and brackets it with 0x23 and
 * 0x32. The frame number, mode and session key are shared instance state, so setChannel must come
 * first and authenticate must run before encrypted sends.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.NumberUtils;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class BleAuthSession {
    private final String tag = "BLEServiceStub";
    /**
     * Two hex characters sent at the head of every frame. authenticate resets it to 00; it is then
     * overwritten from each decoded reply and from a frame-number-error reply.
     */
    private String frameNumber = "00";
    /**
     * 0 means no encryption, 1 a CipherUtils session, 2 an SM4Utils2 session; encryptData and the
     * reply decryption in transmitRaw branch on it.
     */
    private int mode;
    /**
     * Hex key kept from the last successful key check; clearKey sets it to 0.
     */
    private String sessionKey = "";
    /**
     * Carries the framed hex strings. Without setChannel, transmitRaw's call ends in its catch
     * block and returns an empty string.
     */
    private CardChannel channel;

    /**
     * The holder class is loaded, and the single instance created, on the first getInstance call;
     * JVM class-initialisation locking makes it one object across threads.
     */
    private static class SingletonHolder {
        private static final BleAuthSession instance = new BleAuthSession();
    }

    private BleAuthSession() {
    }

    public static BleAuthSession getInstance() {
        return SingletonHolder.instance;
    }

    public void setChannel(CardChannel channel) {
        this.channel = channel;
    }

    // 转义 0xC0、0x23、0x32、0x0D、0x0A，避免与帧头帧尾冲突
    private String escape(String input) {
        // Each listed byte becomes 0xC0 followed by 0x00 to 0x04 and any other byte is copied, so
        // output is at most twice the input; e.g. 23 41 0A becomes C0 01 41 C0 04. The escaped
        // form must fit in 1024 bytes, or ArrayIndexOutOfBoundsException is thrown.
        byte[] byAPDU = HexCodec.decode(input);
        byte[] buffer = new byte[1024];
        int index = 0;
        for (byte aByAPDU : byAPDU) {
            if (aByAPDU == (byte) 0xc0) {
                buffer[index++] = (byte) 0xc0;
                buffer[index++] = (byte) 0x00;
            } else if (aByAPDU == (byte) 0x23) {
                buffer[index++] = (byte) 0xc0;
                buffer[index++] = (byte) 0x01;
            } else if (aByAPDU == (byte) 0x32) {
                buffer[index++] = (byte) 0xc0;
                buffer[index++] = (byte) 0x02;
            } else if (aByAPDU == (byte) 0x0D) {
                buffer[index++] = (byte) 0xc0;
                buffer[index++] = (byte) 0x03;
            } else if (aByAPDU == (byte) 0x0A) {
                buffer[index++] = (byte) 0xc0;
                buffer[index++] = (byte) 0x04;
            } else {
                buffer[index++] = aByAPDU;
            }
        }
        // Only the first index bytes of the buffer hold output.
        return HexCodec.encode(NumberUtils.subBytes(buffer, 0, index));
    }

    // 还原 escape 转义过的字节
    private String unescape(String input) {
        byte[] byAPDU = HexCodec.decode(input);
        byte[] buffer = new byte[1024];
        int index = 0;
        for (int i = 0; i < byAPDU.length; i++) {
            // A 0xC0 is read as a pair with the next byte, and i++ skips that second byte; e.g. C0
            // 03 41 decodes to 0D 41. A 0xC0 followed by any other value is copied on its own.
            if (byAPDU[i] == (byte) 0xc0 && byAPDU[i + 1] == (byte) 0x00) {
                buffer[index++] = (byte) 0xc0;
                i++;
            } else if (byAPDU[i] == (byte) 0xc0 && byAPDU[i + 1] == (byte) 0x01) {
                buffer[index++] = (byte) 0x23;
                i++;
            } else if (byAPDU[i] == (byte) 0xc0 && byAPDU[i + 1] == (byte) 0x02) {
                buffer[index++] = (byte) 0x32;
                i++;
            } else if (byAPDU[i] == (byte) 0xc0 && byAPDU[i + 1] == (byte) 0x03) {
                buffer[index++] = (byte) 0x0d;
                i++;
            } else if (byAPDU[i] == (byte) 0xc0 && byAPDU[i + 1] == (byte) 0x04) {
                buffer[index++] = (byte) 0x0a;
                i++;
            } else {
                buffer[index++] = byAPDU[i];
            }
        }
        return HexCodec.encode(NumberUtils.subBytes(buffer, 0, index));
    }

    /**
     * Returns 0 when no authentication is needed or the key check passes, 4 when the card's answer
     * does not match strKey, and -1 on an empty random, an unknown algorithm byte or a rejected
     * command.
     */
    public int authenticate(String strMK, int nCardAlgFlag, String strKey) {
        // The first frame of a new session goes out with frame number 00.
        frameNumber = "00";
        // 获取随机数
        String strRandom = transmitRaw("02f0000000", 3);
        if (!ParamsEmptyChecker.isEmpty(strRandom)) {
            // Takes the 16 hex chars ending 4 chars before the end; e.g. a 40-char reply gives
            // chars 20 to 35.
            String keyRandom = strRandom.substring(strRandom.length() - 20, strRandom.length() - 4);
            // Hex chars 2 to 3 of the payload pick the mode: 01 gives mode 2 and 02 gives mode 1.
            String bAlg = strRandom.substring(2, 4);
            if (bAlg.compareTo("01") == 0) {
                mode = 2;
            } else if (bAlg.compareTo("02") == 0) {
                mode = 1;
            } else if (bAlg.equals("00") || bAlg.equals("FF")) {
                // 无需认证，不进行加密传输
                mode = 0;
                // clearKey returns 0, so authenticate reports success with no session key.
                return clearKey();
            } else {
                AppLog.logError(tag, "no encrypt authentication, error !");
                return -1;
            }

            if (mode == 1) {
                return performMutualAuth(strMK, keyRandom, nCardAlgFlag, strKey);
            } else if (mode == 2) {
                return performSecondaryAuth(strMK, keyRandom, nCardAlgFlag, strKey);
            }
        } else {
            AppLog.logError(tag, "Get random data error.");
            return -1;
        }
        return -1;
    }

    public int clearKey() {
        sessionKey = "0";
        return 0;
    }

    /**
     * Joins the first 8 chars of bKeyIndex, the card random and the last 8 chars of bKeyIndex,
     * encrypts them with DES3/ECB, sends the first 32 hex chars and keeps the rest. The reply,
     * without its status, is joined with 16 kept chars and decrypted. The first and last 8 chars
     * of the result must equal bKeyIndex, so only a 16-char bKeyIndex can match. On a match the
     * decrypted text becomes sessionKey.
     */
    public int performMutualAuth(String strMK, String strRandMac, int nCardAlgFlag, String bKeyIndex) {
        String strAPDU, strRecvData;

        String strTmp = bKeyIndex.substring(0, 8) + strRandMac
                + bKeyIndex.substring(bKeyIndex.length() - 8, bKeyIndex.length());

        // Repeats the first half of the key to make three parts; e.g. a 32-char key K1K2 becomes
        // the 48-char K1K2K1.
        String strMK2 = strMK + strMK.substring(0, (strMK.length() / 2));
        String strOutCryptogram = CipherUtils.encryptWithMode(strTmp, strMK2, "08",
                CipherUtils.CipherAlgorithm.DES3, CipherUtils.CipherMode.ECB);

        String strPart1 = strOutCryptogram.substring(0, 32);
        String strLeft4AuthGram = strOutCryptogram.substring(32, strOutCryptogram.length());
        // The flag picks the header: 0 gives 02F201, 1 gives 02F203, and any other value gives
        // 02F2 with no third byte.
        switch (nCardAlgFlag) {
            case 0:
                strAPDU = "02F201";
                break;
            case 1:
                strAPDU = "02F203";
                break;
            default:
                strAPDU = "02F2";
                break;
        }
        strAPDU += "0010" + strPart1;
        strRecvData = transmitRaw(strAPDU, 3);
        // The reply must be non-empty, and its last 4 hex chars, the status, must be 9000.
        if (ParamsEmptyChecker.isEmpty(strRecvData) ||
                strRecvData.substring(strRecvData.length() - 4, strRecvData.length()).compareTo("9000") != 0) {
            AppLog.logError(tag, "========== BLE authentication failure, error response is " + strRecvData);
            return -1;
        }

        // Swaps the 4-char status for the first 16 kept chars so both decrypt as one block string.
        strRecvData = strRecvData.substring(0, strRecvData.length() - 4) + strLeft4AuthGram.substring(0, 16);
        String aucBuf = CipherUtils.decryptWithMode(strRecvData, strMK2, "08",
                CipherUtils.CipherAlgorithm.DES3, CipherUtils.CipherMode.ECB);
        strTmp = aucBuf.substring(0, 8) + aucBuf.substring(aucBuf.length() - 8, aucBuf.length());
        if (strTmp.compareTo(bKeyIndex) != 0) {
            AppLog.logError(tag, "BLE authentication failure ! Key not match");
            return 4;
        }
        sessionKey = aucBuf;
        return 0;
    }

    /**
     * Same exchange as performMutualAuth, but it uses SM4Utils2 in hex mode with strMK as the key
     * and no key extension. decryptEcb builds the cryptogram and encryptEcb transforms the reply.
     * A mismatch returns 4 without logging.
     */
    public int performSecondaryAuth(String strMK, String strRandMac, int nCardAlgFlag, String bKeyIndex) {
        String strAPDU, strRecvData;
        String strTmp = bKeyIndex.substring(0, 8) + strRandMac
                + bKeyIndex.substring(bKeyIndex.length() - 8, bKeyIndex.length());

        SM4Utils2 cryptoHelper = new SM4Utils2();
        cryptoHelper.key = strMK;
        cryptoHelper.hexString = true;
        String strOutCryptogram = cryptoHelper.decryptEcb(strTmp);
        String strPart1 = strOutCryptogram.substring(0, 32);
        String strLeft4AuthGram = strOutCryptogram.substring(32, strOutCryptogram.length());
        switch (nCardAlgFlag) {
            case 0:
                strAPDU = "02F201";
                break;
            case 1:
                strAPDU = "02F203";
                break;
            default:
                strAPDU = "02F2";
                break;
        }
        strAPDU += "0010" + strPart1;
        strRecvData = transmitRaw(strAPDU, 3);

        if (ParamsEmptyChecker.isEmpty(strRecvData) ||
                strRecvData.substring(strRecvData.length() - 4, strRecvData.length()).compareTo("9000") != 0) {
            AppLog.logError(tag, "========== BLE authentication failure, error response is " + strRecvData);
            return -1;
        }

        // Appends the whole kept tail, unlike the 16 chars used in the mode-1 path.
        strRecvData = strRecvData.substring(0, strRecvData.length() - 4) + strLeft4AuthGram;

        String aucBuf = cryptoHelper.encryptEcb(strRecvData);
        strTmp = aucBuf.substring(0, 8) + aucBuf.substring(aucBuf.length() - 8, aucBuf.length());
        if (strTmp.compareTo(bKeyIndex) != 0) {
            return 4;
        }
        sessionKey = aucBuf;
        return 0;
    }

    /**
     * Forwards to transmit and then to transmitRaw with the same nType codes.
     */
    public String sendCommand(String strAPDUCommand, int nType) {
        return transmit(strAPDUCommand, nType);
    }

    // nType： 0-带帧号，不加密
    //        2-带帧号，加密
    //        3-带帧号，80指令
    public String transmit(String strAPDUCommand, int nType) {
        return transmitRaw(strAPDUCommand, nType);
    }

    // nType： 0、1-带帧号，不加密
    //        2-带帧号，加密
    //        3-带帧号，80指令
    //        4-带帧号，8A指令，加密
    public synchronized String transmitRaw(String strAPDUCommand, int nType) {
        // Keeps the bare command so a frame-number retry can encrypt it again under the new
        // number.
        String strPlain = strAPDUCommand;
        switch (nType) {
            case 1:
            // Types 0 and 1 and any unknown value send frame number, 00 and the command in clear.
            default:
                strAPDUCommand = frameNumber + "00" + strAPDUCommand;
                break;
            case 2:
                //0A指令，需要加密
                String strTemp = "";
                // The frame number and 0A header are encrypted with the command and then repeated
                // in clear before the ciphertext. In mode 0 encryptData returns the empty
                // fallback, so only the header goes out.
                strTemp = encryptData(frameNumber + "0A" + strAPDUCommand, "");
                strAPDUCommand = frameNumber + "0A" + strTemp;
                AppLog.logDebug(tag, " strAPDUCommand is " + strAPDUCommand);
                break;
            case 3:
                strAPDUCommand = frameNumber + "80" + strAPDUCommand;
                break;
            case 4:
                strAPDUCommand = encryptData(frameNumber + "8A" + strAPDUCommand, "");
                strAPDUCommand = frameNumber + "8A" + strAPDUCommand;
                break;
        }
        byte[] byAPDU = HexCodec.decode(strAPDUCommand);
        String crc = "";
        // The CRC covers the unescaped bytes, is 4 hex chars long and is escaped together with the
        // data.
        crc = crcHex(byAPDU, byAPDU.length);
        String strSendData = "23" + escape(strAPDUCommand + crc) + "32";
        try {
            String strReceivedData = channel.transmit(strSendData);
            if (ParamsEmptyChecker.isEmpty(strReceivedData)) {
                AppLog.logWarning(tag, "暂时无响应!!");
                return "";
            }
            // The state is the single hex char at index 4 of the raw reply, the high nibble of its
            // third byte.
            String strFrameState = strReceivedData.substring(4, 5);
            if (strFrameState.compareTo("1") == 0) {//frame right, but crc error
                //resend
                AppLog.logWarning(tag, "CRC error");
                // Resends the same frame once.
                strSendData = "23" + escape(strAPDUCommand + crcHex(byAPDU, byAPDU.length)) + "32";
                AppLog.logDebug(tag, "SecondTime, before sending, the whole APDU command is " + strSendData);
                strReceivedData = channel.transmit(strSendData);
                AppLog.logDebug(tag, "SecondTime, received String is " + strReceivedData);
            } else if (strFrameState.compareTo("2") == 0) {//frame number mistake
                AppLog.logWarning(tag, "Frame number error");
                // Adopts the frame number the card reports (raw hex chars 2 to 3) and rebuilds the
                // frame.
                frameNumber = strReceivedData.substring(2, 4);
                AppLog.logDebug(tag, "mStrFrameNum is " + frameNumber);
                // Encrypted types must be encrypted again because the frame number is inside the
                // ciphertext; plain types only replace the first two chars.
                if (nType == 2 || nType == 4) {
                    String strHead = strAPDUCommand.substring(2, 4);
                    strAPDUCommand = frameNumber + strHead + encryptData(frameNumber + strHead + strPlain, "");
                } else {
                    strAPDUCommand = frameNumber + strAPDUCommand.substring(2, strAPDUCommand.length());
                }
                byAPDU = HexCodec.decode(strAPDUCommand);
                strSendData = "23" + escape(strAPDUCommand + crcHex(byAPDU, byAPDU.length)) + "32";
                AppLog.logDebug(tag, "SecondTime, before sending, the whole APDU command is " + strSendData);
                strReceivedData = channel.transmit(strSendData);
                AppLog.logDebug(tag, "SecondTime, received String is " + strReceivedData);
            } else if (strFrameState.compareTo("6") == 0) {
                AppLog.logError(tag, "数据内容出错");
                return null;
            } else if (strFrameState.compareTo("7") == 0) {
                AppLog.logError(tag, "数据格式出错");
                return null;
            } else if (strFrameState.compareTo("8") == 0) {
                AppLog.logError(tag, "其它出错");
                return null;
            }
            // Checked on every reply, retried or not: an empty reply or state 1, 2, 6, 7 or 8
            // gives null.
            if (ParamsEmptyChecker.isEmpty(strReceivedData)
                    || "12678".contains(strReceivedData.substring(4, 5))) {
                AppLog.logError(tag, "SecondTime, response error: " + strReceivedData);
                return null;
            }

            // Drops the end marker and the start marker, unescapes, then drops the 4-char CRC;
            // e.g. 23 01 00 ABCD 1234 32 leaves 0100ABCD, so the frame number is 01 and the data
            // is ABCD.
            strReceivedData = strReceivedData.substring(0, strReceivedData.length() - 2);
            strReceivedData = unescape(strReceivedData.substring(2, strReceivedData.length()));
            strReceivedData = strReceivedData.substring(0, strReceivedData.length() - 4);

            frameNumber = strReceivedData.substring(0, 2);
            // Skips the frame number and the next byte; an empty remainder is an error.
            String data = strReceivedData.substring(4, strReceivedData.length());
            if (data.length() == 0) {
                AppLog.logError(tag, "return string is null. ");
                return null;
            }

            switch (nType) {
                case 2:
                case 4:
                    String s = "";
                    // Mode 1 decrypts with CipherUtils CBC and a zero IV; mode 2 passes the data
                    // through SM4Utils2.encryptCbc with a zero IV.
                    if (mode == 1) {
                        s = CipherUtils.cbcDecryptZeroIv(sessionKey, data);
                    } else if (mode == 2) {
                        SM4Utils2 cryptoHelper = new SM4Utils2();
                        cryptoHelper.key = sessionKey;
                        cryptoHelper.hexString = true;
                        cryptoHelper.iv = "00000000000000000000000000000000";
                        s = cryptoHelper.encryptCbc(data);
                    }
                    // The plain text begins with a 2-byte big-endian length. The 4 chars after it
                    // are skipped, and the end is clipped at nValidLen*2 or the text length,
                    // whichever is smaller; e.g. 0005018A112233FF80 gives nValidLen 5 and returns
                    // 112233.
                    int nValidLen = Integer.parseInt(s.substring(0, 4), 16);
                    String uppOutData = s.substring(4, s.length());
                    uppOutData = uppOutData.substring(4, uppOutData.length() < nValidLen * 2 ? uppOutData.length() : nValidLen * 2);
                    data = uppOutData;
                    break;
                default:
                    break;
            }
            return data;
        } catch (Exception e) {
            // Any exception, such as a too-short reply, returns an empty string rather than null.
            AppLog.logException(tag, "发送指令异常", e);
            return "";
        }
    }


    // 加密指令数据；mode 不是 1 或 2 时返回 fallback
    private String encryptData(String strData, String fallback) {
        String retData = fallback;
        //后加80，00，00， 补足16的倍数
        byte[] data = HexCodec.decode(strData);

        // Size is data length plus 3 (two length bytes and one check byte), rounded up to a
        // multiple of 16, with a whole extra block when it is already a multiple; e.g. 10 bytes
        // give 16 and 13 bytes give 32.
        byte[] data2 = new byte[data.length + 3 + (16 - (data.length + 3) % 16)];
        if (mode == 1) {
            buildFrame(data, data.length, data2);
            strData = HexCodec.encode(data2);
            retData = CipherUtils.cbcEncryptZeroIv(sessionKey, strData);
        } else if (mode == 2) {
            buildFrame(data, data.length, data2);
            strData = HexCodec.encode(data2);
            SM4Utils2 cryptoHelper = new SM4Utils2();
            cryptoHelper.key = sessionKey;
            cryptoHelper.hexString = true;
            cryptoHelper.iv = "00000000000000000000000000000000";
            // Mode 2 runs the padded frame through SM4Utils2.decryptCbc with a zero IV and the
            // session key.
            retData = cryptoHelper.decryptCbc(strData);
        }
        return retData;
    }

    /**
     * Writes a 2-byte big-endian length, the data, a check byte and then 0x80 followed by zeros up
     * to a 16-byte boundary. It returns that boundary. When the check byte ends exactly on a
     * boundary, 0x80 is written past it and the return value is less than the bytes written;
     * encryptData ignores the return value and sizes outBuff itself.
     */
    int buildFrame(final byte[] data, int lenth, byte[] outBuff) {
        //2+数据长度+[异或校验]+1byte-0x80+n0byte
        int nLen = lenth;
        int i, nStep = 2;   //2 字节长度

        // Only the low 16 bits of lenth are stored.
        outBuff[0] = (byte) (lenth >> 8);
        outBuff[1] = (byte) lenth;
        System.arraycopy(data, 0, outBuff, 2, nLen);
        nStep += nLen;
        byte ck = 0;
        for (i = 0; i < nStep; i++) {
            ck = (byte) (ck ^ outBuff[i]);
        }
        // The check byte is 0xFF XOR the XOR of all earlier bytes, length included; e.g. 00 02 12
        // 34 XOR to 0x24, giving 0xDB.
        outBuff[nStep++] = (byte) (0xff ^ ck);

        //16字节对齐
        int align = ((nStep + 15) / 16) * 16;

        outBuff[nStep++] = (byte) 0x80;
        while (nStep < align) {
            outBuff[nStep++] = 0;
        }
        return align;
    }

    /**
     * Formats the Crc16 value as exactly four uppercase hex chars, left-padded with zeros; e.g.
     * 0x1A3 becomes 01A3. A negative short prints as its unsigned 16-bit form, so the result never
     * exceeds four chars.
     */
    public String crcHex(byte[] input, int len) {
        Crc16 temp = new Crc16();
        Short s = temp.calculate(input, len);
        String str = String.format("%02X", s);
        int len1 = 4;
        String outString = "";
        len1 = len1 - str.length();
        for (int i = 0; i < len1; i++) {
            outString += "0";
        }
        outString += str;
        return outString;
    }
}
