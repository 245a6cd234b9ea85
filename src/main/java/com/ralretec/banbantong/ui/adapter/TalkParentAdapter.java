/*
 * Shows a talk's members with an add button fixed as the first row. The add button is a
 * placeholder Member whose account id is Integer.MIN_VALUE, inserted at index 0 by the constructor
 * and by setData. getView tells it apart from real members by account id. Delete icons use
 * MemberDeleteClickListener and the add button uses AddParentClickListener. Both listeners read
 * this adapter's package fields context, members, talkId and listener.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.storage.db.TalkStore;

import java.util.LinkedList;
import java.util.List;

public final class TalkParentAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	Context context;
	List<Member> members;
	/**
	 * 0 means the talk does not exist yet. In that case the listeners use create mode or remove
	 * members locally instead of calling the server.
	 */
	int talkId;
	/**
	 * Stays 0 unless talkId is positive, in which case it is read from TalkStore. Type 1 allows
	 * deleting members.
	 */
	private int talkType;
	/**
	 * Called by MemberDeleteClickListener after a local removal.
	 */
	OnDeleteTalkMemberListener listener;

	public TalkParentAdapter(Context context, List<Member> members,
			ImageLoader imageLoader, DisplayImageOptions displayOptions,
			int talkId) {
		this.context = context;
		this.members = members;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.talkId = talkId;
		if (this.talkId > 0) {
			// The talk must already be in TalkStore for this id, because the result's type is read
			// directly.
			talkType = TalkStore.getInstance(context).getTalkById(talkId).getType();
		}
		this.inflater = LayoutInflater.from(context);

		addAddButton();
	}

	private void addAddButton() {
		Member m = new Member();
		// Real members have positive ids, so this value marks the placeholder in getView.
		m.setAccountId(Integer.MIN_VALUE);
		if (members == null) {
			members = new LinkedList<Member>();
		}

		// The placeholder goes into the list that was passed in. The caller's list therefore gains
		// a first element, and positions here match indexes in that list.
		members.add(0, m);
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Member getItem(int i) {
		return members.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkMemberHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.talk_info_parent_item, null);
			holder = new TalkMemberHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.anotherNameView = (TextView) convertView
					.findViewById(R.id.child_name);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.delete);
			holder.addView = (ImageView) convertView
					.findViewById(R.id.talk_add_parent);
			holder.addLabel = convertView
					.findViewById(R.id.talk_add_parent_label);
			convertView.setTag(holder);
		} else {
			holder = (TalkMemberHolder) convertView.getTag();
		}
		Member m = getItem(position);
		// Example: the placeholder's id, Integer.MIN_VALUE, fails this test and takes the
		// add-button branch.
		if (m.getAccountId() > 0) {
			// Each branch sets the visibility of all six views, because a recycled row may last
			// have shown the other kind.
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.anotherNameView.setVisibility(View.VISIBLE);
			holder.addView.setVisibility(View.GONE);
			holder.addLabel.setVisibility(View.GONE);
			// Delete is offered before the talk exists, or when its type is 1.
			if (talkId == 0 || talkType == 1) {
				holder.deleteView.setVisibility(View.VISIBLE);
				// position is the index in members including the placeholder, which is the index
				// MemberDeleteClickListener removes.
				holder.deleteView.setOnClickListener(new MemberDeleteClickListener(this, m, position));
			} else {
				holder.deleteView.setVisibility(View.GONE);
			}
			imageLoader.displayImage(m.getAvatar(), holder.avatarView, displayOptions);
			holder.nameView.setText(m.getName());
			holder.anotherNameView.setText(m.getAnotherName());
		} else {
			holder.deleteView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.anotherNameView.setVisibility(View.GONE);
			holder.addView.setVisibility(View.VISIBLE);
			holder.addLabel.setVisibility(View.VISIBLE);
			holder.addView.setOnClickListener(new AddParentClickListener(this));
		}
		return convertView;
	}

	public void setData(List<Member> data) {
		this.members = data;
		// The new list gets its own placeholder before the redraw.
		addAddButton();
		notifyDataSetChanged();
	}

	public void setOnDeleteTalkMemberListener(OnDeleteTalkMemberListener listener) {
		this.listener = listener;
	}
}
