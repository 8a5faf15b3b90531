/*
 * SM3 compression primitives used by Sm3Digest. padMessage builds the padded tail with a
 * bit-length trailer. hashMessage converts a 32-byte chaining value and a 64-byte block to words,
 * runs compressBlock and converts the result back to bytes. compressBlock expands the block into
 * 68 W and 64 W' words, runs 64 rounds over eight working words and XORs the outcome into the
 * incoming state. Word and byte conversions go through NumberCodec with reversed byte order, and
 * the rounds rotate words with rotateLeftByBytes.
 */
package galvivex;

public class Sm3Util {
    /**
     * 32-byte initial chaining value; the array is public and mutable, and Sm3Digest clones it
     * rather than using it directly.
     */
    public static final byte[] iv = {
        115, -128, 22, 111,
        73, 20, -78, -71,
        23, 36, 66, -41,
        -38, -118, 6,   0,
        -87, 111, 48, -68,
        22, 49, 56, -86,
        -29,-115,-18, 77,
        -80, -5, 14, 78
    } ;
    /**
     * One constant for rounds 0–15 and another for rounds 16–63, filled once in the static block;
     * compressBlock rotates round i's constant by i mod 32.
     */
    public  static  int[] roundConstants;
    static {
        roundConstants = new int[64];
        for (int i = 0; i < 16; i++) {
            roundConstants[i] = 0x79cc4519;
        }
        for (int i = 16; i < 64; i++) {
            roundConstants[i] = 0x7a879d8a;
        }
    }
    /**
     * P0 function
     * @param x a word
     * @return P0 function
     */
    private static int permuteP0(int x) {
        rotateLeft(x, 9);
        // The result returned is x XORed with its 9-bit and 17-bit rotations from
        // rotateLeftByBytes.
        int rotated9 = rotateLeftByBytes(x, 9);
        rotateLeft(x, 17);
        return x ^ rotated9 ^ rotateLeftByBytes(x, 17);
    }
    /**
     * Rotates in two stages: whole bytes by r/8 through rotateBytes, then the remaining r%8 bits
     * through shiftBytesLeft. For r=12 that is one byte and then 4 bits; r=32 reduces to 0 and
     * returns the input's value unchanged.
     */
    private static int rotateLeftByBytes(int input, int r) {
        r = r % 32;
        byte[] buffer = intToBytes(input);
        int ls_byte = r/8;
        int ls_bit = r%8;
        if(ls_byte > 0) {
            buffer = rotateBytes(buffer, ls_byte);
        }
        if(ls_bit > 0) {
            buffer = shiftBytesLeft(buffer, ls_bit);
        }
        return bytesToInt(buffer);
    }

    // FF function: XOR for rounds 0-15, majority afterwards
    private static int boolFuncFF(int x, int y, int z, int i) {
        if(0 <= i && i <= 15) {
            return xorWords(x, y, z);
        } else {
            return majority(x, y, z);
        }
    }
    /**
     * Returns a new array; the input is left unchanged.
     */
    private static byte[] reverseBytes(byte[] bytes) {
        int len = bytes.length;
        byte[] result = new byte[len];
        for(int i=0;i<len;i++) {
            result[i] = bytes[len-i-1];
        }
        return result;
    }

    /**
     * Shifts the bytes left by n bits; the high bits of the first byte wrap into the last byte.
     */
    private static byte[] shiftBytesLeft(byte[] buffer, int n) {
        int len = buffer.length;
        byte[] result = new byte[len];
        for(int i=0;i<len;i++) {
            result[i] = (byte)((buffer[i] & 0xFF) << n | ((buffer[(i+1)%len] & 0xFF) >> (8-n)));
        }
        return result;
    }

    /**
     * Both arrays must have lengths that are multiples of 4, or the copy in bytesToInts throws;
     * Sm3Digest passes 32 and 64 bytes.
     */
    public static byte[] hashMessage(byte[] originalHashVal, byte[] message) {
        int[] interOriginalHashVal = bytesToInts(originalHashVal);
        int[] interMessage = bytesToInts(message);
        return intsToBytes(compressBlock(interOriginalHashVal, interMessage));
    }
    /**
     * Word i fills bytes 4i to 4i+3, so 8 words give 32 bytes.
     */
    private static byte[] intsToBytes(int[] state) {
        byte[] result = new byte[state.length*4];
        for(int i=0;i<state.length;i++) {
            byte[] stateBytes = intToBytes(state[i]);
            System.arraycopy(stateBytes, 0, result, i*4, 4);
        }
        return result;
    }
    /**
     * input needs at least 8 words, and message at most 68 words, which is the size of the
     * expansion array.
     */
    public static int[] compressBlock(int[] input, int[] message) {
        int a = input[0];
        int b = input[1];
        int c = input[2];
        int d = input[3];
        int e = input[4];
        int f = input[5];
        int g = input[6];
        int h = input[7];
        /**
         * 1. message extension
         * Wj, Wj`
         */
        int[][] expandedMessage = expandMessage(message);
        int[] w = expandedMessage[0];
        int[] w_= expandedMessage[1];
        /**
         * 2. iterative compression
         */
        for(int i=0;i<64;i++) {
            // At i=40, roundConstants[40] is the later constant rotated by 40 mod 32 = 8 bits,
            // exactly one byte.
            int ss1 = rotateLeftByBytes(rotateLeftByBytes(a, 12) + e + rotateLeftByBytes(roundConstants[i], i), 7);
            int ss2 = ss1 ^ rotateLeftByBytes(a, 12);
            int tt1 = boolFuncFF(a, b, c, i) + d + ss2 + w_[i];
            int tt2 = boolFuncGG(e, f, g, i) + h + ss1 + w[i];
            // The order matters: each register takes its neighbour's old value before that
            // neighbour is overwritten, and reordering these lines changes the hash.
            d = c;
            c = rotateLeftByBytes(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = rotateLeftByBytes(f, 19);
            f = e;
            e = permuteP0(tt2);
        }
        // Feed-forward: the round output is XORed with the incoming state word by word.
        return new int[] {
            a ^ input[0], b ^ input[1], c ^ input[2], d ^ input[3],
            e ^ input[4], f ^ input[5], g ^ input[6], h ^ input[7],
        };
    }
    private static int permuteP1(int x) { return x ^ rotateLeftByBytes(x, 15)^ rotateLeftByBytes(x,23); }

    /**
     * Shift left by n, OR-ed with the logical right shift by 32 - n
     */
    public static int rotateLeft(int x, int n) {
        // Java masks shift counts to 5 bits, so n=0 and n=32 both return x unchanged.
        return ((x << n) | (x >>> (32 - n)));
    }
    /**
     * Majority function: a bit is set where at least two of x, y, z have it set
     * @param x a word
     * @param y a word
     * @param z a word
     */
    private static int majority(int x, int y, int z) {
        return ((x & y) | (x & z) | (y & z));
    }

    /**
     * XOR for rounds 0–15 and choose afterwards; any other i, including negatives, takes the
     * choose branch.
     */
    private static int boolFuncGG(int x, int y, int z, int i) {
        if(0 <= i && i <= 15) {
            return xorWords(x, y, z);
        } else {
            return choose(x, y, z);
        }
    }
    /**
     * w needs 68 entries because w'[j] reads w[j+4] for j up to 63. Message words fill w from
     * index 0, and w[16..67] are each derived from earlier entries.
     */
    private static int[][] expandMessage(int[] message) {
        int[] w = new int[68];
        int[] w_= new int[64];
        for(int i=0;i<message.length;i++) {
            w[i] = message[i];
        }
        for(int j=16;j<68;j++) {
            w[j] = permuteP1(w[j-16] ^ w[j-9] ^ rotateLeftByBytes(w[j-3], 15)) ^ rotateLeftByBytes(w[j-13], 7) ^ w[j-6];
        }
        for(int j=0;j<64;j++) {
            w_[j] = w[j] ^ w[j+4];
        }
        return new int[][]{ w, w_ };
    }

    private static int[] bytesToInts(byte[] bytes) {
        int[] result = new int[bytes.length/4];
        byte[] buffer = new byte[4];
        for(int i=0;i<bytes.length;i+=4) {
            System.arraycopy(bytes, i, buffer, 0, 4);
            result[i/4] = bytesToInt(buffer);
        }
        return result;
    }

    /**
     * Reverses the 4 bytes before NumberCodec.toInt, mirroring intToBytes, which reverses after
     * NumberCodec.toBytes.
     */
    private static int bytesToInt(byte[] bytes) {
        return NumberCodec.toInt(reverseBytes(bytes));
    }

    public static byte[] padMessage(byte[] data, int blocked) {
        // mLen is the message bits plus the single appended 1 bit, mod 512; k is the number of
        // zero bits needed to reach 448 mod 512, with 512 more added when the result is negative.
        int mLen = (data.length * 8 + 1) % 512;
        int k = 448 - mLen;
        if(k < 0) {
            k = 960 - mLen;
        }
        // k+1 is always a multiple of 8 because the data is whole bytes, so padLen counts the 0x80
        // byte plus the zero bytes. For 3 bytes: mLen=25, k=423, padLen=53, total 3+53+8=64. For
        // 56 bytes: k=511, padLen=64, total 128.
        int padLen = (k+1)/8;
        byte[] padBuffer = new byte[padLen];
        padBuffer[0] = (byte)128;

        // set length of message
        long bitlen = (long) data.length * 8 + (long) blocked * 512;
        // The length field counts every message bit: blocked*512 covers the blocks already
        // compressed by the caller before this tail.
        byte[] paded = new byte[data.length + padLen + 8] ;
        System.arraycopy(data, 0, paded, 0, data.length);
        System.arraycopy(padBuffer, 0, paded, data.length, padLen);
        byte[] lengthBytes = reverseBytes(NumberCodec.toBytes(bitlen));
        System.arraycopy(lengthBytes, 0, paded, data.length + padLen, lengthBytes.length);
        return paded;
    }
    /**
     * Moves the first r bytes to the end: r=1 turns [b0,b1,b2,b3] into [b1,b2,b3,b0]; r must lie
     * between 0 and the array length.
     */
    private static byte[] rotateBytes(byte[] bytes, int r) {
        byte[] result = new byte[bytes.length];
        System.arraycopy(bytes, r, result, 0, bytes.length - r);
        System.arraycopy(bytes, 0, result, bytes.length - r, r);
        return result;
    }
    private static int xorWords(int v1, int v2, int v3) {
        return (v1 ^ v2 ^ v3);
    }
    private static byte[] intToBytes(int num) {
        return reverseBytes(NumberCodec.toBytes(num));
    }
    /**
     * Takes y's bits where x is set and z's bits where x is clear.
     */
    private static int choose(int x, int y, int z) {
        return ((~x & z) | (y & x));
    }
}
