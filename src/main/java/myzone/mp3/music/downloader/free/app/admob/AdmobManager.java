/*
 * Runs the app's advertising from one lazily created, process-wide instance: two wrapped ad queues
 * (primary and secondary), a rewarded ad, and a Facebook native banner that falls back to an AdMob
 * native ad. Each load method except loadNativeBanner's fallback first returns early when the app
 * is restricted or the remote config turns ad loading off. Listener callbacks update shared public
 * state (adShowing, rewardedNotReady, rewardedUnlocked, nativeAd, nativeBannerAd) and post
 * EventBus events (RewardEvent, NavtiveSuccessEvent). showRewardedAd acts only on an ad that
 * loadRewardedAd has already loaded.
 */
package myzone.mp3.music.downloader.free.app.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.PinkiePie;
import com.admob.ADHelper;
import com.admob.bean.ADBean;
import com.admob.bean.AdWraperBean;
import com.admob.yuansheng.AdmobNative;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Random;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.online.RewardEvent;

import org.greenrobot.eventbus.EventBus;

public class AdmobManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile AdmobManager INSTANCE = null;
    public boolean adShowing = false;
    public AdmobNative nativeAd;
    private AdWraperBean primaryAds = new AdWraperBean();
    private AdWraperBean secondaryAds = new AdWraperBean();
    public NativeBannerAd nativeBannerAd = null;
    /**
     * Starts true and becomes false only in the load callback. It goes back to true on a load
     * failure, on an earned reward, or when loading is blocked.
     */
    public boolean rewardedNotReady = true;
    public RewardedAd rewardedAd = null;
    /**
     * True once the user earned a reward; QualityDialog then lets qualities 2 and 3 through.
     */
    public boolean rewardedUnlocked = false;
    /**
     * Counts delayed reload attempts after rewarded load failures. Retries stop once it reaches 3.
     */
    int loadRetryCount = 0;

    private AdmobManager() {
        // Type 1 is paired with Facebook placement ids and type 0 with AdMob unit ids. Each list
        // gets one of each.
        ArrayList<ADBean> primaryBeans = new ArrayList<ADBean>();
        primaryBeans.add(new ADBean(1, ConstantsAdver.fbPrimaryPlacementId));
        primaryBeans.add(new ADBean(0, ConstantsAdver.primaryAdUnitId));
        ArrayList<ADBean> secondaryBeans = new ArrayList<ADBean>();
        secondaryBeans.add(new ADBean(1, ConstantsAdver.fbRewardPlacementId));
        secondaryBeans.add(new ADBean(0, ConstantsAdver.secondaryAdUnitId));
        // With config present and isturnad set, nextInt(2) returns 0 or 1, so about half the time
        // the two bean lists swap queues. Otherwise the order is fixed.
        if(Good.getInstance().config != null && Good.getInstance().config.isturnad){
            Random random = new Random();
            if(random.nextInt(2) == 0){
                primaryAds.init(primaryBeans);
                secondaryAds.init(secondaryBeans);
            }else{
                primaryAds.init(secondaryBeans);
                secondaryAds.init(primaryBeans);
            }
        }else{
            primaryAds.init(primaryBeans);
            secondaryAds.init(secondaryBeans);
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing it.
     */
    public static AdmobManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AdmobManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdmobManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The load callback toggles rewardedNotReady. On failure with fewer than 3 retries, it
     * rebuilds the ad on the main thread after 500 ms and stores it in the field. Example: the
     * first three failures schedule retries with the count going 1, 2, 3, and the fourth failure
     * stops.
     */
    private RewardedAd createRewardedAd(final Context context, String id) {
        RewardedAd rewardedAd = new RewardedAd(context, id);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                rewardedNotReady = false;
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                rewardedNotReady = true;
                if (loadRetryCount < 3) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRetryCount++;
                            // AdmobManager.this is needed because the local rewardedAd in
                            // createRewardedAd shadows the field. Without it the assignment would
                            // not reach the field.
                            AdmobManager.this.rewardedAd = createRewardedAd(context, id);
                        }
                    }, 500);
                }
            }
        };
        new AdRequest.Builder().build();
        PinkiePie.DianePie();
        return rewardedAd;
    }

    public void showPrimaryAd(Context context) {
        primaryAds.loadingShow(context);
    }

    public void showSecondaryAd(Context context) {
        secondaryAds.loadingShow(context);
    }

    public boolean isPrimaryCached() {
        return primaryAds.isCached();
    }

    /**
     * Does nothing unless an ad is loaded. An earned reward unlocks content and posts RewardEvent.
     * Closing drops the used ad.
     */
    public void showRewardedAd(final Activity activity) {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    super.onUserEarnedReward(reward);
                    // Set here so the closed callback, which runs after the reward, drops the ad
                    // instead of building a replacement.
                    rewardedNotReady = true;
                    rewardedUnlocked = true;
                    EventBus.getDefault().post(new RewardEvent());
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    // True after an earned reward, so the ad is only cleared. If the user closed
                    // without earning, the flag is still false and a fresh rewarded ad is created.
                    if (rewardedNotReady) {
                        rewardedAd = null;
                    } else {
                        rewardedAd = null;
                        rewardedAd = createRewardedAd(activity, ConstantsAdver.rewardedAdUnitId);
                    }

                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    super.onRewardedAdFailedToShow(errorCode);
                }

                @Override
                public void onRewardedAdOpened() {
                    super.onRewardedAdOpened();
                }
            };
            PinkiePie.DianePie();
        }
    }

    public void initAdHelper(Context context) {
        // The helper is enabled before init runs with the AdMob app id.
        ADHelper.getInstance().enabled = true;
        ADHelper.getInstance().init(context, ConstantsAdver.adMobAppId);
    }

    /**
     * Only onLoaded and onFailed reach the caller, and a null listener is allowed. Display state
     * goes to adShowing.
     */
    public void loadPrimaryAds(Context context, final AdWraperBean.WrapListener listener) {
        // When blocked, the method returns without calling the listener at all.
        if (App.getInstance().isRestricted) return;
        if (!Good.getInstance().config.loadad) return;
        primaryAds.loadBoth(context, new AdWraperBean.WrapListener() {
            @Override
            public void onDisplayed() {
                adShowing = true;
            }
            @Override
            public void onClosed() {
                adShowing = false;
            }
            @Override
            public void onLoaded() {
                if (listener != null)
                    listener.onLoaded();
            }
            @Override
            public void onFailed(Object obj) {
                if (listener != null)
                    listener.onFailed(obj);

            }
        });
    }

    /**
     * On a click or an error, the banner is dropped and an AdMob native ad is loaded in its place.
     * A successful load posts NavtiveSuccessEvent.
     */
    public void loadNativeBanner(final Context context, String placementId) {
        if (App.getInstance().isRestricted) return;
        if (!Good.getInstance().config.loadad) return;
        // An empty placement id means no banner is requested.
        if (TextUtils.isEmpty(placementId)) return;
        nativeBannerAd = new NativeBannerAd(context, placementId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
                nativeBannerAd = null;
                loadNativeAd(context);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                nativeBannerAd = null;
                loadNativeAd(context);
            }
            @Override
            public void onAdLoaded(Ad ad) {
                EventBus.getDefault().post(new NavtiveSuccessEvent());
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        PinkiePie.DianePie();
    }

    public void noOp() {
    }

    /**
     * Same gating as loadPrimaryAds, but with no caller listener. Only adShowing is tracked.
     */
    public void loadSecondaryAds(Context context) {
        if (App.getInstance().isRestricted) return;
        if (!Good.getInstance().config.loadad) return;
        secondaryAds.loadBoth(context, new AdWraperBean.WrapListener() {
            @Override
            public void onClosed() {
                adShowing = false;
            }
            @Override
            public void onLoaded() {
            }
            @Override
            public void onFailed(Object obj) {
            }
            @Override
            public void onDisplayed() {
                adShowing = true;
            }
        });
    }

    /**
     * Both blocked paths force rewardedNotReady to true, so readiness checks fail while ads are
     * off.
     */
    public void loadRewardedAd(Context context) {
        if (App.getInstance().isRestricted){
            rewardedNotReady = true;
            return;
        }
        if (!Good.getInstance().config.loadad) {
            rewardedNotReady = true;
            return;
        }
        // An already loaded ad is kept rather than replaced.
        if(isRewardedLoaded()) return;
        rewardedAd = createRewardedAd(context, ConstantsAdver.rewardedAdUnitId);
    }

    /**
     * True only for a non-null ad that reports itself loaded.
     */
    public boolean isRewardedLoaded() {
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    public void prepareSecondaryAds() {
        PinkiePie.DianePie();
    }

    /**
     * Success stores the ad in nativeAd and posts the same NavtiveSuccessEvent as the banner path.
     * Failure clears nativeAd.
     */
    public void loadNativeAd(Context context) {
        if (!Good.getInstance().config.loadad) return;
        if (App.getInstance().isRestricted) return;
        if (TextUtils.isEmpty("ca-app-pub-0000000000000000~0000000000")) return;
        AdmobNative.AdmobNativeListener listener = new AdmobNative.AdmobNativeListener() {
            @Override
            public void onAdFailed(AdmobNative ad, Object error) {
                nativeAd = null;
            }
            @Override
            public void onAdLoaded(AdmobNative ad) {
                nativeAd = ad;
                EventBus.getDefault().post(new NavtiveSuccessEvent());
            }
        };
        AdmobNative admobNative = new AdmobNative(context, "ca-app-pub-0000000000000000~0000000000", 2);
        admobNative.setListener(listener);
        PinkiePie.DianePie();
    }
}
