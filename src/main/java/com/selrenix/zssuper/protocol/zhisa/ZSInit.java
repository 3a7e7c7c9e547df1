/*
 * Starts the channel SDK by asking it to request permissions and initialise with the stored
 * activity. It then reports success or failure, with the SDK's message, to ZSGameSDK.setInitState.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sayx.gamesdk.SayxSdkManager;
import com.sayx.gamesdk.listener.OnInitSdkListener;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSInit implements IZSInit {

    private Activity mActivity;

    public ZSInit(Activity activity) {
        mActivity = activity;
    }

    /**
    * 申请权限并初始化sdk
    **/
    @Override
    public void onInit() {
        ZSLog.w("zsgame","onInit() : "+ mActivity);
        // The result arrives later through the listener, so onInit returns before the outcome is
        // known. The code argument is only dropped; just msg is forwarded.
        SayxSdkManager.getInstance().applyPermissionWithInitSdk(mActivity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                ZSLog.w("MainActivity","初始化成功了 "+msg);
                ZSGameSDK.getInstance().setInitState(true,msg);
            }

            @Override
            public void initError(String code, String msg) {
                ZSLog.w("MainActivity","初始化失败了 "+msg);
                ZSGameSDK.getInstance().setInitState(false,msg);

            }
        });
    }
}
