/*
 * Gives static access to one encrypted preference store named "Music" in private mode, through a
 * single shared editor. init must run before any getter or putter, because prefs and editor stay
 * null until then.
 */
package myzone.mp3.music.downloader.free.app.common;

import android.annotation.SuppressLint;
import android.content.Context;

import myzone.mp3.music.downloader.free.app.common.securitysp.SecuritySharedPreference;

@SuppressWarnings("unused")
public class PreferManager {

    @SuppressLint("StaticFieldLeak")
    private static SecuritySharedPreference prefs;
    private static SecuritySharedPreference.SecurityEditor editor;

    public static String getString(String key) {
        // Passes the empty string as the default for a missing key.
        return prefs.getString(key, "");
    }

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        // Only the first call builds the store, so later calls, even with another context, keep
        // the first one.
        if (prefs == null) {
            prefs = new SecuritySharedPreference(context, "Music", Context.MODE_PRIVATE);
            editor = prefs.getEditor();
        }
    }

    public static void putInt(String key, int value) {
        // Each put calls apply at once on the shared editor, so every value is applied on its own.
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key,defaultValue);
    }
}
