/*
 * Lists members in two row layouts chosen by record type: a category layout for type 1 and a
 * friend layout for type 2. Each row recycles a MemberViewHolder kept in the view's tag. The
 * avatar is reset to a placeholder before a resized image is requested from the shared
 * ImageLoader. setData swaps the whole list and redraws.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.model.MemberRecord;

import java.util.List;

public final class MemberAdapter extends BaseAdapter {

	private List<MemberRecord> items;
	private LayoutInflater inflater;
	private DisplayImageOptions typeZeroOptions;
	private DisplayImageOptions typeOneOptions;
	private ImageLoader imageLoader;
	
	public MemberAdapter(Context context, List<MemberRecord> items, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
		// Both types get their own cache-only options object, built the same way.
		typeZeroOptions = ImageLoaderHelper.createCacheOnlyOptions();
		typeOneOptions = ImageLoaderHelper.createCacheOnlyOptions();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MemberRecord getItem(int position) {
		return items.get(position);
	}
	
    @Override
    public long getItemId(int position) {
        return position;
    }
	
	/**
	 * Maps record type 1 to view type 0 and type 2 to view type 1. Any other type falls to
	 * BaseAdapter's default of 0, so it is drawn as a category row. This keeps every result inside
	 * the range given by getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		switch (getItem(position).getType()) {
		case 1:
			return 0;
		case 2:
			return 1;
		default:
			return super.getItemViewType(position);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null for a type outside the two cases and is then passed as null to displayImage.
		DisplayImageOptions options = null;
		int type = getItemViewType(position);
		MemberViewHolder holder;
		if (convertView == null) {
			holder = new MemberViewHolder();
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.joined_category_item, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.category_avatar);
				holder.name = (TextView) convertView.findViewById(R.id.category_name);
				holder.nickname = (TextView) convertView.findViewById(R.id.category_nickname);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.joined_friend_item, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.friend_avatar);
				holder.name = (TextView) convertView.findViewById(R.id.friend_name);
				holder.nickname = (TextView) convertView.findViewById(R.id.friend_nickname);
				holder.divider = convertView.findViewById(R.id.divider);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		// Only friend rows have a divider. It is hidden on the last row, so with 5 items the row
		// at position 4 has none.
		if (holder.divider != null) {
			if (position == getCount() -1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		MemberRecord item = getItem(position);
		// Null name and nickname become empty strings, so the fallbacks below only need an
		// emptiness test.
		String name = item.getName() != null ? item.getName() : "";
		String nickname = item.getNickname() != null ? item.getNickname() : "";
		switch (type) {
		case 0:
			options = typeZeroOptions;
			// The placeholder is set first, because a recycled row would otherwise show the
			// previous member's picture until the new one loads.
			holder.avatar.setImageResource(R.drawable.default_classroom_pic);
			break;
		case 1:
			options = typeOneOptions;
			holder.avatar.setImageResource(R.drawable.default_avatar);
			break;
		default:
			break;
		}
		String avatar = item.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			// The size suffix is appended to the stored avatar value, for example "abc" becomes
			// "abc!200.jpg".
			String url = new StringBuilder(String.valueOf(avatar)).append("!200.jpg").toString();
			imageLoader.displayImage(url, holder.avatar, options);
		}
		holder.name.setText(name);
		// A member with no name shows the nickname in the name field instead.
		if (TextUtils.isEmpty(name)) {
			holder.name.setText(nickname);
		}
		String memberNicName=item.getNickname();		
		// Any nickname containing 班主任 is shortened to exactly that word; other nicknames are shown
		// unchanged.
		if(!TextUtils.isEmpty(memberNicName)&&memberNicName.contains("班主任")){
			holder.nickname.setText("班主任");
		}else{
			holder.nickname.setText(nickname);
			
		}
		return convertView;
	}
	
	/**
	 * Replaces the backing list outright and redraws the list.
	 */
	public void setData(List<MemberRecord> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
}
