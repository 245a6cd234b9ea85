package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.d;

/**
 * Makes the message avatar oval once its bitmap has loaded; the other callbacks do nothing.
 */
final class MessageAvatarLoadListener implements d {
    final MessageAdapter adapter;
	private final MessageViewHolder holder;

	MessageAvatarLoadListener (MessageAdapter adapter, MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void a(View view) {

	}

	@Override
	public void a(View view, Bitmap bitmap) {
		// Oval is set before the bitmap so it is drawn rounded.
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
