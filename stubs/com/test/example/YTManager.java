// Stand-in for the outside YouTube/SoundCloud audio extractor library: asks the stand-in server
// (system property music.server) instead. Blocking calls: use them off the main thread.
package com.test.example;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class YTManager {
    private static final YTManager instance = new YTManager();

    public static YTManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public List<String> search(String query, boolean sound) throws IOException {
        return get("yt/search?q=" + URLEncoder.encode(query, "UTF-8") + "&source=" + (sound ? "sound" : "yt"),
                new TypeToken<List<String>>() {}.getType());
    }

    public List<YTAudioBean> extract(String id) throws IOException {
        return get("yt/audio?id=" + URLEncoder.encode(id, "UTF-8"), new TypeToken<List<YTAudioBean>>() {}.getType());
    }

    private <T> T get(String path, Type type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("music.server", "http://localhost:8080/") + path).openConnection();
        try (Reader r = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(r, type);
        } finally {
            c.disconnect();
        }
    }
}
