/*
 * Channel SDK surface: init with a Context, then account actions, payment, extra role data, gift
 * codes, sharing, real-name and anti-addiction queries, and exit. getTrueNameAge is the only
 * method here that returns a value.
 */
package com.belnotec.yegameSdk.yegame;

import android.content.Context;

import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * 渠道SDK接口
 */
public interface ISDK {

    void init(Context context);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void pay(PayParams payParams);

    void submitExtendData(UserExtraData userExtraData);

    void postGiftCode(String code);

    void share(ShareParams shareParams);

    void realNameRegister();

    void queryAntiAddiction();

    void exit();

    void onCpLoginRsp(String loginRsp);

    int getTrueNameAge();
}
