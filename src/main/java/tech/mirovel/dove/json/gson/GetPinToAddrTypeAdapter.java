/*
 * Makes Gson write a GetPin as a single JSON string holding its toString() value instead of its
 * fields; JsonUtil registers it for GetPin and its subclasses.
 */
package tech.mirovel.dove.json.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.mirovel.sec.libciss.simkeylite.GetPin;

import java.lang.reflect.Type;

public class GetPinToAddrTypeAdapter
        implements JsonSerializer<GetPin>,
        JsonDeserializer<GetPin> {

    @Override
    public JsonElement serialize(GetPin src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    @Override
    public GetPin deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context)
            throws JsonParseException {
        // The incoming JSON is ignored, so reading always yields null for a GetPin field.
        return null;
    }
}
