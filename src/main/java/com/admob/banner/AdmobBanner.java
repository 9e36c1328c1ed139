package com.admob.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.PinkiePie;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBanner extends BaseBanner {
    private AdView adView;

    public AdmobBanner(Context context, String adUnitID) {
        this(context, adUnitID, AdSize.SMART_BANNER);
    }

    public AdmobBanner(Context context, String adUnitID, AdSize adSize) {
        super(context, adUnitID);

        adView = new AdView(context);
        adView.setAdUnitId(adUnitID);
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdmobBanner.this.destroy();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) listener.onAdFailed(AdmobBanner.this, errorCode);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                if (listener != null) listener.onAdClicked(AdmobBanner.this);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (listener != null) listener.onAdClicked(AdmobBanner.this);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded(AdmobBanner.this);
            }
        });
    }

    @Override
    public void load() {
        AdRequest adRequest = new AdRequest.Builder().build();

        PinkiePie.DianePie();
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        if (viewGroup == null) return;

        viewGroup.removeAllViews();

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }

        listener = null;
    }
}
