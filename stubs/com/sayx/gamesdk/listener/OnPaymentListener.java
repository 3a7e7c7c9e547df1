/*
 * Stand-in for the Sayx channel SDK (com.sayx.gamesdk), which the ZS channel modules
 * (com.selrenix.zssuper.protocol.zhisa) drive. Only the members those modules call.
 */
package com.sayx.gamesdk.listener;

import com.sayx.gamesdk.model.PaymentCallbackInfo;
import com.sayx.gamesdk.model.PaymentErrorMsg;

public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
