package com.telredor.core;

/**
 * A feature that the activity registers in its PluginManager and that bridges find by class.
 */
public interface IPlugin {
    /**
     * Called by PluginManager.registerPlugin right after the plugin is stored.
     */
    void initialize();

    void setId(String id);

    void permissionResult(int requestCode, String[] permissions, int[] grantResults);
}
