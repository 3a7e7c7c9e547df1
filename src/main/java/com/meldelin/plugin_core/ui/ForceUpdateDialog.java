/*
 * Shows a full-screen dialog that blocks the app until the user taps the agree text, which
 * relaunches the app. Neither the back key nor a touch outside the dialog dismisses it.
 */
package com.meldelin.plugin_core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldelin.plugin_core.utils.ApkUtils;
import com.meldelin.plugin_core.utils.ResourceUtil;

public class ForceUpdateDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private TextView mTvAgree;

    public ForceUpdateDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));//自定义的style，透明，
        // The cast throws ClassCastException for a non-Activity context, so this dialog must be
        // constructed with an Activity.
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_layout_forceupdate"));
        // The transparent window background lets the layout's own styling replace the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTvAgree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_agree"));
        mTvAgree.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so that the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == mTvAgree.getId()){
            ApkUtils.relaunchApp(mContext);
        }
    }

}
