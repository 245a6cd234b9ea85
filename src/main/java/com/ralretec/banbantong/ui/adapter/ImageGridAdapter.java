/*
 * Shows image paths as grid thumbnails loaded through Universal Image Loader with the caller's
 * display options. getView inflates or reuses a row, then getViewHolder starts the load with a
 * fresh load listener. A fresh click listener is bound to the current position and path, so a
 * recycled cell does not keep an earlier item's position. setImages swaps in a new path list and
 * refreshes the grid.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;

import java.util.List;

/**
 * Image grid adapter for showing photo gallery.
 */
public final class ImageGridAdapter extends BaseAdapter {
	private final int cellSize;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private final int thumbSize;
	Context context;
	List<String> imagePaths;

	public ImageGridAdapter(Context context, List<String> imagePaths, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.imagePaths = imagePaths;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.context = context;
		// 60 dp converted to pixels for the current screen density; cellSize takes the same value.
		thumbSize = AppUtils.dipToPx(this.context, 60);
		cellSize = this.thumbSize;
		this.displayOptions = displayOptions;
	}

	public final int getCount() {
		return imagePaths.size();
	}

	public final Object getItem(int position) {
		return imagePaths.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageGridItemHolder holder;
		final String path;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_image_grid, null);
			holder = new ImageGridItemHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridItemHolder) convertView.getTag();
		}
		path = imagePaths.get(position);
		getViewHolder(path, holder);
		holder.imageView.setOnClickListener(new ImageGridClickListener(this, holder, position, path));
		return convertView;
	}

	public final ImageGridItemHolder getViewHolder(String path, ImageGridItemHolder holder) {
		ImageGridLoadListener listener = new ImageGridLoadListener(this, holder);
		if (path.contains("http")) {
			// remote images are loaded through their thumbnail variant
			this.imageLoader.displayImage(path + "!150.jpg", holder.imageView, this.displayOptions, listener);
		} else {
			this.imageLoader.displayImage("file:///" + path, holder.imageView, this.displayOptions, listener);
		}
		return holder;
	}

	/**
	 * Replaces the list reference instead of copying it, so later changes to the passed list
	 * appear at the next refresh.
	 */
	public final void setImages(List<String> images) {
		this.imagePaths = images;
		notifyDataSetChanged();
	}

}
