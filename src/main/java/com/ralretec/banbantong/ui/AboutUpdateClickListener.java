/*
 * Handles a tap on the About screen's update entry: it records in AppPreferences that the update
 * hint has been seen, hides the hint view, and then picks an action from the hint's visibility.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.AppUpdateHelper;
import com.ralretec.banbantong.storage.local.AppPreferences;

final class AboutUpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutUpdateClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        AppPreferences.getInstance().setAboutUpdateShown(true);
        this.activity.updateHint.setVisibility(View.GONE);
        // Right after setVisibility(View.GONE) this check is true, so checkUpdate runs and the dialog
        // branch is not reached.
        if (this.activity.updateHint.getVisibility() == 8) {
            AboutActivity.requestServicesInfo(this.activity);
        } else if (this.activity.updateHint.getVisibility() == 0) {
            new AppUpdateHelper(this.activity).showUpdateDialog();
        }
    }
}
