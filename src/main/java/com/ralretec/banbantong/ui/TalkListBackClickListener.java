/*
 * Closes the talk list screen when the bound view is tapped. It keeps no state besides the
 * activity reference.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class TalkListBackClickListener implements View.OnClickListener {
    final TalkListActivity activity;

    TalkListBackClickListener(TalkListActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
