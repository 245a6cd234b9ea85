/*
 * Runnable that starts the given frame animation when it runs, so the start can be posted and run
 * later instead of being called at once.
 */
package com.ralretec.banbantong.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * 启动动画
 * 
 * 
 */
final class BulletinAnimationStarter implements Runnable {
	final SendBulletinActivity activity;
	private final AnimationDrawable drawable;

	BulletinAnimationStarter(SendBulletinActivity activity, AnimationDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		drawable.start();
	}
}
