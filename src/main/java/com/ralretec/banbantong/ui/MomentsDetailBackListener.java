/*
 * Closes the moment-detail screen when clicked, with no result code set.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class MomentsDetailBackListener implements android.view.View.OnClickListener {
    final MomentsDetailActivity activity;

    MomentsDetailBackListener(MomentsDetailActivity momentsdetailactivity) {
        activity = momentsdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
