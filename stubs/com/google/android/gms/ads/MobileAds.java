/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here. The rewarded video ad
 * answers as the other ads do; show() reports opened, the reward, then closed, as a user who
 * watches and dismisses it. While paused it holds its answers until resume; once destroyed it
 * gives none.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call makes a fresh ad with its own listener, loaded flag and held answers, unlike
        // the Google library, which hands back one shared instance.
        return new StandInRewardedVideoAd();
    }

    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded = false;
        private boolean paused = false;
        private boolean destroyed = false;
        private final List<Runnable> held = new ArrayList<>();

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            AdRequest.load(adUnitId, () -> answer(() -> {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }), errorCode -> answer(() -> listener.onRewardedVideoAdFailedToLoad(errorCode)));
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (loaded) {
                loaded = false;
                AdRequest.post(() -> answer(() -> {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }));
            }
        }

        @Override
        public void pause(Context context) {
            paused = true;
        }

        @Override
        public void resume(Context context) {
            paused = false;
            List<Runnable> answers = new ArrayList<>(held);
            held.clear();
            answers.forEach(Runnable::run);
        }

        @Override
        public void destroy(Context context) {
            destroyed = true;
            held.clear();
        }

        private void answer(Runnable answer) {
            if (paused) {
                held.add(answer);
            } else if (!destroyed) {
                answer.run();
            }
        }
    }
}
