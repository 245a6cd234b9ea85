/*
 * Feeds one page of emoji icons to a grid. The list and its size are taken once at construction,
 * and each cell recycles a holder stored as the view's tag. The cell is drawn as a delete key, a
 * blank cell or an emoji icon, depending on the emoji's id and character.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.Emoji;

import java.util.List;

public final class EmojiGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Fixed at construction, so items added to or removed from the list later do not change
	 * getCount.
	 */
	private int count = 0;

	private List<Emoji> items;

	public EmojiGridAdapter(Context context, List<Emoji> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.count = items.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		EmojiGridItemHolder holder;
		Emoji emoji = items.get(position);
		if (view == null) {
			holder = new EmojiGridItemHolder(this);
			view = inflater.inflate(R.layout.expresssion_gridview_single_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.expressiong_item_icon);
			view.setTag(holder);
		} else {
			holder = (EmojiGridItemHolder) view.getTag();
		}
		// The delete key is identified by its drawable id and shows its icon with no background,
		// whatever its character is.
		if (emoji.getId() == R.drawable.expression_delete) {
			view.setBackgroundDrawable(null);
			holder.icon.setImageResource(emoji.getId());
		} else { 
			// An emoji with no character is a padding cell: both the background and the icon are
			// cleared, so a recycled view shows nothing.
			if (TextUtils.isEmpty(emoji.getCharacter())) {
				view.setBackgroundDrawable(null);
				holder.icon.setImageDrawable(null);
			} else {
				// Stores the emoji on the icon view, so it can be read back from the view itself.
				holder.icon.setTag(emoji);
				holder.icon.setImageResource(emoji.getId());
			}
		}
		return view;
	}
}
