/*
 * Keeps the activity, destination path and quality from construction and uses them only once the
 * conversion succeeds. onError only shows a toast and opens nothing.
 */
package com.ralretec.banbantong.common;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.banbantong.ui.RotatingActivity;

/**
 * Opens the rotate screen with a converted gallery picture, like ImageRotateCallback does for the
 * chat. ImageCaptureHelper.sendImage hands it the destination path and the JPEG quality under the
 * names toAccount and sesstionType.
 */
final class UploadCallback implements ImageConvertCallback {

	private final Activity activity;
	private final String destFilePath;
	private final int quality;

	UploadCallback(Activity activity, String destFilePath, int quality) {
		this.activity = activity;
		this.destFilePath = destFilePath;
		this.quality = quality;
	}

	@Override
	public final void onError() {
		ToastUtil.show(activity, "转换图片失败.");
	}

	@Override
	public final void onSuccess(String path) {
		Intent intent = new Intent(activity, RotatingActivity.class);
		// The converted file is the source here, not the original gallery file. is_camera is false
		// because the picture came from the gallery.
		intent.putExtra("src_file_path", path);
		intent.putExtra("is_camera", false);
		intent.putExtra("dest_file_path", destFilePath);
		// -1 keeps the rotate screen's own default quality.
		if (quality != -1) {
			intent.putExtra("quality", quality);
		}
		// Request code 4 brings the finished picture back to the activity.
		activity.startActivityForResult(intent, 4);
	}
}
