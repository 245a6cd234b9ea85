/*
 * Plays the stored path through the activity's playRecord, using activity.curPlayIcon as it is at
 * click time, so the icon that is current then receives the playback state.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class BlackboardVoiceClickListener implements View.OnClickListener {
    final BlackboardVoiceLoadTask loadTask;
    private final String path;

    BlackboardVoiceClickListener(BlackboardVoiceLoadTask blackboardVoiceLoadTask, String str) {
        this.loadTask = blackboardVoiceLoadTask;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        this.loadTask.activity.playRecord(this.loadTask.activity.curPlayIcon, this.path);
    }
}
