/*
 * Runnable that requests moments for the given last id. It passes the refresh flag to the
 * callback, which uses it to choose how the reply is bound and which progress UI is cleared.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class MomentsLoadTask implements Runnable {
    final MomentsActivity activity;
    private final String lastId;
    private final boolean refresh;

    MomentsLoadTask(MomentsActivity momentsactivity, String s, boolean flag) {
        activity = momentsactivity;
        lastId = s;
        refresh = flag;
    }

    @Override
    public final void run() {
        BanbantongApi.getMomemts(activity, lastId, new MomentsLoadCallback(
                this, refresh));
    }
}
