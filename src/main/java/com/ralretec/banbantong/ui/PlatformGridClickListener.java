package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * Handles the back button and the all-accounts button on the grid screen.
 */
final class PlatformGridClickListener implements View.OnClickListener {
    final OpenPlatformAccountGridActivity activity;

    PlatformGridClickListener(OpenPlatformAccountGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so the same listener instance is shared by both buttons.
        switch (v.getId()) {
            case R.id.titlebar_back:
                activity.finish();
                break;
            case R.id.pois_all_accounts:
                OpenPlatformAccountGridActivity.access$1100(activity);
                break;
            default:
                break;
        }
    }
}
