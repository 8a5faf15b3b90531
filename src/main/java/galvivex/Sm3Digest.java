/*
 * Streaming SM3 hash. updateRange gathers input in a 64-byte buffer and compresses each full block
 * into the 32-byte state through Sm3Util.hashMessage, counting compressed blocks. doFinal pads the
 * leftover bytes with Sm3Util.padMessage, using that count for the length field, then compresses
 * the padded tail and copies out the state. doFinal does not reset the buffer, offset, state or
 * count, so each message needs a new instance, as the static digest helper does.
 */
package galvivex;

public class Sm3Digest {

    private byte[] buffer;
    private int bufferOffset;
    private byte[] state;
	private int count;
    public Sm3Digest() {
        buffer = new byte[64];
        // Starts from a clone of the shared IV, so compression never writes into Sm3Util.iv.
        state = Sm3Util.iv.clone();
        count = 0;
    }

    /**
     * Duplicates buffer, offset, state and block count, so the copy can continue hashing
     * independently of the original.
     */
    public Sm3Digest(Sm3Digest digest) {
        buffer = new byte[digest.buffer.length];
        System.arraycopy(digest.buffer, 0, buffer, 0, digest.buffer.length);
        bufferOffset = digest.bufferOffset;
        state = new byte[digest.state.length];
        System.arraycopy(digest.state, 0, state, 0, digest.state.length);
        count = digest.count;
    }

    /**
     * hashMessage returns a new chaining value that replaces state in place; count records
     * compressed 64-byte blocks, which padMessage turns into bits.
     */
    private void processBlock(byte[] msg) {
        // iterative compression
        byte[] iterVal = Sm3Util.hashMessage(state, msg);
        System.arraycopy(iterVal, 0, state, 0, state.length);
        count++;
    }

    /**
     * 1. Fill
     * 2. Regroup
     * 3. Iterative compression
     * @return a hash value
     */
    private byte[] finishDigest() {
        // The padded tail is always 64 or 128 bytes. For example, 3 leftover bytes pad to one
        // block, while 56 or more pad to two. Each block is copied into this scratch array and
        // compressed.
        byte[] buffer = new byte[64];
        byte[] msg = new byte[bufferOffset];
        System.arraycopy(this.buffer, 0, msg, 0, bufferOffset);
        byte[] paded = Sm3Util.padMessage(msg, count);
        for(int i=0;i<paded.length;i+=64) {
            System.arraycopy(paded, i, buffer, 0, buffer.length);
            processBlock(buffer);
        }
        return state;
    }

    /**
     * flush buffer
     */
    private void processBuffer() {
        // this.buffer is always 64 bytes, so the loop compresses exactly one block before the
        // buffer is marked empty.
        byte[] buffer = new byte[64];
        for(int i=0;i<this.buffer.length;i+=64) {
            System.arraycopy(this.buffer, i, buffer, 0, buffer.length);
            processBlock(buffer);
        }
        bufferOffset = 0;
    }

    public static byte[] digest(byte[] input) {
        // 32 bytes matches both the state size copied by doFinal and its return value.
        byte[] digest = new byte[32];
        Sm3Digest sm3Digest = new Sm3Digest();
        sm3Digest.updateRange(input, 0, input.length);
        sm3Digest.doFinal(digest, 0);
        return digest;
    }

    /**
     * out must have at least 32 bytes from outOff; the value returned is always 32.
     */
    public int doFinal(byte[] out, int outOff) {
        byte[] hash = finishDigest();
        System.arraycopy(hash, 0, out, outOff, hash.length);
        return 32;
    }

    public void update(byte in) {
        updateRange(new byte[]{in},0,1);
    }

    /**
     * @param input a block of bytes
     * @param offset the offset of the param, 'inOff'
     * @param length the length to read from the input.
     */
    public void updateRange(byte[] input, int offset, int length) {
        // A full buffer is left uncompressed until more input arrives, because the loop uses a
        // strict greater-than. After each call bufferOffset is between 0 and 64. For example, 100
        // bytes on an empty buffer compress one block and leave 36 buffered.
        int available = buffer.length - bufferOffset;
        if(available < length) {
            System.arraycopy(input, offset, buffer, bufferOffset, available);
            length -= available;
            offset += available;
            processBuffer();
            while(length > buffer.length) {
                System.arraycopy(input, offset, buffer, 0, buffer.length);
                length -= buffer.length;
                offset += buffer.length;
                processBuffer();
            }
        }
        System.arraycopy(input, offset, buffer, bufferOffset, length);
        bufferOffset += length;
    }

    public int getDigestSize() { return 32; }
}
