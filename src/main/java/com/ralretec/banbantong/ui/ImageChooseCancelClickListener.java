/*
 * Leaves the image grid on cancel and reports the cancel through an extra rather than through the
 * result code.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 类描述： 关闭图片列表按钮事件
 */
final class ImageChooseCancelClickListener implements View.OnClickListener {

	/** 图片列表查看器Activity */
	final ImageChooseActivity imageChooseActivity;

	/**
	 * 默认构造函數
	 * 
	 * @param activity
	 */
	ImageChooseCancelClickListener(ImageChooseActivity activity) {
		this.imageChooseActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		Intent data = new Intent();
		data.putExtra("cancel", true);
		// RESULT_OK is used even for a cancel, so the receiving activity must read the cancel flag
		// to tell a cancel from a finished choice.
		imageChooseActivity.setResult(Activity.RESULT_OK, data);
		imageChooseActivity.finish();
	}
}
