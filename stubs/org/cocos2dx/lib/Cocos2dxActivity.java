/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: there is no GL view and
 * no Lua state. onCreate makes the FrameLayout that the game's layer would fill and shows it;
 * runOnGLThread posts to the main looper, since there is no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable pRunnable) {
        new Handler(Looper.getMainLooper()).post(pRunnable);
    }
}
