package myzone.mp3.music.downloader.free.app;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import myzone.mp3.music.downloader.free.app.aa.Utils;
import myzone.mp3.music.downloader.free.app.save.Constants;
import myzone.mp3.music.downloader.free.app.save.FileDownloadHelper;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.service.TimeService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's statics start over for each test (one JVM runs them all), and
 * waitFor lets the main looper and the app's background threads run until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetStatics() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity.appRunning = false;
        MusicPlayingService.instance = null;
        MusicPlayingService.player = null;
        TimeService.instance = null;
        Constants.songCount = 0;
        restartDownloads();
        // The config fetch App.onCreate started must land before a test changes the config.
        waitFor(() -> Utils.getConfig() != null);
    }

    /** Drops the download list held in memory, so the next use reads the saved one, as a new process would. */
    static void restartDownloads() throws Exception {
        Field instance = FileDownloadHelper.class.getDeclaredField("instance");
        Field queue = FileDownloadHelper.class.getDeclaredField("queue");
        Field tasks = FileDownloadHelper.class.getDeclaredField("taskSongs");
        instance.setAccessible(true);
        queue.setAccessible(true);
        tasks.setAccessible(true);
        instance.set(null, null);
        queue.set(null, new ArrayList<>());
        tasks.set(null, new HashMap<>());
    }

    /** The main screen, after the permission request its onResume posts has gone out. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under root that shows the text. */
    static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of every TextView under the view, in layout order. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText().toString().trim().replace('\n', ' ')).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
