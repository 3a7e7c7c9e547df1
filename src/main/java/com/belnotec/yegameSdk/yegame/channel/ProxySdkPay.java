/*
 * Hands every payment to the shared ProxySdk instance and reports support for any method name; the
 * activity given to the constructor is not kept.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

public class ProxySdkPay implements IPay{

    public ProxySdkPay(Activity context) {
    }

    @Override
    public void pay(PayParams payParams) {
        ProxySdk.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
