/*
 * Runs the app's main screen: a three-page tabbed pager, a side drawer, a rotating album-art play
 * button that follows MusicPlayingService, and a swipe surface whose gestures skip or play songs.
 * onCreate starts the playback and timer services, then builds views, fragments, tabs and
 * animation managers in that order, and reads the last song from preferences. onResume sets
 * isResumed before re-reading those preferences, which registers playerListener so that play and
 * pause events start or stop the 200 ms progress loop on uiHandler. EventBus events mark the
 * current song, show the update dialog and count finished downloads. onDestroy unregisters
 * everything and stops both services.
 */
package myzone.mp3.music.downloader.free.app;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.john.waveview.WaveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import myzone.mp3.music.downloader.free.app.aa.ConfigBean;
import myzone.mp3.music.downloader.free.app.aa.FbEvent;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.aa.Utils;
import myzone.mp3.music.downloader.free.app.activity.AboutActivity;
import myzone.mp3.music.downloader.free.app.activity.HelpActivity;
import myzone.mp3.music.downloader.free.app.activity.MusicPlayingActivity;
import myzone.mp3.music.downloader.free.app.activity.SavedActivity;
import myzone.mp3.music.downloader.free.app.activity.SetActivity;
import myzone.mp3.music.downloader.free.app.activity.TimeActivity;
import myzone.mp3.music.downloader.free.app.adapter.MyPlayerAdapter;
import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.bean.MusicInfo;
import myzone.mp3.music.downloader.free.app.common.CircleAnimManager;
import myzone.mp3.music.downloader.free.app.common.PreferManager;
import myzone.mp3.music.downloader.free.app.common.YueAnimManager;
import myzone.mp3.music.downloader.free.app.component.musicview.MusicNoteViewLayout;
import myzone.mp3.music.downloader.free.app.constant.UpdateTypeModel;
import myzone.mp3.music.downloader.free.app.fragment.MusicListFragment;
import myzone.mp3.music.downloader.free.app.main.PlayControlView;
import myzone.mp3.music.downloader.free.app.main.VDHLayout;
import myzone.mp3.music.downloader.free.app.network.jam.JamUp;
import myzone.mp3.music.downloader.free.app.online.OnlineFragment;
import myzone.mp3.music.downloader.free.app.online.PicassoHelper;
import myzone.mp3.music.downloader.free.app.online.SongBean;
import myzone.mp3.music.downloader.free.app.online.ToastUtils;
import myzone.mp3.music.downloader.free.app.online.retrofit.OkhttpUtils;
import myzone.mp3.music.downloader.free.app.online.retrofit.MusicApi;
import myzone.mp3.music.downloader.free.app.save.Constants;
import myzone.mp3.music.downloader.free.app.save.RateManager;
import myzone.mp3.music.downloader.free.app.save.SaveEvent;
import myzone.mp3.music.downloader.free.app.save.SavedFragment;
import myzone.mp3.music.downloader.free.app.save.SendUtils;
import myzone.mp3.music.downloader.free.app.service.MusicPlayingService;
import myzone.mp3.music.downloader.free.app.service.TimeService;
import myzone.mp3.music.downloader.free.app.util.AnimHelper;
import myzone.mp3.music.downloader.free.app.util.AnimUtils;
import myzone.mp3.music.downloader.free.app.util.AppUtils;
import myzone.mp3.music.downloader.free.app.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, VDHLayout.TouchDirectionListener, VDHLayout.TouchReleasedListener {

    /**
     * Set true in onCreate; nothing in this class clears it.
     */
    public static boolean appRunning;
    @SuppressLint("StaticFieldLeak")
    public static MainActivity activity;
    ViewPager viewPager;
    TabLayout tabLayout;
    MyPlayerAdapter pagerAdapter;
    /**
     * The order items are added in fixes the tab positions: 0 is the online page, 1 the saved page
     * and 2 the local list. setupTabs assigns icons by these indexes.
     */
    ArrayList<Fragment> fragments;
    OnlineFragment onlineFragment;
    MusicListFragment musicListFragment;
    SavedFragment savedFragment;
    private TextView appNameView;
    private TextView appTextView;
    private ImageView appIconView;
    private TextView musicTitleView;
    private WaveView waveView;
    private ProgressBar seekBar;
    private MusicNoteViewLayout musicNoteLayout;
    private DrawerLayout drawerLayout;
    private RelativeLayout drawerContent;
    private VDHLayout vdhLayout;
    private PlayControlView playControlView;
    private FrameLayout animLayout;
    private LinearLayout yueLayout;
    private LinearLayout musicInfoLayout;
    private YueAnimManager yueAnimManager;
    private CircleAnimManager circleAnimManager;
    private ImageView playButton;
    private TextView tipTextView;
    /**
     * 0：什么都不做
     * 1：下一首
     * 2:播放，暂停
     */
    private int gestureState = 0;
    /**
     * Cached copy of the service's isPlaying, refreshed in loadMusicPrefs and onTouchReleased.
     * onTouchDirection uses it to choose between "Play" and "Pause" wording.
     */
    private boolean isPlaying = false;

    private ImageView adImageView;
    private ImageView shareImageView;

    /**
     * Written by markCurrentSong with the index of the playlist entry it flagged as current.
     */
    private int currentIndex;

    /**
     * Spins the play button 0 to 360 degrees. It is paused when playback stops or the screen
     * pauses, and resumed or restarted by resumeRotation.
     */
    private ObjectAnimator rotateAnimator;

    //music info
    String musicName;
    /**
     * These hold the last song saved under the "MUSIC_SP" preference store and are filled by
     * loadMusicPrefs. onTouchReleased passes them to the service's play call, and an empty
     * musicUrl blocks the gesture play.
     */
    String musicArtist;
    String musicUrl;
    String musicAlbumUri;
    String musicId;
    /**
     * Gate in loadMusicPrefs: the listener is registered and the loops are restarted only while
     * this is true, that is between onResume and onPause.
     */
    boolean isResumed;

    /**
     * Needs viewPager from initViews. The offscreen limit of 5 is larger than the three pages, so
     * every fragment stays alive while the user switches tabs.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        onlineFragment = new OnlineFragment();
        musicListFragment = new MusicListFragment();
        savedFragment = new SavedFragment();

        fragments.add(onlineFragment);
        fragments.add(savedFragment);
        fragments.add(musicListFragment);

        pagerAdapter = new MyPlayerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);

        try {
            viewPager.setCurrentItem(0);
        } catch (Throwable e) {

        }

    }

    /**
     * Must run after setupFragments: setupWithViewPager builds the tabs from the adapter, and
     * getTabAt(0..2) returns a tab only if the adapter holds at least three pages.
     */
    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        int colorNormal = ContextCompat.getColor(this, R.color.black_99);
        int colorSelected = ContextCompat.getColor(this, R.color.white);
        tabLayout.setTabTextColors(colorNormal, colorSelected);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
        ViewCompat.setElevation(tabLayout, 10);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.tab_search);
        tabLayout.getTabAt(1).setIcon(R.drawable.tab_downloaded);
        tabLayout.getTabAt(2).setIcon(R.drawable.tab_local);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Selecting a tab moves the pager to the same position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Binds every view used elsewhere, so it has to run before initAnimManagers, setClickListeners
     * and loadMusicPrefs. The control view and tip stay hidden until a swipe reports progress.
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewPager_main);
        tabLayout = findViewById(R.id.tabLayout);
        adImageView = findViewById(R.id.adImageView);
        shareImageView = findViewById(R.id.iv_share);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendUtils.sendText(MainActivity.this, "I discover a Great Music Download app,come and try http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
            }
        });
        appIconView = findViewById(R.id.app_icon);
        appNameView = findViewById(R.id.tv_app_name);
        appTextView = findViewById(R.id.tv_app_text);
        musicTitleView = findViewById(R.id.tv_music_title);
        waveView = findViewById(R.id.wave_view);
        seekBar = findViewById(R.id.main_seek_bar);
        musicNoteLayout = findViewById(R.id.note_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_content);
        vdhLayout = findViewById(R.id.vdh_layout);
        playButton = findViewById(R.id.iv_play);
        playControlView = findViewById(R.id.play_control_view);
        animLayout = findViewById(R.id.anim_layout);
        yueLayout = findViewById(R.id.yue_layout);
        musicInfoLayout = findViewById(R.id.music_info_layout);
        tipTextView = findViewById(R.id.tv_play_tip);
        playControlView.setVisibility(View.INVISIBLE);
        tipTextView.setVisibility(View.INVISIBLE);
        // This activity receives both the direction updates and the release from the swipe layout,
        // which together drive gestureState.
        vdhLayout.setTouchDirectionListener(this);
        vdhLayout.setTouchReleasedListener(this);
        playButton.setOnClickListener(view -> onPlayButtonClick(view));
        // The animator is built here but not started. One turn takes 10 s at constant speed
        // because of the linear interpolator, and it repeats forever until paused.
        rotateAnimator = ObjectAnimator.ofFloat(playButton, "rotation", 0f, 360f);
        rotateAnimator.setDuration(10000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimHelper.pulseView(playButton);
    }

    /**
     * Passes in layouts bound by initViews, so it must come after it. The null checks in the
     * setYue and setCircle helpers cover calls made before this runs.
     */
    private void initAnimManagers() {
        yueAnimManager = new YueAnimManager(this);
        yueAnimManager.setLayouts(animLayout, yueLayout, musicInfoLayout);
        circleAnimManager = new CircleAnimManager(this);
        circleAnimManager.setTarget(playButton);
    }

    private void setClickListeners() {
        appIconView.setOnClickListener(this);
        appNameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping either the app icon or the app name opens or closes the drawer.
        if (v == appIconView) {
            toggleDrawer();
        } else if (v == appNameView) {
            toggleDrawer();
        }
    }

    /**
     * isDrawerVisible is also true while the drawer is partly slid out, so a tap during a slide
     * closes it.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerVisible(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Skipped entirely when the proxy is enabled. On success it copies recommendedVersion from the
     * first list entry into the shared config and saves it. On failure it retries on the main
     * looper after 1.5 s. Trace: retryCount goes 0→1→2→3 across the failed attempts, and at 3 the
     * check fails, so at most four requests are made.
     */
    private void checkUpdate() {
        if (App.getInstance().isProxyEnabled()) return;
        Call<List<JamUp>> call = OkhttpUtils.createJamendoApi(MusicApi.class).update();
        call.enqueue(new retrofit2.Callback<List<JamUp>>() {
            @Override
            public void onResponse(Call<List<JamUp>> call, Response<List<JamUp>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A success resets the counter, so a later failure gets three fresh retries.
                    MainActivity.this.retryCount = 0;
                    List<JamUp> jamUps = response.body();
                    if (jamUps != null && jamUps.size() > 0) {
                        Good.getInstance().config.appVersion = jamUps.get(0).recommendedVersion;
                        Utils.saveConfig(Good.getInstance().config);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<JamUp>> call, Throwable t) {
                if (retryCount < 3) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The counter is incremented inside the delayed runnable, just before
                            // the new attempt, not when the failure arrives.
                            retryCount++;
                            checkUpdate();
                        }
                    }, 1500);
                }
            }
        });
    }

    /**
     * Shared by all attempts of checkUpdate; it lives on the activity instance.
     */
    int retryCount = 0;

    /**
     * Called from the sticky JosnEvent handler. It returns without a dialog when the app is
     * restricted or when uv is between 1 and 101 inclusive. For example, uv 50 shows nothing,
     * while uv 0 or 150 shows the dialog. Any exception while building or showing the dialog is
     * swallowed.
     */
    public void showUpdateDialog(ConfigBean configBean) {
        if (App.getInstance().isRestricted) return;
        if (configBean.uv > 0 && 102 > configBean.uv) return;
        try {
            Udialog dialog = new Udialog(MainActivity.this);
            dialog.setUpdateInfo(configBean.isForce, configBean.app, configBean.content);
            if (!dialog.isShowing())
                dialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Runs on every onResume. The image appears only when config.ad is non-empty and the app is
     * not restricted; otherwise it is hidden.
     */
    private void showAd() {
        if (adImageView != null) {
            if (!TextUtils.isEmpty(Good.getInstance().config.ad) && !App.getInstance().isRestricted) {
                adImageView.setVisibility(View.VISIBLE);
                // nextInt(3) yields 0, 1 or 2, and each value picks one of the three drawables, so
                // the image can change on each resume.
                int ran = new Random().nextInt(3);
                if (ran == 0) {
                    adImageView.setImageResource(R.drawable.icon_adver2);
                } else if (ran == 1) {
                    adImageView.setImageResource(R.drawable.icon_adver1);
                } else {
                    adImageView.setImageResource(R.drawable.icon_adver3);
                }
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking hides the image until the next onResume and opens the
                        // configured ad address.
                        if (adImageView != null)
                            adImageView.setVisibility(View.GONE);
                        SendUtils.openUrl(MainActivity.this, Good.getInstance().config.ad);


                    }
                });
            } else {
                adImageView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * onPlay starts the message 0 loop. onPause and onStop remove the pending message 0, and since
     * each tick only re-posts itself, removing it ends the loop.
     */
    MusicPlayingService.playerListener playerListener = new MusicPlayingService.playerListener() {
        @Override
        public void onPlay() {
            uiHandler.sendEmptyMessage(0);
        }

        @Override
        public void onPause() {
            uiHandler.removeMessages(0);
        }

        @Override
        public void onStop() {
            uiHandler.removeMessages(0);
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrevious() {
        }
    };

    /**
     * Each service is stopped through its static instance; a null instance is skipped.
     */
    private void stopServices() {
        if (MusicPlayingService.instance != null) MusicPlayingService.instance.stopSelf();
        if (TimeService.instance != null) TimeService.instance.stopSelf();

    }

    /**
     * The services start before any view exists; on API 26 and above they start as foreground
     * services. checkUpdate runs before the views are built, and its callbacks touch only config.
     * loadMusicPrefs here only fills the title and art, because isResumed is still false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        appRunning = true;
        Good.getInstance().refreshAfterDelay();
        EventBus.getDefault().register(this);


        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(MainActivity.this, MusicPlayingService.class));
            } else {
                startService(new Intent(MainActivity.this, MusicPlayingService.class));
            }

        } catch (Throwable e) {

        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(MainActivity.this, TimeService.class));
            } else {
                startService(new Intent(MainActivity.this, TimeService.class));
            }

        } catch (Throwable e) {

        }

        // Secondary ads are loaded and shown 600 ms after creation on the creating thread's
        // handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdmobManager.getInstance().loadSecondaryAds(MainActivity.this);
                AdmobManager.getInstance().showSecondaryAd(MainActivity.this);
            }
        }, 600);

        checkUpdate();

        initViews();
        setupFragments();
        setupTabs();
        initAnimManagers();
        setClickListeners();
        loadMusicPrefs();

        // If the primary ad is cached it is shown here and SplashActivity.adReady is cleared;
        // otherwise the flag is set true.
        if (AdmobManager.getInstance().isPrimaryCached()) {
            SplashActivity.adReady = false;
            AdmobManager.getInstance().showPrimaryAd(this);
        } else {
            SplashActivity.adReady = true;
        }


        FbEvent.logSuper();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MusicPlayingService.instance != null) {
            MusicPlayingService.instance.unregisterListener(playerListener);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        UI.mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        stopServices();
        AdmobManager.getInstance().noOp();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 10001 matches the code requested in onResume. The toast appears on a denial of the first
        // permission, and also on an empty result array, as when the request is cancelled.
        if (requestCode == 10001 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.showLongToast("SD permission are required to download music");
        }
    }

    /**
     * The permission request is posted 1 s after resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.isRegionBlocked(this);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PermissionUtils.requestPermission(MainActivity.this, 10001);
                } catch (Throwable e) {

                }
            }
        }, 1000);
        // The whole block shares one catch, so an exception in showAd skips the flag and the
        // animation and preference steps that follow.
        try {
            showAd();
            // Must be set before loadMusicPrefs, or that method returns before registering
            // playerListener.
            isResumed = true;
            refreshYueAnim(this, true);
            setCircleAnimRunning(this, true);
            loadMusicPrefs();
        } catch (Throwable e) {

        }


    }

    /**
     * isResumed is cleared first, so any later loadMusicPrefs leaves the loops alone. After 800 ms
     * prepareRotation puts the animator back into a started-but-paused state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        pauseRotation();
        cancelNoteMessage();
        refreshYueAnim(this, false);
        setCircleAnimRunning(this, false);
        UI.mainHandler.postDelayed(() -> prepareRotation(), 800);
    }

    /**
     * Holds one main-looper handler shared by all instances for delayed UI posts: rotation, drawer
     * menu actions and onPause.
     */
    public static class UI {
        final static Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (MusicPlayingService.player != null) {
                        try {
                            seekBar.setMax(MusicPlayingService.instance.getDuration());
                            seekBar.setProgress(MusicPlayingService.instance.getPosition());
                            // The duration check guards the division. Example: position 30000 and
                            // duration 120000 give 0.25 × 100 = 25, so waveView gets 30 and the
                            // progress setter gets 25.
                            if (MusicPlayingService.instance.getDuration() > 0) {
                                int progress = (int) (((float) MusicPlayingService.instance.getPosition() / MusicPlayingService.instance.getDuration()) * 100);
                                if (waveView != null)
                                    waveView.setProgress(progress + 5);
                                setYueProgress(progress);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no player the bar and wave reset to zero, but the loop below keeps
                        // ticking.
                        seekBar.setMax(100);
                        seekBar.setProgress(0);
                        if (waveView != null)
                            waveView.setProgress(0);
                        setYueProgress(0);
                    }
                    // The tick re-posts in both branches, so only removeMessages(0) ends it.
                    uiHandler.sendEmptyMessageDelayed(0, 200);
                    break;
                case 1:
                    // Refreshes the note layout once a second while this loop is armed by
                    // sendNoteMessage.
                    musicNoteLayout.updateNotes();
                    uiHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    /**
     * No thread mode is given, so this runs on the posting thread. Only playlist flags are
     * changed; no views are touched.
     */
    @Subscribe
    public void onEvent(UpdateTypeModel event) {

        switch (event.type) {
            case MUSIC_PALY_CHANGE:
                markCurrentSong(event.data);
                break;
        }
    }


    /**
     * Sticky, so a JosnEvent posted before this activity registered in onCreate is still delivered
     * at registration, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(JosnEvent jsonEvent) {
        showUpdateDialog(Good.getInstance().config);
    }


    private void refreshPlaybackState() {

    }

    /**
     * start() begins again from 0 degrees.
     */
    private void startRotation() {
        rotateAnimator.start();
    }

    /**
     * Both paths act 800 ms later on the shared handler. A stopped animator is started again from
     * 0 degrees; a running one, which may be paused, is resumed from its current angle.
     */
    private void resumeRotation() {
        try {
            if (rotateAnimator != null) {
                if (!rotateAnimator.isRunning()) {
                    UI.mainHandler.postDelayed(() -> startRotation(), 800);
                } else {
                    UI.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                rotateAnimator.resume();
                            } catch (Throwable e) {

                            }
                        }
                    }, 800);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Starting and then pausing at once leaves the animator started but paused at its start value,
     * ready for a later resume.
     */
    private void prepareRotation() {
        try {
            if (rotateAnimator != null) {
                rotateAnimator.start();
                rotateAnimator.pause();
            }
        } catch (Throwable e) {

        }
    }

    private void pauseRotation() {
        try {
            if (rotateAnimator != null) {
                rotateAnimator.pause();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * No menu is inflated; returning true still lets the empty menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Gated on the "music_note" preference, which defaults to false, so the note loop is removed
     * here only when that preference is on. cancelHandlerMessages removes it without the check.
     */
    private void cancelNoteMessage() {
        final String KEY_NOTE = "music_note";
        boolean musicNoteEnabled = PreferManager.getBoolean(KEY_NOTE, false);
        if (musicNoteEnabled) {
            uiHandler.removeMessages(1);
        }
    }

    /**
     * Arms the first note tick after 1 s when the preference is on; case 1 keeps the loop going
     * after that.
     */
    private void sendNoteMessage() {
        final String KEY_NOTE = "music_note";
        boolean musicNoteEnabled = PreferManager.getBoolean(KEY_NOTE, false);
        if (musicNoteEnabled) {
            uiHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    /**
     * Clears the current flag on every entry except the one at position, which is flagged only if
     * its URL is non-empty. Example: position 2 in a five-song list with a URL flags only entry 2
     * and sets currentIndex to 2. An out-of-range position clears every flag and leaves
     * currentIndex unchanged. An empty list changes nothing.
     */
    private void markCurrentSong(int position) {
        List<MusicInfo> playList = MusicPlayingService.playList;
        if (playList.size() != 0) {
            for (int i = 0; i < playList.size(); i++) {
                MusicInfo musicInfo = playList.get(i);
                if (!TextUtils.isEmpty(musicInfo.getUrl()) && i == position) {
                    musicInfo.setCurrent(true);
                    currentIndex = i;
                } else {
                    musicInfo.setCurrent(false);
                }
            }
            refreshPlaybackState();
        }
    }

    /**
     * Direction 0 hides the control, 1 is next song and 2 is play or pause. Below 20 the control
     * fades in at progress × 0.05 (10 → 0.5) and the tip is hidden. From 20 the control is opaque
     * and the tip alpha is progress × 0.01 (60 → 0.6).
     */
    @Override
    public void onTouchDirection(int gestureDirection, int circleProgress) {
        switch (gestureDirection) {
            case 0:
                playControlView.setVisibility(View.INVISIBLE);
                playControlView.updateState(0, circleProgress, isPlaying);
                break;
            case 1:
                playControlView.setVisibility(View.VISIBLE);
                playControlView.updateState(1, circleProgress, isPlaying);

                if (circleProgress >= 20) {
                    if (playControlView.getAlpha() != 1)
                        playControlView.setAlpha(1);
                    tipTextView.setVisibility(View.VISIBLE);
                    tipTextView.setText("Scroll to change songs");
                    tipTextView.setAlpha(0.01f * circleProgress);

                } else {
                    tipTextView.setVisibility(View.INVISIBLE);
                    playControlView.setAlpha(0.01f * circleProgress * 5);
                }

                // The gesture is armed only at exactly 100. Any lower value disarms it, so easing
                // back before lifting cancels the action.
                if (circleProgress == 100) {
                    tipTextView.setText("Finger lift to change songs");
                    gestureState = 1;
                } else {
                    gestureState = 0;
                }
                break;
            case 2:
                playControlView.setVisibility(View.VISIBLE);
                playControlView.updateState(2, circleProgress, isPlaying);

                if (circleProgress >= 20) {
                    if (playControlView.getAlpha() != 1)
                        playControlView.setAlpha(1);
                    tipTextView.setVisibility(View.VISIBLE);
                    tipTextView.setText(isPlaying ? "Scroll to Pause" : "Scroll to Play");
                    tipTextView.setAlpha(0.01f * circleProgress);

                } else {
                    tipTextView.setVisibility(View.INVISIBLE);
                    playControlView.setAlpha(0.01f * circleProgress * 5);
                }

                if (circleProgress == 100) {
                    tipTextView.setText(isPlaying ? "Finger Lift to Pause" : "Finger Lift to Play");
                    gestureState = 2;
                } else {
                    gestureState = 0;
                }
                break;
        }
    }

    /**
     * Shows a toast as a side effect when the saved URL is empty.
     */
    private boolean isSongUrlMissing() {
        if (TextUtils.isEmpty(musicUrl)) {
            ToastUtils.showToastRes(R.string.song_url_null);
            return true;
        }
        return false;
    }

    /**
     * Acts on the gestureState left by the last onTouchDirection. State 1 skips to the next song
     * when the service exists. State 2 re-reads isPlaying, bails out on a missing URL, then calls
     * play with the saved song in either case. The state before the call decides whether rotation,
     * notes and animations stop or start.
     */
    @Override
    public void onTouchReleased() {
        if (gestureState == 1) {
            if (MusicPlayingService.instance != null) {
                MusicPlayingService.instance.playNext();
            }
        } else if (gestureState == 2) {
            if (MusicPlayingService.instance == null) {
                return;
            }
            isPlaying = MusicPlayingService.instance.isPlaying();
            if (isSongUrlMissing()) return;
            if (MusicPlayingService.instance == null) return;
            if (isPlaying) {
                MusicPlayingService.instance.play(musicUrl, musicName, musicArtist, musicId);
                isPlaying = MusicPlayingService.instance.isPlaying();
                pauseRotation();
                cancelNoteMessage();
                refreshPlaybackState();
                setYueAnimActive(false);
                setCircleAnimActive(false);
            } else {
                MusicPlayingService.instance.play(musicUrl, musicName, musicArtist, musicId);
                isPlaying = MusicPlayingService.instance.isPlaying();
                resumeRotation();
                sendNoteMessage();
                refreshPlaybackState();
                setYueAnimActive(true);
                setCircleAnimActive(true);
            }
        }
    }

    /**
     * The null check covers calls made before initAnimManagers has run.
     */
    private void setYueAnimActive(boolean isActive) {
        if (yueAnimManager != null) {
            yueAnimManager.setAnimating(isActive);
        }
    }

    private void setCircleAnimActive(boolean isActive) {
        if (circleAnimManager != null) {
            circleAnimManager.setEnabled(isActive);
        }
    }

    /**
     * Does nothing when the drawer is closed. Otherwise the selected action runs 400 ms later on
     * the shared handler while the drawer closes.
     */
    public void drawerLayoutClick(View view) {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            UI.mainHandler.postDelayed(() -> onMenuClick(view), 400);
            drawerLayout.closeDrawer(drawerContent);
        }

    }

    /**
     * Maps drawer item ids to screens. layout6 finishes this activity, which triggers onDestroy
     * and stops both services. Unknown ids are ignored.
     */
    private void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.layout1:
                startActivityOf(SavedActivity.class);
                break;
            case R.id.layout2:
                startActivityOf(TimeActivity.class);
                break;
            case R.id.layout3:
                startActivityOf(AboutActivity.class);
                break;
            case R.id.layout4:
                startActivityOf(HelpActivity.class);
                break;
            case R.id.layout5:
                startActivityOf(SetActivity.class);
                break;
            case R.id.layout6:
                finish();
                break;
            default:
                break;
        }
    }

    private void startActivityOf(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }


    /**
     * 加载音乐信息
     */
    public void loadMusicPrefs() {
        // Reads five keys from the "MUSIC_SP" store and loads the album art into the play button
        // at 70 dp square.
        musicName = SPUtil.getString(MainActivity.this, "MUSIC_SP", "musicName");
        musicArtist = SPUtil.getString(MainActivity.this, "MUSIC_SP", "musicArtist");
        musicUrl = SPUtil.getString(MainActivity.this, "MUSIC_SP", "musicUrl");
        musicAlbumUri = SPUtil.getString(MainActivity.this, "MUSIC_SP", "musicAlbumUri");
        musicId = SPUtil.getString(MainActivity.this, "MUSIC_SP", "musicId");
        try {
            PicassoHelper.loadLocalOrRemote(playButton, musicAlbumUri, AppUtils.dp(playButton.getContext(), 70),
                    AppUtils.dp(playButton.getContext(), 70));
        } catch (Throwable e) {
        }
        // A missing name is shown as "UNKNOWN".
        musicTitleView.setText(TextUtils.isEmpty(musicName) ? "UNKNOWN" : musicName);
        // Calls from onCreate, or any call made while paused, stop here after updating the title
        // and art.
        if (!isResumed) return;
        if (MusicPlayingService.instance != null) {
            MusicPlayingService.instance.registerListener(playerListener);
            isPlaying = MusicPlayingService.instance.isPlaying();
            // Both loops are removed before message 0 is re-sent, so repeated resumes leave only
            // one progress loop pending.
            cancelHandlerMessages();
            refreshPlaybackState();
            if (isPlaying) {
                uiHandler.sendEmptyMessage(0);
                resumeRotation();
                sendNoteMessage();
                setYueAnimActive(true);
                setCircleAnimActive(true);
            } else {
                setYueAnimActive(false);
                setCircleAnimActive(false);
            }
        }
    }

    private void refreshYueAnim(Context context, boolean playing) {
        if (yueAnimManager != null) {
            yueAnimManager.refresh(context, playing);
        }
    }

    /**
     * 取消之前的handler
     */
    private void cancelHandlerMessages() {
        // Unlike cancelNoteMessage, this removes the note loop without checking the preference.
        if (uiHandler != null) {
            uiHandler.removeMessages(0);
            uiHandler.removeMessages(1);
        }
    }

    /**
     * 点击播放按钮
     */
    private void onPlayButtonClick(View view) {
        // Needs a running service whose own musicAlbumUri is non-empty; the saved preference value
        // is not consulted. The player screen opens with the play button as a shared element under
        // the transition_album name.
        if (MusicPlayingService.instance == null) {
            return;
        }
        if (TextUtils.isEmpty(MusicPlayingService.instance.musicAlbumUri)) {
            ToastUtils.showToast("No Song Playing now");
            return;
        }
        Intent intent = new Intent(this, MusicPlayingActivity.class);
        Pair<View, String> pair = new Pair<>(playButton, getString(R.string.transition_album));
        AnimUtils.startActivityWithSharedElements(this, intent, pair);
    }

    /**
     * Receives the 0–100 percentage computed in the message 0 tick.
     */
    private void setYueProgress(int progress) {
        if (yueAnimManager != null) {
            yueAnimManager.onScroll(progress);
        }
    }

    /**
     * Called with true on resume and false on pause; the null check guards calls before
     * initAnimManagers.
     */
    private void setCircleAnimRunning(Context context, boolean isActive) {
        if (circleAnimManager != null) {
            circleAnimManager.startAnim(context, isActive);
        }
    }

    /**
     * The null check guards calls made before initViews has bound the layout.
     */
    public void hideAnimLayout() {
        if (animLayout != null) {
            animLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SaveEvent event) {
        // Status 2 is treated as a finished download and status 3 as a failed one. Other values
        // are ignored.
        if (event.status == 2) {
            if (event.bean != null) {
                FbEvent.logDownloadSuccess(event.bean);
            }

            // songCount is a static counter. The secondary ad is shown 500 ms after every
            // videointerval-th success; with an interval of 3, counts 3, 6 and 9 trigger it.
            Constants.songCount++;
            if (Constants.songCount % Good.getInstance().config.videointerval == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdmobManager.getInstance().showSecondaryAd(MainActivity.this);
                    }
                }, 500);
            }

            // On the first success, the rate dialog appears only for the four listed channel types
            // and only when no ad is showing.
            if (Constants.songCount == 1 && event.bean != null && (event.bean.channel == SongBean.TYPE_YT || event.bean.channel == SongBean.TYPE_SOUND || event.bean.channel == SongBean.TYPE_XM || event.bean.channel == SongBean.TYPE_BD) && !AdmobManager.getInstance().adShowing) {
                RateManager.getInstance().showRateDialog(App.getInstance());
            }

            // The second and third successes show the rate dialog for any channel when no ad is
            // showing.
            if ((Constants.songCount == 2 || Constants.songCount == 3) && !AdmobManager.getInstance().adShowing) {
                RateManager.getInstance().showRateDialog(App.getInstance());
            }
        } else if (event.status == 3) {
            if (event.bean != null) {
                FbEvent.logDownloadFailed(event.bean);
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its services stay alive. If that call throws, the default handling runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                moveTaskToBack(true);
                return true;
            } catch (Throwable e) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
