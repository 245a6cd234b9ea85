/*
 * Opens the write-moment screen with request code 1, so the moments screen can tell its result
 * apart from the news list launch, which uses 2.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class MomentsWriteListener implements android.view.View.OnClickListener {
    final MomentsActivity activity;

    MomentsWriteListener(MomentsActivity momentsactivity) {
        activity = momentsactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, WriteMomentActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
