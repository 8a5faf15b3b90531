/*
 * Gson adapter that writes a byte[] field as an upper-case hex string through HexStringConvert and
 * reads such a string back into bytes.
 */
package tech.mirovel.dove.json.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * Writes a byte[] as hex text and reads it back.
 */
public class ByteArrayToHexTypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(HexStringConvert.parseByte2HexStr(src));
    }

    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // parseHexStr2Byte reads whole digit pairs, so an odd-length string loses its last digit,
        // and a pair that is not hex throws NumberFormatException.
        return HexStringConvert.parseHexStr2Byte(json.getAsString());
    }
}
