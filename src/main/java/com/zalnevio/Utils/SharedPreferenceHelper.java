/*
 * Static read and write helpers over the app's default SharedPreferences, so every caller shares
 * one store keyed by plain strings. Setters use commit, which writes synchronously, so the value
 * is stored before the method returns. Getters fall back to false or an empty string when a key is
 * absent.
 */
package com.zalnevio.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceHelper {
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_URL = "url";
    public static final String KEY_Login = "islogin";

    public static void setBooleanValue(String key, boolean value, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanValue(String key, Context context) {
        SharedPreferences Preferredlog = PreferenceManager.getDefaultSharedPreferences(context);
        return Preferredlog.getBoolean(key, false);
    }

    public static void setStringValue(String key, String Value,
                                      Context context) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, Value);
        editor.commit();
    }

    public static String getStringValue(String key, Context context) {
        SharedPreferences Preferredlog = PreferenceManager
                .getDefaultSharedPreferences(context);
        return Preferredlog.getString(key, "");
    }

    /**
     * Removes every key, not only the three named here. That includes the per-permission flags
     * BaseActivity stores under permission names, so afterwards a blocked permission is treated as
     * never asked.
     */
    public static void clearSharedPreference(Context context) {
        SharedPreferences Preferredlog = PreferenceManager
                .getDefaultSharedPreferences(context);
        Preferredlog.edit().clear().commit();
    }
}
