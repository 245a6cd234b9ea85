/*
 * Opens the add-parent screen from TalkParentAdapter's add button. With no talk id it starts
 * create mode (type 1); otherwise it starts add mode (type 2) with the talk id, for a result with
 * request code 1.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.ui.TalkAddParentActivity;
import com.ralretec.banbantong.ui.TalkInfoActivity;

final class AddParentClickListener implements View.OnClickListener {
	final TalkParentAdapter adapter;

	AddParentClickListener(TalkParentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.adapter.context, TalkAddParentActivity.class);
		if (this.adapter.talkId == 0) {
			// 创建讨论组
			intent.putExtra("type", 1);
			adapter.context.startActivity(intent);
		} else {
			// 添加到讨论组
			intent.putExtra("type", 2);
			// In this branch the context must be a TalkInfoActivity, because it is cast to one to
			// start for a result.
			intent.putExtra("talk_id", this.adapter.talkId);
			((TalkInfoActivity) adapter.context).startActivityForResult(intent,
					1);
		}
	}

}
