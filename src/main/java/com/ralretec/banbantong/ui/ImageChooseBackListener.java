/*
 * Back button of the image grid; all the work of returning the chosen images is done by the static
 * ImageChooseActivity.returnResult, which receives the activity and false.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 类描述： 图片列表按钮事件处理程序
 */
final class ImageChooseBackListener implements View.OnClickListener {

	/** 图片列表查看器Activity */
	final ImageChooseActivity imageChooseActivity;

	/**
	 * 默认构造函數
	 * 
	 * @param activity
	 */
	ImageChooseBackListener(ImageChooseActivity activity) {
		// The only state the listener keeps; it reads nothing else when clicked.
		this.imageChooseActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		// Back button: returns the selection with is_add_completed false, unlike
		// ImageChooseDoneListener, which passes true.
		ImageChooseActivity.returnResult(imageChooseActivity, false);
	}
}
