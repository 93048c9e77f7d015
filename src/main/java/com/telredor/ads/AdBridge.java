/*
 * Static entry points that take Lua function handles and drive ads: each one looks up the
 * registered AdPlugin, stores the handle and runs the plugin call through runOnUiThreadDelay.
 * Results come back from AdPlugin through callLuaShowAdCompleteCallback and
 * callLuaHideAdCompleteCallback. These wrap a status and a message in a JSON string and call the
 * stored Lua function on the GL thread. The two handles are static fields shared by every ad type,
 * so the latest show request and the latest hide request decide which Lua function hears each
 * event.
 */
package com.telredor.ads;

import android.util.Log;

import com.telredor.core.Cocos2dxActivityUtil;
import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class AdBridge {
    private static final String TAG = AdPlugin.class.getSimpleName();

    /**
     * Lua function handle for show-side events; -1 means none is registered. Each show request
     * overwrites it and nothing here resets it, so events keep going to the latest show caller.
     */
    private static int adShowCallBack = -1;
    /**
     * Handle for hide results; -1 means none. Unlike adShowCallBack it is meant for a single
     * reply, through the reset in callLuaHideAdCompleteCallback.
     */
    private static int adHideCallBack = -1;

    /**
     * Returns the first registered AdPlugin, or null after logging when none is found. Every
     * public entry point then does nothing, so Lua receives no callback at all.
     */
    private static AdPlugin getAdPlugin() {
        AdPlugin adPlugin = null;
        List<IPlugin> plugins = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(AdPlugin.class);
        if (plugins != null && plugins.size() > 0) {
            adPlugin = (AdPlugin) plugins.get(0);
        } else {
            Log.d(TAG, "AdPlugin not found");
        }
        return adPlugin;
    }

    // 显示广告
    public static void showAdBanner(final int x, final int y, final int style, final int resultCallBack) {
        Log.d(TAG, "showAdBanner: x:" + x + ";y:" + y + ";style:" + style);
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            // The handle is stored inside the posted task, just before the plugin call on the UI
            // thread. A result the plugin reports synchronously, such as the immediate "closed"
            // from a hide, therefore already finds the new handle.
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    adShowCallBack = resultCallBack;
                    adPlugin.showAdBanner(x, y, style);
                }
            }, 50);
        }
    }

    // 隐藏广告
    public static void hideAdBanner(final int resultCallBack) {
        Log.d(TAG, "hideAdBanner");
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            // If the plugin has no banner to hide it reports nothing, and this handle stays
            // registered for the next hide event.
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    adHideCallBack = resultCallBack;
                    adPlugin.hideAdBanner();
                }
            }, 50);
        }
    }

    // 显示广告
    public static void showFillAdBanner(final int x, final int y, final int width, final int height, final int resultCallBack) {
        Log.d(TAG, "showAdBanner: x:" + x + ";y:" + y + ";width:" + width + ";height:" + height);
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    adShowCallBack = resultCallBack;
                    // The fill banner reports through the same adShowCallBack as the plain banner,
                    // interstitial and rewarded video, so whichever show request ran last receives
                    // the events of all of them.
                    adPlugin.showFillAdBanner(x, y, width, height);
                }
            }, 50);
        }
    }

    // 隐藏广告
    public static void hideFillAdBanner(final int resultCallBack) {
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    adHideCallBack = resultCallBack;
                    adPlugin.hideFillAdBanner();
                }
            }, 50);
        }
    }

    /**
     * The -1 check happens when the event fires, but the handle is read again when the GL-thread
     * task runs, so a show request registered in between receives the event instead.
     */
    static void callLuaShowAdCompleteCallback(final String result, final String resultDesc) {
        if (adShowCallBack != -1) {
            // Delivery is deferred twice, first through runOnResumed and then onto the GL thread,
            // where the Cocos2d-x Lua engine runs.
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // For example, a banner failing with error code 3 sends
                                // {"status":"failed","msg":"errorCode:3"} to the Lua function.
                                jsonObject.put("status", result);
                                jsonObject.put("msg", resultDesc);
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(adShowCallBack, jsonObject.toString());
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Same delivery path as the show callback, but the hide handle is used once. The handle is
     * taken when the event happens, so a newer hide request keeps its own.
     */
    static void callLuaHideAdCompleteCallback(final String result, final String resultDesc) {
        if (adHideCallBack != -1) {
            final int hideCallBack = adHideCallBack;
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("status", result);
                                jsonObject.put("msg", resultDesc);
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(hideCallBack, jsonObject.toString());

                                // This reset happens only after a successful call, and only while
                                // no newer hide request has registered. If the call throws, the
                                // handle stays registered for the next hide event.
                                if (adHideCallBack == hideCallBack) {
                                    adHideCallBack = -1;
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
        }
    }

    // 显示广告
    public static void showAdInterstitial(final int resultCallBack) {
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    // If the interstitial has not loaded yet, the plugin starts a load and shows
                    // the ad later from its load listener, whose events still reach this handle.
                    adShowCallBack = resultCallBack;
                    adPlugin.showAdInterstitial();
                }
            }, 50);
        }
    }

    // 隐藏广告
    public static void hideAdInterstitial(final int resultCallBack) {
        Log.d(TAG, "hideAdInterstitial");
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    // The plugin only reports "closed" through the hide handle here; it does not
                    // dismiss an interstitial that is on screen.
                    adHideCallBack = resultCallBack;
                    adPlugin.hideAdInterstitial();
                }
            }, 50);
        }
    }

    // 显示激励视频
    public static void showAdRewarded(final String appId, final String appUnitId, final int resultCallBack) {
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    // Bad ids answer "error" and missing Play services support answers "failed",
                    // both at once; "loading", "loaded" and other statuses arrive later through
                    // this same handle.
                    adShowCallBack = resultCallBack;
                    adPlugin.showRewardAds(appId, appUnitId);
                }
            }, 50);
        }
    }

    // 隐藏激励视频
    public static void hideAdRewarded(final int resultCallBack) {
        Log.d(TAG, "hideAdRewarded");
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    // Besides the hide reply, this stops a pending rewarded load from showing the
                    // ad when it finishes.
                    adHideCallBack = resultCallBack;
                    adPlugin.hideRewardAds();
                }
            }, 50);
        }
    }

    // 预加载激励视频
    public static void preloadAdRewarded(final String appId, final String appUnitId) {
        // No handle is registered here, so later status reports from this load go to whatever
        // adShowCallBack holds at that time.
        Log.d(TAG, "preloadAdReward");
        final AdPlugin adPlugin = getAdPlugin();
        if (adPlugin != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {

                @Override
                public void run() {
                    adPlugin.preloadRewardVideo(appId, appUnitId);
                }
            }, 50);
        }
    }
}
