/*
 * Tests the side drawer, the sleep timer, the settings screens and the share button. The drawer
 * moves only when frames are drawn, so frames advances the main looper 16 ms at a time and draws
 * the decor view into an offscreen bitmap after each step. drawerItem opens the drawer through the
 * app icon, checks that it is open, taps an item and returns the Intent that was started. The
 * other tests drive TimeActivity against MusicPlayingService and TimeService set up directly, pick
 * settings, then read the result from the main screen's header on its next start.
 */
package myzone.mp3.music.downloader.free.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import myzone.mp3.music.downloader.free.app.activity.AboutActivity;
import myzone.mp3.music.downloader.free.app.activity.HelpActivity;
import myzone.mp3.music.downloader.free.app.activity.MusicFaceActivity;
import myzone.mp3.music.downloader.free.app.activity.SavedActivity;
import myzone.mp3.music.downloader.free.app.activity.SetActivity;
import myzone.mp3.music.downloader.free.app.activity.TimeActivity;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.service.TimeService;
import myzone.mp3.music.downloader.free.app.util.SPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {

    /** The phone's part: draws frames, which is what moves the drawer, while the clock runs. */
    static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out; Bitmap.createBitmap throws on a width or height of
        // zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One thousand ms gives 63 frames, t = 0, 16, ..., 992.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            decor.draw(canvas);
        }
    }

    /** Opens the drawer, taps the item and returns the screen it starts (null when none). */
    static Intent drawerItem(MainActivity main, int item) {
        main.findViewById(R.id.app_icon).performClick();
        frames(main, 1000);
        // Fails here, rather than at the tap, if the frames did not open the drawer.
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        main.findViewById(item).performClick();
        frames(main, 1000);
        // Null when the item starts no screen, as with the exit item.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndExitFinishesTheMainScreen() throws Exception {
        MainActivity main = startMain();
        int[] items = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
        Class<?>[] screens = {SavedActivity.class, TimeActivity.class, AboutActivity.class, HelpActivity.class, SetActivity.class};
        // items and screens are paired by index.
        for (int i = 0; i < items.length; i++) {
            Intent intent = drawerItem(main, items[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            System.out.println("[screen] " + screens[i].getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        }
        assertFalse(main.isFinishing());
        drawerItem(main, R.id.layout6);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theTimerStopsPlaybackWhenItRunsOutAndNotAfterACancel() throws Exception {
        MusicPlayingService player = Robolectric.setupService(MusicPlayingService.class);
        Robolectric.setupService(TimeService.class);
        // audioFile registers the file's media info so the service's MediaPlayer can play it.
        player.play(PlayTest.audioFile("song.mp3"), "Song", "Tester", "1");
        TimeActivity timer = Robolectric.buildActivity(TimeActivity.class).setup().get();

        // A 10 minute timer cancelled at once must leave music playing after 11 minutes.
        timer.findViewById(R.id.btn_time_10).performClick();
        timer.findViewById(R.id.btn_time_cancel).performClick();
        idle(11 * 60000);
        assertTrue(player.isPlaying());

        timer.findViewById(R.id.btn_time_10).performClick();
        // After 9 of the 10 minutes music still plays; 61 s more passes the mark by one second and
        // playback stops.
        idle(9 * 60000);
        assertTrue(player.isPlaying());
        idle(61000);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aPlayModeAndAHeaderStyleChosenInSettingsSurviveARestart() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.radioButton2).performClick();
        settings.findViewById(R.id.anim3).performClick();
        // radioButton2 is stored as playMode 2 in MUSIC_SP.
        assertEquals(2, SPUtil.getInt(settings, "MUSIC_SP", "playMode"));

        // A new SetActivity reads the stored choices back and checks the same buttons.
        settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.anim3)).isChecked());
        // Style 3 walks the letters of MUSICSONG through the header.
        FrameLayout header = startMain().findViewById(R.id.anim_layout);
        assertEquals(9, header.getChildCount());
    }

    @Test
    public void withMusicNotesOnNotesFloatOverTheHeaderWhileMusicPlays() throws Exception {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Switches music notes on before anything plays.
        settings.findViewById(R.id.radioButton_note_test).performClick();
        MusicPlayingService player = Robolectric.setupService(MusicPlayingService.class);
        player.play(PlayTest.audioFile("song.mp3"), "Song", "Tester", "1");
        // Lets the service start playing before the main screen opens.
        idle(100);
        // Frames come at the clock's pace: a note's animation would otherwise keep the clock running.
        ShadowChoreographer.setPaused(true);
        FrameLayout notes = startMain().findViewById(R.id.note_layout);
        assertTrue(texts(notes).contains("♪"));
    }

    @Test
    public void musicFaceChoosesTheHeaderStyle() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.tv_fx).performClick();
        // tv_fx opens the face chooser, which is built from the started intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MusicFaceActivity face = Robolectric.buildActivity(MusicFaceActivity.class, intent).setup().get();
        face.findViewById(R.id.face2).performClick();
        // Picking a face closes the chooser.
        assertTrue(face.isFinishing());
        // Style 2 swings the app's name in the header.
        FrameLayout header = startMain().findViewById(R.id.anim_layout);
        // Style 2 puts a single text view in the header.
        assertEquals(1, header.getChildCount());
        assertEquals("Free Music Downloader", ((TextView) header.getChildAt(0)).getText().toString());
    }

    @Test
    public void shareSendsTheAppsTextThroughTheChooser() {
        MainActivity main = startMain();
        main.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=myzone.mp3.music.downloader.free.app"));
    }
}
