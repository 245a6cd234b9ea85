/*
 * Holds one edit row's image view, kept as the row's tag, and the adapter that created it.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.ui.widget.RoundAngleImageView;

final class ImageEditViewHolder {
	RoundAngleImageView imageView;
	final ImageEditAdapter owner;

	ImageEditViewHolder(ImageEditAdapter owner) {
		this.owner = owner;
	}

}
