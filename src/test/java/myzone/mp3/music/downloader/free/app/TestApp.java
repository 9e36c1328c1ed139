package myzone.mp3.music.downloader.free.app;

import android.telephony.TelephonyManager;

import org.robolectric.Shadows;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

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
        // This machine reaches no server but its own: requests to other hosts (Bugly's crash
        // reports) go to a closed port here instead of out.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost())
                        ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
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
