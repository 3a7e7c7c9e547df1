/*
 * Gives the game one entry point to the SDK through a lazily created singleton whose wd-prefixed
 * methods each pass their arguments straight to the chinaSDK singleton, or to the plgUser plugin
 * for account center and exit. Setup goes through wdInital, which stores the app id and adjust
 * token in chinaSDK and then initializes it with the activity. Activity lifecycle, activity
 * result, new intent and permission result calls are forwarded one to one, so the game's activity
 * passes each of its callbacks here. The class keeps no state besides its own instance.
 */
package com.belnotec.yegameSdk.yegame.base;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.belnotec.yegameSdk.SHGameListener;
import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;

public class Comm {
    
    private Comm(){}
    
    private static Comm instance;
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call;
     * the private constructor makes this the only way to get one.
     */
    public static Comm getInstance(){
        if (instance==null){
            instance=new Comm();
        }
        return instance;
    }

    public void wdInital(
            Activity activity,
            Boolean isDebug ,
            String appId,
            String adjustAppToken
    ){
        // Stores appId and adjustAppToken in chinaSDK first, then initializes chinaSDK with the
        // given activity.
        chinaSDK.getInstance().setMergeParams(appId,adjustAppToken);
        chinaSDK.getInstance().init(activity);
    }

    public void wdSetSdkListener(SHGameListener inlistener){
        chinaSDK.getInstance().setSDKListener(inlistener);
    }

    public void wdLogin(){
        chinaSDK.getInstance().login();
    }
    public void wdSwitchLogin(){
    }
    public void wdLogout(){
        chinaSDK.getInstance().logout();

    }
    public void wdShowAccountCenter(){
        // Does nothing unless plgUser reports support for showAccountCenter; when it is supported,
        // the call is posted through chinaSDK to the main thread instead of running on the
        // caller's thread.
        if (plgUser.getInstance().isSupport("showAccountCenter")){
            chinaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plgUser.getInstance().showAccountCenter();
                }
            });

        }

    }
    public void wdSubmitExtraData(UserExtraData extraData){

        chinaSDK.getInstance().submitExtraData(extraData);
    }

    public void wdRunOnMainThread(Runnable runnable){

        chinaSDK.getInstance().runOnMainThread(runnable);
    }

    public void wdShare(ShareParams shareParams){
        chinaSDK.getInstance().share(shareParams);

    }
    public void wdPay(PayParams payParams,boolean containTool){
        chinaSDK.getInstance().pay(payParams,containTool);
    }
    public String wdOrder(OrderParams orderParams){
        return null;
    }
    public SDKParams wdGetSDKparams(){

        return chinaSDK.getInstance().getSDKParams();
    }

    public boolean wdIsSupportExit()
    {
        // Answers from plgUser's support check for exit; wdExit itself does not make this check.
        return plgUser.getInstance().isSupport("exit");
    }

    public void wdonActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each wdon method hands the matching Activity callback to chinaSDK with its arguments
        // unchanged.
        chinaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void wdonStart()
    {
        chinaSDK.getInstance().onStart();
    }

    public void wdonPause()
    {
        chinaSDK.getInstance().onPause();
    }

    public void wdonResume()
    {
        chinaSDK.getInstance().onResume();
    }

    public void wdonNewIntent(Intent intent)
    {
        chinaSDK.getInstance().onNewIntent(intent);
    }

    public void wdonStop()
    {
        chinaSDK.getInstance().onStop();
    }

    public void wdonDestroy()
    {
        chinaSDK.getInstance().onDestroy();
    }

    public void wdonRestart()
    {
        chinaSDK.getInstance().onRestart();
    }

    public void wdSetActivityCallback(ActivityCallbackAdapter adapter)
    {
        chinaSDK.getInstance().setActivityCallback(adapter);
    }

    public void wdExit(){
        plgUser.getInstance().exit();
    }

    public void wdRealName() {
        chinaSDK.getInstance().realName();
    }

    public void wdPostGiftCode(String code) {
        chinaSDK.getInstance().postGiftCode(code);
    }

    public void wdQueryAntiAddiction() {
        chinaSDK.getInstance().queryAntiAddiction();
    }

    public void wdOnRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // Forwards the permission request result to chinaSDK; both arrays are marked non-null.
        chinaSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void wdOnCpLoginRsp(String loginRsp) {
        chinaSDK.getInstance().onCpLoginRsp(loginRsp);
    }
}
