/*
 * Parses a JSON string into an instance of the given class, using a fresh Gson each call.
 */
package com.ixdetro.base.util;

import com.google.gson.Gson;

public class JsonUtil {
    public static <T> T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }
}
