/*
 * Receives ImageQueryRunnable's outcome on the thread that created this handler, and closes the
 * loading dialog before acting on it.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.common.ToastUtil;

import java.util.List;

/**
 * 类描述： 图片列表消息处理Handler
 */
final class ImageChooseHandler extends Handler {

	/** 图片列表查看器Activity */
	final ImageChooseActivity imageChooseActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	ImageChooseHandler(ImageChooseActivity activity) {
		this.imageChooseActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		if (imageChooseActivity.loadingDialog != null) {
			imageChooseActivity.loadingDialog.dismiss();
		}
		// what 1 carries the List<ImageInfo> that was found, possibly empty, and shows it; what 2
		// means the query threw, and shows a failure toast.
		switch (msg.what) {
		case 1:
			List<ImageInfo> result = (List<ImageInfo>) msg.obj;
			ImageChooseActivity.showImages(imageChooseActivity, result);
			break;
		case 2:
			ToastUtil.show(imageChooseActivity, "获取图片失败.");
			break;
		default:
			break;
		}
	}
}
