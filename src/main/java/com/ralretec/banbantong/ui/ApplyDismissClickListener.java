package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class ApplyDismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ApplyListActivity activity;

    ApplyDismissClickListener(ApplyListActivity paramApplyListActivity)
    {
        this.activity = paramApplyListActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
    }
}
