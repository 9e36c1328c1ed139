/*
 * Robolectric tests of the search flow: they type a query in MainActivity's search tab, pick up
 * the SearchActivity it asks to start, and read each engine tab's list once its request ends. The
 * helpers chain: search clicks and hands off to openSearch, tabs gives the fragments, titles reads
 * a tab and returns null while it is still loading so waitFor can poll it. One test checks
 * ZipHelper's inflate and gunzip directly. The last test points the system property music.server
 * at a closed port and puts it back in a finally block.
 */
package myzone.mp3.music.downloader.free.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import myzone.mp3.music.downloader.free.app.aa.ConfigBean;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.network.utils.ZipHelper;
import myzone.mp3.music.downloader.free.app.online.SearchActivity;
import myzone.mp3.music.downloader.free.app.online.SongBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** Types the text in the search tab and presses Search; returns the search screen it opens. */
    static SearchActivity search(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.search_edit)).setText(text);
        // The click runs its listener at once; Robolectric records the activity start rather than
        // launching it, so openSearch has to pick the intent up.
        main.findViewById(R.id.search_button).performClick();
        return openSearch(main);
    }

    static SearchActivity openSearch(MainActivity main) {
        // This takes the intent off Robolectric's queue, so each click's intent is read once; with
        // no start pending it gives null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its tab fragments exist
        // on return.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** The engine tabs' fragments, in tab order. */
    static List<Fragment> tabs(SearchActivity activity) {
        return activity.getSupportFragmentManager().getFragments();
    }

    /** The titles a tab lists, once its search has ended (null while it is still loading). */
    static List<String> titles(Fragment tab) {
        ListAdapter adapter = ((ListView) tab.getView().findViewById(R.id.search_list)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(((SongBean) adapter.getItem(i)).title);
        // An empty list counts as finished only once the message is shown: "zzz" gives no rows and
        // a visible "No results", so an empty list; a pending request gives no rows and a hidden
        // message, so null.
        boolean done = !titles.isEmpty() || message(tab).getVisibility() == View.VISIBLE;
        return done ? titles : null;
    }

    static TextView message(Fragment tab) {
        return tab.getView().findViewById(R.id.search_message);
    }

    @Test
    public void compressedResponseBodiesComeOutWhole() throws Exception {
        // Each copy holds 2 + 3 + 1 = 6 UTF-8 bytes, 2400 bytes in all, with multi-byte characters
        // throughout, so a decoder that splits a character's bytes would garble the text.
        String text = String.join("", Collections.nCopies(400, "é€a"));
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] zlib = new byte[1000];
        // deflate returns how many bytes it wrote; copyOf trims the buffer to them. The repeated
        // text packs well under the 1000 bytes.
        zlib = Arrays.copyOf(zlib, deflater.deflate(zlib));
        assertEquals(text, ZipHelper.inflateToString(zlib, "UTF-8"));
        // Three bytes that are no zlib stream give null here rather than an exception.
        assertNull(ZipHelper.inflateToString(new byte[]{1, 2, 3}, "UTF-8"));

        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer, which has to happen before toByteArray reads
        // the bytes.
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(text, ZipHelper.gunzipToString(gzip.toByteArray(), "UTF-8"));
    }

    @Test
    public void aQueryInTheSearchTabListsJamendoMatches() {
        MainActivity main = startMain();
        SearchActivity result = search(main, "blue");
        assertEquals("Search: blue", result.getSupportActionBar().getTitle());
        Fragment jamendo = tabs(result).get(0);
        waitFor(() -> titles(jamendo) != null);
        System.out.println("[screen] SearchActivity: " + texts(result.getWindow().getDecorView()));
        // Midnight Orchard matches too, but Jamendo marks it unavailable.
        assertEquals(Arrays.asList("Blue Harbor Lights"), titles(jamendo));
        // With the default config only the Jamendo tab is made.
        assertEquals(1, tabs(result).size());
    }

    @Test
    public void theConfigTurnsTheOtherEnginesOnAndEachListsItsMatches() {
        // Four engine flags go on the shared config object before the app starts; the test then
        // expects five tabs.
        ConfigBean config = Good.getInstance().config;
        config.isAd = true;
        config.isYT = true;
        config.isSound = true;
        config.isXM = true;
        MainActivity main = startMain();
        List<Fragment> tabs = tabs(search(main, "blue"));
        assertEquals(5, tabs.size());
        // Each tab runs its own request, so all of them are awaited before any list is compared.
        for (Fragment tab : tabs) waitFor(() -> titles(tab) != null);
        List<String> one = Arrays.asList("Blue Harbor Lights");
        List<String> two = Arrays.asList("Blue Harbor Lights", "Midnight Orchard");
        // YT, SOUND, XM, BD, then Jamendo, as SearchActivity orders them.
        assertEquals(Arrays.asList(one, two, one, two, one),
                Arrays.asList(titles(tabs.get(0)), titles(tabs.get(1)), titles(tabs.get(2)), titles(tabs.get(3)), titles(tabs.get(4))));
    }

    @Test
    public void aTagTapSearchesItsTextAndAnEmptyQueryOnlyToasts() {
        MainActivity main = startMain();
        // The search field is still empty here.
        main.findViewById(R.id.search_button).performClick();
        assertEquals("Please input Query Keywords", ShadowToast.getTextOfLatestToast());
        // Null means the empty query started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        ViewGroup tags = main.findViewById(R.id.tagView);
        // The fourth tag is the one whose text is "London Boy", as the title check shows.
        tags.getChildAt(3).performClick();
        assertEquals("Search: London Boy", openSearch(main).getSupportActionBar().getTitle());
    }

    @Test
    public void noMatchSaysNoResultsAndAFailingServerSaysSearchFailed() {
        MainActivity main = startMain();
        // "zzz" matches nothing, and "orchard" matches only the song Jamendo marks unavailable, so
        // both end in "No results".
        for (String query : new String[]{"zzz", "orchard"}) {
            Fragment jamendo = tabs(search(main, query)).get(0);
            waitFor(() -> titles(jamendo) != null);
            // The query is the assertion message, naming the case that failed.
            assertEquals(query, "No results", message(jamendo).getText().toString());
        }
        String server = System.getProperty("music.server");
        // Nothing listens on port 1 here, so the search request fails to connect.
        System.setProperty("music.server", "http://127.0.0.1:1/");
        try {
            Fragment jamendo = tabs(search(main, "blue")).get(0);
            waitFor(() -> titles(jamendo) != null);
            assertEquals("Search failed, please retry", message(jamendo).getText().toString());
        } finally {
            // Restored whatever happens, so later searches reach the stub server again.
            System.setProperty("music.server", server);
        }
    }
}
