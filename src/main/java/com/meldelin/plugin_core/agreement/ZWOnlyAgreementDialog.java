/*
 * Read-only view of the agreement texts, shown by AgreementManager.showAgreement(Context) with no
 * callback. It uses the same layout selection as the consent dialog but hides the disagree button.
 * The agree button is relabelled as a confirm that only dismisses. Unlike the consent dialog, it
 * closes on an outside touch and on the back key, since onBackPressed is not overridden.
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

public class ZWOnlyAgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * Package-visible so AgreementManager can tell whether the cached instance belongs to the
     * context it is given.
     */
    Context mContext;
    private TextView mTvAgreement;
    private TextView mTvPrivacy;
    private TextView mTvAgree;
    private TextView mTvTitle;
    public ZWOnlyAgreementDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String layoutName = ConfigUtils.getConfigValue(mContext, "layout_name");
        if (!TextUtils.isEmpty(layoutName)) {
            setContentView(ResourceUtil.getLayoutResIDByName(getContext(), layoutName));
        } else {
            setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_layout_privacy_tips2"));
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mTvAgreement = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_user_agreement"));
        mTvPrivacy = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_user_privacy"));
        mTvAgree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_agree"));
        // Hidden because there is nothing to refuse here; the view must still exist in the layout,
        // or the chained call throws on null.
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_disagree")).setVisibility(View.GONE);
        mTvTitle = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_tipstitle"));

        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        // Replaces whatever label the layout gives the agree button.
        mTvAgree.setText("确认");


        // Outside touches may close it because no callback waits on its result.
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == mTvAgreement.getId()) {
            new WebDialog(mContext, 0).show();
        } else if (v.getId() == mTvPrivacy.getId()) {
            Log.e("xieyi", "mTvPrivacy");
            new WebDialog(mContext, 1).show();
        } else if (v.getId() == mTvAgree.getId()) {
            // Confirm only closes the dialog; no flag, preference or callback is touched.
            dismiss();
        }
    }


}
