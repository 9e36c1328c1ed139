/*
 * Tests how the app reacts to what the config server sends and to the local signals that change
 * config flags: a served uv field inside or outside 1 to 101, the two country checks, the
 * install-referrer broadcast, quick taps on the logo and the config's ad image. Most tests go
 * through serveAndFetch, which changes one field of the stub server's config JSON, clears the
 * saved config, refetches it and waits until a config is saved again. The served JSON is then put
 * back so later tests see the file's own version. Each test also relies on AppTest's reset having
 * waited for the startup fetch, so no earlier fetch lands in the middle of a test.
 */
package myzone.mp3.music.downloader.free.app;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import myzone.mp3.music.downloader.free.app.aa.ConfigBean;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.aa.Utils;
import myzone.mp3.music.downloader.free.app.online.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigTest extends AppTest {

    /** Serves the config with one field changed, fetches it as the app does, and serves the file's again. */
    static void serveAndFetch(String field, Object value) {
        // The untouched JSON is kept so the finally block can restore it even when the wait below
        // times out.
        String file = TestApp.server.configJson;
        JsonObject config = JsonParser.parseString(file).getAsJsonObject();
        // addProperty with toString sends every value as a JSON string, so 150 is served as "150";
        // the uv assertion in the first test shows it still arrives as the int 150.
        config.addProperty(field, value.toString());
        TestApp.server.configJson = config.toString();
        try {
            // Clearing the saved config is what lets the wait below see the new fetch land; with
            // the old config still saved the condition would hold at once.
            Utils.saveConfig(null);
            Good.getInstance().fetchRemoteConfig();
            waitFor(() -> Utils.getConfig() != null);
        } finally {
            TestApp.server.configJson = file;
        }
    }

    /**
     * 150 lies outside 1 to 101, so the fetch raises Udialog, its ok button opens the store page,
     * and the saved config keeps both the served uv and the appVersion from the update check.
     */
    @Test
    public void aServedUvOutside1To101PromptsAnUpdateAndTheConfigIsKept() {
        MainActivity main = startMain();
        // checkUpdate keeps the version /api/update recommends.
        waitFor(() -> Utils.getConfig().appVersion == 79005381);
        serveAndFetch("uv", 150);
        // The prompt is shown after the fetch completes, so it is polled for rather than read at
        // once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Udialog);
        Udialog prompt = (Udialog) ShadowDialog.getLatestDialog();
        // Prints the dialog's visible texts to the test log; nothing is asserted on them.
        System.out.println("[screen] Udialog: " + texts(prompt.getWindow().getDecorView()));
        prompt.findViewById(R.id.ok).performClick();
        assertEquals("market://details?id=myzone.mp3.music.downloader.free.app",
                shadowOf(main).getNextStartedActivity().getDataString());

        // What the next start reads.
        Good.getInstance().config = new ConfigBean();
        // Swapping in an empty ConfigBean first makes loadConfig read the saved copy, so the
        // asserts check what was persisted, not what is in memory.
        Good.getInstance().loadConfig();
        assertEquals(150, Good.getInstance().config.uv);
        assertEquals(79005381, Good.getInstance().config.appVersion);
    }

    @Test
    public void aUvInside1To101PromptsNothing() {
        startMain();
        // 101 is the upper end of the range and still counts as inside.
        serveAndFetch("uv", 101);
        // Running the looper gives any dialog the fetch would post time to appear before its
        // absence is checked.
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof Udialog);
    }

    @Test
    public void theCountryChecksRestrictTheAppToJamendoAlone() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Application.TELEPHONY_SERVICE);
        // First check: with a SIM country of "de", the fetch sets isRestricted.
        shadowOf(telephony).setSimCountryIso("de");
        serveAndFetch("uv", 50);
        assertTrue(App.getInstance().isRestricted);

        // The flag is cleared so the second check is shown on its own: SIM "us" against a
        // countryreject of "us-ca".
        App.getInstance().isRestricted = false;
        shadowOf(telephony).setSimCountryIso("us");
        serveAndFetch("countryreject", "us-ca");
        assertTrue(App.getInstance().isRestricted);

        ConfigBean config = Good.getInstance().config;
        // Every source and an ad are switched on, so one tab and a hidden ad image show that the
        // restriction overrides them.
        config.isAd = config.isYT = config.isSound = config.isXM = true;
        config.ad = "https://example.com/promo";
        MainActivity main = startMain();
        SearchActivity search = SearchTest.search(main, "blue");
        assertEquals(1, SearchTest.tabs(search).size());
        assertEquals(View.GONE, main.findViewById(R.id.adImageView).getVisibility());
    }

    @Test
    public void aReferrerWithAKeywordSetsIsAdAndOneWithoutGoesToTheLocaleCheck() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigBean config = Good.getInstance().config;
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        // A keyword the receiver treats as an ad referrer comes from the cached items, taken at
        // index 0.
        String keyword = Good.getInstance().getCachedItems()[0];

        app.sendBroadcast(broadcast.putExtra("referrer", "utm_source=other"));
        idle(0);
        assertFalse(config.isAd);
        // The locale check: network and SIM agree on "us", which is on neither country list.
        assertTrue(config.isYT && config.isXM);

        // The receiver handles one referrer only.
        app.sendBroadcast(broadcast.putExtra("referrer", "utm_source=" + keyword));
        // Though this referrer holds the keyword, it is ignored because one referrer was already
        // handled.
        idle(0);
        assertFalse(config.isAd);
        // putExtra changed the same Intent, so after the handled flag is cleared this broadcast
        // still carries the keyword referrer.
        Utils.setReferrerHandled(false);
        app.sendBroadcast(broadcast);
        idle(0);
        assertTrue(config.isAd);
    }

    @Test
    public void inAYouTubeCountryTheLocaleCheckLeavesYouTubeToTheTimeCheck() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigBean config = Good.getInstance().config;
        // Putting "us" in the YouTube country list also saves it, so the stored config matches the
        // one in memory.
        config.countryyt = "gb-us";
        Utils.saveConfig(null);
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=other"));
        idle(0);
        // The time check keeps what it decides; it turns YT and SOUND on together, or neither.
        waitFor(() -> Utils.getConfig() != null);
        // Whatever the time check decides, the two flags are equal.
        assertEquals(config.isYT, config.isSound);
        assertTrue(config.isXM);
    }

    @Test
    public void fiveQuickTapsOnTheLogoSetIsAdAndFourDoNot() {
        MainActivity main = startMain();
        // A phone has been up for a while.
        idle(2000);
        View logo = main.findViewById(R.id.logoiv);
        for (int i = 0; i < 4; i++) logo.performClick();
        // A 2.5 s gap breaks the run: the fifth tap below starts a new count instead of completing
        // the first four.
        idle(2500);
        logo.performClick();
        assertFalse(Good.getInstance().config.isAd);
        // Four more taps after the one above make five quick taps in a row.
        for (int i = 0; i < 4; i++) logo.performClick();
        assertTrue(Good.getInstance().config.isAd);
    }

    @Test
    public void theConfigsAdImageShowsAndOpensItsAddress() {
        // Set before startMain because the screen reads the ad when it is created.
        Good.getInstance().config.ad = "https://example.com/promo";
        MainActivity main = startMain();
        View ad = main.findViewById(R.id.adImageView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/promo", open.getDataString());

        SearchActivity search = SearchTest.search(main, "blue");
        // The search screen shows the same ad and opens the same address.
        search.findViewById(R.id.adImageView).performClick();
        assertEquals("https://example.com/promo", shadowOf(search).getNextStartedActivity().getDataString());
    }
}
