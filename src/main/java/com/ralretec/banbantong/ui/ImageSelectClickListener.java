/*
 * Toggles one image's membership in the adapter's selectedImages on tap, caps the set at
 * maxSelectable, then tells the optional selectListener about the new set and redraws the grid.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

/**
 * 类描述： 图片项点击切换选择状况
 */
final class ImageSelectClickListener implements View.OnClickListener {

	/** 当前图片项信息 */
	private final ImageInfo item;

	/** 图片列表适配器 */
	final ImageGridAdapter adapter;

	/**
	 * 默认构造函数
	 * 
	 * @param adapter
	 * @param item
	 */
	ImageSelectClickListener(ImageGridAdapter adapter, ImageInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Deselecting is always allowed; adding is allowed only while the set is below
		// maxSelectable.
		if (adapter.selectedImages.contains(item)) {
			adapter.selectedImages.remove(item);
		} else {
			// Example: with maxSelectable 9 and 9 images chosen, a tenth tap shows the toast and
			// leaves the set at 9; with maxSelectable 0 nothing can ever be added.
			if (adapter.selectedImages.size() < adapter.maxSelectable) {
				adapter.selectedImages.add(item);
			} else {
				// 达到最大上限，直接返回
				ToastUtil.show(adapter.context, "图片张数已经达到最大上限.");
				// At the limit the set is unchanged, so the listener call and the redraw are
				// skipped.
				return;
			}
		}
		// selectListener may be null; the selection still changes and the grid still redraws.
		if (adapter.selectListener != null) {
			adapter.selectListener.onSelectionChanged(adapter.selectedImages);
		}
		// Redraw so the check marks follow the new set.
		adapter.notifyDataSetChanged();
	}

}
