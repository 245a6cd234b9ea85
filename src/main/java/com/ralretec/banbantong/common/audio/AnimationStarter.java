/*
 * Starts an AnimationDrawable when run, so that AudioPlayer can queue the start on the view's
 * message queue instead of calling it inline.
 */
package com.ralretec.banbantong.common.audio;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
	private final AnimationDrawable drawable;
	final AudioPlayer owner;

	AnimationStarter(AudioPlayer audioplayer, AnimationDrawable animationDrawable) {
		this.owner = audioplayer;
		this.drawable = animationDrawable;
	}

	public final void run() {
		drawable.start();
	}
}
