/*
 * Sets the scale type of the card cover image in ChatAdapter as the image loads. FIT_XY stretches
 * the placeholder while loading, after a failure or on cancel, and CENTER_CROP fills the frame
 * once the real bitmap arrives. Each callback checks the view for null before casting it to
 * ImageView.
 */
package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageScaleListener
		implements ImageLoadingListener {
	ImageScaleListener(ChatAdapter chatAdapter) {
		this.chatAdapter = chatAdapter;
	}

	final ChatAdapter chatAdapter;

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}
}
