package com.telredor.core;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telredor.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The engine's activity with the game's plugins: it owns the PluginManager, passes pause, resume
 * and destroy to its observers, holds tasks until it is resumed, and hands permission results on.
 */
public class Cocos2dxActivityWrapper extends Cocos2dxActivity {
    private static Cocos2dxActivityWrapper instance = null;

    private final PluginManager pluginManager = new PluginManager();
    private final List<LifecycleObserverAdapter> observers = new ArrayList<LifecycleObserverAdapter>();
    private final List<Runnable> resumedTasks = new ArrayList<Runnable>();
    private boolean resumed = false;

    public static Cocos2dxActivityWrapper getContext() {
        return instance;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void addObserver(LifecycleObserverAdapter observer) {
        observers.add(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so getContext returns this activity from then on, including
        // while subclasses register and initialize plugins.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before observers run, so tasks handed to runOnResumed from here on are held
        // until the next onResume.
        resumed = false;
        for (LifecycleObserverAdapter observer : observers) {
            observer.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before observers and held tasks run, so a task they pass to runOnResumed runs at
        // once instead of waiting a whole pause.
        resumed = true;
        for (LifecycleObserverAdapter observer : observers) {
            observer.onResume(this);
        }
        // Copied and cleared before running, so the list is never changed while it is iterated and
        // no held task runs twice.
        List<Runnable> tasks = new ArrayList<Runnable>(resumedTasks);
        resumedTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleObserverAdapter observer : observers) {
            observer.onDestroy(this);
        }
    }

    /**
     * Runs the task at once while resumed, else holds it until the next onResume. Called on the
     * UI thread.
     */
    void runOnResumed(Runnable task) {
        if (resumed) {
            task.run();
        } else {
            resumedTasks.add(task);
        }
    }

    /**
     * Records which permissions may still be asked for, answers the pending SMS and phone Lua
     * callbacks, then passes the result to every plugin.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Expects grantResults to be as long as permissions, as Android delivers them. A denial
        // where the rationale may still be shown leaves the record unchanged.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.setPermissionShow(permissions[i]);
            } else if (!shouldShowRequestPermissionRationale(permissions[i])) {
                PermissionUtil.setPermissionNoShow(permissions[i]);
            }
        }
        // Only these two request codes answer Lua here. Every request code still reaches the
        // plugins below.
        if (requestCode == PermissionUtil.PERMISSIONS_REQUEST_SEND_SMS) {
            PermissionUtil.callLuaSmsCallbackMethod();
        } else if (requestCode == PermissionUtil.PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            PermissionUtil.callLuaReadPhoneCallbackMethod();
        }
        // IPlugin.class matches every plugin, so all of them get the result, in registration
        // order.
        for (IPlugin plugin : pluginManager.findPluginByClass(IPlugin.class)) {
            plugin.permissionResult(requestCode, permissions, grantResults);
        }
    }
}
