/*
 * Runs as a Runnable that decodes the activity's source image, bounded by the given width and
 * height, into the activity's shared bitmap field. It then signals the handler with message 0 on
 * success or message 1 on any throwable.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;

import com.ralretec.banbantong.common.FileUtils;

/**
 * 加载旋转的图片
 */
final class BitmapRotateTask implements Runnable {

	final RotatingActivity activity;
	private final int maxWidth;
	private final int maxHeight;
	private final Handler resultHandler;

	BitmapRotateTask(RotatingActivity activity, int maxWidth, int maxHeight, Handler handler) {
		this.activity = activity;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.resultHandler = handler;
	}

	@Override
	public final void run() {
		try {
			activity.bitmap = FileUtils.getBitmapFromFile(activity.srcFilePath, maxWidth, maxHeight);
			resultHandler.obtainMessage(0).sendToTarget();
		} catch (Throwable e) {
			resultHandler.obtainMessage(1).sendToTarget();
		}
	}
}
