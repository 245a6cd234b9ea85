/*
 * Updates the crop screen from messages: 2000 and 2001 show and hide the progress bar, 0 returns
 * the saved file's name and path with RESULT_OK and closes with a slide-out animation, and 1
 * reports a failed save. Messages 0 and 1 are sent by CropImageSaveRunnable.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 页面UI交互Handler
 */
final class CropImageHandler extends Handler {

	final CropImageActivity activity;

	CropImageHandler(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 显示加载进度条
		case 2000:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		// 隐藏加载进度条
		case 2001:
			// Removing pending 2000 messages stops a delayed show from making the bar visible
			// again after it is hidden.
			activity.handler.removeMessages(2000);
			activity.progressBar.setVisibility(View.INVISIBLE);
			break;
		// 保存成功
		case 0:
			if (null != activity.saveDialog) {
				activity.saveDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra("dest_file_name", activity.destFileName);
			intent.putExtra("output_file_path", activity.destFilePath);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			// Called right after finish so the slide-out animation is used for this exit.
			activity.overridePendingTransition(0, R.anim.slide_out_to_right1);
			break;
		// 保存失败
		case 1:
			activity.saveDialog.dismiss();
			ToastUtil.show(activity, "图片加载失败，请重试");
			break;
		}
	}

}
