package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**加载图片监听器*/
final class ImageLoadListener implements com.c.a.b.a.d {
	/**
	 * This holds the page position and url at creation, so after a removal they can refer to a
	 * different index.
	 */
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
	public final void a(View view) {
	}

	@Override
	public final void c(View view) {
		// The spinner is hidden on both non-success callbacks so it never stays visible.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void b(View view) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void a(View view, Bitmap loadedImage) {
		// The tracker is marked before the image is set, so the save button can enable as soon as
		// loading succeeds.
		this.adapter.downloadStatus.markDownloaded(position);
		progressBar.setVisibility(View.GONE);
		if(view != null && loadedImage != null) {
			((ImageView) view).setImageBitmap(loadedImage);
		}
	}
}
