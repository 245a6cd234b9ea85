package com.ralretec.banbantong.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

/**
 * State and jobs of the crop screen: the bitmap being cropped, its CropImageView and the chosen
 * CropHighlight. Loading and rotating run on a background thread through MessageRunTask, which
 * sends 2000 (show progress) and 2001 (hide progress) to mainHandler.
 */
public final class CropHelper {

	final CropImageView imageView;

	/** The screen's handler; runs the view work and shows/hides the progress bar. */
	final Handler mainHandler;

	/** The bitmap being cropped, as rotated so far. */
	Bitmap bitmap;

	/** The highlight whose area crop() cuts out. */
	CropHighlight cropHighlight;

	/** Set once cropping started; the view then ignores touches. */
	boolean saving;

	/** True while the user must pick one of several highlights by touch. */
	boolean waitingToPick;

	/** Run by ImageRotateWaitTask once the bitmap is shown: puts the crop area on it. */
	final Runnable followUpTask = new Runnable() {
		@Override
		public void run() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					imageView.setCropBitmap(bitmap);
					cropHighlight = imageView.highlights.get(0);
				}
			});
		}
	};

	public CropHelper(Activity activity, CropImageView imageView, Handler mainHandler) {
		this.imageView = imageView;
		this.mainHandler = mainHandler;
		imageView.setCropImage(this);
	}

	/**
	 * Shows the bitmap with a crop area on it.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		startBackgroundJob("load", new ImageRotateWaitTask(this));
	}

	/**
	 * Turns the bitmap clockwise by the angle; the crop area starts over.
	 */
	public void rotate(float degrees) {
		startBackgroundJob("rotate", new RotateJob(this, degrees));
	}

	/**
	 * The part of the bitmap inside the crop area (the whole bitmap before one is set).
	 */
	public Bitmap crop() {
		saving = true;
		if (cropHighlight == null) {
			return bitmap;
		}
		Rect r = cropHighlight.getCropRect();
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	private void startBackgroundJob(String label, Runnable job) {
		new Thread(new MessageRunTask(this, label, job, mainHandler)).start();
	}
}
