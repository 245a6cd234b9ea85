/*
 * Closes the album list when the close button is tapped; no result data is set here, so the caller
 * receives whatever result the activity already holds.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 类描述： 关闭目录、退出选择
 */
final class DirListCloseClickListener implements View.OnClickListener {

	/** 图片列表导航Activity */
	final ImageFileDirListActivity dirListActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	DirListCloseClickListener(ImageFileDirListActivity activity) {
		this.dirListActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		dirListActivity.finish();
	}

}
