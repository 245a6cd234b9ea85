/*
 * Posted by the refresh listener; when it runs, it asks the moments screen to reload with refresh
 * set to true.
 */
package com.ralretec.banbantong.ui;

final class MomentsRefreshRunnable implements Runnable {
    final MomentsRefreshListener parent;

    MomentsRefreshRunnable(MomentsRefreshListener momentsrefreshlistener) {
        parent = momentsrefreshlistener;
    }

    @Override
    public final void run() {
        parent.activity.loadMoments(true);
    }
}
