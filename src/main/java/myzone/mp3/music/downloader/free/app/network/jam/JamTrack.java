package myzone.mp3.music.downloader.free.app.network.jam;

import android.text.TextUtils;

import java.util.Map;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

/**
 * One track of a Jamendo search. duration is in seconds; a track without a stream is unavailable.
 */
public class JamTrack extends BaseBean {
    public long id;
    public String name;
    public int duration;
    public Map<String, String> cover;
    public Map<String, String> stream;

    public String getCover() {
        return cover == null ? null : cover.get("big");
    }

    public String getStreamUrl() {
        return stream == null ? null : stream.get("mp3");
    }

    public boolean isUnavailable() {
        return TextUtils.isEmpty(getStreamUrl());
    }
}
