package com.telredor.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity's plugins in the order they were registered.
 */
public class PluginManager {
    private final List<IPlugin> plugins = new ArrayList<IPlugin>();

    /**
     * Keeps the plugin and initializes it at once.
     */
    public void registerPlugin(IPlugin plugin) {
        plugins.add(plugin);
        // Stored before initialize, so the plugin is findable while it initializes. A plugin
        // registered twice is kept and initialized twice.
        plugin.initialize();
    }

    /**
     * Returns the plugins that are instances of the given class; IPlugin.class returns them all.
     */
    public List<IPlugin> findPluginByClass(Class<?> pluginClass) {
        // A new list on every call: empty, never null, when nothing matches.
        List<IPlugin> found = new ArrayList<IPlugin>();
        for (IPlugin plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                found.add(plugin);
            }
        }
        return found;
    }
}
