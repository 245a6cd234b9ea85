/*
 * When a MediaPlayer finishes, it first resets the activity's play state through
 * BulletinActivity.resetPlayState and then stops the animation on the ImageView given at
 * construction through stopAnimation.
 */
package com.ralretec.banbantong.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

final class BulletinMediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final BulletinActivity activity;
    private final ImageView imageView;

    BulletinMediaCompletionListener(BulletinActivity bulletinActivity, ImageView imageView) {
        this.activity = bulletinActivity;
        this.imageView = imageView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        BulletinActivity.resetPlayState(this.activity);
        BulletinActivity.stopAnimation(this.imageView);
    }
}
