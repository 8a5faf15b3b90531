package galvivex;

/**
 * CRC-16/CCITT (polynomial 0x1021, start value 0xFFFF) over the first len bytes.
 */
public class Crc16 {
    public short calculate(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }
}
