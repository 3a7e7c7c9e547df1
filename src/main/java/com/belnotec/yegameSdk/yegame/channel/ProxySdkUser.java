/*
 * Fills the IUser role for the channel by passing init, login, logout, role data, exit and
 * permission results to the shared ProxySdk instance. Optional features such as switch login,
 * account center, gift codes, real-name and phone binding have empty bodies or return false or 0.
 * channelInit must run first: it fills the supported-method list and initializes ProxySdk with the
 * activity.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.Arrays;

public class ProxySdkUser implements IUser {
    /**
     * Set only by channelInit; isSupportMethod answers from it, so login, logout and
     * submitExtraData are reported as supported and other names, such as exit, are not.
     */
    private String[] supportedMethods;

    public ProxySdkUser(Activity context) {
    }

    @Override
    public void channelInit(Activity context) {
        supportedMethods = new String[]{"login", "logout", "submitExtraData"};
        ProxySdk.getInstance().init(context);
    }

    @Override
    public void login() {
        ProxySdk.getInstance().login();
    }

    @Override
    public void loginCustom(String extra) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
        ProxySdk.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        ProxySdk.getInstance().submitExtendData(data);
    }

    @Override
    public void exit() {
        ProxySdk.getInstance().exit();
    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ProxySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCpLoginRsp(String loginRsp) {

    }

    @Override
    public int getTrueNameAge() {
        return 0;
    }

	@Override
	public boolean getBindPhone() {
		return false;
	}

	@Override
	public void sendCode(String phone) {
	}

	@Override
	public void bindPhone(String phone, String code) {
	}
    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
