/*
 * Searches for tracks through the Jamendo API built by OkhttpUtils and turns the results into
 * SongBean items for a JamCallback. searchTracks converts a 1-based page into an offset, enqueues
 * the call asynchronously and returns it so the caller can cancel it. The callback then receives
 * either onTracksLoaded with a non-empty list or onFinished, never both.
 */
package myzone.mp3.music.downloader.free.app.network.jam;

import java.util.ArrayList;
import java.util.List;

import myzone.mp3.music.downloader.free.app.online.SongBean;
import myzone.mp3.music.downloader.free.app.online.retrofit.OkhttpUtils;
import myzone.mp3.music.downloader.free.app.online.retrofit.MusicApi;
import myzone.mp3.music.downloader.free.app.util.TimeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * JamendoApi
 */
public class JamApi {

    public static Call<List<JamTrack>> searchTracks(String keyword, int page, int pageSize, JamCallback callback) {
        // Pages start at 1: page 3 with pageSize 20 gives offset 40, skipping the first 40
        // results.
        Call<List<JamTrack>> searchCall = OkhttpUtils.createJamendoApi(MusicApi.class).searchJamendo(keyword, "track", pageSize, (page - 1) * pageSize, "www");


        searchCall.enqueue(new Callback<List<JamTrack>>() {
            @Override
            public void onResponse(Call<List<JamTrack>> call, Response<List<JamTrack>> response) {
                // An HTTP error status or a missing body reports failure.
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onFinished(false);
                    }
                    return;
                }

                List<JamTrack> trackList = response.body();
                // An empty result counts as a successful search with nothing to show.
                if (trackList == null || trackList.isEmpty()) {
                    if (callback != null) callback.onFinished(true);
                    return;
                }

                ArrayList<SongBean> songs = new ArrayList<>();
                for (JamTrack track : trackList) {
                    // Unavailable tracks are dropped, so the list handed on may be shorter than
                    // pageSize.
                    if (track.isUnavailable()) continue;

                    SongBean song = new SongBean();
                    song.channel = SongBean.TYPE_JAMENDO;
                    song.id = String.valueOf(track.id);
                    song.setTitle(track.name);
                    song.setImage(track.getCover());
                    // The same stream URL serves for both download and playback.
                    song.setDownloadUrl(track.getStreamUrl());
                    song.setListenUrl(track.getStreamUrl());
                    song.setDurationstr(TimeUtils.formatDuration(track.duration));
                    songs.add(song);
                }

                // If every track was filtered out, this is treated like an empty result.
                if (songs.isEmpty()) {
                    if (callback != null) callback.onFinished(true);
                    return;
                }

                if (callback != null) callback.onTracksLoaded(songs);
            }

            @Override
            public void onFailure(Call<List<JamTrack>> call, Throwable t) {
                if (callback != null) {
                    callback.onFinished(false);
                }
            }
        });
        return searchCall;
    }


    /**
     * Receives search outcomes on the thread Retrofit delivers callbacks to, by default the main
     * thread on Android.
     */
    public interface JamCallback {
        void onTracksLoaded(ArrayList<SongBean> tracks);

        void onFinished(boolean success);
    }
}
