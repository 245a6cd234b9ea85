/*
 * Closes the About screen when the bound view is tapped, by calling finish on the held
 * AboutActivity.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class AboutFinishClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFinishClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
