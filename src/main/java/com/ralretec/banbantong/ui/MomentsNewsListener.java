/*
 * Opens the moments news list with request code 2, which the moments screen's result handling can
 * tell apart from the write-moment launch with code 1.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class MomentsNewsListener implements android.view.View.OnClickListener {
    final MomentsActivity activity;

    MomentsNewsListener(MomentsActivity momentsactivity) {
        activity = momentsactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, MomentsNewsListActivity.class);
        activity.startActivityForResult(intent, 2);
    }
}
