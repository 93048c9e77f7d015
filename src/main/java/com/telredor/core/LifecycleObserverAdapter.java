package com.telredor.core;

import android.app.Activity;

/**
 * Activity lifecycle events that Cocos2dxActivityWrapper passes to its observers; each does
 * nothing unless overridden.
 */
public class LifecycleObserverAdapter {
    /**
     * Called after the activity's own onPause, with the resumed flag already cleared.
     */
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
