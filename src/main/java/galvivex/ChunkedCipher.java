/*
 * Runs a card private-key decryption over input of any length by splitting it into 128-byte
 * pieces.
 */
package galvivex;

import java.io.ByteArrayOutputStream;

public class ChunkedCipher implements CryptoOperation {
    // 按 128 字节分块交给卡片处理，并拼接结果
    @Override
    public byte[] crypt(MiroVelLiteService cardSession, byte[] key, boolean mode, int flag, int lenn) {
        int len = key.length;
        byte[] chunk = new byte[128];
        byte[] output = new byte[len];
        int i = 0;

        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();

        // For 300 bytes the pieces are 128, 128 and 44, the last in a fresh array of the right
        // size. Output is reset to the stream's full contents on each pass, so the result joins
        // every piece; empty input returns an empty array.
        while ((len - i * 128) > 0) {
            if ((len - i * 128) > 128) {
                System.arraycopy(key, i * 128, chunk,
                        0, 128);
            } else {
                chunk = new byte[len - i * 128];
                System.arraycopy(key, i * 128, chunk,
                        0, (len - i * 128));
            }
            try {
                output = cardSession.privateKeyDecrypt(flag, chunk, mode);
            } catch (MiroVelCardException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
            outputstream.write(output, 0, output.length);
            output = outputstream.toByteArray();
            i++;
        }
        return output;
    }
}
