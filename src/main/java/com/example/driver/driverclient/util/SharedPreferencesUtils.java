package com.example.driver.driverclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preferences file. Some keys are written with more than one type
 * ("user_type" as int and String, "regiest_pay" as String and boolean), so getStringFromSH reads
 * whatever is stored and turns it into text.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "driver_client";

    private static SharedPreferences getSH(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is not set.
     */
    public static String getStringFromSH(Context context, String key) {
        Object value = getSH(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Returns false when the key is not set.
     */
    public static boolean getBooleanFromSH(Context context, String key) {
        Object value = getSH(context).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    public static void putString2SH(Context context, String key, String value) {
        getSH(context).edit().putString(key, value).apply();
    }

    public static void putBoolean2SH(Context context, String key, boolean value) {
        getSH(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt2SH(Context context, String key, int value) {
        getSH(context).edit().putInt(key, value).apply();
    }
}
