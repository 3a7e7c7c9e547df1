/*
 * A lazily created singleton that holds one user plugin and forwards login, account, extra-data,
 * gift-code, anti-addiction, phone-binding and permission calls to it. init must run before the
 * rest: channel ID 0 gets the built-in Channel_gameUser, and any other ID takes whatever
 * PluginFactory returns. Unlike plgPay there is no fallback, so the plugin can stay null. In that
 * case each void forwarder does nothing, except onRequestPermissionsResult, which hands the result
 * to Channel_gameSDK instead.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameUser;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public class plgUser {
    private final int defaultSdkChannelID=0;//yegame的channelID为0
    private static plgUser instance;
    private IUser userPlugin;

    private plgUser() { }

    /**
     * Calling init again replaces the current plugin, so a later call with a non-zero ID leaves it
     * null if PluginFactory returns null.
     */
    public void init(int sdkChannelID){
        LogUtil.d("init plgUser");
        if(sdkChannelID==defaultSdkChannelID){
            userPlugin = new Channel_gameUser();
        }else
        {
            // A null result passes the IUser cast unchanged and leaves the plugin unset, so later
            // calls here become no-ops.
            userPlugin=(IUser)PluginFactory.getInstance().initPlugin(1);//初始化用户中间件
        }
    }


    public static plgUser getInstance(){
        if(instance==null)
        {
            instance=new plgUser();
        }
        return instance;
    }


    public boolean isSupport(String methodName){
        return userPlugin !=null&& userPlugin.isSupportMethod(methodName);
    }



    public void login(){
        if(userPlugin != null){
            LogUtil.d("login");
            userPlugin.login();
        }
    }

    public void channelInit(Activity context){
        if(userPlugin != null){
            LogUtil.d("channelInit");
            userPlugin.channelInit(context);
        }
    }

    /**
     * This overload passes the string unchanged to loginCustom rather than login, and logs it as
     * loginCustom.
     */
    public void login(String extraData){
        if(userPlugin != null){
            LogUtil.d("loginCustom");
            userPlugin.loginCustom(extraData);
        }
    }

    public void switchLogin(){
        if(userPlugin != null){
            LogUtil.d("switchLogin");
            userPlugin.switchLogin();
        }
    }

    public void showAccountCenter(){
        if(userPlugin != null){
            LogUtil.d("showAccountCenter");
            userPlugin.showAccountCenter();
        }
    }

    public void logout(){
        if(userPlugin != null){
            LogUtil.d("logout");
            userPlugin.logout();
        }
    }

    public void submitExtraData(UserExtraData data){
        if(userPlugin != null){
            LogUtil.d("submitExtraData:"+data);
            userPlugin.submitExtraData(data);
        }
    }

    public void realNameRegister(){
        if(userPlugin!=null){
            LogUtil.d("realNameRegister");
            userPlugin.realNameRegister();
        }
    }

    public void exit(){
        if(userPlugin!=null){
            LogUtil.d("exit");
            userPlugin.exit();
        }
    }

    public void postGiftCode(String giftcode) {
        if(userPlugin!=null){
            LogUtil.d("postGiftCode");
            userPlugin.postGiftCode(giftcode);
        }
    }

    public void queryAntiAddiction() {
        if(userPlugin!=null){
            LogUtil.d("queryAntiAddiction");
            userPlugin.queryAntiAddiction();
        }
    }

    /**
     * Whenever the plugin is null, including before init, permission results still reach
     * Channel_gameSDK rather than being dropped.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (userPlugin == null)
            Channel_gameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        else
            userPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCpLoginRsp(String loginRsp) {
        if(userPlugin!=null){
            LogUtil.d("onCpLoginRsp");
            userPlugin.onCpLoginRsp(loginRsp);
        }
    }

    /**
     * With no plugin, this and getBindPhone answer 0 and false, as a channel without them does.
     */
    public int getTrueNameAge() {
       return userPlugin != null ? userPlugin.getTrueNameAge() : 0;
    }

    public boolean getBindPhone() {
        return userPlugin != null && userPlugin.getBindPhone();

    }

    /**
     * Unlike most forwarders, sendCode and bindPhone log nothing before forwarding.
     */
    public void sendCode(String phone) {
        if(userPlugin!=null){
            userPlugin.sendCode(phone);
        }
    }

    public void bindPhone(String phone, String code) {
        if(userPlugin!=null){
            userPlugin.bindPhone(phone,code);
        }
    }
}
