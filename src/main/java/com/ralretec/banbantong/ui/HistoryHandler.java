package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

final class HistoryHandler
        extends Handler {
    final OpenPlatformHistoryActivity activity;

    HistoryHandler(OpenPlatformHistoryActivity paramOpenPlatformHistoryActivity) {
        this.activity = paramOpenPlatformHistoryActivity;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 65295:
        }
        int i = ((Integer) paramMessage.obj).intValue();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.listView.setSelectionFromTop(i, this.activity.pullDownView.getTopViewHeight());
    }
}
