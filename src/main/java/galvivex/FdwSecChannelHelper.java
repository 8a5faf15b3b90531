/*
 * Keeps the values of a challenge exchange for a secure channel. buildChallengeApdu draws an
 * 8-byte host random and returns a hex command carrying it. parseResponse later pulls the counter
 * and card random out of the card's hex reply. Call buildChallengeApdu before parseResponse so the
 * getters return values from one exchange; until then every field is an empty string.
 */
package galvivex;

import java.security.SecureRandom;
import java.util.Random;

import tech.mirovel.dove.security.HexStringConvert;

public class FdwSecChannelHelper {
    /*保存卡内随机数，挑战指令为硬编码*/
    private String hostRandom;
    private String cardRandom;
    private String counter;
    private String pad;

    public FdwSecChannelHelper(){
        hostRandom = "";
        counter = "";
        cardRandom = "";
        pad = "";
    }

    /**
     * Returns the final 16 characters; input shorter than 16 throws
     * StringIndexOutOfBoundsException.
     */
    public static String lastSixteen(String input)
    {
        return input.substring(input.length() - 16);
    }
    /**
     * @return 8 random bytes as a hex string
     */
    private  String generateRandomHex() {
        Random random = new SecureRandom();
        byte[] secure = new byte[8];
        random.nextBytes(secure);
        return HexStringConvert.parseByte2HexStr(secure);
    }


    public String buildChallengeApdu(){
        this.hostRandom = generateRandomHex();
        // The command is 6 + 4 + 16 = 26 hex characters, and the random is kept for later reads
        // through getHostRandom.
        return "805020"+"0008"+this.hostRandom;
    }
    /**
     * 解析获取挑战信息里的计数器和卡内随机数
     * @param data
     */
    public  void parseResponse(String data) {
        // The counter is characters 24–27 (2 bytes) and the card random is characters 28–39 (6
        // bytes); a reply shorter than 40 characters throws.
        counter = data.substring(24, 28);
        cardRandom = data.substring(28, 40);
        AppLog.logDebug("FDWBuildSecChannelHelper","counter:"+counter);
        AppLog.logDebug("FDWBuildSecChannelHelper","cardRandom:"+cardRandom);
    }
    /**
     * @return the cardRandom
     */
    public String getCardRandom() {
        return cardRandom;
    }

    /**
     * @return the counter
     */
    public String getCounter() {
        return counter;
    }

    /**
     * @return the hostRandom
     */
    public String getHostRandom() {
        return hostRandom;
    }

}
