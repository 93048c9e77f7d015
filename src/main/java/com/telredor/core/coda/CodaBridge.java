/*
 * Bridges Lua script calls to the Coda payment plugin and routes the payment result back to a Lua
 * function. payBySms finds the registered CodaPlugin, then, on the UI thread after a 50 ms delay,
 * stores the Lua callback handle in a static field and starts the payment. When the plugin later
 * reports a close, callLuaPayCompleteCallbackMethod waits until the activity is resumed, moves to
 * the GL thread, calls the stored Lua function with the result string and releases it. Only one
 * handle is held at a time, so a payment started before the previous one reports overwrites the
 * stored handle.
 */
package com.telredor.core.coda;

import android.util.Log;

import com.telredor.core.Cocos2dxActivityUtil;
import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class CodaBridge {
	private final static String TAG = CodaPlugin.class.getSimpleName();
    /**
     * Lua function handle for the pending payment; -1 means none is pending, and in that state a
     * reported result is dropped.
     */
    private static int resultSmsLuaCallBack = -1;
    
    /**
     * Returns the first CodaPlugin from the activity's plugin manager, or logs and returns null
     * when the list is null or empty.
     */
    private static CodaPlugin getCodaPayPlugin() {
        List<IPlugin> list = Cocos2dxActivityWrapper.getContext()
                .getPluginManager().findPluginByClass(CodaPlugin.class);
        CodaPlugin codaPay = null;
        if (list != null && list.size() > 0) {
            codaPay = (CodaPlugin) list.get(0);
        } else {
            Log.d(TAG, "CodaPlugin not found");
        }
        return codaPay;
    }
    /**
     * The environment argument is not used here; the plugin applies its own environment.
     */
    public static void payBySms(int environment, String orderId, final String userId, int price,
            final String productName, final String productId, final int resultCallBack) {
        Log.d(TAG, "payBySms: orderId:" + orderId + ";userId:" + userId + ";price:"
                + price + ";productName:" + productName + ";productId:" + productId);
        final CodaPlugin codaPay = getCodaPayPlugin();
        if (codaPay != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                      // The handle is recorded only when a plugin was found and this task runs, so
                      // with no plugin Lua is never called back.
                      CodaBridge.resultSmsLuaCallBack = resultCallBack;
                    	codaPay.payBySms(orderId, userId, productId, productName, price);
                }
            }, 50);
        }
    }
    
    /**
     * resultDesc is accepted but never forwarded; the Lua function receives only result.
     */
    static void callLuaPayCompleteCallbackMethod(final String result, final String resultDesc) {
        if (resultSmsLuaCallBack != -1) {
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                    resultSmsLuaCallBack, result);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(resultSmsLuaCallBack);
                            // Released and cleared after one call so a later close does not
                            // invoke the same handle again.
                            resultSmsLuaCallBack = -1;
                        }
                    });
                }
            });
        }
    }
}
