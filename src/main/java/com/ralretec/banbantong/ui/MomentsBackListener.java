/*
 * Closes the moments screen when clicked; no result code is set.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class MomentsBackListener implements android.view.View.OnClickListener {
    final MomentsActivity activity;

    MomentsBackListener(MomentsActivity momentsactivity) {
        activity = momentsactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
