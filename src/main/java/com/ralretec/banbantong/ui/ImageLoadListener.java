/*
 * Follows the network load of one pager page. Any ending hides that page's spinner. Only success
 * records the position in the adapter's download tracker, which tells its listener, and then shows
 * the bitmap.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**加载图片监听器*/
final class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ImagePagerAdapter adapter;
	private final ProgressBar progressBar;
	private final int position;
	private final String url;

	ImageLoadListener(ImagePagerAdapter adapter, ProgressBar spinner, int position, String imageUrl) {
		this.adapter = adapter;
		this.progressBar = spinner;
		this.position = position;
		this.url = imageUrl;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// Cancelled and failed loads are never marked, so the save button stays off for that page.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The tracker is read from the adapter when the load completes, so setOnDownloadStatus
		// must have run before any load finishes.
		this.adapter.downloadStatus.markDownloaded(position);
		progressBar.setVisibility(View.GONE);
		if(view != null && loadedImage != null) {
			((ImageView) view).setImageBitmap(loadedImage);
		}
	}
}
