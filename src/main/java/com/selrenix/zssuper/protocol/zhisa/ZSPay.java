/*
 * Turns a game order into the channel SDK's payment request, attaches the role, and opens the
 * SDK's payment screen. The outcome reaches ZSGameSDK.setPayState only as true or false. The SDK's
 * message is logged but not passed on.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;
import android.text.TextUtils;

import com.sayx.gamesdk.SayxSdkManager;
import com.sayx.gamesdk.listener.OnPaymentListener;
import com.sayx.gamesdk.model.CustomPayParam;
import com.sayx.gamesdk.model.PaymentCallbackInfo;
import com.sayx.gamesdk.model.PaymentErrorMsg;
import com.sayx.gamesdk.model.RoleInfo;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSPay implements IZSPay {

    private Activity mActivity;

    public ZSPay(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onPay(ZSCreateOrder orderInfo) {
        ZSLog.w("zsgame", "orderInfo() : "+ orderInfo.toString());

        CustomPayParam customPayParam = new CustomPayParam();
        // The order number fills both the CP order id and, below, the ext field.
        customPayParam.setCp_order_id(orderInfo.getOrder_sn());
        // The amount is passed as the order gives it, with no unit conversion.
        customPayParam.setProduct_price(orderInfo.getAmount());
        customPayParam.setProduct_id(orderInfo.getProduct_id());
        customPayParam.setProduct_name(orderInfo.getProduct_name());
        // The product name doubles as the description, and the currency is always CNY.
        customPayParam.setProduct_desc(orderInfo.getProduct_name());
        customPayParam.setCurrency("CNY");
        customPayParam.setExt(orderInfo.getOrder_sn());
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(orderInfo.getRoleInfo().getRole_id());
        // Level and VIP arrive as strings; an empty VIP counts as 0, as in role reports. parseInt
        // throws NumberFormatException on other non-numeric values, which ZSGameSDK.pay reports
        // as a pay failure.
        roleInfo.setRole_level(Integer.parseInt(orderInfo.getRoleInfo().getRole_level()));
        roleInfo.setRole_name(orderInfo.getRoleInfo().getRole_name());
        roleInfo.setRole_vip(TextUtils.isEmpty(orderInfo.getRoleInfo().getVip()) ? 0 : Integer.parseInt(orderInfo.getRoleInfo().getVip()));
        // The game's zone id and name map to the channel's server id and name.
        roleInfo.setServer_id(orderInfo.getRoleInfo().getZone_id());
        roleInfo.setServer_name(orderInfo.getRoleInfo().getZone_name());
        // Event is set to 5 here, while ZSSubmit's role report uses 4.
        roleInfo.setEvent(5);
        customPayParam.setRole(roleInfo);
        SayxSdkManager.getInstance().showPay(customPayParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                ZSGameSDK.getInstance().setPayState(true);
                // On success the state is reported before the message is logged. On error the
                // order is reversed.
                ZSLog.w("zsgame", "paymentSuccess : "+paymentCallbackInfo.msg);
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                ZSLog.w("zsgame", "paymentError : "+paymentErrorMsg.msg);
                ZSGameSDK.getInstance().setPayState(false);

            }
        });
    }
}
