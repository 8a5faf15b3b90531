/*
 * Computes a DES-based ISO 9797-1 algorithm 3 MAC with BouncyCastle. Source, key and IV arrive as
 * hex strings, and the 8-byte MAC is returned as hex.
 */
package galvivex;

import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.ISO9797Alg3Mac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import tech.mirovel.dove.security.HexStringConvert;

public class DesMac {

    /**
     * Wrapping the key in ParametersWithIV makes the MAC chain from the given IV. result is sized
     * to the 8-byte DES block the MAC produces.
     */
    public static String calculateDesMac(String source, String sk, String iv) {
        KeyParameter macSkeyPara = new KeyParameter(HexStringConvert.parseHexStr2Byte(sk));
        ParametersWithIV ivParam = new ParametersWithIV(macSkeyPara, HexStringConvert.parseHexStr2Byte(iv));

        DESEngine des = new DESEngine();
        Mac mac = new ISO9797Alg3Mac(des);
        mac.init(ivParam);
        byte[] sourceTemp = HexStringConvert.parseHexStr2Byte(source);
        mac.update(sourceTemp, 0, sourceTemp.length);
        byte[] result = new byte[8];
        mac.doFinal(result,0);
        return HexStringConvert.parseByte2HexStr(result);
    }
}
