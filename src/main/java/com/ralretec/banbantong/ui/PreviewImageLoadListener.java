/*
 * Feeds Universal Image Loader callbacks into PreviewActivity's fields. The progress bar shows
 * while loading; on success the bitmap and the screen metrics are handed to the activity, which
 * fits and centers the image into imageMatrix before the matrix is applied and imageReady is set.
 * All state lives on the activity; this listener only writes it and calls its layout methods.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

final class ImageGridLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final PreviewActivity activity;
	
	ImageGridLoadListener(PreviewActivity previewActivity) {
		activity = previewActivity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The display metrics must be read before fitImage and centerImage, which lay the bitmap
		// out against the screen size.
		activity.progressBar.setVisibility(View.GONE);
		activity.bitmap = bitmap;
		activity.displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(activity.displayMetrics);
		activity.fitImage();
		activity.centerImage();
		// The matrix is applied only after fitting and centering, so the first frame already shows
		// the final layout.
		activity.imageView.setImageMatrix(activity.imageMatrix);
    	// imageReady is set last, only after the bitmap, the metrics and the matrix are all in
    	// place.
    	activity.imageReady = true;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// A failed load clears imageReady, so actions that depend on the image stay off.
		ToastUtil.show(activity, "下载失败，请稍后再试！");
		activity.progressBar.setVisibility(View.GONE);
		activity.imageReady = false;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
