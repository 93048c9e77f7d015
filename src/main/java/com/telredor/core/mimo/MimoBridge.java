/*
 * Bridges Lua calls to the Mimo payment plugin and returns the outcome to a Lua function. payBySms
 * finds the registered MimoPlugin, then, after a 50 ms delay on the UI thread, records the Lua
 * callback handle, strips commas and spaces from the product name, logs the request and starts the
 * payment. MimoPlugin reports every outcome through callLuaPayCompleteCallbackMethod, which waits
 * until the activity is resumed, then on the GL thread calls the Lua function with the result
 * string, releases the handle and resets it to -1. Because there is one static handle, a newer
 * payment overwrites one still pending.
 */
package com.telredor.core.mimo;

import android.util.Log;

import com.telredor.core.Cocos2dxActivityUtil;
import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MimoBridge {

	private final static String TAG = MimoPlugin.class.getSimpleName();
    /**
     * -1 means no pending callback; it is set for each payment and reset once the result is
     * delivered.
     */
    private static int resultSmsLuaCallBack = -1;
    
    /**
     * Returns the first registered MimoPlugin, or null; in that case payBySms does nothing and no
     * Lua callback is recorded.
     */
    private static MimoPlugin getMimoPayPlugin() {
        List<IPlugin> list = Cocos2dxActivityWrapper.getContext()
                .getPluginManager().findPluginByClass(MimoPlugin.class);
        MimoPlugin mimoPay = null;
        if (list != null && list.size() > 0) {
            mimoPay = (MimoPlugin) list.get(0);
        } else {
            Log.d(TAG, "MimoPlugin not found");
        }
        return mimoPay;
    }

    /**
     * The environment argument is unused.
     */
    public static void payBySms(int environment, String orderId, final String userId, int price,
    		final String productName, final String productId, final int resultCallBack) {

        final MimoPlugin mimoPay = getMimoPayPlugin();
        if (mimoPay != null) {
            Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                	MimoBridge.resultSmsLuaCallBack = resultCallBack;
                	// For example, "100 Gold, Pack" becomes "100GoldPack"; both patterns are
                	// regexes that match only themselves.
                	String productN = productName.replaceAll(",", "");
                	productN = productN.replaceAll(" ", "");
                	
                    Log.d(TAG, "payBySms: orderId:" + orderId + ";userId:" + userId + ";price:"
                            + price + ";productName:" + productN + ";productId:" + productId);
                    mimoPay.payBySms(orderId, userId, productId, productN, price);
                }
            }, 50);
        }
    }
    
    /**
     * Lua receives only result, such as "1000", "-2000" or an error code from MimoPlugin;
     * resultDesc is dropped.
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
                            // Released and reset so each payment's callback fires at most once.
                            resultSmsLuaCallBack = -1;
                        }
                    });
                }
            });
        }
    }
    
}
