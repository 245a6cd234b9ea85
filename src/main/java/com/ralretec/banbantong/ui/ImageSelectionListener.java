/*
 * Applies a selection change from the image grid to ImageChooseActivity and refreshes its done
 * text.
 */
package com.ralretec.banbantong.ui;

import java.util.HashSet;

/**
 * 类描述： 选择发生变化事件监听器实现
 */
final class ImageSelectionListener implements SelectionChangeListener {

	/** 图片列表查看器 */
	final ImageChooseActivity imageChooseActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	ImageSelectionListener(ImageChooseActivity activity) {
		this.imageChooseActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralretec.banbantong.ui.SelectionChangeListener#onSelectionChanged
	 * (java.util.HashSet)
	 */
	@Override
	public final void onSelectionChanged(HashSet<ImageInfo> selectedSet) {
		// The activity takes the same set object, not a copy, so later changes to the set show in
		// both places.
		imageChooseActivity.selectedImages = selectedSet;
		ImageChooseActivity.refreshDoneText(imageChooseActivity, selectedSet);
	}

}
