/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not rebuilt here: there is no Lua.
 * Each call is logged and kept in order, as "call <function> <value>" or "release <function>",
 * for a run or a test to read.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("call " + luaFunctionId + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("release " + luaFunctionId);
    }

    private static int record(String call) {
        Log.i("Cocos2dxLuaJavaBridge", call);
        calls.add(call);
        // Always 0; the real bridge returns Lua's result.
        return 0;
    }
}
