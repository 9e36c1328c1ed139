/*
 * Fetches one engine's results for the query, chosen by the type argument, and fills a ListView
 * through SongAdapter. XM and BD requests go through Retrofit enqueue and Jamendo through JamApi's
 * callback; every other type runs YTManager on a worker thread that posts back to the main looper.
 * Each path ends in showSongs or showMessage, and both hide the progress bar. A row's download
 * button may first look up a BD link, then opens QualityDialog, whose choice sets downloadUrl
 * before FileDownloadHelper receives the song.
 */
package myzone.mp3.music.downloader.free.app.online;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.test.example.YTAudioBean;
import com.test.example.YTManager;

import java.util.ArrayList;
import java.util.List;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.network.jam.JamApi;
import myzone.mp3.music.downloader.free.app.online.retrofit.OkhttpUtils;
import myzone.mp3.music.downloader.free.app.online.retrofit.bd.BDBean;
import myzone.mp3.music.downloader.free.app.online.retrofit.bd.BDSongBean;
import myzone.mp3.music.downloader.free.app.online.retrofit.MusicApi;
import myzone.mp3.music.downloader.free.app.online.retrofit.xm.XmBean;
import myzone.mp3.music.downloader.free.app.save.FileDownloadHelper;
import myzone.mp3.music.downloader.free.app.util.AppUtils;
import myzone.mp3.music.downloader.free.app.util.TimeUtils;
import myzone.mp3.music.downloader.free.app.util.ViewHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One engine's results for the query (a tab of SearchActivity); each row can be downloaded.
 */
public class SearchFragment extends Fragment {
    private static final String NO_RESULTS = "No results";
    private static final String FAILED = "Search failed, please retry";

    /**
     * One of the SongBean.TYPE_ constants; any value other than JAMENDO, XM or BD takes the
     * YTManager branch.
     */
    private int type;
    private String query;
    /**
     * The adapter reads this list, so showSongs replaces its contents in place.
     */
    private List<SongBean> songs = new ArrayList<>();
    private SongAdapter adapter;
    private ProgressBar progressBar;
    private TextView messageTv;

    public static SearchFragment newInstance(int type, String query) {
        SearchFragment fragment = new SearchFragment();
        // Kept in the arguments bundle, which the system restores when it recreates the fragment,
        // so type and query survive that.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here and searched again each time a view is created, for example when the
        // fragment's view is rebuilt.
        type = getArguments().getInt("type");
        query = getArguments().getString("query");
        progressBar = view.findViewById(R.id.search_progress);
        messageTv = view.findViewById(R.id.search_message);
        adapter = new SongAdapter();
        ((ListView) view.findViewById(R.id.search_list)).setAdapter(adapter);
        load();
    }

    private void load() {
        if (type == SongBean.TYPE_JAMENDO) {
            JamApi.searchTracks(query, 1, 20, new JamApi.JamCallback() {
                @Override
                public void onTracksLoaded(ArrayList<SongBean> tracks) {
                    showSongs(tracks);
                }

                @Override
                public void onFinished(boolean success) {
                    // success chooses NO_RESULTS; anything else shows FAILED.
                    showMessage(success ? NO_RESULTS : FAILED);
                }
            });
        } else if (type == SongBean.TYPE_XM) {
            OkhttpUtils.createDefaultApi(MusicApi.class).getXMSearch(query).enqueue(new Callback<XmBean>() {
                @Override
                public void onResponse(Call<XmBean> call, Response<XmBean> response) {
                    XmBean body = response.body();
                    // Retrofit gives a null body for a non-2xx status, which counts as a failure
                    // here.
                    if (body == null) {
                        showMessage(FAILED);
                        return;
                    }
                    List<SongBean> list = new ArrayList<>();
                    // A body without data or songs yields an empty list, which showSongs turns
                    // into NO_RESULTS.
                    if (body.data != null && body.data.songs != null) {
                        for (XmBean.Song s : body.data.songs) {
                            SongBean song = newSong(s.song_id, s.song_name, s.artist_name, s.album_logo);
                            // One listen_file serves both fields; downloadUrl1 to 3 stay unset, so
                            // every quality in showQualityDialog falls back to this link.
                            song.downloadUrl = s.listen_file;
                            song.listenUrl = s.listen_file;
                            list.add(song);
                        }
                    }
                    showSongs(list);
                }

                @Override
                public void onFailure(Call<XmBean> call, Throwable t) {
                    showMessage(FAILED);
                }
            });
        } else if (type == SongBean.TYPE_BD) {
            // BD songs come without a link; onDownloadClick fetches it.
            OkhttpUtils.createAltApi(MusicApi.class).getBDSearch(query).enqueue(new Callback<BDBean>() {
                @Override
                public void onResponse(Call<BDBean> call, Response<BDBean> response) {
                    BDBean body = response.body();
                    if (body == null) {
                        showMessage(FAILED);
                        return;
                    }
                    List<SongBean> list = new ArrayList<>();
                    if (body.result != null && body.result.song_info != null && body.result.song_info.song_list != null) {
                        for (BDBean.Song s : body.result.song_info.song_list) {
                            list.add(newSong(s.song_id, s.title, s.author, s.pic_small));
                        }
                    }
                    showSongs(list);
                }

                @Override
                public void onFailure(Call<BDBean> call, Throwable t) {
                    showMessage(FAILED);
                }
            });
        } else {
            // YT and SOUND: YTManager blocks, so it runs off the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            // The handler posts the outcome back to the main thread, the only one that may touch
            // the views.
            new Thread(() -> {
                try {
                    List<SongBean> list = new ArrayList<>();
                    // The boolean is whether the type is SOUND; each returned id costs one
                    // extract() call.
                    for (String id : YTManager.getInstance().search(query, type == SongBean.TYPE_SOUND)) {
                        List<YTAudioBean> formats = YTManager.getInstance().extract(id);
                        // An id with no formats makes get(0) throw, and the catch below then
                        // reports FAILED for the whole search, dropping the songs gathered so far.
                        YTAudioBean first = formats.get(0);
                        SongBean song = newSong(id, first.title, first.author, first.image);
                        song.durationstr = TimeUtils.formatDuration(first.duration);
                        song.ytlist = formats;
                        song.downloadUrl = first.url;
                        song.listenUrl = first.url;
                        // formats run from low to high quality; fewer than three repeat the last
                        song.downloadUrl1 = first.url;
                        // With one format all three urls come from index 0; with two, downloadUrl2
                        // and downloadUrl3 both come from index 1.
                        song.downloadUrl2 = formats.get(Math.min(1, formats.size() - 1)).url;
                        song.downloadUrl3 = formats.get(Math.min(2, formats.size() - 1)).url;
                        list.add(song);
                    }
                    // The list is complete before the post, so the main thread reads it only after
                    // the worker has stopped writing.
                    handler.post(() -> showSongs(list));
                } catch (Exception e) {
                    handler.post(() -> showMessage(FAILED));
                }
            }).start();
        }
    }

    private SongBean newSong(String id, String title, String artist, String image) {
        SongBean song = new SongBean();
        // channel keeps the engine, so onDownloadClick can recognise BD songs later.
        song.channel = type;
        song.id = id;
        song.title = title;
        song.artistName = artist;
        song.image = image;
        return song;
    }

    private void showSongs(List<SongBean> list) {
        // An empty result shows NO_RESULTS and leaves the current list untouched.
        if (list.isEmpty()) {
            showMessage(NO_RESULTS);
            return;
        }
        progressBar.setVisibility(View.GONE);
        songs.clear();
        songs.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void showMessage(String text) {
        progressBar.setVisibility(View.GONE);
        messageTv.setText(text);
        messageTv.setVisibility(View.VISIBLE);
    }

    private void onDownloadClick(SongBean song) {
        // The song is the same object the adapter holds, so once a lookup has stored a link, later
        // clicks skip the request and open the dialog directly.
        if (song.channel == SongBean.TYPE_BD && TextUtils.isEmpty(song.downloadUrl)) {
            // Without a link the download reports an error, so a failed lookup still opens the dialog.
            OkhttpUtils.createAltApi(MusicApi.class).getBDSongDetail(song.id).enqueue(new Callback<BDSongBean>() {
                @Override
                public void onResponse(Call<BDSongBean> call, Response<BDSongBean> response) {
                    BDSongBean body = response.body();
                    // A null body or bitrate leaves both links empty.
                    if (body != null && body.bitrate != null) {
                        song.downloadUrl = body.bitrate.file_link;
                        song.listenUrl = body.bitrate.file_link;
                    }
                    showQualityDialog(song);
                }

                @Override
                public void onFailure(Call<BDSongBean> call, Throwable t) {
                    showQualityDialog(song);
                }
            });
        } else {
            showQualityDialog(song);
        }
    }

    private void showQualityDialog(SongBean song) {
        // Qualities 2 and 3 wait for this rewarded ad.
        AdmobManager.getInstance().loadRewardedAd(getActivity());
        QualityDialog dialog = new QualityDialog();
        dialog.setTitle(song.title);
        dialog.setOnSelectListener(quality -> {
            // Quality 1 takes downloadUrl1, 2 takes downloadUrl2 and any other value downloadUrl3.
            // An empty choice keeps the current downloadUrl; for example, quality 3 on an XM song
            // keeps listen_file.
            String url = quality == 1 ? song.downloadUrl1 : quality == 2 ? song.downloadUrl2 : song.downloadUrl3;
            if (!TextUtils.isEmpty(url)) {
                song.downloadUrl = url;
            }
            // downloadUrl is overwritten on the shared song, so the last chosen link stays on it
            // afterwards.
            FileDownloadHelper.getInstance().download(song);
        });
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.showDialog(getChildFragmentManager());
    }

    private class SongAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across a new result set.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a null convertView is inflated, otherwise its views are refilled
            // for the new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
            }
            SongBean song = songs.get(position);
            ImageView cover = ViewHolder.findCachedView(convertView, R.id.item_cover);
            TextView title = ViewHolder.findCachedView(convertView, R.id.item_title);
            TextView artist = ViewHolder.findCachedView(convertView, R.id.item_artist);
            TextView duration = ViewHolder.findCachedView(convertView, R.id.item_duration);
            title.setText(song.title);
            artist.setText(song.artistName);
            duration.setText(song.durationstr);
            // The cover is loaded at 50 dp converted to pixels.
            int size = AppUtils.dp2px(parent.getContext(), 50);
            PicassoHelper.loadImage(cover, song.image, size, size);
            // The listener is set on every bind, so a recycled row's button downloads the song now
            // at its position.
            ViewHolder.findCachedView(convertView, R.id.item_download).setOnClickListener(v -> onDownloadClick(song));
            return convertView;
        }
    }
}
