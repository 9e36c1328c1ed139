/*
 * Drives downloads end to end: tapping a search result's download button, or queuing SongBeans
 * directly through FileDownloadHelper, then following each song's downloadStats as the stub server
 * sends the file. The tests poll downloadStats with waitFor (2 once a file is complete, 3 once it
 * fails, as the assertions use them). They then check the downloaded tab's rows read as text, the
 * saved list from Constants.loadSongs and the bytes on disk. Before each test, FileDownloader's
 * separate-process service is bound to a binder that lives in this JVM, so the library's download
 * calls reach a working service.
 */
package myzone.mp3.music.downloader.free.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import myzone.mp3.music.downloader.free.app.online.QualityDialog;
import myzone.mp3.music.downloader.free.app.online.SongBean;
import myzone.mp3.music.downloader.free.app.save.Constants;
import myzone.mp3.music.downloader.free.app.save.FileDownloadHelper;
import rate.RateActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTest {

    /**
     * The phone's part: FileDownloader's service, bound in this process. One service serves the
     * whole run, as one process would; a second would take over FileDownloader's message flow.
     */
    static IBinder downloadService;

    @Before
    public void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is built once and kept in the static field; only the bind registration is
        // redone, on each test's fresh application.
        if (downloadService == null) {
            downloadService = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloadService);
    }

    /** Searches Jamendo for the query and taps the first result's download button. */
    static QualityDialog tapDownload(MainActivity main, String query) {
        // Takes the first tab of the results screen.
        Fragment jamendo = SearchTest.tabs(SearchTest.search(main, query)).get(0);
        // titles stays null until the tab's results have loaded.
        waitFor(() -> SearchTest.titles(jamendo) != null);
        ListView list = jamendo.getView().findViewById(R.id.search_list);
        // Row 0 is built straight from the adapter, so no layout pass is needed before its
        // download button is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_download).performClick();
        idle(0);
        // The tap adds the QualityDialog as the tab's first child fragment.
        return (QualityDialog) jamendo.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Builds a song whose downloadUrl points at a file under the stub server's audio path; the
     * file need not exist, which is how the error case is made.
     */
    static SongBean song(String title, String file) {
        SongBean song = new SongBean();
        song.title = title;
        song.artistName = "Tester";
        song.downloadUrl = TestApp.server.baseUrl() + "audio/" + file;
        return song;
    }

    /** The texts of the downloaded tab's rows, newest first. */
    static String rows(MainActivity main) {
        // Gives the list time to rebind after a status change before its texts are read.
        idle(100);
        return texts(main.findViewById(R.id.list));
    }

    @Test
    public void aResultDownloadsToAFileAndStaysInTheDownloadedTabAfterARestart() throws Exception {
        MainActivity main = startMain();
        QualityDialog quality = tapDownload(main, "copper");
        assertEquals("Copper Skyline", ((TextView) quality.getView().findViewById(R.id.title_tv)).getText().toString());
        // common1_tv starts the download at once, unlike common2_ll, which waits for a reward.
        quality.getView().findViewById(R.id.common1_tv).performClick();

        // Index 0 is the song just queued, since AppTest's reset emptied the queue.
        SongBean song = FileDownloadHelper.getInstance().getQueue().get(0);
        waitFor(() -> song.downloadStats == 2);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/audio/tone_c.wav")),
                Files.readAllBytes(new File(song.location, song.fileName).toPath()));
        assertTrue(new File(song.location).getPath().endsWith("DownloadMusic"));
        // texts ends each visible TextView with " | ", so a blank artist shows as two spaces
        // between the bars.
        assertTrue(rows(main), rows(main).contains("Copper Skyline |  | Success"));

        // Dropping the in-memory list makes the next startMain build its rows from the saved one.
        restartDownloads();
        assertTrue(rows(startMain()).contains("Copper Skyline |  | Success"));
    }

    @Test
    public void aUrlTheServerRefusesEndsAsAnErrorRow() {
        MainActivity main = startMain();
        SongBean song = song("Nowhere", "missing.wav");
        FileDownloadHelper.getInstance().download(song);
        waitFor(() -> song.downloadStats == 3);
        assertTrue(rows(main).contains("Nowhere | Tester | Error"));
    }

    @Test
    public void deleteThenOkRemovesTheRowAndCancelKeepsIt() {
        // Songs put in the queue before startMain show as rows without any download starting.
        List<SongBean> queue = FileDownloadHelper.getInstance().getQueue();
        queue.add(song("First", "tone_a.wav"));
        queue.add(song("Second", "tone_e.wav"));
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.list);

        // Newest first puts Second on top; the negative button cancels and both rows stay.
        list.getChildAt(0).findViewById(R.id.item_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle(200);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.item_del).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getView()).contains("Second"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idle(200);
        // The first 16 characters are exactly "First | Tester |": 5 + 3 + 6 + 2.
        assertEquals("First | Tester |", rows(main).substring(0, 16));
        // The deletion is also saved, so only First loads.
        assertEquals(1, Constants.loadSongs().size());
        assertEquals("First", Constants.loadSongs().get(0).title);

        // The last one deleted leaves nothing to load at the next start.
        list.getChildAt(0).findViewById(R.id.item_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(200);
        assertTrue(Constants.loadSongs().isEmpty());
    }

    @Test
    public void aSongDownloadedAgainKeepsItsOwnFileBesideTheFirst() throws Exception {
        startMain();
        SongBean first = song("Twice", "tone_a.wav");
        SongBean again = song("Twice", "tone_e.wav");
        // Each download is awaited before the next starts, so the second finds the first's file
        // already on disk.
        for (SongBean song : new SongBean[]{first, again}) {
            FileDownloadHelper.getInstance().download(song);
            waitFor(() -> song.downloadStats == 2);
        }
        // The second file gets a name with a parenthesised suffix after "Twice-Tester", and the
        // byte check shows it holds tone_e rather than the first file.
        assertTrue(again.fileName.startsWith("Twice-Tester("));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/audio/tone_e.wav")),
                Files.readAllBytes(new File(again.location, again.fileName).toPath()));
    }

    @Test
    public void quality2WithoutARewardDownloadsNothing() {
        QualityDialog quality = tapDownload(startMain(), "copper");
        // Quality 2 waits for a reward ad; with none shown, only the toast appears and nothing is
        // queued.
        quality.getView().findViewById(R.id.common2_ll).performClick();
        assertEquals("Loading ad......Please Waiting", ShadowToast.getTextOfLatestToast());
        assertTrue(FileDownloadHelper.getInstance().getQueue().isEmpty());
    }

    @Test
    public void theSecondCompletedDownloadOpensTheRatePromptAndItsButtonsCloseIt() {
        startMain();
        for (String title : new String[]{"One", "Two"}) {
            SongBean song = song(title, "tone_a.wav");
            FileDownloadHelper.getInstance().download(song);
            waitFor(() -> song.downloadStats == 2);
        }
        // The rate prompt is started from the application after the second download finishes.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        // Every button finishes the prompt, so a fresh one is built from the same intent for each.
        for (String button : new String[]{"X", "Not now", "1-3 stars", "5 stars"}) {
            RateActivity prompt = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
            findByText(prompt.getWindow().getDecorView(), button).performClick();
            assertTrue(button, prompt.isFinishing());
        }
    }
}
