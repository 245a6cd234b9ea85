/*
 * Image-loader callback for account rows. When an avatar finishes loading, it switches the row's
 * RoundedImageView to oval mode and sets the bitmap; start, failure and cancel events do nothing.
 */
package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AvatarLoadListener implements ImageLoadingListener {
    private final AccountViewHolder holder;
	final AccountAdapter adapter;

	AvatarLoadListener (AccountAdapter adapter, AccountViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The target is the holder captured at bind time, not the view argument that the loader
		// passes in.
		holder.avatar.setOval(true);
		holder.avatar.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
