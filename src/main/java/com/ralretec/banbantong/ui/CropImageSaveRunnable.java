/*
 * Writes the cropped bitmap to destFilePath at the activity's quality and reports to the
 * activity's handler with message 0 on success or 1 on any exception.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;

import com.ralretec.banbantong.common.FileUtils;

/**
 * 保存图片线程
 */
final class CropImageSaveRunnable implements Runnable {

	final CropImageActivity activity;
	private final Bitmap bitmap;

	CropImageSaveRunnable(CropImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		try {
			// 保存图片
			FileUtils.saveBitmap(bitmap, activity.destFilePath,
					activity.quality);
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}

}
