package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.d;

/**
 * Shows the progress bar when loading starts and hides it on every other callback; only a
 * delivered bitmap marks the holder as loaded.
 */
final class ImageLoadListener2 implements d {
	final ImageGridAdapter owner;
	private final ImageViewHolder2 holder;
	ImageLoadListener2(ImageGridAdapter owner, ImageViewHolder2 holder) {
		this.owner = owner;
		this.holder = holder;
	}

	public final void a(View view) {
		// 0 and 8 are View.VISIBLE and View.GONE.
		holder.progressBar.setVisibility(0);
	}

	public final void a(View view, Bitmap bitmap) {
		holder.progressBar.setVisibility(8);
		holder.loaded = true;
	}

	public final void b(View view) {
		holder.progressBar.setVisibility(8);
	}

	public final void c(View view) {
		holder.progressBar.setVisibility(8);
	}
}
