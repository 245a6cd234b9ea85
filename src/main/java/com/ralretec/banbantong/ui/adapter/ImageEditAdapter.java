/*
 * Keeps an editable list of ImageItem entries shown as rounded thumbnails. addImage and
 * removeImage change the list, report the new size to the registered ImageChangeListener and then
 * refresh the views. getView shows each item's bitmap and reuses the holder stored on recycled
 * rows.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public final class ImageEditAdapter extends BaseAdapter {
	private ImageChangeListener listener;
	private List<ImageItem> images = new ArrayList<ImageItem>();
	private LayoutInflater inflater;

	public ImageEditAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	private void notifyCountChanged(int count) {
		if (this.listener != null) {
			this.listener.onImageCountChanged(count);
		}
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException before any notification is sent.
	 */
	public final void removeImage(int index) {
		this.images.remove(index);
		notifyCountChanged(this.images.size());
		notifyDataSetChanged();
	}

	public final void addImage(ImageItem image) {
		this.images.add(image);
		notifyCountChanged(this.images.size());
		notifyDataSetChanged();
	}

	public final int getCount() {
		return this.images.size();
	}

	/**
	 * Returns the adapter's own list, so changes made through it notify neither the listener nor
	 * the views.
	 */
	public final List<ImageItem> getImages() {
		return this.images;
	}

	public final Object getItem(int index) {
		return this.images.get(index);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageEditViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_image_edit, null);
			holder = new ImageEditViewHolder(this);
			holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.edit_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageEditViewHolder) convertView.getTag();
		}
		if (this.images.get(position).getBitmap() != null) {
			holder.imageView.setImageBitmap(this.images.get(position).getBitmap());
		}
		return convertView;
	}

	/**
	 * Only one listener is kept: a new call replaces it, and null turns count notification off.
	 */
	public final void setOnImageChangeListener(ImageChangeListener listener) {
		this.listener = listener;
	}
}
