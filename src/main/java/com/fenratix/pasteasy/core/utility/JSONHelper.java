/*
 * Converts org.json objects into nested Java maps and lists and back, with toMap and fromJson
 * recursing into each other one way and toJSON and toJson the other way. JSONObject.NULL becomes
 * null when reading; a null map value passed to JSONObject.put removes that key, so it is dropped
 * on writing rather than restored.
 */
package com.fenratix.pasteasy.core.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between JSONObject and plain maps; nested objects and arrays become maps and lists.
 */
public class JSONHelper {

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        // The result is a HashMap, so the JSON key order is not kept.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    public static JSONObject toJSON(Map<String, Object> map) throws JSONException {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            object.put(entry.getKey(), toJson(entry.getValue()));
        }
        return object;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        // Strings, numbers and booleans pass through unchanged.
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object toJson(Object value) throws JSONException {
        // Nested maps must have String keys; any value that is neither a Map nor a List is handed
        // to put as it is.
        if (value instanceof Map) {
            return toJSON((Map<String, Object>) value);
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<Object>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value;
    }
}
