package com.ralretec.banbantong.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

/**
 * Rotates the owner's bitmap by angle b and swaps the result into the view. The latch is counted
 * down even when rotation throws, so a waiting thread is always released.
 */
final class ImageRotateTask implements Runnable {

	/** Access to the owning `RotateJob`. */
	final RotateJob job;

	/** Angle (in degrees) to rotate the image. */
	private final float b;

	/** Used to notify when rotation is complete. */
	private final CountDownLatch c;

	/**
	 * Creates a new ImageRotateTask.
	 * 
	 * @param paramRotateJob
	 *            access to the owning `RotateJob`.
	 * @param paramFloat
	 *            angle (in degrees) to rotate the image.
	 * @param paramCountDownLatch
	 *            used to notify when rotation is complete.
	 */
	ImageRotateTask(RotateJob rotateJob, float paramFloat,
			CountDownLatch countDownLatch) {
		this.job = rotateJob;
		this.b = paramFloat;
		this.c = countDownLatch;
	}

	@Override
	public final void run() {
		try {
			Matrix matrix = new Matrix();
			matrix.setRotate(this.b);
			// Uses the whole source (origin 0,0, full width and height) with filtering off. For
			// example, a 90-degree turn of a 400x300 bitmap gives 300x400.
			Bitmap localBitmap = Bitmap.createBitmap(this.job.owner.bitmap,
					0, 0,
					this.job.owner.bitmap.getWidth(), this.job.owner.bitmap.getHeight(),
					matrix, false);
			this.job.owner.bitmap = localBitmap;
			this.job.owner.imageView.setCropBitmap(localBitmap);
			// Only the first highlight view takes focus. With none, cropHighlight keeps its
			// previous value.
			if (this.job.owner.imageView.highlights.size() > 0) 
			{
				this.job.owner.cropHighlight = (this.job.owner.imageView.highlights.get(0));
				this.job.owner.cropHighlight.setFocus(true);
			}
		} catch (Exception e) {
		}
		/**
		 * Failures during rotation are ignored; the waiting thread is
		 * released either way.
		 */
		this.c.countDown();
	}
}
