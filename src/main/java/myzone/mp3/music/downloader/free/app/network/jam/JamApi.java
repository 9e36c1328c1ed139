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

    /**
     * The call is already enqueued when returned. The callback may be null. Exactly one of
     * onTracksLoaded or onFinished is called.
     */
    public static Call<List<JamTrack>> searchTracks(String searchkey, int page, int pageSize, JamCallback callback) {
        Call<List<JamTrack>> axcall = OkhttpUtils.createJamendoApi(MusicApi.class).searchJamendo(searchkey, "track", pageSize, (page - 1) * pageSize, "www");


        axcall.enqueue(new Callback<List<JamTrack>>() {
            @Override
            public void onResponse(Call<List<JamTrack>> call, Response<List<JamTrack>> response) {
                // A failed HTTP status or a missing body reports onFinished(false).
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onFinished(false);
                    }
                    return;
                }

                List<JamTrack> trackList = response.body();
                if (trackList == null || trackList.isEmpty()) {
                    // An empty result is still a success, so onFinished(true) tells the caller
                    // nothing more came back.
                    if (callback != null) callback.onFinished(true);
                    return;
                }

                ArrayList<SongBean> tracks = new ArrayList<>();
                for (JamTrack track : trackList) {
                    // Unavailable tracks are dropped, so a page can end up empty even when the
                    // server sent tracks.
                    if (track.isUnavailable()) continue;

                    SongBean fmTrack = new SongBean();
                    fmTrack.channel = 1;
                    fmTrack.id = String.valueOf(track.id);
                    fmTrack.setTitle(track.name);
                    fmTrack.setImage(track.getCover());
                    fmTrack.setDownloadUrl(track.getStreamUrl());
                    // The same stream URL serves for both download and listening.
                    fmTrack.setListenUrl(track.getStreamUrl());
                    fmTrack.setDurationstr(TimeUtils.formatDuration(track.duration));
                    tracks.add(fmTrack);
                }

                if (tracks.isEmpty()) {
                    if (callback != null) callback.onFinished(true);
                    return;
                }

                // onFinished is not called on this path.
                if (callback != null) callback.onTracksLoaded(tracks);
            }

            @Override
            public void onFailure(Call<List<JamTrack>> call, Throwable t) {
                if (callback != null) {
                    callback.onFinished(false);
                }
            }
        });
        return axcall;
    }


    public interface JamCallback {
        void onTracksLoaded(ArrayList<SongBean> tracks);

        void onFinished(boolean succ);
    }
}
