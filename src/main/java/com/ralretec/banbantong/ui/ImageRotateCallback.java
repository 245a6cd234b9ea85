/*
 * Receives the result of converting a picked image. On failure it shows a toast; on success it
 * starts RotatingActivity with request code 4, passing the converted file path, the destination
 * name and path, and is_camera false.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.banbantong.common.ImageConvertCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class ImageRotateCallback implements ImageConvertCallback {

	final ChatBaseActivity activity;
	private final Activity context;
	private final String destFileName;
	private final String destFilePath;
	private final int quality;

	ImageRotateCallback(ChatBaseActivity context, Activity activity, String destFileName, String destFilePath,
			int quality) {
		this.activity = context;
		this.context = activity;
		this.destFileName = destFileName;
		this.destFilePath = destFilePath;
		this.quality = quality;
	}

	@Override
	public final void onError() {
		ToastUtil.show(context, "转换图片失败.");
	}

	@Override
	public final void onSuccess(String filePath) {
		Intent intent = new Intent(context, RotatingActivity.class);
		intent.putExtra("src_file_path", filePath);
		intent.putExtra("is_camera", false);
		intent.putExtra("dest_file_name", destFileName);
		intent.putExtra("dest_file_path", destFilePath);
		// A quality of -1 leaves the quality extra out of the intent.
		if (quality != -1) {
			intent.putExtra("quality", 80);
		}
		context.startActivityForResult(intent, 4);
	}
}
