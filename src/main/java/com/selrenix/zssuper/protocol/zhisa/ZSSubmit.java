/*
 * Reports the game's role data to the channel SDK as a RoleInfo with event 4. Both result
 * callbacks are empty, so neither success nor failure reaches the game.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sayx.gamesdk.SayxSdkManager;
import com.sayx.gamesdk.listener.SubmitRoleInfoCallBack;
import com.sayx.gamesdk.model.RoleInfo;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

public class ZSSubmit  implements IZSSubmit{

    private Activity mActivity;

    public ZSSubmit(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onSubmit(ZSReportRoleInfo info) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(info.getRole_id());
        // Level and VIP are parsed with parseInt. An empty or non-numeric value throws
        // NumberFormatException out of onSubmit before setRole is reached.
        roleInfo.setRole_level(Integer.parseInt(info.getRole_level()));
        roleInfo.setRole_name(info.getRole_name());
        roleInfo.setRole_vip(Integer.parseInt(info.getVip()));
        roleInfo.setServer_id(info.getZone_id());
        roleInfo.setServer_name(info.getZone_name());
        roleInfo.setEvent(4);
        SayxSdkManager.getInstance().setRole(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {

            }

            @Override
            public void submitFail(String e) {

            }
        });
    }
}
