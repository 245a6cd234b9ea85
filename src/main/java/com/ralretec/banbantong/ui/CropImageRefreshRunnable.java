/*
 * Runnable that asks the media scanner to index the activity's sourcePath so the photo appears in
 * the gallery; it passes no MIME type and no completion callback.
 */
package com.ralretec.banbantong.ui;

import android.media.MediaScannerConnection;

/**
 * 刷新媒体库线程：相机拍摄的原图加入图库
 */
final class CropImageRefreshRunnable implements Runnable {

	final CropImageActivity activity;

	CropImageRefreshRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Scans through the application context, as the activity finishes right after this starts.
		MediaScannerConnection.scanFile(activity.getApplicationContext(),
				new String[] { activity.sourcePath }, null, null);
	}

}
