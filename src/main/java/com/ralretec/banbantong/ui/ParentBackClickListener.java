/*
 * Click listener that finishes ParentActivity, whichever view it is attached to.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ParentBackClickListener implements View.OnClickListener {
    final ParentActivity activity;

    ParentBackClickListener(ParentActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
