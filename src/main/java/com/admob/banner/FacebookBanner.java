package com.admob.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.PinkiePie;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBanner extends BaseBanner {
    private AdView adView;

    public FacebookBanner(Context context, String adUnitID) {
        super(context, adUnitID);

        adView = new AdView(context, adUnitID, AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) listener.onAdFailed(FacebookBanner.this, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) listener.onAdLoaded(FacebookBanner.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) listener.onAdClicked(FacebookBanner.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void load() {
        PinkiePie.DianePie();
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        if (viewGroup == null) return;

        viewGroup.removeAllViews();

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        viewGroup.addView(adView);
    }
}
