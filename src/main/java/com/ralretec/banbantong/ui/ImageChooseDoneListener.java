/*
 * Done button of the image grid: it calls the static ImageChooseActivity.returnResult with the
 * activity and true and does nothing else.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 类描述： 图片列表按钮事件处理
 */
final class ImageChooseDoneListener implements View.OnClickListener {

	/** 图片列表查看器Activity */
	final ImageChooseActivity imageChooseActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	ImageChooseDoneListener(ImageChooseActivity activity) {
		// Same activity that ImageChooseBackListener targets; the two buttons differ only in the
		// flag they pass.
		this.imageChooseActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		// Done button: same path as ImageChooseBackListener but passes true, so the
		// caller completes the whole selection.
		ImageChooseActivity.returnResult(imageChooseActivity, true);
	}

}
