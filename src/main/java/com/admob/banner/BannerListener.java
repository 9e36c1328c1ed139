package com.admob.banner;

public interface BannerListener {
    void onAdLoaded(BaseBanner banner);

    void onAdFailed(BaseBanner banner, Object error);

    void onAdClicked(BaseBanner banner);
}
