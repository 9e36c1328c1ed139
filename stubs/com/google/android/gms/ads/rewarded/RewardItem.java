// Stand-in for Google Mobile Ads: the reward type passed to onUserEarnedReward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
