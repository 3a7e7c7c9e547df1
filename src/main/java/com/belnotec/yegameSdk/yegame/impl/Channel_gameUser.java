/*
 * Implements IUser by passing each user call to the Channel_gameSDK singleton, so channelInit must
 * come first to run its init. loginCustom, postGiftCode and queryAntiAddiction do nothing, and
 * showAccountCenter always returns false. isSupportMethod checks a name against a fixed list of
 * three names, although more of the methods here pass calls through.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.Arrays;

public class Channel_gameUser implements IUser {
	private Activity context;
	/**
	 * Only these names are checked by isSupportMethod; switchLogin, exit and the phone helpers
	 * work but are not listed.
	 */
	private String[] supportedMethods = {"login", "submitExtraData", "logout"};

	public Channel_gameUser() {
	}

	@Override
	public void channelInit(Activity context) {
		// The Activity is stored by Channel_gameSDK and later cast back for sdkInit and exit.
		Channel_gameSDK.getInstance().init(context);
	}

	@Override
	public void login() {
		Channel_gameSDK.getInstance().login();
	}

	@Override
	public void loginCustom(String customData) {
	}

	@Override
	public void switchLogin() {
		Channel_gameSDK.getInstance().switchLogin();
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public void logout() {
		Channel_gameSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		Channel_gameSDK.getInstance().submitExtendData(extraData);
	}

	@Override
	public void exit() {
		Channel_gameSDK.getInstance().exit();
	}

	@Override
	public void postGiftCode(String code) {

	}

	@Override
	public void realNameRegister() {
		Channel_gameSDK.getInstance().realNameRegister();
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
			, @NonNull int[] grantResults) {
		Channel_gameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void onCpLoginRsp(String loginRsp) {
		Channel_gameSDK.getInstance().onCpLoginRsp(loginRsp);
	}

	@Override
	public int getTrueNameAge(){
		return Channel_gameSDK.getInstance().getTrueNameAge();
	}

    @Override
    public boolean getBindPhone (){
		// Returns true only when the plugin reports phone state 1.
		return Channel_gameSDK.getInstance().getBindPhoneState();
    }

	@Override
	public void sendCode(String phone){
		Channel_gameSDK.getInstance().sendCode(phone);
	}

	@Override
	public void bindPhone(String phone,String code){
		Channel_gameSDK.getInstance().bindPhone(phone,code);
	}

}
