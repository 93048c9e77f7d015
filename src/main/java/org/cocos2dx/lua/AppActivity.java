/*
 * Sets up the game's activity on top of the plugin-aware wrapper. After the parent onCreate, it
 * creates the ad plugin over the engine's frame layout and registers it along with the other
 * plugins, and each plugin is initialized as it is registered. The rewarded-video listener methods
 * turn each ad event into a status string for that same ad plugin.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.telredor.ads.AdPlugin;
import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.PluginManager;
import com.telredor.core.coda.CodaPlugin;
import com.telredor.core.facebook.FacebookLoginPlugin;
import com.telredor.core.mimo.MimoPlugin;
import com.telredor.core.share.ShareSDKPlugin;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The game's launcher activity: registers the plugins and passes rewarded-video events to
 * AdPlugin.
 */
public class AppActivity extends Cocos2dxActivityWrapper implements RewardedVideoAdListener {
    private AdPlugin adPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super must run first: it sets the static instance that plugins and bridges reach through
        // getContext.
        super.onCreate(savedInstanceState);
        adPlugin = new AdPlugin(mFrameLayout);
        PluginManager pluginManager = getPluginManager();
        pluginManager.registerPlugin(adPlugin);
        pluginManager.registerPlugin(new CodaPlugin());
        pluginManager.registerPlugin(new MimoPlugin());
        // The order of registration is the order in which findPluginByClass returns the plugins
        // and the order in which they get permission results.
        pluginManager.registerPlugin(new ShareSDKPlugin(false));
        pluginManager.registerPlugin(new FacebookLoginPlugin());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        adPlugin.setRewardVideoStatus("loaded", "");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        adPlugin.setRewardVideoStatus("opened", "");
    }

    @Override
    public void onRewarded(RewardItem reward) {
        adPlugin.setRewardVideoStatus("rewarded", "");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        adPlugin.setRewardVideoStatus("closed", "");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Only a failure carries a message, the error code written as "errorCode:<n>"; code 3, for
        // example, gives "errorCode:3".
        adPlugin.setRewardVideoStatus("failed", "errorCode:" + errorCode);
    }
}
