/*
 * Converts between JSON text and objects through one shared Gson instance; each method is static
 * and delegates to it, and gsonToList parses the text to a tree and converts it element by element
 * so each entry becomes a cls instance.
 */
package com.chinaums.yesrunnerPlugin.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from objects with Gson.
 */
public class GsonUtils {
    /**
     * Created once and reused by every method.
     */
    private static final Gson gson = new Gson();

    public static String gsonToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** A JSON array as a list of cls; an empty list for an empty text. */
    public static <T> List<T> gsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        // Converting each element separately lets cls fix the element type; text that parses to
        // anything other than a JSON array makes getAsJsonArray throw IllegalStateException.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static <T> Map<String, T> gsonToMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }
}
