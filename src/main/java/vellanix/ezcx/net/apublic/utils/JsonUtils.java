/*
 * Wraps one shared Gson instance to turn JSON into objects and back. The parse methods return null
 * instead of throwing when Gson fails, and getFieldValue reads one top-level field without a model
 * class.
 */
package vellanix.ezcx.net.apublic.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson helpers.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller must cast the result to the type it passed in.
     */
    public static Object parseJsonToList(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String parseObjectToJson(Object object) {
        return gson.toJson(object);
    }

    public static String parseMapToJson(Map<?, ?> map) {
        return gson.toJson(map);
    }

    /** The value under key at the top of a JSON object, as text; null when absent or not JSON. */
    public static String getFieldValue(String json, String key) {
        try {
            // Input that is not a JSON object, such as an array, throws here and yields null.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement element = object.get(key);
            if (element == null || element.isJsonNull()) {
                return null;
            }
            // Primitives come back without quotes, e.g. {"a":"x"} gives x and {"a":1} gives 1,
            // while objects and arrays come back as JSON text, e.g. [1,2].
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
