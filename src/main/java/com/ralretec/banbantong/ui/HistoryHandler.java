/*
 * Handler for OpenPlatformHistoryActivity that, on message code 65295, refreshes the list and
 * scrolls to the position carried in the message. Other codes are ignored.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

final class HistoryHandler
        extends Handler {
    final OpenPlatformHistoryActivity activity;

    HistoryHandler(OpenPlatformHistoryActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 65295:
        }
        // msg.obj must be an Integer list position. The item is placed below the pull-down header
        // by offsetting it by the top view height.
        int i = ((Integer) msg.obj).intValue();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.listView.setSelectionFromTop(i, this.activity.pullDownView.getTopViewHeight());
    }
}
