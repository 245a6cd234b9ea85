/*
 * Writes the activity's rotated bitmap to its destination path at its quality setting. It then
 * signals the activity's handler with 0 on success or 1 on an exception.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.common.FileUtils;

/**
 * 保存旋转后的图片至目标路径
 */
final class ImageSaveTask implements Runnable {

	final RotatingActivity activity;

	ImageSaveTask(RotatingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			FileUtils.saveBitmap(activity.bitmap, activity.destFilePath, activity.quality);
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
