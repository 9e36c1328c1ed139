/*
 * Persists the download list as a JSON string in the app's default SharedPreferences under the key
 * downloadkk and reads it back, using Gson to convert between List<SongBean> and that string.
 * FileDownloadHelper loads the list when it is created and saves it when downloads finish.
 */
package myzone.mp3.music.downloader.free.app.save;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.online.SongBean;

public class Constants {
    public static int songCount;

    /**
     * A missing or empty stored value gives a new empty list; otherwise the TypeToken makes Gson
     * build SongBean elements rather than generic maps. Saving an empty list stores [], which is
     * non-empty text and parses back to an empty list.
     */
    public static List<SongBean> loadSongs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        if (TextUtils.isEmpty(preferences.getString("downloadkk", ""))) {
            return new ArrayList<>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SongBean>>() {
            }.getType();

            return gson.fromJson(preferences.getString("downloadkk", ""), type);
        }

    }

    /**
     * A null list is never written, so the previously stored list stays as it was; an empty one is.
     * apply() writes in the background.
     */
    public static void saveSongs(List<SongBean> queue) {
        if (queue == null)
            return;
        // Holding the list's monitor while serializing keeps other code that also locks this list,
        // such as FileDownloadHelper's error callback, from changing it mid-write.
        synchronized (queue) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

            Gson gson = new Gson();

            preferences.edit().putString("downloadkk", gson.toJson(queue)).apply();
        }

    }
}
