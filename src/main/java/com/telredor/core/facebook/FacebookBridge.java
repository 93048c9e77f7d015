package com.telredor.core.facebook;

import android.util.Log;

import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;

import java.util.List;

/**
 * Finds the Facebook plugin for the share classes.
 */
public class FacebookBridge {
    /**
     * The tag is the plugin's class name, not this class's.
     */
    private static final String TAG = FacebookLoginPlugin.class.getSimpleName();

    /**
     * Returns the first registered FacebookLoginPlugin, or null when none is registered.
     */
    public static FacebookLoginPlugin getFacebookLoginPlugin() {
        FacebookLoginPlugin facebookPlugin = null;
        List<IPlugin> plugins = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(FacebookLoginPlugin.class);
        // findPluginByClass gives an empty list rather than null when none matches. With several
        // registered, the earliest one wins.
        if (plugins != null && plugins.size() > 0) {
            facebookPlugin = (FacebookLoginPlugin) plugins.get(0);
        } else {
            Log.d(TAG, "FacebookLoginPlugin not found");
        }
        return facebookPlugin;
    }
}
