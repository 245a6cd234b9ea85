/*
 * Listens for one broadcast action and, when it arrives, asks the list activity to redisplay its
 * list with a null argument. Any other action is ignored.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ApplyMessageReceiver extends BroadcastReceiver
{
    final ApplyListActivity activity;

    ApplyMessageReceiver(ApplyListActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if ("com.ralretec.banbantong.ui.ApplyNoticeActivity.ApplyMessageUpdateReceiver".equals(intent.getAction()))
            this.activity.showApplyList(null);
    }
}
