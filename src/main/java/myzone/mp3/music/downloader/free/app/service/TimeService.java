/*
 * Runs the sleep timer as a started foreground service that other code reaches through the static
 * instance. startTimer schedules one pause of MusicPlayingService on the main-thread Handler, and
 * cancelTimer or onDestroy drops it.
 */
package myzone.mp3.music.downloader.free.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The sleep timer: pauses the music when the chosen time has run out.
 */
public class TimeService extends Service {
    public static TimeService instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Uptime at which the music stops; 0 when no timer is set.
    private long endTime;
    private final Runnable stopMusic = () -> {
        if (MusicPlayingService.instance != null) MusicPlayingService.instance.pause();
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MusicPlayingService.foreground(this, 2, "Sleep timer");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(stopMusic);
        instance = null;
    }

    public void startTimer(long millis) {
        // Removing first makes a new start replace any earlier timer instead of adding a second
        // pause.
        handler.removeCallbacks(stopMusic);
        // Handler delays count in uptime, so the stored end matches when stopMusic runs.
        endTime = SystemClock.uptimeMillis() + millis;
        handler.postDelayed(stopMusic, millis);
    }

    public void cancelTimer() {
        handler.removeCallbacks(stopMusic);
        endTime = 0;
    }

    public long getRemaining() {
        // A 60000 ms timer set at uptime 10000 reports 30000 at uptime 40000. Once the time has
        // passed, or after a cancel, it reports 0.
        return Math.max(0, endTime - SystemClock.uptimeMillis());
    }
}
