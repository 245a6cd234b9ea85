package com.ralretec.banbantong.ui.widget;

import java.util.concurrent.CountDownLatch;

/**
 * Background job of CropHelper.rotate: has the main thread rotate the bitmap (ImageRotateTask)
 * and waits until it is done, so MessageRunTask hides the progress bar only afterwards.
 */
final class RotateJob implements Runnable {

	final CropHelper owner;

	/** Angle (in degrees), clockwise. */
	private final float degrees;

	RotateJob(CropHelper owner, float degrees) {
		this.owner = owner;
		this.degrees = degrees;
	}

	@Override
	public final void run() {
		CountDownLatch latch = new CountDownLatch(1);
		owner.mainHandler.post(new ImageRotateTask(this, degrees, latch));
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
