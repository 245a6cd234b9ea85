package com.ralretec.banbantong.ui.widget;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class BitmapPostTask implements Runnable {

	/** Access to `ImageRotateWaitTask`. */
	final ImageRotateWaitTask parent;

	/** Bitmap to display. */
	private final Bitmap bitmap;

	/** Counted down once the bitmap has been handled. */
	private final CountDownLatch latch;

	/**
	 * Creates a new BitmapPostTask.
	 * 
	 * @param parent
	 *            access to `ImageRotateWaitTask`.
	 * @param bitmap
	 *            Bitmap to display.
	 * @param latch
	 *            counted down once the bitmap has been handled.
	 */
	BitmapPostTask(ImageRotateWaitTask parent, Bitmap bitmap,
			CountDownLatch latch) {
		this.parent = parent;
		this.bitmap = bitmap;
		this.latch = latch;
	}

	@Override
	public final void run() {
		// Swaps only a non-null bitmap that differs from the current one. The view gets the new
		// bitmap before the old one is recycled.
		if ((this.bitmap != this.parent.owner.bitmap) && (this.bitmap != null)) {
			this.parent.owner.imageView.setImageBitmapResetBase(this.bitmap, true);
			this.parent.owner.bitmap.recycle();
			this.parent.owner.bitmap = this.bitmap;
		}
		// Exact float comparison: recentres only at a scale of precisely 1.0.
		if (this.parent.owner.imageView.getScale() == 1.0F) {
			this.parent.owner.imageView.center();
		}
		/** This notifies `ImageRotateWaitTask` that it can continue. */
		this.latch.countDown();
	}
}
