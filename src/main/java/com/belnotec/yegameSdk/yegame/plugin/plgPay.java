/*
 * A lazily created singleton that holds one payment plugin and forwards capability checks and
 * payments to it. init must run first: channel ID 0 gets the built-in Channel_gamePay, while any
 * other ID asks PluginFactory and falls back to Channel_gamePay when that returns null. Before
 * init, isSupport answers false and pay does nothing.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gamePay;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;

public class plgPay {
    private final int defaultSdkChannelID=0;//yegame的channelID为0;
    private static plgPay instance;
    private IPay payPlugin;

    private plgPay() { }


    public static plgPay getInstance(){
        if(instance==null)
        {
            instance=new plgPay();
        }
        return instance;
    }



    public void init(int sdkChannelID){
        LogUtil.d("init plgPay");
        if(sdkChannelID==defaultSdkChannelID){
            payPlugin = new Channel_gamePay(chinaSDK.getInstance().getContext());
        }else
        {
            payPlugin=(IPay)PluginFactory.getInstance().initPlugin(2);
            // Without this fallback payPlugin would stay null and every later pay would be dropped
            // without any log.
            if(payPlugin==null)
            {
                payPlugin = new Channel_gamePay(chinaSDK.getInstance().getContext());
            }
        }
    }


    public boolean isSupport(String methodName){
        return payPlugin!=null&&payPlugin.isSupportMethod(methodName);
    }

    public void pay(PayParams data){
        if(payPlugin!=null){
            LogUtil.d("pay");
            LogUtil.d("PayParams:" + data);
            payPlugin.pay(data);
        }
    }
}
