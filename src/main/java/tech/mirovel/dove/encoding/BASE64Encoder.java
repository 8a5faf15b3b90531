package tech.mirovel.dove.encoding;

import java.util.Base64;

/**
 * MIME base64 with a line break after every 76 characters.
 */
public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
    }
}
