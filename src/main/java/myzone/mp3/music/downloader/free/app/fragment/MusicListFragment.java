/*
 * Queries MediaStore for audio marked as music, sorted by title, on every onResume and shows the
 * results in a ListView. A tap hands the whole list to MusicPlayingService and plays the tapped
 * row. The musicUrl pref in MUSIC_SP decides which row is marked current.
 */
package myzone.mp3.music.downloader.free.app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.adapter.MusicListAdapter;
import myzone.mp3.music.downloader.free.app.bean.MusicInfo;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.util.SPUtil;

/**
 * The device's music, with SaveAdapter's MusicInfo mapping; duration holds the album id, from which
 * the adapter builds the album art uri.
 */
public class MusicListFragment extends Fragment {
    /**
     * Shared by reference with the adapter and, after a tap, with the service's playList, so
     * loadMusic refills it in place rather than replacing it.
     */
    private final List<MusicInfo> musicList = new ArrayList<>();
    private MusicListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        ListView listView = view.findViewById(R.id.music_list);
        adapter = new MusicListAdapter(musicList, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> playSong(position));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMusic();
    }

    private void loadMusic() {
        // Rows are collected in a separate list first, so the shown list changes in one step after
        // the cursor is done.
        List<MusicInfo> list = new ArrayList<>();
        // The playing song stays marked across a reload.
        String playing = SPUtil.getString(App.getInstance(), "MUSIC_SP", "musicUrl");
        // A null cursor is allowed: try-with-resources skips closing it, and the loop ends at
        // once, leaving the list empty.
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                MusicInfo info = new MusicInfo();
                // Columns are stored as the mapping keeps them: url holds the media id, artist the
                // title, title the artist, album the file path and duration the album id.
                info.setUrl(get(cursor, MediaStore.Audio.Media._ID));
                info.setArtist(get(cursor, MediaStore.Audio.Media.TITLE));
                info.setTitle(get(cursor, MediaStore.Audio.Media.ARTIST));
                info.setAlbum(get(cursor, MediaStore.Audio.Media.DATA));
                info.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                info.localPath = "content://media/external/audio/albumart/" + info.getDuration();
                // The stored musicUrl is the file path that playSong passes to play(), so it is
                // compared with the album field.
                info.setCurrent(playing.equals(info.getAlbum()));
                list.add(info);
            }
        } catch (Throwable e) {
            // No storage permission yet: the list stays empty.
        }
        // If the query fails partway, the rows read so far are still shown.
        musicList.clear();
        musicList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private static String get(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private void playSong(int position) {
        MusicInfo music = musicList.get(position);
        // The service gets this list object itself, not a copy, so a later reload also changes its
        // playlist.
        MusicPlayingService.playList = musicList;
        SPUtil.put(App.getInstance(), "MUSIC_SP", "isLikeList", false);
        SPUtil.put(App.getInstance(), "MUSIC_SP", "playListNumber", musicList.size());
        // play() keeps the song's own MUSIC_SP prefs.
        if (MusicPlayingService.instance != null) {
            // In play()'s url, name, artist, id order, these are the file path, track title,
            // artist and media id.
            MusicPlayingService.instance.play(music.getAlbum(), music.getArtist(), music.getTitle(), music.getUrl());
        }
        // MainActivity has marked the new song by now (UpdateTypeModel), so its row shows the meter.
        adapter.notifyDataSetChanged();
    }
}
