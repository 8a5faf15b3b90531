/*
 * Makes Gson write an ErrorHandler as a single JSON string holding its toString() value, so its
 * internal fields are never walked.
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

import galvivex.ErrorHandler;

public class NotifyPinStatusRepoToAddrTypeAdapter
        implements JsonSerializer<ErrorHandler>,
        JsonDeserializer<ErrorHandler> {

    @Override
    public JsonElement serialize(ErrorHandler src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    @Override
    public ErrorHandler deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context)
            throws JsonParseException {
        // The incoming JSON is ignored and null is returned, so a parsed ErrorHandler field always
        // comes back as null.
        return null;
    }
}
