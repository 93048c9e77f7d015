/*
 * Registers the app for GCM push with the sender ids from resources and reports registration
 * events to one Lua function. register keeps that function's handle in a static field, and
 * callRegisteredCallback reads it, so events reach Lua only after register has run. Each event
 * waits until the activity is resumed, then runs on the GL thread where Lua runs, as a JSON
 * string.
 */
package com.telredor.core.gcm;

import android.content.Context;

import com.telredor.core.Cocos2dxActivityUtil;
import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.gaple.R;
import com.google.android.gcm.GCMRegistrar;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * Bridge between Lua and GCM registration. Lua gets {"type": ..., "success": ..., "id": ...}.
 */
public class GoogleCloudMessagingBridge {
    /**
     * Lua function handle for registration events, or -1 when none is registered.
     */
    private static int registeredCallBack = -1;

    /**
     * Keeps the Lua function for registration events and asks GCM to register this app.
     */
    public static void register(final int resultCallBack) {
        registeredCallBack = resultCallBack;
        Context context = Cocos2dxActivityWrapper.getContext();
        GCMRegistrar.register(context, context.getResources().getStringArray(R.array.gcm_sender_ids));
    }

    /**
     * Package-private, so only this package reports events; type, success and id become the JSON
     * fields of the same names.
     */
    static void callRegisteredCallback(final String type, final boolean success, final String id) {
        if (registeredCallBack != -1) {
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure in building the JSON or calling Lua is swallowed, so
                            // that event is dropped without reaching Lua.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", type);
                                jsonObject.put("success", success);
                                jsonObject.put("id", id);
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(registeredCallBack, jsonObject.toString());
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
        }
    }
}
