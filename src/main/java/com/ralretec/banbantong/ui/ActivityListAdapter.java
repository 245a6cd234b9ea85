/*
 * Feeds ActivityInfo records to a list view in NewCreditsMarketActivity, using that activity's
 * context, image loader and display options. Each row is inflated once and then reused through an
 * ActivityViewHolder kept in the view tag. setData either replaces the backing list or appends to
 * it, and then notifies the view.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ActivityInfo;

import java.util.List;

public final class ActivityListAdapter extends BaseAdapter {

	/**
	 * Any mode other than 1 adds to this list, so a mode 1 call must come first to give it a list.
	 */
	private List<ActivityInfo> items = null;
	
	final NewCreditsMarketActivity activity;

	public ActivityListAdapter(NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取Item布局
	 */
	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		ActivityViewHolder activityViewHolder = null;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (view == null) {
			activityViewHolder = new ActivityViewHolder(this);
			view = View.inflate(activity.context, R.layout.credit_market_activity_list_item, null);
			activityViewHolder.icon = (ImageView) view
					.findViewById(R.id.icon);
			activityViewHolder.title = (TextView) view
					.findViewById(R.id.title);
			activityViewHolder.content = (TextView) view
					.findViewById(R.id.content);
			view.setTag(activityViewHolder);
		} else {
			activityViewHolder = (ActivityViewHolder) view.getTag();
		}
		// 对Item子View进行赋值
		activityViewHolder.icon.setImageResource(-1);
		// A null image becomes an empty string, so the TextUtils.isEmpty check covers both cases
		// and no load starts for such rows.
		String url = "";
		if (items.get(position).getImage() != null) {
			url = items.get(position).getImage();
		}
		if (!TextUtils.isEmpty(url)) {
			// The image is requested with a fixed suffix appended to the stored url.
			activity.imageLoader.displayImage(url + "!200x200.jpg", activityViewHolder.icon,
					activity.displayOptions);
		}
		activityViewHolder.title.setText(items.get(position).getActivityName());
		activityViewHolder.content.setText(items.get(position)
				.getActivityContent());
		return view;
	}

	/**
	 * 数据绑定
	 */
	public final void setData(List<ActivityInfo> items, int mode) {
		// Mode 1 keeps the caller's list object itself as the backing list. Any other mode appends
		// non-empty input and ignores null or empty input, but the view is still notified.
		if (mode == 1) {
			this.items = items;
		} else {
			if (items != null && items.size() > 0) {
				this.items.addAll(items);
			}
		}
		notifyDataSetChanged();
	}

}
