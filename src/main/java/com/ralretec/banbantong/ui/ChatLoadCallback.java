/*
 * Handles the reply to a board fetch for ChatActivity. On success it reloads the chat's board list
 * from BoardDatabase and shows a board; on failure it shows the server message or a default error.
 * The mode values match the ones ChatPageGestureListener.onSwipeRight passes to loadBulletins.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.local.UserPreferences;

final class ChatLoadCallback extends QuietApiCallback {

	final ChatActivity activity;
	private final int mode;

	ChatLoadCallback(ChatActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onError(AppException exception) {
		if (exception != null && !TextUtils.isEmpty(exception.getExMessage())) {
			ToastUtil.show(activity, exception.getExMessage());
		} else {
			ToastUtil.showDefaultError(activity);
		}
	}

	@Override
	public final void onSuccess(Object challengeInfo) {
		if (challengeInfo == null) {
			ToastUtil.showDefaultError(activity);
		} else {
			activity.boardList.clear();
			activity.boardList = BoardDatabase.getInstance(activity).getBoardsDescending(activity.chatId);
			// Mode 1 restarts at the first board, opens the drawer and clears the chat's
			// board-update flag, and mode 2 steps one past the current board. Any other mode only
			// reloads the list.
			if (mode == 1) {
				activity.currentPos = 0;
				activity.showBoard(activity.currentPos);
				if (!activity.slidingDrawer.isOpened()) {
					activity.slidingDrawer.open();
				}
				UserPreferences.getInstance().setBoardUpdate(activity.chatId, false);
			} else if (mode == 2) {
				activity.currentPos++;
				activity.showBoard(activity.currentPos);
			}
		}
	}

}
