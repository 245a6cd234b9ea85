/*
 * Receives image-loader callbacks for one ImageView and acts only when loading completes, showing
 * the bitmap as an oval. Start, failure and cancellation do nothing, so the view keeps whatever it
 * showed before.
 */
package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralretec.banbantong.ui.widget.RoundedImageView;

final class RoundedImageLoadingListener implements ImageLoadingListener {
	final ChatAdapter adapter;
	private final ImageView		imageView;

	RoundedImageLoadingListener(ChatAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	final public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	final public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The cast requires the bound view to be a RoundedImageView, and any other ImageView
		// throws ClassCastException here. The view stored at construction is updated, not the
		// loader's view argument.
		final RoundedImageView rev = (RoundedImageView) imageView;
		rev.setOval(true);
		rev.setImageBitmap(bitmap);
	}

	@Override
	final public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	final public void onLoadingCancelled(String imageUri, View view) {
	}

}
