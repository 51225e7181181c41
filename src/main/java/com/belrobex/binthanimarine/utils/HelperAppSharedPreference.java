/*
 * Stores small values by key in the app's private preferences, such as the running-service flags
 * that HelperAppServices reads; every call looks up the same file again from the given context.
 */
package com.belrobex.binthanimarine.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences, all in the one file that Constants.APP_SHARED_PREFERENCE
 * names. Each get returns the given default when the key has never been written.
 */
public class HelperAppSharedPreference {

    private static SharedPreferences getPreferences(Context context) {

        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void addStringPreference(Context context, String key, String value) {

        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read just after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String key, String default_value) {

        return getPreferences(context).getString(key, default_value);
    }

    public static void addBooleanPreference(Context context, String key, boolean value) {

        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean default_value) {

        // A key written with another type makes this throw ClassCastException rather than return
        // the default.
        return getPreferences(context).getBoolean(key, default_value);
    }

    public static void addIntegerPreference(Context context, String key, int value) {

        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntegerPreference(Context context, String key, int default_value) {

        return getPreferences(context).getInt(key, default_value);
    }
}
