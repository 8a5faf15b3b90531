/*
 * Builds hex command strings for a card, sends each through the ApduSender and checks every reply
 * with CardUtil.checkStatusWord, stripping the status word where a payload comes back. Key slots 1
 * to 8 are addressed as a pair of indices, 2n-1 (odd) and 2n (even); the encoding helpers compute
 * these and the name, slot and clearing methods reuse them. Every method that talks to the card
 * treats errors the same way: a MiroVelCardException passes through unchanged, and any other
 * exception raised in the exchange is wrapped with code 999999. Rejected arguments raise code
 * 500001.
 */
package galvivex;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.StringAppend;

public final class CardCommands {
    private ApduSender channel;

    CardCommands(ApduSender channel) {
        this.channel = channel;
    }

    /**
     * Maps key index k (1 to 8) to 4k-3 for variant 2 and to 4k-1 for variant 3; any other variant
     * gives 0. The largest result is 31 (k = 8, variant 3), so the 6-bit mask never changes a
     * valid result.
     */
    public static byte computeOffset(byte keyIndex, int variant) throws MiroVelCardException {
        checkIndexRange8(keyIndex);
        int offset = 0;
        if (variant == 2) {
            offset = (keyIndex * 4) - 3;
        }
        if (variant == 3) {
            offset = (keyIndex * 4) - 1;
        }
        return (byte) (offset & 63);
    }

    private static void checkIndexRange8(byte keyIndex) throws MiroVelCardException {
        if (keyIndex < 1 || keyIndex > 8) {
            throw new MiroVelCardException(500001, keyIndex + "");
        }
    }

    /**
     * Wider guard, used where a single index up to 28 is addressed rather than a pair number.
     */
    private static void checkIndexRange28(byte keyIndex) throws MiroVelCardException {
        if (keyIndex < 1 || keyIndex > 28) {
            throw new MiroVelCardException(500001, keyIndex + "");
        }
    }

    /**
     * The even member of pair n is the byte 2n, so pair 3 gives 6.
     */
    public static String encodeEvenHex(byte pairIndex) throws MiroVelCardException {
        checkIndexRange8(pairIndex);
        return HexStringConvert.parseByte2HexStr((byte) (pairIndex * 2));
    }

    /**
     * Cuts the string into two-character pieces, sizing the array as half the length rounded up.
     * "ABC" gives ["AB", "C"], and an empty string gives an empty array.
     */
    private String[] splitPairs(String decoded) {
        String[] parts = new String[(decoded.length() / 2) * 2 < decoded.length() ? (decoded.length() / 2) + 1 : decoded.length() / 2];
        int partIndex = 0;
        for (int charIndex = 0; charIndex < decoded.length(); charIndex++) {
            if (charIndex % 2 == 0) {
                parts[partIndex] = decoded.charAt(charIndex) + "";
            } else {
                parts[partIndex] = parts[partIndex] + decoded.charAt(charIndex);
                partIndex++;
            }
        }
        return parts;
    }

    /**
     * The odd member of pair n is 2n-1, so pair 3 gives 5.
     */
    public static String encodeOddHex(byte pairIndex) throws MiroVelCardException {
        checkIndexRange8(pairIndex);
        return HexStringConvert.parseByte2HexStr((byte) ((pairIndex * 2) - 1));
    }

    /**
     * The index goes through the odd or even encoder, so it must be a pair number 1 to 8.
     * Categories 1 and 2 treat variants 5, 6 and 8 as choosing a head and accept 7 with the
     * initial one. Categories 3 and 4 treat 5, 6 and 7 as choosing a tail and accept 8 with the
     * default tail. Any other variant raises 500001 before anything is sent.
     */
    public void sendKeyCommand(int category, byte pairIndex, boolean odd, int variant) throws MiroVelCardException {
        String hex = odd ? encodeOddHex(pairIndex) : encodeEvenHex(pairIndex);
        String command = "";
        // A category outside 1 to 4 matches no branch, so the initial command is sent unchanged.
        if (category != 1) {
            if (category != 2) {
                String tail = "";
                if (category != 3) {
                    if (category == 4) {
                        if (variant == 5 || variant == 6) {
                            tail = "";
                        } else if (variant == 7) {
                            tail = "";
                        } else if (variant != 8) {
                            throw new MiroVelCardException(500001, variant + "");
                        }
                        command = StringAppend.joinDirect("", hex, "", tail);
                    }
                } else {
                    if (variant == 5 || variant == 6) {
                        tail = "";
                    } else if (variant == 7) {
                        tail = "";
                    } else if (variant != 8) {
                        throw new MiroVelCardException(500001, variant + "");
                    }
                    command = StringAppend.joinDirect("", hex, "", tail);
                }
            } else {
                if (variant == 5 || variant == 6) {
                    command = "";
                } else if (variant == 8) {
                    command = "";
                } else if (variant != 7) {
                    throw new MiroVelCardException(500001, variant + "");
                }
                command = StringAppend.joinDirect("", hex, "", command);
            }
        } else {
            if (variant == 5 || variant == 6) {
                command = "";
            } else if (variant == 8) {
                command = "";
            } else if (variant != 7) {
                throw new MiroVelCardException(500001, variant + "");
            }
            command = StringAppend.joinDirect("", hex, "", command);
        }
        try {
            String raw = this.channel.transmit(command);
            CardUtil.checkStatusWord(raw);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Registers a name in the lowest free slot. It lists the used indices, refuses a name already
     * held by any of them, writes the name record, then sends a tagged command for the slot's odd
     * and then its even index. Names must be 1 to 64 characters.
     */
    public void addNamedKey(String keyName) throws MiroVelCardException {
        if (keyName.length() < 1 || keyName.length() > 64) {
            throw new MiroVelCardException(500001, "");
        }
        try {
            String nameHex = HexStringConvert.parseByte2HexStr(keyName.getBytes());
            String rawList = this.channel.transmit("");
            CardUtil.checkStatusWord(rawList);
            String payload = CardUtil.stripStatusWord(rawList);
            // Each reply byte is one used index, and count matches the number of bytes.
            // readKeyName rejects any listed index outside 1 to 8.
            byte[] indices = HexStringConvert.parseHexStr2Byte(payload);
            int count = payload.length() / 2;
            for (int i = 0; i < count; i++) {
                if (keyName.equals(readKeyName(indices[i]))) {
                    throw new MiroVelCardException(500001, keyName + "");
                }
            }
            // first slot from 1 to 8 that is not in use, 0 if all are taken
            byte allocated = 0;
            // Example: with slots 1, 2 and 4 in use, the inner scan clears candidates 1 and 2, and
            // 3 survives it.
            byte candidate = 1;
            while (true) {
                if (candidate > 8) {
                    break;
                }
                allocated = candidate;
                byte j = 0;
                while (true) {
                    if (j >= count) {
                        break;
                    }
                    if (candidate == indices[j]) {
                        allocated = 0;
                    }
                    j = (byte) (j + 1);
                }
                if (allocated != 0) {
                    break;
                }
                candidate = (byte) (candidate + 1);
            }
            // When every slot is taken, allocated is still 0, so this throws 500001 before the
            // record is written.
            checkIndexRange8(allocated);
            String slotHex = HexStringConvert.parseByte2HexStr(allocated);
            // The record is a length byte, the slot byte and the name bytes; the length counts the
            // name plus the slot byte, so a 5-character name gives 6.
            String payload2 = "" + HexStringConvert.parseByte2HexStr((byte) (keyName.length() + 1)) + slotHex + nameHex;
            CardUtil.checkStatusWord(this.channel.transmit(StringAppend.joinDirect(payload2)));
            String oddHex = encodeOddHex(allocated);
            String evenHex = encodeEvenHex(allocated);
            // Only the last hex character of the index goes into the data; the full index is
            // passed as the pair argument.
            String payload3 = "" + oddHex.substring(1);
            sendTaggedCommand(payload3, oddHex, "", "", "");
            String payload4 = "" + evenHex.substring(1);
            sendTaggedCommand(payload4, evenHex, "", "", "");
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Sends one command for a single index. pair must be two hex characters whose byte is 1 to 28,
     * and tag must be exactly four characters. The index appears twice in the command, around
     * padTail and padIndex.
     */
    public void sendTaggedCommand(String data, String pair, String tag, String padTail, String padIndex) throws MiroVelCardException {
        if (pair.length() != 2) {
            throw new MiroVelCardException(500001, pair + "");
        }
        byte[] body = HexStringConvert.parseHexStr2Byte(pair);
        checkIndexRange28(body[0]);
        if (tag.length() != 4) {
            throw new MiroVelCardException(500001, tag + "");
        }
        String dataHex = data.length() == 0 ? null : HexStringConvert.parseByte2HexStr(data.getBytes());
        // The length byte is 7 plus the data's character count, so "abc" gives 10; beyond 248
        // characters the byte cast wraps.
        String length = HexStringConvert.parseByte2HexStr((byte) (7 + data.length()));
        try {
            String command = StringAppend.joinDirect("", length, "", pair, padTail, padIndex, pair, tag, dataHex);
            String raw = this.channel.transmit(command);
            CardUtil.checkStatusWord(raw);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Selects origin, then writes data from offset padLength onward. origin must be two hex
     * characters with a byte of 1 to 31, data 1 to 65535 bytes, and padLength 0 to 65535.
     */
    public void writeData(String origin, byte[] data, int padLength) throws MiroVelCardException {
        if (origin.length() != 2) {
            throw new MiroVelCardException(500001, origin + "");
        }
        byte b = HexStringConvert.parseHexStr2Byte(origin)[0];
        if (b < 1 || b > 31) {
            throw new MiroVelCardException(500001, b + "");
        }
        int payloadLength = data.length;
        if (payloadLength < 1 || payloadLength > 65535) {
            throw new MiroVelCardException(500001, payloadLength + "");
        }
        if (padLength < 0 || padLength > 65535) {
            throw new MiroVelCardException(500001, padLength + "");
        }
        try {
            String raw = this.channel.transmit("" + origin);
            CardUtil.checkStatusWord(raw);
            String encoded = HexStringConvert.parseByte2HexStr(data);
            // written in chunks of at most 240 bytes
            int i = 0;
            while (i < payloadLength) {
                // Each chunk carries its absolute offset as high and low bytes. Example: 500 bytes
                // at padLength 10 go as 240 at 10 (high 0, low 10), then 240 at 250 (high 0, low
                // 250), then 20 at 490 (high 1, low 234).
                int position = i + padLength;
                String high = HexStringConvert.parseByte2HexStr((byte) (position / 256));
                String low = HexStringConvert.parseByte2HexStr((byte) (position & 0xff));
                int chunkLength = payloadLength - i >= 240 ? 240 : payloadLength - i;
                String segment;
                // A full 240-byte chunk is sent without a length byte; only the shorter final
                // chunk states its length.
                if (chunkLength >= 240) {
                    segment = StringAppend.joinDirect("", high, low, "", encoded.substring(i * 2, (i + 240) * 2));
                } else {
                    segment = StringAppend.joinDirect("", high, low, HexStringConvert.parseByte2HexStr((byte) (chunkLength & 0xff)), encoded.substring(i * 2, payloadLength * 2));
                }
                String result = this.channel.transmit(segment);
                CardUtil.checkStatusWord(result);
                // Steps by a full chunk even after a short final one, which ends the loop because
                // i then passes payloadLength.
                i += 240;
            }
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Runs one cryptographic operation with the key at keyIndex and returns the reply payload as
     * bytes. Mode 2 needs a 16-byte iv, and data must be non-empty.
     */
    public byte[] symmetricCrypt(int operation, byte keyIndex, boolean odd, int cipherMode, byte[] iv, byte[] data) throws MiroVelCardException {
        if (cipherMode == 2) {
            if (iv == null) {
                throw new MiroVelCardException(500001, "");
            }
            if (iv.length != 16) {
                throw new MiroVelCardException(500001, iv + "");
            }
        }
        if (data == null || data.length == 0) {
            throw new MiroVelCardException(500001, "");
        }
        // The head byte adds 128 when odd is false, 64 when cipherMode is not 1, and then
        // keyIndex. Example: even key 3 in mode 2 gives 128 + 64 + 3 = 195.
        String head = HexStringConvert.parseByte2HexStr((byte) ((odd ? 0 : 128) + (cipherMode == 1 ? 0 : 64) + keyIndex));
        String category = HexStringConvert.parseByte2HexStr((byte) operation);
        String payload = "";
        // Operations 0 and 1 put the iv ahead of the data in mode 2. Operations 2 and 3 send the
        // data alone in any mode, although mode 2 still had to pass the iv check above.
        if (operation == 0 || 1 == operation) {
            if (cipherMode == 1) {
                payload = HexStringConvert.parseByte2HexStr(data);
            } else if (cipherMode == 2) {
                payload = HexStringConvert.parseByte2HexStr(iv) + HexStringConvert.parseByte2HexStr(data);
            } else {
                throw new MiroVelCardException(500001, cipherMode + "");
            }
        } else if (2 == operation || 3 == operation) {
            payload = HexStringConvert.parseByte2HexStr(data);
        } else {
            throw new MiroVelCardException(500001, operation + "");
        }
        // The length field is one byte, so the payload is capped at 255 bytes (510 hex
        // characters). Mode 2 with 32 data bytes sends 48 bytes and a length of 48.
        if (payload.length() > 510) {
            throw new MiroVelCardException(500001, (payload.length() / 2) + "");
        }
        String length = HexStringConvert.parseByte2HexStr((byte) (payload.length() / 2));
        try {
            String command = StringAppend.joinDirect("", head, category, length, payload);
            String rawResp = this.channel.transmit(command);
            CardUtil.checkStatusWord(rawResp);
            String payload2 = CardUtil.stripStatusWord(rawResp);
            return HexStringConvert.parseHexStr2Byte(payload2);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Sends data under a command chosen by operation and returns the reply payload as bytes.
     * Operation 4 returns null once the status word passes.
     */
    public byte[] transmit(int operation, byte[] data) throws MiroVelCardException {
        String dataHex = HexStringConvert.parseByte2HexStr(data);
        String opcode = "";
        String command = "";
        // Operations 1, 2 and 4 build the command the same way. The one-byte length cannot express
        // 256, so a 256-byte block sends its first byte in that place followed by the other 255.
        // Shorter data is preceded by its length byte.
        if (operation != 1) {
            if (operation != 2) {
                if (operation != 3) {
                    if (operation == 4) {
                        if (256 == data.length) {
                            opcode = dataHex.substring(0, 2);
                            dataHex = dataHex.substring(2);
                        } else {
                            command = HexStringConvert.parseByte2HexStr((byte) data.length);
                        }
                        command = StringAppend.joinDirect("", opcode, command, dataHex);
                    }
                } else {
                    // Operation 3 sends a fixed command and ignores data, although data has
                    // already been hex-encoded above.
                    command = "";
                }
            } else {
                if (256 == data.length) {
                    opcode = dataHex.substring(0, 2);
                    dataHex = dataHex.substring(2);
                } else {
                    command = HexStringConvert.parseByte2HexStr((byte) data.length);
                }
                command = StringAppend.joinDirect("", opcode, command, dataHex);
            }
        } else {
            if (256 == data.length) {
                opcode = dataHex.substring(0, 2);
                dataHex = dataHex.substring(2);
            } else {
                command = HexStringConvert.parseByte2HexStr((byte) data.length);
            }
            command = StringAppend.joinDirect("", opcode, command, dataHex);
        }
        try {
            String response = this.channel.transmit(command);
            CardUtil.checkStatusWord(response);
            if (4 == operation) {
                return null;
            }
            return HexStringConvert.parseHexStr2Byte(CardUtil.stripStatusWord(response));
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Selects origin (byte 1 to 28), then reads length bytes from offset in chunks of up to 240
     * and joins the payloads. Example: 300 bytes from offset 0 are read as 240 at 0, then 60 at
     * 240, and only that last request carries a length byte of 60.
     */
    public byte[] readData(String origin, int offset, int length) throws MiroVelCardException {
        if (origin.length() != 2) {
            throw new MiroVelCardException(500001, origin + "");
        }
        checkIndexRange28(HexStringConvert.parseHexStr2Byte(origin)[0]);
        if (offset < 0 || offset > 65535) {
            throw new MiroVelCardException(500001, offset + "");
        }
        if (length < 1 || length > 65535) {
            throw new MiroVelCardException(500001, length + "");
        }
        try {
            String response = this.channel.transmit("" + origin);
            CardUtil.checkStatusWord(response);
            StringBuilder sb = new StringBuilder();
            // read in chunks of at most 240 bytes
            int done = 0;
            while (done < length) {
                int position = done + offset;
                String high = HexStringConvert.parseByte2HexStr((byte) (position / 256));
                String low = HexStringConvert.parseByte2HexStr((byte) (position & 0xff));
                int chunk = length - done >= 240 ? 240 : length - done;
                String prefix;
                if (chunk >= 240) {
                    prefix = StringAppend.joinDirect("", high, low, "");
                } else {
                    prefix = StringAppend.joinDirect("", high, low, HexStringConvert.parseByte2HexStr((byte) (chunk & 0xff)));
                }
                String part = this.channel.transmit(prefix);
                CardUtil.checkStatusWord(part);
                // Each payload is upper-cased, so the joined hex has a single case before it is
                // decoded.
                sb.append(CardUtil.stripStatusWord(part).toUpperCase());
                done += 240;
            }
            return HexStringConvert.parseHexStr2Byte(sb.toString().toUpperCase());
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Returns the reply payload as two-character pieces, one hex string per byte, without decoding
     * them.
     */
    public String[] listKeyNames() throws MiroVelCardException {
        try {
            String response = this.channel.transmit(StringAppend.joinDirect(""));
            CardUtil.checkStatusWord(response);
            return splitPairs(CardUtil.stripStatusWord(response));
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Accepts only key types 5 to 8, each with a fixed size: 20 bytes for 5, 16 for 6, and 32 for
     * 7 and 8, checked as 40, 32 and 64 hex characters. Only the hex length is logged.
     */
    public void writeKeyValue(int keyType, byte[] keyValue) throws MiroVelCardException {
        String command;
        String keyHex = HexStringConvert.parseByte2HexStr(keyValue);
        AppLog.logDebug("", "" + keyHex.length());
        if (keyType != 5) {
            if (keyType != 6) {
                if (keyType == 7 || keyType == 8) {
                    if (64 != keyHex.length()) {
                        throw new MiroVelCardException(500001, keyValue + "");
                    }
                    command = StringAppend.joinDirect("", keyHex);
                } else {
                    throw new MiroVelCardException(500001, keyType + "");
                }
            } else {
                if (32 != keyHex.length()) {
                    throw new MiroVelCardException(500001, keyValue + "");
                }
                command = StringAppend.joinDirect("", keyHex);
            }
        } else {
            if (40 != keyHex.length()) {
                throw new MiroVelCardException(500001, keyValue + "");
            }
            command = StringAppend.joinDirect("", keyHex);
        }
        try {
            String response = this.channel.transmit(command);
            CardUtil.checkStatusWord(response);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * keyHex must be two hex characters whose byte is 1 to 28.
     */
    public void selectKey(String keyHex) throws MiroVelCardException {
        if (keyHex.length() != 2) {
            throw new MiroVelCardException(500001, keyHex + "");
        }
        checkIndexRange28(HexStringConvert.parseHexStr2Byte(keyHex)[0]);
        try {
            String response = this.channel.transmit("" + keyHex + "");
            CardUtil.checkStatusWord(response);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Sends the pair index, selects the odd and then the even index, then calls setActiveSlot on
     * the even and then the odd index. Code 4221317 from either call is tolerated, but if the even
     * call raises it, the odd call is skipped.
     */
    public void clearKeyPair(byte pairIndex) throws MiroVelCardException {
        checkIndexRange8(pairIndex);
        try {
            String indexHex = HexStringConvert.parseByte2HexStr(pairIndex);
            String response = this.channel.transmit("" + indexHex + "");
            CardUtil.checkStatusWord(response);
            String oddHex = encodeOddHex(pairIndex);
            String evenHex = encodeEvenHex(pairIndex);
            selectKey(oddHex);
            selectKey(evenHex);
            try {
                setActiveSlot(evenHex);
                setActiveSlot(oddHex);
            } catch (MiroVelCardException e) {
                if (e.getCode() != 4221317) {
                    throw e;
                }
            }
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Allows bytes 1 to 16, which covers both indices of every pair 1 to 8; pair 8 gives 15 and
     * 16. The byte is parsed before the length check runs.
     */
    public void setActiveSlot(String slotHex) throws MiroVelCardException {
        byte value = HexStringConvert.parseHexStr2Byte(slotHex)[0];
        if (slotHex.length() != 2 || value < 1 || value > 16) {
            throw new MiroVelCardException(500001, slotHex + "");
        }
        try {
            String response = this.channel.transmit("" + slotHex);
            CardUtil.checkStatusWord(response);
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Uses the same listing as addNamedKey and returns the first used index whose stored name
     * equals name. The not-found 500001 leaves through the first catch unchanged rather than being
     * wrapped as 999999.
     */
    public byte findKeyIndex(String name) throws MiroVelCardException {
        try {
            String rawList = this.channel.transmit("");
            CardUtil.checkStatusWord(rawList);
            String payload = CardUtil.stripStatusWord(rawList);
            byte[] indices = HexStringConvert.parseHexStr2Byte(payload);
            int count = payload.length() / 2;
            for (int i = 0; i < count; i++) {
                if (name.equals(readKeyName(indices[i]))) {
                    return indices[i];
                }
            }
            throw new MiroVelCardException(500001, name + "");
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }

    /**
     * Accepts pair numbers 1 to 8 and decodes the reply bytes as text in the platform default
     * charset.
     */
    public String readKeyName(byte pairIndex) throws MiroVelCardException {
        checkIndexRange8(pairIndex);
        try {
            String encoded = HexStringConvert.parseByte2HexStr(pairIndex);
            String rawName = this.channel.transmit("" + encoded + "");
            CardUtil.checkStatusWord(rawName);
            String payload = CardUtil.stripStatusWord(rawName);
            return new String(HexStringConvert.parseHexStr2Byte(payload));
        } catch (MiroVelCardException e) {
            throw e;
        } catch (Exception e) {
            throw new MiroVelCardException(999999, e);
        }
    }
}
