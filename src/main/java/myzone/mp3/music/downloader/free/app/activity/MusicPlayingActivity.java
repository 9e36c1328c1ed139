/*
 * Shows the current song's name, artist and album art from the MUSIC_SP prefs and drives
 * MusicPlayingService through its static instance, checking it for null before each use. While
 * resumed, the screen is registered as a player listener, so every play, pause, stop, next or
 * previous event redraws it, and a repeating task polls position and duration. onPause undoes
 * both, so neither touches the views after the screen leaves the front.
 */
package myzone.mp3.music.downloader.free.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.online.PicassoHelper;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.util.AppUtils;
import myzone.mp3.music.downloader.free.app.util.SPUtil;
import myzone.mp3.music.downloader.free.app.util.TimeUtils;

/**
 * The player screen for the service's current song, which the MUSIC_SP prefs describe.
 */
public class MusicPlayingActivity extends AppCompatActivity {
    /**
     * The same prefs file that MusicListFragment uses and that play() fills with the current song.
     */
    private static final String SP = "MUSIC_SP";
    private ImageView albumView, playView;
    private TextView nameView, artistView, positionView, durationView;
    private ProgressBar progressBar;
    /**
     * Bound to the main looper, so progressTask runs on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Every 500 ms while the screen is in front.
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (MusicPlayingService.instance != null) {
                int duration = MusicPlayingService.instance.getDuration();
                int position = MusicPlayingService.instance.getPosition();
                // Max and progress are both in milliseconds; the labels get whole seconds, so
                // 75500 ms becomes 75.
                progressBar.setMax(duration);
                progressBar.setProgress(position);
                positionView.setText(TimeUtils.formatDuration(position / 1000));
                durationView.setText(TimeUtils.formatDuration(duration / 1000));
            }
            // Reposts even when no service exists yet, so a service that starts later is picked up
            // on a following tick.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_playing);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("Now Playing");
        albumView = findViewById(R.id.iv_album);
        // A shared element transition pairs this view with the view carrying the same name on the
        // other screen.
        ViewCompat.setTransitionName(albumView, getString(R.string.transition_album));
        playView = findViewById(R.id.iv_play_pause);
        nameView = findViewById(R.id.tv_name);
        artistView = findViewById(R.id.tv_artist);
        positionView = findViewById(R.id.tv_position);
        durationView = findViewById(R.id.tv_duration);
        progressBar = findViewById(R.id.pb_music);
        playView.setOnClickListener(v -> togglePlay());
        findViewById(R.id.iv_previous).setOnClickListener(v -> {
            if (MusicPlayingService.instance != null) MusicPlayingService.instance.playPrevious();
        });
        findViewById(R.id.iv_next).setOnClickListener(v -> {
            if (MusicPlayingService.instance != null) MusicPlayingService.instance.playNext();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the service is not running yet, no listener is registered, and only the polling task
        // keeps the screen current until the next onResume.
        if (MusicPlayingService.instance != null) MusicPlayingService.instance.registerListener(listener);
        // Redraws at once, since events sent while paused never reached the unregistered listener.
        refresh();
        handler.post(progressTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MusicPlayingService.instance != null) MusicPlayingService.instance.unregisterListener(listener);
        // Removing the pending post ends the loop; the post in onResume starts exactly one again.
        handler.removeCallbacks(progressTask);
    }

    private void togglePlay() {
        // Re-sends the stored song to play(); with no service or an empty musicUrl the tap does
        // nothing.
        String url = SPUtil.getString(this, SP, "musicUrl");
        if (MusicPlayingService.instance != null && !TextUtils.isEmpty(url)) {
            MusicPlayingService.instance.play(url, SPUtil.getString(this, SP, "musicName"),
                    SPUtil.getString(this, SP, "musicArtist"), SPUtil.getString(this, SP, "musicId"));
        }
    }

    private void refresh() {
        nameView.setText(SPUtil.getString(this, SP, "musicName"));
        artistView.setText(SPUtil.getString(this, SP, "musicArtist"));
        // Album art is loaded by PicassoHelper into a 240 dp square from a local or remote uri.
        PicassoHelper.loadLocalOrRemote(albumView, SPUtil.getString(this, SP, "musicAlbumUri"),
                AppUtils.dp(this, 240), AppUtils.dp(this, 240));
        // No service counts as not playing, so the play icon is shown.
        boolean playing = MusicPlayingService.instance != null && MusicPlayingService.instance.isPlaying();
        playView.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    // Not the activity itself: the listener's onPause / onStop would clash with the lifecycle's.
    private final MusicPlayingService.playerListener listener = new MusicPlayingService.playerListener() {
        @Override
        public void onPlay() {
            refresh();
        }

        @Override
        public void onPause() {
            refresh();
        }

        @Override
        public void onStop() {
            refresh();
        }

        @Override
        public void onNext() {
            refresh();
        }

        @Override
        public void onPrevious() {
            refresh();
        }
    };
}
