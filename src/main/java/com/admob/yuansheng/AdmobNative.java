package com.admob.yuansheng;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded AdMob native ads and hands them out in turn. Its load was replaced by
 * PinkiePie, so the list stays empty.
 */
public class AdmobNative {
    public interface AdmobNativeListener {
        void onAdLoaded(AdmobNative nativeAd);

        void onAdFailed(AdmobNative nativeAd, Object error);
    }

    private final List<UnifiedNativeAd> ads = new ArrayList<>();
    private int nextIndex;
    private AdmobNativeListener listener;

    public AdmobNative(Context context, String unitId, int count) {
    }

    public void setListener(AdmobNativeListener listener) {
        this.listener = listener;
    }

    public int getNativeAdCount() {
        return ads.size();
    }

    public UnifiedNativeAd getNextNativeAd() {
        if (ads.isEmpty()) return null;
        return ads.get(nextIndex++ % ads.size());
    }

    public void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
    }
}
