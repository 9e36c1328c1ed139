/*
 * Wraps one named SharedPreferences file: the getters pass straight through with their defaults,
 * and each getEditor() call returns a fresh SecurityEditor over a new platform editor. Puts only
 * buffer changes, and nothing is saved until apply() runs on that same editor. A put on one editor
 * followed by apply on another loses the put.
 */
package myzone.mp3.music.downloader.free.app.common.securitysp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences under the given name. Values are stored plainly, as given.
 */
public class SecuritySharedPreference {

    private final SharedPreferences prefs;

    public SecuritySharedPreference(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public SecurityEditor getEditor() {
        return new SecurityEditor(prefs.edit());
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public class SecurityEditor {

        private final SharedPreferences.Editor editor;

        SecurityEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void putString(String key, String value) {
            editor.putString(key, value);
        }

        public void putInt(String key, int value) {
            editor.putInt(key, value);
        }

        public void putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
        }

        /**
         * Saves in the background; reads see the change in memory right away.
         */
        public void apply() {
            editor.apply();
        }
    }
}
