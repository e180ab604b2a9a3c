/*
 * Singleton over one private SharedPreferences file named by Constants.PREFERENCES_NAME. The
 * string and boolean getters fall back to the given default when a key is absent. The save methods
 * write one key each with commit.
 */
package com.callarix.simmanagement.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    /**
     * Created eagerly and holds no state; the Context is passed on every call, and the file is
     * fetched each time.
     */
    private static PreferenceUtil ourInstance = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return ourInstance;
    }

    private PreferenceUtil() {
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public void saveString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread and returns success, which is
        // discarded here.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
