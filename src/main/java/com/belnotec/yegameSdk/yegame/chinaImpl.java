/*
 * A singleton that forwards result callbacks (init, login, logout, pay, pay notify, exit, ID
 * verification) and getters to the chinaSDK singleton captured in its constructor. It holds no
 * state besides that reference, and every method other than getSdk is a one-line forward.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;

public class chinaImpl {

    private static chinaImpl instance;

    private chinaSDK sdk = null;
    private chinaImpl()
    {
        // Captured once, and getSdk returns this same object so callers can also reach chinaSDK
        // directly.
        sdk = chinaSDK.getInstance();
    }

    public static chinaImpl getInstance()
    {
        // Created lazily on first use, and after that the chinaSDK reference never changes.
        if (instance == null)
        {
            instance = new chinaImpl();
        }
        return instance;
    }

    public chinaSDK getSdk() {
        return sdk;
    }

    public  void onResult(int code, String msg)
    {
        sdk.onResult(code, msg);
    }

    public void onInit()
    {
        sdk.onInit();
    }

    public void onLoginResult(String extension)
    {
        sdk.onLoginResult(extension);
    }

    public void onLogout()
    {
        sdk.onLogout();
    }

    public void onPayResult(String orderId)
    {
        sdk.onPayResult(orderId);
    }

    public void onPayNotify(String notifyParams)
    {
        sdk.onPayNotify(notifyParams);
    }

    public void onExit()
    {
        sdk.onExit();
    }

    public String getChannelInfo()
    {
        return sdk.getChannelInfo();
    }

    public SDKParams getSDKParams()
    {
        return sdk.getSDKParams();
    }

    public void setActivityCallback(ActivityCallbackAdapter callback)
    {
        sdk.setActivityCallback(callback);
    }

    public void showToast(String msg)
    {
        sdk.showToast(msg);
    }

    public String getUserID()
    {
        return sdk.getUserID();
    }

    public String getSDKUserID()
    {
        return  sdk.getSDKUserID();
    }

    public SDKToken getSDKToken()
    {
        // Forwards to chinaSDK.getUToken, so the token comes from that method under a different
        // name.
        return sdk.getUToken();
    }

    public void onIDVerification(boolean isAdult, int age)
    {
        // The adult flag and age are passed through unchanged, with no range check here.
        sdk.onIDVerification(isAdult, age);
    }
}
