package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.AppUtils;

final class MomentCloseClickListener implements View.OnClickListener
{
    final WriteMomentActivity activity;

    MomentCloseClickListener(WriteMomentActivity paramWriteMomentActivity)
    {
        this.activity = paramWriteMomentActivity;
    }

    public final void onClick(View paramView)
    {
        AppUtils.hideKeyboard(this.activity);
        this.activity.finish();
    }
}
