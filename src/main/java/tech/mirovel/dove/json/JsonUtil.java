/*
 * Wraps one shared Gson instance, built once at class load, for JSON reading and writing. The type
 * hierarchy adapters make byte arrays, and any Context, GetPin or SetPin including subclasses, go
 * through the custom adapters instead of field reflection. fromJsonToList builds a List<T> type at
 * runtime, so Gson knows the element class even though generics are erased.
 */
package tech.mirovel.dove.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirovel.sec.libciss.simkeylite.GetPin;
import com.mirovel.sec.libciss.simkeylite.SetPin;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import tech.mirovel.dove.json.gson.ByteArrayToHexTypeAdapter;
import tech.mirovel.dove.json.gson.ContextToAddrTypeAdapter;
import tech.mirovel.dove.json.gson.GetPinToAddrTypeAdapter;
import tech.mirovel.dove.json.gson.SetPinToAddrTypeAdapter;

public class JsonUtil {
    private static Gson sGson = new GsonBuilder()
            .registerTypeHierarchyAdapter(byte[].class, new ByteArrayToHexTypeAdapter())
            .registerTypeHierarchyAdapter(Context.class, new ContextToAddrTypeAdapter())
            .registerTypeHierarchyAdapter(GetPin.class, new GetPinToAddrTypeAdapter())
            .registerTypeHierarchyAdapter(SetPin.class, new SetPinToAddrTypeAdapter())
            .create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return sGson.fromJson(json, typeOfT);
    }

    /**
     * For example, Foo.class yields the type List<Foo>, so each array element is read as a Foo
     * rather than as a generic map.
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(clazz);
        return sGson.fromJson(json, type);
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getOwnerType() {
            // There is no owner type because List is a top-level interface.
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
