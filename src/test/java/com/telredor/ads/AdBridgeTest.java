/*
 * Checks the ad bridge by the Lua calls it records. It covers banners placed at their margins and
 * sizes and then hidden, and interstitials and rewarded videos through load, show, reward and
 * close. It also covers the error and pause paths. Each result is recorded as a call with the
 * callback's number and a JSON object of status and msg. Tests drive the main looper either with
 * idle or one task at a time, where the number of steps matters.
 */
package com.telredor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telredor.GameTest;

import java.util.List;

import org.junit.Test;

public class AdBridgeTest extends GameTest {
    private static final String APP = "ca-app-pub-1~2";
    private static final String UNIT = "ca-app-pub-1/3";

    /**
     * Builds one expected record; lua(5, "opened", "") gives call 5 {"status":"opened","msg":""}.
     */
    private static String lua(int function, String status, String msg) {
        return "call " + function + " {\"status\":\"" + status + "\",\"msg\":\"" + msg + "\"}";
    }

    /**
     * Takes the ad as the first child of the first child of the content view.
     */
    private View adView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private void assertPlaced(View ad, int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(List.of(x, y, width, height), List.of(params.leftMargin, params.topMargin, ad.getWidth(), ad.getHeight()));
    }

    @Test
    public void bannerOpensAtItsMarginsInTheStyleSizeAndHides() {
        // The third argument is expected to set the size, 320 by 100 here; the last argument is
        // the Lua callback, and hiding reports to its own callback.
        AdBridge.showAdBanner(10, 20, 2, 1);
        idle();
        assertPlaced(adView(), 10, 20, 320, 100);
        assertEquals(List.of(lua(1, "opened", "")), lua());
        AdBridge.hideAdBanner(2);
        idle();
        assertEquals(View.INVISIBLE, adView().getVisibility());
        assertEquals(lua(2, "closed", ""), lua().get(1));
    }

    @Test
    public void fillBannerTakesItsWidthAndHeight() {
        AdBridge.showFillAdBanner(5, 6, 300, 60, 3);
        idle();
        assertPlaced(adView(), 5, 6, 300, 60);
        AdBridge.hideFillAdBanner(4);
        idle();
        assertEquals(List.of(lua(3, "opened", ""), lua(4, "closed", "")), lua());
    }

    @Test
    public void interstitialShowsOnceLoadedAndReloadsAfterClose() {
        AdBridge.showAdInterstitial(5);
        idle();
        // A single show is expected to record opened twice and closed, then opened again after the
        // reload that follows the close.
        assertEquals(List.of(lua(5, "opened", ""), lua(5, "opened", ""), lua(5, "closed", ""), lua(5, "opened", "")), lua());
    }

    @Test
    public void interstitialShownTwiceBeforeItLoadsOpensOnce() {
        AdBridge.showAdInterstitial(16);
        AdBridge.showAdInterstitial(16);
        // A bounded number of tasks, so that loads which keep starting each other end the test.
        for (int task = 0; task < 20; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The second show, made before the load ends, is expected to answer at once with an empty
        // object.
        assertEquals(List.of("call 16 {}", lua(16, "opened", ""), lua(16, "opened", ""), lua(16, "closed", ""),
                lua(16, "opened", "")), lua());
    }

    @Test
    public void bannerShownAgainAfterAnInterstitialClosedIsTheOnlyBanner() {
        AdBridge.showAdBanner(10, 20, 1, 17);
        idle();
        AdBridge.showAdInterstitial(18);
        // Steps the looper only until the interstitial's close reaches Lua, and at most 20 tasks.
        for (int task = 0; task < 20 && !lua().contains(lua(18, "closed", "")); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((AdPlugin) activity.getPluginManager().findPluginByClass(AdPlugin.class).get(0)).showAdBanner(10, 20, 1);
        idle();
        assertEquals(1, ((ViewGroup) adView().getParent()).getChildCount());
    }

    @Test
    public void rewardedLoadsThenShowsAndRewards() {
        install("com.google.android.gms");
        AdBridge.showAdRewarded(APP, UNIT, 6);
        // Two requests in a row: only callback 7 gets events, so the later request takes over from
        // the earlier one.
        AdBridge.showAdRewarded(APP, UNIT, 7);
        idle();
        assertEquals(List.of(lua(7, "loading", ""), lua(7, "loaded", ""), lua(7, "opened", ""), lua(7, "rewarded", ""),
                lua(7, "closed", ""), lua(7, "loaded", "")), lua());
    }

    @Test
    public void rewardedErrorsReachLua() {
        // Three failures in turn: an empty app id, no Play services installed, then a unit id
        // whose load is expected to fail with error code 1.
        AdBridge.showAdRewarded("", UNIT, 8);
        idle();
        AdBridge.showAdRewarded(APP, UNIT, 9);
        idle();
        install("com.google.android.gms");
        AdBridge.showAdRewarded(APP, "no-slash", 10);
        idle();
        assertEquals(List.of(lua(8, "error", "appId or appUnitId is null!"), lua(9, "failed", "not support"),
                lua(10, "failed", "errorCode:1")), lua());
    }

    @Test
    public void preloadedRewardedShowsAtOnce() {
        install("com.google.android.gms");
        AdBridge.preloadAdRewarded(APP, UNIT);
        idle();
        // Dropping the preload's calls leaves the show's events first, and opened is expected at
        // once with no loading step.
        lua().clear();
        AdBridge.showAdRewarded(APP, UNIT, 11);
        idle();
        assertEquals(lua(11, "opened", ""), lua().get(0));
    }

    @Test
    public void rewardedLoadEndingWhilePausedIsNotShown() {
        install("com.google.android.gms");
        AdBridge.showAdRewarded(APP, UNIT, 12);
        // One task starts the load, so the load ends while the activity is paused, and the ad must
        // not show even after it resumes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        game.pause();
        idle();
        game.resume();
        idle();
        assertEquals(List.of(), lua());
        AdBridge.showAdRewarded(APP, UNIT, 13);
        idle();
        assertEquals(lua(13, "opened", ""), lua().get(0));
    }

    @Test
    public void hiddenRewardedIsNotShownWhenItLoads() {
        install("com.google.android.gms");
        AdBridge.showAdRewarded(APP, UNIT, 14);
        // Hiding before the load ends reports closed to the hide's callback and keeps the loaded
        // ad from opening.
        AdBridge.hideAdRewarded(15);
        idle();
        assertEquals(List.of(lua(15, "closed", "")), lua());
        assertFalse(lua().contains(lua(14, "opened", "")));
    }
}
