package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.EmojiManager;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.ui.adapter.MessageActionListener;
import com.ralretec.banbantong.ui.widget.RoundedImageView;

import java.util.List;

/**
 * List adapter for service messages, showing title, emoji text, time, an unread badge and an
 * avatar.
 */
final class MessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    @Override
    public InboxMessage getItem(int position) {
        if (messages != null && position >= 0 && position < messages.size()) {
            return messages.get(position);
        }
        return null;
    }

	/**
	 * Package-visible so the delete listener can remove entries directly.
	 */
	List<InboxMessage> messages;
	private ImageLoader imageLoader;
    MessageActionListener deleteListener;
    private DisplayImageOptions displayOptions;
	
	public MessageAdapter(Context context, List<InboxMessage> messages, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}
	
	void setData(List<InboxMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
		// Unlike the other adapters this reuses any non-null view and assumes its tag is a
		// MessageViewHolder.
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.acitivity_account_info_v2_message_item, null);
            holder = new MessageViewHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(
                    R.id.message_content_text);
            holder.unreadCount = (TextView) convertView.findViewById(
            		R.id.unread_count);
            holder.itemView = convertView.findViewById(R.id.item_layout);
            convertView.findViewById(R.id.attention_btn).setVisibility(View.VISIBLE);
            convertView.setTag(holder);
		} else {
            holder = (MessageViewHolder) convertView.getTag();
		}

		InboxMessage inboxMessage = getItem(position);
		if (inboxMessage != null) {
			holder.titleView.setText(inboxMessage.getTitle());
			// Emoji codes in the text are turned into spans before display.
			SpannableStringBuilder expressionString = EmojiManager.getInstace().getExpressionString(context, inboxMessage.getText(), 0);
			holder.contentView.setText(expressionString);
			// An empty rendered text also leaves the time blank.
			if (expressionString.length() == 0) {
                holder.timeView.setText("");
            } else {
                holder.timeView.setText(DateUtil.getRecentMessageTime(inboxMessage.getTime()));
            }
			if (inboxMessage.getUnread() > 0) {
                holder.unreadCount.setVisibility(View.VISIBLE);
                // Counts above 10 show "10+": 11 shows "10+", 10 shows "10".
                if (inboxMessage.getUnread() > 10) {
                	holder.unreadCount.setText("10+");
                } else {
                	holder.unreadCount.setText(String.valueOf(inboxMessage.getUnread()));
				}
            } else {
            	// INVISIBLE rather than GONE keeps the row layout the same width.
            	holder.unreadCount.setVisibility(View.INVISIBLE);
            }
			// The default avatar is set first so a recycled row never shows the previous row's
			// image while loading.
			holder.avatar.setImageResource(R.drawable.ic_jianying_avatar);
			if (!TextUtils.isEmpty(inboxMessage.getAvatar())) {
				this.imageLoader.displayImage(inboxMessage.getAvatar() + "!200x200.jpg", holder.avatar,
						displayOptions, new MessageAvatarLoadListener(this, holder));
			}
            // a click on the row is passed on to the delete listener
            holder.itemView.setOnClickListener(new MessageDeleteClickListener(this, position, inboxMessage));
		}
		
		return convertView;
	}
	
	 public void setOnDeleteListener(MessageActionListener listener) {
	        this.deleteListener = listener;
	  }
}
