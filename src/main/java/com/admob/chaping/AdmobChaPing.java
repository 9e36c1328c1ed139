/*
 * Wraps a Google Mobile Ads InterstitialAd for one ad unit id and maps its AdListener events onto
 * the ChaPingListener held in BaseChaPing. onAdOpened is reported as onDisplayed and a load error
 * as onFailed with the integer code. A close first forwards onClosed and then releases the object,
 * after which isLoaded is false and no further events reach the listener. Errors thrown while
 * building the ad are swallowed.
 */
package com.admob.chaping;

import android.content.Context;

import com.PinkiePie;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobChaPing extends BaseChaPing {

    /**
     * Null after release, or if creating it threw; isLoaded checks this before asking the SDK.
     */
    private InterstitialAd interstitialAd;

    public AdmobChaPing(Context context, String placementId) {
        super(context, placementId);
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(placementId);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (listener != null) {
                        listener.onClosed();
                    }
                    // Runs after the listener is notified, because release clears the listener.
                    release();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (listener != null) {
                        listener.onFailed(AdmobChaPing.this, errorCode);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (listener != null) {
                        listener.onLoaded(AdmobChaPing.this);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (listener != null) {
                        listener.onDisplayed(AdmobChaPing.this);
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void load() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            PinkiePie.DianePie();
        } catch (Throwable e) {

        }
    }

    @Override
    public void show() {
        try {
            if (isLoaded()) {
                PinkiePie.DianePie();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call finds both fields already null and changes nothing.
     */
    public void release() {
        listener = null;
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }
}
