/*
 * Channel pay module. It receives the server-created order with the paying role attached.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.response.ZSCreateOrder;

public interface IZSPay {

    void onPay(ZSCreateOrder orderInfo);
}
