/*
 * Plays audio with one MediaPlayer inside a started foreground service, which screens and
 * TimeService reach through the static instance. play loads a url with prepareAsync, the prepared
 * listener starts it and tells the registered playerListeners, and completion moves on through
 * playList by pick, which follows the saved play mode. Each newly loaded song is saved to the
 * MUSIC_SP preferences and posted on EventBus with its playlist index.
 */
package myzone.mp3.music.downloader.free.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.bean.MusicInfo;
import myzone.mp3.music.downloader.free.app.constant.UpdateTypeModel;
import myzone.mp3.music.downloader.free.app.util.SPUtil;

/**
 * Plays one song of playList at a time (MusicInfo.getAlbum() is the playable path). instance and
 * player are both this running service.
 */
public class MusicPlayingService extends Service {
    /**
     * Both names point to the same object. They are set in onCreate and cleared in onDestroy, so
     * null means no service is running.
     */
    public static MusicPlayingService instance, player;
    /**
     * Songs are matched by getAlbum(), which is also the url handed to play.
     */
    public static List<MusicInfo> playList = new ArrayList<>();
    public String musicAlbumUri;
    private static final String SP = "MUSIC_SP";
    private MediaPlayer mediaPlayer;
    /**
     * The url last passed to play; play compares against it to choose between toggling and
     * loading.
     */
    private String currentUrl;
    /**
     * False from loading a new url until the player reports prepared. Meanwhile getDuration and
     * getPosition return 0, and a repeat call cannot start the unprepared player.
     */
    private boolean prepared;
    private final List<playerListener> listeners = new ArrayList<>();

    public interface playerListener {
        void onPlay();

        void onPause();

        void onStop();

        void onNext();

        void onPrevious();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = player = this;
        mediaPlayer = new MediaPlayer();
        // prepareAsync returns at once, so playback starts here, and listeners hear onPlay only
        // once the source is ready.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            start();
        });
        mediaPlayer.setOnCompletionListener(mp -> playNext());
        // Handled, so a failing source does not also report completion and skip on.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Id 1 here and 2 in TimeService keep the two notifications apart. START_STICKY asks the
        // system to recreate the service after killing it.
        foreground(this, 1, "Music player");
        return START_STICKY;
    }

    /**
     * Shared with TimeService: the notification a started foreground service must show.
     */
    static void foreground(Service service, int id, String text) {
        // Notification channels are needed from Android O. Creating an existing channel id again
        // does not add a second one, so every start can call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) service.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("music", "Music", NotificationManager.IMPORTANCE_LOW));
        }
        service.startForeground(id, new NotificationCompat.Builder(service, "music")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(text)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first, so the sleep timer's callback skips a service that is going away. The
        // player cannot be used after release.
        instance = player = null;
        mediaPlayer.release();
        for (playerListener l : listeners) l.onStop();
    }

    public void registerListener(playerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(playerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The song playing now (same url) pauses or resumes; another url starts that song, keeps the
     * MUSIC_SP song prefs current and posts its playlist index (-1 when not in playList).
     */
    public void play(String url, String name, String artist, String id) {
        // A repeat call with the same url while it is still preparing neither plays nor pauses.
        if (url.equals(currentUrl)) {
            if (mediaPlayer.isPlaying()) pause();
            else if (prepared) start();
            return;
        }
        currentUrl = url;
        prepared = false;
        int index = indexOf(url);
        // A url outside playList keeps the album uri saved for the previous song.
        musicAlbumUri = index == -1 ? SPUtil.getString(this, SP, "musicAlbumUri") : playList.get(index).localPath;
        SPUtil.put(this, SP, "musicName", name);
        SPUtil.put(this, SP, "musicArtist", artist);
        SPUtil.put(this, SP, "musicAlbumUri", musicAlbumUri);
        SPUtil.put(this, SP, "musicUrl", url);
        SPUtil.put(this, SP, "musicId", id);
        SPUtil.put(this, SP, "playListId", index);
        // reset returns the player to idle, the only state in which setDataSource is accepted.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new UpdateTypeModel(UpdateTypeModel.Type.MUSIC_PALY_CHANGE, index));
    }

    private void start() {
        mediaPlayer.start();
        for (playerListener l : listeners) l.onPlay();
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            for (playerListener l : listeners) l.onPause();
        }
    }

    public void playNext() {
        // An empty list would make pick take a modulo by zero or ask Random for a bound of 0, and
        // both throw.
        if (playList.isEmpty()) return;
        playAt(pick(1));
        for (playerListener l : listeners) l.onNext();
    }

    public void playPrevious() {
        if (playList.isEmpty()) return;
        playAt(pick(-1));
        for (playerListener l : listeners) l.onPrevious();
    }

    /**
     * Index by the play mode SetActivity saves: 2 random, 3 the same song, else (1) the list in
     * order, wrapping round.
     */
    private int pick(int step) {
        int size = playList.size();
        int index = indexOf(currentUrl);
        int mode = SPUtil.getInt(this, SP, "playMode");
        if (mode == 2) return new Random().nextInt(size);
        if (mode == 3 && index != -1) return index;
        // With 5 songs and the current one at 4, step 1 gives (4+1+5)%5 = 0. With the current one
        // at 0, step -1 gives (0-1+5)%5 = 4, and adding size keeps the result non-negative. An
        // unset mode reads as -1 and lands here, and a current url outside the list starts from 0.
        return index == -1 ? 0 : (index + step + size) % size;
    }

    private void playAt(int index) {
        MusicInfo music = playList.get(index);
        // Forgetting the current url makes the same song start over instead of pausing.
        currentUrl = null;
        play(music.getAlbum(), music.getArtist(), music.getTitle(), music.getUrl());
    }

    private int indexOf(String url) {
        for (int i = 0; i < playList.size(); i++) {
            // A null url matches nothing. If the same path is listed twice, the first one wins.
            if (url != null && url.equals(playList.get(i).getAlbum())) return i;
        }
        return -1;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }
}
