/*
 * Robolectric tests that build activities directly with setup(), which runs them through create,
 * start and resume, and then call the AppTest helpers idle and texts. A move between screens is
 * checked from the intent each activity's shadow records as next started, and the next activity is
 * then built from that intent. Besides the start path, the tests cover the storage permission
 * request and its denial toast, the network and singing layouts, and the ad manager's load and
 * show calls leaving nothing loaded.
 */
package myzone.mp3.music.downloader.free.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;

import com.admob.ADHelper;
import com.admob.chaping.BaseChaPing;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.admob.ConstantsAdver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher's dialog, its Close button, the StartApp action to the splash, then the
 * main screen. Each screen reached is printed with its texts (README: the start command).
 */
public class AppStartTest extends AppTest {


    @Test
    public void launcherLeadsThroughSplashToMainWithThreeTabs() {
        com.dialog launcher = Robolectric.buildActivity(com.dialog.class).setup().get();
        // The launcher shows its dialog during setup, so the latest AlertDialog is that one.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[screen] com.dialog: " + texts(info.getWindow().getDecorView()));
        // Clicking the positive button should start the StartApp intent read below.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        Intent startApp = shadowOf(launcher).getNextStartedActivity();
        assertEquals("myzone.mp3.music.downloader.free.app.StartApp", startApp.getAction());
        // Resolving the action through the package manager checks that the manifest's intent
        // filter points it at SplashActivity, not just the action string.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(startApp, 0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, startApp).setup().get();
        System.out.println("[screen] SplashActivity: " + texts(splash.getWindow().getDecorView()));
        // The splash must have started MainActivity by the time idle(4000) returns.
        idle(4000);
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        idle(1000);
        System.out.println("[screen] MainActivity: " + texts(main.getWindow().getDecorView()));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // After a normal start, nothing should be cached as a primary ad.
        assertFalse(AdmobManager.getInstance().isPrimaryCached());
    }

    @Test
    public void storagePermissionIsAskedOnResumeAndADenialToasts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // The request is made while the activity resumes during setup, so it is already recorded
        // here.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(10001, request.requestCode);
        // Feeding a denial back with the same request code triggers the toast checked next, whose
        // text must match exactly.
        main.onRequestPermissionsResult(10001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("SD permission are required to download music", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkAndSingingScreensShowTheirLayouts() {
        NetworkActivity network = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        SingingActivity singing = Robolectric.buildActivity(SingingActivity.class).setup().get();
        System.out.println("[screen] NetworkActivity: " + texts(network.getWindow().getDecorView()));
        System.out.println("[screen] SingingActivity: " + texts(singing.getWindow().getDecorView()));
        // Reading only the content view checks that each layout put text on screen, apart from the
        // window decor.
        assertFalse(texts(network.findViewById(android.R.id.content)).isEmpty());
        assertFalse(texts(singing.findViewById(android.R.id.content)).isEmpty());
    }

    @Test
    public void everyAdPathRunsOnTheStandInsAndNothingLoads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdmobManager ads = AdmobManager.getInstance();
        ads.loadPrimaryAds(main, null);
        ads.loadSecondaryAds(main);
        ads.loadNativeBanner(main, ConstantsAdver.fbBannerPlacementId);
        ads.loadNativeAd(main);
        ads.loadRewardedAd(main);
        ads.showPrimaryAd(main);
        ads.showSecondaryAd(main);
        ads.showRewardedAd(main);
        ads.prepareSecondaryAds();
        // Types 0 and 1 each get a banner and a BaseChaPing, and showing an unloaded one must not
        // throw.
        for (long type = 0; type < 2; type++) {
            ADHelper.getInstance().createBanner(main, type, ConstantsAdver.primaryAdUnitId, null);
            BaseChaPing chaPing = ADHelper.getInstance().createChaPing(main, type, ConstantsAdver.primaryAdUnitId, null);
            assertFalse(chaPing.isLoaded());
            chaPing.showWithDialog(main);
        }
        // After 1.5 s of idling, none of the primary, rewarded, native banner or native ads may be
        // present.
        idle(1500);
        assertFalse(ads.isPrimaryCached());
        assertFalse(ads.isRewardedLoaded());
        assertFalse(ads.nativeBannerAd.isAdLoaded());
        assertNull(ads.nativeAd);
    }
}
