/*
 * Runnable that asks the media scanner to index the activity's srcFilePath so the photo appears in
 * the gallery; no MIME type or completion callback is given.
 */
package com.ralretec.banbantong.ui;

import android.media.MediaScannerConnection;

/**
 * 刷新媒体库线程：相机拍摄的原图加入图库
 */
final class ImageSaveRunnable implements Runnable {

	final RotatingActivity activity;

	ImageSaveRunnable(RotatingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Scans through the application context, as the activity finishes right after this starts.
		MediaScannerConnection.scanFile(activity.getApplicationContext(),
				new String[] { activity.srcFilePath }, null, null);
	}

}
