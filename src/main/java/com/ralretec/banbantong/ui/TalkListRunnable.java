/*
 * Starts the talk list request when run. It passes a TalkListTaskCallback that reaches the
 * activity through this runnable.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class TalkListRunnable implements Runnable {
    final TalkListActivity activity;

    TalkListRunnable(TalkListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BanbantongApi.getTalkList(this.activity, new TalkListTaskCallback(this));
    }
}
