/*
 * Maps an integer id to a new CryptoOperation: ids 1, 2 and 3 each pick one implementation, and
 * any other id returns null.
 */
package galvivex;

public class AlgorithmFactory {
    public static CryptoOperation create(int algId) {
        switch (algId) {
            case 1:
                return new ChunkedCipher();
            case 2:
                return new ChunkedTransmitter();
            case 3:
                return new BlockReaderAdapter();
            default:
                return null;
        }
    }
}
