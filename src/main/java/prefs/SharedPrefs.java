/*
 * Reads and writes single values in the app's default shared preferences. The typed getter or
 * setter is chosen from the runtime class of the value given: Boolean, Integer and Long map to
 * their own calls, and everything else is handled as a String.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values of the default preferences; the default value's type picks the
 * kind of value.
 */
public final class SharedPrefs {
    private SharedPrefs() {
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default's class picks the getter, so a key must be read with a default of the same
        // type it was written with.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        // A null default reaches this branch and reads as a string. A default of any other
        // unlisted class makes the cast throw.
        return prefs.getString(key, (String) defaultValue);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
