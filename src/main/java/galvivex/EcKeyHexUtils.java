/*
 * Turns an EC private key's scalar D into hex from its signed BigInteger bytes, so a leading 00
 * may appear.
 */
package galvivex;

import java.math.BigInteger;

import org.bouncycastle.jce.interfaces.ECPrivateKey;

import tech.mirovel.dove.security.HexStringConvert;

public class EcKeyHexUtils {

    public static String toHex(ECPrivateKey priKey) {
        BigInteger d = priKey.getD();
        byte[] dBytes = d.toByteArray();
        return HexStringConvert.parseByte2HexStr(dBytes);

    }
}
