/*
 * Called when a member is deleted from the chat-member list; it makes the completion screen
 * recount its members.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.ui.adapter.OnDeleteTalkMemberListener;

/** 班聊成员列表变化后刷新 */
final class TalkAddCompletedListener implements OnDeleteTalkMemberListener {
	final TalkAddCompletedActivity activity;

	TalkAddCompletedListener(TalkAddCompletedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDelete() {
		activity.refreshCounts();
	}
}
