package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 类描述： 重新加载目录列表按钮事件处理
 */
final class DirListRefreshClickListener implements View.OnClickListener {

	/** 图片列表导航Activity */
	final ImageFileDirListActivity dirListActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	DirListRefreshClickListener(ImageFileDirListActivity activity) {
		this.dirListActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		// Refresh button; hands the whole reload to loadDirs.
		dirListActivity.loadDirs();
	}

}
