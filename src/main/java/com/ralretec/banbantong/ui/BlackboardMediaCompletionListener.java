/*
 * When a MediaPlayer finishes playback, clears activity.isPlaying and restores the ImageView given
 * at construction through BlackboardActivity.resetPlayIcon, so that the flag and the icon agree
 * again after a clip ends.
 */
package com.ralretec.banbantong.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

final class BlackboardMediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final BlackboardActivity activity;
    private final ImageView imageView;

    BlackboardMediaCompletionListener(BlackboardActivity blackboardActivity, ImageView imageView) {
        this.activity = blackboardActivity;
        this.imageView = imageView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.isPlaying = false;
        BlackboardActivity.resetPlayIcon(this.imageView);
    }
}
