/*
 * Receives ImageDirQueryRunnable's outcome on the thread that created this handler, and always
 * closes the loading dialog first.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.common.ToastUtil;

import java.util.List;

/**
 * 类描述： 消息处理Handler
 */
final class ImageDirListHandler extends Handler {

	/** 图片列表导航Activity */
	final ImageFileDirListActivity dirListActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	ImageDirListHandler(ImageFileDirListActivity activity) {
		this.dirListActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		if (dirListActivity.loadingDialog != null) {
			dirListActivity.loadingDialog.dismiss();
		}
		// what 1 carries the album list for showDirs, empty when no albums were found; what 2
		// reports a query failure with a toast; any other code only closes the dialog.
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			List<ImageDirInfo> result = (List<ImageDirInfo>) msg.obj;
			ImageFileDirListActivity.showDirs(dirListActivity, result);
			break;
		case 2:
			ToastUtil.show(dirListActivity, "获取相册列表失败.");
			break;
		default:
			break;
		}
	}
}
