/*
 * Tests playback: rows in the downloaded and local tabs start MusicPlayingService, the player
 * screen's next button moves on, a drag across the main header toggles play, and the round play
 * button reacts when nothing plays. A fresh service is set up before each test. audioFile writes a
 * small file and registers it with ShadowMediaPlayer as lasting an hour, so the player can prepare
 * and play it. playing reads the path stored under musicUrl, which the tests use to tell which
 * file the service took up.
 */
package myzone.mp3.music.downloader.free.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import myzone.mp3.music.downloader.free.app.activity.MusicPlayingActivity;
import myzone.mp3.music.downloader.free.app.main.VDHLayout;
import myzone.mp3.music.downloader.free.app.online.SongBean;
import myzone.mp3.music.downloader.free.app.save.FileDownloadHelper;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.util.SPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTest {
    /**
     * Set in startPlayer before each test.
     */
    MusicPlayingService service;

    /** The phone's part: the player service MainActivity starts, and MediaPlayer's knowledge of a file. */
    @Before
    public void startPlayer() {
        service = Robolectric.setupService(MusicPlayingService.class);
    }

    static String audioFile(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The three bytes only make the file exist; ShadowMediaPlayer takes the duration from the
        // MediaInfo registered for the path.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // MediaInfo(3600000, 0): a duration of 3600000 ms, one hour, and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        return file.getPath();
    }

    static void addDownloaded(String title) throws IOException {
        SongBean song = new SongBean();
        song.id = title;
        song.title = title;
        song.artistName = "Tester";
        // 2 marks the song as finished, the state DownloadTest waits for.
        song.downloadStats = 2;
        // location is the files directory, the parent of the file just written.
        song.location = new File(audioFile(title + ".mp3")).getParent();
        song.fileName = title + ".mp3";
        // Added straight to the in-memory queue, so no download runs.
        FileDownloadHelper.getInstance().getQueue().add(song);
    }

    static String playing() {
        return SPUtil.getString(RuntimeEnvironment.getApplication(), "MUSIC_SP", "musicUrl");
    }

    @Test
    public void aDownloadedRowPlaysInThePlayerScreenAndNextPlaysTheFollowingSong() throws IOException {
        addDownloaded("First");
        addDownloaded("Second");
        MainActivity main = startMain();
        RecyclerView downloads = main.findViewById(R.id.list);
        // Newest first: the row on top is Second.
        downloads.getChildAt(0).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayingActivity.class.getName(), player.getComponent().getClassName());
        // One second lets the service start and the header's progress move past 0.
        idle(1000);
        assertTrue(service.isPlaying());
        assertTrue(playing().endsWith("Second.mp3"));
        ProgressBar header = main.findViewById(R.id.main_seek_bar);
        // The header's maximum is the registered duration.
        assertEquals(3600000, header.getMax());
        assertTrue(header.getProgress() > 0);

        MusicPlayingActivity screen = Robolectric.buildActivity(MusicPlayingActivity.class, player).setup().get();
        System.out.println("[screen] MusicPlayingActivity: " + texts(screen.getWindow().getDecorView()));
        assertEquals("Second", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // Next moves to First, the row below Second.
        screen.findViewById(R.id.iv_next).performClick();
        idle(100);
        assertTrue(playing().endsWith("First.mp3"));
        assertTrue(service.isPlaying());
        assertEquals("First", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
    }

    static void drag(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        // Centres the drag: with width 300 and dx 100 it goes from 100 to 200.
        float x = view.getWidth() / 2f - dx / 2;
        // All four events share one timestamp and stay at y = 10.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    @Test
    public void aFullDragOnTheHeaderTogglesPlayAndAShortOneDoesNothing() throws IOException {
        service.play(audioFile("song.mp3"), "Song", "Tester", "1");
        idle(100);
        MainActivity main = startMain();
        VDHLayout header = main.findViewById(R.id.vdh_layout);
        // A full-width third is the drag length that toggles playback.
        float third = header.getWidth() / 3f;

        // Half a third leaves music playing; a full third pauses it, and another full third
        // resumes it.
        drag(header, third / 2);
        assertTrue(service.isPlaying());
        drag(header, third);
        assertFalse(service.isPlaying());
        drag(header, third);
        // Lets the resumed playback start before it is checked.
        idle(100);
        assertTrue(service.isPlaying());
    }

    /** The phone's MediaStore, holding one song. */
    public static class MediaStoreWithOneSong extends ContentProvider {
        /**
         * Set before the provider is registered, and served as the row's _data column.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, selection and order and returns the same single row, with
            // MediaStore's audio column names.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "_data", "album_id"});
            cursor.addRow(new Object[]{7, "Local Tune", "Me", path, 3});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aSongOnTheDeviceIsListedInTheLocalTabAndPlaysOnATapWithTheMeter() throws IOException {
        MediaStoreWithOneSong.path = audioFile("local.mp3");
        // "media" is MediaStore's authority, so the app's MediaStore queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreWithOneSong.class, "media");
        MainActivity main = startMain();
        ListView local = main.findViewById(R.id.music_list);
        assertEquals(1, local.getAdapter().getCount());
        View row = local.getAdapter().getView(0, null, local);
        assertTrue(texts(row).contains("Local Tune | Me"));
        // The meter stays hidden until the row's song plays.
        assertEquals(View.GONE, row.findViewById(R.id.vumeter).getVisibility());

        local.performItemClick(row, 0, 0);
        idle(100);
        assertTrue(service.isPlaying());
        assertEquals(MediaStoreWithOneSong.path, playing());
        // Rebinding the same row view shows the meter once its song is playing.
        row = local.getAdapter().getView(0, row, local);
        assertEquals(View.VISIBLE, row.findViewById(R.id.vumeter).getVisibility());
    }

    @Test
    public void theRoundPlayButtonWithNothingPlayingToasts() {
        // The service set up for this test has played nothing, so the button only toasts.
        startMain().findViewById(R.id.iv_play).performClick();
        assertEquals("No Song Playing now", ShadowToast.getTextOfLatestToast());
    }
}
