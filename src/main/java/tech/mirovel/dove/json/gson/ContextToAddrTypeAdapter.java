/*
 * Makes Gson write a Context as a single JSON string holding its toString() value instead of
 * walking its fields; JsonUtil registers it for Context and every subclass.
 */
package tech.mirovel.dove.json.gson;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ContextToAddrTypeAdapter
        implements JsonSerializer<Context>,
        JsonDeserializer<Context> {

    @Override
    public JsonElement serialize(Context src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    @Override
    public Context deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context)
            throws JsonParseException {
        // The incoming JSON is ignored, so reading always leaves a field of this type null.
        return null;
    }
}
