package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one icon plus label row.
 */
final class ImageTextHolder {
	ImageView icon;
	TextView label;

	private ImageTextHolder() {

	}

	/**
	 * The byte parameter is ignored; it only exposes the private constructor.
	 */
	ImageTextHolder(byte unused) {
		this();
	}

}
