package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.AppUtils;

final class CloseClickListener2 implements View.OnClickListener
{
    final WriteMomentActivity activity;

    CloseClickListener2(WriteMomentActivity paramWriteMomentActivity)
    {
        this.activity = paramWriteMomentActivity;
    }

    public final void onClick(View paramView)
    {
        AppUtils.hideKeyboard(this.activity);
        this.activity.finish();
    }
}
