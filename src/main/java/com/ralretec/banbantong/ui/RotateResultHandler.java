/*
 * Handles the result of saving the rotated image. Message 0 dismisses any progress dialog, returns
 * the destination name and path as RESULT_OK extras, and closes the screen with a slide-out
 * animation. Message 1 dismisses the dialog and shows a retry toast.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 旋转结果回调
 */
final class RotateResultHandler extends Handler {

	final RotatingActivity activity;

	RotateResultHandler(RotatingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Intent data = new Intent();
			data.putExtra("dest_file_name", activity.destFileName);
			data.putExtra("output_file_path", activity.destFilePath);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
			// The transition override follows finish so that it applies to this activity's exit.
			activity.overridePendingTransition(0, R.anim.slide_out_to_right1);
			break;
		case 1:
			activity.progressDialog.dismiss();
			ToastUtil.show(activity, "图片加载失败，请重试");
			break;
		}
		super.handleMessage(msg);
	}
}
