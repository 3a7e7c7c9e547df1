// Stand-in for the cocos2d-x plugin-x framework (org.cocos2dx.plugin.UserWrapper): hands a user
// plugin's action result to the scripts. Here it is printed and recorded by the Lua bridge
// stand-in as UserWrapper.onActionResult(Plugin, code, "msg").
package org.cocos2dx.plugin;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class UserWrapper {
    public static void onActionResult(InterfaceUser obj, int ret, String msg) {
        String name = obj == null ? "null" : obj.getClass().getSimpleName();
        Cocos2dxLuaJavaBridge.toScripts("UserWrapper.onActionResult(" + name + ", " + ret + ", \"" + msg + "\")");
    }
}
