/*
 * Stand-in for the Sayx channel SDK (com.sayx.gamesdk), which the ZS channel modules
 * (com.selrenix.zssuper.protocol.zhisa) drive. Only the members those modules call.
 */
package com.sayx.gamesdk.listener;

import com.sayx.gamesdk.model.LoginErrorMsg;
import com.sayx.gamesdk.model.LogincallBack;

public interface OnLoginListener {

    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
