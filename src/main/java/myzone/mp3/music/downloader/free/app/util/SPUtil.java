/*
 * Reads and writes single values in a private SharedPreferences file, opened by name on every
 * call. MusicPlayingService keeps its song and play-mode state this way.
 */
package myzone.mp3.music.downloader.free.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the SharedPreferences file named by the file argument.
 */
public class SPUtil {

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(Context context, String file, String key) {
        // A missing key reads as -1, which MusicPlayingService treats as in-order play.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
    }

    /**
     * Stores String, Integer, Boolean, Long or Float; other types are not stored.
     */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // apply updates memory at once and writes to disk in the background. A null or unsupported
        // value still applies an empty edit.
        editor.apply();
    }

    public static void putInt(Context context, String file, String key, int value) {
        // The int is boxed to Integer and so takes the putInt branch.
        put(context, file, key, value);
    }
}
