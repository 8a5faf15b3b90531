package galvivex;

public class BlockReaderAdapter implements CryptoOperation {
    @Override
    public byte[] crypt(BlockCipher reader, byte[] data, boolean enc, int algType, int index) {
        byte[] result = null;
        try {
            result = reader.crypt(algType, data, enc);
        } catch (MiroVelCardException e) {
            e.printStackTrace();
        }
        return result;
    }
}
