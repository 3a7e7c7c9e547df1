/*
 * Integer status codes handed back to the game, mostly paired so that a success is positive and
 * its matching failure is the negative, as with login 30 and -30.
 */
package com.belnotec.yegameSdk.yegame.param;

/*
响应码作为状态返回给游戏方
*/
public class ReturnCode {

    public static final int CODE_INIT_SUCCESS = 10; //"初始化成功"
    public static final int CODE_INIT_FAIL = -10; //("初始化失败"),
    public static final int CODE_REGISTER_SUCCESS = 20; //"注册成功"
    public static final int CODE_REGISTER_FAIL = -20; //("注册失败"),
    public static final int CODE_LOGIN_SUCCESS = 30; //登陆成功
    public static final int CODE_LOGIN_FAIL = -30; //("登陆失败"),
    /**
     * Shares the magnitude 40 with CODE_LOGIN_CANCEL, so callers must compare the exact signed
     * value, not its absolute value.
     */
    public static final int CODE_NO_LOGIN = -40;//账号未登录
    public static final int CODE_LOGIN_CANCEL = 40; //"取消登陆"
    public static final int CODE_PAY_SUCCESS = 50; //"支付成功"
    public static final int CODE_PAY_FAIL = -50; //"支付失败"
    public static final int CODE_VERIFY_FAIL = -60; //("支付验证失败"),
    public static final int CODE_PAY_CANCEL = 60; //"取消支付"
    public static final int CODE_LOGOUT_SUCCESS = 70; //"退出成功"
    public static final int CODE_LOGOUT_FAIL = -70;   //"退出失败"

    public static final int CODE_SHARE_FAIL = 80;   //"分享失败"
    public static final int CODE_SHARE_SUCCESS = -80;   //"分享成功"

    /**
     * These two sit outside the tens pattern, with the small values 3 and 2 and no failure pair.
     */
    public static final int CODE_BIND_PHONE_SUCCESS = 3;       //"绑定成功"
    public static final int CODE_GET_PHONE_CODE_SUCCESS = 2;   //"发送成功"
}
