package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.d;

/**
 * Makes the avatar oval once its bitmap has loaded; the other callbacks do nothing.
 */
final class AvatarLoadListener implements d {
    private final AccountViewHolder holder;
	final AccountAdapter adapter;

	AvatarLoadListener (AccountAdapter adapter, AccountViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void a(View view) {

	}

	@Override
	public void a(View view, Bitmap bitmap) {
		// Oval is set before the bitmap so the image is drawn already rounded.
		holder.avatar.setOval(true);
		holder.avatar.setImageBitmap(bitmap);
	}

	@Override
	public void b(View view) {

	}

	@Override
	public void c(View view) {

	}
}
