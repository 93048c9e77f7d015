/*
 * Checks AppActivity as started by GameTest. It must be the wrapper's context and hold exactly
 * five plugins, one of each listed class. Cocos2dxActivityUtil.runOnResumed must hold a task while
 * the game is paused, then run it after resume, ahead of tasks queued later.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telredor.GameTest;
import com.telredor.ads.AdPlugin;
import com.telredor.core.Cocos2dxActivityUtil;
import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;
import com.telredor.core.coda.CodaPlugin;
import com.telredor.core.facebook.FacebookLoginPlugin;
import com.telredor.core.mimo.MimoPlugin;
import com.telredor.core.share.ShareSDKPlugin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AppActivityTest extends GameTest {

    @Test
    public void startRegistersEveryPluginOnce() {
        assertSame(activity, Cocos2dxActivityWrapper.getContext());
        // Five in total plus one per class below means no other plugin and no duplicate.
        assertEquals(5, activity.getPluginManager().findPluginByClass(IPlugin.class).size());
        for (Class<?> type : new Class<?>[] {AdPlugin.class, CodaPlugin.class, MimoPlugin.class,
                ShareSDKPlugin.class, FacebookLoginPlugin.class}) {
            // The message names the class whose count is wrong.
            assertEquals(type.getSimpleName(), 1, activity.getPluginManager().findPluginByClass(type).size());
        }
    }

    @Test
    public void runOnResumedHoldsTasksWhilePaused() {
        List<String> ran = new ArrayList<>();
        game.pause();
        Cocos2dxActivityUtil.runOnResumed(() -> ran.add("held"));
        idle();
        assertTrue(ran.isEmpty());
        // Resuming must release the held task without another idle before the next submission.
        game.resume();
        Cocos2dxActivityUtil.runOnResumed(() -> ran.add("at once"));
        idle();
        // The order shows the held task runs before one submitted after resume.
        assertEquals(List.of("held", "at once"), ran);
    }
}
