package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.request.TalkRequests;

final class MemberDeleteClickListener implements View.OnClickListener {
	final TalkParentAdapter adapter;
	private final Member member;
	private final int position;

	MemberDeleteClickListener(TalkParentAdapter adapter, Member member,
			int position) {
		this.adapter = adapter;
		this.member = member;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final int accountId = member.getAccountId();
		// With no talk yet, removal is local and changes the list and the selection at once.
		// Otherwise the server is asked first, and DeleteParentCallback makes the same changes on
		// success.
		if (adapter.talkId == 0) {
			adapter.members.remove(position);
			SelectedMemberManager.getInstance().removeMemberById(
					accountId);
			if (adapter.listener != null) {
				adapter.listener.onDelete();
			}
			adapter.notifyDataSetChanged();
		} else {
			TalkRequests.removeMembers(adapter.context, String.valueOf(adapter.talkId),
					String.valueOf(accountId), new DeleteParentCallback(this.adapter,
							accountId, position));
		}
	}

}
