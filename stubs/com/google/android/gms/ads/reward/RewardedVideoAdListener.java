/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the rewarded video's
 * events that the game passes on.
 */
package com.google.android.gms.ads.reward;

/**
 * Lacks the real onRewardedVideoStarted event.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
