/*
 * Opens the channel SDK login and relays its results. A successful login becomes a ZSLoginInfo
 * handed to ZSGameSDK.setLoginState, and logout results go to setLogoutState. Both listeners are
 * registered inside onLogin, so this class relays nothing until onLogin has been called.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sayx.gamesdk.SayxSdkManager;
import com.sayx.gamesdk.listener.OnLoginListener;
import com.sayx.gamesdk.listener.OnLogoutListener;
import com.sayx.gamesdk.model.LoginErrorMsg;
import com.sayx.gamesdk.model.LogincallBack;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSLogin implements IZSLogin {
    private Activity mActivity;

    public ZSLogin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onLogin() {
        ZSLog.w("zsgame", "onLogin()");
        SayxSdkManager.getInstance().showLogin(true);

        // A new login listener and logout listener are added on every onLogin call.
        SayxSdkManager.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                ZSLog.w("zsgame", "logincallBack.authInfo:" + logincallBack.authInfo);
                ZSLoginInfo loginInfo = new ZSLoginInfo();
                // The channel's user_token becomes the access token and mem_id becomes the channel
                // user id; authInfo is only logged.
                loginInfo.setAccess_token(logincallBack.user_token);
                loginInfo.setChannel_user_id(logincallBack.mem_id);
                loginInfo.setMsg("登录成功");
                // Fixed coordinates 200 and 700 are passed on each successful login, before the
                // game is told of the login.
                SayxSdkManager.getInstance().setFloatInitXY(200, 700);
                ZSGameSDK.getInstance().setLoginState(mActivity, true,loginInfo);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                // A failed login sends an empty ZSLoginInfo, so the token, user id and message are
                // all unset, and the error details are dropped.
                ZSGameSDK.getInstance().setLoginState(mActivity, false,new ZSLoginInfo());

            }
        });

        SayxSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int i, String s, String s1) {
                ZSLog.w("zsgame", "addLogoutListener : " + s + "      " + s1 + "       i  " + i);
                ZSGameSDK.getInstance().setLogoutState(true);
            }


            @Override
            public void logoutError(int i, String s, String s1) {

                ZSLog.w("zsgame", "addLogoutListener : " + s + "      " + s1 + "       i  " + i);
                ZSGameSDK.getInstance().setLogoutState(false);
            }
        });

    }
}
