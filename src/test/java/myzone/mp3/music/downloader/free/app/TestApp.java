package myzone.mp3.music.downloader.free.app;

import android.telephony.TelephonyManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

import myzone.mp3.music.downloader.free.app.common.PreferManager;

import server.StubServer;

/**
 * Robolectric's stand-in for the phone: it picks this class up by its name instead of App. Before
 * the app starts it points the app at the stand-in server (started once per run) and gives the
 * phone a network and SIM country, as a real device has.
 */
public class TestApp extends App {
    static StubServer server;

    @Override
    public void onCreate() {
        // A new process: PreferManager builds its store anew.
        try {
            Field prefs = PreferManager.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A phone's VM; Retrofit then hands its callbacks to the main thread, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("music.server", server.baseUrl());
        }
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setNetworkCountryIso("us");
        Shadows.shadowOf(telephony).setSimCountryIso("us");
        super.onCreate();
    }
}
