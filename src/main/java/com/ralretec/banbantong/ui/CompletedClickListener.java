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
		case R.id.tab_contact_add_view:
			TalkAddCompletedActivity.onAddClick(activity);
			break;
		case R.id.clear_btn:
			TalkAddCompletedActivity.onClearClick(activity);
			break;
		case R.id.tab_contact_title_right:
			TalkAddCompletedActivity.onDoneClick(activity);
			break;
		case R.id.top_left_btn:
			// Members are saved before going back to the home screen, so edits are not lost.
			TalkAddCompletedActivity.saveTalkMembers(activity);
			AppManager.getAppManager().popToHome();
			break;
		}
	}
}
