package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.d;

/**
 * FIT_XY fills the frame while a cover is loading or has failed. CENTER_CROP is applied after a
 * bitmap has arrived, so the image keeps its aspect ratio.
 */
final class ImageScaleListener
		implements d {
	ImageScaleListener(ChatAdapter chatAdapter) {
		this.chatAdapter = chatAdapter;
	}

	final ChatAdapter chatAdapter;

	@Override
	public final void a(View view) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public final void a(View view, Bitmap paramBitmap) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public final void b(View view) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public final void c(View view) {
		if (view != null)
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}
}
