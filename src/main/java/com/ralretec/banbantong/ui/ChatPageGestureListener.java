/*
 * Turns gestures on the chat page into board navigation while the sliding drawer is open: right
 * and left swipes step through ChatActivity.boardList, and a tap opens BlackboardActivity. Each
 * handler returns false when the drawer is closed, leaving the gesture unhandled.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.db.model.BoardRecord;

final class ChatPageGestureListener extends SwipeTouchListener {

	final ChatActivity activity;

	ChatPageGestureListener(ChatActivity activity, View v) {
		super(v);
		this.activity = activity;
	}

	@Override
	public boolean onSwipeRight() {
		if (activity.slidingDrawer.isOpened()) {
			if ((activity.currentPos + 1) < activity.boardList.size()) {
				activity.currentPos++;
				activity.showBoard(activity.currentPos);
				return true;
			} else {
				// Past the last board, more boards are requested: an empty list sends mode 1 with
				// time 0, otherwise mode 2 with the last record's update time, or its time when no
				// update time is set.
				int mode = 1;
				long time = 0l;
				if (!activity.boardList.isEmpty()) {
					BoardRecord record = activity.boardList.get(activity.boardList.size() - 1);
					if (record.getUpdateTime() == null) {
						time = record.getTime().getTime();
					} else {
						time = record.getUpdateTime().getTime();
					}
					mode = 2;
				}
				ChatActivity.loadBulletins(activity, time, mode);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onSwipeLeft() {
		if (activity.slidingDrawer.isOpened()) {
			// Steps back only while currentPos is at least 1, so 3 becomes 2. At 0 nothing moves,
			// but the swipe is still consumed.
			if ((activity.currentPos - 1) > 0 || (activity.currentPos - 1) == 0) {
				activity.currentPos--;
				activity.showBoard(activity.currentPos);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchUp() {
		if (activity.slidingDrawer.isOpened() && activity.boardList.size() > 0) {
			Intent intent = new Intent(activity, BlackboardActivity.class);
			intent.putExtra("curBoardPos", activity.currentPos);
			intent.putExtra("relation_id", activity.chatId);
			intent.putExtra("is_inter_platform_group", activity.interPlatformGroup);
			activity.startActivityForResult(intent, 10);
			activity.overridePendingTransition(R.anim.push_up_in, 0);
			return true;
		}
		return false;
	}

}
