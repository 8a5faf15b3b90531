/*
 * Runs SM4 block by block with Bouncy Castle's SM4Engine. initEncrypt or initDecrypt records the
 * direction and key in the state, then either process overload calls crypt; the overload without
 * iv gives ECB. The key is kept one byte per long slot and rebuilt into bytes on every call.
 */
package galvivex;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 in ECB and CBC mode over a LongBlockState: mode 1 encrypts, 0 decrypts; padding pads
 * (PKCS#7) on encrypt and strips it on decrypt; buffer keeps the key. CBC leaves the last
 * cipher block in iv.
 */
public class CipherEngine {

    public void initEncrypt(LongBlockState state, byte[] key) {
        state.mode = 1;
        setKey(state.buffer, key);
    }

    public void initDecrypt(LongBlockState state, byte[] key) {
        state.mode = 0;
        setKey(state.buffer, key);
    }

    public byte[] process(LongBlockState state, byte[] data) {
        return crypt(state.mode == 1, state.padding, state.buffer, null, data);
    }

    public byte[] process(LongBlockState state, byte[] iv, byte[] data) {
        return crypt(state.mode == 1, state.padding, state.buffer, iv, data);
    }

    static void setKey(long[] slots, byte[] key) {
        // Only 16-byte keys are accepted, which is SM4's 128-bit key size.
        if (key == null || key.length != 16) {
            throw new IllegalArgumentException("key error!");
        }
        for (int i = 0; i < 16; i++) {
            slots[i] = key[i] & 0xFF;
        }
    }

    static byte[] crypt(boolean encrypt, boolean padding, long[] slots, byte[] iv, byte[] data) {
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) slots[i];
        }
        if (encrypt && padding) {
            // Always adds 1 to 16 bytes. For example, 20 bytes get p = 12, and a 32-byte input
            // gets a whole extra block of sixteen bytes valued 16.
            int p = 16 - data.length % 16;
            byte[] padded = new byte[data.length + p];
            System.arraycopy(data, 0, padded, 0, data.length);
            for (int i = data.length; i < padded.length; i++) {
                padded[i] = (byte) p;
            }
            data = padded;
        }
        SM4Engine engine = new SM4Engine();
        engine.init(encrypt, new KeyParameter(key));
        // Rounds down to whole blocks, so trailing bytes short of a block are dropped when the
        // input is not padded first.
        byte[] out = new byte[data.length / 16 * 16];
        byte[] block = new byte[16];
        for (int off = 0; off < out.length; off += 16) {
            System.arraycopy(data, off, block, 0, 16);
            if (iv != null && encrypt) {
                for (int i = 0; i < 16; i++) {
                    block[i] ^= iv[i];
                }
            }
            engine.processBlock(block, 0, out, off);
            if (iv != null) {
                if (!encrypt) {
                    for (int i = 0; i < 16; i++) {
                        out[off + i] ^= iv[i];
                    }
                }
                // The caller's iv array is overwritten in place, so passing it again continues the
                // same chain.
                System.arraycopy(encrypt ? out : data, off, iv, 0, 16);
            }
        }
        if (!encrypt && padding && out.length > 0) {
            // The pad length is read from the last byte only; for example, a final 0x0C strips 12
            // bytes.
            int p = out[out.length - 1] & 0xFF;
            byte[] stripped = new byte[out.length - p];
            System.arraycopy(out, 0, stripped, 0, stripped.length);
            out = stripped;
        }
        return out;
    }
}
