/*
 * Stores and reads single values in one private SharedPreferences file, which sp opens afresh on
 * every call. Each put commits synchronously, so the value is written when the method returns.
 * Each get returns the caller's default when the key is absent.
 */
package com.syrivio.xmutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings, ints, booleans and longs kept in one preferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "syrivio_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static void putValue(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Longs have their own method names. A value stored here must be read back with getLongValue:
     * SharedPreferences throws ClassCastException when a key is read as a different type, for
     * example through the int getValue.
     */
    public static void putLongValue(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static String getValue(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }
}
