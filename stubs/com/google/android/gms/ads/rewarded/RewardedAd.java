// Stand-in for Google Mobile Ads: a rewarded ad that never loads.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

public class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }
}
