/*
 * Handles hex strings made of TLV records, each with a one-byte tag and a one-byte length.
 * splitTlvs walks the records from left to right and returns each one whole, as tag, length and
 * value. It stops at the first record whose declared value runs past the end. extractValue returns
 * just the value hex of one record.
 */
package galvivex;

import java.util.ArrayList;
import java.util.List;

import tech.mirovel.dove.security.HexStringConvert;

public class TlvParser {

    private int majorVersion = 1;
    private int minorVersion = 1;
    private String prefix;
    private String payload;
    private String suffix;
    public String extractValue(String tlv) {
        // Four characters or fewer (tag and length at most) give an empty value; a declared length
        // longer than the remaining hex throws StringIndexOutOfBoundsException.
        if(tlv.length()<=4) {
            return "";
        }
        String lenHex = tlv.substring(2, 4);
        int len = Integer.parseInt(lenHex, 16);
        // Example: 5c081122334455667788 has length 08, so the value is characters 4 to 20,
        // 1122334455667788.
        return tlv.substring(4, 4+2*len);
    }
    /** parse the string as tlv.
     *
     * @param data like
     * <pre> 5c081122334455667788</pre>
     * @return be split by the tlv.
     */
    public List<String> splitTlvs(String data) {
        List<String> subStrs = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();
        int startIdx = 0;
        // tag(hex string)+ length(hex string)+value(hex string) 
        while(data.length() >= startIdx+2+2+2) {
            buffer.setLength(0);
            int endTagIdx = startIdx + 2;
            buffer.append( data.substring(startIdx, endTagIdx) );
            String lenHex = data.substring(endTagIdx,startIdx+2+2) ;
            buffer.append(lenHex);
            // The length byte is read unsigned, 0 to 255, so one value spans at most 510 hex
            // characters.
            int len = HexStringConvert.parseHexStr2Byte(lenHex)[0] & 0xFF;
            int endValeIdx = startIdx+2+2+len*2;
            if(data.length() >= endValeIdx){
                buffer.append( data.substring(startIdx+2+2, endValeIdx) );

            } else {
                // A truncated record ends parsing, while records already collected are still
                // returned.
                break;
            }
            subStrs.add(buffer.toString());
            startIdx = endValeIdx;
        }
        return subStrs;
    }

    @Override
    public String toString() {
        return prefix + payload + suffix;
    }
}
