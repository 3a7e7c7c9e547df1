/*
 * User plugin contract. channelInit receives an Activity; the other methods cover login variants,
 * the account center, role data, gift codes, real-name checks, permission results and phone
 * binding. showAccountCenter and getBindPhone return booleans, and isSupportMethod lets callers
 * check a method name before calling it.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * 用户插件（PluginFactory 类型1）
 */
public interface IUser {

    void channelInit(Activity context);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void realNameRegister();

    void queryAntiAddiction();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean isSupportMethod(String methodName);

    void onCpLoginRsp(String loginRsp);

    int getTrueNameAge();

    boolean getBindPhone();

    void sendCode(String phone);

    void bindPhone(String phone, String code);
}
