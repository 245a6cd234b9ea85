/*
 * Closes the multi-image preview on a single tap on a photo by casting the view's context to
 * MultiImagePreviewActivity; a view hosted elsewhere would fail that cast.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片单击事件：关闭预览
 */
final class ImageViewTapListener implements PhotoViewAttacher.OnViewTapListener {

	final ImagePagerAdapter adapter;

	ImageViewTapListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onViewTap(View view, float x, float y) {
		// Closes the preview as its close button does, so the removed paths are reported back.
		((MultiImagePreviewActivity) view.getContext()).finishWithResult();
	}

}
