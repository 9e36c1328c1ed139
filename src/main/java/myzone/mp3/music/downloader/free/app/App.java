/*
 * Sets up app-wide services when the process starts, and tracks started activities so that other
 * code can ask whether the app is in the foreground and which activity is current. onCreate stores
 * the singleton, starts ad and config helpers, computes the restriction flag, and initializes the
 * download, crash and preference libraries. It then registers lifecycle callbacks that share
 * startedActivityCount, lastStopTime and currentActivity. These callbacks ask for secondary ads
 * when the app returns to the foreground after more than 10 seconds away.
 */
package myzone.mp3.music.downloader.free.app;

import android.app.Activity;
import android.app.Application;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.test.example.YTManager;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import myzone.mp3.music.downloader.free.app.aa.FbEvent;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.aa.ReferApi;
import myzone.mp3.music.downloader.free.app.aa.Utils;
import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.common.PreferManager;
import myzone.mp3.music.downloader.free.app.constant.Global;

public class App extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static App instance;
    /**
     * Computed once in onCreate from the device-risk and region checks; it is public, so other
     * code can read or overwrite it.
     */
    public boolean isRestricted = false;

    // app lifecycle tracking.
    // 0: app stopped running in background or quit.
    // > 0: app is running as foreground.
    private int startedActivityCount = 0;

    // time the app last went to background; ads are only reloaded after 10 seconds away.
    private long lastStopTime = 0L;

    /**
     * The most recently started activity; it is cleared only when the started count drops to zero
     * or below, so it can briefly point at an activity that is already stopping.
     */
    private static Activity currentActivity = null;
    public static Activity getCurrentActivity(){
        return currentActivity;
    }

    /**
     * A null argument is ignored and an IOException is only printed, so the finally block in
     * isMainProcess still reaches the second close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * A missing key yields -1; the values are read through PreferManager, so this runs only after
     * PreferManager.init.
     */
    private void loadPrefs() {
        Global.setMainBottomAnim(PreferManager.getInt("main_bottom_anim", -1));
        Global.setMainCircleAnim(PreferManager.getInt("main_circle_anim", -1));
    }

    /**
     * Reads the process name from /proc/<pid>/cmdline, which holds the name followed by a NUL
     * byte, and compares it with the package name. A secondary process named like "pkg:remote"
     * therefore gives false, and any read error also gives false.
     */
    private boolean isMainProcess() {
        boolean result = false;
        int mypid = android.os.Process.myPid();
        FileInputStream inputStream = null;
        InputStreamReader isr = null;
        try {
            inputStream = new FileInputStream("/proc/" + mypid + "/cmdline");
            isr = new InputStreamReader(inputStream);
            StringBuilder sb = new StringBuilder();
            int c;
            // read returns 0 for the NUL terminator and -1 at end of stream, so the loop stops at
            // the first of these.
            while ((c = isr.read()) > 0) {
                sb.append((char) c);
            }
            String procName = sb.toString();
            result = procName.equals(getPackageName());
        } catch (Exception e) {
        } finally {
            closeQuietly(isr);
            closeQuietly(inputStream);
        }
        return result;
    }

    public boolean isProxyEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            int port = Integer.parseInt(portStr != null ? portStr : "-1");

            String httpsHost = System.getProperty("https.proxyHost");
            String httpsPortStr = System.getProperty("https.proxyPort");
            final int httpsPort = Integer.parseInt(httpsPortStr != null ? httpsPortStr : "-1");

            return (!TextUtils.isEmpty(host) && port > 0) || (!TextUtils.isEmpty(httpsHost) && httpsPort > 0);
        } else {
            String host = Proxy.getHost(this);
            int port = Proxy.getPort(this);
            return !TextUtils.isEmpty(host) && (port != -1);
        }
    }

    /**
     * True while at least one activity sits between onStart and onStop.
     */
    public boolean isInForeground(){
        return startedActivityCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdmobManager.getInstance().initAdHelper(this);
        //healthCheck.
        isRestricted = Utils.isDeviceRisky() || Utils.isRegionBlocked(this);
        YTManager.getInstance().init(this);
        Good.getInstance().loadConfig();
        Good.getInstance().fetchRemoteConfig();
        ReferApi.fetchInstallReferrer(this);
        // Because isMainProcess returns false when /proc cannot be read, a failed read skips
        // FbEvent.initialize entirely.
        if(isMainProcess()) {
            //fb初始化一次就可以，在有多进程的主进程中操作
            FbEvent.initialize(this);
        }
        FileDownloader.setup(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        PreferManager.init(this);
        // Must follow PreferManager.init on the line before, because loadPrefs reads through it.
        loadPrefs();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
                startedActivityCount++;
                // Only the transition from zero to one started activities counts as returning to
                // the foreground. Example: stopped at t=0 and started again at t=12000 gives 12000
                // > 10000, so ads are prepared. On the first launch lastStopTime is 0, so the gap
                // is always large enough.
                if(startedActivityCount == 1) {
                    if(System.currentTimeMillis() - lastStopTime > 10000){
                        //background loading next ad.
                        AdmobManager.getInstance().prepareSecondaryAds();
                    }
                    // Reset so that a later return measures from the next stop, not from this one.
                    lastStopTime = 0L;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // lastStopTime is recorded only when the count reaches exactly zero, meaning the
                // last visible activity has stopped.
                startedActivityCount--;
                if(startedActivityCount <= 0){
                    currentActivity = null;
                }
                if(startedActivityCount == 0){
                    lastStopTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
