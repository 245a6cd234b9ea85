package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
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
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.EmojiManager;
import com.ralretec.banbantong.storage.db.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 *
 */
public final class MessageListAdapter extends BaseAdapter {
	
	private Context context;

	private LayoutInflater inflater;

	private List<InboxMessage> items;
    
    MessageActionListener listener;
    
    private DisplayImageOptions options;
    
    private ImageLoader imageLoader;
    
	/**
	 * All three placeholder images share one drawable id, which line 459 also uses as the fallback
	 * icon.
	 */
	public MessageListAdapter(Context context, List<InboxMessage> items, ImageLoader imageLoader) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageForEmptyUri(R.drawable.avatar_default_org2)
		.showImageOnFail(R.drawable.avatar_default_org2)
		.showImageOnLoading(R.drawable.avatar_default_org2)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500))
		.build();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public InboxMessage getItem(int position) {
		return items.get(position);
	}

	@Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_list_item, null);
			holder = new MessageItemHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.unreadCount = (TextView) convertView
			.findViewById(R.id.unread_msg_number);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.topDivider = convertView.findViewById(R.id.top_divider);
			holder.itemLayout = convertView.findViewById(R.id.layout);
			convertView.setTag(holder);
		} else {
			holder = (MessageItemHolder) convertView.getTag();
		}
		InboxMessage item = getItem(position);
		switch (item.getCategory()) {
		// Sentinel category for the footer row that setData appends; everything is hidden so it
		// only takes up space.
		case Integer.MIN_VALUE: // FOOTER
			holder.avatar.setVisibility(View.INVISIBLE);
			holder.title.setVisibility(View.INVISIBLE);
			holder.content.setVisibility(View.INVISIBLE);
			holder.time.setVisibility(View.INVISIBLE);
			holder.unreadCount.setVisibility(View.INVISIBLE);
			holder.divider.setVisibility(View.INVISIBLE);
			holder.topDivider.setVisibility(View.GONE);
			// The background is set on both paths because rows are recycled between footer and
			// normal items.
			convertView.setBackgroundResource(R.color.message_list_footer_bg);
			break;
		default:
			convertView.setBackgroundResource(R.drawable.layout_selector);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.title.setText(item.getTitle());
			SpannableStringBuilder content = EmojiManager.getInstace().getExpressionString(context, item.getText(), 0);
			holder.content.setText(content);
			// The time is shown only when there is text to go with it.
			if (content.length() != 0) {
				holder.time.setText(DateUtil.getRecentMessageTime(item.getTime()));
			} else {
				holder.time.setText("");
			}
			int category = item.getCategory();
			int defaultIcon = -1;
			if (item.getUnread() > 0) {
				holder.unreadCount.setVisibility(View.VISIBLE);
				// Counts above 10 are capped, so 11 shows "10+".
				if (item.getUnread() > 10) {
					holder.unreadCount.setText("10+");
				} else {
					holder.unreadCount.setText(String.valueOf(item.getUnread()));
				}
			} else {
				holder.unreadCount.setVisibility(View.INVISIBLE);
			}
			// Category 5 gets a default icon only for additional type 1; unmatched categories keep
			// -1.
			switch (category) {
			case 1:
				defaultIcon = R.drawable.default_website;
				break;
			case 2:
				defaultIcon = R.drawable.default_notice;
				break;
			case 3:
				defaultIcon = R.drawable.default_news;
				break;
			case 4:
				defaultIcon = R.drawable.default_interaction;
				break;
			case 5:
				switch (item.getAdditionalType()) {
				case 1:
					defaultIcon = R.drawable.default_avatar_of_students;
					break;
				}
				break;
			case 6:
				defaultIcon = R.drawable.default_announcement;
				break;
			}
			if (defaultIcon != -1) {
				holder.avatar.setImageResource(defaultIcon);
			}
			String avatar = item.getAvatar();
			if (!TextUtils.isEmpty(avatar)) {
				// Category 5 asks for a 200x200 variant; the others ask for the 100 variant.
				String imageQuality = category == 5 ? "!200x200.jpg" : "!100.jpg";
				imageLoader.displayImage(new StringBuilder(String.valueOf(avatar)).append(imageQuality).toString(), holder.avatar, options);
			} else {
				holder.avatar.setImageResource(defaultIcon == -1 ? R.drawable.avatar_default_org2 : defaultIcon);
			}
			// A new listener is made on each bind so the position and item match this row.
			holder.itemLayout.setOnClickListener(new MessageItemClickListener(this, position, item));
			break;
		}
		return convertView;
	}

	/**
	 * Copies into the adapter's own list so the caller's list is never changed.
	 */
	public void setData(List<InboxMessage> items, boolean isFooterBtnNeeded) {
		if (this.items == null) {
			this.items = new ArrayList<InboxMessage>(items.size());
		} else {
			this.items.clear();
		}
		for (int i = 0; i < items.size(); i++) {
			this.items.add(items.get(i));
		}
		if (isFooterBtnNeeded) { // 显示消息footer
			// The footer goes last, after the real items.
			this.items.add(new InboxMessage(Integer.MIN_VALUE, 0L, null, null, null, 0, null, null, 0, ""));
		}
		notifyDataSetChanged();
	}

	/**
	 * Keeps at most one no-network row at index 0, marked by Integer.MAX_VALUE.
	 */
	public void setIsNetworkConnected(boolean isNetworkConnected) {
		if (isNetworkConnected) {
			if (items == null || items.isEmpty()) {
				return;
			}
			InboxMessage first = items.get(0);
			if (first.getCategory() == Integer.MAX_VALUE) {
				items.remove(0);
			}
		} else { // 无网络
			if (items == null) {
				items = new ArrayList<InboxMessage>();
			}
			InboxMessage noNetworkItem = new InboxMessage();
			noNetworkItem.setCategory(Integer.MAX_VALUE);
			if (items.isEmpty()) {
				items.add(noNetworkItem);
			} else {
				if (items.get(0).getCategory() != Integer.MAX_VALUE) {
					items.add(0, noNetworkItem);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setOnDeleteListener(MessageActionListener listener) {
		this.listener = listener;
	}

}
