package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load listener that shows the loaded avatar as an oval in the row it was started for.
 */
final class OpenPlatformAvatarLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final OpenPlatformAccountAdapter owner;
	private final ContactViewHolder holder;

	OpenPlatformAvatarLoadListener(final OpenPlatformAccountAdapter accountAdapter,
			ContactViewHolder holder) {
		this.owner = accountAdapter;
		this.holder = holder;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View v) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
		// The holder is captured when the load starts; if the row is recycled before the load
		// ends, the bitmap goes into the reused view.
		holder.avatar.setOval(true);
		holder.avatar.setImageBitmap(bitmap);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View v, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View v) {
	}

}
