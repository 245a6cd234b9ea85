/*
 * ListView adapter over a replaceable list of AccountProfile; each row shows a rounded avatar and
 * a name. Rows are recycled through a ContactViewHolder stored in the view's tag, and every bind
 * writes both fields so nothing carries over from a previous row. Avatar URLs get a "!200x200.jpg"
 * suffix and load through the caller's ImageLoader and display options. setData swaps the list
 * reference, clear empties the list in place, and both trigger a redraw.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.ui.widget.RoundedImageView;

import java.util.List;

/**
 * Flat contact list showing the avatar and name for each profile.
 */
public final class OpenPlatformAccountAdapter extends BaseAdapter {
	public static final int SEPARATOR_COLOR = Color.rgb(234, 230, 223);
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Held by reference, so clear also empties the list the caller passed in.
	 */
	private List<AccountProfile> dataList;
	private final DisplayImageOptions displayOptions;
	private final com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public OpenPlatformAccountAdapter(Context context, final List<AccountProfile> data,
			com.nostra13.universalimageloader.core.ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.dataList = data;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	public final void clear() {
		// A null list is allowed; the redraw still runs.
		if (dataList != null) {
			dataList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty. getItem still reads the list directly, so a position
		// outside the list throws.
		return dataList == null ? 0 : dataList.size();
	}

	public final List<AccountProfile> getData() {
		return dataList;
	}

	@Override
	public final AccountProfile getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the data changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		if (convertView == null) {
			holder = new ContactViewHolder((byte) 0);
			// Inflated without a parent, so ListView applies its own layout params to the row.
			convertView = inflater
					.inflate(R.layout.item_group_contacts, null);
			holder.avatar = (RoundedImageView) convertView
					.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			// The tag is cast without a check, so every recycled view must come from this
			// adapter's own inflation.
			holder = (ContactViewHolder) convertView.getTag();
		}

		AccountProfile accountProfile = getItem(position);
		if (accountProfile != null) {
			// Avatars are requested at 200x200, and the listener makes them oval once loaded.
			if (!TextUtils.isEmpty(accountProfile.getAvatar())) {
				StringBuilder sb = new StringBuilder(
						accountProfile.getAvatar());
				// Example: a URL ending in "/a.png" is requested as "/a.png!200x200.jpg".
				sb.append("!200x200.jpg");
				imageLoader.displayImage(sb.toString(), holder.avatar,
						displayOptions, new OpenPlatformAvatarLoadListener(this, holder));
			} else {
				// An empty URL is passed through the loader so it replaces any image left from a
				// recycled row.
				imageLoader.displayImage("", holder.avatar,
						displayOptions);
			}
			// A null or empty name shows as blank, which also clears any text from a recycled row.
			if (!TextUtils.isEmpty(accountProfile.getName())) {
				holder.name.setText(accountProfile.getName());
			} else {
				holder.name.setText("");
			}
		} else {
			// A null profile blanks both fields of a recycled row.
			imageLoader.displayImage("", holder.avatar,
					displayOptions);
			holder.name.setText("");
		}
		return convertView;
	}

	public final void setData(List<AccountProfile> data) {
		// Only the reference changes; the old list is left as it was.
		this.dataList = data;
		notifyDataSetChanged();
	}

}
