/*
 * Base for the Robolectric tests. Each test starts from a freshly set-up AppActivity with the
 * record of Lua calls emptied. Subclasses drive the main looper with idle and read the recorded
 * calls through lua.
 */
package com.telredor;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android does and reads what reached Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<AppActivity> game;
    protected AppActivity activity;

    @Before
    public void startGame() {
        // The record is a static list shared by all tests, so it is emptied before each start.
        Cocos2dxLuaJavaBridge.calls.clear();
        // setup takes the activity through create, start and resume, so it is resumed and
        // runOnResumed runs tasks at once.
        game = Robolectric.buildActivity(AppActivity.class).setup();
        activity = game.get();
    }

    /** Runs what the main looper holds for the next second. */
    protected static void idle() {
        // Tasks posted with a delay of up to one second run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static List<String> lua() {
        return Cocos2dxLuaJavaBridge.calls;
    }

    /**
     * Adds the package to the shadow package manager, so later getPackageInfo lookups for it
     * succeed.
     */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
