/*
 * Click handler that finishes the owning OpServiceAccountListActivity, whichever view was tapped.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final OpServiceAccountListActivity activity;

    CloseClickListener(OpServiceAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
