package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * Plays the voice using the activity's shared voice image view.
 */
final class BlackboardVoiceClickListener implements View.OnClickListener {
    final BlackboardVoiceLoadTask loadTask;
    private final String path;

    BlackboardVoiceClickListener(BlackboardVoiceLoadTask blackboardVoiceLoadTask, String str) {
        this.loadTask = blackboardVoiceLoadTask;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        BlackboardActivity.openMedia(this.loadTask.activity, this.loadTask.activity.voiceImageView, this.path);
    }
}
