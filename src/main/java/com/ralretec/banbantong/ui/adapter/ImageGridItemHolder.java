/*
 * Per-cell holder created by an ImageGridAdapter; loaded starts false and ImageGridLoadListener
 * sets it true after a completed load.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Per-cell state; loaded gates whether a tap opens the preview or retries the load.
 */
public final class ImageGridItemHolder {
	final ImageGridAdapter owner;
	public boolean loaded;
	public ImageView imageView;
	ProgressBar progressBar;

	public ImageGridItemHolder(ImageGridAdapter owner) {
		this.owner = owner;
		// The flag starts false, so a tap before any load finishes retries instead of opening the
		// preview.
		loaded = false;

	}

}
