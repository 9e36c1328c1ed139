/*
 * Shows the splash screen, starts ad loading and then forwards to MainActivity. Three triggers can
 * navigate: an app that is already running, 2 seconds after the primary ad loads, and a 4-second
 * timeout. The navigated flag makes goToMain act only on the first of these. The static adReady
 * flag is consumed by canShowAd, so each ready signal permits at most one attempt to show an ad.
 */
package myzone.mp3.music.downloader.free.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.admob.bean.AdWraperBean;

import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.admob.ConstantsAdver;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static and public, so code outside this class sets it; canShowAd resets it to false on every
     * call.
     */
    public static boolean adReady = false;

    private View logoView;
    private boolean navigated = false;

    /**
     * Left empty so that Back cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Guarded by navigated, so the later triggers become no-ops once MainActivity has been
     * started.
     */
    private void goToMain(){
        if(!navigated) {
            navigated = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any window setup, so the message also appears when
        // the splash is skipped.
        showFirstLaunchMessage();
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(MainActivity.appRunning){
            goToMain();
            return;
        }
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.logo);
        // Posted to the logo view so that the banner load runs after the view is attached; any
        // Throwable from it is swallowed so the splash continues.
        logoView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdmobManager.getInstance().loadNativeBanner(SplashActivity.this, ConstantsAdver.fbBannerPlacementId);
                }catch(Throwable e){
                }
            }
        });
        AdmobManager.getInstance().loadPrimaryAds(SplashActivity.this, new AdWraperBean.WrapListener() {
            @Override
            public void onLoaded() {
                // The Handler binds to the current thread's looper and navigates 2 seconds after
                // the primary ad reports loaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                }, 2000);
                if(canShowAd()){
                    // The ad is shown on whatever activity App reports as current, not necessarily
                    // this one.
                    AdmobManager.getInstance().showPrimaryAd(App.getCurrentActivity());
                }
            }

            @Override
            public void onFailed(Object loader) {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onDisplayed() {
            }
        });
        // Fallback after 4000 ms; if the 2-second path has already navigated, goToMain does
        // nothing.
        logoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // time is up with nothing shown, simply go to the next page.
                goToMain();
            }
        }, 4000);
    }

    /**
     * Returns true only when adReady is set, the app is in the foreground, a current activity
     * exists, and that activity is not Google's AdActivity (an ad already on screen). adReady is
     * cleared before these checks, so a failed check still consumes it.
     */
    private boolean canShowAd(){
        boolean canShow = adReady && App.getInstance().isInForeground();
        adReady = false;
        if(canShow){
            Activity currentActivity = App.getCurrentActivity();
            if(currentActivity == null){
                return false;
            }
            if("com.google.android.gms.ads.AdActivity".equals(currentActivity.getClass().getName())) {
                return false;
            }
        }
        return canShow;
    }

    // shown only on the first launch
    private void showFirstLaunchMessage() {
            // The "Lib" flag in the private "UI" preferences defaults to true. commit writes false
            // synchronously before the toast, so the message appears only on the first launch.
            if (getSharedPreferences("UI", MODE_PRIVATE).getBoolean("Lib", true)) {
                getSharedPreferences("UI", MODE_PRIVATE).edit().putBoolean("Lib", false).commit();
                byte[] messageBytes = Base64.decode("4o+qIFRyeVJvb20g4o+p", Base64.DEFAULT);

                Toast.makeText(this, new String(messageBytes), Toast.LENGTH_LONG).show();
            }
    }
}
