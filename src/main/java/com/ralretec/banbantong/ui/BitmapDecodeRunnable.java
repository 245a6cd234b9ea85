/*
 * Decodes the image file at path and stores the bitmap on PreviewActivity. It then reports to
 * previewHelper with what 0 when decoding returns and what 1 when it throws.
 */
package com.ralretec.banbantong.ui;

import android.graphics.BitmapFactory;

/**
 * Bitmap解析线程
 */
final class BitmapDecodeRunnable implements Runnable {
	final PreviewActivity activity;
	private final String path;
	
	BitmapDecodeRunnable(PreviewActivity previewActivity, String str) {
		activity = previewActivity;
		path = str;
	}

	@Override
	public void run() {
		try {
			// BitmapFactory.decodeFile returns null for an unreadable file instead of throwing, so
			// message 0 can arrive with a null bitmap.
			activity.bitmap = BitmapFactory.decodeFile(path);
			activity.previewHelper.obtainMessage(0).sendToTarget();
		} catch (Throwable e) {
			activity.previewHelper.obtainMessage(1).sendToTarget();
		}
	}
}
