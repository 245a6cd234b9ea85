/*
 * Image loader callbacks for one grid cell. They toggle the cell's progress bar and set
 * holder.loaded once a bitmap arrives, and ImageGridClickListener reads that flag to choose
 * between preview and retry. A failed or cancelled load leaves loaded as it was, so a cell that
 * never loaded retries on the next tap.
 */
package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the progress bar when loading starts and hides it on every other callback; only a
 * delivered bitmap marks the holder as loaded.
 */
final class ImageGridLoadListener implements ImageLoadingListener {
	final ImageGridAdapter owner;
	private final ImageGridItemHolder holder;
	ImageGridLoadListener(ImageGridAdapter owner, ImageGridItemHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	public final void onLoadingStarted(String imageUri, View view) {
		// 0 and 8 are View.VISIBLE and View.GONE.
		holder.progressBar.setVisibility(View.VISIBLE);
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		holder.progressBar.setVisibility(View.GONE);
		// Nothing here sets it back to false, so once true it stays true even if a later reload
		// fails.
		holder.loaded = true;
	}

	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.progressBar.setVisibility(View.GONE);
	}

	public final void onLoadingCancelled(String imageUri, View view) {
		holder.progressBar.setVisibility(View.GONE);
	}
}
