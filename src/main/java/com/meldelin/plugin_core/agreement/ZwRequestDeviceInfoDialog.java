/*
 * Non-cancellable prompt shown before the phone-state permission request, reporting the user's
 * choice to an AgreementManager callback. onCreate inflates a fixed layout, centres the window and
 * wires the two buttons. A static helper also reads a value from the application's manifest
 * meta-data.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meldelin.plugin_core.utils.ResourceUtil;

/*
* 申请设备信息权限弹窗
* */
public class ZwRequestDeviceInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvAgree;
    private TextView mTvDisagree;
    private String mGameType;
    private ZwAgrementCallback zwAgrementCallback;

    public ZwRequestDeviceInfoDialog(Context context, ZwAgrementCallback callback) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        this.zwAgrementCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_layout_request_device_info"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTvAgree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_agree"));
        mTvDisagree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_disagree"));
        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        // With outside touches disabled and onBackPressed empty, one of the two buttons must be
        // pressed.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == mTvAgree.getId()) {
            zwAgrementCallback.onAgree();
            // mGameType is not assigned in this class, so after agree the dialog stays showing;
            // AgreementManager dismisses it once its flow reaches the final step.
            if (!TextUtils.isEmpty(mGameType)) {
                dismiss();
            }
        } else if (v.getId() == mTvDisagree.getId()) {
            // Disagree always reports and closes; AgreementManager treats it as a skip, not as the
            // end of the flow.
            zwAgrementCallback.onDisAgree();
            dismiss();

        }
    }

    /**
     * Swallows the back key so the prompt cannot be left without an answer.
     */
    @Override
    public void onBackPressed() {
    }

    /*
     * 获取meta-data中的自定义字段值
     * */
    public static String getXmlTagWithKey(Context context, String key) {
        // Starts as empty, so a missing key, null metaData or unknown package all return "" rather
        // than null.
        String msg = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                // toString turns non-string meta-data values, such as manifest booleans or
                // numbers, into text.
                msg = appInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is only printed, and the empty default is returned.
            e.printStackTrace();
        }
        Log.d("", "getXmlTagWithKey " + msg);
        return msg;
    }


}
