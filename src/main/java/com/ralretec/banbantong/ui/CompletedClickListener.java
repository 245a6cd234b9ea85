/*
 * Routes clicks on the chat-member completion screen by view id: the contact row opens the
 * add-contact prompt, cancel adds parents, finish creates the chat, and the back header returns to
 * the home screen. Ids that match no case are ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;

/** 班聊增加成员页面的点击事件 */
final class CompletedClickListener implements View.OnClickListener {
	final TalkAddCompletedActivity activity;

	CompletedClickListener(TalkAddCompletedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.talk_add_contact_layout:
			activity.showAddContact();
			break;
		case R.id.action_cancel_btn:
			activity.addParents();
			break;
		case R.id.action_finish_btn:
			activity.createTalk();
			break;
		case R.id.header_back_view:
			// Marked finished before going back to the home screen, so the selection is cleared.
			activity.markFinished();
			AppManager.getAppManager().popToHome();
			break;
		}
	}
}
