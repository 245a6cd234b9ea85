/*
 * Caches the single ImageView of an ImageUrlAdapter row, stored as the row's tag.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;

final class ImageViewHolder {
	ImageView image;

	private ImageViewHolder() {

	}

	ImageViewHolder(byte unused) {
		this();
	}

}
