package com.example.driver.driverclient.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonTools {

    private static final Gson gson = new Gson();

    /**
     * Returns null for null or empty text and for JSON that does not fit cls.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
