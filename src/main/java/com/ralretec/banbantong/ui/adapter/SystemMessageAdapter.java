/*
 * Shows one mixed list of inbox messages and applications, with items added through addItem placed
 * at the top. Each item's class picks one of two view types, and getView inflates or reuses the
 * matching holder before filling it. A pending application gets an agree button wired to
 * AgreeClickListener, which sends the approval for that position. Its subject opens the detail
 * screen through ApplyDetailClickListener. An agreed or rejected application shows its status text
 * instead.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

public final class SystemMessageAdapter extends BaseAdapter {
	/**
	 * Holds InboxMessage and ApplyRecord objects. It may be null, which getCount and getItem treat
	 * as an empty list.
	 */
	List<Object> items;
	private LayoutInflater inflater;
	/**
	 * The click listeners read this context to start screens and send requests.
	 */
	Context context;

	public SystemMessageAdapter(Context context, List<Object> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public final void setData(List<Object> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final void addItem(Object item) {
		// Creates the list on the first add, so items can be added before any data is set.
		if (items == null) {
			items = new ArrayList<Object>();
		}
		// Inserting at index 0 puts the newest item at the top.
		items.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// There are two types: 0 for inbox messages and 1 for applications, matching the cases in
		// getView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		int type = IGNORE_ITEM_VIEW_TYPE;

		// A null item gets IGNORE_ITEM_VIEW_TYPE, so ListView does not recycle its view.
		if (item == null) {
			return type;
		}

		if (item instanceof InboxMessage) {
			type = 0;
		} else if (item instanceof ApplyRecord) {
			type = 1;

		} else {
			type = super.getItemViewType(position);
		}

		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ApplyHolder applyHolder = null;
		MessageHolder msgHolder = null;
		int viewType = getItemViewType(position);

		// ListView passes back only views of the same type, so a recycled view's tag can be cast
		// to that type's holder.
		if (convertView == null) {
			switch (viewType) {
			case 0:
				msgHolder = new MessageHolder();
				convertView = inflater
						.inflate(R.layout.talk_info_message_item, null);
				msgHolder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				msgHolder.contentView = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(msgHolder);
				break;
			case 1:
				applyHolder = new ApplyHolder();
				convertView = inflater.inflate(R.layout.system_message_item,
						null);
				applyHolder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				applyHolder.subjectView = (TextView) convertView
						.findViewById(R.id.content);
				applyHolder.agreeView = (TextView) convertView
						.findViewById(R.id.agree);
				applyHolder.statusView = (TextView) convertView
						.findViewById(R.id.status);
				convertView.setTag(applyHolder);
				break;
			default:
				break;
			}
		} else {
			switch (viewType) {
			case 0:
				msgHolder = (MessageHolder) convertView.getTag();
				break;
			case 1:
				applyHolder = (ApplyHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (viewType) {
		case 0:
			InboxMessage mm = (InboxMessage) getItem(position);
			String title = "系统信息";
			String content = mm.getText();
			// Types 2 and 3 show as review messages with the additional content. Type 4 shows as a
			// discussion group message with the text. Any other type keeps the system-message
			// title and the text.
			switch (mm.getAdditionalType()) {
			case 2:
			case 3:
				title = "审核信息";
				content = mm.getAdditinalContent();
				break;
			case 4:
				title = "讨论组信息";
				content = mm.getText();
				break;
			}
			msgHolder.titleView.setText(title);
			msgHolder.contentView.setText(content);
			break;
		case 1:
			final ApplyRecord msg = (ApplyRecord) getItem(position);
			applyHolder.titleView.setText("审核信息");
			applyHolder.subjectView.setText(msg.getSubject());
			// Status 1 is pending: the row shows the agree button, and the subject opens the
			// details. Status 2 (agreed) and status 3 (rejected) hide the button, clear the
			// subject's click and show the status text. Each case sets the views it relies on,
			// because rows are recycled.
			switch (msg.getStatus()) {
			case 1:
				applyHolder.statusView.setVisibility(View.GONE);
				applyHolder.agreeView.setVisibility(View.VISIBLE);
				applyHolder.agreeView.setText("同意");
				// Listeners are rebuilt on each bind, so they carry this row's position and record
				// rather than those of a recycled row.
				applyHolder.agreeView.setOnClickListener(new AgreeClickListener(
						this, position, msg));
				applyHolder.subjectView
						.setOnClickListener(new ApplyDetailClickListener(this,
								msg));
				break;

			case 2:
				applyHolder.agreeView.setVisibility(View.GONE);
				applyHolder.subjectView.setOnClickListener(null);
				applyHolder.statusView.setVisibility(View.VISIBLE);
				applyHolder.statusView.setText("已同意");
				break;
			case 3:
				applyHolder.subjectView.setOnClickListener(null);
				applyHolder.agreeView.setVisibility(View.GONE);
				applyHolder.statusView.setVisibility(View.VISIBLE);
				applyHolder.statusView.setText("已拒绝");
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}

		return convertView;
	}
}
