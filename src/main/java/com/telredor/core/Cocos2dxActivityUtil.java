package com.telredor.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread hops for the bridges: to the UI thread, to the moment the activity is resumed, and to
 * the engine's GL thread, where Lua runs.
 */
public class Cocos2dxActivityUtil {

    /**
     * The delay is counted on the main looper, so tasks with equal delays run in the order they
     * were posted.
     */
    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once on the UI thread while the activity is resumed, else at its next onResume.
     */
    public static void runOnResumed(final Runnable runnable) {
        final Cocos2dxActivityWrapper activity = Cocos2dxActivityWrapper.getContext();
        // Hops to the UI thread first because the wrapper's pending list is read and changed there
        // without any lock.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.runOnResumed(runnable);
            }
        });
    }

    public static void runOnGLThread(Runnable runnable) {
        Cocos2dxActivityWrapper.getContext().runOnGLThread(runnable);
    }

    public static void runOnGLThreadDelay(final Runnable runnable, long delayMillis) {
        // Only the wait happens on the UI thread. After the delay, the runnable itself goes on to
        // the GL thread.
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                runOnGLThread(runnable);
            }
        }, delayMillis);
    }
}
