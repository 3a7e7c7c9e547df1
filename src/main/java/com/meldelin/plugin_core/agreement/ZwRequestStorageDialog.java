/*
 * Two-button, non-cancellable prompt with its own layout for a storage-access step, reporting to a
 * callback in the same way as the device-info dialog. Agree reports and closes only when mGameType
 * is non-empty. Disagree always reports and closes.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meldelin.plugin_core.utils.ResourceUtil;

/*
* 申请读写权限弹窗
* */
public class ZwRequestStorageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvAgree;
    private TextView mTvDisagree;
    private ZwAgrementCallback zwAgrementCallback;
    /**
     * Package-visible, so code in this package can set it to make agree also dismiss the dialog.
     */
    String mGameType;

    public ZwRequestStorageDialog(Context context, ZwAgrementCallback callback) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        this.zwAgrementCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_layout_request_storage"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTvAgree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_agree"));
        mTvDisagree = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_disagree"));
        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        // Outside touches and, through the empty onBackPressed, the back key cannot close it, so a
        // button must be used.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == mTvAgree.getId()) {
            // The callback runs first; the dialog then stays showing unless mGameType has text.
            zwAgrementCallback.onAgree();
            if (!TextUtils.isEmpty(mGameType)) {
                dismiss();
            }
        } else if (v.getId() == mTvDisagree.getId()) {
            zwAgrementCallback.onDisAgree();
            dismiss();

        }
    }

    /**
     * The empty override blocks the back key for this prompt.
     */
    @Override
    public void onBackPressed() {
    }
}
