/*
 * Backs a grid of image URLs, reusing row views through an ImageViewHolder tag. Entries starting
 * with http are loaded through the shared image loader. Anything else, including empty or missing
 * entries, shows the add icon, and a null list counts as empty.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;

import java.util.List;

public final class ImageUrlAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> urls;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ImageUrlAdapter(Context context, List<String> list,
			com.nostra13.universalimageloader.core.ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.inflater = LayoutInflater.from(context);
		this.urls = list;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public final int getCount() {
		if (this.urls != null)
			return this.urls.size();
		return 0;
	}

	@Override
	public final String getItem(int position) {
		// Returns null instead of throwing for a null list or an index outside 0 to size-1;
		// getView then treats that null as a non-URL entry and shows the add icon.
		if (this.urls != null && position >= 0 && position < this.urls.size())
			return this.urls.get(position);
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder((byte) 0);
			convertView = inflater
					.inflate(R.layout.item_image_url, null);
			holder.image = ((ImageView) convertView.findViewById(R.id.image));
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		String item = getItem(position);
		if (!TextUtils.isEmpty(item) && item.startsWith("http")) {
			// A URL u is loaded as u + "!200x200.jpg"; the else branch resets recycled images to
			// the add icon.
			StringBuilder sb = new StringBuilder(item);
			sb.append("!200x200.jpg");
			imageLoader.displayImage(sb.toString(), holder.image, displayOptions);
		} else {
			holder.image.setImageResource(R.drawable.icon_add_ambitus);
		}
		return convertView;
	}

}
