/*
 * Tap handler for one image grid cell. It reads the holder's loaded flag at click time, which
 * ImageGridLoadListener sets, and either opens PreviewActivity with from_activity 3 and the path,
 * or passes the captured path back to the adapter's getViewHolder to load again.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.ui.PreviewActivity;

/**
 * Opens the preview only once the holder reports a loaded image; until then a tap starts another
 * load.
 */
final class ImageGridClickListener implements View.OnClickListener {
	final ImageGridAdapter owner;
	private final ImageGridItemHolder holder;
	private final int position;
	private final String imagePath;
	ImageGridClickListener(ImageGridAdapter owner, ImageGridItemHolder holder, int position, String imagePath) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
		this.imagePath = imagePath;
	}

	public final void onClick(View view) {
		// On a retry the captured imagePath is used, so the cell reloads the image it was bound
		// to.
		if (this.holder.loaded) {
			Intent intent = new Intent(this.owner.context, PreviewActivity.class);
			intent.putExtra("from_activity", 3);
			// Reads the path from the adapter's current list by position, not the captured path,
			// so if the list is swapped after binding the two can differ.
			intent.putExtra("image_path", this.owner.imagePaths.get(this.position));
			this.owner.context.startActivity(intent);
		} else {
			// image not loaded yet: retry loading it
			this.owner.getViewHolder(this.imagePath, this.holder);
		}
	}
}
