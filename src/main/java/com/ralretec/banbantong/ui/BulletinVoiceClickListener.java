/*
 * Opens the stored path through BulletinActivity.openMedia, using activity.curVoiceIcon as it is
 * at click time, so the icon that is current then receives the playback state.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class BulletinVoiceClickListener implements View.OnClickListener {
    final BulletinVoiceLoadTask loadTask;
    private final String path;

    BulletinVoiceClickListener(BulletinVoiceLoadTask bulletinVoiceLoadTask, String str) {
        this.loadTask = bulletinVoiceLoadTask;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        BulletinActivity.openMedia(this.loadTask.activity, this.loadTask.activity.curVoiceIcon, this.path);
    }
}
