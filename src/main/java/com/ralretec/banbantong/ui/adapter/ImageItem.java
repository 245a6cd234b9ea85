/*
 * Holds one image's id, URL and optional decoded bitmap. ImageEditAdapter reads only the bitmap
 * and skips setting the image when it is null.
 */
package com.ralretec.banbantong.ui.adapter;

import android.graphics.Bitmap;

public final class ImageItem {
	private String id;
	private String imageUrl;
	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	public final String getId() {
		return this.id;
	}

	public final String getImageUrl() {
		return this.imageUrl;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
