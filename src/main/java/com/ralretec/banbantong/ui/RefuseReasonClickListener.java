package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.AppUtils;

final class RefuseReasonClickListener
    implements android.view.View.OnClickListener
{
    final ApplyRefuseReasonActivity activity;

    RefuseReasonClickListener(ApplyRefuseReasonActivity paramApplyRefuseReasonActivity)
    {
        this.activity = paramApplyRefuseReasonActivity;
    }

    public final void onClick(View paramView)
    {
        switch (paramView.getId())
        {
        case 2131492950:
            this.activity.finish();
            return;
        case 2131492953:
            ApplyRefuseReasonActivity.submitRefuseReason(this.activity);
            return;
        case 2131493067:
            AppUtils.hideKeyboardForView(this.activity, paramView);
            ApplyRefuseReasonActivity.selectReason(this.activity, 1);
            return;
        case 2131493069:
            AppUtils.hideKeyboardForView(this.activity, paramView);
            ApplyRefuseReasonActivity.selectReason(this.activity, 2);
            return;
        case 2131493072:
            ApplyRefuseReasonActivity.selectReason(this.activity, 3);
            return;
        default:
            return;
        }
    }
}
