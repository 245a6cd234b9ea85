/*
 * Closes the personal-info screen. It sets result code 1 first only when the activity recorded an
 * edit, so the caller sees that code only after changes.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class MeInfoBackListener implements View.OnClickListener {
    final MeInfoActivity activity;

    MeInfoBackListener(MeInfoActivity meinfoactivity) {
        activity = meinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.infoChanged) {
            activity.setResult(1);
        }
        activity.finish();
    }
}
