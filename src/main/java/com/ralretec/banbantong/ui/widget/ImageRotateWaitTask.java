package com.ralretec.banbantong.ui.widget;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

/**
 * Must not run on mainHandler's own thread. The posted task could never run while that thread
 * waits, so await would block forever.
 */
final class ImageRotateWaitTask implements Runnable {

	/** Access to `CropHelper`. */
	final CropHelper owner;

	/**
	 * Creates a new ImageRotateWaitTask.
	 * 
	 * @param owner
	 *            access to `CropHelper`.
	 */
	ImageRotateWaitTask(CropHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		/**
		 * This blocks until the posted Runnable has actually been executed.
		 */
		CountDownLatch countDownLatch = new CountDownLatch(1);
		Bitmap bitmap = this.owner.bitmap;
		this.owner.mainHandler.post(new BitmapPostTask(this, bitmap,
				countDownLatch));
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			// Interruption is rethrown unchecked, so followUpTask is skipped.
			throw new RuntimeException(e);
		}
		this.owner.followUpTask.run();
	}
}
