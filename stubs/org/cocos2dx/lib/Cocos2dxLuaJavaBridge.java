// Stand-in for the cocos2d-x engine's Lua bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge, native in
// the engine). There is no Lua here: every call back to the scripts is printed to System.out as
// one line and kept in `received`, which tests read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    /** Each line the scripts received, in order, e.g. fn#3("12"). */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Retain count per Lua function handle. */
    private static final Map<Integer, Integer> sRetained = new HashMap<Integer, Integer>();

    /** Prints and records one line that reaches the scripts (also used by the plugin framework). */
    public static void toScripts(String line) {
        received.add(line);
        System.out.println("lua <- " + line);
    }

    public static synchronized int retainLuaFunction(int luaFunctionId) {
        Integer n = sRetained.get(luaFunctionId);
        int count = (n == null ? 0 : n) + 1;
        sRetained.put(luaFunctionId, count);
        System.out.println("lua    retain fn#" + luaFunctionId + " (count " + count + ")");
        return count;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        Integer n = sRetained.get(luaFunctionId);
        int count = Math.max(0, (n == null ? 0 : n) - 1);
        if (count == 0) {
            sRetained.remove(luaFunctionId);
        } else {
            sRetained.put(luaFunctionId, count);
        }
        System.out.println("lua    release fn#" + luaFunctionId + " (count " + count + ")");
        return count;
    }

    /** Retain count of a handle; 0 when not held. */
    public static synchronized int retainCount(int luaFunctionId) {
        Integer n = sRetained.get(luaFunctionId);
        return n == null ? 0 : n;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        toScripts("fn#" + luaFunctionId + "(\"" + value + "\")");
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        toScripts("global " + luaFunctionName + "(" + value + ")");
        return 0;
    }
}
