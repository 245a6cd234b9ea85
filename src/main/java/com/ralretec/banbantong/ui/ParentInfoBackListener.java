/*
 * Click listener that finishes ParentInfoActivity, whichever view it is attached to.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ParentInfoBackListener implements View.OnClickListener {
    final ParentInfoActivity activity;

    ParentInfoBackListener(ParentInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
