/*
 * Full-screen consent dialog that AgreementManager shows for the terms step. onCreate inflates the
 * layout named by the "layout_name" config value, or a default layout, and finds its views by
 * resource name, so the four clickable ids must exist in that layout. The two links open a
 * WebDialog, with 0 for the user agreement and 1 for privacy. Agree and disagree report to the
 * callback and then dismiss.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meldelin.plugin_core.utils.ConfigUtils;
import com.meldelin.plugin_core.utils.ResourceUtil;

public class ZWAgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * Package-visible so AgreementManager can compare it with its current context when deciding
     * whether to rebuild the dialog.
     */
    Context mContext;
    private TextView mTvAgreement;
    private TextView mTvPrivacy;
    private TextView mTvAgree;
    private TextView mTvDisagree;
    private TextView mTvTitle;
    private int mLogoClickTimes = 0;
    private ZwAgrementCallback zwAgrementCallback;

    public ZWAgreementDialog(Context context, ZwAgrementCallback callback) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        this.zwAgrementCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String layoutName = ConfigUtils.getConfigValue(mContext, "layout_name");
        // An empty or missing config value falls back to the default privacy-tips layout.
        if (!TextUtils.isEmpty(layoutName)) {
            setContentView(ResourceUtil.getLayoutResIDByName(getContext(), layoutName));
        } else {
            setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_layout_privacy_tips2"));
        }

        // A transparent window background lets the layout's own shape show instead of the theme's
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mTvAgreement = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_user_agreement"));
        mTvPrivacy = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_user_privacy"));
        mTvAgree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_agree"));
        mTvDisagree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_disagree"));
        mTvTitle = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_tipstitle"));

        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);

        // Together with the empty onBackPressed, this keeps the user from leaving without
        // choosing.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTvAgreement.getId()) {
            new WebDialog(mContext, 0).show();
        } else if (v.getId() == mTvPrivacy.getId()) {
            Log.e("xieyi", "mTvPrivacy");
            new WebDialog(mContext, 1).show();
        } else if (v.getId() == mTvAgree.getId()) {
            // The callback runs before dismiss, so AgreementManager may already be showing the
            // next dialog while this one closes.
            zwAgrementCallback.onAgree();
            dismiss();
        } else if (v.getId() == mTvDisagree.getId()) {
            zwAgrementCallback.onDisAgree();
            dismiss();
        } else if (v.getId() == mTvTitle.getId()) {
            mLogoClickTimes++;
        }
    }

    /**
     * The empty override swallows the back key, so the only ways out are agree or disagree.
     */
    @Override
    public void onBackPressed() {
    }
}
