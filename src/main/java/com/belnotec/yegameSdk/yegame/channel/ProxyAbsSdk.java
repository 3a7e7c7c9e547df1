/*
 * Base for channel implementations of ISDK that gives the optional account, gift code, share,
 * real-name and anti-addiction calls empty bodies and reports a real-name age of 0, so a subclass
 * writes only what its channel supports. onRequestPermissionsResult stays abstract, so each
 * subclass must handle it.
 */
package com.belnotec.yegameSdk.yegame.channel;

import com.belnotec.yegameSdk.yegame.ISDK;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

public abstract class ProxyAbsSdk implements ISDK {

    @Override
    public void loginCustom(String param) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void share(ShareParams shareParams) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public void onCpLoginRsp(String loginRsp) {

    }

    @Override
    public int getTrueNameAge() {
        return 0;
    }
}
