/*
 * Builds and starts AppActivity under Robolectric without GameTest, then prints its title and the
 * class name of each registered plugin. It asserts nothing, so it fails only if startup throws.
 */
package org.cocos2dx.lua;

import com.telredor.core.IPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game in its host, Robolectric: mvn test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        // setup() takes the activity through create, start and resume, so the plugins are
        // registered before the list is read.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println(activity.getTitle() + " started; plugins registered:");
        for (IPlugin plugin : activity.getPluginManager().findPluginByClass(IPlugin.class)) {
            System.out.println("  " + plugin.getClass().getName());
        }
    }
}
