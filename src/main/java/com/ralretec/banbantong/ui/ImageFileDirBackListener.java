/*
 * Back button of the image folder list; all the work, including carrying back the chosen images,
 * is done in the activity's finishWithSelection.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 类描述： 返回按钮事件处理，带回已选中的图片
 */
final class ImageFileDirBackListener implements View.OnClickListener {

	/** 图片列表导航Activity */
	final ImageFileDirListActivity dirListActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	ImageFileDirBackListener(ImageFileDirListActivity activity) {
		// The only state; the listener reads nothing else.
		this.dirListActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		// Back button: returns the current selection, as the back key does.
		dirListActivity.finishWithSelection();
	}

}
