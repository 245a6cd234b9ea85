/*
 * Receives the bitmap-loading result. On message 0 with a decoded bitmap it shows the image;
 * otherwise it sets the rotate step as the result code and closes the screen.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.R;

/**
 * 旋转图片加载完毕后监听器
 */
final class RotatingBitmapHandler extends Handler {

	final RotatingActivity activity;

	RotatingBitmapHandler(RotatingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0 && activity.bitmap != null) {
			activity.imageView.setImageBitmap(activity.bitmap);
		} else {
			activity.setResult(activity.rotateStep, null);
			activity.finish();
			activity.overridePendingTransition(0, R.anim.slide_out_to_right1);
		}
	}
}
