/*
 * Decodes MIME base64, which skips line breaks, and turns malformed input into an IOException
 * instead of IllegalArgumentException.
 */
package tech.mirovel.dove.encoding;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
