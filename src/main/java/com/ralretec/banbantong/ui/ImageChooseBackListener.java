package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 类描述： 图片列表按钮事件处理程序
 */
final class ImageChooseReloadClickListener implements View.OnClickListener {

	/** 图片列表查看器Activity */
	final ImageChooseActivity imageChooseActivity;

	/**
	 * 默认构造函數
	 * 
	 * @param activity
	 */
	ImageChooseReloadClickListener(ImageChooseActivity activity) {
		this.imageChooseActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		// Reload button: calls reload(false), unlike ImageChooseReloadAllClickListener, which
		// passes true.
		imageChooseActivity.reload(false);
	}
}
