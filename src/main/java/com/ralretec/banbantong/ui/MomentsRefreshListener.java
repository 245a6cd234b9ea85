/*
 * On pull-down refresh, schedules a moments reload 300 ms later through a Handler bound to the
 * calling thread's looper.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;

import com.ralretec.banbantong.ui.widget.PullDownRefreshListener;

final class MomentsRefreshListener implements PullDownRefreshListener {
    final MomentsActivity activity;

    MomentsRefreshListener(MomentsActivity momentsactivity) {
        activity = momentsactivity;
    }

    @Override
    public final void onRefresh() {
        (new Handler()).postDelayed(new MomentsRefreshRunnable(this), 300L);
    }
}
