/*
 * Wraps an AnimationDrawable so that its start call is made only when this Runnable executes, not
 * at construction; the activity field is not read here.
 */
package com.ralretec.banbantong.ui;

import android.graphics.drawable.AnimationDrawable;

final class BulletinAnimationRunnable implements Runnable {
    final BulletinActivity activity;
    private final AnimationDrawable animationDrawable;

    BulletinAnimationRunnable(BulletinActivity bulletinActivity, AnimationDrawable animationDrawable) {
        this.activity = bulletinActivity;
        this.animationDrawable = animationDrawable;
    }

    @Override
    public final void run() {
        this.animationDrawable.start();
    }
}
