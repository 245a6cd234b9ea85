/*
 * Forwards moments push news to the moments screen. Whether one item or a whole list arrives, the
 * screen only refreshes its news tip and the payload itself is ignored.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.MomentsPushNews;

import java.util.List;

final class MomentsUpdateListener implements NewsListener {
    final MomentsActivity activity;

    MomentsUpdateListener(MomentsActivity momentsactivity) {
        activity = momentsactivity;
    }

    @Override
    public final void onNewsListReceived(List<MomentsPushNews> list) {
        activity.updateNewsTip();
    }

    @Override
    public final void onNewsReceived(MomentsPushNews momentspushnews) {
        activity.updateNewsTip();
    }
}
