package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * Loads the bulletin after the current one.
 */
final class BlackboardDownloadClickListener implements View.OnClickListener {
    final BlackboardActivity activity;

    BlackboardDownloadClickListener(BlackboardActivity blackboardActivity) {
        this.activity = blackboardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setBulletinDownload();
        // No bound check is made here; currentPosition + 1 may pass the list end.
        this.activity.loadBulletin(this.activity.currentPosition + 1);
    }
}
