/*
 * Click listener for OpenPlatformHistoryActivity that finishes it only for the header's left part.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class HistoryClickListener implements View.OnClickListener {
    final OpenPlatformHistoryActivity activity;

    HistoryClickListener(OpenPlatformHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            // This case falls out of the switch to the finish call, while every other id has
            // already returned.
            case R.id.layout_header_left_part:
        }
        this.activity.finish();
    }
}
