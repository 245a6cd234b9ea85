/*
 * Wraps an AnimationDrawable so that its start call happens only when this Runnable is executed,
 * not when it is built; the activity field is not read here.
 */
package com.ralretec.banbantong.ui;

import android.graphics.drawable.AnimationDrawable;

final class BlackboardAnimationRunnable implements Runnable {
    final BlackboardActivity activity;
    private final AnimationDrawable animationDrawable;

    BlackboardAnimationRunnable(BlackboardActivity blackboardActivity, AnimationDrawable animationDrawable) {
        this.activity = blackboardActivity;
        this.animationDrawable = animationDrawable;
    }

    @Override
    public final void run() {
        this.animationDrawable.start();
    }
}
