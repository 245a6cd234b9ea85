/*
 * Runnable that requests the details of one shared moment by its id. The callback reaches the
 * detail screen through this task's activity field.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class MomentsDetailLoadTask implements Runnable {
    final MomentsDetailActivity activity;
    private final String shareId;

    MomentsDetailLoadTask(MomentsDetailActivity momentsdetailactivity, String s) {
        activity = momentsdetailactivity;
        shareId = s;
    }

    @Override
    public final void run() {
        BanbantongApi.getMomentsDetail(activity, shareId, new MomentsDetailLoadCallback(this));
    }

}
