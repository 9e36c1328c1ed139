/*
 * Wraps a Facebook ads InterstitialAd for one placement id and translates its
 * InterstitialAdListener events into ChaPingListener calls. An error goes to onFailed with the
 * AdError, and dismissal goes to onClosed. Dismissal then releases the object, destroying the SDK
 * ad and clearing the listener. Clicks and logged impressions are not forwarded. AdWraperBean
 * picks this type first when several ads are cached.
 */
package com.admob.chaping;

import android.content.Context;

import com.PinkiePie;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookChaPing extends BaseChaPing {

    /**
     * Null after release, or if the constructor call threw; isLoaded checks it before asking the
     * SDK.
     */
    private InterstitialAd interstitialAd;

    public FacebookChaPing(Context context, String placementId) {
        super(context, placementId);
        try {
            interstitialAd = new InterstitialAd(context, placementId);

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (listener != null) {
                        listener.onFailed(FacebookChaPing.this, adError);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (listener != null) {
                        listener.onLoaded(FacebookChaPing.this);
                    }
                }


                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (listener != null) {
                        listener.onDisplayed(FacebookChaPing.this);
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (listener != null) {
                        listener.onClosed();
                    }
                    // Runs after notifying, because release clears the listener.
                    release();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void load() {
        PinkiePie.DianePie();
    }

    @Override
    public void show() {
        try {
            if (isLoaded()) {
                PinkiePie.DianePieNull();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the SDK ad before dropping the reference, then clears the listener; a second call
     * only sets listener to null again.
     */
    public void release() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        listener = null;
    }
}
