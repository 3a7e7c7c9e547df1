// Stand-in for the cocos2d-x plugin-x framework (org.cocos2dx.plugin.IAPWrapper): hands a pay
// result to the scripts, addressed by the IAP plugin's class name. Here it is printed and
// recorded by the Lua bridge stand-in as IAPWrapper.onPayResult(class, code, "msg").
package org.cocos2dx.plugin;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class IAPWrapper {
    public static void onPayResult(String className, int ret, String msg) {
        Cocos2dxLuaJavaBridge.toScripts("IAPWrapper.onPayResult(" + className + ", " + ret + ", \"" + msg + "\")");
    }
}
