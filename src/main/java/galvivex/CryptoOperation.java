/*
 * Contract for a single encrypt or decrypt call on a MiroVelLiteService, chosen by isEncrypt.
 */
package galvivex;

public interface CryptoOperation {
    byte[] crypt(MiroVelLiteService miroVelLiteService, byte[] data, boolean isEncrypt, int containerType, int fileId);
}
