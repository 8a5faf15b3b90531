/*
 * Runs the card's privateKeyDecrypt over input of any length by cutting it into chunkSize pieces,
 * sending them in order with flagA and isEncrypt, and concatenating the outputs; a
 * MiroVelCardException on any piece aborts the whole call as IllegalStateException.
 */
package galvivex;

import java.io.ByteArrayOutputStream;

public class ChunkedTransmitter implements CryptoOperation {
    int chunkSize = 256;

    @Override
    public byte[] crypt(MiroVelLiteService miroVel, byte[] data, boolean isEncrypt, int flagA, int flagB) {
        int dataLen = data.length;
        byte[] tempData = new byte[chunkSize];
        byte[] resultData = new byte[dataLen];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = 0;
        // Loops while bytes remain: 600 bytes give pieces of 256, 256 and a new 88-byte tail
        // array, while empty input skips the loop and returns a zero-length array.
        while ((dataLen - i * chunkSize) > 0) {
            if ((dataLen - i * chunkSize) > chunkSize) {
                System.arraycopy(data, i * chunkSize, tempData, 0, chunkSize);
            } else {
                tempData = new byte[dataLen - i * chunkSize];
                System.arraycopy(data, i * chunkSize, tempData, 0, dataLen - i * chunkSize);
            }

            try {
                resultData = miroVel.privateKeyDecrypt(flagA, tempData, isEncrypt);
            } catch (MiroVelCardException e) {
                throw new IllegalStateException(e);
            }

            baos.write(resultData, 0, resultData.length);
            resultData = baos.toByteArray();
            i++;
        }

        return resultData;
    }
}
