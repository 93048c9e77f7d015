/*
 * Drives four ad types inside the Cocos2d-x activity: a banner with a preset size, a banner with a
 * caller-given size, an interstitial and a rewarded video. AdBridge posts the show and hide calls,
 * and banners are added to the FrameLayout passed to the constructor at the given margins. Each ad
 * type keeps its own status and error strings, written by its listener and forwarded to
 * AdBridge.callLuaShowAdCompleteCallback. The hide methods report "closed" through
 * callLuaHideAdCompleteCallback instead. setRewardVideoStatus takes the rewarded video's status
 * reports, and initialize must run so lifecycle events reach this plugin.
 */
package com.telredor.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;
import com.telredor.core.LifecycleObserverAdapter;
import com.telredor.utils.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.lua.AppActivity;

public class AdPlugin extends LifecycleObserverAdapter implements IPlugin {

    /**
     * Parent for both banner views; the banner show methods and the interstitial load do nothing
     * when it is null.
     */
    private FrameLayout frameLayout;
    /**
     * Last banner event, "opened", "failed" or "closed", or null before any event; showAdBanner
     * checks it before reusing the old view. error holds the matching message.
     */
    private String status;
    private String error;
    private PublisherAdView bannerView;
    /**
     * Same role as status and error, but for the caller-sized banner, so the two banners never
     * overwrite each other's state.
     */
    private String status_fillBanner;
    private String error_fillBanner;
    private PublisherAdView fillBannerView;
    /**
     * A value of "failed" here makes loadInterstitialAds drop the instance and build a new one.
     */
    private String status_interstitial;
    private String error_interstitial;
    private PublisherInterstitialAd interstitialView;
    /**
     * Set when a show is asked for before the interstitial has loaded, so that onAdLoaded shows
     * it; only onAdClosed clears it.
     */
    private boolean isShowInterstitialLoaded = false;

    private RewardedVideoAd rewardedVideoAd;
    private String status_rewardedAd;
    private String error_rewardedAd;
    /**
     * App id and unit id from the last valid show or preload request; loadRewardAds reads both, so
     * they must be set before it runs.
     */
    private String adMob_app_id;
    private String adMob_app_unit_id;
    /**
     * True while a load started by showRewardAds is pending. A second show then answers "loading"
     * instead of starting another load, and a "loaded" status shows the ad.
     */
    private boolean isShowRewardedAdLoaded = false;
    /**
     * Cleared by onPause and hideRewardAds, and set again only by showRewardAds. While it is
     * false, a finished load neither shows the ad nor reports "loaded" to Lua.
     */
    private boolean isAllowShowRewardAds = true;


    public final static String TAG = AdPlugin.class.getName();

    public AdPlugin(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        Log.d(TAG, "AdPlugin adPlugin");
    }

    @Override
    public void initialize() {
        Log.d(TAG, "initialize adPlugin");
        // Registering as an observer routes onPause, onResume and onDestroy here; without it the
        // rewarded video is never paused, resumed or destroyed.
        Cocos2dxActivityWrapper.getContext().addObserver(this);
    }

    @Override
    public void setId(String id) {

    }

    @Override
    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPause(Activity activity){
        super.onPause(activity);
        Log.d(TAG, "reward_debug onPause");
        if (rewardedVideoAd != null) {
            Log.d(TAG, "onPause adPlugin rewardedVideoAd not null");
            rewardedVideoAd.pause(activity);
        }
        // Cleared even when no rewarded video exists, and onResume does not restore it, so a load
        // that finishes after a pause and resume stays silent until showRewardAds runs again.
        isAllowShowRewardAds = false;
    } 

    @Override
    public void onResume(Activity activity){
        super.onResume(activity);
        Log.d(TAG, "reward_debug onResume");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(activity);
        }
    } 

    @Override
    public void onDestroy(Activity activity){
        super.onDestroy(activity);
        Log.d(TAG, "onDestroy adPlugin");
        if (rewardedVideoAd != null) {
            // Releases the rewarded video and both banner views when the activity is destroyed.
            rewardedVideoAd.destroy(activity);
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (fillBannerView != null) {
            fillBannerView.destroy();
        }
    }

    public void showAdBanner(int x, int y, int style) {
        // Only a banner whose last event was "opened" is kept. After a failure or close, the old
        // view is removed from the layout and destroyed before its reference is dropped.
        if (!"opened".equals(status)) {
            if (bannerView != null) {
                frameLayout.removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = null;
        }
        if (frameLayout != null) {
            // Any view that survived the check above is removed too, so every call that has a
            // layout builds and loads a fresh banner.
            if (bannerView != null) {
                frameLayout.removeView(bannerView);
                bannerView.destroy();
                bannerView = null;
            }
            if (bannerView == null) {
                bannerView = new PublisherAdView(Cocos2dxActivityWrapper.getContext());
                // Style codes 1 to 6 pick a standard size; for example, 3 gives MEDIUM_RECTANGLE,
                // 300x250. Any other value sets no size at all.
                switch (style) {
                    case 1:
                        bannerView.setAdSizes(AdSize.BANNER);
                        break;
                    case 2:
                        bannerView.setAdSizes(AdSize.LARGE_BANNER);
                        break;
                    case 3:
                        bannerView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                        break;
                    case 4:
                        bannerView.setAdSizes(AdSize.FULL_BANNER);
                        break;
                    case 5:
                        bannerView.setAdSizes(AdSize.LEADERBOARD);
                        break;
                    case 6:
                        bannerView.setAdSizes(AdSize.SMART_BANNER);
                        break;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // With LEFT|TOP gravity the margins are pixel offsets from the layout's top-left
                // corner; x=0, y=100 puts the banner 100 pixels below the top edge.
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                bannerView.setLayoutParams(layoutParams);
                frameLayout.addView(bannerView);
                bannerView.setAdUnitId("/6499/example/banner");
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                bannerView.loadAd(adRequest);
                // Each event writes status and error before forwarding them, so the next
                // showAdBanner sees the latest state. A load and an open both count as "opened",
                // and leaving the app counts as "failed".
                bannerView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        status = "opened";
                        error = "";
                        AdBridge.callLuaShowAdCompleteCallback(status, error);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        status = "failed";
                        error = "errorCode:" + errorCode;
                        AdBridge.callLuaShowAdCompleteCallback(status, error);
                    }

                    @Override
                    public void onAdOpened() {
                        status = "opened";
                        error = "";
                        AdBridge.callLuaShowAdCompleteCallback(status, error);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        status = "failed";
                        error = "onLeftApplication";
                        AdBridge.callLuaShowAdCompleteCallback(status, error);
                    }

                    @Override
                    public void onAdClosed() {
                        status = "closed";
                        error = "";
                        AdBridge.callLuaShowAdCompleteCallback(status, error);
                    }

                });
            } else {
                AdBridge.callLuaShowAdCompleteCallback(status, error);
            }
            // The view is made visible at once, before its load finishes.
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the view, leaving it in the layout, and reports "closed" through the hide handle
     * right away. With no banner, nothing is reported.
     */
    public void hideAdBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.INVISIBLE);
            AdBridge.callLuaHideAdCompleteCallback("closed", "");
        }
    }

    /**
     * Same as hideAdBanner but for the caller-sized banner; both answer through the one hide
     * handle.
     */
    public void hideFillAdBanner() {
        if (fillBannerView != null) {
            fillBannerView.setVisibility(View.INVISIBLE);
            AdBridge.callLuaHideAdCompleteCallback("closed", "");
        }
    }

    /**
     * Follows the same rebuild rules as showAdBanner, but width and height set the size directly;
     * 320 and 50 build AdSize(320, 50). State lives in the fill-banner fields.
     */
    public void showFillAdBanner(int x, int y, int width, int height) {
        if (!"opened".equals(status_fillBanner)) {
            if (fillBannerView != null) {
                frameLayout.removeView(fillBannerView);
                fillBannerView.destroy();
            }
            fillBannerView = null;
        }
        if (frameLayout != null) {
            if (fillBannerView != null) {
                frameLayout.removeView(fillBannerView);
                fillBannerView.destroy();
                fillBannerView = null;
            }
            if (fillBannerView == null) {
                fillBannerView = new PublisherAdView(Cocos2dxActivityWrapper.getContext());
                fillBannerView.setAdSizes(new AdSize(width, height));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                fillBannerView.setLayoutParams(layoutParams);
                frameLayout.addView(fillBannerView);
                fillBannerView.setAdUnitId("/6499/example/banner");
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                fillBannerView.loadAd(adRequest);
                // Events go through the show handle shared with the plain banner, told apart only
                // by which banner was last requested.
                fillBannerView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        status_fillBanner = "opened";
                        error_fillBanner = "";
                        AdBridge.callLuaShowAdCompleteCallback(status_fillBanner, error_fillBanner);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        status_fillBanner = "failed";
                        error_fillBanner = "errorCode:" + errorCode;
                        AdBridge.callLuaShowAdCompleteCallback(status_fillBanner, error_fillBanner);
                    }

                    @Override
                    public void onAdOpened() {
                        status_fillBanner = "opened";
                        error_fillBanner = "";
                        AdBridge.callLuaShowAdCompleteCallback(status_fillBanner, error_fillBanner);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        status_fillBanner = "failed";
                        error_fillBanner = "onLeftApplication";
                        AdBridge.callLuaShowAdCompleteCallback(status_fillBanner, error_fillBanner);
                    }

                    @Override
                    public void onAdClosed() {
                        status_fillBanner = "closed";
                        error_fillBanner = "";
                        AdBridge.callLuaShowAdCompleteCallback(status_fillBanner, error_fillBanner);
                    }

                });
            } else {
                AdBridge.callLuaShowAdCompleteCallback(status_fillBanner, error_fillBanner);
            }
            fillBannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the interstitial once and reuses it for later loads. Its events are kept in its own
     * status and error fields, apart from the banner's.
     */
    public void loadInterstitialAds() {
        // Only an interstitial whose last load failed is built again. One that is still loading
        // is kept, and the call reports its status.
        if ("failed".equals(status_interstitial)) {
            interstitialView = null;
        }
        if (frameLayout != null) {
            if (interstitialView == null) {
                interstitialView = new PublisherInterstitialAd(Cocos2dxActivityWrapper.getContext());
                interstitialView.setAdUnitId("/6499/example/interstitial");
                interstitialView.loadAd(new PublisherAdRequest.Builder().build());
                interstitialView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // A show that was asked for before loading finished runs here, before
                        // "opened" is reported for the load.
                        if(isShowInterstitialLoaded){
                            showAdInterstitial();
                        }
                        status_interstitial = "opened";
                        error_interstitial = "";
                        AdBridge.callLuaShowAdCompleteCallback(status_interstitial, error_interstitial);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        status_interstitial = "failed";
                        error_interstitial = "errorCode:" + errorCode;
                        AdBridge.callLuaShowAdCompleteCallback(status_interstitial, error_interstitial);
                    }

                    @Override
                    public void onAdOpened() {
                        status_interstitial = "opened";
                        error_interstitial = "";
                        AdBridge.callLuaShowAdCompleteCallback(status_interstitial, error_interstitial);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        status_interstitial = "failed";
                        error_interstitial = "onLeftApplication";
                        AdBridge.callLuaShowAdCompleteCallback(status_interstitial, error_interstitial);
                    }

                    @Override
                    public void onAdClosed() {
                        status_interstitial = "closed";
                        error_interstitial = "";
                        AdBridge.callLuaShowAdCompleteCallback(status_interstitial, error_interstitial);
                        // Clearing the pending flag and reloading the same instance lets the next
                        // showAdInterstitial show the ad at once.
                        isShowInterstitialLoaded = false;
                        interstitialView.loadAd(new PublisherAdRequest.Builder().build());
                    }

                });
            } else {
                // An existing instance gets no new request; Lua only receives its last recorded
                // status and error.
                AdBridge.callLuaShowAdCompleteCallback(status_interstitial, error_interstitial);
            }
        }
    }

    /**
     * Shows the interstitial if it is loaded. Otherwise it flags a pending show and starts or
     * reuses a load. On a first call the ad is built here, onAdLoaded sees the flag and calls back
     * in, and this time isLoaded is true.
     */
    public void showAdInterstitial() {
        Log.d(TAG, "showAdInterstitial");
        if (interstitialView != null && interstitialView.isLoaded()) {
            interstitialView.show();
        }else{
            isShowInterstitialLoaded = true;
            loadInterstitialAds();
            Log.d(TAG, "The interstitial wasn't loaded yet!");
        }
    }

    /**
     * Reports "closed" without dismissing anything, and only once an interstitial instance exists.
     */
    public void hideAdInterstitial() {
        if (interstitialView != null) {
            AdBridge.callLuaHideAdCompleteCallback("closed", "");
        }
    }

    /**
     * Creates the rewarded video only once: it initializes the SDK with adMob_app_id and registers
     * the activity as listener, so the activity must implement RewardedVideoAdListener or the cast
     * throws ClassCastException. Later calls only request an ad when none is loaded.
     */
    public void loadRewardAds(Activity activity) {
        Log.d(TAG, "loadRewardAds");
        if (rewardedVideoAd == null) {
            MobileAds.initialize(activity, adMob_app_id);
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener((RewardedVideoAdListener) activity);
        }
        if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(adMob_app_unit_id, new AdRequest.Builder().build());
        }
    }

    public void showRewardAds(String appId, String appUnitId) {
        Log.d(TAG, "showRewardAds appId = " + appId + " appUnitId = " + appUnitId);
        // Empty or null ids answer "error" and a false isSupportGooglePlayService answers "failed"
        // with "not support"; neither stores the ids nor starts a load.
        if (appId == null || appId.equals("") || appUnitId == null || appUnitId.equals("")) {
            AdBridge.callLuaShowAdCompleteCallback("error", "appId or appUnitId is null!");
        } else {
            if (!CommonUtils.isSupportGooglePlayService()) {
                AdBridge.callLuaShowAdCompleteCallback("failed", "not support");
            } else {
                adMob_app_id = appId;
                adMob_app_unit_id = appUnitId;
                // A new show request overrides an earlier pause or hide, so a load finishing later
                // may show the ad again.
                isAllowShowRewardAds = true;
                if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }else{
                    // A first show with nothing loaded marks the load as pending and starts it; a
                    // second show before it finishes only answers "loading".
                    if(isShowRewardedAdLoaded){
                        AdBridge.callLuaShowAdCompleteCallback("loading", "");
                    }else{
                        isShowRewardedAdLoaded = true;
                        loadRewardAds(AppActivity.getContext());
                        Log.d(TAG, "The reward ad video wasn't loaded yet!");
                    }
                }
            }
        }
    }

    public void hideRewardAds() {
        Log.d(TAG, "hideRewardAds");
        if (rewardedVideoAd != null) {
            isAllowShowRewardAds = false;
            AdBridge.callLuaHideAdCompleteCallback("closed", "");
        }
    }

    /**
     * Records each status report and forwards it to Lua with dataStr as the message, except where
     * the loaded branch returns early.
     */
    public void setRewardVideoStatus(String status, String dataStr) {
        Log.d(TAG, "setRewardVideoStatus status = " + status +" dataStr = "+dataStr);
        status_rewardedAd = status;
        if(status == "loaded"){
            // When this branch runs with a pending show that is still allowed, showRewardAds runs
            // again, now finds the ad loaded and shows it. The pending flag is cleared either way,
            // and if showing is not allowed the status is kept from Lua.
            if(isShowRewardedAdLoaded){
                if(isAllowShowRewardAds){
                    showRewardAds(adMob_app_id, adMob_app_unit_id);
                }
            }
            isShowRewardedAdLoaded = false;
            if(!isAllowShowRewardAds){
                return;
            }
        }else if(status == "closed"){
            // After a close the next ad is requested at once, so a later show can be immediate.
            loadRewardAds(AppActivity.getContext());
        }else if(status == "failed"){
            // Clearing the pending flag lets the next showRewardAds start a new load instead of
            // answering "loading".
            isShowRewardedAdLoaded = false;
        }
        AdBridge.callLuaShowAdCompleteCallback(status, dataStr);
    }

    public void setRewardVideoErrorStr(String error) {
        this.error_rewardedAd = error;
    }

    /**
     * Validates the ids like showRewardAds but reports nothing to Lua on bad ids or without Play
     * services support. It does not set the pending flag, so the loaded ad waits for an explicit
     * show.
     */
    public void preloadRewardVideo(String appId, String appUnitId) {
        Log.d(TAG, "preloadRewardVideo appId = " + appId + " appUnitId = " + appUnitId);
        if (appId == null || appId.equals("") || appUnitId == null || appUnitId.equals("")) {
            
        } else {
            if (!CommonUtils.isSupportGooglePlayService()) {
                
            } else {
                adMob_app_id = appId;
                adMob_app_unit_id = appUnitId;
                loadRewardAds(AppActivity.getContext());
            }
        }
    }
}
