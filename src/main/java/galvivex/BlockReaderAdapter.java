/*
 * Adapts the card service's private-key decryption to the CryptoOperation interface, passing
 * algorithm, data and the enc flag through.
 */
package galvivex;

public class BlockReaderAdapter implements CryptoOperation {
    @Override
    public byte[] crypt(MiroVelLiteService reader, byte[] data, boolean enc, int algType, int index) {
        byte[] result = null;
        try {
            result = reader.privateKeyDecrypt(algType, data, enc);
        } catch (MiroVelCardException e) {
            // The failure is printed and not rethrown, so callers get null and must check for it.
            e.printStackTrace();
        }
        return result;
    }
}
