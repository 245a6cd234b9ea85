package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ApplyMessageReceiver extends BroadcastReceiver
{
    final ApplyListActivity activity;

    ApplyMessageReceiver(ApplyListActivity paramApplyListActivity)
    {
        this.activity = paramApplyListActivity;
    }

    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        if ("com.ralretec.banbantong.ui.ApplyNoticeActivity.ApplyMessageUpdateReceiver".equals(paramIntent.getAction()))
            this.activity.showApplyList(null);
    }
}
